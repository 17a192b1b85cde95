/*
 * Reuses the parent's scraping unchanged and alters only the reported site name and the background
 * color resource.
 */
package com.drasavik.parser

import com.drasavik.allinone.video.downloader.R

class RedTubeParser(webViewUrl: String) : PornHubParser(webViewUrl) {

  override val siteName: String
    get() = "RedTube"

  override val backgroundColor: Int
    get() = R.color.background_redtube

}
