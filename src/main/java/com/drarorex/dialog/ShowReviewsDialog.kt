/*
 * Shows a paged list of reviews, or of buzz shouts when opened with "For_BUZZ", for one post,
 * fetched through ReviewsModel and drawn by ReviewsAdapter. onCreate registers for EventBus and
 * attaches LiveData observers before any view exists. onViewCreated reads the arguments and
 * schedules the first request. hitApi picks the endpoint, and the response observer merges each
 * page into mDataList and rebuilds the adapter. mDataList, mPageNo and mItemLastPost are shared by
 * the observers, the adapter callbacks and updateRating, which keeps reply counts in step with the
 * reply dialog.
 */
package com.drarorex.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.ReviewsAdapter
import com.drarorex.data.allreviews.AllReviewItem
import com.drarorex.data.allreviews.EveryOneDivider
import com.drarorex.data.buzz.reportBuzz.ReportBuzzRequest
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.comment.reportcomment.ReportCommentRequest
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.replycomment.DataItem
import com.drarorex.data.review.ReviewsListRequest
import com.drarorex.ui.reviews.ReviewsModel
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.ItemAction
import com.drarorex.utils.LikeType
import com.drarorex.utils.Utils
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SnackbarHelper
import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.Preferences

class ShowReviewsDialog : BaseDialogFragment() {
    val TAG = javaClass.simpleName
    /**
     * Scoped to this fragment by ViewModelProvider(this) in onCreate, so it stays null until then
     * and survives view recreation.
     */
    var mViewModel: ReviewsModel? = null
    private var mPostId: String? = null
    private var mBookmarkId: String? = null
    private var mCategoryType: Int = 0
    var callFor: String? = null
    /**
     * Backing list handed to the adapter as the same object, so every change here must be followed
     * by a notify call. It mixes DataItem, AllReviewItem and EveryOneDivider entries, plus a
     * trailing null while a next page is pending.
     */
    var mDataList: MutableList<Any?>? = null
    /**
     * Collects the non-null items of each response, separate from the display list.
     */
    var mReviewsList: MutableList<AllReviewItem>? = null
    var mAdapter: ReviewsAdapter? = null
    /**
     * One-based page to request next: reset to 1 on swipe refresh, raised by LOADMORE and by
     * partition responses, and lowered again by dropPendingLoadMore when a later page cannot be
     * fetched.
     */
    var mPageNo: Int = 1
    private var mReviewTaggedIdsList: MutableList<TaggedIdsItem?>? = null
    /**
     * Index of the last item before a load-more placeholder was appended, used to scroll back
     * after setAdapter replaces the adapter; values of 0 or below skip the scroll.
     */
    var mItemLastPost = -1
    /**
     * Position of the item last opened for a reply; updateRating changes the comment count at this
     * index.
     */
    var mReviewSelectedPos = -1
    var mCommentCateg: String? = null

