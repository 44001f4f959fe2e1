/*
 * Phases of a load, carried by NetworkState and published through LoadState.
 */
package app.network.state

enum class RequestState {
    EMPTY, DONE, REFRESHING, LOADING, ERROR
}
