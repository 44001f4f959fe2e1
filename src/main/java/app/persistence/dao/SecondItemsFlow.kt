package app.persistence.dao

import app.model.BlackList
import app.model.BlackList.BlackListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Same mapping as ItemsFlow, but over blockedRequesters instead of blockedHits.
 */
class SecondItemsFlow(
    private val upstream: Flow<BlackList>,
) : Flow<List<BlackListItem>> {

    private inner class SecondItemsFlowCollector(
        private val collector: FlowCollector<List<BlackListItem>>
    ) : FlowCollector<BlackList> {

        /**
         * A null blockedRequesters throws here and fails the whole collection.
         */
        override suspend fun emit(value: BlackList) = collector.emit(value.blockedRequesters!!.values.toList())
    }

    override suspend fun collect(collector: FlowCollector<List<BlackListItem>>) =
        upstream.collect(SecondItemsFlowCollector(collector))
}
