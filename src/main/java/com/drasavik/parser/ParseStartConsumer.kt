/*
 * Registers the newly inserted entity in ParserManager under its assigned index and url, then
 * posts TaskChangedEvent.
 */
package com.drasavik.parser

import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal object ParseStartConsumer : Consumer<ResourceParseState> {
    override fun accept(parsingEntity: ResourceParseState) {
        ParserManager.putEntity(parsingEntity)
        EventBus.getDefault().post(TaskChangedEvent())
    }
}
