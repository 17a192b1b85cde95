/*
 * Stand-in for Cloud Firestore's settings (firebase-firestore, not served); see FirebaseFirestore.
 */
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    private final boolean timestampsInSnapshotsEnabled;

    private FirebaseFirestoreSettings(boolean timestampsInSnapshotsEnabled) {
        this.timestampsInSnapshotsEnabled = timestampsInSnapshotsEnabled;
    }

    public boolean areTimestampsInSnapshotsEnabled() {
        return timestampsInSnapshotsEnabled;
    }

    public static final class Builder {
        private boolean timestampsInSnapshotsEnabled;

        public Builder setTimestampsInSnapshotsEnabled(boolean enabled) {
            timestampsInSnapshotsEnabled = enabled;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(timestampsInSnapshotsEnabled);
        }
    }
}
