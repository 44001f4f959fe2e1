/*
 * Base type for list items compared by DiffUtil. It supplies an id, an identity check and a
 * content check, plus an optional change payload.
 */
package app.model

/**
 * Для использования в [DiffUtil]
 */
abstract class HitDiffItem {

    abstract val id: String?
    abstract fun areItemsTheSame(other: HitDiffItem): Boolean
    abstract fun areContentsTheSame(other: HitDiffItem): Boolean
    /**
     * Subclasses may return partial-update data here. Null, the default, means no payload.
     */
    open fun getChangePayload(newItem: HitDiffItem): Any? = null

}
