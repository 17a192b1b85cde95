/*
 * Inserts the entity through the DAO. When the first returned row id is positive, it writes that
 * id into entity.index and emits the entity. Otherwise it signals an error. The index has to be
 * set before ParseStartConsumer keys the entity by it.
 */
package com.drasavik.parser

import com.drasavik.lib_parser.room.MediaDatabase
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class InsertEntityOnSubscribe(private val database: MediaDatabase, private val entity: ResourceParseState) : ObservableOnSubscribe<ResourceParseState> {

    override fun subscribe(emitter: ObservableEmitter<ResourceParseState>) {
        val ids: LongArray = database.getParsingEntityDao().insert(entity)
        if (ids[0] > 0) {
            entity.index = ids[0].toInt()
            emitter.onNext(entity)
        } else {
            emitter.onError(RuntimeException("Insert error!"))
        }
        emitter.onComplete()
    }
}
