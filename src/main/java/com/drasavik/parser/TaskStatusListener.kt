package com.drasavik.parser

/**
 * Maps both downloader start and stop to the same stateless DownloaderStateEvent.
 */
class TaskStatusListener : DownloaderListener() {
    override fun onDownloaderStarted() {
        EventBusUtils.postEvent(DownloaderStateEvent())
    }

    override fun onDownloaderStopped() {
        EventBusUtils.postEvent(DownloaderStateEvent())
    }
}
