// Firebase Realtime Database stand-in, in memory.
package com.google.firebase.database;

public class DatabaseError {
    /**
     * The exception carries no message here; Firebase's carries the error message.
     */
    public DatabaseException toException() {
        return new DatabaseException();
    }
}
