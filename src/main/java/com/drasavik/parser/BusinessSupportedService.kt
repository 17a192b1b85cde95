/*
 * Router service at /home/business_supported that answers a host's questions about a page URL
 * using the summaries in ResourceDetector, an ordered table of URL patterns mapped to task
 * factories, and the previewers in PreviewManager. showFragment and isSupportedUrl both look up
 * the same summaries map by the exact URL string, so a URL stored under another form counts as
 * having no summary. getPatternHandlers builds a new map with new factory instances on each call.
 * Several other overrides return fixed values such as null, false or true.
 */
package com.drasavik.parser

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.drasavik.lib_parser.router.DiffBusinessService
import java.util.regex.Pattern

@Route(path = "/home/business_supported")
class BusinessSupportedService : DiffBusinessService {
    override fun init(context: Context?) {}

    // Shows the resources detected for the page in a drawer, if there are any.
    override fun showFragment(parent: Fragment, originUrl: String): Boolean {
        // A URL with no summary returns false before any dialog is created.
        val summary = ResourceDetector.summaries[originUrl] ?: return false
        // show returns nothing, so the trailing let turns the call into true once the dialog has
        // been handed to the child fragment manager.
        return PreviewDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable("com.drasavik.extra.previewed", summary)
                putString("com.drasavik.extra.origin_url", originUrl)
            }
        }.show(parent.childFragmentManager, "PreviewedDrawer").let { true }
    }

    // True when no resources were detected for the URL.
    override fun isSupportedUrl(url: String): Boolean {
        // A URL with no summary also gives true; only a non-empty resources list gives false.
        return ResourceDetector.summaries[url]?.resources?.isEmpty() ?: true
    }

    override fun isEnabled(url: String?): Boolean {
        return UrlChecker.isSpecialSite(url)
    }

    // Site URL patterns mapped to the task factories that handle them.
    override fun getPatternHandlers(): Map<Pattern, TaskFactory>? {
        return linkedMapOf(
            Pattern.compile("(.*)?https?://www\\.topbuzz\\.com/.+", Pattern.DOTALL) to BuzzVideoTaskFactory(),
            Pattern.compile("(.*)?https?://share\\.buzzvideo\\.com/.+", Pattern.DOTALL) to BuzzVideoTaskFactory(),
            Pattern.compile("(.*)?https?://va\\.topbuzz\\.com/(s|(al))/.+", Pattern.DOTALL) to BuzzVideoTaskFactory(),
            Pattern.compile("(.*)?https?://(www\\.)?pinterest\\.com/.*", Pattern.DOTALL) to PinterestTaskFactory(),
            Pattern.compile("(.*)?https?://pin\\.it/.*", Pattern.DOTALL) to PinterestTaskFactory(),
            Pattern.compile("(.*)?https?://((www)\\.|(mobile)\\.)?twitter\\.com/.+/status/.+", Pattern.DOTALL) to TwitterTaskFactory(),
            Pattern.compile("(.*)?https?://(.+\\.)?tiktok\\.com/.+", Pattern.DOTALL) to TikTokTaskFactory(),
            Pattern.compile("(.*)?https?://(www\\.)?xnxx\\.com/video-.+", Pattern.DOTALL) to XnxxTaskFactory(),
            Pattern.compile("(.*)?https?://(www\\.)?xvideos\\.com/video.+", Pattern.DOTALL) to XvideosTaskFactory()
        )
    }

    override fun acceptsTaskFactory(taskFactory: TaskFactory): Boolean {
        return true
    }

    // Queues the previewer known for the page, or a new one when the URL is supported.
    override fun enqueuePreviewer(webUrl: String, url: String): Boolean {
        // A previewer already known for the page URL wins, and the Vimeo check on url runs only
        // when none is found.
        val previewer = PreviewManager.resolvePreviewer(webUrl)
        if (previewer != null) {
            PreviewManager.enqueue(previewer)
            return true
        }
        if (VimeoParser.isVimeoUrl(url)) {
            PreviewManager.enqueue(VimeoParser(webUrl, url))
            return true
        }
        // False means neither path queued a previewer.
        return false
    }

    override fun getParams(): MutableMap<String, Any>? {
        return null
    }

    /**
     * Follows getParams, so it is null as well.
     */
    override fun getRemoteConfigDefaults(): Map<String, Any>? = getParams()

    override fun getDrawerAdConfig(): String? = null

    override fun getName(): String? {
        return null
    }

    override fun openPage(page: String?, activity: FragmentActivity): Boolean {
        return false
    }
}
