package com.drarorex.utils

object StringUtils {
    /**
     * Returns the part of [value] before its last comma.
     *
     * A `null` string, a string without a comma, or a string whose only last
     * comma is at index 0 returns the empty string.
     *
     * @param value    the String to get a substring from, may be null
     * @param findChar not used; the separator is always a comma
     * @return substring of String
     */
    fun subString(value: String?, findChar: Char): String {
        var result = ""
        if (value != null) {
            val i = value.lastIndexOf(",")
            if (i > 0) 
                // Example: "red,green,blue" has its last comma at 9, so this returns "red,green".
                result = value.substring(startIndex = 0, endIndex = i)
        }
        return result
    }
}
