/*
 * Builds drawer rows from a JSON list supplied by the service behind the ARouter route
 * "/home/business_supported". Each parsed DrawerAdBean becomes one inflated row in the given
 * parent, showing its title with its icon drawn to the left. Tapping a row passes the entry's
 * package name to AppUtils.launchOrOpenMarket.
 */
package com.drasavik.lib_base.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drasavik.parser.App
import com.drasavik.parser.AppConfig
import com.drasavik.parser.AppUtils
import com.drasavik.parser.R
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drasavik.lib_base.router.DiffBusinessServiceBase

object DrawerAdManager {

    fun populateDrawer(inflater : LayoutInflater, parent: ViewGroup) {

        val business = ARouter.getInstance().build("/home/business_supported")
            .navigation() as DiffBusinessServiceBase

        // When the service returns no config, the block is skipped and no rows are added.
        business.getDrawerAdConfig()?.run {
            // The anonymous TypeToken subclass keeps the generic List<DrawerAdBean> type, which
            // Gson needs to build typed elements.
            val type = object : TypeToken<List<DrawerAdBean>>() {
            }.type
            val ads = Gson().fromJson<List<DrawerAdBean>>(business.getDrawerAdConfig(), type)
            ads.forEach {
                // The row is inflated with attachToRoot false, so it gets the parent's layout
                // params, and is then added explicitly.
                val view = inflater.inflate(R.layout.layout_ad_drawer_item, parent, false)
                view.setOnClickListener(DrawerItemClickListener(it, business, inflater,  parent))
                view.findViewById<TextView>(R.id.title).run {
                    text = it.title
                    setCompoundDrawablesWithIntrinsicBounds(resolveResourceId(it.icon), 0, 0,0)
                }
                parent.addView(view)
            }
        }
    }

    class DrawerItemClickListener(private val item: DrawerAdBean, private val base: DiffBusinessServiceBase, private val inflater : LayoutInflater, private val parent: ViewGroup): View.OnClickListener {
        override fun onClick(v: View?) {
            AppUtils.launchOrOpenMarket(this.item.packageName)
        }
    }

    /**
     * Splits the path on dots and uses the second part as the resource type and the third as its
     * name. For example, "R.drawable.icon" becomes getIdentifier("icon", "drawable",
     * AppConfig.applicationId). An unknown name yields 0, which draws no icon. A path with fewer
     * than three parts throws IndexOutOfBoundsException.
     */
    private fun resolveResourceId(resourcePath: String) : Int {
        val comp  = resourcePath.split(".")
        return App.requireApplication().resources.getIdentifier(comp[2], comp[1], AppConfig.applicationId)
    }

}
