/*
 * Keeps one AdView per ad unit id, along with a load status per id, in process-wide maps.
 * loadBanner creates and loads a view and marks it as loading. BannerListener records the outcome
 * and posts BannerLoadedEvent. attachBanner moves an already loaded view into the caller's
 * container, starting a load first when none is running. Both maps are wrapped in
 * Collections.synchronizedMap, so each single get or put is synchronized.
 */
package com.drasavik.lib_base.ad

import android.view.View
import android.view.ViewGroup
import com.drasavik.parser.App
import com.drasavik.parser.AppConfig
import com.drasavik.parser.BannerLoadedEvent
import com.drasavik.parser.R
import com.drasavik.parser.DebugLog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.drasavik.lib_base.base.RemoteConfigManager
import org.greenrobot.eventbus.EventBus
import java.util.Collections
import java.util.LinkedHashMap

object BannerAdManager {
    /**
     * Only views whose load succeeded are stored here. Entries are never removed, so a later
     * failed reload leaves the earlier loaded view in place.
     */
    private val bannerViews = Collections.synchronizedMap(LinkedHashMap<String, AdView>())
    /**
     * Status values set in this object are 1 for loading, 2 for loaded and 3 for failed. A missing
     * entry means no load was started.
     */
    private val bannerStatus = Collections.synchronizedMap(LinkedHashMap<String, Int>())

    fun loadBanners(vararg adIds: String) {
        adIds.forEach {
            loadBanner(
                it
            )
        }
    }

    private fun loadBanner(adId: String) {
        // A fresh AdView is built unless the status is 1, so ids that are loaded or failed are
        // requested again with a new view.
        if (bannerStatus[adId] == null || bannerStatus[adId] != 1) {
            val adView = AdView(App.requireApplication())
            adView.adUnitId = adId
            adView.setBackgroundResource(R.color.white)
            // Only the ad id equal to AppConfig.browserBannerAdUnitId can get the medium rectangle, and
            // only while the remote flag is on.
            if (adId == AppConfig.browserBannerAdUnitId && RemoteConfigManager.isBrowserLargeBannerEnabled()) {
                adView.adSize = AdSize.MEDIUM_RECTANGLE
            } else {
                adView.adSize = AdSize.BANNER
            }
            adView.adListener = BannerListener(adId = adId, adView = adView)
            // Status is set to 1 before loadAd, so repeated calls during the load do not start a
            // second request.
            bannerStatus[adId] = 1
            adView.loadAd(AdRequest.Builder().build())
        }
    }


    fun attachBanner(
        adId: String,
        container: ViewGroup?,
        params: ViewGroup.LayoutParams
    ): View? {
        container ?: return null
        // The tag counts the loads this container has triggered, and a missing tag counts as 0.
        // Values 0, 1 and 2 pass the check below, so a container can start at most three loads; at
        // 3, null is returned.
        val tag = container.getTag(R.id.add_banner_count) ?: 0
        if (tag as Int > 2) {
            // avoid too much banners
            return null
        }
        // When no load is running, one is started and the count grows, and any older cached view
        // is still attached below. While a load is running and nothing is cached, there is nothing
        // to show.
        if (bannerStatus[adId] == null || bannerStatus[adId] != 1) {
            loadBanner(adId)
            container.setTag(R.id.add_banner_count, tag + 1)
        } else if (bannerViews[adId] == null) {
            return null
        }
        val view = bannerViews[adId]
        if (null != view) {
            // A View can have only one parent, so the cached view is taken out of its previous
            // container before addView.
            val parent = view?.parent
            parent?.run {
                (parent as ViewGroup).removeView(view)
            }
            container.addView(view, params)
            return view
        }
        return null
    }

    fun detachBanner(v: View?): Boolean {
        // Returns false when the view is null or not attached; otherwise removes it from its
        // parent.
        val parent = v?.parent ?: return false
        (parent as ViewGroup).removeView(v)
        return true
    }

    class BannerListener(val adId: String, val adView: AdView) : AdListener() {
        override fun onAdFailedToLoad(errorCode: Int) {
            DebugLog.e("banner onAdFailedToLoad errorCode:" + errorCode + " id:" + this.adId)
            // The event is posted on failure as well as on success, so subscribers hear the
            // outcome either way.
            bannerStatus[adId] = 3
            EventBus.getDefault().post(BannerLoadedEvent(this.adId))
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            DebugLog.e("banner onAdLoaded id:" + this.adId)
            // Caching this listener's own AdView is what later lets attachBanner hand it out.
            bannerViews[this.adId] = adView
            bannerStatus[adId] = 2
            EventBus.getDefault().post(BannerLoadedEvent(this.adId))
        }

        override fun onAdClicked() {
            super.onAdClicked()
        }
    }
}
