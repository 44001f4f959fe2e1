/*
 * Declares storage for one BlackList settings object and flows that observe it or one kind of its
 * items. Every default method is a read-modify-write: it loads the settings, changes one map or
 * flag in place and writes the whole object back through updateSettings.
 */
package app.persistence.dao

import app.model.BlackList
import app.model.BlackList.BlackListItem
import app.model.BlackList.BlackListItem.BlackListItemType
import kotlinx.coroutines.flow.Flow

interface BlackListDao {

    fun getSettingsFlow(): Flow<BlackList>

    suspend fun getSettings() : BlackList

    suspend fun updateSettings(settings: BlackList)

    fun getItemsFlow(type: BlackListItemType): Flow<List<BlackListItem>>

    /**
     * An id that is already present has its entry replaced, so the map keeps one item per HIT id.
     */
    suspend fun addBlockedHit(id: String, title: String) =
        updateSettings(getSettings().apply { blockedHits!![id] = BlackListItem(id, title) })

    /**
     * HIT picks blockedHits, and any other type picks blockedRequesters. Removing an absent id
     * still writes the unchanged settings back.
     */
    suspend fun removeBlockedItem(type: BlackListItemType, id: String) = updateSettings(getSettings().apply {
        (if (type == BlackListItemType.HIT) blockedHits else blockedRequesters)!!.remove(id)
    })

    suspend fun setBlockForeignLocations(enabled: Boolean) =
        updateSettings(getSettings().apply { blockForeignLocations = enabled })

    suspend fun removeBlockedRequester(requester: String) =
        updateSettings(getSettings().apply { blockedRequesters!!.remove(requester) })

    suspend fun addBlockedRequester(requester: String, reason: String) =
        updateSettings(getSettings().apply { blockedRequesters!![requester] = BlackListItem(requester, reason) })

    suspend fun removeBlockedHit(hit: String) = updateSettings(getSettings().apply { blockedHits!!.remove(hit) })
}
