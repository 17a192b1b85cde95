/*
 * Gates the rate dialog on MediaTaskManager's download count and on counters and times kept in
 * "com.drasavik.sp_rate". The show and cancel counts are loaded into fields at init. The clicked
 * flag and the cancel threshold are read fresh from preferences on each check. showRateDialog and
 * its helpers never write preferences. Stored state changes only through recordShown, recordCancel
 * and recordRateClicked, and the install time is written once at init.
 */
package com.drasavik.parser

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.support.v7.app.AppCompatActivity
import com.crashlytics.android.Crashlytics
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Decides when to offer the rate dialog. Its stored state lives in the
 * "com.drasavik.sp_rate" preferences.
 */
object RateManager {

    /**
     * Mirror of the stored cancel count, kept so recordCancel can increment and save it.
     */
    private var cancelCount: Int
    private var installDate: Date
    private var askLaterDate: Date
    /**
     * Activity hashCode and download count of the last request, held in memory only, so it is
     * empty again after a process restart.
     */
    private var rateRequest: Pair<Int, Int>? = null
    private var showCount: Int = 0
        get() = field

    init {
        installDate = Date()
        askLaterDate = Date()

        val sharedPreferences = App.requireApplication().getSharedPreferences("com.drasavik.sp_rate", 0)
        showCount = sharedPreferences.getInt("com.drasavik.sp.key.rate_count", 0)
        cancelCount = sharedPreferences.getInt("com.drasavik.sp.key.rate_cancel_count", 0)
        // A stored value of 0 means no install time has been saved yet, which is the first run.
        if (sharedPreferences.getLong("com.drasavik.sp.key.rate_install_time", 0L) == 0L) {
            val editor = sharedPreferences.edit()
            saveInstallTime(App.requireApplication(), editor)
            editor.apply()
        }

        // apply() updates the in-memory preferences at once, so the value written just above is
        // already readable here.
        installDate = Date(sharedPreferences.getLong("com.drasavik.sp.key.rate_install_time", 0L))
        // With no saved ask-later time this is the epoch, so that half of the three-day check
        // passes.
        askLaterDate = Date(sharedPreferences.getLong("com.drasavik.sp.key.rate_ask_later_time", 0L))
    }

    /**
     * With force set, every gate is skipped, including the clicked flag and the zero-download
     * check.
     */
    fun showRateDialog(activity: AppCompatActivity, force: Boolean = false) {
        if (force) {
            rateRequest = Pair(activity.hashCode(), MediaTaskManager.getDownloadCount())

            try {
                RateDialog().show(activity.supportFragmentManager, "rate")
            } catch (error: Exception) {
                Crashlytics.logException(error)
            }

        } else if (MediaTaskManager.getDownloadCount() <= 0) {
            return
        } else {
            // Not again for the same activity or the same download count
            if (rateRequest != null && rateRequest!!.first == activity.hashCode() ||
                rateRequest != null && rateRequest!!.second == MediaTaskManager.getDownloadCount()
            ) {
                return
            } else if (showCount == 0 && MediaTaskManager.getDownloadCount() > 0 || showCount == 1 && MediaTaskManager.getDownloadCount() > 2) {
                if (tryShowRateDialog(activity)) {
                    return
                }
            } else if (showCount >= 2 && MediaTaskManager.getDownloadCount() > 2 && isTimeToAskAgain && tryShowRateDialog(activity)) {
                return
            }

        }
    }

    /**
     * Has a side effect: reading it posts RateDialogSkippedEvent when the dialog has been
     * cancelled too often.
     */
    private val isTimeToAskAgain: Boolean
        get() = if (isCancelledTooOften) {
            EventBusUtils.postEvent(RateDialogSkippedEvent())
            false
        } else {
            val delayMs = TimeUnit.DAYS.toMillis(3L)
            // Example: installed five days ago and last shown one day ago gives false until two
            // more days pass.
            Date().time - installDate.time >= delayMs && Date().time - askLaterDate.time >= delayMs
        }

    /**
     * Uses the package's first install time. It falls back to the current time if the package
     * lookup fails.
     */
    private fun saveInstallTime(context: Context, editor: SharedPreferences.Editor) {
        var installDate: Date? = Date()
        val packageManager = context.packageManager

        try {
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            installDate = Date(packageInfo.firstInstallTime)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        editor.putLong("com.drasavik.sp.key.rate_install_time", installDate!!.time).apply()
    }

    /**
     * Returns true only when the dialog was skipped because rating was already clicked. It returns
     * false after an attempt to show, even one that threw.
     */
    private fun tryShowRateDialog(activity: AppCompatActivity): Boolean {
        return if (!isRateClicked) {
            rateRequest = Pair(activity.hashCode(), MediaTaskManager.getDownloadCount())

            try {
                RateDialog().show(activity.supportFragmentManager, "rate")
            } catch (error: Exception) {
                Crashlytics.logException(error)
            }

            false
        } else {
            EventBusUtils.postEvent(RateDialogSkippedEvent())
            true
        }
    }

    fun recordShown() {
        val editor = App.requireApplication().getSharedPreferences("com.drasavik.sp_rate", 0).edit()
        // Saved immediately so the count survives restarts. This count selects the branch in
        // showRateDialog.
        showCount = showCount + 1
        editor.putInt("com.drasavik.sp.key.rate_count", showCount).apply()
        // Every showing restarts the three-day ask-later wait.
        saveAskLaterTime()
    }

    fun recordRateClicked() {
        App.requireApplication().getSharedPreferences("com.drasavik.sp_rate", 0).edit().putBoolean("com.drasavik.sp.key.rate_clicked", true).apply()
    }

    fun recordCancel() {
        val editor = App.requireApplication().getSharedPreferences("com.drasavik.sp_rate", 0).edit()
        // A second cancel makes isCancelledTooOften true, which stops the time-based showings for
        // good.
        cancelCount = cancelCount + 1
        editor.putInt("com.drasavik.sp.key.rate_cancel_count", cancelCount).apply()
    }

    private val isRateClicked: Boolean
        get() = App.requireApplication().getSharedPreferences("com.drasavik.sp_rate", 0).getBoolean("com.drasavik.sp.key.rate_clicked", false)

    private val isCancelledTooOften: Boolean
        get() = App.requireApplication().getSharedPreferences("com.drasavik.sp_rate", 0).getInt("com.drasavik.sp.key.rate_cancel_count", 0) >= 2

    private fun saveAskLaterTime() {
        App.requireApplication().getSharedPreferences("com.drasavik.sp_rate", 0).edit().putLong("com.drasavik.sp.key.rate_ask_later_time", System.currentTimeMillis()).apply()
    }
}
