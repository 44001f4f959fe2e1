/*
 * Starts the app from its launcher intent against the stub worker site and checks which licence
 * dialog the sign-in screen ends at. The possible dialogs are trial expired, pending purchase and
 * licence error. webViews counts the ConfigWebView children of the layout's root frame, which
 * shows whether sign-in built a web page. tearDown clears the billing client's OWNED purchases,
 * shuts the site down and disconnects, so nothing carries into the next test.
 */
package com.lanteria.turkdroid.ui.activities

import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import app.billing.SessionPrefs
import app.network.ApiProvider
import app.ui.ConfigWebView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.lanteria.turkdroid.R
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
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
import stubs.server.WorkerSite

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val site = WorkerSite().start()

    @After
    fun tearDown() {
        // OWNED is shared by all tests, so a purchase added by one test has to be cleared here.
        BillingClient.OWNED.clear()
        site.shutdown()
        disconnect()
    }

    /** Starts the app's launcher activity as a tap on its icon does. */
    private fun launch(): LoginActivity {
        // This is the intent the launcher uses for this package.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /** The sign-in WebViews in the layout's root frame. */
    private fun LoginActivity.webViews() = (findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as FrameLayout)
        .let { frame -> (0 until frame.childCount).map(frame::getChildAt).filterIsInstance<ConfigWebView>() }

    @Test
    fun startEndsAtTheTrialExpiredDialogWhoseUnlockRunsThePurchaseFlow() {
        connect(site)
        val activity = launch()
        assertEquals(app.getString(R.string.trial_expired_title), dialogTitle())
        // Without a saved cookie, one sign-in WebView is built.
        assertEquals(1, activity.webViews().size)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The unlock button starts the purchase flow, which ends when BillingManager logs the
        // cancelled purchase.
        until { ShadowLog.getLogsForTag("BillingManager").find { it.msg == "User cancelled purchase" } }
        assertTrue(dialog.isShowing)
        // After the cancelled purchase, the dialog stays up and no activity is started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun pendingPurchaseGivesThePendingDialog() {
        // A full_mode purchase in the pending state is owned before launch.
        BillingClient.OWNED.add(Purchase("{\"productId\":\"full_mode\",\"purchaseState\":${Purchase.PurchaseState.PENDING}}", "c2lnbmF0dXJl"))
        connect(site)
        launch()
        assertEquals(app.getString(R.string.pending_purchase_title), dialogTitle())
    }

    @Test
    fun unreachableTrialServerGivesTheLicenceErrorDialog() {
        // Starting and at once shutting down a server leaves a trial address where nothing
        // answers.
        connect(site, trial = MockWebServer().apply { start(); shutdown() })
        val activity = launch()
        assertEquals(app.getString(R.string.license_error_title), dialogTitle())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        // The neutral button must finish the activity; takeIf gives null while it is not
        // finishing.
        until { activity.isFinishing.takeIf { it } }
    }

    @Test
    fun validSavedCookieMakesNoWebView() {
        // The connection is given session=old, while CookieManager below holds session=worker-1.
        connect(site, cookie = "session=old")
        CookieManager.getInstance().setCookie("https://worker.mturk.com/", "session=worker-1")
        // commit writes the expiry, 60 s ahead, before launch reads it; apply could still be
        // writing.
        SessionPrefs.instance.preferences.edit().putLong("auth_cookie_expire_date", System.currentTimeMillis() + 60_000).commit()
        val activity = launch()
        assertEquals(app.getString(R.string.trial_expired_title), dialogTitle())
        // No WebView is built when the saved cookie is still valid.
        assertEquals(0, activity.webViews().size)
        // The cookie taken is the one from CookieManager, not the one passed to connect.
        assertEquals("session=worker-1", ApiProvider.cookie)
    }
}
