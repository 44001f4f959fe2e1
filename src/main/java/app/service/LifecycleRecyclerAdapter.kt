package app.service

import androidx.recyclerview.widget.RecyclerView

/**
 * Starts its [LifecycleViewHolder] rows when they are attached to the window and stops them when
 * they leave it.
 */
abstract class LifecycleRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as? LifecycleViewHolder)?.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? LifecycleViewHolder)?.onDetached()
    }
}
