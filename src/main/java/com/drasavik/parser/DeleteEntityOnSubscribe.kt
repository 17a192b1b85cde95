/*
 * Deletes the entity's row through the parsing-entity DAO when subscribed, then emits a single 0
 * so that the consumer that follows can run.
 */
package com.drasavik.parser

import com.drasavik.lib_parser.room.MediaDatabase
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class DeleteEntityOnSubscribe(private val parsingEntity: ResourceParseState) : ObservableOnSubscribe<Int> {
    override fun subscribe(emitter: ObservableEmitter<Int>) {
        val dao = MediaDatabase.database.getParsingEntityDao()
        dao.delete(parsingEntity)
        emitter.onNext(0)
    }
}
