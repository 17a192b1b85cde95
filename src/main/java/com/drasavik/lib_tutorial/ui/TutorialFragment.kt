/*
 * Shows a per-app guide screen built from the fragment arguments (app name, copy-link label, icon
 * and tutorial image) and lets the user paste or type a URL to submit. A submitted URL is trimmed,
 * written to a Firestore collection when it starts with "http", matched to a parser by
 * ParserManager, queued as a ResourceParseState and handed to the main route; a URL no parser
 * matches gets a dialog instead. TutorialService decides whether the toolbar is an up button with
 * the drawer locked or drives a side drawer. Between onCreateView and onDestroyView the fragment
 * is on EventBus, which lets it re-attach the banner and close the drawer on request.
 */
package com.drasavik.lib_tutorial.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputEditText
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.Toolbar
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drasavik.parser.App
import com.drasavik.parser.AppConfig
import com.drasavik.parser.BannerLoadedEvent
import com.drasavik.parser.DrawerSelectedEvent
import com.drasavik.parser.ParserManager
import com.drasavik.parser.ResourceHelper
import com.drasavik.parser.ResourceIds
import com.drasavik.parser.ResourceParseState
import com.drasavik.parser.ViewUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.crashlytics.android.Crashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.drasavik.lib_base.ad.BannerAdManager
import com.drasavik.lib_base.base.BaseFragment
import com.drasavik.lib_base.base.RemoteConfigManager
import com.drasavik.lib_tutorial.service.TutorialService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TutorialFragment : BaseFragment() {

    /**
     * Resolved from the application's resources when the fragment is constructed, so it does not
     * depend on the fragment being attached.
     */
    private val openAppFormat: String = App.requireApplication().resources.getString(ResourceIds.Strings.open_facebook_app_click_copy_link)
    /**
     * The banner attached to the root layout, or null when none is attached; onBannerLoaded only
     * attaches a banner while this is null.
     */
    private var bannerView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration here pairs with the unregister in onDestroyView, so the subscriber methods
        // only run while a view exists.
        EventBus.getDefault().register(this)
        return inflater.inflate(ResourceIds.Layouts.fragment_tutorial_container, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // toolbar
        view!!.findViewById<Toolbar>(ResourceIds.Ids.toolbar).title = arguments!!.getString("com.drasavik.extra.app") + " " +
                getString(ResourceIds.Strings.downloader)
        // The service is looked up by its route path and cast, and its answer picks one of the two
        // toolbar setups below.
        val tutorialService = ARouter.getInstance().build("/home/tutorial_supported").navigation() as TutorialService

        if (tutorialService.isTutorialEnabled()) {
            (activity as AppCompatActivity).setSupportActionBar(view!!.findViewById(ResourceIds.Ids.toolbar))
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // With the toolbar as the support action bar, its navigation icon finishes the whole
            // activity instead of opening a drawer.
            view!!.findViewById<Toolbar>(ResourceIds.Ids.toolbar).setNavigationOnClickListener { activity!!.finish() }
            // The drawer cannot be swiped open in this mode, so handleBackPressed and
            // onCloseDrawer find it closed and do nothing.
            view!!.findViewById<DrawerLayout>(ResourceIds.Ids.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            // side menu
            val drawerToggle = ActionBarDrawerToggle(
                    activity, view!!.findViewById(ResourceIds.Ids.drawer_layout), view!!.findViewById(ResourceIds.Ids.toolbar),
                    ResourceIds.Strings.navigation_drawer_open, ResourceIds.Strings.navigation_drawer_close)
            view!!.findViewById<DrawerLayout>(ResourceIds.Ids.drawer_layout).addDrawerListener(drawerToggle)
            // Syncs the toggle icon with the drawer's current open or closed state once the
            // listener is in place.
            drawerToggle.syncState()
        }

        // first, how to configure tutorial
        val copyLinkLabel = arguments!!.getString("com.drasavik.extra.copy_link")
        // The format takes two arguments: the app name first, then the copy-link label.
        val guideText = String.format(openAppFormat, arguments!!.getString("com.drasavik.extra.app"), copyLinkLabel)

        // The label must appear in the formatted text, or indexOf returns -1 and setSpan throws.
        // The red span is end-exclusive: a 15-character label at index 20 colours characters 20 to
        // 34.
        val indexStart = guideText.indexOf(copyLinkLabel)
        val styledText = SpannableString(guideText)
        styledText.setSpan(ForegroundColorSpan(Color.RED), indexStart, indexStart + copyLinkLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        view!!.findViewById<TextView>(ResourceIds.Ids.guide_1).text = styledText
        view!!.findViewById<ImageView>(ResourceIds.Ids.guide_image_0).setImageResource(arguments!!.getInt("com.drasavik.extra.icon"))
        // Kept in a local so the crash report below can name which image resource failed.
        val tutorialRes = arguments!!.getInt("com.drasavik.extra.app_tutorial")
        view!!.findViewById<ImageView>(ResourceIds.Ids.guide_image_1).setImageResource(tutorialRes)
        // Sizing needs the ImageView's laid-out width, which is only known after layout, so the
        // work waits for a global layout pass.
        view!!.findViewById<ImageView>(ResourceIds.Ids.guide_image_1).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so the height is set once and the layout
                // change it causes does not trigger it again.
                view!!.findViewById<ImageView>(ResourceIds.Ids.guide_image_1).viewTreeObserver.removeOnGlobalLayoutListener(this)
                try {
                    // The cast throws if the drawable is not a BitmapDrawable; the catch below
                    // reports that along with the resource id.
                    val bitmap = (view!!.findViewById<ImageView>(ResourceIds.Ids.guide_image_1).drawable as BitmapDrawable).bitmap
                    val ratio = bitmap.height.toDouble() / bitmap.width
                    val layoutParams = view!!.findViewById<ImageView>(ResourceIds.Ids.guide_image_1).layoutParams
                    // The height keeps the bitmap's aspect ratio at the view's width: a 1080x1920
                    // bitmap gives ratio 1.777..., so a 720-pixel-wide view becomes 1280 pixels
                    // tall.
                    layoutParams.height = (view!!.findViewById<ImageView>(ResourceIds.Ids.guide_image_1).width * ratio).toInt()
                    view!!.findViewById<ImageView>(ResourceIds.Ids.guide_image_1).layoutParams = layoutParams
                } catch (e: Exception) {
                    e.printStackTrace()
                    Crashlytics.logException(Exception("res:$tutorialRes", e))
                }
            }
        })

        // The remote flag picks one layout: a single button that pastes and submits at once, or
        // the text field with separate paste and check buttons.
        if (RemoteConfigManager.isTutorialButtonLarger()) {
            ViewUtils.show(view!!.findViewById<AppCompatButton>(ResourceIds.Ids.parse_download))
            ViewUtils.hide(view!!.findViewById<LinearLayout>(ResourceIds.Ids.check_url_container))
        } else {
            ViewUtils.hide(view!!.findViewById<AppCompatButton>(ResourceIds.Ids.parse_download))
            ViewUtils.show(view!!.findViewById<LinearLayout>(ResourceIds.Ids.check_url_container))
        }

        // The clicked button is passed on as the anchor for the Snackbar shown on empty input.
        view!!.findViewById<AppCompatButton>(ResourceIds.Ids.check_url).setOnClickListener { view -> submitUrl(view) }
        view!!.findViewById<AppCompatButton>(ResourceIds.Ids.paste_url).setOnClickListener {
            // paste from clipboard
            var clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Reading the clipboard sits in a try so any exception is reported instead of crashing
            // the click.
            try {
                val clip = clipboard.text
                // An empty or missing clip leaves the field's current text untouched.
                if (clip != null && clip.isNotEmpty()) {
                    view!!.findViewById<TextInputEditText>(ResourceIds.Ids.content_url).setText(clip)
                    // Puts the cursor after the pasted text.
                    view!!.findViewById<TextInputEditText>(ResourceIds.Ids.content_url).setSelection(clip.length)
                }
            } catch (e: Exception) {
                // report the error
                Crashlytics.logException(e)
            }
        }
        view!!.findViewById<AppCompatButton>(ResourceIds.Ids.parse_download).setOnClickListener {
            // paste from clipboard
            val clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            try {
                val clip = clipboard.text
                if (clip != null && clip.isNotEmpty()) {
                    view!!.findViewById<TextInputEditText>(ResourceIds.Ids.content_url).setText(clip)
                    view!!.findViewById<TextInputEditText>(ResourceIds.Ids.content_url).setSelection(clip.length)
                }

                // Submits whatever is in the field even when the clipboard was empty, so an empty
                // field ends in the "url empty" Snackbar; exceptions from submitUrl are also
                // caught and reported here.
                submitUrl(it)
            } catch (e: Exception) {
                // report the error
                Crashlytics.logException(e)
            }
        }

        // First banner attempt; onBannerLoaded tries again later if bannerView is still null.
        addBannerAd()
    }

    private fun addBannerAd() {
        // ad
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        // The banner is added to the root layout, full width with its natural height and centred
        // horizontally.
        bannerView = BannerAdManager.attachBanner(
                AppConfig.tutorialBannerAdUnitId,
                view!!.findViewById<LinearLayout>(ResourceIds.Ids.root),
                layoutParams)
    }

    /**
     * The view parameter is only the Snackbar anchor; the URL itself is read from the content_url
     * field of the fragment's own view.
     */
    private fun submitUrl(view: View) {
        val urlEditText = this.view!!.findViewById<TextInputEditText>(ResourceIds.Ids.content_url)
        val url = urlEditText.text.toString()
        // Surrounding whitespace is removed before checking, logging, parser lookup and
        // navigation, which all use the trimmed value.
        val trimmedUrl = url.trim()

        // A blank or whitespace-only entry shows the Snackbar and stops before any logging or
        // parsing.
        if (TextUtils.isEmpty(trimmedUrl)) {
            Snackbar.make(view, ResourceIds.Strings.url_empty, Snackbar.LENGTH_SHORT).show()
            return
        } else {
            if (trimmedUrl.startsWith("http") && !trimmedUrl.startsWith("youtu")) {
                // record the url in Firestore
                val firestore = FirebaseFirestore.getInstance()
                val data = HashMap<String, Any>()
                data["url"] = trimmedUrl
                data["timestamp"] = System.currentTimeMillis()
                // The collection name is split by version and build type: version code 42 gives
                // "42_AddUrl" in release and "42_AddUrl_dev" in debug.
                val path = AppConfig.versionCode.toString() + "_AddUrl" + if (AppConfig.debug) "_dev" else ""
                // The write runs in the background and its listeners ignore the result, so parsing
                // goes on whether or not it succeeds.
                firestore.collection(path)
                        .add(data)
                        .addOnSuccessListener(UrlSavedSuccessListener)
                        .addOnFailureListener(UrlSavedFailureListener)
            }
        }
        // A null parser means no parser handles this URL.
        val parser = ParserManager.findParser(trimmedUrl)
        if (parser != null) {
            // The state records when and where the request came from, the parser's subfolder and
            // resolved colour, and the URL before it is queued.
            val state = ResourceParseState()
            state.timestamp = System.currentTimeMillis()
            state.source = parser.subfolder
            state.sourceColor = ResourceHelper.getColor(activity!!, parser.colorRes)
            state.url = trimmedUrl
            ParserManager.enqueue(parser, state)

            // The main screen opens with the URL as an extra; FLAG_ACTIVITY_NEW_TASK is added to
            // the navigation.
            ARouter.getInstance().build("/home/main")
                    .withString("com.drasavik.extra.url", trimmedUrl).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
        } else {
            // the url is not supported
            AlertDialog.Builder(activity!!)
                    .setTitle(getString(ResourceIds.Strings.tips))
                    .setMessage(getString(ResourceIds.Strings.url_is_not_supported))
                    .setPositiveButton(getString(ResourceIds.Strings.i_know), DismissDialogListener)
                    .show()
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)

        // The banner is detached and the reference cleared before super.onDestroyView, so a later
        // view starts without a banner and onBannerLoaded can attach a new one.
        BannerAdManager.detachBanner(bannerView)
        bannerView = null
        super.onDestroyView()
    }

    /**
     * Returns true only when it closed an open start drawer, so the caller handles back itself in
     * every other case.
     */
    override fun handleBackPressed(): Boolean {
        if (view?.findViewById<DrawerLayout>(ResourceIds.Ids.drawer_layout) != null
                && view!!.findViewById<DrawerLayout>(ResourceIds.Ids.drawer_layout).isDrawerOpen(Gravity.START)) {
            view!!.findViewById<DrawerLayout>(ResourceIds.Ids.drawer_layout).closeDrawer(Gravity.START, true)
            return true
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBannerLoaded(event: BannerLoadedEvent) {
        // Ignores banners for other ad units, events that arrive while the fragment is detached,
        // and cases where a banner is already attached.
        if (isAdded && bannerView == null && event.id == AppConfig.tutorialBannerAdUnitId) {
            addBannerAd()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseDrawer(event: DrawerSelectedEvent) {
        // Skips the request when the fragment is detached, has no drawer, or the drawer is already
        // closed; event.animate decides whether closing is animated.
        if (isAdded && view?.findViewById<DrawerLayout>(ResourceIds.Ids.drawer_layout) != null
                && view!!.findViewById<DrawerLayout>(ResourceIds.Ids.drawer_layout).isDrawerOpen(Gravity.START)) {
            view!!.findViewById<DrawerLayout>(ResourceIds.Ids.drawer_layout).closeDrawer(Gravity.START, event.animate)
        }
    }
}
