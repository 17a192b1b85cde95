package com.drasavik.parser

import com.drasavik.lib_parser.room.MediaDatabase
import io.reactivex.functions.Function

internal class ParseFunction(private val parser: SiteParser, private val database: MediaDatabase) : Function<ResourceParseState, List<MediaEntity>?> {
    @Throws(Exception::class)
    override fun apply(entity: ResourceParseState): List<MediaEntity>? {
        // Returns an empty list when the entity was removed before parsing began, as a stream
        // carries no null.
        return ParserManager.parseEntity(parser, database, entity) ?: emptyList()
    }
}
