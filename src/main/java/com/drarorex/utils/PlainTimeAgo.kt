package com.drarorex.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Turns a UTC timestamp ("2021-03-04T10:15:30.000Z") into words: "just now", "5 minutes ago",
 * "yesterday", "3 weeks ago", "2 years ago". A missing or unreadable timestamp gives "".
 */
object PlainTimeAgo {

    fun getTimeAgo(date: String?): String {
        if (date.isNullOrEmpty()) return ""
        val parsed = try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(date)
        } catch (e: Exception) {
            null
        } ?: return ""
        return getTimeAgo(parsed, Date())
    }

    fun getTimeAgo(then: Date, now: Date): String {
        val diff = (now.time - then.time).coerceAtLeast(0)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
        val hours = TimeUnit.MILLISECONDS.toHours(diff)
        val days = TimeUnit.MILLISECONDS.toDays(diff)
        return when {
            minutes < 1 -> "just now"
            minutes < 60 -> plural(minutes, "minute")
            hours < 24 -> plural(hours, "hour")
            days < 2 -> "yesterday"
            days < 7 -> plural(days, "day")
            days < 30 -> plural(days / 7, "week")
            days < 365 -> plural(days / 30, "month")
            else -> plural(days / 365, "year")
        }
    }

    private fun plural(count: Long, unit: String) = "$count $unit${if (count == 1L) "" else "s"} ago"
}
