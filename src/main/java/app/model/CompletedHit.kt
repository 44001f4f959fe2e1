/*
 * Gson model of one completed task, mapping snake_case JSON keys such as hit_id and state onto
 * fields. It joins list diffing through HitDiffItem and keeps the base null change payload.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class CompletedHit (

        @SerializedName("hit_id")
        override var id:                String? = null,

        @SerializedName("requester_id")
        var requesterId:                String? = null,

        @SerializedName("assignment_id")
        var assignmentId:               String? = null,

        @SerializedName("title")
        var title:                      String? = null,

        @SerializedName("reward")
        var reward:                     MonetaryReward? = null,

        @SerializedName("requester_name")
        var requesterName:              String? = null,

        @SerializedName("requester_feedback")
        var requesterFeedback:          String? = null,

        @SerializedName("state")
        var status:                     String? = null

) : HitDiffItem() {

    /**
     * Only the requester's feedback and the state decide content equality, so a change in title,
     * reward or requester name alone is not seen as a content change.
     */
    override fun areContentsTheSame(other: HitDiffItem): Boolean {
        return other is CompletedHit &&
                requesterFeedback == other.requesterFeedback &&
                status == other.status
    }

    /**
     * Identity needs both the task id and the assignment id, so one task done under two
     * assignments yields two distinct items.
     */
    override fun areItemsTheSame(other: HitDiffItem): Boolean =
            other is CompletedHit &&
                    id == other.id &&
                    assignmentId == other.assignmentId

}
