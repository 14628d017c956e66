package com.cyrerel.sdk.database

/**
 * The result is nullable, so callers must handle a space that yields no data.
 */
interface SpaceDataExtractor {
    /**
     * Extract data from the given `spaceName` and return as a [ByteArray]
     */
    suspend fun extract(spaceName: String): ByteArray?
}
