// Firebase Realtime Database stand-in, in memory.
package com.google.firebase.database;

public class FirebaseDatabase {
    /**
     * A new object per call, unlike Firebase's shared instance.
     */
    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase(); // all share one tree
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
