package com.drasavik.parser

import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.crashlytics.android.Crashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings

/**
 * The application class.
 */
open class App : Application() {

    companion object {

        /**
         * The app.
         */
        private var sApplication: Application? = null

        /**
         * Retrieves application.
         *
         * @return the application
         */
        @JvmStatic
        fun getApplication(): Application? {
            return sApplication
        }

        /**
         * Throws NullPointerException if called before attachBaseContext has run.
         */
        fun requireApplication(): Application {
            return getApplication()!!
        }
    }

    /**
     * sApplication is set here, before onCreate, so requireApplication already works during
     * onCreate.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        ContextHelper.install(this)
        sApplication = this
    }

    override fun onCreate() {
        super.onCreate()
        // From API 28, processes cannot share a WebView data directory. Every process except the
        // one matching isMainProcess gets a suffix from its process name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!ProcessUtils.isMainProcess()) {
                WebView.setDataDirectorySuffix(ProcessUtils.getProcessName()!!)
            }
        }
        // In debug builds, these run before DebugTools and before Initializer.initAll.
        if (AppConfig.debug) {
            Initializer.initCore()
            Initializer.initExtras()
        }
        if (AppConfig.debug) {
            DebugTools.install(this)
        }
        Initializer.initAll(this)
        // Crash reporting and the Firestore settings are applied only in the process where
        // isMainProcess holds.
        if (ProcessUtils.isMainProcess()) {
            if (AppConfig.debug) {
                CrashReporter.init(this, Crashlytics())
            }
            FirebaseFirestore.getInstance().firestoreSettings = FirebaseFirestoreSettings.Builder()
                .setTimestampsInSnapshotsEnabled(true)
                .build()
        }

        if (AppConfig.debug) {
            Tracker.start(this)
        }
        if (AppConfig.debug) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }

        ThreadPriority.setPriority(
            if (AppConfig.debug) Int.MIN_VALUE else Int.MAX_VALUE
        )
    }

}
