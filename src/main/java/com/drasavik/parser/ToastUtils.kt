/*
 * Shows a short toast for a string resource, posting it to a main-looper Handler when called from
 * any other thread.
 */
package com.drasavik.parser

import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ToastUtils {

    @JvmStatic
    fun showToast(id: Int) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(App.requireApplication(), id, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(App.requireApplication(), id, Toast.LENGTH_SHORT).show() }
        }
    }
}
