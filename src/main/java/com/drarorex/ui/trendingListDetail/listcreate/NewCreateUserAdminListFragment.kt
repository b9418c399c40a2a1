/*
 * Shows the detail screen of one list: a collapsing header with cover image, title, rating
 * progress, like count and author, and a non-swipeable pager whose page 0 is the info fragment and
 * page 1 is the comments fragment. onCreate creates the TrendingListDetailModel and attaches every
 * observer before onViewCreated runs init, setViewPager, setListener and hitApi in that order.
 * Taps on the header call the view model, and the header changes only when the matching LiveData
 * response arrives. Each info response goes through setData into the header and also refreshes
 * mPostsArrayList, mTaggedData and typeBmk, which later taps read. The lazy info fragment
 * dereferences mViewModel, so it must not be touched before onCreate.
 */
package com.drarorex.ui.trendingListDetail.listcreate

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.collection.TrendingHeaderData
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.trendingListDetail.Data
import com.drarorex.data.trendingListDetail.TrendingListDetailRequest
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.likeslist.LikesListFragment
import com.drarorex.ui.newSaveRate.createList.AddItemWithSearchFragment
import com.drarorex.ui.trendingListDetail.TrendingListDetailModel
import com.drarorex.ui.trendingListDetail.ViewPagerAdminList
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.Utils
import com.drarorex.utils.browse
import com.drarorex.utils.loadImageWithoutCenterCropShimmer
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.toSearchDataItem
import com.drarorex.utils.security.ApiFailureTypes
import com.google.android.material.appbar.AppBarLayout

import kotlin.math.absoluteValue

import kotlinx.android.synthetic.main.new_fragment_created_list_main_layout.*
import kotlinx.coroutines.launch

class NewCreateUserAdminListFragment : BaseFragment() {

    /**
     * Page number sent with every detail request. Pull-to-refresh resets it to 1, and nothing else
     * in this class changes it.
     */
    private var mPage = 1
    private var mDisableScroll = true
    private var mViewPagerAdapter: ViewPagerAdminList? = null
    /**
     * Created on first access in setViewPager. It receives getInfoTextView as its callback.
     */
    private val mCommentAdminListFragment: CommentCreateUserAdminListFragment by lazy {
        CommentCreateUserAdminListFragment.newInstance(getInfoTextView)
    }

    /**
     * Once hitApiUserCreateListInfoUpdate sets this to true, later info responses are no longer
     * forwarded to the info fragment through shareInfoData. Nothing here sets it back to false.
     */
    private var mEditPart = false

    /**
     * Its arguments are captured at first access, which happens in setViewPager after the
     * arguments have been read. mViewModel!! throws if this runs before onCreate assigns the view
     * model.
     */
    private val mInfoAdminListFragment: InfoCreateUserAdminListFragment by lazy {
        InfoCreateUserAdminListFragment.newInstance(
            mCategoryType ?: 0,
            mPostId ?: "",
            mTitleName ?: "",
            mViewModel!!, getCommentTextView
        )
    }
    /**
     * Read only by the page-switch paths below. While it is false, each of those paths collapses
     * the app bar before changing pages.
     */
    private var isAppBarCollapsed: Boolean? = false

