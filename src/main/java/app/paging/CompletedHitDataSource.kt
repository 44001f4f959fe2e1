package app.paging

import android.util.Log
import androidx.paging.DataSource
import app.model.CompletedHit
import app.network.Api
import app.network.state.LoadState
import app.network.state.RequestState
import kotlinx.coroutines.CoroutineScope
import java.util.Date

class CompletedHitDataSource(scope: CoroutineScope, state: LoadState, private val date: Date)
    : BaseDataSource<CompletedHit>(scope, state) {

    override suspend fun load(page: Int, callback: (List<CompletedHit>, Int?) -> Unit) {
        // Update state to loading if not already set from the previous request
        if (state.value.state != RequestState.LOADING) state.postState(RequestState.LOADING)

        try {
            val loadedCompletedHits = Api.getCompletedHits(date, page)
            // A page with fewer than 20 items is treated as the last one, so a full page of
            // exactly 20 always triggers one more request.
            if (loadedCompletedHits.size < 20) {
                // All data has been loaded
                callback(loadedCompletedHits, null)
                // EMPTY only when the very first page returns nothing; an empty later page means
                // the list simply ended.
                state.postState(if (page == 1 && loadedCompletedHits.isEmpty()) RequestState.EMPTY else RequestState.DONE)
            } else {
                // Deliver the current page and point to the next one
                state.postState(RequestState.LOADING)
                callback(loadedCompletedHits, page + 1)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading completed HITs", e)
            // The retry reloads the same page with the same callback, so the list continues where
            // it failed.
            state.postState(RequestState.ERROR, e, retryAction = runOnIoThread { load(page, callback) }) // Show the error with an action that retries the load
        }
    }

    class Factory(scope: CoroutineScope, private val date: Date) : BaseDataSource.DataSourceFactory<CompletedHitDataSource, CompletedHit>(scope) {
        override fun create(): DataSource<Int, CompletedHit> {
            // Each new source shares the factory's state, so loading and error status survive
            // invalidation.
            val source = CompletedHitDataSource(scope, state, date)
            // postValue lets observers pick up the current source even when create runs off the
            // main thread.
            sourceLiveData.postValue(source)
            return source
        }
    }

    companion object {
        private val TAG = CompletedHitDataSource::class.java.simpleName
    }
}
