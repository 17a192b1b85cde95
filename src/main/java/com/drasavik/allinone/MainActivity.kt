/*
 * Hosts a browser tab and a download-history tab behind a bottom navigation bar, and turns links
 * from the launching intent, the clipboard, typed browser input and web parse results into parse
 * or download work. Links are posted as ParseUrlEvent or enqueued on ParserManager, and the
 * history tab is then selected so the user sees the result. EventBus subscribers run on the main
 * thread and answer events from other components with dialogs, tab switches, an interstitial ad or
 * a hidden WebView that extracts page HTML. Registration on EventBus happens in onCreate and is
 * undone in onDestroy, and the url field, the saved tab id and the dialog fields are shared across
 * handlers to suppress repeated prompts.
 */
package com.drasavik.allinone

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.MenuItem
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast
import com.drasavik.parser.AdClosedEvent
import com.drasavik.parser.Analytics
import com.drasavik.parser.App
import com.drasavik.parser.AppConfig
import com.drasavik.parser.BrowserInputUrlEvent
import com.drasavik.parser.DebugLog
import com.drasavik.parser.DownloadFiles
import com.drasavik.parser.MediaEntity
import com.drasavik.parser.ResourceHelper
import com.drasavik.parser.InputUrlEvent
import com.drasavik.parser.InstagramParser
import com.drasavik.parser.MediaTaskManager
import io.reactivex.Observable
import com.drasavik.parser.OpenGraphParser
import com.drasavik.parser.ParseUrlEvent
import com.drasavik.parser.ParserManager
import com.drasavik.parser.PermissionUtils
import com.drasavik.parser.RateManager
import com.drasavik.parser.ResourceDetector
import com.drasavik.parser.ResourceParseState
import com.drasavik.parser.SiteParser
import io.reactivex.schedulers.Schedulers
import com.drasavik.parser.TaskChangedEvent
import com.drasavik.parser.TutorialClickEvent
import com.drasavik.parser.UiExecutor
import com.drasavik.parser.UrlInfo
import com.drasavik.parser.extractUrl
import com.drasavik.parser.UrlWrapper
import com.drasavik.parser.VideoClickedEvent
import com.drasavik.parser.VideoInfo
import com.drasavik.parser.WebEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.drasavik.allinone.guide.MVPTutorialActivity
import com.drasavik.allinone.video.downloader.R
import com.drasavik.lib_base.ad.BannerAdManager
import com.drasavik.lib_base.ad.SplashAdManager
import com.drasavik.lib_base.base.ImmersiveActivity
import com.drasavik.lib_base.base.RemoteConfigManager
import com.drasavik.lib_history.HistoryFragment
import com.drasavik.lib_parser.ui.ResourceWebview
import com.drasavik.lib_service.VDService
import io.github.mthli.Ninja.Activity.BrowserFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/home/main")
class MainActivity : ImmersiveActivity() {

    /**
     * Link from the "com.drasavik.extra.url" intent extra; it is passed to a newly created
     * HistoryFragment, and a clipboard link equal to it is not offered again.
     */
    private var url: String? = null

    /**
     * Last page reported through UrlInfo; it reaches the browser only through the arguments of a
     * newly created BrowserFragment, so an existing browser fragment does not receive it here.
     */
    private var visitedUrl: String? = null

    /**
     * Fragment shown last, passed to replaceFragment and showFragment as the one being switched
     * away from.
     */
    private var currentFragment: Fragment? = null

    private lateinit var interstitialAd: InterstitialAd

    /**
     * Consecutive interstitial load failures; reset to zero whenever an ad loads.
     */
    private var adFailCount = 0

    private var lastBackPressTime: Long = 0

    private lateinit var analytics: FirebaseAnalytics

    private var adDisplayed = false

    /**
     * True between onAttachedToWindow and onDetachedFromWindow, so the delayed clipboard check
     * does nothing once the window is gone.
     */
    private var attached = false

