package com.drasavik.lib_base.ad

import com.google.gson.annotations.SerializedName

/**
 * Gson model of one drawer entry, holding the package to launch, the row title and an icon path
 * that DrawerAdManager.resolveResourceId turns into a resource id.
 */
data class DrawerAdBean (
    @SerializedName("packageName")
    val packageName: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("icon")
    val icon: String
)
