package app.ui.adapters.viewholders

import app.service.LifecycleViewHolder
import app.ui.binding.ItemTextBinding

/**
 * A ViewHolder to show a message with a count.
 */
class MessageViewHolder(count: Int, binding: ItemTextBinding)
    : LifecycleViewHolder(binding.root) {
    init {
        // The count is set once at construction and never rebound later.
        binding.count = count
    }
}
