/*
 * Loads pages of HITs from Api for a PageKeyedDataSource and drops any HIT that the stored
 * blacklist blocks. Progress is reported through the shared LoadState. Filter parameters and the
 * blacklist are read from Db once per source instance and reused for later pages, and each new
 * instance made by the factory reads them again. When filtering leaves a page empty, loading
 * recurses to the next page so the list does not receive an empty page while more pages exist.
 */
package app.paging

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import app.model.BlackList
import app.model.Hit
import app.model.HitFilters
import app.network.Api
import app.network.state.LoadState
import app.network.state.RequestState
import com.lanteria.turkdroid.persistence.Db
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AllHitDataSource(scope: CoroutineScope, state: LoadState, private val query: String?, private val allHits: Boolean)
    : BaseDataSource<Hit>(scope, state) {
    // Cached data
    private lateinit var filtersParams: Map<String, String>
    private lateinit var blackList: BlackList

    override suspend fun load(
        position: Int,
        callback: (List<Hit>, Int?) -> Unit
    ) {
        // A non-null query shorter than two characters sends no request: it gives an empty list,
        // no next key and the EMPTY state.
        if (query != null && query.length < 2) {
            callback(ArrayList(), null)
            state.postState(RequestState.EMPTY)
            return
        }
        // Skipping the post when the state is already LOADING avoids posting the same state twice.
        if (state.value.state != RequestState.LOADING) state.postState(RequestState.LOADING)  // Set parent loading state
        try {
            // Load data
            if (!::filtersParams.isInitialized)
                // Only the all-HITs source applies the saved ALL_HITS filter; other sources send
                // no filter parameters.
                filtersParams = if (allHits) Db.instance.filtersDao().getFilterById(HitFilters.Source.ALL_HITS).toQueryMap()
                else hashMapOf()
            val hits = Api.getHits(position, filtersParams, query)
            // Remove blocked requesters
            if (!::blackList.isInitialized) blackList = Db.instance.blackListDao().getSettings()
            val filteredHits = withContext(Dispatchers.Default) {
                hits.filter { !blackList.isBlocked(it) }
            }
            // Load more data if all HITs were filtered, stop otherwise
            val nextPage = if (hits.size < 20) null else position + 1
            // LOADING stays set while a next page exists; EMPTY is posted only when page 1 is the
            // last page and all of its HITs were filtered out.
            state.postState(when {
                nextPage != null -> RequestState.LOADING  // More data on next page
                position == 1 && filteredHits.isEmpty() -> RequestState.EMPTY // No data at all
                else -> RequestState.DONE // All HIT loaded
            })
            // The recursion keeps one callback call per request. For example, if page 2 has 20
            // HITs and all are blocked, page 3 is loaded and its result is delivered as page 2's.
            if (filteredHits.isEmpty() && nextPage != null)
                load(nextPage, callback)
            else
                callback(filteredHits, nextPage)
        } catch (e: Exception) {
            Log.e("e", "Error loading HITs", e)
            // The retry runnable reruns this same position with the same callback on the IO
            // dispatcher.
            state.postState(RequestState.ERROR, e, runOnIoThread { load(position, callback) })
        }
    }

    class AllHitDataSourceFactory(
        scope: CoroutineScope,
        val queryLiveData: LiveData<String>? = null, val allHits: Boolean = false
    ) :
        BaseDataSource.DataSourceFactory<AllHitDataSource, Hit>(scope) {
        init {
            scope.launch { FiltersChangeCollector(this@AllHitDataSourceFactory)() }
            scope.launch { BlackListChangeCollector(this@AllHitDataSourceFactory)() }
            queryLiveData?.observeForever(QueryChangeObserver(this))
        }

        /**
         * Each source takes the query value when it is created, so a new query only applies to a
         * source created after it. Publishing the source in sourceLiveData lets refresh invalidate
         * the latest one.
         */
        override fun create(): DataSource<Int, Hit> =
            AllHitDataSource(scope, state, queryLiveData?.value, allHits).also {
                sourceLiveData.postValue(it)
            }
    }
}
