/*
 * Logs each observed LikeDislikeResponse message at error level; a null response or message logs
 * as "null".
 */
package com.drarorex.ui.trendingListDetail

import android.util.Log

import androidx.lifecycle.Observer

import com.drarorex.data.likes.addLikes.LikeDislikeResponse

private object CommentAddObserver : Observer<LikeDislikeResponse?> {
    override fun onChanged(t: LikeDislikeResponse?) {
        Log.e("comentAdd=", t?.message.toString())
    }
}
