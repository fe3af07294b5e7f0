/*
 * Keeps a package name and two listeners in companion fields that every caller shares. initialize
 * replaces all three, so the last call wins.
 */
package com.rentavik.onetimepurchase

import android.content.Context

class OneTimeSDK {

    companion object {
        var packageNme: String = ""
        var moveListener: BrowserData.MoveListener? = null
        var notifyListener: PremiumOneTime.OneTimeNotifiListener?=null
    }

    fun initialize(packageNme: String, notifyListener: PremiumOneTime.OneTimeNotifiListener, context: Context, moveListener: BrowserData.MoveListener) {
        Companion.moveListener = moveListener
        Companion.packageNme = packageNme
        Companion.notifyListener = notifyListener
    }


}
