// Stand-in for Firebase Authentication's FirebaseUser (com.google.firebase:firebase-auth, not served here).
// Not the library: the signed-in user of the FirebaseAuth replacement.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
