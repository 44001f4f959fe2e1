/*
 * The flow is cold, so nothing is read until collect is called, and it emits one requester list
 * for each settings value that comes from upstream.
 */
package app.persistence.dao

import app.model.BlackList
import app.model.BlackList.BlackListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Same mapping as BlockedHitsFlow, but over blockedRequesters instead of blockedHits.
 */
class BlockedRequestersFlow(
    private val upstream: Flow<BlackList>,
) : Flow<List<BlackListItem>> {

    private inner class BlockedRequestersCollector(
        private val collector: FlowCollector<List<BlackListItem>>
    ) : FlowCollector<BlackList> {

        override suspend fun emit(value: BlackList) = collector.emit(value.blockedRequesters!!.values.toList())
    }

    /**
     * Each call builds its own wrapper, so several collectors each run a separate upstream
     * collection.
     */
    override suspend fun collect(collector: FlowCollector<List<BlackListItem>>) =
        upstream.collect(BlockedRequestersCollector(collector))
}
