package app.persistence.dao

import app.model.BlackList
import app.model.BlackList.BlackListItem
import app.model.BlackList.BlackListItem.BlackListItemType
import kotlinx.coroutines.flow.Flow

/**
 * Settings and both item lists live in one BlackList record; item flows are views over it.
 */
interface BlackListDao {

    fun getSettingsFlow(): Flow<BlackList>

    suspend fun getSettings() : BlackList?

    suspend fun updateSettings(settings: BlackList)

    /**
     * The type chooses which map of the BlackList backs the returned list.
     */
    fun getItemsFlow(type: BlackListItemType): Flow<List<BlackListItem>>

    suspend fun updateHitStatus(id: String, status: String)

    suspend fun updateItemStatus(type: BlackListItemType, id: String)

    suspend fun setBlockForeignLocations(enabled: Boolean)

    suspend fun removeBlockedRequester(requester: String)

    suspend fun addBlockedRequester(requester: String, reason: String)

    suspend fun removeBlockedHit(hit: String)
}
