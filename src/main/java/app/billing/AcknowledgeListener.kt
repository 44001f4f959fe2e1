/*
 * Handles the Play Billing acknowledge callback for an AcknowledgePurchaseTask, logging any
 * failure through the task's manager.
 */
package app.billing

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.lanteria.turkdroid.network.exceptions.BillingException

internal class AcknowledgeListener(
    private val task: AcknowledgePurchaseTask
) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(ackResult: BillingResult) {
        // Response code 0 is BillingResponseCode.OK.
        if (ackResult.responseCode == 0) {
            debug("BillingManager", "Purchase acknowledged successfully")
        } else {
            task.manager.logBillingError(BillingException("Acknowledge purchase failed", ackResult))
        }
        // Runs on both branches, so access becomes PURCHASED even when acknowledgement failed.
        task.manager.accessStatus.value =
            BillingManager.AccessStatus(BillingManager.AccessState.PURCHASED, null)
    }
}
