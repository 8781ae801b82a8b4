package store

import kotlinx.coroutines.flow.Flow

/** Stand-in for the data store: its data as a flow, changed through updateData. */
interface ValueStore {
    suspend fun updateData(transform: suspend (Any?) -> Any?): Any?

    fun getData(): Flow<Any?>
}
