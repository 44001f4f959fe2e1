/*
 * Robolectric tests of BillingViewModel's licence states. Each test seeds the billing client's
 * owned purchases, points the trial check at a stub or unreachable server, then waits until
 * purchaseState or licenseErrors holds a value. The assertions cover expired, pending and error
 * outcomes.
 */
package app.dashboard

import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.LiveData
import app.billing.BillingManager.AccessState
import app.network.ApiProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.WorkerSite

@RunWith(RobolectricTestRunner::class)
class BillingViewModelTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The licence gate as LoginActivity builds it, its trial server at [trialUrl]. */
    private fun viewModel(trialUrl: String): BillingViewModel {
        // The device id, trial url and ApiProvider are set up first, in that order, and the view
        // model is built last.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        System.setProperty("trial.url", trialUrl)
        ApiProvider.init(app.cacheDir)
        return BillingViewModel(app)
    }

    private fun <T> LiveData<T>.await(): T {
        // Runs up to 200 rounds of idling the main looper and sleeping 25 ms, about five seconds,
        // and returns the first non-null value.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.let { return it }
            Thread.sleep(25)
        }
        fail("no value")
        // Assert.fail is declared void, so Kotlin needs this throw for the function to end without
        // a value.
        throw AssertionError()
    }

    /**
     * Adds a purchase of the full_mode product in the given purchase state, with a fixed signature
     * string.
     */
    private fun own(state: Int) =
        BillingClient.OWNED.add(Purchase("{\"productId\":\"full_mode\",\"purchaseState\":$state}", "c2lnbmF0dXJl"))

    /**
     * OWNED is shared between tests, so it is emptied after each one.
     */
    @After
    fun clearPurchases() = BillingClient.OWNED.clear()

    @Test
    fun unpaidDeviceWithRefusedTrialIsExpired() {
        val server = WorkerSite().start()
        val status = viewModel(server.url("/").toString()).purchaseState.await()
        assertEquals(AccessState.EXPIRED, status.type)
        assertEquals(false, status.trialStatus!!.enabled)
        server.shutdown()
    }

    @Test
    fun unreachableTrialServerIsAFirebaseError() {
        // Starting and then shutting down the server yields a url where nothing listens.
        val closed = MockWebServer().apply { start(); shutdown() }
        assertEquals("FIREBASE", viewModel(closed.url("/").toString()).licenseErrors.await().toString())
    }

    @Test
    fun pendingPurchaseWithRefusedTrialIsPending() {
        own(Purchase.PurchaseState.PENDING)
        val server = WorkerSite().start()
        assertEquals(AccessState.PENDING, viewModel(server.url("/").toString()).purchaseState.await().type)
        server.shutdown()
    }

    @Test
    fun purchaseWithABadSignatureIsABillingError() {
        own(Purchase.PurchaseState.PURCHASED)
        // With a purchased item present, the test expects a billing error and purchaseState to
        // stay null.
        val vm = viewModel("http://localhost:1/")
        assertEquals("BILLING (-100)", vm.licenseErrors.await().toString())
        assertEquals(null, vm.purchaseState.value)
    }
}
