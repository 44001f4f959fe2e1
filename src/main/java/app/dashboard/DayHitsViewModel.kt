/*
 * Pages the completed HITs of one date. A CompletedHitDataSource factory bound to viewModelScope
 * and that date feeds a LivePagedListBuilder, which emits a new PagedList each time the source is
 * invalidated.
 */
package app.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.model.CompletedHit
import app.paging.CompletedHitDataSource
import java.util.Date

class DayHitsViewModel(date: Date): ViewModel() {
    val dayDataSource = CompletedHitDataSource.Factory(viewModelScope, date)
    val dayHits: LiveData<PagedList<CompletedHit>>

    init {
        dayHits = LivePagedListBuilder(dayDataSource, PAGE_CONFIG).build()
    }



    companion object {
        private const val PAGE_SIZE = 20
        /**
         * The first load asks for 60 items, then pages of 20 are fetched within 20 items of the
         * end, with no placeholders.
         */
        private val PAGE_CONFIG = PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(PAGE_SIZE * 3)
                .setPrefetchDistance(PAGE_SIZE)
                .build()
    }
}
