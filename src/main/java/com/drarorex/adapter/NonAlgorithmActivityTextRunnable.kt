/*
 * Runnable that fills a non-algorithm feed row's title view. It caps the title at three lines and
 * hands the timestamp to the view. It then shows the heading with the timestamp appended and makes
 * the view visible.
 */
package com.drarorex.adapter

import android.text.Spannable
import android.text.TextUtils

import com.drarorex.R
import com.drarorex.utils.EllipsizingTextView
import com.drarorex.utils.makeVisible

import kotlin.jvm.internal.Ref

class NonAlgorithmActivityTextRunnable(
    private val holder: NewInspirationAdapterOne.ViewHolderItemNonAlgorithm ,
    private val timeStamp: CharSequence ,
    private val sppanableHeading: Ref.ObjectRef<Spannable>
) : Runnable {
    override fun run() {
        holder.itemView!!.findViewById<EllipsizingTextView>(R.id.txtActivityTitle).maxLines = 3
        holder.itemView!!.findViewById<EllipsizingTextView>(R.id.txtActivityTitle).lineCount
        // setTimeStamp runs before the text is assigned, so the view already holds the timestamp
        // when the combined text arrives.
        holder.itemView.findViewById<EllipsizingTextView>(R.id.txtActivityTitle).setTimeStamp(
            timeStamp.toString()
        )
        // The heading is read from the ref when run() executes, not when the runnable is built, so
        // whatever Spannable the ref holds at that moment is used; TextUtils.concat keeps its
        // spans.
        holder.itemView.findViewById<EllipsizingTextView>(R.id.txtActivityTitle).text =
            TextUtils.concat(
                sppanableHeading.element , timeStamp
            )
        holder.itemView.findViewById<EllipsizingTextView>(R.id.txtActivityTitle).makeVisible()


    }
}
