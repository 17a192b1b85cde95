package com.drasavik.parser

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

object MediaScanUtils {


    /**
     * @param context  上下文
     * @param filePath 需要扫描的文件的完整路径（eg：/sdcard/xxx.jpg）
     */
    @JvmStatic
    fun scanMediaFile(context: Context, filePath: String) {
        val file = File(filePath)
        val fileUri = Uri.fromFile(file)
        // Asks the media scanner to index this file; the path must be absolute.
        val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri)
        context.sendBroadcast(scanFileIntent)
    }
}
