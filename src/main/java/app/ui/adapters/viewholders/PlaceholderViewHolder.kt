package app.ui.adapters.viewholders

import app.service.LifecycleViewHolder
import app.ui.binding.VisibilityBinding

/**
 * A view holder that only shows its bound layout.
 */
class PlaceholderViewHolder(val binding: VisibilityBinding)
    : LifecycleViewHolder(binding.root)
