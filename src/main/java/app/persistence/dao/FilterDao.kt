package app.persistence.dao

import app.model.HitFilters
import kotlinx.coroutines.flow.Flow

/**
 * The saved filters, one row per list.
 */
interface FilterDao {

    suspend fun insert(filters: HitFilters)

    /**
     * There is one row per source, so the Source alone identifies it.
     */
    suspend fun getFilterById(source: HitFilters.Source): HitFilters

    fun observeFilterById(source: HitFilters.Source): Flow<HitFilters>
}
