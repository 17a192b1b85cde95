/*
 * Formats byte counts for display, copies one file onto another through NIO channels, and opens a
 * file in whichever app handles its MIME type. openFile relies on FileUriUtils.setIntentData to
 * attach the URI with read and write grants.
 */
package com.drasavik.parser

import android.content.Intent
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel

object FileUtils {

    /**
     * 计算文件大小
     * 不足1024b，按照1kb计算；
     * 不足800kb，按照kb
     * 不足800Mb，按照02.Mb
     * 不足800Gb，按照02.Gb
     * 更多，按照02.Tb
     *
     * @return 大小
     */
    @JvmStatic
    fun formatFileSize(total: Long): String {
        val kb = 1024L
        val mb = 1024 * 1024
        val gb = 1024 * 1024 * 1024
        // Each unit is used up to 800 before moving up. 1000 bytes gives "1KB" and 2048 gives
        // "2KB". 1,000,000 bytes is past 819,200 and gives 1,000,000 / 1,048,576 = "0.95MB".
        // "%.2f" follows the default locale's decimal separator.
        return if (total <= kb) {
            "1KB"
        } else if (total <= 800 * kb) {
            "${total / kb}KB"
        } else if (total <= 800 * mb) {
            "%.2f".format(total.toFloat() / mb) + "MB"
        } else {
            // Above 800 MB the size is first taken in GB: 2,147,483,648 bytes gives s = 2.0 and
            // "2.00GB". Beyond 800 GB it is divided by 1024 again for TB.
            val s = (total.toFloat() / gb).toDouble()
            if (s <= 800) {
                "%.2f".format(s) + "GB"
            } else {
                val tbSize = s / 1024
                "%.2f".format(tbSize) + "TB"
            }
        }
    }


    @JvmStatic
    @Throws(IOException::class)
    fun copyFile(source: File, dest: File) {
        // Missing parent directories and the destination file are created first; an existing
        // destination is overwritten, because FileOutputStream truncates it.
        if (!dest.parentFile.exists()) {
            dest.parentFile.mkdirs()
        }
        if (!dest.exists()) {
            dest.createNewFile()
        }
        var inputChannel: FileChannel? = null
        var outputChannel: FileChannel? = null
        try {
            inputChannel = FileInputStream(source).channel
            outputChannel = FileOutputStream(dest).channel
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size())
            inputChannel.close()
            outputChannel.close()
            // On success both channels are already closed here; the catch closes them only after
            // an exception.
            return
        } catch (e: Throwable) {
            // whatever was opened is closed, and the failure goes to the caller
            inputChannel?.close()
            outputChannel?.close()
            throw e
        }
    }

    /**
     * 打开文件
     */
    @JvmStatic
    fun openFile(file: File) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val end = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
            var type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end)
            if (type == null) {
                type = "*/*"
            }
            // The application context is used here, which is why NEW_TASK is set above.
            FileUriUtils.setIntentData(App.requireApplication(), intent, type, file, true)
            App.requireApplication().startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}// 不允许在外部实例化该类
