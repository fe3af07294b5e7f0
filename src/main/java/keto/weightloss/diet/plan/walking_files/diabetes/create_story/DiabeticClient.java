/*
 * Intercepts every navigation in a WebView and treats URLs on one bridge host as commands from
 * page script instead of loading them. A sign-up command is logged to Firebase Analytics, then its
 * JSON segment supplies an email and password that signUp sends to Firebase Authentication; if
 * that account already exists, signIn is tried with the same values. Both paths end by running the
 * page's signUpCallback with 'true' or 'false' on the WebView's thread. The other two commands
 * trigger the activity's back action or a short vibration, and all commands share the context,
 * activity and analytics fields set in the constructor.
 */
package keto.weightloss.diet.plan.walking_files.diabetes.create_story;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONException;
import org.json.JSONObject;

public class DiabeticClient extends WebViewClient {


    Context mContext;
    Activity activity;
    /**
     * Stays null if getInstance throws in the constructor; each logEvent call then fails inside
     * its own try block, so the command itself still runs.
     */
    FirebaseAnalytics mFirebaseAnalytics;

    public DiabeticClient(Context context, Activity activity) {
        mContext = context;
        this.activity = activity;
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        try {
            if (url.contains("http://bridge.example/signUpFbase")) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url.substring(0, url.indexOf("signUpFbase") + "signUpFbase".length()));
                    mFirebaseAnalytics.logEvent("JournalSignup", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The fifth path segment carries the sign-up data as JSON
                    String[] split = url.split("/");
                    if (split[3] != null && split[3].trim().equals("signUpFbase") && split[4] != null && !split[4].trim().equals("")) {
                        Log.d("itcamehere", "here 3rd: " + split[3]);
                        JSONObject urlItems = null;
                        try {
                            urlItems = new JSONObject(split[4]);
                            Log.d("urlitemvalu", "email : " + urlItems.get("email"));
                            // getString throws JSONException when "email" or "pwd" is absent, so
                            // signUp is never called and the page gets no callback.
                            signUp(urlItems.getString("email"), urlItems.getString("pwd"), view);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {


                if (url.contains("http://bridge.example/goback")) {

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        mFirebaseAnalytics.logEvent("JournalGoBack", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        activity.onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.contains("http://bridge.example/vibrate")) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        mFirebaseAnalytics.logEvent("JournalVibrate", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("itcamehere override", "Clicked url client : vibrate");
                    try {
                        vibratePhone(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true for every URL, matched or not, means the WebView never loads a navigated
        // URL itself.
        return true;
    }


    /**
     * Account creation is asynchronous; the listener is tied to the activity, so Firebase drops it
     * if the activity stops before the task completes.
     */
    public void signUp(String email, String password, WebView view) {

        FirebaseAuth mAuth = FirebaseAuth.getInstance();


        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // post queues the JavaScript call on the WebView's thread, where
                            // loadUrl has to run.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl("javascript:signUpCallback('true','')");
                                }
                            });
                            Log.d("firebaseuser", "createUserWithEmail:success");
                            mAuth.getCurrentUser();
                        } else {
                            Log.w("firebaseuser", "createUserWithEmail:failure : " + task.getException());

                            // An existing account is recognised only by this text in the
                            // exception's string; on a match signIn reports through the same
                            // signUpCallback, so the page sees one result either way.
                            if (task.getException() != null && task.getException().toString().contains("email address is already in use by another account")) {
                                //sign in
                                signIn(email, password, view);
                            } else {
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl("javascript:signUpCallback('false','')");
                                    }
                                });
                            }
                        }

                    }
                });

    }

    /**
     * Reached only from signUp when the email is already registered; any failure here, including a
     * wrong password, reports 'false' to the page.
     */
    public void signIn(String email, String password, WebView view) {

        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Log.d("firebaseuser", "signInWithEmail:success");
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl("javascript:signUpCallback('true','')");
                        }
                    });
                    mAuth.getCurrentUser();
                } else {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl("javascript:signUpCallback('false','')");
                        }
                    });
                    Log.w("firebaseuser", "signInWithEmail:failure", task.getException());
                }
            }
        });

    }

    /**
     * The argument is a duration in milliseconds. A null service or a SecurityException from a
     * missing vibrate permission is caught and only printed.
     */
    private void vibratePhone(int milisecond) {
        try {
            Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

            v.vibrate(milisecond);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
