/*
 * Shows resources in a RecyclerView, largest sizeLong first, and keeps the user's picks in
 * selected. onBindViewHolder fills each holder from detectedResources and ties its checkbox to
 * selected. With one item, the checkbox is hidden and that item is the only selection.
 * setDetectedResources and the constructor both sort the list they are given.
 */
package com.drasavik.parser

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

class DetectedResourcesAdapter(detectedResources: MutableList<DetectedResource>) : RecyclerView.Adapter<DetectedResourceViewHolder>() {
    private var detectedResources: MutableList<DetectedResource>
    val selected: MutableList<DetectedResource>

    init {
        this.detectedResources = detectedResources
        selected = ArrayList()
        sortResources()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetectedResourceViewHolder {
        return DetectedResourceViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_resource_detected, parent, false))
    }

    override fun onBindViewHolder(holder: DetectedResourceViewHolder, position: Int) {
        val resource = detectedResources[position]
        holder.sizeView.text = resource.size
        holder.qualityView.text = resource.fileName
        // Clears listeners left from the holder's last bind, so setting isChecked below does not
        // add or remove the previous resource.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.itemView.setOnClickListener(null)
        if (itemCount == 1) {
            // a single resource is always selected, so no checkbox is shown
            ViewUtils.hide(holder.checkBox)
            selected.clear()
            selected.add(resource)
        } else {
            holder.itemView.setOnClickListener { v: View? -> holder.checkBox.performClick() }
            ViewUtils.show(holder.checkBox)
            // contains and remove use data class equality, so any resource with equal field values
            // counts as picked.
            holder.checkBox.isChecked = selected.contains(resource)
            holder.checkBox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    selected.add(resource)
                } else {
                    selected.remove(resource)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return detectedResources.size
    }

    fun setDetectedResources(list: MutableList<DetectedResource>) {
        detectedResources = list
        sortResources()
    }

    // largest resources first
    fun sortResources() {
        // Sorts in place, so the caller's list is reordered too. For example, sizes 500, -1 and
        // 2000 become 2000, 500, -1, which leaves unknown sizes last.
        detectedResources.sortWith(Comparator<DetectedResource> { first, second -> second.sizeLong.compareTo(first.sizeLong) })
    }
}
