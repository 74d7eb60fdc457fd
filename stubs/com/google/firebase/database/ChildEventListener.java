// In-memory stand-in for the Firebase Realtime Database client, not served here.
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildKey);
}
