// Firebase Realtime Database stand-in, in memory.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
}
