/*
 * A singleton comparator for sorting JSON entries; an object with a missing or non-integer
 * "height" makes getInt throw a JSONException.
 */
package com.drasavik.parser

import org.json.JSONObject

// Orders by "height", tallest first
object HeightComparator : Comparator<JSONObject> {

  override fun compare(o1: JSONObject, o2: JSONObject): Int = compareHeight(o1, o2)

  fun compareHeight(o1: JSONObject, o2: JSONObject): Int {
    return o2.getInt("height") - o1.getInt("height")
  }
}
