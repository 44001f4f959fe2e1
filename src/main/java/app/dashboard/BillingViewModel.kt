/*
 * Connects the dashboard to a BillingManager. Its access status and error LiveData are passed
 * through unchanged, and its client connection is ended in onCleared. launchBillingFlow builds an
 * in-app SKU query for the full-mode products and hands it, with the Activity and a result
 * LiveData, to ensureBillingServiceConnected.
 */
package app.dashboard

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.billing.BillingManager
import app.billing.LaunchBillingFlowTask
import app.billing.debug
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.SkuDetailsParams

class BillingViewModel(application: Application): AndroidViewModel(application) {

    private val billingManager = BillingManager(application)
    val purchaseState: LiveData<BillingManager.AccessStatus> = billingManager.accessStatus
    val licenseErrors: LiveData<BillingManager.ErrorSource> = billingManager.errorStatus

    override fun onCleared() {
        // Ends the billing client connection once the ViewModel is cleared, so it does not outlive
        // the screen.
        billingManager.billingClient.endConnection()
    }

    val androidId: String
        get() = billingManager.deviceId

    /** Asks the store for the purchases again, as the offline page does when it reloads sign-in. */
    fun queryPurchases() = billingManager.queryPurchasesAsync()

    fun launchBillingFlow(activity: Activity): LiveData<Boolean> {
        debug("BillingManager", "launchBillingFlow")
        val result = MutableLiveData<Boolean>()
        val skuList = ArrayList(BillingManager.ProductIds.fullModeSkus)
        val skuQueryParams = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(SkuType.INAPP).build()
        billingManager.ensureBillingServiceConnected(LaunchBillingFlowTask(billingManager, skuQueryParams, activity, result))
        // The LiveData is returned with no value; only the LaunchBillingFlowTask holding the same
        // object can set it.
        return result
    }
}
