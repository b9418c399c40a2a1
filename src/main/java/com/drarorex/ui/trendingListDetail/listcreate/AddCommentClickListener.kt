/*
 * Handles a tap on the send control of CommentCreateUserAdminListFragment's comment box. A
 * debounce gate drops rapid repeat taps, then analytics is logged and the reply text is read from
 * the edittext_reply field. Depending on the fragment's deleteEditCommentStatus, the text goes to
 * the view model either as an edit of an existing comment or as a new comment on the list.
 */
package com.drarorex.ui.trendingListDetail.listcreate

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.data.newadminlist.AdminListComentAddShoutsRequest
import com.drarorex.utils.MultipleClickHandler
import com.drarorex.utils.views.KeyboardEditText
import kotlinx.coroutines.launch

internal class AddCommentClickListener(private val fragment: CommentCreateUserAdminListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only a tap accepted by MultipleClickHandler proceeds, so double taps do not send the
        // same comment twice.
        if (MultipleClickHandler.singleClick()) {
            // Analytics runs in the fragment's lifecycle scope, so it is cancelled with the
            // fragment, and the request below is built without waiting for it.
            fragment.lifecycleScope.launch {
                fragment.analyticsForClickOnAddComment()
            }
            val commentText = fragment.requireView().findViewById<KeyboardEditText>(R.id.edittext_reply).text.toString()
            // This runs before either branch reads fragment.mTaggedIdsList into the request.
            fragment.getTagsFromEditText(commentText)
            // A status of 1 sends an edit that targets the comment by mlistShouldId and sets no
            // listId or type; any other value adds a new comment to list refId with type 5.
            if (fragment.deleteEditCommentStatus == 1) {

                val request = AdminListComentAddShoutsRequest()
                request.shout = fragment.requireView().findViewById<KeyboardEditText>(R.id.edittext_reply).text.toString()
                request.taggedIds = fragment.mTaggedIdsList
                request.listShoutId = fragment.mlistShouldId
                fragment.mViewModel?.adminListCommentEditShoutsList(request, false)
            } else {
                val request = AdminListComentAddShoutsRequest()
                request.shout = fragment.requireView().findViewById<KeyboardEditText>(R.id.edittext_reply).text.toString()
                request.listId = fragment.refId
                request.type = 5
                request.taggedIds = fragment.mTaggedIdsList
                fragment.mViewModel?.adminListCommentAddShouts(request, false)
            }
        }
    }

}
