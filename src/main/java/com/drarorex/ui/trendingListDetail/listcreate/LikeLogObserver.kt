/*
 * Observer for like and unlike responses that only logs the message at error level; a null
 * response or message logs the text "null".
 */
package com.drarorex.ui.trendingListDetail.listcreate

import android.util.Log
import androidx.lifecycle.Observer
import com.drarorex.data.likes.addLikes.LikeDislikeResponse

object LikeLogObserver : Observer<LikeDislikeResponse> {
    override fun onChanged(t: LikeDislikeResponse?) {
        Log.e("comentAdd=", t?.message.toString())
    }
}
