/*
 * Gson model of a reward; the amount defaults to zero dollars.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class MonetaryReward(

        @JvmField @SerializedName("amount_in_dollars")
        val amountInDollars: Double = 0.0

)
