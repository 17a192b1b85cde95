/*
 * Holds one list row's views; each lookup uses !!, so inflating a layout that lacks any of the
 * four ids fails when the holder is constructed.
 */
package com.drasavik.parser

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drasavik.allinone.ResourceIds.IdConstants

class PreviewedResourceViewHolder(
  v: View
) : RecyclerView.ViewHolder(v) {

  val downloadText: TextView = itemView.findViewById<TextView>(IdConstants.download)!!
  val qualityText: TextView = itemView.findViewById<TextView>(IdConstants.quality)!!
  val sizeText: TextView = itemView.findViewById<TextView>(IdConstants.size)!!
  val downloadedIcon: ImageView = itemView.findViewById<ImageView>(IdConstants.downloaded)!!

}
