// Stand-in for Firebase Authentication's AuthCredential (com.google.firebase:firebase-auth, not served here).
// Not the library: a credential handed to FirebaseAuth.signInWithCredential, which has no service to check it with.
package com.google.firebase.auth;

public class AuthCredential {
    AuthCredential() {
    }
}
