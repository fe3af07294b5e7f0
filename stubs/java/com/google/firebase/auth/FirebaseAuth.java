// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry here serves.
// Not the library: there is no sign-in service on this machine, so nobody is signed in, every sign-in or sign-up
// the app asks for completes unsuccessfully through the Task it listens on, and signOut() works.
// A test signs a user in with signInTestUser(); no app code calls that.
package com.google.firebase.auth;

import android.app.ActivityThread;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;

public class FirebaseAuth {

    private static FirebaseAuth instance;
    private static Object instanceOwner;

    private FirebaseUser currentUser;

    /** One sign-in state for each run of the app: a new application process starts with nobody signed in. */
    public static synchronized FirebaseAuth getInstance() {
        Object app = ActivityThread.currentApplication();
        if (instance == null || instanceOwner != app) {
            instance = new FirebaseAuth();
            instanceOwner = app;
        }
        return instance;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return noSignInService();
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return noSignInService();
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return noSignInService();
    }

    /** For tests only: signs in the user with this id, as a successful sign-in would. */
    public FirebaseUser signInTestUser(String uid) {
        currentUser = new FirebaseUser(uid);
        return currentUser;
    }

    private static Task<AuthResult> noSignInService() {
        return Tasks.forException(new FirebaseNetworkException("No sign-in service can be reached from this machine"));
    }
}
