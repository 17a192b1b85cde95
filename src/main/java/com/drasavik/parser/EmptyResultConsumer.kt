package com.drasavik.parser

internal object EmptyResultConsumer : Consumer<List<DownloadTask2>?> {
    /**
     * Media are already saved and their downloads started inside parseEntity.
     */
    override fun accept(mediaList: List<DownloadTask2>?) {
    }
}
