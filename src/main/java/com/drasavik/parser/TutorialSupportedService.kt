/*
 * Provides the tutorial view for the router path /home/tutorial_supported: a grid of six supported
 * apps inflated from layouts, three cells per row. Tapping a cell posts a TutorialClickEvent with
 * that app's name and icon on the default EventBus. createTutorialView and createTutorialOverlay
 * both return a newly built view on each call.
 */
package com.drasavik.parser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.drasavik.allinone.video.downloader.R
import com.drasavik.lib_tutorial.service.TutorialService
import org.greenrobot.eventbus.EventBus

@Route(path = "/home/tutorial_supported")
class TutorialSupportedService : TutorialService {
    override fun init(context: Context?) {}

    override fun createTutorialView(container: ViewGroup): View {
        return createTutorialOverlay(container)
    }

    // Builds a grid of the supported apps, three per row.
    override fun createTutorialOverlay(container: ViewGroup): View {
        val context = App.requireApplication()
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // attachToRoot is false, so contentView comes back detached and the caller must add it to
        // container.
        val contentView: View = inflater.inflate(R.layout.layout_tutorial_items, container, false)
        val items: List<TutorialItem> = listOf(
            TutorialItem("Facebook", R.drawable.ic_facebook),
            TutorialItem("Instagram", R.drawable.ic_instagram),
            TutorialItem("TikTok", R.drawable.ic_tiktok),
            TutorialItem("Twitter", R.drawable.ic_twitter),
            TutorialItem("Pinterest", R.drawable.ic_pinterest),
            TutorialItem("BuzzVideo", R.drawable.ic_buzz)
        )
        var lastRow: ViewGroup? = null
        for ((index, item) in items.withIndex()) {
            // A new row starts at indices 0 and 3, so six items fill exactly two rows.
            if (index % 3 == 0) {
                // contentView is cast to ViewGroup here, and Kotlin's smart cast then allows
                // addView on it below.
                lastRow = inflater.inflate(
                    R.layout.layout_supported_apps,
                    contentView as ViewGroup,
                    false
                ) as ViewGroup
                contentView.addView(lastRow)
            }

            // Each cell is inflated against lastRow only for its layout params, then added
            // explicitly.
            val itemObj: View? = inflater.inflate(R.layout.layout_supported_app, lastRow, false)
            itemObj?.findViewById<ImageView>(R.id.supported_app_icon)?.setImageResource(item.icon)
            itemObj?.findViewById<TextView>(R.id.supported_app_name)?.text = item.name
            itemObj?.setVisibility(View.VISIBLE)
            lastRow?.addView(itemObj)
            // The listener captures this iteration's item, so each cell reports its own app.
            itemObj?.setOnClickListener { EventBus.getDefault().post(TutorialClickEvent(item.name, item.icon)) }
        }

        // Add placeholder views to the last row to maintain proper grid layout
        val remainingSlots:Int = items.size % 3
        // With six items remainingSlots is 0 and no filler is added; seven items would give 7 % 3
        // = 1 and add two blank cells.
        if (remainingSlots > 0) {
            for (i in 0 until (3 - remainingSlots)) {
                // Filler cells use the cell layout without setting an icon, name, visibility or
                // click listener.
                val emptySpace: View? = inflater.inflate(R.layout.layout_supported_app, lastRow, false)
                lastRow?.addView(emptySpace)
            }
        }

        return contentView
    }

    override fun isTutorialEnabled(): Boolean {
        return true
    }

    override fun getTutorialPriority(): Int {
        return R.drawable.ic_launcher
    }
}
