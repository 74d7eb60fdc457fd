// In-memory stand-in for the Firebase Realtime Database client, not served here.
package com.google.firebase.database;

public class FirebaseDatabase {
    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase(); // all share one tree
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
