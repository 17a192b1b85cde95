/*
 * Forwards window focus changes recursively to each added child BaseFragment, and lets subclasses
 * claim a back press by returning true from handleBackPressed, which BaseFragmentActivity asks.
 */
package com.drasavik.lib_base.base

import android.support.v4.app.Fragment

open class BaseFragment : Fragment() {

    open fun dispatchWindowFocusChanged(hasFocus: Boolean) {
        val fragments = childFragmentManager.fragments
        for (i in fragments.indices) {
            val fragment = fragments[i]
            if (fragment is BaseFragment && fragment.isAdded) {
                fragment.dispatchWindowFocusChanged(hasFocus)
            }
        }
    }

    open fun handleBackPressed() = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
