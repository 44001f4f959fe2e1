/*
 * Refreshes the all-HITs source factory on every query change, ignoring the new value.
 */
package app.paging

import androidx.lifecycle.Observer

internal class QueryChangeObserver(private val dataSource: AllHitDataSource.AllHitDataSourceFactory) : Observer<String> {
    override fun onChanged(t: String?) = dataSource.refresh()
}
