/*
 * Shared observer that logs each LikeDislikeResponse message at error level.
 */
package com.drarorex.dialog.superHeroDailogs

import android.util.Log

import androidx.lifecycle.Observer

import com.drarorex.data.likes.addLikes.LikeDislikeResponse

object CommentAddLogObserver : Observer<LikeDislikeResponse> {
    override fun onChanged(t: LikeDislikeResponse?) {
        // A null response or message logs the text "null" instead of failing.
        Log.e("comentAdd=", t?.message.toString())
    }
}
