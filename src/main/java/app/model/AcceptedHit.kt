/*
 * Gson model of one task from the accepted list, with the task itself nested under the JSON key
 * project. It takes part in list diffing through HitDiffItem: identity comes from the ids, and
 * content from the countdown alone.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Метаданные о задании из "Взятых заданий"
 */
data class AcceptedHit (

        @SerializedName("project")
        var hit:                        Hit? = null,

        @SerializedName("task_id")
        var taskId:                     String? = null,

        @SerializedName("assignment_id")
        var assignmentId:               String? = null,

        @SerializedName("task_url")
        var taskUrl:                    String? = null,

        @SerializedName("time_to_deadline_in_seconds")
        var remainingSeconds:           Int = 0

): HitDiffItem() {

    /**
     * The id is the nested task's id. It reads hit with !!, so it throws when project was absent
     * from the JSON.
     */
    override val id: String?
        get() = hit!!.id

    /**
     * Возвращает значение "равно" только при полном совпадении уникальных идентификаторов
     */
    override fun areItemsTheSame(other: HitDiffItem): Boolean =
            other is AcceptedHit &&
                    hit!!.id == other.id &&
                    taskId == other.taskId &&
                    assignmentId == other.assignmentId

    /**
     * Only the remaining seconds count as content, so a change in the nested task or in the URL
     * alone is not reported as a content change.
     */
    override fun areContentsTheSame(other: HitDiffItem): Boolean =
            other is AcceptedHit &&
                    remainingSeconds == other.remainingSeconds

    /**
     * The payload is the new item's remaining seconds, an Int. It is null if the new item is some
     * other HitDiffItem subclass.
     */
    override fun getChangePayload(newItem: HitDiffItem): Any? =
            if (newItem is AcceptedHit) newItem.remainingSeconds else null

}
