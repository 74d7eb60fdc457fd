// Firebase Realtime Database stand-in, in memory.
package com.google.firebase.database;

/**
 * Only onChildAdded here; Firebase's interface also has changed, removed, moved and cancelled
 * callbacks.
 */
public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildKey);
}
