/*
 * Builds a LiveData of paged accepted hits: a data source factory given this view model's
 * coroutine scope supplies pages of twenty items, fetched on the IO executor, with no placeholders
 * for unloaded rows.
 */
package app.dashboard

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.paging.AcceptedHitDataSource

class AcceptedHitsViewModel : ViewModel() {
    val repository = AcceptedHitDataSource.AcceptedHitDataSourceFactory(viewModelScope)


    val pagedList = LivePagedListBuilder(
        repository,
        PagedList.Config.Builder()
            .setPageSize(20)
            .setEnablePlaceholders(false)
            .build()
    )
        .setFetchExecutor(ArchTaskExecutor.getIOThreadExecutor())
        .build()
}