    companion object {
        /**
         * Without a "For_BUZZ" entry, onViewCreated falls back to "For_Rating", so this instance
         * loads reviews.
         */
        fun newInstance(postId: String): ShowReviewsDialog {
            val bundle = Bundle()
            bundle.putString("postId", postId)
            val dialog = ShowReviewsDialog()
            dialog.arguments = bundle
            return dialog
        }

        /**
         * A callFor of exactly "For_BUZZ" switches loading to getShouts and reporting to
         * reportBuzz; any other value behaves like reviews.
         */
        fun newInstance(postId: String, callFor: String): ShowReviewsDialog {
            val bundle = Bundle()
            bundle.putString("postId", postId)
            bundle.putString("For_BUZZ", callFor)
            val dialog = ShowReviewsDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
        mViewModel = ViewModelProvider(this).get(ReviewsModel::class.java)
        // Registered here and unregistered in onDestroy, so updateRating keeps receiving events
        // for the fragment's whole life, not just while its view exists.
        EventBus.getDefault().register(this)
        // Observers use the fragment as owner, not the view lifecycle owner, which is why
        // attachObserver suppresses the lint check.
        attachObserver()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.apply {
            attributes?.windowAnimations = (R.style.DialogZoomAnim)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_show_reviews, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            mPostId = getString("postId")
            callFor = getString("For_BUZZ", "For_Rating")
        }
        init()
        setListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun init() {
        mDataList = mutableListOf<Any?>()
        mReviewTaggedIdsList = mutableListOf<TaggedIdsItem?>()
        mReviewsList = mutableListOf<AllReviewItem>()
        arguments?.apply {
            mPostId = getString("postId")
        }
        // The !! throws if Preferences.prefs is null, and Category.valueOf throws
        // IllegalArgumentException if the saved string is not a Category constant name.
        val category = Preferences.prefs?.getString(
            "saved_category",
            Category.NONE.toString()
        )!!
        val categEnum = Category.valueOf(category)
        mCategoryType = Utils.getCategoryInteger(categEnum)
        mCommentCateg = category

        // The first load is delayed 300 ms; the view check skips it if the view is gone by then,
        // because hitApi calls requireView and would throw.
        Handler().postDelayed({
            if (view != null) hitApi(true)
        }, 300)
    }

    /**
     * When offline, no request is sent; the refresh spinner is stopped and any pending next-page
     * placeholder is rolled back.
     */
    fun hitApi(showLoader: Boolean) {
        if (Utils.isNetworkAvailable(requireView().findViewById<View>(R.id.root_view))) {
            val request = ReviewsListRequest()
            request.pageNo = mPageNo
            request.postId = mPostId
            Log.i("ShowReview", "Call For $callFor ==> request==> $request")
            if (callFor == "For_BUZZ") {
                mViewModel?.getShouts(request, showLoader)
            } else {
                mViewModel?.getReviews(request, showLoader)
            }

        } else {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            dropPendingLoadMore()
        }
    }

    /**
     * Rolls back mPageNo only when a null placeholder ends the list, meaning a LOADMORE request
     * was in flight. Example: list [a, b, null] with mPageNo 2 fails, so mPageNo becomes 1, the
     * null is removed, and the next LOADMORE asks for page 2 again.
     */
    private fun dropPendingLoadMore() {
        if (mPageNo > 1 && !mDataList.isNullOrEmpty() && mDataList?.lastOrNull() == null) {
            mPageNo -= 1
        }
        removeLoadMore()
    }

    /**
     * A new adapter is built on every non-empty response, which resets the scroll position. The
     * unchecked cast passes the same mDataList object, so the adapter and this fragment share one
     * list.
     */
    fun setAdapter() {
        mAdapter = ReviewsAdapter(mDataList as MutableList<Any>?, onItemAction, onSpanClicked, mBookmarkId?.isNotEmpty(), callFor, onLikeUnlikeClick, mCategoryType, onImagesClick)
        val layoutManager = LinearLayoutManager(getLifecycleActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_reviews).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view_reviews).adapter = (mAdapter)
        mAdapter?.setRecyclerView(layoutManager, requireView().findViewById(R.id.recycler_view_reviews))
    }

    private fun setListener() {
        // Resetting to page 1 makes the response observer clear mDataList before adding the fresh
        // items.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            mPageNo = 1
            hitApi(true)
        }
        requireView().findViewById<AppCompatImageView>(R.id.img_close).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Looks only at the last entry and removes it, with an adapter notification, when it is the
     * null placeholder.
     */
    fun removeLoadMore() {
        mDataList?.apply {
            if (!isEmpty()) {
                // A trailing null entry is the load-more placeholder
                val pos: Int = size - 1
                val model: Any? = get(pos)
                if (model == null) {
                    removeAt(pos)
                    mAdapter?.notifyItemRemoved(pos)
                }
            }

        }
    }

    @SuppressLint("FragmentLiveDataObserve")
    fun attachObserver() {
        // Page 1 clears the list and the scroll target. Later pages first drop the placeholder,
        // and the adapter is told there is no more to load when the page's data is empty.
        mViewModel?.response?.observe(this, Observer {
            Log.e(TAG, "RESPONSE SUCCESS")
            it?.apply {
                if (mPageNo == 1) {
                    mDataList?.apply { clear() }
                    mAdapter?.notifyDataSetChanged()
                    mItemLastPost = -1
                } else {
                    removeLoadMore()
                }
                data?.apply {
                    mAdapter?.noMoreLoading(isEmpty())
                    mDataList?.addAll(this)
                }
                // A partition of 1 chains a request for the next page right away and appends one
                // EveryOneDivider after this page's items; the find check stops a second divider
                // being added on later pages. Example: page 1 returns ten items with partition 1,
                // so the list holds ten items plus the divider and page 2 is requested.
                if (it.partition != null && it.partition == 1) {
                    mPageNo += 1
                    hitApi(true)
                    if (mDataList?.find { it is EveryOneDivider } == null) {
                        mDataList?.add(EveryOneDivider())
                    }
                }
                // The adapter is rebuilt only when this page brought items. The scroll is posted
                // so it runs after the RecyclerView has laid out the new adapter. Example:
                // LOADMORE on twenty items sets mItemLastPost to 19, and the page 2 response
                // scrolls back to index 19.
                if (it.data?.isNotEmpty() == true) {
                    setAdapter()
                    if (mItemLastPost > 0) {
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_reviews).post {
                            requireView().findViewById<RecyclerView>(R.id.recycler_view_reviews).scrollToPosition(mItemLastPost)
                        }
                    }
                }

                it.data?.apply { mReviewsList?.addAll(filterNotNull()) }
            }
        })
        // On status 1 the server message is shown and a "report_item" analytics event is logged;
        // any other status is ignored.
        mViewModel?.responseReportComment?.observe(this, Observer {
            it?.let {
                if (it.status == 1) {
                    showSnackBar(it.message)
                    logEvents()
                }
            }
        })

        // Buzz reports show the message on status 1 but log no analytics event.
        mViewModel?.responseReportBuzz?.observe(this, Observer {
            it?.let {
                if (it.status == 1) {
                    it.message?.let { it1 -> showSnackBar(it1) }
                }
            }
        })
        // API errors and transport failures both roll back a pending load-more before showing a
        // message, so a failed next page can be requested again.
        mViewModel?.getApiError()?.observe(this, Observer {
            Log.e(TAG, "RESPONSE apiError")
            dropPendingLoadMore()
            it?.let {
                showSnackBar(it)
            }
        })
        // The loading flag drives the swipe refresh spinner directly.
        mViewModel?.isLoading()?.observe(this, Observer {
            Log.e(TAG, "RESPONSE isLoading")
            it?.apply {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it
            }
        })
        // The failure is turned into display text by ApiFailureTypes, using the host activity.
        mViewModel?.getOnFailure()?.observe(this, Observer {
            Log.e(TAG, "RESPONSE onFailure")
            dropPendingLoadMore()
            it?.let {
                val errorMessage = ApiFailureTypes().getFailureMessage(it, getLifecycleActivity())
                showSnackBar(errorMessage)
            }
        })
    }

