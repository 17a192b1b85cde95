/*
 * Runtime permission checks through ContextCompat; checkPermissions checks each permission in turn
 * and stops at the first one not granted.
 */
package com.drasavik.parser

import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat

object PermissionUtils {
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * True only when every permission is granted.
     */
    @JvmStatic
    fun checkPermissions(context: Context, vararg permissions: String): Boolean {
        // With no permissions given, all returns true.
        return permissions.all { hasPermission(context, it) }
    }
}
