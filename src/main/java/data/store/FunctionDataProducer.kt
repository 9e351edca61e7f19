/*
 * Adapts a plain lambda into a DataStore CorruptionHandler, so the lambda's result replaces the
 * data that could not be read.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_INTERFACE")

package data.store

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler
import java.io.IOException

class FunctionDataProducer<T>(produceNewData: (CorruptionException) -> T) : CorruptionHandler<T> {
    private val producer = produceNewData

    @Throws(IOException::class)
    override suspend fun handleCorruption(input: CorruptionException): T {
        // The caught CorruptionException is passed through, so the lambda can inspect it before
        // building the fallback.
        return producer.invoke(input)
    }
}
