/*
 * Success listener for a saved Firestore error report. It ignores the returned DocumentReference.
 */
package com.drasavik.parser

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference

internal object OnReportSavedListener : OnSuccessListener<DocumentReference> {

    override fun onSuccess(documentReference: DocumentReference) {
    }
}
