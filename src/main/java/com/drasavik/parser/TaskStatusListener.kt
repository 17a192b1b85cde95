/*
 * Posts an identical DownloaderStateEvent on both connect and disconnect, so subscribers must
 * query the service state themselves to tell which happened.
 */
package com.drasavik.parser

import com.liulishuo.filedownloader.FileDownloadConnectListener

class TaskStatusListener : FileDownloadConnectListener() {
    override fun connected() {
        EventBusUtils.postEvent(DownloaderStateEvent())
    }

    override fun disconnected() {
        EventBusUtils.postEvent(DownloaderStateEvent())
    }
}
