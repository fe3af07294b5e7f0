/*
 * Lets a signed-in user erase their cloud data: the button calls deleteUserData, which shows a
 * loading view, reads two Firebase Realtime Database nodes under the user's uid and removes them.
 * It then stores a local flag and closes the screen. showLoading swaps the loading and main
 * layouts around that work, and the success, cancel and exception paths each close the activity.
 */
package com.zenrarel.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zenrarel.databinding.ActivityUserDataDeleteBinding
import com.zenrarel.uihelpers.hide
import com.zenrarel.uihelpers.show
import com.zenrarel.utils.AppUtils

class UserDataDeleteActivity : AppCompatActivity() {

    lateinit var binding:ActivityUserDataDeleteBinding
    lateinit var appUtils: AppUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserDataDeleteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appUtils = AppUtils(applicationContext)
        init()
    }

    /**
     * Shows exactly one of the two layouts: true shows the loading layout and hides the main one,
     * false does the reverse.
     */
    fun showLoading(stat:Boolean) {
        if (stat) {
            binding.loadingLayout.show()
            binding.mainLayout.hide()
        } else {
            binding.loadingLayout.hide()
            binding.mainLayout.show()
        }

    }

    fun init() {
        binding.btnDeleteAll.setOnClickListener {
            deleteUserData()
        }
    }

    fun signout(){
        val intent = Intent(applicationContext, SyncLoginActivity::class.java)
        intent.putExtra("data","just_logout")
        finish()
    }

    fun deleteUserData() {
        showLoading(true)
        try {
            // Initialize Firebase
            val database = FirebaseDatabase.getInstance().reference
            val mAuth = FirebaseAuth.getInstance()
            val user = mAuth.currentUser
            // Dots are not allowed in database keys, so the package name becomes the root key,
            // e.g. "com.zenrarel" gives "com_zenrarel".
            val fireaseDatabaseNamespace = packageName.replace(".", "_")

            val ref = database.child(fireaseDatabaseNamespace).child("calt_daycalorieinfo")
            // The !! throws when nobody is signed in; the catch below then hides the loading view
            // and closes the screen.
            val refOne = ref.child(user!!.uid)
            val refTwo =
                database.child(fireaseDatabaseNamespace).child("calt_meal_track").child(user.uid)


            val refList = listOf(refOne, refTwo)

            // The same listener is attached to both nodes, so it runs once for each node as its
            // single read completes.
            val udDelete = object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    //delete whole nodes at once
                    for (childRefs in refList) {
                        for (vals in dataSnapshot.children) {
                            vals.ref.removeValue()
                        }
                        childRefs.removeValue()
                    }


                    showLoading(false)
                    val ppharx = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
                    // The "UserDataDeleted" flag in "prefs.xml" records locally that the removal
                    // ran.
                    ppharx.edit().putBoolean("UserDataDeleted",true).apply()
                    appUtils.toast("User Data has been removed successfully")
                    finish()

                }

                // Runs when a read is denied or fails; the user is told, and the screen closes
                // without setting the flag.
                override fun onCancelled(databaseError: DatabaseError) {
                    appUtils.toast("Failed to delete user data")
                    showLoading(false)
                    finish()
                }
            }
            refOne.addListenerForSingleValueEvent(udDelete)
            refTwo.addListenerForSingleValueEvent(udDelete)

        } catch (e: java.lang.Exception) {
            showLoading(false)
            finish()
        }

    }


}
