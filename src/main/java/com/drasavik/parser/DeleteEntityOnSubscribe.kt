package com.drasavik.parser

import com.drasavik.lib_parser.room.MediaDatabase

internal class DeleteEntityOnSubscribe(private val parsingEntity: ResourceParseState) : ObservableOnSubscribe<Int> {
    override fun subscribe(emitter: Emitter<Int>) {
        val dao = MediaDatabase.instance().getParsingEntityDao()
        dao.delete(parsingEntity)
        // The value 0 only signals that the delete finished. No completion is emitted.
        emitter.onNext(0)
    }
}
