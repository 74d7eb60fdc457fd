// In-memory stand-in for the Firebase Realtime Database client, not served here.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
}
