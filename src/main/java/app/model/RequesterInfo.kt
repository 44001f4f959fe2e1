/*
 * Carries a requester's rating summary parsed by Gson from the JSON keys named in each
 * SerializedName. Text fields start as "Not available" and counts at zero; both classes are
 * Serializable, so Attributes travels with its parent.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Kotlin names differ from the JSON keys: approvalRate reads taskApprovalRate, and paymentTime
 * reads taskReviewTime.
 */
data class RequesterInfo(
    @JvmField
    @SerializedName("activityLevel")
    var activityLevel: String? = "Not available",

    @JvmField
    @SerializedName("taskApprovalRate")
    var approvalRate: String? = "Not available",

    @JvmField
    @SerializedName("taskReviewTime")
    var paymentTime: String? = "Not available",

    @SerializedName("attrs")
    var attrs: Attributes? = null,

    @JvmField
    @SerializedName("reviews")
    var reviewsCount: Int = 0,

    @JvmField
    @SerializedName("tos_flags")
    var tosCount: Int = 0,
) : Serializable {
    data class Attributes(
        @SerializedName("comm")
        val comm: Double = 0.0,

        @SerializedName("pay")
        val pay: Double = 0.0,

        @SerializedName("fair")
        val fair: Double = 0.0,

        @SerializedName("fast")
        val fast: Double = 0.0,
    ) : Serializable
}
