/*
 * Refreshes the all-HITs source factory whenever the stored black list settings change, skipping
 * the first emission.
 */
package app.paging

import com.lanteria.turkdroid.persistence.Db
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop

internal class BlackListChangeCollector(private val dataSource: AllHitDataSource.AllHitDataSourceFactory) {
    suspend operator fun invoke() {
        Db.instance.blackListDao().run { getSettingsFlow() }.drop(1).collect { dataSource.refresh() }
    }
}
