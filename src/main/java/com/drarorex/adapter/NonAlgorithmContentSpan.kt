/*
 * Clickable span that turns a tap on its text into a click on the whole row view, and draws that
 * text without an underline.
 */
package com.drarorex.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class NonAlgorithmContentSpan(private val holder: NewInspirationAdapterOne.ViewHolderItemNonAlgorithm) : ClickableSpan() {
    override fun onClick(v: View) {
        holder.itemView.performClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