    /**
     * Comes from the is_clicked_on_comment argument. When it is true, setViewPager opens the
     * comments page instead of the info page.
     */
    private var isFromFeedsAdminListComment = false
    /**
     * True while the current user likes the list. It is set from isLiked in setData and flipped by
     * each successful like response, and the heart tap reads it to choose between unlike and like.
     */
    var likeDislike: Boolean = false
    /**
     * Local copy of the like count shown in txt_like_count. A value of 0 is shown as empty text.
     */
    var likeCount: Int = 0
    /**
     * Data from the latest info response. The author taps use it to build the profile passed to
     * the profile screen.
     */
    private var mTaggedData: Data? = null
    private var mHeader: TrendingHeaderData? = null
    private var mListUrl: String? = null
    private var mPostShareLink: String? = null
    /**
     * Items of the list, rebuilt from each info response keeping only ReviewDataItem entries. It
     * is handed to the add-items screen.
     */
    var mPostsArrayList: MutableList<ReviewDataItem> = ArrayList()
    var mViewModel: TrendingListDetailModel? = null
    var mCategoryType: Int? = null
    var mPostId: String? = null
    var mTitleName: String? = null
    var mTaggedUserId: String? = null
    /**
     * Set to true in setData when the list has at least one tagged user. Only then does the second
     * author row open a profile; nothing here resets it to false.
     */
    private var isDraroRexUser = false
    var mListName: String? = null
    var mListDescription: String? = null
    private var refId: String? = null
    /**
     * Taken from listCategory in the info response and sent with bookmark add and delete requests.
     */
    private var typeBmk: Int? = null
    private var isBookmarkValue: Int? = null
    /**
     * Given to the comments fragment. It resets commentCount to 0, which makes the setter show the
     * heading text, then tints the first view with the primary colour and the second one
     * transparent. requireActivity throws if this runs while the fragment is detached.
     */
    private val getInfoTextView: ((View, View) -> Unit) = { textInfo, textCommon ->
        commentCount = 0
        textInfo.setBackgroundTintList(
            ContextCompat.getColorStateList(
                requireActivity(),
                R.color.colorPrimary
            )
        )

        textCommon.setBackgroundTintList(
            ContextCompat.getColorStateList(
                requireActivity(),
                R.color.transparent
            )
        )

    }
    /**
     * Non-empty only when the choose_cover_photo argument is present, and in that case init plays
     * the confetti animation.
     */
    private var fromChooseCoverPhoto: String = ""

    /**
     * Given to the info fragment. It applies the same tinting as getInfoTextView but leaves
     * commentCount unchanged.
     */
    private val getCommentTextView: ((View, View) -> Unit) = { textComment, textCommon ->
        textComment.setBackgroundTintList(
            ContextCompat.getColorStateList(
                requireActivity(),
                R.color.colorPrimary
            )
        )

        textCommon.setBackgroundTintList(
            ContextCompat.getColorStateList(
                requireActivity(),
                R.color.transparent
            )
        )

    }
    /**
     * Target of the commentCount setter. While it is null, a new count is stored without any text
     * being updated.
     */
    var commentTextView: TextView? = null

