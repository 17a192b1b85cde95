/*
 * Renders plain String items as single full-width TextViews built in code rather than inflated
 * from a layout.
 */
package com.drasavik.lib_history.binder

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drasavik.parser.DensityUtils
import me.drakeet.multitype.ItemViewBinder
import com.drasavik.lib_history.R

class StringViewBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): StringViewHolder {
        // Text is 20sp and black, with 16dp left padding only, and the view spans the parent's
        // width with content height.
        var view: TextView = TextView(parent.context)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        view.setTextColor(Color.BLACK)
        view.setPadding(DensityUtils.dpToPx(16f), 0, 0, 0)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return StringViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Any non-String item routed here throws ClassCastException.
        bindItem(holder as StringViewHolder, item as String)
    }

    protected fun bindItem(holder: StringViewHolder, item: String) {
        (holder.itemView as TextView).text = item
        // Stores the adapter position under the same position tag id that ParsingViewBinder uses.
        holder.itemView.setTag(R.id.position, holder.adapterPosition)
    }

    class StringViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
}
