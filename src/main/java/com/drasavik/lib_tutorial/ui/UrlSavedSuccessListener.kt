package com.drasavik.lib_tutorial.ui

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference

/**
 * Completion handler for the URL record; no result is needed.
 */
object UrlSavedSuccessListener : OnSuccessListener<DocumentReference> {
    override fun onSuccess(result: DocumentReference?) {
        // nothing to do once the url is saved
    }
}
