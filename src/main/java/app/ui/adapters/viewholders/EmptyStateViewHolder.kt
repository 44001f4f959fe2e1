/*
 * Shows an empty-list message chosen by the list's item class, with a retry button that reruns the
 * bound network state's retry action. The message is fixed at construction. The network state is
 * read from the binding on each click, so it follows whatever state was bound last.
 */
package app.ui.adapters.viewholders

import app.model.AcceptedHit
import app.model.CompletedHit
import app.model.FinderHit
import app.model.Hit
import app.model.HitDiffItem
import app.model.WatcherHit
import app.network.state.RequestState
import app.service.LifecycleViewHolder
import app.ui.binding.ItemLoadStateBinding
import com.lanteria.turkdroid.R

class EmptyStateViewHolder(adapterType: Class<out HitDiffItem>,
                           val binding: ItemLoadStateBinding): LifecycleViewHolder(binding.root) {
    init {
        // Set the empty list message
        binding.setMessage(when (adapterType) {
            // Class objects are compared for equality, so a subclass of any of these types gets
            // the generic message.
            Hit::class.java -> R.string.empty_hits
            AcceptedHit::class.java -> R.string.empty_accepted_hits
            FinderHit::class.java -> R.string.empty_finder_hits
            WatcherHit::class.java -> R.string.empty_watcher_hits
            CompletedHit::class.java -> R.string.empty_completed_hits
            else -> R.string.empty_list
        })

        // Set the retry button listener
        binding.retryButton.setOnClickListener {
            val networkState = binding.networkState
            val retryAction = networkState?.retryAction
            // Retry runs only while the bound state is an error and has an action. Clicks in any
            // other state, or with no state bound, do nothing.
            if (networkState != null && retryAction != null && networkState.state == RequestState.ERROR) {
                retryAction.run()
            }
        }
    }
}
