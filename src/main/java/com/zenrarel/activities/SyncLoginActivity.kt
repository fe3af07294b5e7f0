/*
 * Runs Google sign-in and sign-out against Firebase. The action comes from the launching intent's
 * "data" extra, and the outcome goes back to the caller as a "result" extra with RESULT_OK.
 * onCreate installs the shared BasicApp helpers, shows the loading overlay and builds the
 * GoogleSignInClient before it dispatches. For "login", the Google account picker returns to
 * onActivityResult, which saves the account email and passes the ID token to
 * firebaseAuthWithGoogle; on success that sets the result, finishes and starts MealSyncService.
 * The logout paths sign out on the IO dispatcher.
 */
package com.zenrarel.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.gson.Gson
import com.zenrarel.app.BasicApp
import com.zenrarel.databinding.ActivitySyncLoginBinding
import com.zenrarel.models.FoodItem
import com.zenrarel.service.MealSyncService
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils
import com.zenrarel.utils.hideSoftKeyboard
import com.zenrarel.utils.isOnline
import com.zenrarel.utils.showLoadingGif
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SyncLoginActivity : AppCompatActivity() {


    var TAG: String = "firebase_auth_sync"

    lateinit var auth: FirebaseAuth
    /**
     * Request code for the Google sign-in intent, matched in onActivityResult to tell it apart
     * from request code 101.
     */
    var RC_SIGN_IN: Int = 102

    lateinit var binding: ActivitySyncLoginBinding
    var gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySyncLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Replaces the app-wide helper instances, so later code in any screen reading
        // BasicApp.appUtils or appPref gets the ones built here.
        BasicApp.appUtils = AppUtils(applicationContext)

        if (!isOnline(applicationContext)) {
            BasicApp.appUtils.showErrorToasty("you are offline")
            this@SyncLoginActivity.finish()
        }


        showLoading(true)
        auth = FirebaseAuth.getInstance()
        BasicApp.appPref = AppPref(applicationContext)


        // Must run before the dispatch below, because signIn and justLogout read the lateinit
        // googleSignInClient and would throw UninitializedPropertyAccessException otherwise.
        initalizeGoogleSignin()
        try {
            // A missing or unrecognised "data" value finishes without calling setResult, so the
            // caller receives RESULT_CANCELED with no data.
            val fromHome = intent.getStringExtra("data")
            if (fromHome != null) {
                when (fromHome) {
                    "login" -> {
                        signIn()
                    }
                    "logout" -> {
                        // logout with sync
                        if (BasicApp.appPref.isBackupEnabled()) {
                            signOutWithUpdate()
                        } else {
                            signout()
                        }

                    }
                    "just_logout" -> {
                        justLogout()
                    }
                    else -> {
                        finish()
                    }
                }
            } else {
                finish()
            }
        } catch (e: Exception) {
        }
    }


    fun signOutWithUpdate() {
        MainScope().launch {
            // The closure object serves as the withContext block, so it runs on the IO dispatcher
            // inside a MainScope coroutine.
            withContext(Dispatchers.IO, SyncLoginActivitySignOutWithUpdateClosure1x1(this@SyncLoginActivity))
        }

    }

    fun signout() {
        MainScope().launch {
            withContext(Dispatchers.IO, SyncLoginActivitySignoutClosure1x1(this@SyncLoginActivity))
        }
    }


    private fun showLoading(show: Boolean) {
        try {
            if (show) {
                hideSoftKeyboard()
                binding.loadingImg.showLoadingGif(applicationContext)
                binding.loadingLayout.visibility = View.VISIBLE
            } else {
                binding.loadingLayout.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    fun justLogout() {

        MainScope().launch {
            // Both sign-outs run off the main thread, and the nested switch back to Main is needed
            // because setResult, the toast and finish touch the UI.
            withContext(Dispatchers.IO) {
                FirebaseAuth.getInstance().signOut()
                googleSignInClient.signOut()
                withContext(Dispatchers.Main) {
                    val intent = Intent()
                    intent.putExtra("result", "logout_success")
                    setResult(RESULT_OK, intent)
                    BasicApp.appUtils.toast("User Data has been removed successfully")
                    finish()
                }
            }
        }
    }


    private fun initListeners() {


    }

    lateinit var googleSignInClient: GoogleSignInClient
    private var mGoogleApiClient: GoogleApiClient? = null

    fun initalizeGoogleSignin() {


        // The ID token request is what makes account.idToken available for the Firebase
        // credential, and requestEmail makes account.email available for the saved preference.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()

        googleSignInClient = GoogleSignIn.getClient(applicationContext, gso)
    }

    private fun signIn() {
        val signInIntent: Intent = googleSignInClient!!.getSignInIntent()
        // The picker's outcome arrives in onActivityResult with requestCode RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }


    private fun firebaseAuthWithGoogle(idToken: String) {
        try {
            val firebaseCredential = GoogleAuthProvider.getCredential(idToken, null)
            // The listeners fire asynchronously, so onActivityResult returns before sign-in
            // completes.
            auth.signInWithCredential(firebaseCredential)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Sign in success
                        Log.d(TAG, "signInWithCredential:success")
                        val user = auth.currentUser
                        var intent = Intent()
                        intent.putExtra("result", "login_success")
                        setResult(RESULT_OK, intent)
                        // finish only schedules the activity's destruction, so the service start
                        // below still runs in this callback.
                        finish()

                        // MealSyncService is started only when Firebase reports a signed-in user
                        // after the credential sign-in.
                        if (FirebaseAuth.getInstance().currentUser != null) {

                            applicationContext.startService(
                                Intent(
                                    applicationContext,
                                    MealSyncService::class.java
                                )
                            )
                        } else {
                            Log.e("broadcastcheck", "updating today calorie")
                        }

                    } else {
                        finish()
                        Log.w(TAG, "signInWithCredential:failure", task.exception)
                    }
                }.addOnFailureListener {
                    Log.w(TAG, it.message.toString())
                }


        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult came here")
        Log.d(TAG, "requestCode->$requestCode")
        Log.d(TAG, "resultCode->$resultCode")
        Log.d(TAG, "RESULT_OK->" + Activity.RESULT_OK)
        // Any non-OK result, such as the user backing out of the account picker, ends up in the
        // else branch and closes the activity.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {

                val item = gson.fromJson(
                    data!!.getStringExtra("resultData"),
                    FoodItem::class.java
                )
            } else if (requestCode == RC_SIGN_IN) {
                if (data != null) {
                    Log.e(TAG, "data ${gson to data}")
                    var task: Task<*> = GoogleSignIn.getSignedInAccountFromIntent(data)
                    try {
                        // getResult throws ApiException when Google sign-in failed; the catch
                        // below logs it and sets no result.
                        var account: GoogleSignInAccount = task
                            .getResult(ApiException::class.java) as GoogleSignInAccount
                        // The email is kept in private preferences file "prefs.xml" under key
                        // "userEmailId", separate from AppPref.
                        val prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
                        prefs.edit().putString(
                            "userEmailId",
                            account.email
                        ).apply()
                        Log.d(TAG, "firebaseAuthWithGoogle:" + account.id)
                        gson = Gson()
                        var AccountIdToken = account!!.idToken
                        firebaseAuthWithGoogle(AccountIdToken!!)
                    } catch (e: ApiException) {
                        Log.w(TAG, "Google sign in failed", e)
                    }

                }
                else{
                    Log.e(TAG, "data null")
                }
            }


        } else {
            Log.e(TAG, "EXCEPTION")
            finish()
        }

    }

}
