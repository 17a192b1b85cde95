/*
 * Failure listener for the Firestore error report. The failure is ignored.
 */
package com.drasavik.parser

import com.google.android.gms.tasks.OnFailureListener

internal object ReportFailureListener : OnFailureListener {

    override fun onFailure(e: java.lang.Exception) {
    }
}
