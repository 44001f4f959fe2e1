/*
 * Wraps NetworkState in non-null live data; setState assigns the value directly, while postState
 * uses postValue.
 */
package app.network.state

import app.service.NonNullLiveData

class LoadState(initialState: RequestState) : NonNullLiveData<NetworkState>(NetworkState(initialState, null, null)) {

    fun setState(state: RequestState = value.state, exception: Throwable? = null, retryAction: Runnable? = null) {
        // Only state is compared, so a new exception or retry with an unchanged non-error state is
        // skipped.
        NetworkState(state, exception, retryAction).also { if (it != value) value = it }
    }

    fun postState(state: RequestState = value.state, exception: Throwable? = null, retryAction: Runnable? = null) {
        NetworkState(state, exception, retryAction).also { if (it != value) postValue(it) }
    }
}
