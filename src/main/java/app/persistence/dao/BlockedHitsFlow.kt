/*
 * Turns a flow of whole BlackList settings into a flow of blocked HIT entries. Each downstream
 * collector is wrapped, so every upstream value is re-emitted as a new list of the blockedHits
 * values.
 */
package app.persistence.dao

import app.model.BlackList
import app.model.BlackList.BlackListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BlockedHitsFlow(
    private val upstream: Flow<BlackList>,
) : Flow<List<BlackListItem>> {

    private inner class BlockedHitsCollector(
        private val collector: FlowCollector<List<BlackListItem>>
    ) : FlowCollector<BlackList> {

        override suspend fun emit(value: BlackList) = collector.emit(value.blockedHits!!.values.toList())
    }

    override suspend fun collect(collector: FlowCollector<List<BlackListItem>>) =
        upstream.collect(BlockedHitsCollector(collector))
}
