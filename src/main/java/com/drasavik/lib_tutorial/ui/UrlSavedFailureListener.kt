/*
 * Failure listener for the Firestore write of a submitted URL; it ignores the exception.
 */
package com.drasavik.lib_tutorial.ui

import com.google.android.gms.tasks.OnFailureListener

object UrlSavedFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        // failures are ignored
    }
}
