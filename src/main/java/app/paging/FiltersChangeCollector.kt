package app.paging

import com.lanteria.turkdroid.persistence.Db
import app.model.HitFilters
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop

internal class FiltersChangeCollector(private val dataSource: AllHitDataSource.AllHitDataSourceFactory) {
    /**
     * Does not return while the filters flow runs, so it needs its own coroutine.
     */
    suspend operator fun invoke() {
        // The first emission is the current value; only later changes trigger a refresh.
        Db.instance.filtersDao().run { observeFilterById(HitFilters.Source.ALL_HITS) }.drop(1).collect { dataSource.refresh() }
    }
}
