package com.zenrarel.utils

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import com.zenrarel.R
import com.zenrarel.activities.SplashScreen

fun Context.showAlert() {

    AlertDialog.Builder(this)
            .setTitle("Delete entry")
            .setMessage("Are you sure you want to delete this entry?")

            // Specifying a listener allows you to take an action before dismissing the dialog.
            // The dialog is automatically dismissed when a dialog button is clicked.
            .setPositiveButton(android.R.string.yes) { dialog, which ->
            }

            // A null listener allows the button to dismiss the dialog and take no further action.
            .setNegativeButton(android.R.string.no, null)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show()

}


const val HELP_MSG_EDU = 1
const val HELP_MSG_EXP = 2
const val HELP_MSG_ACHIEVEMENTS = 3
const val ALERT_UNDER_MAINTENANCE = 4
fun Context.showAlertHelp(type: Int) {
    val dialog = Dialog(this)
    if (type == ALERT_UNDER_MAINTENANCE) {
        dialog.setContentView(R.layout.popup_under_maintenance)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)

        dialog.setOnCancelListener {
            (this as SplashScreen).finish()
        }

    }

    dialog.show()

}
