/*
 * Finds the quality, size and checkbox views of one inflated item once, so each bind reuses them;
 * a missing id throws at once.
 */
package com.drasavik.parser

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

class DetectedResourceViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {
    val qualityView: TextView
    val sizeView: TextView
    val checkBox: CheckBox

    init {
        qualityView = v.findViewById<TextView>(R.id.quality)!!
        sizeView = v.findViewById<TextView>(R.id.size)!!
        checkBox = v.findViewById<CheckBox>(R.id.checkbox)!!
    }
}
