/*
 * Reuses XvideosParser's page scraping unchanged and overrides only the site name and the
 * background color resource.
 */
package com.drasavik.parser

import com.drasavik.allinone.video.downloader.R

class XnxxParser(webViewUrl: String) : XvideosParser(webViewUrl) {

    override val siteName: String = "Xnxx"

    override fun getBackgroundColor(): Int = R.color.background_xnxx
}
