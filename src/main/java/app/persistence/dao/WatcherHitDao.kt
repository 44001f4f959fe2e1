/*
 * Stores watched HITs: insert and delete, per-id updates of collecting state and mode, a one-time
 * read of all, and a Flow of all.
 */
package app.persistence.dao

import app.model.WatcherHit
import kotlinx.coroutines.flow.Flow

/**
 * The watched HITs.
 */
interface WatcherHitDao {

    suspend fun insertHit(hit: WatcherHit)

    suspend fun deleteHit(hit: WatcherHit)

    suspend fun setHitState(id: String, collecting: Boolean)

    suspend fun updateHitMode(id: String, mode: WatcherHit.Mode)

    suspend fun findAll(): List<WatcherHit>

    fun flowAll(): Flow<List<WatcherHit>>
}
