/*
 * Wraps a lambda as a click listener and passes it the clicked view as non-null.
 */
package com.drasavik.player

import android.view.View

internal class ViewClickListener(private val action: (View) -> Unit): View.OnClickListener {
    override fun onClick(v: View?) {
        action(v!!)
    }
}
