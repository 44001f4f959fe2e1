package app.network.state

import app.network.state.RequestState.ERROR
import app.network.state.RequestState.REFRESHING

/**
 * retryAction is a var, and it and exception are left out of equality.
 */
data class NetworkState(val state: RequestState, val exception: Throwable?, var retryAction: Runnable?) {
    val isError: Boolean get() = state == ERROR
    val isRefreshing: Boolean get() = state == REFRESHING

    // An error state never equals another state, so every error is emitted again.
    override fun equals(other: Any?): Boolean {
        return other is NetworkState && !other.isError && state == other.state
    }

    /**
     * Only state is hashed, matching equals, which ignores exception and retryAction.
     */
    override fun hashCode(): Int {
        return state.hashCode()
    }
}
