package app.billing

import com.android.billingclient.api.AcknowledgePurchaseParams

// Acknowledges the purchase; the outcome is handled by AcknowledgeListener.
internal class AcknowledgePurchaseTask(
    val manager: BillingManager,
    private val params: AcknowledgePurchaseParams
) : () -> Unit {
    /**
     * Returns at once; the acknowledgement result arrives later through the listener.
     */
    override fun invoke() {
        manager.billingClient.acknowledgePurchase(params, AcknowledgeListener(this))
    }
}
