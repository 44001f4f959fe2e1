package app.model

import java.util.Date

/**
 * A HIT found by the finder, stored with the time it was found. The stored hit has no id: the row
 * keeps it, and toHit() puts it back.
 */
data class FinderHit(

        val hit: Hit?,

        override val id: String,

        @JvmField
        val inserted: Date?

) : HitDiffItem() {

    /**
     * Throws if hit is null. The copy takes the row's id in place of the stored hit's.
     */
    fun toHit(): Hit = hit!!.copy(id = id)

    override fun areItemsTheSame(other: HitDiffItem): Boolean = other is FinderHit && id == other.id

    /**
     * Ignores id and inserted, so only a change in the embedded hit counts as new content.
     */
    override fun areContentsTheSame(other: HitDiffItem): Boolean = other is FinderHit && hit == other.hit

}
