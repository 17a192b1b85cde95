/*
 * Configures a WebView for browsing pages at construction. JavaScript, DOM storage, databases and
 * an app cache in the cache directory are turned on. Pinch zoom works without on-screen controls,
 * and pages load in overview mode with a wide viewport.
 */
package com.drasavik.lib_parser.ui

import android.content.Context
import android.support.v4.view.ViewCompat
import android.webkit.WebSettings
import android.webkit.WebView
import com.drasavik.parser.AppResourceIds

class ResourceWebview(context: Context) : WebView(context) {

    init {
        setAlwaysDrawnWithCacheEnabled(true)
        setAnimationCacheEnabled(true)
        drawingCacheBackgroundColor = 0
        isDrawingCacheEnabled = true
        setWillNotCacheDrawing(false)
        isSaveEnabled = true
        ViewCompat.setBackground(this,null)
        ViewCompat.setBackground(this.rootView,null)

        // Replaces the backgrounds cleared above, so the view draws the white color resource.
        setBackgroundColor(context.resources.getColor(AppResourceIds.Drawables.white))
        isFocusable = true
        isFocusableInTouchMode = true
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        setScrollbarFadingEnabled(true)
        with(settings) {
            allowContentAccess = true
            allowFileAccess = true
            // Local files can be opened, but scripts running from file URLs cannot read other
            // files or other origins.
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            setAppCacheEnabled(true)
            setAppCachePath(context.cacheDir.toString())
            cacheMode = WebSettings.LOAD_DEFAULT
            databaseEnabled = true
            domStorageEnabled = true
            setGeolocationDatabasePath(context.filesDir.toString())
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            defaultTextEncodingName = "UTF-8"
            // Images are neither loaded automatically nor fetched from the network, so pages
            // render without them.
            loadsImagesAutomatically = false
            setLoadWithOverviewMode(true)
            setTextZoom(100)
            setUseWideViewPort(true)
            blockNetworkImage = true
            javaScriptEnabled = true
        }
    }
}