    private val navigationListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        private var selectedFragment: Fragment? = null
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            DebugLog.d("onNavigationItemSelected:${item.itemId}")
            // The chosen tab id is saved before switching so onCreate can restore it on the next
            // launch.
            PreferenceManager.getDefaultSharedPreferences(this@MainActivity).edit().putInt("com.drasavik.sp.key.selected_item", item.itemId).apply()
            when (item.itemId) {
                R.id.navigation_browser -> {
                    // Each tab fragment is looked up by its tag and created only once, with its
                    // arguments; later selections reuse the instance found by tag.
                    selectedFragment = findFragmentByTag("browser")
                    if (selectedFragment == null) {
                        selectedFragment = BrowserFragment()
                        val args = Bundle()
                        args.putString("com.drasavik.extra.visited_url", visitedUrl)
                        selectedFragment!!.arguments = args
                        replaceFragment(R.id.container, selectedFragment!!, "browser", currentFragment)
                    } else {
                        showFragment(selectedFragment!!, currentFragment)
                    }
                }
                R.id.navigation_history -> {
                    selectedFragment = findFragmentByTag("history")
                    if (selectedFragment == null) {
                        selectedFragment = HistoryFragment()
                        val args = Bundle()
                        args.putString("com.drasavik.extra.url", url)
                        selectedFragment!!.arguments = args
                        replaceFragment(R.id.container, selectedFragment!!, "history", currentFragment)
                    } else {
                        showFragment(selectedFragment!!, currentFragment)
                    }
                    // The rate prompt is offered only on the history tab and only while
                    // adDisplayed is false.
                    if (!adDisplayed) {
                        RateManager.showRateDialog(this@MainActivity)
                    }
                }
            }
            // For an item id other than the two handled, selectedFragment keeps its previous
            // value, so currentFragment is unchanged.
            currentFragment = selectedFragment
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        requestStoragePermissions()
        analytics = FirebaseAnalytics.getInstance(this)
        MobileAds.initialize(this, AppConfig.adMobAppId)
        BannerAdManager.loadBanners(AppConfig.historyBannerAdUnitId, AppConfig.tutorialBannerAdUnitId, AppConfig.browserBannerAdUnitId)
        RemoteConfigManager.fetchRemoteConfig()
        setContentView(R.layout.activity_main)

        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        // The default WebView user agent is cached on first run, so later launches skip building a
        // WebView just to read it.
        val userAgent = sp.getString("com.drasavik.sp.key.ua", "")
        if (TextUtils.isEmpty(userAgent)) {
            val webSettings = WebView(this).settings
            val ua = webSettings.userAgentString
            sp.edit().putString("com.drasavik.sp.key.ua", ua).apply()
        }
        // The layout must already be set here because the navigation view is looked up next.
        url = intent.getStringExtra("com.drasavik.extra.url")
        val navigation = findViewById<BottomNavigationView>(R.id.navigation)
        navigation.setOnNavigationItemSelectedListener(navigationListener)
        var selectedItem = sp.getInt("com.drasavik.sp.key.selected_item", R.id.navigation_browser)
        // A link in the launching intent overrides the saved tab and opens history, where its
        // parse appears.
        if (url != null) {
            EventBus.getDefault().post(ParseUrlEvent(url!!))
            selectedItem = R.id.navigation_history
        }
        // Any saved id that is not one of the two tabs falls back to the browser tab.
        if (selectedItem != R.id.navigation_history && selectedItem != R.id.navigation_browser) {
            selectedItem = R.id.navigation_browser
        }
        // Setting the selected item runs navigationListener, which creates or shows the fragment
        // for that tab.
        navigation.selectedItemId = selectedItem
        DebugLog.d("selectedItem:$selectedItem")
        setupInterstitialAd()
        startService(Intent(this, VDService::class.java))


