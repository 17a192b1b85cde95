/*
 * Runs once the stored row is deleted: removes the entity from ParserManager's maps while holding
 * the manager's lock, then posts TaskChangedEvent.
 */
package com.drasavik.parser

import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal class DeleteEntityConsumer(private val parsingEntity: ResourceParseState) : Consumer<Int> {
    override fun accept(integer: Int) {
        synchronized(ParserManager) {
            ParserManager.removeEntity(parsingEntity)
            EventBus.getDefault().post(TaskChangedEvent())
        }
    }
}
