/*
 * Calls parseEntity on the subscribing thread and emits the list only when it is non-null. A null
 * result, from an untracked entity or a parser that returned null, completes without onNext, so
 * OnParsedConsumer does not run. Exceptions thrown here reach the stream as onError.
 */
package com.drasavik.parser

import com.drasavik.lib_parser.room.MediaDatabase
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class ParseOnSubscribe(private val parser: SiteParser, private val entity: ResourceParseState) : ObservableOnSubscribe<List<MediaEntity>?> {
    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<List<MediaEntity>?>) {
        val database: MediaDatabase = MediaDatabase.database
        val mediaList: List<MediaEntity>? = ParserManager.parseEntity(parser, database, entity)
        if (mediaList != null) {
            emitter.onNext(mediaList)
        }
        emitter.onComplete()
    }
}
