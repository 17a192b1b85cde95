package com.drasavik.parser

import com.drasavik.lib_parser.room.MediaDatabase
import io.reactivex.functions.Function

internal class ParseFunction(private val parser: DownloadTask3, private val database: MediaDatabase) : Function<ResourceParseState, List<DownloadTask2>?> {
    @Throws(Exception::class)
    override fun apply(entity: ResourceParseState): List<DownloadTask2>? {
        // Returns null when the entity was removed before parsing began.
        return ParserManager.parseEntity(parser, database, entity)
    }
}
