/*
 * A foreground service that keeps trying to accept the HITs marked as collecting, taking them in
 * turn. onCreate launches two coroutines on lifecycleScope. One collects the DAO flow, swaps in
 * the filtered list and resets watchIndex. The other loops: it waits updateDelay ms, calls
 * Api.acceptHit for the HIT at watchIndex, then moves the index on. Every attempt passes through
 * handleHit, which posts to the LiveData fields, records accepted titles and raises the per-HIT
 * and summary notifications. Captcha and limit errors raise a separate error notification.
 */
package com.lanteria.turkdroid.services

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.billing.debug
import app.billing.info
import app.billing.logException
import app.model.WatcherHit
import app.network.Api
import app.notification.NotificationService
import app.notification.onHitAccepted
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.network.exceptions.AcceptedHitsLimitReachedException
import com.lanteria.turkdroid.network.exceptions.CaptchaException
import com.lanteria.turkdroid.persistence.Db
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

class WatcherService : NotificationService() {

    companion object {
        val TAG = WatcherService::class.java.simpleName
    }

    /**
     * Filled either by the flow collector or, if the loop gets there first, by a one-off findAll.
     * It holds only HITs with collecting set.
     */
    private lateinit var watchedHits: List<WatcherHit>
    private var watchIndex = 0

    /**
     * Holds the newest title first, because handleHit inserts at position 0. It feeds the summary
     * notification and is never trimmed while the service lives.
     */
    private val acceptedHitsTitles = mutableListOf<String>()
    val acceptedHits = MutableLiveData<WatcherHit>()
    val updatedHits = MutableLiveData<WatcherHit>()
    /**
     * Read once, on first access (the debug log in onCreate). A later change to the preference
     * only takes effect in a new service instance.
     */
    val updateDelay: Int by lazy(WatcherDelayInitializer)

    override val channelId = "watcher_notification_channel"

    /**
     * ID 2 serves as the foreground notification id and as the request code of both its content
     * intent and its stop intent.
     */
    override fun updateNotification() {
        createNotificationBuilder().apply {
            setContentTitle(getString(R.string.watcher_running))
            setContentText(getString(R.string.watcher_running_content))
            setContentIntent(createFragmentIntent(R.id.navigation_watcher, 2))
            addAction(
                NotificationCompat.Action(
                    R.drawable.ic_pause, getString(R.string.stop), createStopIntent(
                        2
                    )
                )
            )
        }.build().also { startForeground(2, it) }
    }

    /**
     * Bumps the HIT's own index on every attempt, whether or not it was accepted, before posting
     * it to updatedHits. A null hit means the watched list was empty, and that case is only
     * logged.
     */
    private fun handleHit(accepted: Boolean, hit: WatcherHit?) {
        hit?.apply {
            index++
            updatedHits.postValue(this)
            if (accepted) {
                info(TAG, "HIT ${hit.id} accepted")
                acceptedHits.postValue(hit)
                acceptedHitsTitles.add(0, copyHit().title)
                // Only HITs in ONCE mode run the block from onHitAccepted, and they run it in a
                // new coroutine on the service's lifecycle scope.
                if (mode == WatcherHit.Mode.ONCE) lifecycleScope.launch(block = onHitAccepted(hit))
                createHitAcceptedNotification(hit)
                createNHitsAcceptedNotification()
            } else Log.e(TAG, "HIT ${hit.id} not accepted")
        } ?: info(TAG, "Empty watcher list")
    }

