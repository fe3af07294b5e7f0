package keto.weightloss.diet.plan.walking_files

import android.content.Context

import androidx.appcompat.app.AlertDialog

// Extracts the video id from a youtube.com or youtu.be link; empty for anything else.
fun String.getVideoId(): String {
    return when {
        this.contains("youtube") -> this.split("?v=").last().split("&")[0]
        this.contains("youtu.be") -> this.split("/").last().split("?")[0].split("&")[0]
        else -> ""
    }
}

inline fun Context.alert(func: AlertDialog.Builder.() -> AlertDialog.Builder){
    // Shows whatever builder func returns.
    func(AlertDialog.Builder(this)).show()
}
