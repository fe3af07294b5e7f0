// Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase:firebase-database, not served here).
// Not the library: the in-process replacement has no rules or server, so it never cancels a listener with one.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
