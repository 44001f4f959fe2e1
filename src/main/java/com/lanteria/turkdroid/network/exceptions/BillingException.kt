/*
 * Billing failure holding the failing step's name and an optional billing result, whose code and
 * debug message are folded into the exception message.
 */
package com.lanteria.turkdroid.network.exceptions

import com.android.billingclient.api.BillingResult

class BillingException(
        val source: String,
        val billingResult: BillingResult?
) : IllegalStateException(buildMessage(source, billingResult)) {

    companion object {

        /**
         * With a null result the message is just the source; otherwise the response code and debug
         * message are appended.
         */
        private fun buildMessage(source: String, billingResult: BillingResult?): String {
            return source + if (billingResult == null) "" else {
                ", response code: ${billingResult.responseCode}, message: ${billingResult.debugMessage}"
            }
        }

    }

}
