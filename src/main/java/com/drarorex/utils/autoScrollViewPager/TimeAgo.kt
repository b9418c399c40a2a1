/*
 * Turns an ISO-8601 UTC timestamp string into a short relative-age label, such as "5 mins ago",
 * "Yesterday", "2 weeks ago" or, past a year, a full date, and returns it as styled text. Both
 * methods run the same steps: parse in UTC, take the gap to the current clock, clamp negatives to
 * zero, and pick a bucket from seconds up to days. They then prefix a space and span the label
 * with a theme-dependent color and a 0.9 relative size. They differ only in whether a middle-dot
 * separator is put in front.
 */
package com.drarorex.utils.autoScrollViewPager

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import com.drarorex.ui.DarkTheme
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Holds no fields, and each call builds its own formatter, so calls share no state.
 */
class TimeAgo {
    /**
     * Returns " ·" followed by the styled label; the dot and its space carry no spans, so they
     * keep the surrounding text's color and size.
     */
    fun covertTimeToText(dataDate: String, mContext: Context?): CharSequence {
        var convTime: String? = null
        val suffix = "ago"
        try {
            // The 'Z' is a quoted literal and is not read as a zone, so the zone is forced to UTC
            // on the next line; input without exactly this shape, such as one lacking the
            // millisecond digits, fails to parse and lands in the catch.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val pasTime: Date = sdf.parse(dataDate)
            val nowTime = Date()
            val dateDiff = nowTime.time - pasTime.time
            // Each unit truncates independently from the same millisecond gap, e.g. 5400000 ms
            // gives 5400 secs, 90 mins and 1 hour.
            var second = TimeUnit.MILLISECONDS.toSeconds(dateDiff)
            var minute = TimeUnit.MILLISECONDS.toMinutes(dateDiff)
            var hour = TimeUnit.MILLISECONDS.toHours(dateDiff)
            var day = TimeUnit.MILLISECONDS.toDays(dateDiff)
            // A timestamp later than the device clock yields a negative gap; clamping to zero
            // makes it read as Just now instead of a negative count.
            if (second < 0) {
                second = 0
            }
            if (minute < 0) {
                minute = 0
            }
            if (hour < 0) {
                hour = 0
            }
            if (day < 0) {
                day = 0
            }
            // Buckets are checked from smallest to largest, so the first unit under its limit
            // wins; e.g. 90 minutes fails minute < 60 and reports 1 hr ago.
            convTime = if (second < 60) {
                // Since seconds were truncated, only a gap under one second reaches zero here.
                if (second.toInt() == 0) {
                    " Just now "
                } else second.toString() + " secs " + suffix
            } else if (minute < 60) {
                if (minute.toInt() == 1) {
                    minute.toString() + " min " + suffix
                } else minute.toString() + " mins " + suffix
            } else if (hour < 24) {
                if (hour.toInt() == 1) {
                    hour.toString() + " hr " + suffix
                } else hour.toString() + " hrs " + suffix
            } else if (day < 7) {
                // Exactly one whole day reads as Yesterday, judged by elapsed 24-hour spans, not
                // by calendar dates.
                if (day.toInt() == 1) {
                    "Yesterday"
                } else day.toString() + " days " + suffix
            } else if (day < 30) {
                Log.i("fdaaaaaaaaaa", DateFormat.format("d MMMM yyyy", pasTime).toString() + "")
                Log.i("fdaaaaaaaaaa", day.toString() + "")
                Log.i("fdaaaaaaaaaa", (day / 7).toString() + "")
                // Weeks use integer division: 7 to 13 days give 1 week, 20 days give 2 weeks and
                // 29 days give 4 weeks.
                if (day / 7 == 1L) {
                    (day / 7).toString() + " week " + suffix
                } else {
                    (day / 7).toString() + " weeks " + suffix
                }
            } else if (day < 366) {
                // Months count as 30-day blocks: 45 days give 1 month and 365 days give 12 months.
                if (day / 30 == 1L) {
                    (day / 30).toString() + " month " + suffix
                } else {
                    (day / 30).toString() + " months " + suffix
                }
            } else {
                // From 366 days on, the label is an absolute date built by
                // android.text.format.DateFormat from pasTime rather than by sdf.
                DateFormat.format("d MMMM yyyy", pasTime).toString() + ""
            }
        } catch (e: Exception) {
            // On a parse error, convTime stays null and the template below renders it as empty.
            e.printStackTrace()
            Log.e("TimeAgo", e.message + "")
        }
        // The leading space separates the label from what precedes it; after a failed parse the
        // string is just that space, which still receives the spans below.
        val date = " ${convTime ?: ""}"
        val requestedString: Spannable = SpannableString(date)
        // Without a Context the theme can't be read, so the text keeps its inherited color and
        // gets only the size span.
        if (mContext != null) {
            if (DarkTheme.isEnabled(mContext)) {
                requestedString.setSpan(ForegroundColorSpan(Color.parseColor("#80E2E2E2")), 0, date.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                requestedString.setSpan(ForegroundColorSpan(Color.parseColor("#8002064C")), 0, date.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // Applied in every case, after any color span, shrinking the whole label to 0.9 of the
        // surrounding text size.
        requestedString.setSpan(RelativeSizeSpan(0.9f), 0, date.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return TextUtils.concat(" \u00B7", requestedString)
    }

    /**
     * Same parsing, bucketing and styling as covertTimeToText, but the result has no middle-dot
     * prefix.
     */
    fun covertTimeToTextRemovalDot(dataDate: String, mContext: Context?): CharSequence {
        var convTime: String? = null
        val suffix = "ago"
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val pasTime: Date = sdf.parse(dataDate)
            val nowTime = Date()
            val dateDiff = nowTime.time - pasTime.time
            var second = TimeUnit.MILLISECONDS.toSeconds(dateDiff)
            var minute = TimeUnit.MILLISECONDS.toMinutes(dateDiff)
            var hour = TimeUnit.MILLISECONDS.toHours(dateDiff)
            var day = TimeUnit.MILLISECONDS.toDays(dateDiff)
            if (second < 0) {
                second = 0
            }
            if (minute < 0) {
                minute = 0
            }
            if (hour < 0) {
                hour = 0
            }
            if (day < 0) {
                day = 0
            }
            convTime = if (second < 60) {
                if (second.toInt() == 0) {
                    " Just now "
                } else second.toString() + " secs " + suffix
            } else if (minute < 60) {
                if (minute.toInt() == 1) {
                    minute.toString() + " min " + suffix
                } else minute.toString() + " mins " + suffix
            } else if (hour < 24) {
                if (hour.toInt() == 1) {
                    hour.toString() + " hr " + suffix
                } else hour.toString() + " hrs " + suffix
            } else if (day < 7) {
                if (day.toInt() == 1) {
                    "Yesterday"
                } else day.toString() + " days " + suffix
            } else if (day < 30) {
                Log.i("fdaaaaaaaaaa", DateFormat.format("d MMMM yyyy", pasTime).toString() + "")
                Log.i("fdaaaaaaaaaa", day.toString() + "")
                Log.i("fdaaaaaaaaaa", (day / 7).toString() + "")
                if (day / 7 == 1L) {
                    (day / 7).toString() + " week " + suffix
                } else {
                    (day / 7).toString() + " weeks " + suffix
                }
            } else if (day < 366) {
                if (day / 30 == 1L) {
                    (day / 30).toString() + " month " + suffix
                } else {
                    (day / 30).toString() + " months " + suffix
                }
            } else {
                DateFormat.format("d MMMM yyyy", pasTime).toString() + ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("TimeAgo", e.message + "")
        }
        // Same construction as in covertTimeToText: a leading space plus the label, or the space
        // alone when parsing failed.
        val date = " ${convTime ?: ""}"
        val requestedString: Spannable = SpannableString(date)
        if (mContext != null) {
            if (DarkTheme.isEnabled(mContext)) {
                requestedString.setSpan(ForegroundColorSpan(Color.parseColor("#80E2E2E2")), 0, date.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                requestedString.setSpan(ForegroundColorSpan(Color.parseColor("#8002064C")), 0, date.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        requestedString.setSpan(RelativeSizeSpan(0.9f), 0, date.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Only the one styled span is concatenated, so the label is returned with nothing placed
        // before it.
        return TextUtils.concat(requestedString)
    }
}
