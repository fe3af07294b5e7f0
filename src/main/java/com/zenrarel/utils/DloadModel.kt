/*
 * Bundles a context, a file name and description, and a SweetAlertDialog as one mutable value
 * object.
 */
package com.zenrarel.utils

import android.content.Context
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog

data class DloadModel(
        var context: Context,
        var fileDescription: String,
        var fileName: String,
        var pDialog: SweetAlertDialog
)
