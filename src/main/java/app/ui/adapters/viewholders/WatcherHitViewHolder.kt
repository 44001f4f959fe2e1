/*
 * Shows one watcher HIT in a list row and turns its clicks into watcher database writes, each run
 * in a coroutine on lifecycleScope. Row clicks toggle collecting or delete the HIT. The
 * detail-panel buttons set the mode to PANDA or ONCE. Any exception in a write posts an error
 * snackbar through the adapter and is logged, so a failure never reaches the click handler. The
 * details stub is inflated lazily. Its buttons are wired in onDetailsBound, and
 * updateDetailButtons copies the current mode into their checked state only once the stub exists.
 */
package app.ui.adapters.viewholders

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.billing.logException
import app.ui.binding.ItemHitDetailsBinding
import app.ui.binding.ItemHitWatcherBinding
import app.model.HitDiffItem
import app.model.WatcherHit
import app.common.ui.SnackbarMessage
import app.hits.adapter.HitsAdapter
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.persistence.Db
import kotlinx.coroutines.launch

/**
 * The non-null assertion on binding.details throws while the holder is being constructed if the
 * binding has no details layout.
 */
class WatcherHitViewHolder(adapter: HitsAdapter<out HitDiffItem>, val binding: ItemHitWatcherBinding) : BaseHitViewHolder(adapter, binding, binding.details!!, binding.stub) {

    init {
        binding.onItemClick = View.OnClickListener {
            lifecycleScope.launch {
                try {
                    // This flips the stored flag, so an item with collecting = true is written
                    // back with false.
                    Db.instance.watcherHitDao().setHitState(binding.item!!.id, !binding.item!!.collecting)
                } catch (e: Exception) {
                    adapter.snackbar.postValue(SnackbarMessage(R.string.change_hit_watcher_failed, R.color.color_error))
                    logException(TAG, "Error changing HIT status with ID ${binding.item!!.id} in watcher list", e)
                }
            }
        }
        binding.onFilterClick = View.OnClickListener {
            lifecycleScope.launch {
                try {
                    // The success snackbar is posted only after deleteHit returns without
                    // throwing.
                    Db.instance.watcherHitDao().deleteHit(binding.item!!)
                    adapter.snackbar.postValue(SnackbarMessage(R.string.hit_removed_from_watcher))
                } catch (e: Exception) {
                    adapter.snackbar.postValue(SnackbarMessage(R.string.remove_hit_from_watcher_failed, R.color.color_error))
                    logException(TAG, "Error removing HIT with ID ${binding.item!!.id} from watcher list", e)
                }
            }
        }
    }

    override fun onDetailsBound(detailsBinding: ItemHitDetailsBinding) {
        // The buttons are synced first, so a freshly inflated panel reflects the stored mode
        // before any click.
        updateDetailButtons()
        binding.setOnSortClick(View.OnClickListener {
            lifecycleScope.launch {
                try {
                    // The sort button selects PANDA and the refresh button below selects ONCE.
                    Db.instance.watcherHitDao().updateHitMode(binding.item!!.id, WatcherHit.Mode.PANDA)
                } catch (e: Exception) {
                    adapter.snackbar.postValue(SnackbarMessage(R.string.change_hit_watcher_failed, R.color.color_error))
                    logException(TAG, "Error changing HIT mode with ID ${binding.item!!.id} in watcher list", e)
                }
            }
        })
        binding.setOnRefreshClick(View.OnClickListener {
            lifecycleScope.launch {
                try {
                    Db.instance.watcherHitDao().updateHitMode(binding.item!!.id, WatcherHit.Mode.ONCE)
                } catch (e: Exception) {
                    adapter.snackbar.postValue(SnackbarMessage(R.string.change_hit_watcher_failed, R.color.color_error))
                    logException(TAG, "Error changing HIT mode with ID ${binding.item!!.id} in watcher list", e)
                }
            }
        })
    }

    fun updateDetailButtons() {
        // Before inflation there are no buttons to update, so the call does nothing.
        if (binding.stub.isInflated) {
            val detailsBinding = binding.stub.binding as ItemHitDetailsBinding
            // Buttons are made checkable only while setting the state, so the user cannot toggle them directly
            detailsBinding.rejectButton.run {
                isCheckable = true
                // For PANDA only rejectButton ends up checked, and for ONCE only payButton; any
                // other mode leaves both unchecked.
                isChecked = binding.item!!.mode == WatcherHit.Mode.PANDA
                isCheckable = false
            }
            detailsBinding.payButton.run {
                isCheckable = true
                isChecked = binding.item!!.mode == WatcherHit.Mode.ONCE
                isCheckable = false
            }
        }
    }

    companion object {
        private const val TAG = "o"
    }
}
