/*
 * Wraps a Hit as a watched entry with a mode, a collecting flag and an insertion time, and
 * supplies the identity, content and payload checks that HitDiffItem list diffing relies on.
 */
package app.model

import java.util.Date

data class WatcherHit(
    val hit: Hit,
    @JvmField
    var mode: Mode = Mode.PANDA,
    override val id: String = hit.id,
    @JvmField
    val inserted: Date? = Date(System.currentTimeMillis()),
    @JvmField
    var collecting: Boolean = true,
) : HitDiffItem() {

    /** Values for the mode of a task (to be accepted continually vs just once) */
    enum class Mode(@JvmField val value: Int) {
        PANDA(0),
        ONCE(1);
    }

    var index = 0

    override fun areItemsTheSame(other: HitDiffItem): Boolean = other is WatcherHit && id == other.id

    /**
     * Only mode and collecting count as content, so a change to hit or inserted alone leaves the
     * row unchanged.
     */
    override fun areContentsTheSame(other: HitDiffItem): Boolean =
        other is WatcherHit && mode == other.mode && collecting == other.collecting

    override fun getChangePayload(newItem: HitDiffItem): Any? =
        if (newItem is WatcherHit) Pair(newItem.mode, newItem.collecting) else null

    fun copyHit(): Hit = hit.copy(id = id)
}
