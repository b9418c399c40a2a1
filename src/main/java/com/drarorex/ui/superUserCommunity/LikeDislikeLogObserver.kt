/*
 * A shared observer that logs the message of every LikeDislikeResponse at error level; a null
 * response logs "null".
 */
package com.drarorex.ui.superUserCommunity

import android.util.Log
import androidx.lifecycle.Observer
import com.drarorex.data.likes.addLikes.LikeDislikeResponse

internal object LikeDislikeLogObserver : Observer<LikeDislikeResponse> {
    override fun onChanged(it: LikeDislikeResponse?) {

        Log.e("comentAdd=", it?.message.toString());
    }
}
