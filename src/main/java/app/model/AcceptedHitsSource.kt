/*
 * Paging ItemKeyedDataSource over accepted tasks, keyed by a String. Its three load callbacks have
 * empty bodies, and getKey maps each item to its task id.
 */
package app.model

import androidx.paging.ItemKeyedDataSource

class AcceptedHitsSource: ItemKeyedDataSource<String, AcceptedHit>() {

    override fun loadInitial(params: LoadInitialParams<String>,
                             callback: LoadInitialCallback<AcceptedHit>) {
    }

    override fun loadAfter(params: LoadParams<String>,
                           callback: LoadCallback<AcceptedHit>) {
    }

    override fun loadBefore(params: LoadParams<String>,
                            callback: LoadCallback<AcceptedHit>) {
    }

    /**
     * Every item with a null taskId maps to the same empty-string key.
     */
    override fun getKey(item: AcceptedHit): String = item.taskId ?: ""

}
