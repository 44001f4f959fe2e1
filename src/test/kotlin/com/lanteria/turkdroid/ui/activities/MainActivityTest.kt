/*
 * Checks the main screen's tabs, the extra that picks the opening tab, the expired-session path to
 * login and the badge that counts accepted HITs. open builds MainActivity directly, with both
 * services declared unbindable. shown waits until exactly one fragment is visible and returns it.
 * Each test connects to the stub worker site first, and tearDown shuts the site down and
 * disconnects.
 */
package com.lanteria.turkdroid.ui.activities

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.billing.SessionPrefs
import app.network.Api
import app.ui.binding.ActivityMainBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.services.FinderService
import com.lanteria.turkdroid.services.WatcherService
import com.lanteria.turkdroid.ui.fragments.AllHitsFragment
import com.lanteria.turkdroid.ui.fragments.DashboardFragment

import com.lanteria.turkdroid.ui.fragments.FinderFragment
import com.lanteria.turkdroid.ui.fragments.MyHitsFragment
import com.lanteria.turkdroid.ui.fragments.WatcherFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.WorkerSite

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val site = WorkerSite().start()

    @After
    fun tearDown() {
        site.shutdown()
        disconnect()
    }

    /** Opens the main screen directly (it stands behind the licence gate). */
    private fun open(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity {
        // The finder and watcher tabs bind their services only while they run, and none runs
        for (service in listOf(FinderService::class.java, WatcherService::class.java))
            // Marking the services unbindable makes the tabs' bind calls fail instead of reaching
            // a service.
            shadowOf(app).declareComponentUnbindable(ComponentName(app, service))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * singleOrNull gives null while no fragment, or more than one, is visible.
     */
    private fun MainActivity.shown(): Fragment = until { supportFragmentManager.fragments.singleOrNull { it.isVisible } }

    @Test
    fun tabsShowTheirFragments() {
        connect(site)
        val activity = open()
        assertTrue(activity.shown() is AllHitsFragment)
        val navigation = activity.findViewById<BottomNavigationView>(R.id.navigation)!!
        // The labels must appear in this order: finder, watcher, all hits, my hits, dashboard.
        assertEquals(listOf(R.string.navigation_finder, R.string.navigation_watcher, R.string.navigation_all_hits,
                R.string.navigation_my_hits, R.string.navigation_dashboard).map(app::getString), navigation.texts())
        // The loop ends back on all hits, the tab shown first.
        for ((id, type) in listOf(R.id.navigation_finder to FinderFragment::class, R.id.navigation_watcher to WatcherFragment::class,
                R.id.navigation_my_hits to MyHitsFragment::class, R.id.navigation_dashboard to DashboardFragment::class,
                R.id.navigation_all_hits to AllHitsFragment::class)) {
            navigation.selectedItemId = id
            assertTrue(type.isInstance(activity.shown()))
        }
        // After six selections covering five tabs, the manager holds one fragment per tab, 5 in
        // all. Revisiting a tab adds no fragment.
        assertEquals(5, activity.supportFragmentManager.fragments.size)
    }

    @Test
    fun openFragmentIdOpensTheAskedTab() {
        connect(site)
        // The extra carries the watcher tab's menu id.
        val activity = open(Intent(app, MainActivity::class.java).putExtra("OPEN_FRAGMENT_ID", R.id.navigation_watcher))
        assertTrue(activity.shown() is WatcherFragment)
        // The bottom navigation must mark the same tab as selected.
        assertEquals(R.id.navigation_watcher, activity.findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId)
    }

    @Test
    fun expiredSessionLeadsThroughItsDialogToLogin() {
        // The connection is given an expired session cookie.
        connect(site, cookie = "session=expired")
        val activity = open()
        assertEquals(app.getString(R.string.session_expired_title), dialogTitle())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button must start LoginActivity.
        assertEquals(LoginActivity::class.java.name, until { shadowOf(activity).nextStartedActivity }.component!!.className)
        // The saved expiry must be in the past. The Long.MAX_VALUE default makes a missing entry
        // fail this check.
        assertTrue(SessionPrefs.instance.preferences.getLong("auth_cookie_expire_date", Long.MAX_VALUE) < System.currentTimeMillis())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun myHitsBadgeCountsTheAcceptedHitsAndFollowsARefresh() {
        connect(site)
        // Two HITs are accepted before the screen opens.
        runBlocking { Api.acceptHit("3GNZGEDP73W5"); Api.acceptHit("3EDV4U0YB5YL") }
        val activity = open()
        val navigation = activity.findViewById<BottomNavigationView>(R.id.navigation)!!
        // Waits for a visible badge on the my-hits tab that shows exactly the given number.
        fun badge(number: Int) = until { navigation.getBadge(R.id.navigation_my_hits)?.takeIf { it.isVisible && it.number == number } }
        badge(2)

        // One more accepted, then the search screen asks for the lists to be reloaded
        runBlocking { Api.acceptHit("3KFMKQQA7MSU") }
        // Clicking the toolbar search card starts an activity for result.
        DataBindingUtil.findBinding<ActivityMainBinding>(navigation.parent as View)!!.toolbarSearch.searchCard.performClick()
        // Its OK result with should_update set to true goes back to the activity, which must then
        // show a badge of 3.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putExtra("should_update", true))
        badge(3)
    }
}
