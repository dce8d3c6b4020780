package app.flow

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

/**
 * Sends every collected value to [flow] tagged with [index], then yields.
 */
class IndexedFlowCollector(
    val flow: SendChannel<IndexedValue<Any?>>,
    val index: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val id = index
        // The index tells the receiver which source flow produced the value, and yield lets the
        // other collectors run.
        flow.send(IndexedValue(id, value))
        yield()
    }
}
