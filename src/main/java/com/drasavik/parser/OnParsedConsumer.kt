/*
 * Runs when a parse emits its list: removes the entity from ParserManager's maps and posts
 * TaskChangedEvent so listeners refresh.
 */
package com.drasavik.parser

import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal class OnParsedConsumer(private val entity: ResourceParseState) : Consumer<List<MediaEntity>?> {
    override fun accept(mediaList: List<MediaEntity>?) {
        ParserManager.removeEntity(entity)
        EventBus.getDefault().post(TaskChangedEvent())
    }
}
