/*
 * Helpers for Android views and device checks: they set text, backgrounds and colours from
 * resource ids, load images, spot zero nutrient amounts, look for a running service, test network
 * reachability, hide the keyboard and check email syntax. The functions share no state and don't
 * call one another. Each one resolves resources or system services through the Context it receives
 * or through its receiver's own context.
 */
package com.zenrarel.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.zenrarel.R

fun TextView.setTextFromXml(stringId: Int) {
    val str = context.resources.getString(stringId)
    text = str
}

fun View.changeBg(drawableId: Int, context: Context) {
    setBackground(ContextCompat.getDrawable(context!!, drawableId))

}

fun View.changeBgColor(color: Int, context: Context) {
    setBackgroundColor(
        ContextCompat.getColor(context!!, color)
    )
}

fun TextView.changeTextColor(color: Int, context: Context) {
    setTextColor(
        ContextCompat.getColor(context!!, color)
    )
}

/**
 * Trims and upper-cases the text, then needs an exact match with one of five zero-plus-unit
 * strings. For example, " 0 mg " becomes "0 MG" and gives true, while "0mg", "0.0 MG" or "0 KCAL"
 * give false. The apply block only logs matches and returns the Boolean unchanged.
 */
fun isNutrientAmountNull(amount: String): Boolean {
    val upperAmount = amount.uppercase().trim()

    return when(upperAmount) {
        "0 MG" -> true
        "0 IU" -> true
        "0 G" -> true
        "0 UG" -> true
        "0 KJ" -> true
        else -> false
    }.apply {
        if (this) {
            Log.e("ajkdlhasld", upperAmount)
        }
    }
}

/**
 * Compares the fully qualified class name with each running service's component class name,
 * returning true at the first match and false when none matches.
 */
fun Context.isMyServiceRunning(serviceClass: Class<*>): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
        if (serviceClass.getName().equals(service.service.getClassName())) {
            return true
        }
    }
    return false
}

/**
 * Loads the bundled animated spinner drawable as a GIF into this view.
 */
fun ImageView.showLoadingGif(context: Context) {
    Glide.with(context)
        .asGif()
        .load(R.drawable.spinner_anim)
        .into(this)
}

fun ImageView.setLocalDrawable(context: Context, localImageResourceId: Int) {
    this.setImageDrawable(
        ResourcesCompat.getDrawable(
            context.resources,
            localImageResourceId,
            null
        )
    )
}

/**
 * Any exception thrown during the check falls to the catch and ends with false.
 */
fun isOnline(context: Context): Boolean {
    try {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // for 23+ Api level
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // A null capabilities object, or an active network without a cellular, Wi-Fi or
            // Ethernet transport, falls through to false.
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_CELLULAR")
                    return true
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_WIFI")
                    return true
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_ETHERNET")
                    return true
                }
            }
        } else {
            // for below 23 api
            val netInfoArray = connectivityManager.allNetworkInfo
            // Only the first network entry is checked, so a connected network later in the array
            // still gives false.
            if (netInfoArray.size > 0) {
                if (netInfoArray[0].state == NetworkInfo.State.CONNECTED) {
                    return true
                }
            }
        }
    } catch (ignored: Exception) {
    }
    return false
}

fun Activity.hideSoftKeyboard() {
    val inputMethodManager =
        getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // Hides the keyboard only while it is accepting text, and currentFocus!! throws if no view has
    // focus.
    if (inputMethodManager!!.isAcceptingText)
        inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
}


/**
 * Null or empty input returns false before the pattern is ever matched.
 */
fun CharSequence?.isValidEmail() =
    !isNullOrEmpty() && android.util.Patterns.EMAIL_ADDRESS.matcher(this).matches()
