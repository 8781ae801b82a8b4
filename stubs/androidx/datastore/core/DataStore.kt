package androidx.datastore.core

import kotlinx.coroutines.flow.Flow

/** Stand-in for the data store: its data as a flow, changed through updateData. */
interface DataStore {
    suspend fun updateData(transform: suspend (Any?) -> Any?): Any?

    fun getData(): Flow<Any?>
}
