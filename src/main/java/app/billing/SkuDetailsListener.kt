/*
 * Second step of a purchase: picks the full_mode entry from the sku details result, launches the
 * billing flow with it, and posts whether the launch succeeded to the task's LiveData.
 */
package app.billing

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.lanteria.turkdroid.network.exceptions.BillingException

internal class SkuDetailsListener(
    private val task: LaunchBillingFlowTask
) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(billingResult: BillingResult, list: MutableList<SkuDetails>?) {
        // Null when the list is null or lacks a full_mode sku, which sends control to the failure
        // branch even on an OK response.
        val skuDetails = list?.firstOrNull { it.sku == "full_mode" }

        if (billingResult.responseCode == 0 && skuDetails != null) {
            debug("BillingManager", "querySkuDetailsAsync: ok response")
            val billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
            val launchResult = task.manager.billingClient.launchBillingFlow(task.activity, billingFlowParams)
            // Reflects only whether the flow was launched, not whether the purchase completed.
            task.resultLiveData.value = launchResult.responseCode == 0
            if (launchResult.responseCode != 0) {
                task.manager.logBillingError(
                    BillingException("Launch billing flow failed", launchResult)
                )
            }
        } else {
            task.resultLiveData.value = false
            task.manager.logBillingError(
                BillingException("Query sku details failed", billingResult)
            )
        }
    }
}
