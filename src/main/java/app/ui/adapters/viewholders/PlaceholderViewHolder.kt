package app.ui.adapters.viewholders

import app.service.LifecycleViewHolder
import app.ui.binding.ItemNewHitsFoundDividerBinding

/**
 * A view holder that only shows its bound layout.
 */
class PlaceholderViewHolder(val binding: ItemNewHitsFoundDividerBinding)
    : LifecycleViewHolder(binding.root)
