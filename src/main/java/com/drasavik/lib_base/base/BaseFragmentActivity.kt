/*
 * Base activity that wraps common fragment transactions and routes back presses and window focus
 * to its BaseFragment children. onBackPressed asks each added, visible BaseFragment in list order
 * and stops at the first that returns true. Only if none does and allowsBackPressed permits does
 * the normal back behaviour run. onWindowFocusChanged forwards focus to every added BaseFragment,
 * which passes it to its own children. The resumed flag is set true in onResume and false in
 * onPause.
 */
package com.drasavik.lib_base.base

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent

@SuppressLint("Registered")
open class BaseFragmentActivity : AppCompatActivity() {

    private var resumed = false

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    protected fun findFragmentByTag(tag: String): Fragment? {
        return supportFragmentManager.findFragmentByTag(tag)
    }

    protected fun addFragment(containerViewId: Int, fragment: Fragment, tag: String?) {
        val ft = supportFragmentManager.beginTransaction()
        ft.add(containerViewId, fragment, tag)
        ft.commit()
    }

    // adds the new fragment on top and hides the old one
    protected fun replaceFragment(containerViewId: Int, fragment: Fragment, tag: String?,
                                  oldFragment: Fragment?) {
        val ft = supportFragmentManager.beginTransaction()
        if (oldFragment != null) {
            ft.hide(oldFragment)
        }

        ft.add(containerViewId, fragment, tag)
        // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing, though
        // the change can be lost on restore. addFragment's plain commit throws
        // IllegalStateException in that state.
        ft.commitAllowingStateLoss()
    }

    protected fun showFragment(fragment: Fragment, oldFragment: Fragment?) {
        val ft = supportFragmentManager.beginTransaction()
        if (oldFragment != null) {
            ft.hide(oldFragment)
        }
        ft.show(fragment)
        ft.commitAllowingStateLoss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        for (i in fragments.indices) {
            val fragment = fragments[i]
            if (fragment is BaseFragment) {
                if (fragment.isAdded && fragment.isVisible &&
                        fragment.handleBackPressed()) {
                    return
                }
            }
        }
        // Subclasses return false from allowsBackPressed to swallow a back press that no fragment
        // handled, keeping the activity open.
        if (allowsBackPressed())
            super.onBackPressed()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val fragments = supportFragmentManager.fragments
        for (i in fragments.indices) {
            val fragment = fragments[i]
            if (fragment is BaseFragment) {
                if (fragment.isAdded) {
                    fragment.dispatchWindowFocusChanged(hasFocus)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    protected open fun allowsBackPressed() = true
}
