/*
 * Shows the ratings list for one item of a category, split into a friends section and an others
 * section, with paging, replies, likes, reports and navigation to tagged users. The first page is
 * handed in through setDataRB and turned into rows by setDataRecieved once the view exists. Later
 * pages are requested by the scroll listener through hitApi and arrive on CategoryDetailsModel's
 * reviewsListResponse. Both paths sort rows into mFromFriendsList and mFromOtherFriendsList, which
 * keep growing across pages, and then rebuild mDataList, the list the adapter holds by reference.
 * Dialog results come back over EventBus, and updateRating and updateLikeDislike patch the rows at
 * the remembered positions mReplyPos and mLikeCurrentPos.
 */
package com.drarorex.ui.categoryDetails.ratingTab

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.CategoryDetailsAdapter
import com.drarorex.data.OwnReview
import com.drarorex.data.categorydetails.CategoryDetailsResponse
import com.drarorex.data.categorydetails.Heading
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.review.ReviewTabListResponse
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.dialog.ShowOwnRecommendation
import com.drarorex.dialog.buzzDialog.ShowBuzzDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.categoryDetails.CategoryDetailsModel
import com.drarorex.ui.categoryDetails.rbdetails.FragmentRBImageSlider
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.LikeType
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.setMarginTop
import java.io.Serializable
import kotlinx.android.synthetic.main.fragment_rating_list.view.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RatingListFragment : BaseFragment() {

    /**
     * Created in onCreate and scoped to this fragment, so the observers attached there outlive
     * view recreation.
     */
    internal var mViewModel: CategoryDetailsModel? = null

    /**
     * Index into mDataList of the row that updateLikeDislike patches; onReplySelected sets it to
     * the row being replied to.
     */
    internal var mLikeCurrentPos = 0
    private var mUserTaggedIdList: MutableList<TaggedIdsItem>? = null
    /**
     * Friend rows and the current user's own rows from every page loaded so far; only reset paths
     * clear it, so each rebuild re-adds all earlier pages.
     */
    private var mFromFriendsList = mutableListOf<Any>()
    private var mFromOtherFriendsList = mutableListOf<Any>()
    /**
     * Tags are appended on every span click and never trimmed per click, so lookups search the
     * tags of all rows clicked so far.
     */
    private var mReviewTaggedIdsList: MutableList<TaggedIdsItem>? = null
    private var mBuzzTaggedIdsList: MutableList<TaggedIdsItem>? = null

    /**
     * The adapter receives this same instance, so every clear or add here must be followed by a
     * notify call.
     */
    internal var mDataList = mutableListOf<Any>()
    internal var mCategory: Category? = null
    internal var mReferenceId: String? = null
    private var mReviewMsg = ""
    /**
     * Stays -1 until setData or a GIVEN/UPDATED event supplies a value; onOwnReviewClick copies it
     * into mUserRating.
     */
    private var mUserRatingGiven = -1
    /**
     * Row index that a COMMENTED or COMMENTDELETED event updates; it is negative when the reply
     * was on the user's own review.
     */
    private var mReplyPos = 0
    /**
     * Set to true only at the end of init, so setDataRB can tell whether the adapter and view are
     * ready to take rows.
     */
    private var boolTosetalreadyIntiatedData = false

    /**
     * True when the open reply dialog was started with a negative position, meaning the user's own
     * review; comment events then change mCommentCountOnOwnReview instead of a row.
     */
    private var mCommentOnOwnReview = false
    private var mCommentCountOnOwnReview = 0

    /**
     * The first page handed in by setDataRB, kept so setDataRecieved can build rows once the view
     * is ready.
     */
    private var responseFromPreviousScreen: ReviewTabListResponse? = null

    internal var mAdapter: CategoryDetailsAdapter? = null

    internal var mPosterImage: String? = null

    internal var mTitle: String? = null

    /**
     * mPageNo counts pages from 1. mIsMoreLoading blocks the scroll listener while a request is
     * running or after an empty page.
     */
    private var mPageNo = 1
    private var mIsMoreLoading = true

    //for own review model
    internal var mOwnReview: OwnReview? = null
    /**
     * When non-null, onOwnReviewClick overwrites its rating and message in place with the latest
     * values before passing it on.
     */
    internal var mUserRating: UpdateReview? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets events be received before the view exists; onDestroyView
        // unregisters, and onViewCreated registers again.
        EventBus.getDefault().register(this)

        mViewModel = ViewModelProvider(this).get(CategoryDetailsModel::class.java)
        // Observers are bound to the fragment's own lifecycle, not the view's, and are attached
        // only once, here.
        onAttachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_rating_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if an object is registered twice, so registration is repeated only when
        // onDestroyView has removed it, as after returning from the back stack.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Order matters: the adapter must exist before setDataRecieved touches it, and the ready flag
     * must be set so later setDataRB calls rebuild at once.
     */
    private fun init() {
        mBuzzTaggedIdsList = mutableListOf()
        mUserTaggedIdList = mutableListOf()
        mReviewTaggedIdsList = mutableListOf()
        setReviewRecyclerViewList()
        boolTosetalreadyIntiatedData = true
        setDataRecieved()
    }

    private fun onAttachObserver() {
        mViewModel?.reviewsListResponse?.observe(this, {

            // The load-more row added by the scroll listener is removed first. A null or empty
            // page leaves mIsMoreLoading true, which stops further requests; a page with rows
            // clears it, so the next scroll to the end asks for the following page.
            it?.let { response ->
                mAdapter?.removeLoadMore()

                /** Setting load more*/
                mIsMoreLoading = response.data.isNullOrEmpty()

                /** Getting new data*/
                response.data?.let {

                    // An empty page shows the placeholder only on page 1 and returns from the
                    // observer without a notify, so the rows already shown stay as they are.
                    if (it.isEmpty()) {
                        if (mPageNo == 1)
                            makeVisible(requireView().no_rating_layout)
                        return@observe
                    } else {
                        makeGone(requireView().no_rating_layout)
                        // Only mDataList is cleared. The section lists keep all earlier pages, so
                        // the rebuild below shows everything: page 1 with 3 friend rows and 5
                        // others, then page 2 with 2 others, gives a heading, 3 friend rows, a
                        // heading and 7 other rows.
                        mDataList.clear()
                    }

                    // A row goes to the friends section when friend is 1 or when it belongs to the
                    // current user; every other row goes to the others section.
                    for (i in it) {
                        if (i?.friend == 1) {
                            mFromFriendsList.add(i!!)
                            mAdapter?.setCommentPlace(1)
                        } else {
                            if (!Utils.isCurrentUser(i?.userId?.id ?: "")) {
                                mFromOtherFriendsList.add(i!!)
                            } else {
                                mFromFriendsList.add(i!!)
                            }
                        }
                    }

                    // On page 1 the adapter gets comment place 1 when there are friend rows,
                    // otherwise 2; boolFlag stops the second case from overriding the first.
                    var boolFlag = false
                    if (mFromFriendsList.isNotEmpty()) {
                        if (mPageNo == 1) {
                            mAdapter?.setCommentPlace(1)
                            boolFlag = true
                        }
                        mDataList.add(Heading(false, 0, getString(R.string.from_friends)))
                        mDataList.addAll(mFromFriendsList)
                    }
                    if (mFromOtherFriendsList.isNotEmpty()) {
                        if (mPageNo == 1 && !boolFlag)
                            mAdapter?.setCommentPlace(2)
                        mDataList.add(Heading(false, 0, getString(R.string.from_others)))
                        mDataList.addAll(mFromOtherFriendsList)

                    }
                }
                // One full notify after the rebuild, since headings and rows may have shifted
                // anywhere in the list.
                mAdapter?.notifyDataSetChanged()
            }
        })
        // A report result with status 1 shows the server message in a snackbar; other statuses are
        // ignored.
        mViewModel?.responseReportComment?.observe(this, {
            if (it != null) {
                if (it?.status == 1) {
                    showSnackBar(it.message, activity)
                    logEvents()
                }
            }
        })
        mViewModel?.isLoading?.observe(this, {
            if (it != null) {
                showLoading(it)
            }
        })
        mViewModel?.responseLiked?.observe(this, {
        })

        mViewModel?.responseUnliked?.observe(this, {
        })
    }

    /**
     * Called by the host with the first page. If init has already run, paging and all section and
     * tag lists are reset and the rows are rebuilt at once; otherwise the response is only stored
     * and init builds it later.
     */
    fun setDataRB(
        response: ReviewTabListResponse,
        category: Category,
        referenced: String,
        imageUrl: String,
        mTittleValue: String,
        responseCategory: CategoryDetailsResponse
    ) {
        mPosterImage = imageUrl
        mCategory = category
        mReferenceId = referenced
        mTitle = mTittleValue
        responseFromPreviousScreen = response
        if (boolTosetalreadyIntiatedData) {
            mPageNo = 1
            mBuzzTaggedIdsList = mutableListOf()
            mUserTaggedIdList = mutableListOf()
            mReviewTaggedIdsList = mutableListOf()
            mFromFriendsList.clear()
            mFromOtherFriendsList.clear()
            setDataRecieved()
        }

        // mCategory is assigned above, before setRatingInfo reads it with a non-null assertion.
        setRatingInfo(
            responseCategory.data?.userRating ?: 0,
            responseCategory.data?.userReview ?: "",
            responseCategory.data?.userUpdatedAt ?: ""
        )
    }

    /**
     * Resets the rows and stores the user's own rating and review text, but adds no rows, so the
     * list stays empty until setDataRB or the observer supplies a page. It calls requireView, so
     * it must run after onCreateView.
     */
    fun setData(
        response: CategoryDetailsResponse,
        category: Category,
        referenced: String,
        imageUrl: String
    ) {
        mPosterImage = imageUrl
        mCategory = category
        mReferenceId = referenced
        mTitle = response.data?.title ?: ""
        mDataList.clear()
        mFromFriendsList.clear()
        mFromOtherFriendsList.clear()
        requireView().buzz_recycler_view?.recycledViewPool?.clear()
        mReviewMsg = response.data?.userReview ?: ""
        // A missing rating becomes 0 here, replacing the -1 start value.
        mUserRatingGiven = response.data?.userRating ?: 0
        setRatingInfo(
            response.data?.userRating ?: 0, response.data?.userReview ?: "",
            response.data?.userUpdatedAt ?: ""
        )
        mAdapter?.notifyDataSetChanged()
        // Read back by the COMMENTED and COMMENTDELETED branches when the reply was on the user's
        // own review.
        mCommentCountOnOwnReview = response.data?.commentCountOfUserReview ?: 0
    }

    /**
     * Only a rating above 0 builds mOwnReview; a rating of 0 leaves any earlier mOwnReview as it
     * was. Requires mCategory to be set, because of the non-null assertion.
     */
    private fun setRatingInfo(userRating: Int, reviewTxt: String, dateTime: String) {
        /** User has given a rating for this item*/
        if (userRating > 0) {
            mOwnReview = OwnReview(
                userRating, reviewTxt, dateTime,
                NavigationManager.getUserInfo()?.data?.profilePic ?: "",
                mReferenceId, Utils.getCategoryInteger(mCategory!!),
                arrayListOf()
            )
        }
    }

    /**
     * The adapter is given mDataList and every row callback; the scroll listener holds this layout
     * manager for its paging check.
     */
    private fun setReviewRecyclerViewList() {
        val layoutManger =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().recycler_view.apply {
            this.layoutManager = layoutManger
        }
        mAdapter = CategoryDetailsAdapter(
            mDataList,
            onReplySelected,
            onShowAll,
            onReportReivew,
            onShowProfile,
            onSpanClicked,
            onOwnReviewClick,
            onLoadMoreClick,
            onLikeUnlikeClick,
            Utils.getCategoryInteger(mCategory),
            onImagesClick,
            onBuzzReplySelected,
            onBuzzShowAll,
            onBuzzReportReivew,
            onBuzzSpanClicked,
            onOwnBuzzClick,
            mOpenBuzzDialog
        )
        // Stable ids let the RecyclerView match rows by the adapter's ids across full
        // notifyDataSetChanged calls.
        mAdapter?.setHasStableIds(true)
        requireView().recycler_view.adapter = mAdapter
        requireView().recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolling can trigger a page request.
                if (dy > 0) {
                    val visibleItemCount: Int = layoutManger.childCount
                    // Subtracting 2 fires the request two rows before the end: with 20 items, 6
                    // visible and the first visible at 12, 6 + 12 = 18 reaches 18 and the next
                    // page is requested.
                    val totalItemCount: Int = layoutManger.itemCount - 2
                    val pastVisibleItems: Int = layoutManger.findFirstVisibleItemPosition()

                    if (!mIsMoreLoading) {
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            // The flag is set before the request so the many scroll events that
                            // follow do not ask for the same page again; the observer clears it
                            // when rows arrive.
                            mIsMoreLoading = true
                            mPageNo += 1
                            hitApi()
                            // The load-more row is appended after the request starts and removed
                            // by the observer when the page arrives.
                            mAdapter?.addLoadMore()
                        }
                    }
                }
            }
        })
    }

    /**
     * Opens the tapped row's author profile in NavigationActivity, passing the author id and
     * profile data built from the row.
     */
    val onShowProfile = { data: ReviewsShoutCombineItem ->
        val intent = Intent(activity, NavigationActivity::class.java)
        val id = data.userId?.id ?: ""
        intent.putExtra("_id", id)
        intent.putExtra("commented_user_profile", true)
        intent.putExtra("data", NavigationManager.getUserProfileInfo(data) as Serializable)
        intent.putExtra("fragment_type", 103)
        NavigationManager.showDetails(activity, intent)
    }

    private val onOwnReviewClick = { pos: Int ->
        if (isUserLoggedIn()) {
            // pos must point at a ReviewsShoutCombineItem, since the cast is unchecked.
            val data = mDataList[pos] as ReviewsShoutCombineItem

            // The rating comes from mOwnReview, while the text, date and images come from the
            // tapped row.
            val bottomSheet =
                ShowOwnRecommendation.newInstance(
                    OwnReview(
                        mOwnReview?.ownRating ?: 0, data.review ?: "", data.updatedAt ?: ""
                        , NavigationManager.getUserInfo()?.data?.profilePic ?: "",
                        mReferenceId,
                        Utils.getCategoryInteger(mCategory),
                        data.images
                    ), mUserRating?.also {
                        // also changes the shared mUserRating object itself, not a copy.
                        it.rating = mUserRatingGiven
                        it.message = mReviewMsg
                    },
                    "For_Rating",
                    "",
                    Utils.getCategoryInteger(mCategory),
                    mPosterImage,
                    mTitle ?: ""
                )
            // The sheet is shown only while the fragment is attached to an activity.
            val transaction = activity?.supportFragmentManager?.beginTransaction()
            if (transaction != null)
                bottomSheet.show(
                    transaction,
                    ShowOwnRecommendation::class.java.name
                )
        } else {
            // Logged-out users are sent to login instead of seeing the sheet.
            NavigationManager.goToLoginScreen(
                activity, "detail"
            )
        }
    }

    private val onLoadMoreClick = { _: Int ->
    }
    /**
     * The row's tags are added to the shared list, then the first tag whose text with spaces
     * removed equals tagPerson is opened; a tag text "a b" matches "ab". When nothing matches,
     * first throws and the exception is only logged.
     */
    private val onSpanClicked = { tagPerson: String, posLbl: Int? ->
        if (posLbl != null)
            mReviewTaggedIdsList?.addAll(((mDataList[posLbl]) as? ReviewsShoutCombineItem)?.taggedIdsList.orEmpty())
        if (mReviewTaggedIdsList?.isNullOrEmpty() == false) {
            try {
                navigateToUserProfile(mReviewTaggedIdsList?.first { it.text?.replace(" ", "") == tagPerson })
            } catch (e: Exception) {
                Log.e("Exception", e.toString())
            }
        }
    }

    private val onShowAll = { _: String ->
    }
    private val onReportReivew: (Int) -> Unit = ReportReviewHandler(this)
    /**
     * A negative pos marks a reply on the user's own review: getOrNull then yields null, so the
     * dialog gets no images. The position is stored so later events can update that row.
     */
    private val onReplySelected = { message: String?, pos: Int ->
        if (isUserLoggedIn()) {
            mLikeCurrentPos = pos
            mCommentOnOwnReview = pos < 0
            val images = (mDataList.getOrNull(pos) as? ReviewsShoutCombineItem)?.images
            // Images that are not already an ArrayList are replaced by an empty list.
            val dialg = ReplyOnReviewDialog.newInstance(
                message ?: "",
                "",
                mCategory?.name ?: "",
                "",
                "For_Rating",
                LikeOnActivityType.Recom.type,
                Utils.getCategoryInteger(mCategory!!),
                images as? ArrayList<String> ?: arrayListOf()
            )
            val transation =
                activity?.supportFragmentManager?.beginTransaction()
            if (transation != null)
                dialg.show(transation, ReplyOnReviewDialog::class.java.name)
            // Stored after the dialog is shown; the COMMENTED or COMMENTDELETED event that reads
            // it arrives later on the main thread.
            mReplyPos = pos
        } else {
            NavigationManager.goToLoginScreen(
                activity, "detail"
            )
        }
    }

    /**
     * The result is not returned here; it arrives through the reviewsListResponse observer, which
     * appends the page.
     */
    fun hitApi() {
        mViewModel?.getMoreReviews(mPageNo, mReferenceId, false)
    }

    /**
     * A null tag, such as when no tag matched, opens nothing.
     */
    private fun navigateToUserProfile(tagItem: TaggedIdsItem?) {
        if (tagItem != null) {
            val intent = Intent(activity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 103)
            intent.putExtra("_id", tagItem.id)
            NavigationManager.showDetails(activity, intent)
        }
    }

    /**
     * Builds rows from the stored first page the same way the observer does. An empty page 1
     * additionally sets a placeholder text and doodle by category and leaves a single heading with
     * comment place 4, and this path always ends with a full notify.
     */
    fun setDataRecieved() {
        mAdapter?.removeLoadMore()

        /** Setting load more*/
        mIsMoreLoading = responseFromPreviousScreen?.data.isNullOrEmpty()

        /** Getting new data*/
        responseFromPreviousScreen?.data?.let {

            if (it.isEmpty()) {
                if (mPageNo == 1) {
                    // Categories without a case keep the placeholder text and image from the
                    // layout.
                    when (mCategory) {
                        Category.MOVIE -> {
                            requireView().text_noReviews?.text =
                                "Damnit no ratings yet \uD83D\uDE29\n" +
                                        "\n" +
                                        "\n" +
                                        "So here's Frank watching\n" +
                                        "his favorite movie instead"
                            requireView().image_doodle?.setImageResource(R.drawable.doodle_no_reviews_movie)

                        }
                        Category.BOOK -> {
                            requireView().text_noReviews?.text =
                                "Damnit no ratings yet \uD83D\uDE29\n" +
                                        "\n" +
                                        "\n" +
                                        "So here's Frank reading\n" +
                                        "an awesome book instead"
                            requireView().image_doodle?.setImageResource(R.drawable.doodle_no_reviews_books)
                        }
                        Category.SERIES -> {
                            requireView().text_noReviews?.text =
                                "Damnit no ratings yet \uD83D\uDE29\n" +
                                        "\n" +
                                        "\n" +
                                        "So here's Frank binging TV\n" +
                                        "shows in bed instead"
                            requireView().image_doodle?.setImageResource(R.drawable.doodle_no_reviews_tvshows)

                        }
                        Category.PODCAST -> {
                            requireView().text_noReviews?.text =
                                "Damnit no ratings yet \uD83D\uDE29\n" +
                                        "\n" +
                                        "\n" +
                                        "So here's Frank enjoying\n" +
                                        "his favorite podcast instead"
                            requireView().image_doodle?.setImageResource(R.drawable.doodle_no_reviews_podcast)
                        }
                        Category.BAR, Category.RESTAURANT -> {
                            requireView().text_noReviews?.text =
                                "Damnit no ratings yet \uD83D\uDE29\n\n\nSo here's Frank eating\na delicious burger instead"
                            requireView().image_doodle?.setImageResource(R.drawable.doodle_no_reviews_bar_restaurant)
                        }
                        else -> {}

                    }
                    // The top margin is removed so the lone heading sits at the top above the
                    // placeholder.
                    setMarginTop(requireView().recycler_view, 0)
                    mDataList.clear()
                    mDataList.add(
                        Heading(
                            true,
                            0,
                            getString(R.string.from_friends)
                        )
                    )
                    mAdapter?.setCommentPlace(4)
                    mAdapter?.notifyDataSetChanged()
                    makeVisible(requireView().no_rating_layout)

                }
            } else {
                makeGone(requireView().no_rating_layout)
                // Rows already in mDataList are dropped; the section lists are what carry rows
                // into the rebuild.
                mDataList.clear()
            }

            for (i in it) {
                if (i?.friend == 1) {
                    mFromFriendsList.add(i!!)
                    mAdapter?.setCommentPlace(1)
                } else {
                    if (!Utils.isCurrentUser(i?.userId?.id ?: "")) {
                        mFromOtherFriendsList.add(i!!)
                    } else {
                        mFromFriendsList.add(i!!)
                    }
                }
            }

            var boolFlag = false
            if (mFromFriendsList.isNotEmpty()) {
                if (mPageNo == 1) {
                    mAdapter?.setCommentPlace(1)
                    boolFlag = true
                }
                mDataList.add(Heading(false, 0, getString(R.string.from_friends)))
                mDataList.addAll(mFromFriendsList)
            }
            if (mFromOtherFriendsList.isNotEmpty()) {
                if (mPageNo == 1 && !boolFlag)
                    mAdapter?.setCommentPlace(2)
                mDataList.add(Heading(false, 0, getString(R.string.from_others)))
                mDataList.addAll(mFromOtherFriendsList)
                // Unlike the check above, this also runs after page 1, so comment place 2 is set
                // whenever there are no friend rows.
                if (mFromFriendsList.isEmpty())
                    mAdapter?.setCommentPlace(2)

            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    private val onLikeUnlikeClick: (ReviewsShoutCombineItem, Int, LikeType) -> Unit = LikeUnlikeClickAction(this)

    /**
     * pos picks the first image shown in the slider; the list must be an ArrayList for the cast to
     * pass.
     */
    private val onImagesClick = { strLst: List<String>?, pos: Int ->
        if (strLst != null) {
            addFragment(
                FragmentRBImageSlider.newInstance(
                    pos, strLst as ArrayList<String>
                ),
                true, true
            )
        }
    }

    /**
     * Works like onReplySelected, but marks the dialog as a buzz reply and does not update
     * mLikeCurrentPos.
     */
    private val onBuzzReplySelected =
        { message: String?, pos: Int ->
            if (isUserLoggedIn()) {
                mCommentOnOwnReview = pos < 0
                val buzzModel = (mDataList.getOrNull(pos) as? ReviewsShoutCombineItem)
                val images = buzzModel?.images
                val dialg = ReplyOnReviewDialog.newInstance(
                    message ?: "",
                    "",
                    mCategory?.name ?: "",
                    "",
                    "For_BUZZ",
                    LikeOnActivityType.Buzz.type,
                    Utils.getCategoryInteger(mCategory!!),
                    images as? ArrayList<String> ?: arrayListOf()
                )
                val transation =
                    activity?.supportFragmentManager?.beginTransaction()
                if (transation != null)
                    dialg.show(transation, ReplyOnReviewDialog::class.java.name)
                mReplyPos = pos
            } else {
                NavigationManager.goToLoginScreen(
                    activity, "detail"
                )
            }
        }
    /**
     * Reloads the list from page 1.
     */
    private val onBuzzShowAll = { _: String ->
        mPageNo = 1
        mFromFriendsList.clear()
        mFromOtherFriendsList.clear()
        hitApi()
    }
    private val onBuzzReportReivew: (Int) -> Unit = BuzzReportReviewAction(this)

    /**
     * Same lookup as onSpanClicked but on the separate buzz tag list; it also logs the clicked
     * row's tag count.
     */
    private val onBuzzSpanClicked = { tagPerson: String, posLbl: Int? ->
        if (posLbl != null)
            mBuzzTaggedIdsList?.addAll(((mDataList[posLbl]) as? ReviewsShoutCombineItem)?.taggedIdsList.orEmpty())
        Log.e(
            "tagsize",
            (posLbl?.let { mDataList[it] } as? ReviewsShoutCombineItem)?.taggedIdsList?.size?.toString().toString()
        )
        if (mBuzzTaggedIdsList?.isNullOrEmpty() == false) {
            try {
                navigateToUserProfile(mBuzzTaggedIdsList?.first { it.text?.replace(" ", "") == tagPerson })
            } catch (e: Exception) {
                Log.e("Exception", e.toString())
            }
        }
    }

    /**
     * Opens the new-buzz dialog for the current item id.
     */
    private val mOpenBuzzDialog = {
        showBuzzDialog(mReferenceId)
    }
    private val onOwnBuzzClick: (Int) -> Unit = OwnBuzzClickAction(this)

    /**
     * GIVEN and UPDATED are handled the same way: the new rating and text are stored and
     * mOwnReview is rebuilt with an empty date, but the row list is not refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateRating(review: UpdateReview) {
        when (review.actionType) {
            Constants.ActionType.GIVEN -> {
                mUserRatingGiven = review.rating
                mReviewMsg = review.message.orEmpty()
                setRatingInfo(review.rating, review.message.orEmpty(), "")
                mUserTaggedIdList = review.taggedIds as MutableList<TaggedIdsItem>?
            }
            Constants.ActionType.UPDATED -> {
                mUserRatingGiven = review.rating
                mReviewMsg = review.message.orEmpty()
                setRatingInfo(review.rating, review.message.orEmpty(), "")
                mUserTaggedIdList = review.taggedIds as MutableList<TaggedIdsItem>?
            }
            // Adds one comment to the row at mReplyPos, treating a null count as 0 so it becomes
            // 1, or to the own-review count when the reply was on the user's own review.
            Constants.ActionType.COMMENTED -> {
                if (!mCommentOnOwnReview) {
                    // The check only rules out a negative index and an empty list, so mReplyPos
                    // must still be within the list.
                    if (mReplyPos >= 0 && mDataList.isNotEmpty()) {
                        (mDataList[mReplyPos] as? ReviewsShoutCombineItem)?.commentCount =
                            ((mDataList[mReplyPos] as? ReviewsShoutCombineItem)?.commentCount
                                ?: 0).plus(
                                1
                            )
                        mAdapter?.notifyItemChanged(mReplyPos)
                    }
                } else
                    mCommentCountOnOwnReview++
            }

            // Removes one comment but never goes below 0: a count of 0 gives -1 and is set back to
            // 0.
            Constants.ActionType.COMMENTDELETED -> {
                if (!mCommentOnOwnReview) {
                    if (mReplyPos >= 0 && mDataList.isNotEmpty()) {
                        // Unlike the COMMENTED branch, this cast is unchecked and requires a
                        // ReviewsShoutCombineItem at mReplyPos.
                        val item = mDataList[mReplyPos] as ReviewsShoutCombineItem
                        item.commentCount = (item.commentCount
                            ?: 0).minus(1).let {
                            if (it >= 0)
                                it
                            else
                                0
                        }
                        mAdapter?.notifyItemChanged(mReplyPos)
                    }
                } else
                    mCommentCountOnOwnReview--
            }
            else -> return
        }
    }

    /**
     * Status 1 means liked. The count moves only when the status differs from the row's current
     * one: isLiked 0 with 5 likes and status 1 gives 6, and a repeated status 1 event leaves 6.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLikeDislike(response: LikeDislikeResponse) {
        (mDataList.getOrNull(mLikeCurrentPos) as? ReviewsShoutCombineItem)?.apply {
            if (isLiked != response.status) likeCount = if (response.status == 1) (likeCount ?: 0) + 1 else (likeCount ?: 0) - 1
            isLiked = response.status
        }
        mAdapter?.notifyItemChanged(mLikeCurrentPos)
    }

    private fun logEvents() {
        lifecycleScope.launch {
        }
    }

    /**
     * Opens the new-buzz dialog for the item; after it closes the list is fetched again from page 1.
     */
    private fun showBuzzDialog(referenceId: String?) {
        // The sheet reports loading through showProgress and its dismissal through onDissmiss.
        val bottomSheet =
            ShowBuzzDialog.newBuzzInstance(
                referenceId,
                Utils.getCategoryInteger(mCategory), "ADD",
                mPosterImage
            )
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        if (transaction != null)
            bottomSheet.show(
                transaction,
                ShowBuzzDialog::class.java.name
            )

        // The listener is attached after show is called; dismissal triggers the reload from page
        // 1.
        bottomSheet.setListener(object : ShowBuzzDialog.DialogListener {
            override fun showProgress(status: Boolean) {
                showLoading(status)
            }

            override fun onDissmiss() {
                mPageNo = 1
                // Every list, including the tag lists, is emptied and the adapter notified, so old
                // rows disappear before hitApi's first page arrives through the observer.
                mDataList.clear()
                mFromOtherFriendsList.clear()
                mFromFriendsList.clear()
                mBuzzTaggedIdsList?.clear()
                mUserTaggedIdList?.clear()
                mReviewTaggedIdsList?.clear()
                mAdapter?.notifyDataSetChanged()
                hitApi()
            }
        })
    }
}
