/*
 * Stand-in for Firebase Instance ID's result (see FirebaseInstanceId).
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
