package com.drasavik.parser

/**
 * Process-wide mutable settings. App reads debug, and ProcessUtils compares versionName with the
 * process name.
 */
object AppConfig {
    var versionName: String? = null
    var versionCode = 0
    var channel: String? = null
    var debug = false
    var appHost = ""
    var apiHost = ""
    var adHost = ""
    var analyticsKey = ""
    var userAgent = ""
    var deviceToken = ""
    var region = ""
    var locale = ""
    var buildType = ""
    var sourceTag = ""
    var referrer = ""
    var label = ""
}
