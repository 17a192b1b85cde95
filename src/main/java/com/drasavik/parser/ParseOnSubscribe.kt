package com.drasavik.parser

import com.drasavik.lib_parser.room.MediaDatabase
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class ParseOnSubscribe(private val parser: DownloadTask3, private val entity: ResourceParseState) : ObservableOnSubscribe<List<DownloadTask2>?> {
    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<List<DownloadTask2>?>) {
        val database: MediaDatabase = MediaDatabase.database
        val mediaList: List<DownloadTask2>? = ParserManager.parseEntity(parser, database, entity)
        // Null means the entity was removed. Completing without an item keeps OnParsedConsumer
        // from running.
        if (mediaList != null) {
            emitter.onNext(mediaList)
        }
        emitter.onComplete()
    }
}
