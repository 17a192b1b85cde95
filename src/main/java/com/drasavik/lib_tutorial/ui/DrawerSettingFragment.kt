/*
 * A drawer fragment whose root view must be a NavigationView. Once the view exists, the fragment
 * fills the header's ad container and handles the rate, share and feedback items. Every selection,
 * whether recognized or not, then posts DrawerSelectedEvent(true) and returns true, which shows
 * the item as selected.
 */
package com.drasavik.lib_tutorial.ui

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drasavik.parser.DrawerSelectedEvent
import com.drasavik.parser.EventBusUtils
import com.drasavik.parser.RateManager
import com.drasavik.parser.ResourceIds
import com.drasavik.lib_base.ad.DrawerAdManager
import com.drasavik.lib_base.activity.FeedBackActivity
import com.drasavik.lib_base.base.BaseFragment

class DrawerSettingFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(ResourceIds.Layouts.fragment_drawer_setting, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Header index 0 must contain ad_container, and the root must be a NavigationView;
        // otherwise the casts throw ClassCastException.
        DrawerAdManager.populateDrawer(layoutInflater,
            (view!! as NavigationView).getHeaderView(0)
                .findViewById<View>(ResourceIds.Ids.ad_container) as ViewGroup)

        (view!! as NavigationView).setNavigationItemSelectedListener { item ->
            when (item.itemId) {
                ResourceIds.Ids.rate -> {
                    RateManager.showRateDialog(activity as AppCompatActivity,
                        true)
                }
                ResourceIds.Ids.share -> {
                    // Shares a store link built from the host activity's package name as plain
                    // text, offered through a chooser titled share_title.
                    Intent().also {
                        it.action = Intent.ACTION_SEND
                        it.putExtra(Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id=${activity!!.packageName}")
                        it.type = "text/plain"
                        startActivity(Intent.createChooser(it,
                            getString(ResourceIds.Strings.share_title)))
                    }
                }
                ResourceIds.Ids.feedback -> {
                    Intent(activity, FeedBackActivity::class.java).also {
                        startActivity(it)
                    }
                }
            }
            // Posted after every item, including IDs not matched above.
            EventBusUtils.postEvent(DrawerSelectedEvent(true))
            true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
