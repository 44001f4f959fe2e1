package com.lanteria.turkdroid.services

import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.billing.SessionPrefs
import app.billing.debug
import app.billing.logException
import app.model.BlackList
import app.model.FinderHit
import app.model.Hit
import app.model.HitFilters
import app.network.Api
import app.notification.NotificationService
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.persistence.Db
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import kotlin.coroutines.coroutineContext

/**
 * Background service that continuously searches for new HITs. The results are saved in the local database
 * and an Android notification is sent when a new HIT is found.
 */
class FinderService : NotificationService() {

    companion object {
        private val TAG = FinderService::class.java.simpleName
    }

    override val channelId: String get() = "finder_notification_channel"
    /**
     * Read once per service instance; changing the preference applies only after the service is
     * recreated. An empty or non-numeric value gives the default.
     */
    private val updateDelay: Int by lazy {
        SessionPrefs.instance.preferences.getString("delay_finder", "3000")!!.toIntOrNull() ?: 3000
    }

    private lateinit var filtersParams: Map<String, String>
    lateinit var blackList: BlackList

    val hitsFound = MutableLiveData<Boolean>()

    /** Time between two searches, the length of one sweep of the finder tab's progress ring. */
    fun getUpdateInterval() = updateDelay.toLong()

    /** Set after every search, when the finder tab restarts its progress ring. */
    val updateEvent: LiveData<Boolean> get() = hitsFound

    override fun onCreate() {
        super.onCreate()
        debug(TAG, "Finder service started, update delay: ${updateDelay}ms")
        lifecycleScope.launch { Db.instance.blackListDao().getSettingsFlow().collect { blackList = it } }
        lifecycleScope.launch { Db.instance.filtersDao().observeFilterById(HitFilters.Source.FINDER).collect { filtersParams = it.toQueryMap() } }
        lifecycleScope.launch { startHitFinder() }
    }

    override fun onDestroy() {
        debug(TAG, "Finder service destroyed")
        super.onDestroy()
    }

    override fun updateNotification() {
        // Foreground notification id 1 is kept separate from the new-HITs notification id 6.
        startForeground(1, with(createNotificationBuilder()) {
            setContentTitle(getString(R.string.finder_running))
            setContentText(getString(R.string.finder_running_content))
            setContentIntent(createFragmentIntent(R.id.navigation_finder, 1))
            addAction(NotificationCompat.Action(R.drawable.ic_pause, getString(R.string.stop), createStopIntent(1)))
            build()
        })
    }

    /**
     * Asynchronously load the HITs using the loaded filters, and recursively load other pages
     * until at least 20 are found. The [offset] is used to calculate the number of HITs to load more.
     */
    private suspend fun getHitsRecursive(page: Int, offset: Int): List<Hit> {
        try {
            val hits = Api.getHits(page, filtersParams, null)
            // An empty page ends the recursion, so earlier pages keep what they found.
            if (hits.isEmpty()) return mutableListOf()
            val nextPage = hits.size >= 20
            val filteredHits = withContext(Dispatchers.Default) { hits.filter { !blackList.isBlocked(it) }.toMutableList() }
            // Pages hold up to 20 HITs; a full page means another may exist. Recurse only while
            // the blacklist-filtered total is under 20. Example: page 1 gives 20 hits, 8 blocked,
            // so 12 kept and page 2 is loaded with offset 12.
            val shouldLoadMore = nextPage && (filteredHits.size + offset < 20)
            if (shouldLoadMore) filteredHits.addAll(getHitsRecursive(page + 1, offset + filteredHits.size))
            return filteredHits
        } catch (e: Exception) {
            // A failed page yields an empty list, so results from earlier pages are still
            // returned.
            Log.e(TAG, "Error loading HITs page $page", e)
            return mutableListOf()
        }
    }

    /**
     * Set up a loop that every [updateDelay]ms fetches for new HITs available,
     * stores them in the Room database, and triggers a notification if there is at least one new hit.
     */
    private suspend fun startHitFinder() {
        while (coroutineContext.isActive) {
            // The delay comes before the first search, so the first results arrive only after one
            // full interval.
            delay(updateDelay.toLong())
            try {
                // The flow collectors in onCreate may not have emitted yet; without this one-off
                // read the first pass would hit an uninitialized lateinit.
                if (!::blackList.isInitialized) blackList = Db.instance.blackListDao().getSettings()
                if (!::filtersParams.isInitialized) filtersParams = Db.instance.filtersDao().getFilterById(HitFilters.Source.FINDER).toQueryMap()
                val recentHits = getHitsRecursive(1, 0)
                val newHits = recentHits.map { FinderHit(it, it.id, Date(System.currentTimeMillis())) }
                val results = Db.instance.hitDao().insertHits(newHits)
                // Only non-negative insert results count as new rows, so a notification fires only
                // for HITs not already stored.
                if (results.any { it >= 0 }) {
                    val notification = with(createNotificationBuilder()) {
                        setSmallIcon(R.drawable.ic_finder_outline)
                        setContentTitle(getString(R.string.new_hits_found))
                        setContentText(getString(R.string.new_hits_found_content))
                        setContentIntent(createFragmentIntent(R.id.navigation_finder, 6))
                        // Alert once keeps repeated finds from re-sounding while notification 6 is
                        // still shown.
                        setOnlyAlertOnce(true)
                        setAutoCancel(true)
                        setPriority(NotificationCompat.PRIORITY_LOW)
                        build()
                    }
                    NotificationManagerCompat.from(this).notify(6, notification)
                }
                Db.instance.hitDao().deleteOldHits()
                // Set on every pass, even when nothing new was inserted, because old hits may have
                // been deleted.
                hitsFound.value = true  // trigger listeners to automatically reload the hits

            } catch (e: CancellationException) {
                // Cancellation is caught and logged here, and the loop then re-checks isActive,
                // which stops it once the scope is cancelled.
                Log.e(TAG, "Finder service job cancelled", e)
            } catch (e: Exception) {
                logException(TAG, "Error finding new HITs", e)
            }
        }
    }
}
