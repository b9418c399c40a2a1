/*
 * Checks the labels from TimeAgo.covertTimeToText by formatting an instant a given span before now
 * as a UTC timestamp with milliseconds. Each expected label starts with " · " followed by the age.
 */
package com.drarorex.utils.autoScrollViewPager

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TimeAgoTest {

    /**
     * The 'Z' is literal, so the formatter is set to UTC to make the text name the intended
     * instant.
     */
    private fun utcAgo(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(System.currentTimeMillis() - millis))

    private fun label(millis: Long) = TimeAgo().covertTimeToText(utcAgo(millis), null).toString()

    @Test
    fun agesAreCountedInTheLargestWholeUnit() {
        assertEquals(" \u00B7 1 hr ago", label(TimeUnit.MINUTES.toMillis(61)))
        assertEquals(" \u00B7 Yesterday", label(TimeUnit.HOURS.toMillis(30)))
        // 20 days are two whole weeks, 45 days one 30-day month.
        assertEquals(" \u00B7 2 weeks ago", label(TimeUnit.DAYS.toMillis(20)))
        assertEquals(" \u00B7 1 month ago", label(TimeUnit.DAYS.toMillis(45)))
    }

    @Test
    fun aTimeWithoutMillisecondsShowsNoNull() {
        // A timestamp without milliseconds yields only the " · " prefix, with no "null" text after
        // it.
        assertEquals(" \u00B7 ", TimeAgo().covertTimeToText("2024-05-01T10:00:00Z", null).toString())
    }
}
