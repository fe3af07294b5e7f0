/*
 * UI and formatting helpers bound to one Context. They cover platform toasts and Toasty toasts,
 * Glide image loading with placeholders, and date and time pickers that write their result into an
 * EditText. The rest handles string, HTML and JSON tidying. Most helpers are stateless apart from
 * mContext. The exceptions are the Toasty methods, which change Toasty's global configuration
 * before each toast, and getLoginRole, which reads AppPref.
 */
package com.zenrarel.utils

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.telephony.TelephonyManager
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonObject
import com.zenrarel.R

import es.dmoral.toasty.Toasty

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.apache.commons.lang3.StringUtils
import org.jsoup.Jsoup

class AppUtils(var mContext: Context) {

    companion object {
        const val CATEGORY_RECIPES_RIA = "recipes"
    }

    /*
    *  Show Toast - Android Main Thread
    * */
    fun toast(message: String) {
        Toast.makeText(this.mContext, message, Toast.LENGTH_SHORT).show()
    }

    fun addCurrencyPrefix(amount: String): String {
        // Prepends the rupee sign (U+20B9) with no spacing or number formatting, so "250" becomes
        // "₹250".
        val rupeeText = "\u20B9"
        return rupeeText + amount
    }

    /**
     * The fragment is inserted verbatim and is not escaped. The body is styled with justified text
     * alignment.
     */
    fun getHtmlText(dataString: String): String {
        return "<html>\n" +
                " <head></head>\n" +
                " <body style=\"text-align:justify;\">\n" +
                " " + dataString +
                "  </body>\n" +
                "</html>"
    }

    /*
    *  Get Currency Types : Based On Sim Card Country ISO
    * */
    fun getCurrencyType(): String {
        // simCountryIso is a lowercase ISO country code. Only "in" maps to "inr". Every other
        // value, including an empty one when no SIM is present, falls through to "usd".
        val tm = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simCountryIso = tm.simCountryIso
        if (simCountryIso == "in") return "inr"
        return "usd"
    }

    /*
* *  Load Image using Glide
* * */
    fun showImage(url: String, imageView: ImageView, context: Context) {
        // The same drawable serves as both the loading placeholder and the error image.
        // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk.
        val options = RequestOptions()
        options.placeholder(R.drawable.single_food_placeholder_02)
        options.error(R.drawable.single_food_placeholder_02)

        Glide.with(context)
            .setDefaultRequestOptions(options)
            .load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
        Log.d("img23343", "load ${url}")
    }


    fun showImage2(url: String, imageView: ImageView, context: Context) {

        Log.d("knfjkldf", "showImageCIv called")
        Log.d("knfjkldf", "url : " + url)
        var localUrl = url
        // The !! throws if the resource cannot be resolved. The drawable is the placeholder while
        // the load runs.
        var drawable = ResourcesCompat.getDrawable(
            context.resources, R.drawable.ic_check_white_24dp, null
        )!!
        // With an empty url nothing is requested, and the ImageView keeps whatever it showed
        // before.
        if (localUrl.isNotEmpty())
            Glide.with(context).load(localUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions().placeholder(drawable))
                .listener(object : RequestListener<Drawable?> {
                    // Sets the fallback drawable by hand, then returns false so Glide still runs
                    // its own failure handling on the target.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        e.toString()
                        Log.d("knfjkldf", "fail2" + e)
                        imageView.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                context.resources, R.drawable.ic_check_white_24dp, null
                            )
                        )
                        return false
                    }

