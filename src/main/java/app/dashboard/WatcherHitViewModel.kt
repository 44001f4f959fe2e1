/*
 * Pages stored watcher hits, most recently inserted first, twenty per page on the IO executor. It
 * does this by handing the database's watcher-hit DAO and a raw query to a custom data source
 * factory.
 */
package app.dashboard

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.room.RoomSQLiteQuery
import app.model.WatcherHit
import app.persistence.dao.WatcherHitDataSourceFactory
import app.persistence.dao.WatcherHitDaoImpl
import com.lanteria.turkdroid.persistence.Db

class WatcherHitViewModel : ViewModel() {
    private val dataSourceFactory: DataSource.Factory<Int, WatcherHit> =
        (Db.instance.watcherHitDao() as WatcherHitDaoImpl).let {
            // The query is acquired with 0 bind arguments because its SQL has no placeholders.
            WatcherHitDataSourceFactory(it, RoomSQLiteQuery.acquire("SELECT * FROM WatcherHit ORDER BY inserted DESC", 0))
        }

    val watcherHits = LivePagedListBuilder(
        dataSourceFactory,
        PagedList.Config.Builder()
            .setPageSize(20)
            .setEnablePlaceholders(false)
            .build()
    )
        .setFetchExecutor(ArchTaskExecutor.getIOThreadExecutor())
        .build()
}
