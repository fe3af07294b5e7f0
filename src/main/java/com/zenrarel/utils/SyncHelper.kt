/*
 * Holds a context for the two sync methods, enableSync and disableSync.
 */
package com.zenrarel.utils

import android.annotation.SuppressLint
import android.content.Context

class SyncHelper(var mContext: Context) {

    @SuppressLint("CheckResult")
    fun enableSync() {

    }

    @SuppressLint("CheckResult")
    fun disableSync() {
    }


}
