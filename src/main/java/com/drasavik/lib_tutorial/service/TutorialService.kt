/*
 * A provider contract, looked up through ARouter, that builds tutorial views and overlays inside a
 * parent and reports whether the tutorial is enabled and its priority.
 */
package com.drasavik.lib_tutorial.service

import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.template.IProvider

interface TutorialService : IProvider {
    fun createTutorialView(parent: ViewGroup): View

    fun createTutorialOverlay(parent: ViewGroup): View

    fun isTutorialEnabled(): Boolean

    fun getTutorialPriority(): Int
}
