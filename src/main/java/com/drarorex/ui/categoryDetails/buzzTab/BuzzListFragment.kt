/*
 * Shows a paginated, vertically scrolling list of shouts for one referenced item, and lets the
 * user post, reply to, report, like and open them. A parent screen calls setData with the first
 * page, which resets paging and fills mBuzzDataList. That same list object is handed to
 * CategoryBuzzDetailsAdapter, so every in-place change here is followed by an adapter notify.
 * Scrolling near the end asks CategoryDetailsModel for the next page, and the buzzListResponse
 * observer appends it. Adapter callbacks record the tapped row in mReplyPos or mLikeCurrentPos,
 * and the EventBus handlers later use those positions to patch comment and like counts.
 */
package com.drarorex.ui.categoryDetails.buzzTab

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.CategoryBuzzDetailsAdapter
import com.drarorex.data.OwnReview
import com.drarorex.data.buzz.reportBuzz.ReportBuzzRequest
import com.drarorex.data.categorydetails.CategoryDetailsResponse
import com.drarorex.data.categorydetails.ShoutsItem
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.data.rating.UpdateReview
import com.drarorex.dialog.BlockCancelDialog
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.dialog.ShowOwnRecommendation
import com.drarorex.dialog.buzzDialog.ShowBuzzDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.categoryDetails.CategoryDetailsModel
import com.drarorex.ui.categoryDetails.MSBDetailsFragment
import com.drarorex.ui.categoryDetails.rbdetails.FragmentRBImageSlider
import com.drarorex.ui.categoryDetails.rbdetails.RBDetailsFragment
import com.drarorex.ui.likeslist.LikesListFragment
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Constants
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.LikeType
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class BuzzListFragment : BaseFragment() {
    /**
     * Shared by reference with the adapter, so it is only cleared, appended to or trimmed, never
     * reassigned. Rows are cast back to ShoutsItem when read.
     */
    private var mBuzzDataList: MutableList<Any?> = ArrayList()
    private var mViewModel: CategoryDetailsModel? = null
    private var mCategory: Category? = null
    private var mReferenceId: String? = null
    private var mOwnReview: OwnReview? = null
    private var mBuzzAdapter: CategoryBuzzDetailsAdapter? = null
    private var mPosterImage: String? = null
    private var mUserTaggedIdList: MutableList<TaggedIdsItem>? = null
    private var mUserRating: UpdateReview? = null
    private var mTitle: String? = null

    // pagination
    private var mPageNo = 1

    /**
     * Doubles as an in-flight guard. It is set true when a page request starts and reset from
     * whether the response was empty, so repeated scroll events can't request the next page twice.
     */
    var isLastPage = false

    /**
     * Seeded by setData from the response, then moved up or down by COMMENTED and COMMENTDELETED
     * events while mCommentOnOwnReview is true.
     */
    private var mCommentCountOnOwnReview = 0
    /**
     * True when the last reply dialog was opened with a negative position. Comment events then go
     * to mCommentCountOnOwnReview instead of a list row.
     */
    private var mCommentOnOwnReview = false

    /**
     * Row of the last reply dialog; updateRating patches that row's commentCount when a comment
     * event arrives.
     */
    private var mReplyPos = 0
    /**
     * Row of the last like tap. Both the optimistic update and updateLikeDislike use it, so a
     * later tap before a response arrives changes which row the response is applied to.
     */
    private var mLikeCurrentPos = 0
    /**
     * Grows with the tagged users of every shout whose span is clicked; onBuzzSpanClicked searches
     * it by tag text.
     */
    private var mBuzzTaggedIdsList: MutableList<TaggedIdsItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here, but onDestroyView unregisters, so onViewCreated registers again when
        // the view is rebuilt for the same fragment.
        EventBus.getDefault().register(this)
        mViewModel = ViewModelProvider(this).get(CategoryDetailsModel::class.java)
        // Observers are bound to the fragment lifecycle, not the view's, and are attached once per
        // fragment instance, before any view exists.
        onAttachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_buzz_list_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        init()
        setListeners()
        // The adapter wraps mBuzzDataList itself, so rows added by setData before this call still
        // show once it runs.
        setBuzzRecyclerViewList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun init() {
        mUserRating = UpdateReview()
        mUserTaggedIdList = ArrayList()
        mBuzzTaggedIdsList = ArrayList()
        // Falls back to an empty string when the signed-in user has no picture; first and last
        // names are passed alongside it.
        val profile_pic = NavigationManager.getUserInfo()?.data?.profilePic ?: ""
        requireView().findViewById<CircleImageView>(R.id.img_item_buzz_profile)?.loadImgProfile(
            150,
            150,
            requireContext().resources.getDimensionPixelSize(R.dimen._16sdp),
            NavigationManager.getUserInfo()?.data?.firstName?.trim(),
            NavigationManager.getUserInfo()?.data?.lastName?.trim(), profile_pic,
            requireView().findViewById<CircleImageView>(R.id.img_item_buzz_profile).context
        )
    }

    private fun setListeners() {
        val ctaBuzz = requireView().findViewById<CardView>(R.id.card_item_buzz)
        if (ctaBuzz != null) {
            ctaBuzz.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ctaBuzz.performClickAnimation(false)
                    // Opens the add dialog for mReferenceId, which stays null until setData has
                    // run.
                    showBuzzDialog(mReferenceId)
                }
            })
        }
    }

    /**
     * Builds the list with the layout manager first, then the adapter, then an infinite-scroll
     * listener that loads pages by mPageNo.
     */
    private fun setBuzzRecyclerViewList() {
        val mLayoutManager = LinearLayoutManager(
            lifecycleActivity,
            LinearLayoutManager.VERTICAL,
            false
        )
        requireView().findViewById<RecyclerView>(R.id.buzz_recycler_view).apply {
            layoutManager = mLayoutManager

        }
        mBuzzAdapter = CategoryBuzzDetailsAdapter(
            mBuzzDataList,
            onBuzzReplySelected,
            onBuzzShowAll,
            onBuzzReportReivew,
            onShowBuzzProfile,
            onBuzzSpanClicked,
            onOwnBuzzClick,
            onLoadMoreClick,
            onLikeUnlikeClick,
            Utils.getCategoryInteger(mCategory),
            onImagesClick)


        // Must run before the adapter is attached; RecyclerView rejects a stable-id change once
        // observers are registered.
        mBuzzAdapter?.setHasStableIds(true)
        requireView().findViewById<RecyclerView>(R.id.buzz_recycler_view).apply {
            adapter = mBuzzAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.buzz_recycler_view)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only downward scrolls can trigger a load, so scrolling back up never
                    // requests a page.
                    if (dy > 0) {
                        val visibleItemCount: Int = mLayoutManager.childCount
                        // Subtracting 2 triggers the load two rows early. With 20 items, 5 visible
                        // and the first visible at 13, 5 + 13 >= 18 fires the request.
                        val totalItemCount: Int = mLayoutManager.itemCount - 2
                        val pastVisibleItems: Int = mLayoutManager.findFirstVisibleItemPosition()
                        if (!isLastPage && visibleItemCount + pastVisibleItems >= totalItemCount) {
                            // Set before the request so later scroll events skip this block until
                            // the observer resets the flag.
                            isLastPage = true
                            mPageNo++
                            hitApi()
                            // A loading row is shown after the request is made; the
                            // buzzListResponse observer removes it.
                            mBuzzAdapter?.addLoadMore()
                        }
                    }
                }
            })
    }

    /**
     * Replaces the list with the first page from the parent screen and resets paging to page 1. It
     * also stores the poster, category and reference id that the callbacks and dialogs use later.
     */
    fun setData(
        response: CategoryDetailsResponse,
        category: Category,
        referenced: String,
        imageUrl: String
    ) {
        Log.e("buzzlist", "ok")
        mPosterImage = imageUrl
        mCategory = category
        mReferenceId = referenced
        mBuzzDataList.clear()
        mPageNo = 1
        isLastPage = false
        mTitle = response.data?.title ?: ""

        // A null data object or a null shout list counts as size 0 and shows the empty-state text
        // instead of the list.
        if ((response.data?.shouts?.size ?: 0) <= 0) {
            requireView().findViewById<SfuiRegularTextView>(R.id.text_buzz_no_yet)?.makeVisible()
            requireView().findViewById<RecyclerView>(R.id.buzz_recycler_view)?.makeGone()

        } else {
            requireView().findViewById<SfuiRegularTextView>(R.id.text_buzz_no_yet)?.makeGone()
            requireView().findViewById<RecyclerView>(R.id.buzz_recycler_view)?.makeVisible()
            response.data?.shouts?.let {
                Log.e("BuzzShoutSize", it.size.toString())
                mBuzzDataList.addAll(it)
            }
        }

        // Notifies even in the empty case so rows from an earlier call disappear.
        mBuzzAdapter?.notifyDataSetChanged()
        mCommentCountOnOwnReview = response.data?.commentCountOfUserReview ?: 0


    }

    /**
     * Resolves a clicked tag inside shout text to a user. The tagged ids of the shout at current
     * are added to the pool, and the first entry whose text, with spaces removed, equals spantext
     * is opened. For example, tag text "Ab Cd" matches span "AbCd". If nothing matches, first
     * throws and the exception is only logged.
     */
    private val onBuzzSpanClicked: (String?, Int?) -> Unit = { spantext, current ->
        var shoutItem: ShoutsItem? = null
        if (null != current) {
            shoutItem = mBuzzDataList.get(current as Int) as? ShoutsItem
        }
        val taggedIdsItem: List<TaggedIdsItem?>? = shoutItem?.taggedIds
        if (taggedIdsItem != null) {
            mBuzzTaggedIdsList?.addAll(taggedIdsItem.filterNotNull())
        }
        Log.e("tagsize", taggedIdsItem?.size.toString())
        if (!mBuzzTaggedIdsList.isNullOrEmpty()) {

            try {

                val user = mBuzzTaggedIdsList?.first { data ->
                    data?.text?.replace(" ", "")
                        .equals(spantext)
                }
                navigateToUserProfile(user)
            } catch (eX: Exception) {
                Log.e("Exception", eX.toString())
            }
        }
    }

    /**
     * Requests mPageNo again without advancing it.
     */
    private val onBuzzShowAll: (String?) -> Unit = {
        hitApi()
    }

    /**
     * Opens the user's own shout for edit or delete. Negative positions are ignored, and
     * logged-out users are sent to login. The OwnReview takes its rating from mOwnReview, or 0
     * when that is null, and its text, date and images from the row.
     */
    private val onOwnBuzzClick: (Int) -> Unit = { current ->
        if (isUserLoggedIn()) {
            if (current >= 0) {
                val shoutData: ShoutsItem = mBuzzDataList.get(current) as ShoutsItem
                val ownReview = OwnReview(
                    mOwnReview?.ownRating ?: 0,
                    shoutData.shout ?: "",
                    shoutData.updatedAt ?: "",
                    NavigationManager.getUserInfo()?.data?.profilePic ?: "",
                    mReferenceId,
                    Utils.getCategoryInteger(mCategory),
                    shoutData.images
                )
                val bottomSheet = ShowOwnRecommendation.newInstance(
                    ownReview, // own review
                    mUserRating,  // user rating
                    "For_BUZZ",
                    shoutData.id ?: "",
                    Utils.getCategoryInteger(mCategory),
                    mPosterImage, mTitle ?: ""
                )
                val mFragmentManager = lifecycleActivity?.supportFragmentManager
                val mFragmentTransaction = mFragmentManager?.beginTransaction()
                if (mFragmentTransaction != null) {
                    bottomSheet.show(mFragmentTransaction, ShowOwnRecommendation::class.java.name)
                    // The listener is attached after show. update rewrites the text in place, and
                    // delete removes the row at the index captured when the sheet opened.
                    bottomSheet.setListener(object : ShowOwnRecommendation.DialogListener {
                        override fun update(data: String) {
                            shoutData.shout = data
                            mBuzzAdapter?.notifyItemChanged(current)
                        }

                        override fun delete() {
                            mBuzzDataList.removeAt(current)
                            mBuzzAdapter?.notifyDataSetChanged()
                        }
                    })
                }
            }
        } else {
            NavigationManager.goToLoginScreen(lifecycleActivity, "detail")
        }
    }

    /**
     * Asks for confirmation, then reports the shout at current by its id; onBlock is the confirm
     * action.
     */
    private val onBuzzReportReivew: (Int) -> Unit = { current ->
        val alertDialog =
            BlockCancelDialog.newInstance(lifecycleActivity?.getString(R.string.buzz))
        val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        if (ft != null) {
            alertDialog.show(ft, BlockCancelDialog::class.java.name)
            alertDialog.setCallBackListener(object : BlockCancelDialog.OnActionListener {
                override fun onBlock() {
                    val buzzDataItem: ShoutsItem? = mBuzzDataList.get(current) as? ShoutsItem
                    val buzzRequest = ReportBuzzRequest(
                    )
                    buzzRequest.shoutId = buzzDataItem?.id
                    // Without a network connection the report is dropped silently.
                    if (Utils.isNetworkAvailable(mContent)) {
                        mViewModel?.reportBuzz(buzzRequest)
                    }
                }
            })
        }
    }

    /**
     * A null tagged user does nothing; otherwise the profile opens with the user's id as "_id".
     */
    private fun navigateToUserProfile(userData: TaggedIdsItem?) {
        if (userData != null) {
            val mIntent = Intent(lifecycleActivity, NavigationActivity::class.java)
            mIntent.putExtra("fragment_type", 103)
            mIntent.putExtra("_id", userData.id)
            NavigationManager.showDetails(lifecycleActivity, mIntent)
        }
    }

    /**
     * Opens the reply dialog for a shout; logged-out users are sent to login. A negative current
     * marks a reply to the user's own review.
     */
    private val onBuzzReplySelected: (String?, Int) -> Unit = { shoutId, current ->
        if (isUserLoggedIn()) {
            mCommentOnOwnReview =
                current < 0

            // getOrNull gives null for negative or out-of-range positions, so the dialog then
            // receives an empty image list.
            val buzzItem = mBuzzDataList.getOrNull(current) as? ShoutsItem

            val replyOnReviewDialog = ReplyOnReviewDialog.newInstance(
                shoutId ?: "",
                "",
                mCategory?.name ?: "",
                "",
                "For_BUZZ",
                LikeOnActivityType.Buzz.type,
                Utils.getCategoryInteger(mCategory!!),
                (buzzItem?.images ?: ArrayList<String>()) as ArrayList<String>

            )
            val mFragmentManager = lifecycleActivity?.supportFragmentManager
            val mFragmentTransaction = mFragmentManager?.beginTransaction()
            if (mFragmentTransaction != null) {
                replyOnReviewDialog.show(
                    mFragmentTransaction,
                    ReplyOnReviewDialog::class.java.name
                )
            }
            // Recorded so the COMMENTED or COMMENTDELETED event from the dialog knows which row to
            // patch.
            mReplyPos = current
        } else {
            NavigationManager.goToLoginScreen(lifecycleActivity, "detail")
        }
    }

    /**
     * Opens the shout author's profile, passing the author id, a flag that it was opened from a
     * comment, and profile data built from the shout.
     */
    val onShowBuzzProfile: (ShoutsItem) -> Unit = {
        val mIntent = Intent(lifecycleActivity, NavigationActivity::class.java)
        mIntent.putExtra("_id", it.userId?.id ?: "")
        mIntent.putExtra("commented_user_profile", true)
        mIntent.putExtra(
            "data",
            NavigationManager.getBuzzUserProfileInfo(it) as Serializable?
        )
        mIntent.putExtra(
            "fragment_type",
            103
        )
        NavigationManager.showDetails(
            lifecycleActivity,
            mIntent
        )
    }

    /**
     * Same request as show-all: the current mPageNo, not advanced.
     */
    private val onLoadMoreClick: (Int) -> Unit = {
        hitApi()
    }


    /**
     * Builds one like request (shout id, post, category, Buzz activity type) and either opens the
     * likes list or toggles the like.
     */
    private val onLikeUnlikeClick: (ShoutsItem?, Int, LikeType) -> Unit =
        { data, current, type ->
            mLikeCurrentPos = current
            val likeRequest = LikeDislikeRequest()
            likeRequest.activity_id = data?.id
            likeRequest.post_id = mReferenceId
            likeRequest.post_type = Utils.getCategoryInteger(mCategory!!)
            likeRequest.activity_type = LikeOnActivityType.Buzz.type
            when (type) {
                // The request is passed as a Parcelable so the likes list can query the same
                // activity.
                LikeType.LIKESLIST -> {
                    val bundle = Bundle()
                    bundle.putParcelable("data", likeRequest)
                    val fragment = LikesListFragment()
                    fragment.arguments = bundle
                    addFragment(fragment, true)
                }

                LikeType.LIKEDISLIKED -> {
                    // Optimistic toggle: the row changes before the server replies. Tapping an
                    // unliked row with 4 likes shows 5 and liked at once, then likePost is sent.
                    if (data?.isLiked != 1) {
                        val shoutData: ShoutsItem = mBuzzDataList.get(mLikeCurrentPos) as ShoutsItem
                        shoutData.isLiked = 1
                        shoutData.likeCount = (shoutData.likeCount ?: 0) + 1
                        mBuzzAdapter?.notifyItemChanged(mLikeCurrentPos)
                        // hit like api here
                        lifecycleScope.launch {
                            // Analytics run in a coroutine tied to the fragment lifecycle, so they
                            // don't block the UI update.
                            MixPanelUtils.sendLikeAnalytics(
                                Utils.getCategoryNameInDetailScreen(),
                                "postdetail"
                            )
                        }
                        mViewModel?.likePost(likeRequest)
                    } else {
                        // hit unlike api here.
                        val shoutData: ShoutsItem = mBuzzDataList.get(mLikeCurrentPos) as ShoutsItem
                        shoutData.isLiked = 0
                        shoutData.likeCount = (shoutData.likeCount ?: 0) - 1
                        mBuzzAdapter?.notifyItemChanged(mLikeCurrentPos)
                        // The unlike path mirrors the like path: the row changes first, then
                        // deletePostLike is sent, and updateLikeDislike later applies the server's
                        // status.
                        mViewModel?.deletePostLike(likeRequest)
                    }
                }

                else -> {

                }
            }
        }

    /**
     * Opens the image slider at the tapped index; a null image list opens nothing.
     */
    private val onImagesClick: (List<String>?, Int) -> Unit =
        { listImages, current ->

            if (listImages != null) {
                addFragment(
                    FragmentRBImageSlider.newInstance(
                        current,
                        listImages as ArrayList<String>
                    ), addToBackStack = true,true
                )
            }

        }

    private fun hitApi() {
        // loading = false keeps the full-screen loader off for page fetches, since the list shows
        // its own loading row.
        mViewModel?.getMoreShouts(mPageNo, mReferenceId, loading = false)
    }

    /**
     * Binds the view-model results: appended pages, report results, the loading state, and like
     * and unlike responses.
     */
    private fun onAttachObserver() {
        mViewModel?.let { viewModel ->
            viewModel.buzzListResponse?.observe(this) {
                if (it != null) {
                    Log.i("buzzList", it.data.toString())
                    // The loading row added by the scroll listener is removed before the new rows
                    // are appended.
                    mBuzzAdapter?.removeLoadMore()
                    requireView().findViewById<RecyclerView>(R.id.buzz_recycler_view)?.apply {
                        recycledViewPool?.clear()
                    }
                    // An empty or null page marks the end, which keeps the scroll listener from
                    // asking again. A non-empty page re-enables it.
                    isLastPage = it.data?.isEmpty() ?: true
                    it.data?.let { it1 ->
                        mBuzzDataList.addAll(it1)
                    }

                    Log.e("BuzzShoutSize", mBuzzDataList.size.toString())
                    mBuzzAdapter?.notifyDataSetChanged()
                }
            }
            viewModel.responseReportBuzz?.observe(this) {
                if (it != null) {
                    // Only status 1 shows a message; other report results are not shown.
                    if (it.status == 1) {
                        showSnackBar(it.message.toString(), lifecycleActivity)
                    }
                }
            }
            viewModel.isLoading?.observe(this) {
                if (it != null) {
                    showLoading(it)
                }
            }
            viewModel.responseLiked?.observe(this) {}
            viewModel.responseUnliked?.observe(this) {}

        }
    }

    /**
     * Receives review events posted elsewhere and routes comment events either to
     * mCommentCountOnOwnReview or to the row at mReplyPos.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateRating(review: UpdateReview) {
        when (review.actionType) {
            Constants.ActionType.GIVEN -> {
                // GIVEN and UPDATED both replace the tagged-user list with the event's list.
                mUserTaggedIdList =
                    review.taggedIds as MutableList<TaggedIdsItem> // always use current value for update
            }
            Constants.ActionType.UPDATED -> {
                mUserTaggedIdList =
                    review.taggedIds as MutableList<TaggedIdsItem> // always use current value for update
            }
            // Adds one to the row's commentCount, treating null as 0. With mCommentOnOwnReview
            // set, the own-review counter is raised instead.
            Constants.ActionType.COMMENTED -> if (!mCommentOnOwnReview) {
                if (mReplyPos >= 0) {
                    if (mBuzzDataList.isNotEmpty()) {
                        val shoutData = mBuzzDataList.get(mReplyPos) as? ShoutsItem
                        shoutData?.commentCount = (shoutData?.commentCount ?: 0) + 1
                        mBuzzAdapter?.notifyItemChanged(mReplyPos)
                    }
                }
            } else {
                mCommentCountOnOwnReview++

            }
            Constants.ActionType.COMMENTDELETED -> if (!mCommentOnOwnReview) {
                if (mReplyPos >= 0) {
                    if (mBuzzDataList.isNotEmpty()) {
                        val shoutData = mBuzzDataList.get(mReplyPos) as ShoutsItem
                        val count = (shoutData.commentCount ?: 0) - 1
                        // Clamped at zero: a count of 0, or null, stays 0 after a delete instead
                        // of becoming -1.
                        shoutData.commentCount = if (count >= 0) count else 0
                        mBuzzAdapter?.notifyItemChanged(mReplyPos)
                    }
                }
            } else {
                mCommentCountOnOwnReview--

            }
            else -> {
            }
        }
    }

    /**
     * Applies the server's like status to the row at mLikeCurrentPos. When it differs from the
     * row's state, status 1 adds one to the count, and any other status subtracts one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLikeDislike(response: LikeDislikeResponse) {
        val shoutData = mBuzzDataList.get(mLikeCurrentPos) as ShoutsItem
        // Counts change only when the server disagrees with the row. After an optimistic like from
        // 4 to 5, status 1 leaves it at 5, while status 0 brings it back to 4.
        if (shoutData.isLiked != response.status) {
            if (response.status == 1) {
                shoutData.likeCount = (shoutData.likeCount ?: 0).plus(1)
            } else {
                shoutData.likeCount = (shoutData.likeCount ?: 0).minus(1)

            }
        }
        shoutData.isLiked = response.status
        mBuzzAdapter?.notifyItemChanged(mLikeCurrentPos)
    }

    /**
     * Opens the add-shout dialog. When the dialog is dismissed, it asks the parent details
     * fragment for the category to reload without a loader.
     */
    private fun showBuzzDialog(referenceId: String?) {

        val showPopup =
            ShowBuzzDialog.newBuzzInstance(
                referenceId,
                Utils.getCategoryInteger(mCategory),
                "ADD",
                mPosterImage
            )
        val mFragmentManager = lifecycleActivity?.supportFragmentManager
        val mFragmentTransaction = mFragmentManager?.beginTransaction()
        if (mFragmentTransaction != null) {
            showPopup.show(mFragmentTransaction, ShowBuzzDialog::class.java.name)
        }
        // The listener is set after show; progress changes from the dialog drive this fragment's
        // loader.
        showPopup.setListener(object : ShowBuzzDialog.DialogListener {
            override fun showProgress(status: Boolean) {
                showLoading(status)

            }

            override fun onDissmiss() {
                if (mCategory != null) {
                    var fragment: Fragment? = null
                    when (mCategory) {
                        // Movies, series, books and podcasts share the fragment tagged
                        // "MSBDetailsFragment"; restaurants and bars use "RBDetailsFragment".
                        // Other categories refresh nothing.
                        Category.MOVIE, Category.SERIES, Category.BOOK, Category.PODCAST -> {
                            fragment = lifecycleActivity?.supportFragmentManager?.findFragmentByTag(
                                "MSBDetailsFragment"
                            )
                            (fragment as MSBDetailsFragment).hitApi(showLoader = false)
                        }
                        Category.RESTAURANT, Category.BAR -> {
                            fragment = lifecycleActivity?.supportFragmentManager?.findFragmentByTag(
                                "RBDetailsFragment"
                            )
                            Log.e("resturent", "ok")
                            (fragment as RBDetailsFragment).hitApi(showLoader = false)
                        }
                        else -> {}
                    }
                }
            }
        })
    }
}
