/*
 * Turns a File into a Uri that another app can open: a FileProvider content URI on API 24 and
 * later, or a plain file URI below that. setIntentData applies the same choice to an intent and
 * adds access grants.
 */
package com.drasavik.parser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import java.io.File

object FileUriUtils {
    fun getUri(context: Context, file: File): Uri {
        return if (Build.VERSION.SDK_INT >= 24) {
            getFileProviderUri(context, file)
        } else Uri.fromFile(file)

    }

    fun getFileProviderUri(context: Context, file: File): Uri {
        // The authority is the package name plus ".fp". It must match a FileProvider declared
        // under that authority, and getUriForFile throws for a file outside that provider's
        // configured paths.
        return FileProvider.getUriForFile(context, context.packageName + ".fp", file)
    }

    fun setIntentData(context: Context, intent: Intent, type: String, file: File, grantWrite: Boolean) {
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(getUri(context, file), type)
            // 7.0使用uri方式，临时赋于读写权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Read access is always granted; write access is added only when grantWrite is true.
            if (grantWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type)
        }
    }
}// 不允许在外部实例化该类
