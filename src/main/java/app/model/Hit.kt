package app.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A HIT group of the worker site's search results. The DAOs store it embedded in FinderHit and
 * WatcherHit rows, without its id, which the row keeps.
 */
data class Hit(

        @SerializedName("hit_set_id")
        override val id: String = "",

        @JvmField @SerializedName("requester_id")
        var requesterId: String? = null,

        @JvmField @SerializedName("title")
        var title: String = "",

        @JvmField @SerializedName("description")
        var description: String? = null,

        @JvmField @SerializedName("assignable_hits_count")
        var assignableHitsCount: Int? = null,

        @JvmField @SerializedName("assignment_duration_in_seconds")
        var assignmentDurationInSeconds: Int? = null,

        @JvmField @SerializedName("creation_time")
        var creationTime: Date? = null,

        @JvmField @SerializedName("latest_expiration_time")
        var latestExpirationTime: Date? = null,

        @JvmField @SerializedName("caller_meets_requirements")
        var callerMeetsRequirements: Boolean = false,

        @JvmField @SerializedName("requester_name")
        var requesterName: String? = null,

        @JvmField @SerializedName("project_tasks_url")
        var projectTasksUrl: String? = null,

        @JvmField @SerializedName("state")
        var state: String? = null,

        @JvmField @SerializedName("monetary_reward")
        var reward: MonetaryReward? = null,

        @JvmField @SerializedName("requester_info")
        var requesterInfo: RequesterInfo? = null,

        @SerializedName("project_requirements")
        val requirements: List<Qualification> = listOf()

) : HitDiffItem() {

    /** The qualifications of this HIT that the worker does not hold. */
    val unmetRequirements: List<Qualification>
        get() = requirements.filter { !it.callerMeetsRequirement }

    /** The HIT's page on the worker site (the site gives a path). */
    val previewUrl: String?
        get() = projectTasksUrl?.let { "https://worker.mturk.com$it" }

    /** Accepting in the browser, where a captcha can be solved. */
    val acceptUrl: String
        get() = "https://worker.mturk.com/projects/$id/tasks/accept_random"

    /**
     * Matching ids mean the same row. For example, a new reward on a HIT shows as a change, not a
     * new row.
     */
    override fun areItemsTheSame(other: HitDiffItem): Boolean = other is Hit && id == other.id

    /**
     * Data-class equality covers every constructor field, so any change, including the
     * requirements list, counts as new content.
     */
    override fun areContentsTheSame(other: HitDiffItem): Boolean = other is Hit && this == other

}
