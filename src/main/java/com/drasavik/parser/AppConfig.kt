package com.drasavik.parser

/**
 * Process-wide mutable settings. App reads debug, and ProcessUtils compares applicationId with the
 * process name.
 */
object AppConfig {
    var applicationId: String? = null
    var versionCode = 0
    var versionName: String? = null
    var debug = false
    var adMobAppId = ""
    var interstitialAdUnitId = ""
    var splashAdUnitId = ""
    var historyBannerAdUnitId = ""
    var browserBannerAdUnitId = ""
    var tutorialBannerAdUnitId = ""
    var region = ""
    var locale = ""
    var buildType = ""
    var sourceTag = ""
    var referrer = ""
    var label = ""
}
