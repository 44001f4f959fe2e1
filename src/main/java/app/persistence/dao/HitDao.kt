package app.persistence.dao

import androidx.paging.DataSource
import app.model.FinderHit
import java.util.Date

/**
 * The HITs the finder stored, newest first.
 */
interface HitDao {

    /** Ids of the rows written, -1 for a HIT already stored. */
    suspend fun insertHits(hits: List<FinderHit>): List<Long>

    /** Keeps the 100 newest rows. */
    suspend fun deleteOldHits()

    /** HITs found after the given date. */
    fun getNew(date: Date): DataSource.Factory<Int, FinderHit>

    /** HITs found up to the given date. */
    fun getLogged(date: Date): DataSource.Factory<Int, FinderHit>
}
