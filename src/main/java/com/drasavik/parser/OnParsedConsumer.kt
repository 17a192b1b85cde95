package com.drasavik.parser

import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal class OnParsedConsumer(private val entity: ResourceParseState) : Consumer<List<DownloadTask2>?> {
    override fun accept(mediaList: List<DownloadTask2>?) {
        // Runs only on success. Failed entities stay listed so they can be retried.
        ParserManager.removeEntity(entity)
        EventBus.getDefault().post(TaskChangedEvent())
    }
}
