/*
 * Drives the settings preferences through their change listeners and clicks. The tests cover theme
 * switching, limits on accepted HITs, sign-out, the licence entry backed by the billing client,
 * and copying the device id. Each test opens the screen lazily through pref, which connects to the
 * WorkerSite MockWebServer first. tearDown stops that server and clears the URL properties.
 */
package com.lanteria.turkdroid.ui.activities

import android.content.ClipboardManager
import android.provider.Settings
import android.webkit.CookieManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.Preference
import app.billing.BillingManager.AccessState
import app.billing.SessionPrefs
import com.lanteria.turkdroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubs.server.WorkerSite

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val site = WorkerSite().start()
    private lateinit var activity: SettingsActivity

    @After
    fun tearDown() {
        site.shutdown()
        disconnect()
    }

    /** Opens the settings screen (behind the gate) and gives its preference under [key]. */
    private fun <T : Preference> pref(key: String): T {
        // Only the first pref call in a test connects and builds the activity, so the URLs and
        // cookie are set before it starts. Later calls reuse the same screen.
        if (!::activity.isInitialized) {
            connect(site)
            activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        }
        // The preferences live in the PreferencesFragment in R.id.frame_layout. An unknown key
        // makes the !! below throw.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.frame_layout) as SettingsActivity.PreferencesFragment
        return fragment.findPreference(key)!!
    }

    @Test
    fun themeAndAcceptedHitsLimit() {
        // callChangeListener returns whether the value is accepted. The night mode is then read
        // from AppCompatDelegate's global default.
        assertTrue(pref<Preference>("general_theme").callChangeListener("dark"))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        pref<Preference>("general_theme").callChangeListener("light")
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())

        val limit = pref<Preference>("accepted_hits_limit")
        // 0 and 26 are refused, and 0 also shows the hint toast, while 10 is accepted. So the
        // allowed range includes 10 and excludes 0 and 26.
        assertFalse(limit.callChangeListener("0"))
        assertEquals(app.getString(R.string.settings_hint_max_accepted_hits_limit), ShadowToast.getTextOfLatestToast())
        assertFalse(limit.callChangeListener("26"))
        assertTrue(limit.callChangeListener("10"))
    }

    @Test
    fun signOutExpiresTheSessionAndOpensLogin() {
        // A cookie is set first, so the null check after sign-out shows that signing out removed
        // it.
        CookieManager.getInstance().setCookie("https://worker.mturk.com/", "session=worker-1")
        pref<Preference>("sign_out").performClick()
        assertEquals(app.getString(R.string.settings_title_sign_out), dialogTitle())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // until keeps idling while nextStartedActivity is null, because the login screen may only
        // be started after the confirmed sign-out work finishes.
        assertEquals(LoginActivity::class.java.name, until { shadowOf(activity).nextStartedActivity }.component!!.className)
        assertNull(CookieManager.getInstance().getCookie("https://worker.mturk.com/"))
        // The Long.MAX_VALUE default makes a missing key fail. A stored expiry earlier than now
        // counts as an expired session.
        assertTrue(SessionPrefs.instance.preferences.getLong("auth_cookie_expire_date", Long.MAX_VALUE) < System.currentTimeMillis())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun licenceEntryShowsTheExpiredStatusAndItsPurchaseEndsUnpaid() {
        val license = pref<Preference>("license")
        // The summary stays empty until billing answers, so the test waits for text before
        // checking the EXPIRED title.
        until { license.summary?.takeIf { it.isNotEmpty() } }
        assertEquals(app.getString(R.string.settings_title_license_status, AccessState.EXPIRED.label), license.title)
        assertEquals(app.getString(R.string.settings_summary_license_buy), license.summary)
        license.performClick()
        // The test BillingClient answers launchBillingFlow with USER_CANCELED, which
        // BillingManager logs. The title must then still show EXPIRED.
        until { ShadowLog.getLogsForTag("BillingManager").find { it.msg == "User cancelled purchase" } }
        assertEquals(app.getString(R.string.settings_title_license_status, AccessState.EXPIRED.label), license.title)
    }

    @Test
    fun copyDeviceIdPutsItOnTheClipboard() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        pref<Preference>("device_id").performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        assertEquals("device-1", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
