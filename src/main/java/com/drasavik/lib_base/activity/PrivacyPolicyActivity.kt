/*
 * Shows the privacy policy by loading the URL from the privacy_policy_url string into a WebView,
 * with a toolbar whose navigation button closes the screen.
 */
package com.drasavik.lib_base.activity

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.webkit.WebView
import com.drasavik.parser.R
import com.drasavik.lib_base.base.ImmersiveActivity

class PrivacyPolicyActivity : ImmersiveActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        setSupportActionBar(findViewById(R.id.toolbar))
        val actionBar = supportActionBar
        // A safe call is used here, so a missing action bar just skips the up arrow.
        actionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { v -> finish() }
        findViewById<WebView>(R.id.webview).loadUrl(getString(R.string.privacy_policy_url))
    }
}
