// Stand-in for Firebase Realtime Database's ValueEventListener (com.google.firebase:firebase-database, not served here).
// Not the library: the callback the in-process FirebaseDatabase replacement calls on the main thread.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {
    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
