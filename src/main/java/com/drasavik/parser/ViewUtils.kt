/*
 * Static view helpers, also callable from Java through @JvmStatic. Three of them set a view's
 * visibility, one makes a floating action menu close on outside touches, and one shows or hides an
 * icon by the active connection's type.
 */
package com.drasavik.parser

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import com.github.clans.fab.FloatingActionMenu

object ViewUtils {
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        // GONE also frees the view's layout space, while invisible below keeps it.
        view.visibility = View.GONE
    }

    @JvmStatic
    fun invisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    /**
     * The menu closes when the user touches outside it.
     */
    @JvmStatic
    fun setupFloatingMenu(menu: FloatingActionMenu) {
        menu.setClosedOnTouchOutside(true)
    }

    /**
     * The icon shows only while the active network is Wi-Fi.
     */
    @JvmStatic
    fun updateWifiIcon(icon: ImageView) {
        val manager = icon.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network this is null, which hides the icon just as a mobile connection
        // does.
        val network = manager.activeNetworkInfo
        if (network != null && network.type == ConnectivityManager.TYPE_WIFI) show(icon) else hide(icon)
    }
}
