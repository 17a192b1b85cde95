/*
 * Stand-in for a Cloud Firestore document reference (firebase-firestore, not served); see FirebaseFirestore.
 */
package com.google.firebase.firestore;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