    private suspend fun startHitWatcher() {
        while (coroutineContext.isActive) {
            // The delay comes before each attempt, so the first request goes out updateDelay ms
            // after start; with the default of 1000 that is one second.
            delay(updateDelay.toLong())
            try {
                if (!this::watchedHits.isInitialized) {
                    watchedHits = Db.instance.watcherHitDao().findAll().filter { it.collecting }
                }
                if (watchedHits.isEmpty()) handleHit(false, null)
                else {
                    val hit = watchedHits[watchIndex]
                    try {
                        Api.acceptHit(hit.id)
                        handleHit(true, hit)
                    } catch (ex: Exception) {
                        // Only these two exception types raise a notification. Any other failure
                        // is still reported to handleHit as not accepted.
                        when (ex) {
                            is CaptchaException, is AcceptedHitsLimitReachedException -> {
                                val captchaDetected = ex is CaptchaException
                                createErrorNotification(captchaDetected, hit)
                            }
                        }
                        handleHit(false, hit)
                    }
                }

                // Update watch index
                watchIndex++
                if (watchIndex >= watchedHits.size) watchIndex = 0
            } catch (ex: CancellationException) {
                Log.e(TAG, "Watcher service job cancelled", ex)
            } catch (ex: Exception) {
                logException(TAG, "Error watching HITs", ex)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        debug(TAG, "Watcher service started, update delay: ${updateDelay}ms")
        lifecycleScope.launch {
            Db.instance.watcherHitDao().flowAll().collect {
                // Each new list from the database starts the rotation over at its first HIT.
                watchedHits = it.filter { hit -> hit.collecting }
                watchIndex = 0
            }
        }
        lifecycleScope.launch {
            startHitWatcher()
        }
    }

    override fun onDestroy() {
        debug(TAG, "Watcher service destroyed")
        super.onDestroy()
    }

    private fun createHitAcceptedNotification(hit: WatcherHit) {
        NotificationManagerCompat.from(this).apply {
            // The current time truncated to Int gives each accepted HIT its own notification; it
            // is posted with the HIT id as its tag.
            val hitNotificationId = System.currentTimeMillis().toInt()
            createNotificationBuilder().apply {
                setSmallIcon(R.drawable.ic_watcher_outline)
                setContentTitle(getString(R.string.hit_accepted))
                setContentText(hit.copyHit().title)
                setContentIntent(
                    createFragmentIntent(R.id.navigation_my_hits, hitNotificationId)
                )
                setGroup("accepted_hits_group")
                setAutoCancel(true)
                setDefaults(Notification.DEFAULT_ALL)
            }.build().also { notify(hit.id, hitNotificationId, it) }
        }
    }

    private fun createNHitsAcceptedNotification() {
        NotificationManagerCompat.from(this).apply {
            // A fixed id, so each new summary replaces the previous one within the
            // accepted_hits_group.
            val summaryId = 5
            val notificationTitle = getString(R.string.n_hits_accepted, acceptedHitsTitles.size)
            val style =
                NotificationCompat.InboxStyle().setBigContentTitle(notificationTitle)
                    .setSummaryText(notificationTitle)
            // Show at most the 6 most recent titles
            val titles = acceptedHitsTitles.take(6)
            titles.forEach { style.addLine(it) }
            createNotificationBuilder().apply {

                setSmallIcon(R.drawable.ic_watcher_outline)
                setContentTitle(getString(R.string.watcher_service))
                setContentText(notificationTitle)
                setContentIntent(createFragmentIntent(R.id.navigation_my_hits, summaryId))
                setStyle(style)
                setGroup("accepted_hits_group")
                setGroupSummary(true)
                setAutoCancel(true)
                setDefaults(Notification.DEFAULT_ALL)
            }.build().also { notify(summaryId, it) }
        }
    }

    private fun createErrorNotification(captchaDetected: Boolean, hit: WatcherHit) {
        // The fixed ids 3 and 4 make repeated errors of the same kind replace their own
        // notification, and they stay clear of ids 2 and 5.
        val errorNotificationId = if (captchaDetected) 3 else 4
        // A captcha opens the HIT page, the accepted HITs limit opens the HITs list
        val hitPageIntent = PendingIntent.getActivity(
            this, errorNotificationId, Intent(Intent.ACTION_VIEW, Uri.parse(hit.copyHit().acceptUrl)),
            PendingIntent.FLAG_CANCEL_CURRENT
        )
        val myHitsIntent = createFragmentIntent(R.id.navigation_my_hits, errorNotificationId)
        NotificationManagerCompat.from(this).apply {
            createNotificationBuilder("error_notification_channel").apply {
                setColor(ContextCompat.getColor(this@WatcherService, R.color.color_error))
                setSmallIcon(if (captchaDetected) R.drawable.ic_block else R.drawable.ic_error)
                setContentTitle(
                    getString(if (captchaDetected) R.string.captcha_detected else R.string.accepted_hits_limit_reached)
                )
                setContentText(
                    getString(if (captchaDetected) R.string.captcha_detected_content else R.string.accepted_hits_limit_reached_content)
                )
                setContentIntent(if (captchaDetected) hitPageIntent else myHitsIntent)
                // The loop can hit the same error on every pass, so updates after the first one
                // arrive without sound or vibration.
                setOnlyAlertOnce(true)
                setDefaults(Notification.DEFAULT_ALL)
            }.build().also { notify(errorNotificationId, it) }
        }
    }

}
