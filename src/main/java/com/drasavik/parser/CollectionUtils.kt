/*
 * Null-safe check treating null and empty collections the same way.
 */
package com.drasavik.parser

object CollectionUtils {
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean {
        return collection == null || collection.isEmpty()
    }
}
