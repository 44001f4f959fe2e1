/*
 * Drives one accepted-task row by wiring four action callbacks on the binding: open the task page
 * in a browser, return the assignment through Api, or save the task to the watcher table in one of
 * two modes. Each callback reads binding.mItem when it is clicked, so it acts on whatever item the
 * row shows at that moment. Results are reported by posting a SnackbarMessage to the adapter's
 * snackbar. The network and database work runs in coroutines on the holder's lifecycleScope, which
 * is available because the base LifecycleViewHolder is a lifecycle owner.
 */
package app.ui.adapters.viewholders

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.billing.error
import app.billing.logException
import app.ui.binding.ItemHitAcceptedBinding
import app.model.HitDiffItem
import app.model.WatcherHit
import app.network.Api
import app.common.ui.SnackbarMessage
import app.common.ui.UiHelper
import app.hits.adapter.HitsAdapter
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.persistence.Db
import kotlinx.coroutines.launch

/**
 * Passes its own header and details stub up to the base class, which handles highlighting and
 * expansion; this class only adds the row's action buttons.
 */
class AcceptedHitViewHolder(adapter: HitsAdapter<out HitDiffItem>, val binding: ItemHitAcceptedBinding)
    : BaseHitViewHolder(adapter, binding, binding.hitHeader, binding.detailsStub) {

    companion object {
        private val TAG = AcceptedHitViewHolder::class.java.simpleName
    }

    init {
        // Setup close click listener
        binding.setOnCloseClickListener(View.OnClickListener { view ->
            val hitItem = binding.mItem!!
            // Every ".json" in taskUrl is removed and the rest is appended to the site root, so a
            // taskUrl of "projects/x/tasks/y.json" opens ".../projects/x/tasks/y".
            UiHelper.openUrl(view.context, "https://worker.mturk.com/" + hitItem.taskUrl!!.replace(".json", ""))
        })

        // Setup return button click listener
        binding.setOnRemoveClickListener(View.OnClickListener {
            // launchWhenStarted holds the block until the holder's lifecycle is at least STARTED;
            // the blur marks the row busy while the return call is pending.
            lifecycleScope.launchWhenStarted {
                binding.setBlurred(true)
                try {
                    val hitItem = binding.mItem!!
                    // hit, taskId and assignmentId must all be non-null; a null throws
                    // NullPointerException, which the catch below turns into the failure snackbar.
                    Api.returnHit(hitItem.hit!!.id, hitItem.taskId!!, hitItem.assignmentId!!, false)
                    adapter.snackbar.postValue(SnackbarMessage(R.string.hit_returned))
                } catch (e: Exception) {
                    error(TAG, "Error returning HIT with ID " + binding.mItem!!.hit!!.id)
                    adapter.snackbar.postValue(SnackbarMessage(R.string.return_hit_failed, R.color.color_error))
                } finally {
                    // Runs on both success and failure, so the adapter listener is notified and
                    // the blur is cleared either way.
                    adapter.notifyListener()
                    binding.setBlurred(false)
                }
            }
        })

        // Setup primary button click listener
        binding.setOnPrimaryClickListener(View.OnClickListener {
            // Unlike the return action, this uses plain launch and does not wait for STARTED.
            lifecycleScope.launch {
                try {
                    // Save HIT in watcher list
                    Db.instance.watcherHitDao().insertHit(WatcherHit(binding.mItem!!.hit!!, WatcherHit.Mode.PANDA))
                    adapter.snackbar.postValue(SnackbarMessage(R.string.hit_added_to_watcher))
                } catch (e: Exception) {
                    adapter.snackbar.postValue(SnackbarMessage(R.string.add_hit_to_watcher_failed, R.color.color_error))
                    logException(TAG, "Error saving HIT with ID " + binding.mItem!!.hit!!.id + " in watcher list (PANDA mode)", e)
                }
            }
        })

        // Setup secondary button click listener
        binding.setOnSecondaryClickListener(View.OnClickListener {
            lifecycleScope.launch {
                try {
                    // Save HIT in watcher list
                    Db.instance.watcherHitDao().insertHit(WatcherHit(binding.mItem!!.hit!!, WatcherHit.Mode.ONCE))
                    adapter.snackbar.postValue(SnackbarMessage(R.string.hit_added_to_watcher))
                } catch (e: Exception) {
                    adapter.snackbar.postValue(SnackbarMessage(R.string.add_hit_to_watcher_failed, R.color.color_error))
                    logException(TAG, "Error saving HIT with ID " + binding.mItem!!.hit!!.id + " in watcher list (ONCE mode)", e)
                }
            }
        })
    }

}
