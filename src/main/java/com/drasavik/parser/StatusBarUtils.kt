/*
 * Measures the status bar height and makes status bar icons dark on some brands, choosing the
 * method by Build.BRAND in setStatusBarDarkMode. Meizu and Xiaomi windows are changed through
 * reflection on vendor-only members, and any failure is printed and reported as false. On Oppo and
 * Vivo at API 19 to 22, a colored view of status bar height is added instead. The measured height
 * is cached after the first call.
 */
package com.drasavik.parser

import android.app.Activity
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

object StatusBarUtils {

    private var statusBarHeight = 0


    fun getStatusBarHeight():Int{
        if (statusBarHeight == 0){
            val resources = App.requireApplication().resources
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            statusBarHeight = if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else{
                // Without the system dimen, the height falls back to 24dp on API 23 and later, or
                // 25dp below that, converted to pixels.
                DensityUtils.dpToPx((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 24 else 25).toFloat())
            }
        }
        return statusBarHeight
    }


    fun addStatusBarView(activity: Activity?, color:Int): View? {
        if (activity == null) return null
        val decorView = activity.window.decorView as ViewGroup
        val statusBarView = createStatusBarView(activity, color)
        // Each call adds one more view as the decor view's last child.
        decorView.addView(statusBarView)
        return statusBarView
    }

    fun createStatusBarView(activity:Activity, color:Int): View {
        val view = View(activity)
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight())
        view.setBackgroundColor(color)
        return view
    }

    /**
     * 设置Flyme OS状态栏黑色图标
     */
    fun setMeizuStatusBarDarkIcon(window: Window?, dark: Boolean): Boolean {
        val model = Build.MODEL
        // On a model named m040, the method returns false without changing anything.
        if (window != null && "m040".equals(model,true)) {
            return false
        }
        var result = false
        if (window != null) {
            try {
                val lp = window.attributes
                // These fields exist only in the vendor's build of WindowManager.LayoutParams;
                // elsewhere getDeclaredField throws and the method returns false.
                val darkFlag = WindowManager.LayoutParams::class.java
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java
                        .getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                // dark sets the flag's bit and light clears it, leaving other bits alone: with bit
                // 0b100 and value 0b001, dark gives 0b101 and light gives 0b001.
                if (dark) {
                    value = value or bit
                } else {
                    value = value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // The attributes are assigned back so that the window applies the changed flags.
                window.attributes = lp
                result = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return result
    }

    /**
     * 设置MIUI状态栏黑色图标
     */
    fun setMiuiStatusBarDarkIcon(window: Window?, dark: Boolean): Boolean {
        var result = false
        if (window != null) {
            val clazz = window.javaClass
            try {
                var darkModeFlag = 0
                // This class and its method exist only on MIUI builds; elsewhere Class.forName or
                // getMethod throws and false is returned.
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                darkModeFlag = field.getInt(layoutParams)
                val setExtraFlags = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                if (dark) {                     //状态栏亮色且黑色字体
                    // Both calls pass the flag as the mask in the second argument; the first
                    // argument is the flag to set it, or 0 to clear it.
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag)
                    result = true
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag)//清除黑色字体
                    result = true

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return result
    }

    fun setStatusBarDarkMode(activity: Activity?) {
        if (activity == null) return

        val brand = Build.BRAND
        // 设置状态栏前景色为暗色
        if ("meizu".equals(brand,true)) {
            setMeizuStatusBarDarkIcon(activity.window, true)
        } else if ("xiaomi".equals(brand,true)) {
            setMiuiStatusBarDarkIcon(activity.window, true)
        } else if (("oppo".equals(brand,true) || "vivo".equals(brand,true)) && (Build.VERSION.SDK_INT in Build.VERSION_CODES.KITKAT .. Build.VERSION_CODES.LOLLIPOP_MR1)) {
            // Other brands and versions are left unchanged, and the Boolean results of the calls
            // above are not used.
            addStatusBarView(activity,ContextCompat.getColor(activity,R.color.status_bar_background))
        }
    }
}
