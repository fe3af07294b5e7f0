// Stand-in for Firebase Authentication's AuthResult (com.google.firebase:firebase-auth, not served here).
// Not the library: the result type of the sign-in Tasks, which never succeed here.
package com.google.firebase.auth;

public interface AuthResult {
}
