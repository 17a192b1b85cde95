/*
 * Finds and caches the current process name, first from /proc/<pid>/cmdline and, if reading that
 * throws, from the ActivityManager list of running processes. The cache is a volatile field filled
 * under a class lock with a second check inside, so concurrent first callers read the file once.
 * isMainProcess compares that name with AppConfig.applicationId.
 */
package com.drasavik.parser

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

object ProcessUtils {
    @Volatile
    private var processName: String? = null

    fun getProcessName(): String? {
        // A null or empty cached name counts as not cached, so an empty result repeats the lookup
        // on the next call.
        if (TextUtils.isEmpty(processName)) {
            synchronized(
                ProcessUtils::class.java
            ) {
                if (TextUtils.isEmpty(processName)) {
                    var reader: BufferedReader? = null
                    try {
                        val file = File("/proc/" + Process.myPid() + "/" + "cmdline")
                        reader = BufferedReader(FileReader(file))
                        // On an empty file readLine yields null, the trim call throws, and the
                        // catch falls back to the ActivityManager lookup.
                        processName = reader.readLine().trim { it <= ' ' }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        processName = getProcessNameByPid(App.requireApplication(), Process.myPid())
                    } finally {
                        try {
                            reader?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        return processName
    }

    /**
     * Also true when applicationId and the process name are both null.
     */
    fun isMainProcess(): Boolean {
        return AppConfig.applicationId.equals(getProcessName())
    }

    fun getProcessNameByPid(context: Context, pid: Int): String {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        if (runningAppProcesses != null) {
            for (procInfo in runningAppProcesses) {
                if (procInfo.pid == pid) {
                    return procInfo.processName
                }
            }
        }
        // A null process list or no matching pid yields an empty string.
        return ""
    }
}
