/*
 * Fetches every accepted HIT in one call regardless of page, passes them to the callback with null
 * as the second argument, and reports progress through LoadState; the factory posts each new
 * source to sourceLiveData.
 */
package app.paging

import android.util.Log
import app.model.AcceptedHit
import app.network.Api
import app.network.state.LoadState
import app.network.state.RequestState.DONE
import app.network.state.RequestState.EMPTY
import app.network.state.RequestState.ERROR
import app.network.state.RequestState.REFRESHING
import kotlinx.coroutines.CoroutineScope

class AcceptedHitDataSource(scope: CoroutineScope, state: LoadState) : BaseDataSource<AcceptedHit>(scope, state) {

    override suspend fun load(pageIndex: Int, callback: (List<AcceptedHit>, Int?) -> Unit) {
        state.postState(REFRESHING)
        try {
            val hits = Api.getAcceptedHits()
            callback(hits, null)
            // EMPTY only when page 1 returns no hits; anything else is DONE.
            state.postState(if (pageIndex == 1 && hits.isEmpty()) EMPTY else DONE)
        } catch (e: Exception) {
            Log.e("a", "Error loading accepted HITs", e)
            // The retry action wraps a call to this same load with identical arguments.
            state.postState(ERROR, e, runOnIoThread { load(pageIndex, callback) })
        }
    }

    class AcceptedHitDataSourceFactory(scope: CoroutineScope) : BaseDataSource.DataSourceFactory<AcceptedHitDataSource, AcceptedHit>(scope) {
        override fun create() = AcceptedHitDataSource(scope, state).also { sourceLiveData.postValue(it) }
    }
}
