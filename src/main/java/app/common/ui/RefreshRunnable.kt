/*
 * Runnable that, when run, sets a swipe-refresh layout's refreshing state to the value given at
 * construction.
 */
package app.common.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshRunnable constructor(private val layout: SwipeRefreshLayout, private val refreshing: Boolean) : Runnable {
    override fun run() {
        layout.isRefreshing = refreshing;
    }
}
