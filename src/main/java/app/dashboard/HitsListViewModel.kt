package app.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.model.Hit
import app.paging.AllHitDataSource.AllHitDataSourceFactory

class HitsListViewModel : ViewModel() {
    // allHits is true, so the saved All HITs filters apply; the screen reads the state and refreshes
    // the list through it.
    val allHitsFactory: AllHitDataSourceFactory = AllHitDataSourceFactory(scope = viewModelScope, allHits = true)
    val hits: LiveData<PagedList<Hit>>

    init {
        // The first load requests 60 hits, then pages of 20, loading ahead once the last 20 loaded
        // are reached.
        hits = LivePagedListBuilder(allHitsFactory, PAGE_CONFIG).build()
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
