/*
 * Receives text shared from another app and queues a parse for it when a parser supports it. It
 * then forwards the text to the main screen and closes.
 */
package com.drasavik.lib_parser.share

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.drasavik.parser.Analytics
import com.drasavik.parser.App
import com.drasavik.parser.ResourceHelper
import com.drasavik.parser.ParserManager
import com.drasavik.parser.ResourceParseState
import com.alibaba.android.arouter.launcher.ARouter
import com.drasavik.lib_base.base.BaseFragmentActivity

class ShareActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = getIntent()
        if (null != intent && TextUtils.equals(Intent.ACTION_SEND, intent.getAction()) && TextUtils.equals("text/plain", intent.getType())) {
            val url = intent.getStringExtra(Intent.EXTRA_TEXT)
            // Only the parse depends on this check; empty or unsupported text still reaches the
            // main screen below.
            if (!TextUtils.isEmpty(url) && ParserManager.supports(url)) {
                val parser = ParserManager.findParser(url)
                if (parser != null) {
                    val state = ResourceParseState()
                    state.timestamp = System.currentTimeMillis()
                    state.source = parser.subfolder
                    state.sourceColor = ResourceHelper.getColor(App.requireApplication(), parser.colorRes)
                    state.url = url
                    ParserManager.enqueue(parser, state)
                    Analytics.logEvent("url_by_share")
                }
            }
            // Routing failures are swallowed so the activity still finishes.
            try {
                ARouter.getInstance().build("/home/main")
                        .withString("com.drasavik.extra.url", url)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
            } catch (e: Exception) {
            }

        }
        // Reached on every path, including intents that are not plain-text sends, so this activity
        // does not stay open after onCreate.
        finish()
    }
}
