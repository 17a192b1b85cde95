/*
 * Checks whether another app is installed, starts it through its launcher intent, or opens its
 * store page; launchOrOpenMarket picks launching or the store from the install check.
 */
package com.drasavik.parser

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri

object AppUtils {
    @JvmStatic
    fun isPackageInstalled(packageName: String): Boolean {
        var pInfo: PackageInfo?
        try {
            // getPackageInfo throws for a package that is not installed or not visible to this
            // app, and the catch turns that into false.
            pInfo = App.requireApplication().packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS)
        } catch (e: Exception) {
            pInfo = null
        }

        return pInfo != null
    }

    @JvmStatic
    fun launchApp(appPackage: String) {
        val intent = App.requireApplication().packageManager.getLaunchIntentForPackage(appPackage)
        // A package with no launcher activity gives a null intent, and the call then does nothing.
        if (intent != null) {
            // NEW_TASK is required because the activity is started from the application context,
            // not from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            App.requireApplication().startActivity(intent)
        }
    }

    @JvmStatic
    fun openMarket(appPackageName: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            App.requireApplication().startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            // Reached only when no app handles the market scheme; an exception from this web
            // fallback goes to the caller.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            App.requireApplication().startActivity(intent)
        }

    }

    @JvmStatic
    fun launchOrOpenMarket(appPackageName: String) {
        if (isPackageInstalled(appPackageName)) {
            launchApp(appPackageName)
        } else {
            openMarket(appPackageName)
        }
    }
}// 不允许在外部实例化该类
