/*
 * newInstance packs arguments into a Bundle that onViewCreated reads back, and the id and bookmark
 * flag then pick which model calls load and post comments. Reply and bookmark comment responses
 * both feed showComments, which rebuilds the string list behind a plain ArrayAdapter. When
 * responseReplyCommentPost emits, the input box is cleared and the comments reloaded, so the list
 * is filled only from server responses. Observers are bound in onCreate, before onViewCreated
 * makes the first request.
 */
package com.drarorex.ui.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.data.comment.postcomment.BookmarkCommentRequest
import com.drarorex.data.comment.postcomment.CommentRequest
import com.drarorex.data.latestRecommendations.LibraryDataItem
import com.drarorex.data.replycomment.ResponseReplyCommentsList
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.reviews.ReviewsModel
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * The comments on one rating or bookmark of a library, shown in place over the library with a
 * box to add one. Ratings are addressed by their activity id, bookmarks by their bookmark id; the
 * access point and reference id of the caller are not needed here.
 */
class ReviewCommentsFragment : BaseFragment() {

    private var mViewModel: ReviewsModel? = null
    /**
     * The id sent with every load and post, for ratings and bookmarks alike.
     */
    private var mActivityId: String? = null
    private var mIsBookmark = false
    /**
     * Backing list of mAdapter, so it is cleared and refilled in place.
     */
    private val mComments = ArrayList<String>()
    private var mAdapter: ArrayAdapter<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(ReviewsModel::class.java)
        // Both comment responses share one handler, so each reload replaces the whole list.
        mViewModel?.responseReplyComments?.observe(this, Observer { showComments(it) })
        mViewModel?.responseBookmarkComments?.observe(this, Observer { showComments(it) })
        mViewModel?.responseReplyCommentPost?.observe(this, Observer {
            // The box clears only once the model reports the post, so the text stays if the post
            // never completes.
            view?.findViewById<SfuiRegularEditText>(R.id.edt_comment)?.text?.clear()
            loadComments()
        })
        mViewModel?.apiError?.observe(this, Observer { error -> error?.let { showSnackBar(it, context) } })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_review_comments, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when the fragment was built without a Bundle, as newInstance
        // always supplies one.
        val args = requireArguments()
        mActivityId = args.getString(ACTIVITY_ID)
        mIsBookmark = args.getBoolean(IS_BOOKMARK)
        // The item is used only for the review text, which is empty when it or its review is null.
        val item = args.getParcelable<LibraryDataItem>(ITEM)
        view.findViewById<SfuiRegularTextView>(R.id.txt_review)?.text = item?.userReview.orEmpty()
        mAdapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, mComments)
        view.findViewById<ListView>(R.id.list_comments)?.adapter = mAdapter
        view.findViewById<View>(R.id.img_close)?.let { close ->
            if (args.getBoolean(HIDE_CLOSE)) close.makeGone()
            // commitAllowingStateLoss also removes the overlay after state is saved, where a plain
            // commit would throw.
            close.setOnClickListener { parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss() }
        }
        view.findViewById<View>(R.id.btn_post)?.setOnClickListener { postComment() }
        // The keyboard opens on the comment box straight away when the caller asked for it.
        if (args.getBoolean(SHOW_KEYBOARD)) view.findViewById<SfuiRegularEditText>(R.id.edt_comment)?.let { Utils.showKeyboard(it) }
        loadComments()
    }

    private fun loadComments() {
        // Offline, nothing is requested and the current list stays as it is.
        if (!Utils.isNetworkAvailable(mContent)) return
        if (mIsBookmark) mViewModel?.getBookmarkComments(mActivityId) else mViewModel?.getReviewRepliesList(mActivityId)
    }

    private fun showComments(response: ResponseReplyCommentsList?) {
        mComments.clear()
        // Only the first data element's comments are shown; a null or empty response leaves the
        // list empty.
        response?.data?.firstOrNull()?.commentData?.forEach { comment ->
            val name = listOfNotNull(comment.commentedUserData?.firstName, comment.commentedUserData?.lastName).joinToString(" ")
            // Example: first name "Ann" with no last name gives "Ann: text"; with neither name
            // only the text is shown.
            mComments.add(if (name.isEmpty()) comment.comment.orEmpty() else "$name: ${comment.comment.orEmpty()}")
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun postComment() {
        // Whitespace-only text trims to empty and is not posted.
        val comment = view?.findViewById<SfuiRegularEditText>(R.id.edt_comment)?.text?.toString()?.trim().orEmpty()
        // Offline, the text stays in the box unsent.
        if (comment.isEmpty() || !Utils.isNetworkAvailable(mContent)) return
        if (mIsBookmark) {
            mViewModel?.postBookmarkComment(BookmarkCommentRequest(comment, null, mActivityId))
        } else {
            mViewModel?.postReplyComment(CommentRequest(comment, null, mActivityId))
        }
    }

    companion object {
        private const val ITEM = "item"
        private const val SHOW_KEYBOARD = "show_keyboard"
        private const val ACTIVITY_ID = "activity_id"
        private const val HIDE_CLOSE = "hide_close"
        private const val IS_BOOKMARK = "is_bookmark"

        fun newInstance(
            accessPoint: String, item: LibraryDataItem, showKeyboard: Boolean, activityId: String,
            referenceId: String, hideClose: Boolean, isBookmark: Boolean
        ) = ReviewCommentsFragment().apply {
            // The access point and reference id given to newInstance are not stored.
            arguments = Bundle().apply {
                putParcelable(ITEM, item)
                putBoolean(SHOW_KEYBOARD, showKeyboard)
                putString(ACTIVITY_ID, activityId)
                putBoolean(HIDE_CLOSE, hideClose)
                putBoolean(IS_BOOKMARK, isBookmark)
            }
        }
    }
}