                    // Returning true tells Glide the listener has handled the result, which is why
                    // the drawable is set on the view here.
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        imageView.setImageDrawable(resource)
                        Log.d("knfjkldf", "success2")
                        return true
                    }
                })
                .dontAnimate()
                .into(imageView)
    }

    /*
*   INFO :: external toasty library to display different types of toast
*   use cases :: used for background, errors, successful processes
* */
    fun showToasty(msg: String) {
        val errorIcon: Drawable? =
            ContextCompat.getDrawable(this.mContext, R.drawable.ic_clear_white_24dp)
        val bgColor: Int = ContextCompat.getColor(this.mContext, R.color.calt_colorAccent)
        val textColor: Int = ContextCompat.getColor(this.mContext, R.color.calt_font_color_white)

        // Toasty.Config is a global singleton. This enables queuing, while showErrorToasty
        // disables it, so each call changes the setting for every later Toasty call in the app.
        Toasty.Config.getInstance()
            .allowQueue(true)
            .apply() // required

        Toasty.custom(this.mContext, msg, errorIcon, bgColor, textColor, 0, false, true).show()
    }

    fun showErrorToasty(msg: String) {
        val errorIcon: Drawable? =
            ContextCompat.getDrawable(this.mContext, R.drawable.ic_check_white_24dp)
        val bgColor: Int = ContextCompat.getColor(this.mContext, R.color.toast_color_error)
        val textColor: Int = ContextCompat.getColor(this.mContext, R.color.toast_color_error_text)

        Toasty.Config.getInstance()
            .allowQueue(false) // optional (prevents several Toastys from queuing)
            .apply() // required

        // Unlike showToasty, this passes 500 as the duration argument instead of 0.
        Toasty.custom(this.mContext, msg, errorIcon, bgColor, textColor, 500, false, true).show()
    }


    /**
     * Expects "yyyy-MM-dd HH:mm:ss" input and outputs day, short month name and year. The month
     * name follows the default locale. Any parse failure returns "" instead of throwing.
     */
    fun getFormattedDate(stringDate: String): String {
        var newDate = ""
        try {
            val fromFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val toFormat = SimpleDateFormat("dd MMM yyyy")
            val date: Date = fromFormat.parse(stringDate)
            newDate = toFormat.format(date)
        } catch (e: Exception) {
            newDate = ""
        }
        return newDate
    }


    fun html2text(html: String): String {
        // Jsoup drops the tags and returns only the document's text content, with whitespace
        // normalised.
        return Jsoup.parse(html).text()
    }


    fun getLoginRole() {
        AppPref(this.mContext).getData("LOGIN_TYPE")
    }

    /**
     * One pass replaces each non-overlapping ",," with ",", then leading and trailing commas are
     * stripped. For example, ",a,,b," becomes ",a,b," and then "a,b".
     */
    fun stripStringCommas(data: String): String {
        val cleanData = data.replace(",,", ",")
        var str = StringUtils.stripStart(cleanData, ",")
        str = StringUtils.stripEnd(str, ",")
        return str
    }


    /**
     * Opens on today's date. The picker's month is zero-based, hence the +1. The result reads "DD
     * - MM - YYYY" with spaced dashes, and the field's validation error is cleared.
     */
    fun showDatePickerEinput(et: EditText) {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(
            mContext,
            { view, dYear, dMonth, dDay ->
                et.setText(checkDigit(dDay) + " - " + checkDigit(dMonth + 1) + " - " + dYear)
                et.error = null
            }, year, month, day
        )
        datePickerDialog.show()
    }


    /**
     * The dialog uses 12-hour mode (the false flag). Picked hours map as follows: 0 becomes 12 AM,
     * 12 stays 12 PM, 15 becomes 3 PM and 9 stays 9 AM. So 9:05 is written as "09:05 AM".
     */
    fun showTimePickerEinput(etTime: EditText) {
        val c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)
        val timePickerDialog = TimePickerDialog(
            mContext,
            { view, hourOfDay, minuteOfHour ->
                var hourOfDay = hourOfDay
                var am_pm = ""
                // convert 24-hour value to 12-hour clock with AM/PM suffix
                if (hourOfDay == 0) {
                    hourOfDay += 12
                    am_pm = "AM"
                } else if (hourOfDay == 12) am_pm = "PM" else if (hourOfDay > 12) {
                    hourOfDay -= 12
                    am_pm = "PM"
                } else am_pm = "AM"
                val hr = if (hourOfDay == 0) 12 else hourOfDay
                etTime.setText(checkDigit(hr) + ":" + checkDigit(minuteOfHour) + " " + am_pm)
            }, hour, minute, false
        )
        timePickerDialog.setTitle("Select Time")
        timePickerDialog.show()
    }

    fun checkDigit(number: Int): String {
        // Pads only values up to 9, so 7 gives "07" while 10 gives "10".
        return if (number <= 9) "0$number" else number.toString()
    }

    fun getArrayString(key: String, jsonObject: JsonObject): String {
        var data = ""
        val obj = jsonObject
        // Returns "" when the key is absent or holds an object or primitive. Otherwise it returns
        // the array serialised as JSON text, e.g. "[1,2]".
        if (obj.get(key) != null && obj.get(key)!!.isJsonArray)
            data = obj.get(key)?.asJsonArray.toString()

        return data

    }


}
