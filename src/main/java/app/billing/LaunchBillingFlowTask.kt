/*
 * First step of a purchase: invoking the task starts an async sku details query, whose
 * SkuDetailsListener holds this task and later launches the flow from activity and reports into
 * resultLiveData.
 */
package app.billing

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.SkuDetailsParams

// Queries the sku details; the billing flow is then launched by SkuDetailsListener.
internal class LaunchBillingFlowTask(
    val manager: BillingManager,
    private val params: SkuDetailsParams,
    val activity: Activity,
    val resultLiveData: MutableLiveData<Boolean>
) : () -> Unit {
    override fun invoke() {
        debug("BillingManager", "launchBillingFlow - taskExecutionRetryPolicy, querying sku details async")
        manager.billingClient.querySkuDetailsAsync(params, SkuDetailsListener(this))
    }
}
