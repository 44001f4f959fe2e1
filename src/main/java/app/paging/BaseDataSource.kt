/*
 * Adapts a suspend page loader to PageKeyedDataSource, launching each load in the given coroutine
 * scope and passing the results to the paging callbacks. Pages are keyed by Int from 1 and only
 * move forward. The factory holds one LoadState that every source it creates shares, and it tracks
 * the latest source so refresh can invalidate it.
 */
package app.paging

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import app.network.state.LoadState
import app.network.state.NetworkState
import app.network.state.RequestState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseDataSource<T>(val scope: CoroutineScope, val state: LoadState)
    : PageKeyedDataSource<Int, T>() {
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, T>) {
        // The first page is key 1 with no previous key, so the list never pages backward from it.
        scope.launch { load(1) { data, nextKey -> callback.onResult(data, null, nextKey) } }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
        // params.key is the next key given by the previous load; a null next key stops further
        // loadAfter calls.
        scope.launch { load(params.key) { data, nextKey -> callback.onResult(data, nextKey) } }
    }

    /**
     * Empty because no previous key is ever given.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {}

    @SuppressLint("RestrictedApi")
    fun runOnIoThread(runnable: suspend () -> Unit) = Runnable { scope.launch(Dispatchers.IO) { runnable() } }
    abstract suspend fun load(position: Int, callback: (List<T>, Int?) -> Unit)

    abstract class DataSourceFactory<DS : BaseDataSource<T>, T>(val scope: CoroutineScope) : DataSource.Factory<Int, T>() {
        val sourceLiveData = MutableLiveData<DS>()
        // Starts as LOADING, so the first load's check skips posting it again.
        val state = LoadState(RequestState.LOADING)
        // The screens read this one state as the list's network state, its refresh state or (the
        // search screen) its pagedList.
        val networkState: LiveData<NetworkState> get() = state
        val refreshState: LiveData<NetworkState> get() = state
        val pagedList: LiveData<NetworkState> get() = state

        // Nothing happens if no source has been created yet. Otherwise REFRESHING is posted before
        // invalidate, which makes the paging library ask the factory for a new source.
        fun refresh() {
            sourceLiveData.value?.let {
                state.postState(RequestState.REFRESHING)
                it.invalidate()
            }
        }
    }
}