        SplashAdManager.preloadSplashAd()
    }

    private fun setupInterstitialAd() {
        interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = AppConfig.interstitialAdUnitId
        interstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                DebugLog.e("onAdLoaded")
                adFailCount = 0
            }

            override fun onAdClicked() {
                super.onAdClicked()
                Analytics.logEvent("ad_video_clicked")
            }

            override fun onAdFailedToLoad(i: Int) {
                DebugLog.e("onAdFailedToLoad$i")
                // The post-increment compares the old count: failures with counts 0, 1 and 2
                // retry, so after the first failure up to three retries are made, and the fourth
                // consecutive failure stops reloading until a later load succeeds.
                if (adFailCount++ < 3) {
                    interstitialAd.loadAd(AdRequest.Builder().build())
                }
            }

            override fun onAdClosed() {
                // A new ad is requested right after one closes so that the next video click can
                // show one.
                interstitialAd.loadAd(AdRequest.Builder().build())
                DebugLog.e("onAdClosed")
                EventBus.getDefault().post(AdClosedEvent())
            }
        }
        interstitialAd.loadAd(AdRequest.Builder().build())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The field is overwritten even when the new intent has no link, so a clipboard link equal
        // to the earlier one is offered again afterwards.
        url = intent.getStringExtra("com.drasavik.extra.url")
        if (url != null) {
            EventBus.getDefault().post(ParseUrlEvent(url!!))
            val navigation = findViewById<BottomNavigationView>(R.id.navigation)
            if (navigation != null) {
                navigation.selectedItemId = R.id.navigation_history
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }

    private fun requestStoragePermissions() {
        if (!PermissionUtils.checkPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"), 0)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true

        // Offer to download a supported link found on the clipboard
        Handler().postDelayed(object : Runnable {

            override fun run() {
                try {
                    if (!attached) {
                        return
                    }

                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val text = clipboard.text
                    if (TextUtils.isEmpty(text)) {
                        return
                    }
                    val content = text.toString()
                    val extractUrl = extractUrl(content)
                    // Nothing is offered for an unsupported link, for one that already has a
                    // download task or parsed entities, or for the link the activity was opened
                    // with.
                    if (ParserManager.supports(extractUrl)) {
                        if (MediaTaskManager.getMediaByUrl().containsKey(extractUrl)) {
                            return
                        }

                        if (ParserManager.getEntitiesByUrl().containsKey(extractUrl)) {
                            return
                        }
                        if (extractUrl == url) {
                            return
                        }
                        AlertDialog.Builder(this@MainActivity)
                                .setTitle(R.string.detected_url2)
                                .setMessage(content)
                                .setPositiveButton("YES") { _, _ ->
                                    val parser = ParserManager.findParser(extractUrl)
                                    if (parser != null) {
                                        val parseState = ResourceParseState()
                                        parseState.timestamp = System.currentTimeMillis()
                                        parseState.source = parser.subfolder
                                        parseState.sourceColor = ResourceHelper.getColor(this@MainActivity, parser.colorRes)
                                        parseState.url = content
                                        ParserManager.enqueue(parser, parseState)
                                        val navigation = findViewById<BottomNavigationView>(R.id.navigation)
                                        navigation.selectedItemId = R.id.navigation_history
                                    }
                                }
                                .setNegativeButton("NO") { _, _ -> }
                                .show()
                    }
                } catch (e: Exception) {
                    // Clipboard and dialog failures are reported to Crashlytics instead of
                    // crashing the activity.
                    Crashlytics.logException(e)
                }

            }
        }, 500)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebMediaParsed(event: VideoInfo) {
        // Non-cancelable, so the user must pick Download, Cancel or Watch.
        AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(getString(R.string.title_alert_video_download))
                .setPositiveButton("Download") { _, _ ->
                    Observable.create { emitter ->
                        val item = toDownloadItem(event)
                        // "ins" is prepared by InstagramParser and "fb" by OpenGraphParser; any
                        // other website leaves the lambda early, so nothing is saved, no toast
                        // appears and nothing is emitted.
                        val downloadTask = if ("ins" == event.website) {
                            InstagramParser(item.downloadUrl!!).prepareResource(item)
                        } else if ("fb" == event.website) {
                            OpenGraphParser(item.downloadUrl!!).prepareResource(item)
                        } else {
                            return@create
                        }
                        // This runs on the io scheduler, so the toast is handed to UiExecutor
                        // rather than shown from this thread.
                        ParserManager.saveMedia(downloadTask)
                        UiExecutor.post(object :Runnable{
                            override fun run() {
                                Toast.makeText(this@MainActivity,R.string.start_download, Toast.LENGTH_SHORT).show()
                            }
                        })
                        EventBus.getDefault().post(TaskChangedEvent())
                        emitter.onNext(0)
                    }.subscribeOn(Schedulers.io()).subscribe()
                }
                .setNegativeButton("Cancel") { dialog, _ ->
                    dialog.dismiss()
                }
                .setNeutralButton("Watch") { _, _ ->
                    EventBus.getDefault().post(UrlWrapper(event.url))
                }
                .show()
    }

    /**
     * The result carries event.url in downloadUrl, which the parsers above receive as their input.
     */
    private fun toDownloadItem(event: VideoInfo): MediaEntity {
        val item = MediaEntity()
        item.downloadUrl = event.url
        item.title = event.title
        item.thumbnail = event.description
        item.sourceUrl = event.duration.toString()
        return item
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVisitWebSite(event: UrlInfo) {
        // Switching to the browser tab happens on every UrlInfo; the tip below only when
        // event.flag is set.
        visitedUrl = event.url
        val navigation = findViewById<BottomNavigationView>(R.id.navigation)
        if (navigation != null) {
            navigation.selectedItemId = R.id.navigation_browser
        }

        if (event.flag) {
            val bundle = Bundle()
            bundle.putString("parse_show_tip", "parse_show_tip")
            FirebaseAnalytics.getInstance(App.requireApplication()).logEvent("facebook_parse", bundle)

            // The tipDialog field keeps a second tip from stacking on an open one; OK and cancel
            // both clear it, and an empty title shows no tip.
            if (tipDialog == null && !TextUtils.isEmpty(event.title)) {
                // "Pinterest" gets the download_from_web text; every other title gets
                // must_login_facebook.
                val tip = if ("Pinterest" == event.title) getString(R.string.download_from_web, event.title, event.title) else getString(R.string.must_login_facebook, event.title, event.title)
                tipDialog = AlertDialog.Builder(this@MainActivity)
                        .setTitle(getString(R.string.tips))
                        .setCancelable(false)
                        .setMessage(tip)
                        .setPositiveButton("OK") { _, _ -> tipDialog = null }
                        .setOnCancelListener { tipDialog = null }
                        .show()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClicked(event: VideoClickedEvent) {
        // Nothing happens if no ad is loaded yet; this handler does not request one.
        if (interstitialAd.isLoaded) {
            interstitialAd.show()
            Analytics.logEvent("ad_video_show")
        }
    }

    /**
     * Open "detected URL" dialog, or null; the Download and NO buttons and the cancel listener all
     * reset it so a later link can prompt again.
     */
    private var urlDialog: Dialog? = null

    /**
     * Open login or download tip from onVisitWebSite, or null while none is shown.
     */
    private var tipDialog: Dialog? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUrlInput(event: InputUrlEvent) {
        try {
            val url = event.url
            if (TextUtils.isEmpty(url)) {
                return
            }
            // A second supported link arriving while the dialog is open is not prompted for.
            if (urlDialog == null && ParserManager.supports(url)) {
                urlDialog = AlertDialog.Builder(this@MainActivity)
                        .setTitle(R.string.detected_url3)
                        .setMessage(url)
                        .setPositiveButton("Download") { dlg, _ ->
                            val resourceParser: SiteParser? = ParserManager.findParser(url)
                            if (resourceParser != null) {
                                val parseState = ResourceParseState()
                                parseState.timestamp = System.currentTimeMillis()
                                parseState.source = resourceParser.subfolder
                                parseState.sourceColor = ResourceHelper.getColor(this@MainActivity, resourceParser.colorRes)
                                parseState.url = url
                                ParserManager.enqueue(resourceParser, parseState)
                                val navigation = findViewById<BottomNavigationView>(R.id.navigation)
                                navigation.selectedItemId = R.id.navigation_history
                            }
                            urlDialog = null
                        }
                        .setNegativeButton("NO") { _, _ ->
                            urlDialog = null
                        }
                        .setOnCancelListener {
                            urlDialog = null
                        }
                        .show()
            }
            // The input is forwarded to the browser whether or not it is supported or a dialog was
            // shown; only an empty url returns early.
            EventBus.getDefault().post(BrowserInputUrlEvent(event.url))
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadInWebView(event: WebEvent) {
        val webView = ResourceWebview(this)
        val container = findViewById<FrameLayout>(R.id.container)
        // The WebView is added to the container at 1 by 1 pixel, so it loads the page without
        // taking visible space.
        container.addView(webView, 1, 1)
        // Page scripts reach JsBridge under the name "java_obj", which is how event.js can return
        // the HTML.
        webView.addJavascriptInterface(JsBridge(event), "java_obj")
        webView.loadUrl(event.url)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs event.js once the page has finished. Once the script has run, and so has
                // handed the HTML to JsBridge, the view is removed and destroyed, and failures
                // during removal are ignored.
                view?.evaluateJavascript(event.js) {
                    try {
                        val container = findViewById<FrameLayout>(R.id.container)
                        container.removeView(view)
                        view?.destroy()
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
    }

    class JsBridge(private val event: WebEvent) {
        @JavascriptInterface
        fun showSource(html: String) {
            // Called from the WebView's JavaScript bridge thread; content is set under event.lock
            // before signalAll, so any thread awaiting event.condition wakes and reads the HTML.
            val lock = event.lock
            lock.lock()
            try {
                event.content = html
                event.condition.signalAll()
            } finally {
                lock.unlock()
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartActivity(event: TutorialClickEvent) {
        // Example: "TikTok" gets the literal hint "Copy Link", while a name such as "Vimeo" gets
        // the copy_link string and, below, the Facebook slide.
        val hint: String = if ("BuzzVideo" == event.name) {
            "Share link"
        } else if ("TikTok" == event.name) {
            "Copy Link"
        } else if ("Twitter" == event.name) {
            getString(R.string.copy_link_to_tweet)
        } else {
            getString(R.string.copy_link)
        }
        val intent = Intent(this, MVPTutorialActivity::class.java)
        intent.putExtra("com.drasavik.extra.app", event.name)
        intent.putExtra("com.drasavik.extra.icon", event.icon)
        intent.putExtra("com.drasavik.extra.copy_link", hint)
        intent.putExtra("com.drasavik.extra.app_tutorial", getTutorialSlideRes(event.name))
        startActivity(intent)
    }

    private fun getTutorialSlideRes(name: String): Int {
        // Names outside the six listed fall back to the Facebook slide.
        return when (name) {
            "TikTok" -> R.drawable.tiktok_slide
            "BuzzVideo" -> R.drawable.buzz_slide
            "Facebook" -> R.drawable.facebook_slide
            "Twitter" -> R.drawable.twitter_slide
            "Pinterest" -> R.drawable.pinterest_slide
            "Instagram" -> R.drawable.ig_slide
            else -> R.drawable.facebook_slide
        }
    }

    // Quits only on a second back press within two seconds
    override fun allowsBackPressed(): Boolean {
        val currentTime = System.currentTimeMillis()
        // Example: a press at 10000 ms shows the toast and records the time; a press at 11500 ms
        // is 1500 ms later and quits; a press at 12500 ms instead shows the toast again and
        // restarts the window.
        return if (currentTime - lastBackPressTime < 2000) {
            true
        } else {
            Toast.makeText(this, R.string.toast_double_taps_quit, Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
            false
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs with the register call in onCreate, so no events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        // Shared resource summaries, per-page resources and used download file names are emptied
        // when the activity is destroyed.
        ResourceDetector.summaries.clear()
        ResourceDetector.resourcesByPage.clear()
        DownloadFiles.usedFileNames.clear()
    }
}
