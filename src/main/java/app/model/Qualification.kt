/*
 * Gson model of one entry in a HIT's project_requirements, with nested Details, CallerValue and
 * LocaleValue. Every field has a default, so each class has a no-argument constructor and a field
 * missing from the JSON keeps its default. Hit.unmetRequirements keeps the entries whose
 * callerMeetsRequirement is false.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * A qualification that a HIT requires, with the worker's own value of it.
 */
data class Qualification(

        @SerializedName("qualification_type_id")
        val qualificationTypeId: String = "",

        @SerializedName("comparator")
        val comparator: String = "",

        @SerializedName("qualification_values")
        val qualificationValues: List<Any> = listOf(),

        @SerializedName("qualification_request_url")
        val qualificationRequestUrl: String? = null,

        @SerializedName("caller_meets_requirement")
        val callerMeetsRequirement: Boolean = false,

        @SerializedName("qualification_type")
        val details: Details = Details(),

        @SerializedName("caller_qualification_value")
        val callerValue: CallerValue = CallerValue()

) {

    data class Details(

            @SerializedName("name")
            val name: String? = null,

            @SerializedName("is_requestable")
            val requestable: Boolean = false,

            @SerializedName("has_test")
            val hasTest: Boolean = false,

            @SerializedName("requires_website")
            val requiresWebsite: Boolean = false

    )

    /**
     * The worker's own value for this qualification: an integer, a locale, or both, each left at
     * its default when absent.
     */
    data class CallerValue(

            @SerializedName("integer_value")
            val integerValue: Int? = null,

            @SerializedName("locale_value")
            val localeValue: LocaleValue = LocaleValue()

    )

    /**
     * Both parts stay null when the JSON omits them.
     */
    data class LocaleValue(

            @SerializedName("country")
            val country: String? = null,

            @SerializedName("subdivision")
            val subdivision: String? = null

    )

}
