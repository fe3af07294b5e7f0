/*
 * Holds app-wide AppPref and AppUtils slots that throw if read before they are assigned.
 */
package com.zenrarel.app

import android.app.Application
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils

class BasicApp : Application() {
    companion object {
        lateinit var appPref: AppPref
        lateinit var appUtils: AppUtils
    }

    override fun onCreate() {
        super.onCreate()

    }
    fun initVariables() {

    }
}
