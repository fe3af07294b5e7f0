/*
 * Does day-level date arithmetic and formatting on epoch-millisecond timestamps, which arrive as
 * Strings or Longs. getDateFromTimeStamp truncates to local midnight through removeTime, so the
 * add and subtract helpers always return midnight timestamps as strings. Calendar.add moves by
 * calendar days, so month and year rollover are handled. The formatters feed a Calendar to
 * android.text.format.DateFormat patterns for display and graph labels. getFormattedDateForDisplay
 * returns "Today" when its input equals today's midnight timestamp.
 */
package com.zenrarel.utils

import android.text.format.DateFormat
import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

public class CalDateUtil

/**
 * The string must parse as a Long, or toLong throws. A timestamp from any time of day yields the
 * following day's midnight.
 */
fun addOneDayDate(currentDateTime: String): String {
    val date: Date = getDateFromTimeStamp(currentDateTime.toLong())

    val dt = Calendar.getInstance()
    dt.time = date
    dt.add(Calendar.DATE, 1)

    val milliseconds = dt.time.time


    return milliseconds.toString()

}

/**
 * number may be negative to move backwards, so -3 gives midnight three days earlier.
 */
fun updateDateAddSub(currentDateTime: String, number: Int): String {
    val date: Date = getDateFromTimeStamp(currentDateTime.toLong())

    val dt = Calendar.getInstance()
    dt.time = date
    dt.add(Calendar.DATE, number)

    val milliseconds = dt.time.time


    return milliseconds.toString()

}

fun removeOneDayDate(currentDateTime: String): String {
    val date: Date = getDateFromTimeStamp(currentDateTime.toLong())

    val dt = Calendar.getInstance()
    dt.time = date
    dt.add(Calendar.DATE, -1)

    val milliseconds = dt.time.time


    return milliseconds.toString()

}

/**
 * Truncates to midnight in the default time zone, so the result depends on the device zone.
 */
fun Date.removeTime(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal[Calendar.HOUR_OF_DAY] = 0
    cal[Calendar.MINUTE] = 0
    cal[Calendar.SECOND] = 0
    cal[Calendar.MILLISECOND] = 0
    return cal.time
}


fun getTodayTimeStamp(): String {
    val today = Date().removeTime()

    val dtaTime = today.time.toString()
    return dtaTime
}

fun getTodayDate() = Date().removeTime()

/**
 * An extension on Date that shares its name with the top-level String function. It subtracts
 * amount days and does not truncate the time.
 */
fun Date.removeOneDayDate(amount: Int): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.DATE, -amount)
    return cal.time
}


fun getDateFromTimeStamp(timestamp: Long): Date {
    val cal = Calendar.getInstance(Locale.ENGLISH)
    cal.timeInMillis = timestamp
    val date = cal.time
    return date.removeTime()
}


/**
 * "Today" is returned only for the exact midnight millis of the current day. Any other time today
 * is formatted like any other day.
 */
fun getFormattedDateForDisplay(timestamp: Long): String {
    val cal = Calendar.getInstance(Locale.ENGLISH)
    cal.timeInMillis = timestamp
    val date = cal.time.removeTime()

    val formattedDate = DateFormat.format("EEEE, dd MMM", cal).toString()

    if (timestamp == getTodayTimeStamp().toLong()) {
        return "Today"
    }
    return formattedDate

}


fun getFormattedDateForGraph(timestamp: Long): String {
    val cal = Calendar.getInstance(Locale.ENGLISH)
    cal.timeInMillis = timestamp
    val date = cal.time.removeTime()

    val formattedDate = DateFormat.format("EEEEE", cal).toString()

    return formattedDate

}

/**
 * "hh" is the 12-hour field and the pattern has no AM/PM marker, so morning and evening times look
 * identical.
 */
fun testTImeFOrmat(timestamp: Long): String {
    val cal = Calendar.getInstance(Locale.US)
    cal.timeInMillis = timestamp
    val date = cal.time.removeTime()

    val formattedDate = DateFormat.format("dd/MM/yyyy hh:mm:ss", cal).toString()


    return formattedDate

}


fun getFormattedDateMonthForGraph(timestamp: Long): String {
    val cal = Calendar.getInstance(Locale.ENGLISH)
    cal.timeInMillis = timestamp

    val formattedDate = DateFormat.format("MMM", cal).toString()
    Log.e("dlkfjldksjf", "" + cal.time.time.toString() + "  --  " + formattedDate)

    return formattedDate

}

fun getFormattedDateForGraphWeight(timestamp: Long): String {
    val cal = Calendar.getInstance(Locale.ENGLISH)
    cal.timeInMillis = timestamp

    val date = cal.time.removeTime()

    val formattedDate = DateFormat.format("dd/MM", cal).toString()

    return formattedDate

}

fun getFormattedDateForGraphWeightMonthly(timestamp: Long): String {
    val cal = Calendar.getInstance(Locale.ENGLISH)
    cal.timeInMillis = timestamp

    val date = cal.time.removeTime()

    val formattedDate = DateFormat.format("MMM", cal).toString()

    return formattedDate

}


/**
 * Only ParseException is caught. On failure it logs the stack trace and returns the current
 * moment, which is not truncated to midnight.
 */
fun dateStringToDate(dtStart: String): Date {
    val format = SimpleDateFormat("yyyy-MM-dd")
    return try {
        format.parse(dtStart)
    } catch (e: ParseException) {
        e.printStackTrace()
        Date()
    }
}

/**
 * Same zero-padding as AppUtils.checkDigit, available without an AppUtils instance.
 */
fun checkDigit(number: Int): String {
    return if (number <= 9) "0$number" else number.toString()
}
