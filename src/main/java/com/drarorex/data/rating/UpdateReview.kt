package com.drarorex.data.rating

import android.os.Parcelable
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.replycomment.CommentDataItem
import com.drarorex.utils.Constants
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * EventBus event (and dialog argument) for a rating or comment given, updated or deleted, so
 * open screens can patch their rows in place.
 */
@Parcelize
data class UpdateReview(
    var rating: Int = 0,
    var message: String? = null,
    var actionType: Constants.ActionType? = null,
    var taggedIds: List<TaggedIdsItem>? = null,
    var commentedUserData: @RawValue CommentDataItem? = null,
    var commentId: String? = null,
    var commentTxt: String? = null
) : Parcelable
