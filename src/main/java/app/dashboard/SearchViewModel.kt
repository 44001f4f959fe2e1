/*
 * Pages search results over hits twenty at a time on the IO executor. The data source factory gets
 * both the view model's coroutine scope and the searchQuery LiveData holding the current search
 * text.
 */
package app.dashboard

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.paging.AllHitDataSource.AllHitDataSourceFactory
import app.service.NonNullLiveData

class SearchViewModel : ViewModel() {
    val searchQuery = NonNullLiveData("")
    val dataSourceFactory =
        AllHitDataSourceFactory(viewModelScope, searchQuery)

    val searchResults = LivePagedListBuilder(
        dataSourceFactory,
        PagedList.Config.Builder()
            .setPageSize(20)
            .setEnablePlaceholders(false)
            .build()
    ).setFetchExecutor(ArchTaskExecutor.getIOThreadExecutor()).build()
}
