/*
 * Binds a finder result row to four actions: accepting the HIT through the API, adding it to the
 * watcher database in PANDA or ONCE mode, and opening its preview URL. Each listener runs its work
 * in a coroutine on the holder's lifecycleScope and reads the HIT from binding.mFinderHit at the
 * time of the tap. The outcome of each action is reported through the adapter's snackbar, and
 * failures are logged under TAG. Accepting also shows a loading state and increments the session's
 * accepted-HIT counter.
 */
package app.ui.adapters.viewholders

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.billing.SessionPrefs
import app.billing.logException
import app.common.ui.SnackbarMessage
import app.common.ui.UiHelper
import app.hits.adapter.HitsAdapter
import app.model.HitDiffItem
import app.model.WatcherHit
import app.network.Api
import app.ui.binding.ItemDailyStatsBindingImpl
import app.ui.binding.ItemHitFinderBinding
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.network.exceptions.AcceptedHitsLimitReachedException
import com.lanteria.turkdroid.network.exceptions.AccountNotAcceptedException
import com.lanteria.turkdroid.network.exceptions.CaptchaException
import com.lanteria.turkdroid.network.exceptions.TooManyRequestsException
import com.lanteria.turkdroid.persistence.Db
import kotlinx.coroutines.launch

class FinderHitViewHolder internal constructor(adapter: HitsAdapter<out HitDiffItem>, val binding: ItemHitFinderBinding) :
        BaseHitViewHolder(adapter, binding, binding.toolbar, binding.detailsStub) {

    init {
        // The back button is the accept action; the listener keeps both the holder and the adapter
        // so it can update the binding and post messages.
        binding.setBackClickListener(AcceptClickListener(this, adapter))
        binding.setMenuClickListener {
            // The !! makes a null previewUrl throw instead of opening a URL.
            UiHelper.openUrl(it.context, binding.mFinderHit.toHit().previewUrl!!)
        }
        binding.setRefreshClickListener {
            lifecycleScope.launch {
                try {
                    val watcherHitDao = Db.instance.watcherHitDao()
                    // PANDA mode; the apply listener below is identical except for ONCE mode and
                    // its log text.
                    watcherHitDao.insertHit(WatcherHit(binding.mFinderHit.toHit(), WatcherHit.Mode.PANDA))
                    adapter.snackbar.postValue(SnackbarMessage(R.string.hit_added_to_watcher))
                } catch (e: Exception) {
                    // Any exception from the DAO or from building the WatcherHit lands here, so
                    // the user sees a failure message instead of the coroutine failing.
                    adapter.snackbar.postValue(SnackbarMessage(R.string.add_hit_to_watcher_failed, R.color.color_error))
                    logException(TAG, "Error saving HIT with ID ${binding.mFinderHit.id} in watcher list (PANDA mode)", e)
                }
            }
        }
        binding.setApplyClickListener {
            lifecycleScope.launch {
                try {
                    val watcherHitDao = Db.instance.watcherHitDao()
                    watcherHitDao.insertHit(WatcherHit(binding.mFinderHit.toHit(), WatcherHit.Mode.ONCE))
                    adapter.snackbar.postValue(SnackbarMessage(R.string.hit_added_to_watcher))
                } catch (e: Exception) {
                    adapter.snackbar.postValue(SnackbarMessage(R.string.add_hit_to_watcher_failed, R.color.color_error))
                    logException(TAG, "Error saving HIT with ID ${binding.mFinderHit.id} in watcher list (ONCE mode)", e)
                }
            }
        }
    }

    private class AcceptClickListener constructor(private val holder: FinderHitViewHolder,
                                                  private val adapter: HitsAdapter<*>) : View.OnClickListener {

        override fun onClick(v: View) {
            holder.lifecycleScope.launch {
                holder.binding.setLoading(true)
                try {
                    // Every step after this call runs only if acceptHit returns without throwing.
                    Api.acceptHit(holder.binding.mFinderHit.id)

                    // increment accepted count
                    val preferences = SessionPrefs.instance
                    // Read-modify-write of the stored count, e.g. 4 becomes 5 after one successful
                    // accept.
                    preferences.acceptedHitsCount = preferences.acceptedHitsCount.plus(1)

                    // Loading is cleared on both the success and the failure path, so the
                    // indicator never stays on.
                    holder.binding.setLoading(false)
                    // The adapter's listener is notified only after a successful accept.
                    adapter.notifyListener()
                    adapter.snackbar.postValue(SnackbarMessage(R.string.hit_accepted))
                } catch (e: Exception) {
                    holder.binding.setLoading(false)
                    // The exception type picks the message, checked in order: captcha, account not
                    // accepted, limit reached, too many requests. Any other exception gets the
                    // generic accept_hit_failed text.
                    if (e is CaptchaException) {
                        val message = SnackbarMessage(R.string.accept_hit_failed_captcha, R.color.color_error)
                        // The action reads the hit from the binding when tapped, not when the
                        // snackbar is posted, so it uses whatever mFinderHit the holder is bound
                        // to at that moment.
                        message.withAction(R.string.open) { UiHelper.openUrl(v.context, holder.binding.mFinderHit.toHit().acceptUrl) }
                        adapter.snackbar.postValue(message)
                    } else if (e is AccountNotAcceptedException) {
                        val message = SnackbarMessage(R.string.accept_hit_failed_account_not_accepted, R.color.color_error)
                        // The Info action opens the account dialog using the clicked view's
                        // context.
                        message.withAction(R.string.info) { UiHelper.showAccountDialog(v.context) }
                        adapter.snackbar.postValue(message)
                    } else if (e is AcceptedHitsLimitReachedException) {
                        adapter.snackbar.postValue(SnackbarMessage(R.string.accept_hit_failed_limit_reached, R.color.color_error))
                    } else if (e is TooManyRequestsException) {
                        adapter.snackbar.postValue(SnackbarMessage(R.string.accept_hit_failed_too_many_requests, R.color.color_error))
                    } else {
                        adapter.snackbar.postValue(SnackbarMessage(R.string.accept_hit_failed, R.color.color_error))
                    }
                    // Failures are logged with Log.e here, while the watcher paths use
                    // logException.
                    Log.e(TAG, "Error accepting HIT with ID ${holder.binding.mFinderHit.id}", e)
                }
            }
        }
    }

    override fun onProgress(progress: Double) {
        // The cast throws if the binding is not a ItemDailyStatsBindingImpl; after it, pending bindings
        // are flushed at once so progress shows without waiting for the next frame.
        binding as ItemDailyStatsBindingImpl
        binding.executePendingBindings()
    }

    companion object {
        /**
         * Log tag taken from the class's simple name, shared by all log calls in this holder.
         */
        private val TAG = FinderHitViewHolder::class.java.simpleName
    }

}
