/*
 * Hosts a TutorialFragment in the container layout and hands it the launching intent's extras as
 * its arguments.
 */
package com.drasavik.allinone.guide

import android.os.Bundle
import com.drasavik.allinone.video.downloader.R
import com.drasavik.lib_base.base.ImmersiveActivity
import com.drasavik.lib_tutorial.ui.TutorialFragment

class MVPTutorialActivity : ImmersiveActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial_container)
        // savedInstanceState is non-null only when the activity is recreated, so the fragment is
        // added just once.
        if (savedInstanceState == null) {
            val fragment = TutorialFragment()
            fragment.arguments = intent.extras
            addFragment(R.id.container, fragment, "tutorial")
        }
    }
}
