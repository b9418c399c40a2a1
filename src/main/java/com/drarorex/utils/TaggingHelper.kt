package com.drarorex.utils

import android.widget.EditText

object TaggingHelper {

    private const val INDEX_NOT_FOUND = -1

    private const val EMPTY = ""

    fun isNotBlank(cs: CharSequence): Boolean {
        return !isBlank(cs)
    }

    /**
     * Checks if a CharSequence is empty ("") or whitespace only.
     *
     * ```
     * isBlank("")        = true
     * isBlank(" ")       = true
     * isBlank("bob")     = false
     * isBlank("  bob  ") = false
     * ```
     *
     * @param cs the CharSequence to check; must not be null
     * @return `true` if the CharSequence is empty or whitespace, `false` otherwise.
     */
    private fun isBlank(cs: CharSequence?): Boolean {
        // A null argument throws NullPointerException here; isNotBlank only ever passes non-null
        // values.
        val strLen: Int = cs!!.length
        if (cs.isEmpty()) {
            return true
        }
        for (i in 0 until strLen) {
            if (!Character.isWhitespace(cs[i])) {
                return false
            }
        }
        return true
    }

    fun contains(seq: CharSequence?, searchSeq: CharSequence?): Boolean {
        return if (seq == null || searchSeq == null)
            false
        else indexOf(seq, searchSeq, 0) >= 0
    }

    private fun indexOf(cs: CharSequence, searchChar: CharSequence, start: Int): Int {
        return cs.toString().indexOf(searchChar.toString(), start
                , false)
    }

    private fun substringAfterLast(str: String, separator: String): String? {
        if (isEmpty(str)) {
            return str
        }
        return if (isEmpty(separator)) {
            EMPTY
        } else {
            val pos = str.lastIndexOf(separator)
            // Example: "hi @bo" has "@" at 3, so this returns "bo"; "hi @" ends with the separator
            // and gives the empty string.
            if (pos == INDEX_NOT_FOUND || pos == str.length - separator.length) {
                EMPTY
            } else str.substring(pos + separator.length)
        }
    }

    private fun isEmpty(cs: CharSequence?): Boolean {
        return cs == null || cs.length == 0
    }

    /**
     * Finds the last index of a subsequence within a CharSequence.
     *
     * A `null` CharSequence or search sequence returns `-1`.
     *
     * @param seq The CharSequence to search in.
     * May be null; will yield -1 if it is.
     * @param searchSeq The character subsequence to search for.
     * May be null; will yield INDEX_NOT_FOUND if it is.
     * @return The index of the last occurrence, or -1 if there is none or
     * either argument is null
     */
    private fun lastIndex(seq: CharSequence?, searchSeq: CharSequence?): Int {
        return if (seq == null || searchSeq == null)
            INDEX_NOT_FOUND
        else lastIndexOf(seq, searchSeq, seq.length)
    }

    private fun lastIndexOf(cs: CharSequence, searchChar: CharSequence, start: Int): Int {
        return cs.toString().lastIndexOf(searchChar.toString(), start,
            false
        )
    }

    /**
     * Returns the text typed after the last "@" before the cursor when it is
     * 1 to 20 characters long and starts with a letter or digit, otherwise an
     * empty string.
     */
    fun doMentionCheck(edtTxt: EditText): String? {
        val atSymbol = "@"
        val currentPostText = edtTxt.text
        // This checks the whole text, so an "@" found only after the cursor still passes here;
        // substringAfterLast then gives the empty string.
        if (contains(currentPostText, atSymbol)) {
            // Requires a cursor: a selectionStart of -1 makes substring throw.
            val currentTextBeforeCursor = currentPostText.toString().substring(0, edtTxt.selectionStart)
            val providedSearchText = substringAfterLast(currentTextBeforeCursor, atSymbol)
            val atSymbolPosition = (lastIndex(currentTextBeforeCursor, atSymbol))
            // The !! holds because substringAfterLast never returns null for a non-null string.
            // The && keeps searchBeginsWithAlphaNumericChar, which reads index 0, from running on
            // an empty search.
            if (TaggingHelper.searchIsWithinMaxChars(
                    providedSearchText!!,
                    20
                ) && TaggingHelper.searchBeginsWithAlphaNumericChar(providedSearchText)
            ) {
                return providedSearchText
            }
        }
        return EMPTY
    }

    private fun searchIsWithinMaxChars(providedSearchText: String, maxCharacters: Int): Boolean {
        return providedSearchText.isNotEmpty() and (providedSearchText.length <= maxCharacters)
    }

    private fun searchBeginsWithAlphaNumericChar(providedSearchText: String): Boolean {
        return providedSearchText[0].isLetterOrDigit()
    }

    private fun spaceBeforeAtSymbol(
        currentTextBeforeCursor: String,
        atSymbolPosition: Int
    ): Boolean {
        // The position is checked first so index atSymbolPosition - 1 is never -1.
        return ((atSymbolPosition > 0) && (currentTextBeforeCursor[atSymbolPosition - 1].isWhitespace()))
    }

    // trending lists
    /** Collapses runs of spaces in the field to one space, keeping the cursor at the end. */
    fun removeDoubleSpace(edtTxt: EditText) {
        val text = edtTxt.text.toString()
        val single = text.replace(Regex(" {2,}"), " ")
        if (single != text) {
            edtTxt.setText(single)
            edtTxt.setSelection(single.length)
        }
    }
}
