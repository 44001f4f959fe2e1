/*
 * Binds one HIT row and connects its buttons to network and database actions. One button accepts
 * the HIT through Api and reports the result through the adapter's snackbar LiveData. Two others
 * store the HIT in the watcher table, in PANDA or ONCE mode. Each action runs in the holder's
 * lifecycleScope on the main thread, so binding and LiveData updates can follow each suspending
 * call directly. When the details section is bound, it gets its own QualificationAdapter listing
 * the HIT's unmet requirements.
 */
package app.ui.adapters.viewholders

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.room.CoroutinesRoom
import app.billing.SessionPrefs
import app.billing.logException
import app.ui.binding.ItemHitDetailsBinding
import app.ui.binding.ItemHitBinding
import app.model.HitDiffItem
import app.model.WatcherHit
import app.network.Api
import app.persistence.dao.InsertHitCallable
import app.persistence.dao.WatcherHitDaoImpl
import app.common.ui.SnackbarMessage
import app.common.ui.UiHelper
import app.hits.adapter.HitsAdapter
import app.hits.adapter.QualificationAdapter
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.network.exceptions.AcceptedHitsLimitReachedException
import com.lanteria.turkdroid.network.exceptions.AccountNotAcceptedException
import com.lanteria.turkdroid.network.exceptions.CaptchaException
import com.lanteria.turkdroid.network.exceptions.TooManyRequestsException
import com.lanteria.turkdroid.persistence.Db
import kotlinx.coroutines.launch

class HitViewHolder(
    adapter: HitsAdapter<out HitDiffItem>,
    val binding: ItemHitBinding
) : BaseHitViewHolder(
    adapter,
    binding,
    binding.hitHeader,
    binding.detailsStub
) {
    /**
     * Set only in onDetailsBound; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var qualificationAdapter: QualificationAdapter

    init {
        // The share click accepts the HIT shown in binding.item, so item must be non-null when
        // tapped.
        binding.setOnShareClickListener(View.OnClickListener { v: View ->
            lifecycleScope.launch {
                binding.setLoading(true)
                try {
                    // Suspends until the request finishes; any failure is thrown, which skips the
                    // counter and success callbacks below.
                    Api.acceptHit(binding.item!!.id)
                    // The session count rises only after a successful accept.
                    SessionPrefs.instance.acceptedHitsCount++
                    binding.setLoading(false)
                    adapter.onHitAccepted()
                    adapter.snackbar.setValue(SnackbarMessage(R.string.hit_accepted))
                } catch (e: Exception) {
                    // Loading is cleared first so the spinner stops whichever error branch runs.
                    binding.setLoading(false)
                    // Each known failure type gets its own message. Captcha and account failures
                    // add a snackbar action, and everything else falls to a generic error.
                    when (e) {
                        is CaptchaException -> {
                            val message = SnackbarMessage(R.string.accept_hit_failed_captcha, R.color.color_error)
                            message.withAction(R.string.open, View.OnClickListener {
                                // Opens the HIT's accept URL, reading item again at tap time.
                                UiHelper.openUrl(v.context, binding.item!!.acceptUrl)
                            })
                            adapter.snackbar.setValue(message)
                        }
                        is AccountNotAcceptedException -> {
                            val message = SnackbarMessage(
                                R.string.accept_hit_failed_account_not_accepted,
                                R.color.color_error
                            )
                            message.withAction(R.string.info, View.OnClickListener {
                                UiHelper.showAccountDialog(v.context)
                            })
                            adapter.snackbar.setValue(message)
                        }
                        is AcceptedHitsLimitReachedException -> adapter.snackbar.setValue(
                            SnackbarMessage(R.string.accept_hit_failed_limit_reached, R.color.color_error)
                        )
                        is TooManyRequestsException -> adapter.snackbar.setValue(
                            SnackbarMessage(R.string.accept_hit_failed_too_many_requests, R.color.color_error)
                        )
                        else -> adapter.snackbar.setValue(
                            SnackbarMessage(R.string.accept_hit_failed, R.color.color_error)
                        )
                    }
                    Log.e(TAG, "Error accepting HIT with ID " + binding.item!!.id, e)
                }
            }
        })
        // Needs both item and its previewUrl non-null; a null previewUrl throws when tapped.
        binding.setOnDetailsClickListener(View.OnClickListener { view: View? ->
            UiHelper.openUrl(
                view!!.getContext(), binding.item!!.previewUrl!!
            )
        })
        // This click copies the shown HIT into the watcher table in PANDA mode. The more click
        // below is the same except for ONCE mode and its log text.
        binding.setOnDeleteClickListener(View.OnClickListener { view: View? ->
            lifecycleScope.launch {
                try {
                    val dao: WatcherHitDaoImpl =
                        Db.instance.watcherHitDao() as WatcherHitDaoImpl
                    val watcherHit: WatcherHit = WatcherHit(
                        hit = binding.item!!,
                        mode = WatcherHit.Mode.PANDA
                    )
                    // Room runs the insert callable inside a transaction, suspending this
                    // coroutine, so the snackbar below appears only after the row is written.
                    CoroutinesRoom.execute(
                        dao.__db, true,
                        InsertHitCallable(dao, watcherHit)
                    )
                    adapter.snackbar.setValue(
                        SnackbarMessage(
                            R.string.hit_added_to_watcher
                        )
                    )
                } catch (e: Exception) {
                    // Any failure, including a failed DAO cast above, lands here: the user sees an
                    // error snackbar and the exception is logged with the HIT ID.
                    adapter.snackbar.setValue(
                        SnackbarMessage(
                            R.string.add_hit_to_watcher_failed,
                            R.color.color_error
                        )
                    )
                    logException(
                        TAG,
                        "Error saving HIT with ID " + binding.item!!.id + " in watcher list (PANDA mode)",
                        e
                    )
                }
            }
        })
        binding.setOnMoreClickListener(View.OnClickListener { view: View? ->
            lifecycleScope.launch {
                try {
                    val dao: WatcherHitDaoImpl =
                        Db.instance.watcherHitDao() as WatcherHitDaoImpl
                    val watcherHit: WatcherHit = WatcherHit(
                        hit = binding.item!!,
                        mode = WatcherHit.Mode.ONCE
                    )
                    // Same transactional insert as above, stored in ONCE mode.
                    CoroutinesRoom.execute(
                        dao.__db, true,
                        InsertHitCallable(dao, watcherHit)
                    )
                    adapter.snackbar.setValue(
                        SnackbarMessage(
                            R.string.hit_added_to_watcher
                        )
                    )
                } catch (e: Exception) {
                    adapter.snackbar.setValue(
                        SnackbarMessage(
                            R.string.add_hit_to_watcher_failed,
                            R.color.color_error
                        )
                    )
                    logException(
                        TAG,
                        "Error saving HIT with ID " + binding.item!!.id + " in watcher list (ONCE mode)",
                        e
                    )
                }
            }
        })
    }

    override fun onDetailsBound(detailsBinding: ItemHitDetailsBinding) {
        // A new adapter is created on each details bind, so it lists the bound item's unmet
        // requirements and shares the list adapter's snackbar.
        qualificationAdapter = QualificationAdapter(
            adapter.snackbar,
            binding.item!!.unmetRequirements
        )
        detailsBinding.recyclerView.setAdapter(qualificationAdapter)
    }

    override fun onProgress(progress: Double) {
        // Flushes pending binding changes so progress-driven values redraw immediately.
        binding.executePendingBindings()
    }

    companion object {
        /**
         * Log tag used by both error paths.
         */
        val TAG: String = HitViewHolder::class.java.simpleName
    }
}
