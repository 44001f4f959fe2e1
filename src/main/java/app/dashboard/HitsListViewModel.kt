package app.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.model.Hit
import app.paging.AllHitDataSourceFactory

class HitsListViewModel : ViewModel() {
    val hits: LiveData<PagedList<Hit>>

    init {
        // forceRefresh is true, so every new HitsListViewModel asks the factory for fresh data
        // instead of cached hits.
        val dataSourceFactory: AllHitDataSourceFactory = AllHitDataSourceFactory(viewModelScope = viewModelScope, forceRefresh = true)
        // The first load requests 60 hits, then pages of 20, loading ahead once the last 20 loaded
        // are reached.
        hits = LivePagedListBuilder(dataSourceFactory, PAGE_CONFIG).build()
    }

    companion object {
        private const val PAGE_SIZE = 20
        private val PAGE_CONFIG = PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(PAGE_SIZE * 3)
                .setPrefetchDistance(PAGE_SIZE)
                .build()
    }
}