    /**
     * Observers are registered here with the fragment as lifecycle owner, so they exist before
     * hitApi in onViewCreated sends the first request and they survive view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(TrendingListDetailModel::class.java)
        attachObserver()
    }

    /**
     * Cover URL from the detail_image argument, shown before any response arrives and forwarded as
     * cover_pic to the add-items screen. setData loads listPic into the image but does not change
     * this field.
     */
    var mCoverPicURl: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.new_fragment_created_list_main_layout,
            container,
            false
        )
    }

    /**
     * init must run first because it reads the arguments. setViewPager needs the view model from
     * onCreate for the lazy info fragment, and hitApi goes last so that listeners and pages exist
     * before data arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setViewPager()
        setListener()
        hitApi()
    }

    private fun init() {
        lifecycleActivity?.let { Utils.hideKeyboard(it) }
        swipeRefreshLayout?.isEnabled = false
        shimmerLayout?.makeVisible()
        shimmerLayout?.startShimmer()
        // A fresh list, so a recreated view does not show items left over from an earlier view.
        mPostsArrayList = ArrayList()
        arguments?.let {
            // Bundle.getInt returns 0 when the key is absent, so whenever arguments exist the
            // category becomes 0 rather than null.
            mCategoryType = it.getInt("category")
            mPostId = it.getString("_id")
            mTitleName = it.getString("POST_NAME")
            refId = mPostId
            isFromFeedsAdminListComment =
                it.getBoolean("is_clicked_on_comment")
            txt_title?.text = mTitleName
            text_top_title?.text = mTitleName
            if (it.getString("choose_cover_photo") != null)
                fromChooseCoverPhoto = it.getString("choose_cover_photo").toString()
        }
        // Provisional share text built from the argument title. setData replaces it with the list
        // name from the response.
        mShareText = "Check out $mTitleName on Pickhive! "


        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
        preLoadDetailPostImage()

        if (fromChooseCoverPhoto.isNotEmpty())
            // Posted so that the animation starts once viewKonfetti is attached and laid out,
            // rather than during init.
            viewKonfetti.post { showKettiAnimation() }
    }

    /**
     * Shows the cover passed in the arguments while the detail request is still in flight. A
     * missing URL is passed as an empty string.
     */
    private fun preLoadDetailPostImage() {
        arguments?.let { bundle ->
            mCoverPicURl = bundle.getString("detail_image")
            lifecycleActivity?.let {
                img_top.loadImageWithoutCenterCropShimmer(
                    mCoverPicURl.orEmpty(),
                    shimmerLayout
                )
            }
        }
    }


    private fun setListener() {
        // One request object, built once and reused by every heart tap. It carries activity type 4
        // and the list id that init has already read.
        val data = LikeDislikeRequest()
        data.activity_type = 4
        data.activity_id = mPostId

        iv_heart_like_two.setOnClickListener {
            if (Utils.singleClick() && Utils.isNetworkAvailable(mContent)) {
                // Only the request is sent here. The heart icon and count change in the
                // mAdminListLikeUnlikeResponse observer, and only when the response has status 1.
                if (likeDislike) mViewModel?.adminUnLike(data, false) else mViewModel?.adminLike(data, false)
            }
        }
        // Opens the likes list. Returning true consumes the long press, so no click is delivered
        // after it.
        iv_heart_like_two.setOnLongClickListener {
            performLongClickForLikesList()
            true
        }

        // verticalOffset is 0 when the bar is fully expanded and -totalScrollRange when it is
        // fully collapsed. With a range of 600, an offset of -600 gives 600 - 600 = 0, which shows
        // the dark scrim and the top title. An offset such as -300 makes the scrim transparent and
        // hides the title.
        htab_appbar?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val scrollRange = verticalOffset

            if (scrollRange.absoluteValue - appBarLayout.totalScrollRange == 0) {
                mDisableScroll = false
                htab_collapse_toolbar?.setContentScrimResource(R.color.black_forty_percent)
                text_top_title?.makeVisible()

            } else {
                htab_collapse_toolbar?.setContentScrimResource(R.color.transparent)
                mDisableScroll = false

                text_top_title?.makeGone()
            }
        })

        txt_by_user_two.setOnClickListener {
            if (mListUrl != null && !mListUrl!!.startsWith("http://") && mListUrl != null && !mListUrl!!.startsWith(
                    "https://"
                )
            )
                mListUrl = "http://$mListUrl"
            lifecycleActivity?.browse(mListUrl.orEmpty(), false)
        }

        swipeRefreshLayout.isEnabled = false
        swipeRefreshLayout.setOnRefreshListener { pullToRefreshApi() }

        img_back.setOnClickListener { goBack() }
        // Both image taps delegate to their text view, so each author row has a single click
        // handler.
        img_list_posted_by.setOnClickListener { txtUserName.performClick() }
        img_list_posted_by_two.setOnClickListener { txtUserName_two.performClick() }
        // Opens the profile screen with fragment_type 103, the tagged user id and the first tagged
        // user's profile. Unlike the second row, this row does not check isDraroRexUser.
        txtUserName.setOnClickListener {
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            val prof = getTaggedUserProfileInfo(mTaggedData)
            intent.putExtra("_id", mTaggedUserId)
            intent.putExtra("commented_user_profile", true)
            intent.putExtra("data", prof)
            intent.putExtra(
                "fragment_type", 103
            )
            NavigationManager.showDetails(lifecycleActivity, intent)
        }
        txtUserName_two.setOnClickListener {
            if (isDraroRexUser) {
                val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                val prof = getTaggedUserProfileInfo(mTaggedData)
                intent.putExtra("_id", mTaggedUserId)
                intent.putExtra("commented_user_profile", true)
                intent.putExtra("data", prof)
                intent.putExtra(
                    "fragment_type", 103
                )
                NavigationManager.showDetails(lifecycleActivity, intent)
            }
        }
        // Only asks for a link here. The share sheet opens in the mResponseShareableLink observer
        // once a response with status 1 arrives.
        layout_share_list_two.setOnClickListener {
            layout_share_list_two?.performClickAnimation(true)
            if (Utils.singleClick() && Utils.isNetworkAvailable(mContent)) {
                mViewModel?.getShareableLink(
                    mPostId.orEmpty(),
                    mCategoryType ?: 0
                )
            }
        }
        // Every list item is converted to a SearchDataItem, then an empty SearchDataItem is
        // inserted at index 0. Three list items therefore produce a list of four, with the items
        // at indices 1 to 3.
        layout_add_list_two.setOnClickListener {
            val data = ArrayList<SearchDataItem>()
            for (i in mPostsArrayList) {
                data.add(i.toSearchDataItem())
            }
            val fragment = AddItemWithSearchFragment()
            data.add(0, SearchDataItem())
            val bundle = Bundle().apply {
                putParcelableArrayList("list", data)
                putInt("category", mCategoryType ?: 0)
                putString("list_name", mListName)
                putString("description", mListDescription)
                putInt(
                    "from_list_screen",
                    Constants.LISTSTATUS.FROMADDTOLIST.type
                )
                putString("list_id", mPostId)
                putString("user_id", mTaggedUserId)
                putString("cover_pic", mCoverPicURl)
            }
            fragment.arguments = bundle
            addFragment(fragment, true, true)
        }
        img_options.setOnClickListener {
            // My own list offers its options (edit, add to, share, delete); another's is bookmarked.
            // isBookmarkValue is set only by the add and delete responses. Before either arrives
            // it is null and counts as not bookmarked, so the first tap always adds. typeBmk falls
            // back to 0 until an info response sets it.
            if (Utils.isCurrentUser(mTaggedUserId)) {
                UserListOptionsClickListener(this).onClick(it)
            } else if (isBookmarkValue == 1) {
                mViewModel?.deleteListBookMark(mPostId.orEmpty(), typeBmk ?: 0)
            } else {
                mViewModel?.addListBookMark(mPostId.orEmpty(), typeBmk ?: 0)
            }
        }
    }

    /**
     * Opens the likes list for this list id, with the activity type taken from
     * LikeOnActivityType.List.
     */
    private fun performLongClickForLikesList() {
        val likedetails = LikeDislikeRequest()
        likedetails.activity_id = mPostId
        likedetails.activity_type = LikeOnActivityType.List.type
        val bundle = Bundle()
        bundle.putParcelable("data", likedetails)
        val fragment = LikesListFragment()
        fragment.arguments = bundle
        addFragment(fragment, true)
    }

    /**
     * Re-reads the arguments so that the first access to the lazy child fragments below sees the
     * category, id and title. Both children then receive the same bundle.
     */
    private fun setViewPager() {
        arguments?.let {
            mCategoryType = it.getInt("category")
            mPostId = it.getString("_id")
            mTitleName = it.getString("POST_NAME")
            refId = mPostId
            txt_title?.text = mTitleName
            text_top_title?.text = mTitleName
        }
        val bundle = Bundle()
        mCategoryType?.let {
            bundle.putInt("category", it)
        }
        bundle.putString("_id", mPostId)
        bundle.putString("POST_NAME", mTitleName)
        mInfoAdminListFragment.arguments = bundle
        mCommentAdminListFragment.arguments = bundle

        // Uses childFragmentManager, so the info and comment pages belong to this fragment. Page 0
        // is info and page 1 is comments.
        mViewPagerAdapter = ViewPagerAdminList(childFragmentManager)
        mViewPagerAdapter?.addFragment(mInfoAdminListFragment, "")
        mViewPagerAdapter?.addFragment(mCommentAdminListFragment, "")

        viewPager_admin?.adapter = mViewPagerAdapter
        // Swiping is off, so pages change only when currentItem is set from code.
        viewPager_admin?.setPagingEnabled(false)

        // Coming from a comment tap in the feed opens the comments page with the app bar
        // collapsed. Any other entry opens the info page.
        if (isFromFeedsAdminListComment) {
            if (isAppBarCollapsed == false) {
                htab_appbar.setExpanded(false)
            }
            viewPager_admin?.currentItem = 1

        } else {
            viewPager_admin?.currentItem = 0

        }
        uiScope.launch {
        }

    }

    private fun manageTabSelection(pos: Int) {
        when (pos) {
            0 -> {
                context?.apply {
                    if (DarkTheme.isEnabled(this)) {
                        txt_info.setBackgroundResource(R.drawable.drawable_tab_selected)
                        txt_comment.setBackgroundResource(R.drawable.drawable_tab_selected)

                        txt_info?.backgroundTintList =
                            ContextCompat.getColorStateList(
                                this,
                                R.color.dark_mode_common_color
                            )
                        txt_comment?.backgroundTintList =
                            ContextCompat.getColorStateList(
                                this,
                                R.color.black
                            )
                    } else {
                        txt_info.setBackgroundResource(R.drawable.drawable_tab_selected)
                        lifecycleActivity?.let {
                            txt_comment.setBackgroundColor(
                                ContextCompat.getColor(
                                    it,
                                    R.color.transparent
                                )
                            )
                        }
                    }
                }

            }
            1 -> {
                context?.apply {
                    if (DarkTheme.isEnabled(this)) {
                        txt_info.setBackgroundResource(R.drawable.drawable_tab_selected)
                        txt_comment.setBackgroundResource(R.drawable.drawable_tab_selected)

                        txt_info?.backgroundTintList =
                            ContextCompat.getColorStateList(
                                this,
                                R.color.black
                            )
                        txt_comment?.backgroundTintList =
                            ContextCompat.getColorStateList(
                                this,
                                R.color.dark_mode_common_color
                            )
                    } else {
                        lifecycleActivity?.let {
                            txt_info.setBackgroundColor(
                                ContextCompat.getColor(
                                    it,
                                    R.color.transparent
                                )
                            )
                        }
                        txt_comment.setBackgroundResource(R.drawable.drawable_tab_selected)
                    }
                }
            }
        }
    }

    /**
     * Starts again from page 1 and requests the same list.
     */
    private fun pullToRefreshApi() {
        mPage = 1
        hitApi()
    }

    /**
     * Copies the name, picture and id of the first tagged user. A null or empty tagged list gives
     * an empty DataUserProfile.
     */
    private fun getTaggedUserProfileInfo(data: Data?): DataUserProfile {
        val taggedUsers = data?.taggedUsers
        val user = DataUserProfile()
        if (!taggedUsers.isNullOrEmpty()) {
            taggedUsers.let {
                user.firstName = it.first()?.firstName
                user.lastName = it.first()?.lastName
                user.profilePic = it.first()?.profilePic
                user.id = it.first()?.id
            }
        }
        return user
    }

    /**
     * Without a network connection no request is sent and nothing is shown.
     */
    private fun hitApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            val request = TrendingListDetailRequest().apply {
                val lat: List<Double>
                this.category = mCategoryType
                this.listId = mPostId
                this.page = mPage
                this.pausepagination = 1
                this.distanceCalculator = 1
                // Only restaurant and bar lists send a location. Other categories leave latLong
                // unset.
                if (mCategoryType == Utils.getCategoryInteger(Category.RESTAURANT) || mCategoryType == Utils.getCategoryInteger(
                        Category.BAR
                    )
                ) {
                    // The stored pair is sent in swapped order: longlat [77.2, 28.6] becomes
                    // latLong [28.6, 77.2]. A null or empty longlat sends [0.0, 0.0].
                    lat =
                        if (!(NavigationManager.userInfo?.data?.longlat.isNullOrEmpty())) {
                            listOf(
                                NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0,
                                NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0
                            )
                        } else {
                            listOf(0.0, 0.0)
                        }
                    this.latLong = lat
                }
            }
            mViewModel?.trendingListDetail(request, false, true)
        }
    }

    /**
     * Called once from onCreate. Each response updates this screen's fields and views, and the
     * view-model calls made by the click handlers depend on this wiring.
     */
    private fun attachObserver() {


        mViewModel?.mAdminListLikeUnlikeResponse?.observe(
            this,
            {
                it?.apply {
                    if (it.status == 1) {
                        // On a success status a liked list becomes unliked and an unliked list
                        // becomes liked. On unlike the count is decremented but never
                        // goes below 0, and a count of 0 shows as empty text rather than "0".
                        if (likeDislike) {
                            if (likeCount == 0) {
                                txt_like_count.text = ""
                                likeCount = 0

                            } else {
                                likeCount -= 1
                                if (likeCount == 0) {
                                    txt_like_count.text = ""

                                } else {
                                    txt_like_count.text = likeCount.toString()

                                }
                            }
                            likeDislike = false

                            iv_heart_like.setImageResource(R.drawable.ic_list_like_icon_empty)
                        } else {
                            likeCount += 1
                            txt_like_count.text = likeCount.toString()
                            likeDislike = true

                            iv_heart_like.setImageResource(R.drawable.ic_list_like_icon_filled)
                        }
                    }
                }
            })

        // Any non-null response counts as a successful add, whatever its status. The options tap
        // then switches to delete.
        mViewModel?.mResponseAddListBookMark?.observe(
            this,
            {
                it?.apply {
                    isBookmarkValue = 1
                }
            })

        // Any non-null response counts as a successful delete, so the next options tap adds the
        // bookmark again.
        mViewModel?.mResponseDeleteListBookMark?.observe(
            this,
            {
                it?.apply {
                    isBookmarkValue = 0
                }
            })

        // Handles each detail response. It forwards the data to the info fragment unless an edit
        // refresh is in progress, then redraws the header, rebuilds the item list and stores the
        // tagged data and bookmark type for later taps.
        mViewModel?.mInfoResponse?.observe(this, {
            it?.apply {
                Log.i("aList", it.data.toString())
                if (!mEditPart) {
                    mInfoAdminListFragment.shareInfoData(it)
                }
                setData(it.data)
                // Cleared before refilling, so a refresh does not append the same items twice.
                if (mPostsArrayList.isNotEmpty())
                    mPostsArrayList.clear()

                data?.listData?.forEach {
                    if (it is ReviewDataItem)
                        mPostsArrayList.add(it)
                }
                Log.e("listData", data?.listData.toString())
                mTaggedData = it.data
                typeBmk = it.data?.listCategory
            }
        })

        // Shares only when the status is 1. The text is mShareText, a space and the link.
        mViewModel?.mResponseShareableLink?.observe(this, {
            it?.let {
                if (it.status == 1) {

                    mPostShareLink = it.link
                    val sharableLink = "$mShareText $mPostShareLink"

                    lifecycleActivity?.let { activity ->
                        NavigationManager.shareAdminList(
                            activity,
                            getString(R.string.view_post),
                            sharableLink,
                            Utils.getEventCategoryName(
                                mCategoryType ?: 0
                            )
                        )
                    }
                }
            }
        })

        mViewModel?.apiError?.observe(this, { it?.apply {showSnackBar(it, lifecycleActivity)} })
        mViewModel?.isLoading?.observe(this, { it?.apply { showLoading(it) } })
        mViewModel?.onFailure?.observe(this, {
            it?.apply {
                showSnackBar(
                    ApiFailureTypes().getFailureMessage(it, lifecycleActivity),
                    lifecycleActivity
                )
                Log.e("Check", "${it.message}\n${it.stackTrace}\n${it.localizedMessage}")
            }
        })

        // Keeps the refresh spinner in step with the view model's pull-to-refresh loading state.
        mViewModel?.isPullToRefreshLoading?.observe(this, {
            it?.let { swipeRefreshLayout.isRefreshing = it }
        })
    }

    /**
     * Redraws the header from one detail response. This covers the like state and count, share
     * text, cover, titles, description, rating, author row and article link, and it also sets
     * mListName, mListDescription and mTaggedUserId.
     */
    private fun setData(data: Data?) {
        likeCount = data?.likeCount ?: 0
        if (likeCount == 0) {
            txt_like_count.text = ""
        } else {
            txt_like_count.text = likeCount.toString()
        }
        // Only isLiked == 1 counts as liked. Null or any other value shows the empty heart.
        if (data?.isLiked != 1) {
            likeDislike = false
            iv_heart_like.setImageResource(R.drawable.ic_list_like_icon_empty)
        } else {
            likeDislike = true

            iv_heart_like.setImageResource(R.drawable.ic_list_like_icon_filled)
        }

        mShareText = "Check out ${data?.listName} on Pickhive! "

        lifecycleActivity?.let {
            img_top.loadImageWithoutCenterCropShimmer(
                data?.listPic.orEmpty(),
                shimmerLayout
            )
        }
        mListName = data?.listName
        txt_title.text = data?.listName
        txt_title_two.text = data?.listName
        mListDescription = data?.listDescription

        // A list with 3 rated items out of 10 shows "3/10 rated".
        val ratingValueTwoDecimal = "${data?.ratingCount}/${data?.count}"

        txt_rating.text = "$ratingValueTwoDecimal rated"
        txt_rating_two.text = "$ratingValueTwoDecimal rated"

        // Percentage of rated items. 3 of 10 gives 30.0, so the bar shows 30, and 2 of 3 gives
        // 66.67, which toInt truncates to 66.
        val progressPer = ((data?.ratingCount?.toDouble()!! / data!!.count!!) * 100)

        progress.progress = progressPer.toInt()
        progress_two.progress = progressPer.toInt()


        // With tagged users, the first one supplies the name, picture, id and influencer badge.
        // Otherwise the author field is shown if it is not empty, or else a fixed default name,
        // and the picture and spacers are hidden.
        data.taggedUsers.orEmpty().apply {
            if (isNotEmpty()) {
                isDraroRexUser = true
                data.taggedUsers?.first()?.apply {
                    if (this.profilePic != null) {
                        img_list_posted_by?.loadImgProfile(
                            50,
                            50,
                            context!!.resources.getDimensionPixelSize(R.dimen._8sdp),
                            firstName?.trim(),
                            lastName?.trim(),
                            this.profilePic,
                            img_list_posted_by.context
                        )
                    }

                }
                val createByText =
                    "${data.taggedUsers?.first()?.firstName} ${data.taggedUsers?.first()?.lastName}"

                mTaggedUserId = data.taggedUsers?.first()?.id

                // A null isInfluncer counts as 0, so the badge appears only for a value above 0.
                if ((data.taggedUsers?.first()?.isInfluncer ?: 0) > 0) {
                    img_influencer.makeVisible()
                } else {
                    img_influencer.makeGone()
                }

                // The collapsing header shows the name in bold white. The second row shows plain
                // text.
                txtUserName.text = TextUtils.concat(
                    "By ",
                    Utils.setSpannableBold(createByText, lifecycleActivity, "#FFFFFF")
                )
                txtUserName_two.text = TextUtils.concat("By ", createByText)
                txtUserName.makeVisible()
                img_list_posted_by.makeVisible()
                space_visible_layout.makeVisible()
                img_list_posted_by_two.makeVisible()
                space_invisible_layout.makeVisible()
            } else {
                data.author.let {
                    if(!it.isNullOrEmpty()){
                        txtUserName.text = TextUtils.concat(
                                "By ",
                                Utils.setSpannableBold(data.author, lifecycleActivity, "#FFFFFF")
                        )
                        txtUserName_two.text = TextUtils.concat("By ", data.author)
                        txtUserName.makeVisible()
                        img_list_posted_by.makeGone()
                        space_visible_layout.makeGone()
                        img_list_posted_by_two.makeGone()
                        space_invisible_layout.makeGone()
                    } else {
                        txtUserName.text = TextUtils.concat(
                            "By ",
                            Utils.setSpannableBold("Pickhive", lifecycleActivity, "#FFFFFF")
                        )
                        txtUserName_two.text = TextUtils.concat("By ", "Pickhive")
                        txtUserName.makeVisible()
                        img_list_posted_by.makeGone()
                        space_visible_layout.makeGone()
                        img_list_posted_by_two.makeGone()
                        space_invisible_layout.makeGone()
                    }

                }

            }
        }

        // The article link appears in both rows only when it is non-empty. When it is empty,
        // mListUrl keeps whatever value it had before.
        if (data.articleUrl?.isNotEmpty() == true) {
            mListUrl = data.articleUrl
            txt_by_user.text = mListUrl
            txt_by_user_two.text = mListUrl
            txt_by_user.makeVisible()
            txt_by_user_two.makeVisible()
        } else {
            txt_by_user.makeGone()
            txt_by_user_two.makeGone()
        }
    }

    fun showConfetti() {
        this.showKettiAnimation()
    }

    /**
     * Used after the list has been edited. The info fragment refreshes itself through its own
     * hitApi, so mEditPart stops this screen from also pushing the next response into it while the
     * header reloads.
     */
    fun hitApiUserCreateListInfoUpdate() {
        mEditPart = true
        hitApi()
        mInfoAdminListFragment.hitApi(
        )
    }

    /**
     * A count of 0 or a negative count shows the heading string. A count of 1 shows "1" and the
     * singular string, and a count of 5 shows "5" and the plural string.
     */
    var commentCount = 0
        set(value) {
            field = value
            commentTextView?.let {
                if (value == 0)
                    it.text = getString(R.string.comments_dialog_heading)
                else if (value == 1)
                    it.text = TextUtils.concat("$value", " ", getString(R.string.comment_small))
                else if (value > 1)
                    it.text = TextUtils.concat("$value", " ", getString(R.string.comment))
                else it.text = getString(R.string.comments_dialog_heading)
            }
        }


    /**
     * Collapses the app bar first, then shows the info page.
     */
    fun infoClickPerform() {

        if (isAppBarCollapsed == false) {
            htab_appbar.setExpanded(false)
        }
        viewPager_admin?.currentItem = 0

    }

    /**
     * Collapses the app bar first, then shows the comments page.
     */
    fun commentClickPerform() {
        if (isAppBarCollapsed == false) {
            htab_appbar.setExpanded(false)
        }
        viewPager_admin?.currentItem = 1

    }

}