    private fun logEvents() {
        // Launched in lifecycleScope, so it is cancelled if the fragment is destroyed first; the
        // event carries an empty bundle.
        lifecycleScope.launch {
            val bundle = Bundle()
            Utils.logFireBaseEvents("report_item", bundle)
        }
    }


    /**
     * requireView throws when there is no view, so callers must only use this while the view
     * exists; the early return covers only a missing root_view. The text is capped at three lines
     * and shown for 3500 ms, which replaces LENGTH_LONG, then styled by SnackbarHelper if a
     * context is attached.
     */
    fun showSnackBar(message: String) {
        val snack = requireView().findViewById<ConstraintLayout>(R.id.root_view)?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_LONG)
        } ?: return
        val view: View = snack.view
        val tv = view.findViewById(R.id.snackbar_text) as TextView
        tv.maxLines = 3
        snack.duration = 3500
        context?.apply { SnackbarHelper.configSnackbar(this, snack) }
        snack.show()
    }

    /**
     * pos indexes mDataList, and get throws if it is out of range. Ids come only from DataItem or
     * AllReviewItem entries; any other entry, or a null turned into Any(), gives an empty id.
     */
    private val onItemAction: (Int, ItemAction) -> Unit = { pos: Int, action: ItemAction ->
        when (action) {
            ItemAction.USERPROFILE -> {
                val resultObject: Any = mDataList?.get(pos) ?: Any()
                var id: String = ""
                when (resultObject) {
                    is DataItem -> {
                        id = resultObject.userId?.id ?: ""
                    }
                    is AllReviewItem -> {
                        id = resultObject.userId?.id ?: ""
                    }
                }
                val intent = Intent(getLifecycleActivity(), NavigationActivity::class.java)
                intent.putExtra("fragment_type", Constants.FRAGMENT_USER_PROFILE)
                intent.putExtra("_id", id)
                showDetails(intent)
            }
            // Replying needs a logged-in user; the position is stored first so updateRating can
            // later adjust that item's count. The reply dialog gets the same "For_BUZZ" or
            // "For_Rating" mode as this dialog.
            ItemAction.REPLYONCOMMENT -> {
                if (isUserLoggedIn()) {
                    mReviewSelectedPos = pos
                    val resultObject: Any = mDataList?.get(pos) ?: Any()
                    var id = ""
                    when (resultObject) {
                        is DataItem -> {
                            id = resultObject.id ?: ""
                        }
                        is AllReviewItem -> {
                            id = resultObject.id ?: ""
                        }
                    }

                    if (callFor == "For_BUZZ") {
                        Log.i("ShowReviewReply", "Call For $callFor ==> id==> $id")
                        val replyDialog = ReplyOnReviewDialog.newInstance(id.toString(), "", mCommentCateg ?: "", null, "For_BUZZ")
                        lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
                            replyDialog.show(it, ReplyOnReviewDialog::class.java.name)
                        }
                    } else {
                        Log.i("ShowReviewReply", "Call For $callFor ==> id==> $id")
                        val replyDialog = ReplyOnReviewDialog.newInstance(id.toString(), "", mCommentCateg ?: "", null, "For_Rating")
                        lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
                            replyDialog.show(it, ReplyOnReviewDialog::class.java.name)
                        }
                    }
                } else {
                    goToLoginScreen()
                }

            }
            // A confirmation dialog is shown first. The id is read from mDataList only when
            // onBlock fires, and when offline nothing is sent and no message is shown.
            ItemAction.REPORTREVIEW -> {
                val bottomDialogFragment =
                    BlockCancelDialog.newInstance(lifecycleActivity?.getString(R.string.report))
                lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let { transaction ->
                    bottomDialogFragment.show(
                        transaction,
                        BlockCancelDialog::class.java.name
                    )
                    bottomDialogFragment.setCallBackListener(object : BlockCancelDialog.OnActionListener {
                        override fun onBlock() {
                            var id = ""
                            val resultObject: Any = mDataList?.get(pos) ?: Any()
                            when (resultObject) {
                                is DataItem -> {
                                    id = resultObject.id ?: ""
                                }
                                is AllReviewItem -> {
                                    id = resultObject.id ?: ""
                                }
                            }

                            if (callFor == "For_BUZZ") {
                                if (Utils.isNetworkAvailable(requireView().findViewById<View>(R.id.root_view))) {
                                    val reportBuzz = ReportBuzzRequest()
                                    reportBuzz.shoutId = id
                                    Log.i("ShowReviewReport", "Call For $callFor ==> request==> $reportBuzz")
                                    mViewModel?.reportBuzz(reportBuzz)
                                }
                            } else {

                                val reportComment = ReportCommentRequest()
                                reportComment.recommendationid = id
                                Log.i("ShowReviewReport", "Call For $callFor ==> request==> $reportComment")
                                if (Utils.isNetworkAvailable(requireView().findViewById<View>(R.id.root_view))) mViewModel?.reportComment(reportComment)
                            }
                        }
                    })
                }
            }
            // Appends the null placeholder, records the index just before it for the scroll
            // restore, and requests the next page without the full loader.
            ItemAction.LOADMORE -> {
                mPageNo += 1
                mItemLastPost = mDataList?.size?.minus(1) ?: 0

                mDataList?.add(null)
                mAdapter?.notifyItemInserted(mDataList?.size?.minus(1) ?: 0)
                hitApi(false)
            }
            else -> {
            }
        }
    }
    /**
     * Tagged ids of the tapped item are added to mReviewTaggedIdsList, which keeps earlier
     * entries. The first entry whose text, with spaces removed, equals name is opened. first
     * throws NoSuchElementException when nothing matches; that exception is caught and logged.
     */
    private val onSpanClicked = { name: String, position: Int? ->
        val taggedItem: TaggedIdsItem?
        val item = position?.let { mDataList?.get(it) }
        when (item) {
            is DataItem -> {
                item.taggedIdsList?.let { mReviewTaggedIdsList?.addAll(it) }
            }
            is AllReviewItem -> {
                item.taggedIdsList?.let { mReviewTaggedIdsList?.addAll(it) }
            }
        }

        if (!mReviewTaggedIdsList.isNullOrEmpty()) {
            try {
                taggedItem = mReviewTaggedIdsList?.first { it?.text?.replace(" ", "") == name }
                navigateToUserProfile(taggedItem)
            } catch (e: Exception) {
                Log.e("Exception", e.toString())
            }
        }
    }

    private val onLikeUnlikeClick = { item: DataItem?, pos: Int, likeType: LikeType ->
    }

    private val onImagesClick = { images: List<String>?, clickedPosition: Int ->

    }

    /**
     * A null tagged item opens nothing.
     */
    private fun navigateToUserProfile(taggedItem: TaggedIdsItem?) {
        taggedItem?.let {
            val intent = Intent(getLifecycleActivity(), NavigationActivity::class.java)
            intent.putExtra("fragment_type", Constants.FRAGMENT_USER_PROFILE)
            intent.putExtra("_id", it.id)
            showDetails(intent)
        }
    }

    /**
     * Delivered on the main thread. Only the item at mReviewSelectedPos changes, and the cast
     * throws ClassCastException if that entry is not an AllReviewItem.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateRating(review: UpdateReview) {
        Log.e("Data", "update review count *************")
        when (review.actionType) {
            Constants.ActionType.COMMENTED -> {
                if (mReviewSelectedPos >= 0 && !mDataList.isNullOrEmpty()) {
                    val item = mDataList!![mReviewSelectedPos] as AllReviewItem
                    item.commentCount = item.commentCount + 1
                    mAdapter?.notifyItemChanged(mReviewSelectedPos)
                }
            }
            Constants.ActionType.COMMENTDELETED -> {
                if (mReviewSelectedPos >= 0 && !mDataList.isNullOrEmpty()) {
                    val item = mDataList!![mReviewSelectedPos] as AllReviewItem
                    // The count is floored at zero: a deletion at count 0 gives -1, which is
                    // stored as 0.
                    var cnt = item.commentCount - 1
                    cnt = if (cnt < 0) 0 else cnt
                    item.commentCount = cnt
                    mAdapter?.notifyItemChanged(mReviewSelectedPos)
                }
            }
            else -> {
            }
        }
    }
}
