/*
 * Shows one list's detail screen: a collapsing header with the list image, title, rating progress,
 * author, like, save and share controls, above a two-page pager with an info page and a comments
 * page. The view model is created and every observer registered in onCreate. onViewCreated then
 * runs init, setViewPager, setListener and hitApi in that order, so the arguments are read and the
 * child pages exist before the detail request goes out. Clicks call view-model actions, and the
 * results come back through the observers, which update the header and post refresh events. Like
 * and unlike change the header at once, while the save state changes only after a successful
 * response.
 */
package com.drarorex.ui.trendingListDetail

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.callback.BookMarkRateUpdateListener
import com.drarorex.data.foreventbus.FYFListRefresh
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.trendingListDetail.Data
import com.drarorex.data.trendingListDetail.TrendingListDetailRequest
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.likeslist.LikesListFragment
import com.drarorex.utils.Category
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.Utils
import com.drarorex.utils.browse
import com.drarorex.utils.loadImageWithoutCenterCropShimmer
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.security.ApiFailureTypes
import com.google.android.material.appbar.AppBarLayout

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_admin_list_new.view.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class NewAdminListFragment : BaseFragment() {
    internal var mTitleName: String? = null
    private var mPostId: String? = null
    internal var mCategoryType: Int? = null
    private var mPostShareLink: String? = null
    /**
     * Passed to the child pages as ORIGIN in setViewPager, and set again by setData from listType.
     */
    internal var mOrigin: String? = null
    /**
     * Save state from the detail response or from the last successful add or delete. A value of 1
     * shows as saved and makes the next click delete; any other value, null included, shows as
     * unsaved and makes the next click add.
     */
    internal var isBookmarkValue: Int? = null
    /**
     * Whether the header shows the list as liked. A click flips it at once, and setData sets it
     * from isLiked.
     */
    internal var likeDislike: Boolean = false
    internal var mViewModel: TrendingListDetailModel? = null
    private var mIsFromFYF: Boolean = false //Is Comming From FYF details
    private var mIsClickedOnReadMoreInFYF: Boolean = false //Is Comming From FYF READ MORE
    private var mViewPagerAdapter: ViewPagerAdminList? = null
    /**
     * Page number sent with the detail request. Pull-to-refresh resets it to 1, and nothing here
     * raises it.
     */
    private var mPage = 1
    /**
     * Article URL from the response. The by-user click may prefix it with a scheme and store the
     * result back here.
     */
    private var mListUrl: String? = null
    private var mIsFromFeedsAdminListComment: Boolean = false
    private var mTaggedData: Data? = null
    private var mReferenceId: String? = null
    /**
     * Set true once a response has a non-empty tagged users list, and never cleared here. It
     * decides whether the second name label opens a profile.
     */
    private var isDraroRexUser: Boolean = false
    private var mTaggedUserId: String? = null
    /**
     * Kept even while no comment label is attached, so the label hooked in later by
     * getCommentTextView can still show it.
     */
    internal var commentCount: Int = 0
    /**
     * Shown like count. It is set from the response, moved by clicks, and lowered again when a
     * like fails.
     */
    var likeCount: Int = 0
    private var mDisableScroll = true
    /**
     * listCategory from the detail response, sent with add-bookmark. It is 0 before any response
     * arrives.
     */
    internal var typeBmk: Int? = null
    internal var refId: String? = null
    internal var commentTextView: TextView? = null
    private var mListener: BookMarkRateUpdateListener? = null
    /**
     * Created on first access, which setViewPager triggers. It receives the lambda that wires its
     * tab views to this fragment's page switching.
     */
    private val mCommentAdminListFragment: CommentAdminListFragment by lazy {
        CommentAdminListFragment.newInstance(getInfoTextView)
    }
    private var isAppBarCollapsed: Boolean? = false
    /**
     * The lazy block needs the view model and the inflated view, so it must not be touched before
     * onCreate and onCreateView. setViewPager touches it first, and the category, id and title it
     * captures are the values init has read by then.
     */
    private val mInfoAdminListFragment: InfoAdminListFragment by lazy {
        InfoAdminListFragment.newInstance(
            mCategoryType ?: 0,
            mPostId ?: "",
            mTitleName ?: "",
            mViewModel!!,
            getCommentTextView,
            requireView().img_map_btn_fd_deep_dive
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment. The observers are registered right after this, before any view
        // exists.
        mViewModel = ViewModelProvider(this).get(TrendingListDetailModel::class.java)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_admin_list_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters. init reads the arguments that setViewPager passes on, setListener
        // builds its like request from the post id read by then, and hitApi runs last so the child
        // pages exist when the info response arrives.
        init()
        setViewPager()
        setListener()
        hitApi()
    }

    private fun init() {
        // Pull-to-refresh is switched off here and again in setListener. Its refresh listener and
        // spinner observer stay wired anyway.
        requireView().swipeRefreshLayout?.isEnabled = false

        requireView().shimmerLayout?.let {
            it.makeVisible()
        }

        // The shimmer covers the header image; the same shimmer layout is handed to the image
        // loader below.
        requireView().shimmerLayout?.startShimmer()

        if (arguments != null) {
            mCategoryType = arguments!!.getInt("category")
            mPostId = arguments!!.getString("_id")
            mTitleName = arguments!!.getString("POST_NAME")
            refId = mPostId
            mIsFromFYF = arguments!!.getBoolean("IS_FROM_FYF")
            mIsClickedOnReadMoreInFYF = arguments!!.getBoolean("IS_FROM_FYF_READ_MORE")
            mIsFromFeedsAdminListComment = arguments!!.getBoolean("is_clicked_on_comment")
            requireView().txt_title?.text = mTitleName
            requireView().text_top_title?.text = mTitleName
        }

        // Placeholder share text built from the title argument. setData replaces it with the list
        // name from the response.
        mShareText = "Check out " + mTitleName + " on Listhaven! "

        requireView().swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)

        // Shows the image passed in the arguments before the detail request returns. setData later
        // loads the response image into the same view.
        preLoadDetailPostImage()

        // This runs before setViewPager has set an adapter, so the lasting effect is the app bar
        // collapse. setViewPager then picks the page.
        if (mIsFromFYF && mIsClickedOnReadMoreInFYF) {
            infoClickPerform()
        }
    }

    private fun preLoadDetailPostImage() {
        arguments?.let {
            val detailImage: String? = it.getString("detail_image")
            // Skipped when the fragment is not attached to an activity.
            if (lifecycleActivity != null) {
                requireView().img_top.loadImageWithoutCenterCropShimmer(
                    detailImage ?: "",
                    requireView().shimmerLayout
                )
            }
        }
    }

    private fun setListener() {

        // One request object is built here and reused by every like and unlike click. It carries
        // the post id as it was when the listeners were set.
        val request = LikeDislikeRequest()
        request.activity_type = 4
        request.activity_id = mPostId
        requireView().iv_heart_like_two.setOnClickListener {
            // The single-click guard drops rapid repeats. Without a network the click does
            // nothing, and no optimistic change is made.
            if (Utils.singleClick() && Utils.isNetworkAvailable(mContent)) {
                // Unlike is optimistic too: the count and icon change before the request is sent.
                if (likeDislike) {
                    likeDislike = false
                    // The count never goes below zero. A count of zero shows as an empty label,
                    // not "0".
                    if (likeCount > 0) likeCount -= 1
                    requireView().txt_like_count.text = if (likeCount == 0) "" else likeCount.toString()
                    requireView().iv_heart_like.setImageResource(R.drawable.ic_list_like_icon_empty)
                    mViewModel?.adminUnLike(request, false)
                } else {
                    likeDislike = true
                    // Example: 4 likes become 5 and the icon fills. If the like response then has
                    // status 0, the observer brings the count back to 4.
                    likeCount += 1
                    requireView().txt_like_count.text = likeCount.toString()
                    requireView().iv_heart_like.setImageResource(R.drawable.ic_list_like_icon_filled)
                    showConfetti()
                    mViewModel?.adminLike(request, false)
                }
            }
        }

        // A long press opens the likers list instead of toggling the like.
        requireView().iv_heart_like_two?.setOnLongClickListener(View.OnLongClickListener {
            performLongClickForLikesList()
            true
        })

        requireView().htab_appbar?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, state ->
            val abs = Math.abs(state)
            // The bar counts as fully collapsed when the absolute offset equals the total scroll
            // range, e.g. range 600 and offset -600. Then a dark scrim and the small top title
            // appear; otherwise the scrim is transparent and the title hidden.
            if (abs - appBarLayout.totalScrollRange == 0) {
                mDisableScroll = false
                requireView().htab_collapse_toolbar?.setContentScrimResource(R.color.black_forty_percent)
                requireView().text_top_title?.let { it.makeVisible() }

            } else {
                requireView().htab_collapse_toolbar?.setContentScrimResource(R.color.transparent)
                mDisableScroll = false
                requireView().text_top_title?.let { it.makeGone() }
            }
        })

        requireView().layout_saveBookmark_two.setOnClickListener {
            if (Utils.singleClick() && Utils.isNetworkAvailable(mContent)) {
                // The click only sends the request. The icon and text change when the matching
                // observer receives status 1.
                if (isBookmarkValue == 1) {
                    mViewModel?.deleteListBookMark(mPostId ?: "")
                } else {
                    mViewModel?.addListBookMark(mPostId ?: "", typeBmk ?: 0)
                }
            }
        }

        requireView().txt_by_user_two.setOnClickListener {
            if (mListUrl != null && mListUrl?.startsWith("http://") == false && mListUrl?.startsWith(
                    "https://"
                ) == false
            ) {
                mListUrl = "http://" + mListUrl
            }
            lifecycleActivity?.let { it1 -> it1.browse(mListUrl ?: "", false) }
        }

        requireView().swipeRefreshLayout.isEnabled = false
        requireView().swipeRefreshLayout.setOnRefreshListener {
            pullToRefreshApi()
        }

        requireView().img_back.setOnClickListener {
            goBack()
        }

        // Image taps forward to the matching name label, so both share one navigation path.
        requireView().img_list_posted_by.setOnClickListener {
            requireView().txtUserName.performClick()
        }

        requireView().img_list_posted_by_two.setOnClickListener {
            requireView().txtUserName_two.performClick()
        }

        // Opens the first tagged user's profile. Unlike the second label, this one does not check
        // isDraroRexUser; with no tagged user the profile passed is empty.
        requireView().txtUserName.setOnClickListener {
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("_id", mTaggedUserId)
            intent.putExtra("commented_user_profile", true)
            intent.putExtra("data", getTaggedUserProfileInfo(mTaggedData) as Serializable)
            intent.putExtra("fragment_type", 103)
            NavigationManager.showDetails(lifecycleActivity, intent)
        }

        requireView().txtUserName_two.setOnClickListener {
            // Acts only when the response had a tagged user, so the author-only and default names
            // do nothing on tap.
            if (isDraroRexUser) {
                val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                intent.putExtra("_id", mTaggedUserId)
                intent.putExtra("commented_user_profile", true)
                intent.putExtra(
                    "data",
                    getTaggedUserProfileInfo(mTaggedData) as Serializable
                )
                intent.putExtra("fragment_type", 103)
                NavigationManager.showDetails(lifecycleActivity, intent)
            }

        }

        requireView().layout_share_list_two.setOnClickListener {
            // The press animation plays on every tap, but the link request needs the single-click
            // and network checks to pass. The share sheet opens only when the link response
            // arrives.
            requireView().layout_share_list_two?.performClickAnimation(true)
            if (Utils.singleClick() && Utils.isNetworkAvailable(mContent)) {
                mViewModel?.getShareableLink(mPostId ?: "", mCategoryType ?: 0)
            }

        }
    }

    /**
     * Opens the likers list above this screen, passing the list id and list activity type as a
     * parcelable request.
     */
    private fun performLongClickForLikesList() {
        val request = LikeDislikeRequest()
        request.activity_id = mPostId
        request.activity_type = LikeOnActivityType.List.type
        val bundle = Bundle()
        bundle.putParcelable("data", request)
        val likesListFragment = LikesListFragment()
        likesListFragment.arguments = bundle
        addFragment(likesListFragment, true)
    }

    private fun setViewPager() {

        // Re-reads the same arguments that init already read.
        if (arguments != null) {
            mCategoryType = arguments!!.getInt("category")
            mPostId = arguments!!.getString("_id")
            mTitleName = arguments!!.getString("POST_NAME")
            refId = mPostId
            requireView().txt_title?.text = mTitleName
            requireView().text_top_title?.text = mTitleName
        }

        val bundle = Bundle()
        // The category key is left out of the bundle when the category is null.
        if (mCategoryType != null) {
            bundle.putInt("category", mCategoryType!!)
        }
        bundle.putString("_id", mPostId)
        bundle.putString("POST_NAME", mTitleName)
        // mOrigin is still unset at this point on first display, because setData assigns it only
        // after the response.
        bundle.putString("ORIGIN", mOrigin)
        mInfoAdminListFragment.arguments = bundle
        mCommentAdminListFragment.arguments = bundle
        // The info page is first and the comments page second. Paging by swipe is turned off, so
        // only the tab clicks and the code below switch pages.
        mViewPagerAdapter = ViewPagerAdminList(childFragmentManager)
        mViewPagerAdapter?.addFragment(mInfoAdminListFragment, "")
        mViewPagerAdapter?.addFragment(mCommentAdminListFragment, "")
        requireView().viewPager_admin?.adapter = mViewPagerAdapter
        requireView().viewPager_admin?.setPagingEnabled(false)

        // Arriving from a feed comment click opens the comments page with the app bar collapsed;
        // any other entry opens the info page.
        if (mIsFromFeedsAdminListComment) {
            if (isAppBarCollapsed == false) {
                requireView().htab_appbar.setExpanded(false)
            }
            requireView().viewPager_admin?.currentItem = 1
        } else {
            requireView().viewPager_admin?.currentItem = 0
        }

        uiScope.launch {
        }
    }

    private fun manageTabSelection(pos: Int) {
        when (pos) {
            0 -> {
                context?.let {
                    if (DarkTheme.isEnabled(it)) {
                        requireView().txt_info.setBackgroundResource(R.drawable.drawable_tab_selected)
                        requireView().txt_comment.setBackgroundResource(R.drawable.drawable_tab_selected)
                        requireView().txt_info?.backgroundTintList = ContextCompat.getColorStateList(
                            it,
                            R.color.dark_mode_common_color
                        )

                        requireView().txt_comment?.backgroundTintList =
                            ContextCompat.getColorStateList(
                                it,
                                R.color.black
                            )
                    } else {
                        requireView().txt_info.setBackgroundResource(R.drawable.drawable_tab_selected)
                        lifecycleActivity?.let { it1 ->
                            ContextCompat.getColor(
                                it1,
                                R.color.transparent
                            )
                        }?.let { it2 -> requireView().txt_comment.setBackgroundColor(it2) }
                    }
                }
            }
            1 -> {
                context?.let {
                    if (DarkTheme.isEnabled(it)) {
                        requireView().txt_info.setBackgroundResource(R.drawable.drawable_tab_selected)
                        requireView().txt_comment.setBackgroundResource(R.drawable.drawable_tab_selected)
                        requireView().txt_info?.backgroundTintList = ContextCompat.getColorStateList(
                            it,
                            R.color.black
                        )

                        requireView().txt_comment?.backgroundTintList =
                            ContextCompat.getColorStateList(
                                it,
                                R.color.dark_mode_common_color
                            )
                    } else {
                        lifecycleActivity?.let { it1 ->
                            ContextCompat.getColor(
                                it1,
                                R.color.transparent
                            )
                        }?.let { it2 -> requireView().txt_info.setBackgroundColor(it2) }
                        requireView().txt_comment.setBackgroundResource(R.drawable.drawable_tab_selected)
                    }

                }
            }
        }
    }

    /**
     * Resets to the first page and re-sends the detail request. The spinner follows
     * isPullToRefreshLoading.
     */
    private fun pullToRefreshApi() {
        mPage = 1
        hitApi()
    }

    /**
     * Copies the first tagged user's name, picture and id into a profile object for the profile
     * screen. With a null or empty list, the object keeps its default values.
     */
    private fun getTaggedUserProfileInfo(data: Data?): DataUserProfile {
        val mTaggedUsersList = data?.taggedUsers
        val mTaggedUserProfile = DataUserProfile()
        if (!mTaggedUsersList.isNullOrEmpty()) {
            mTaggedUserProfile.firstName = mTaggedUsersList.first()?.firstName
            mTaggedUserProfile.lastName = mTaggedUsersList.first()?.lastName
            mTaggedUserProfile.profilePic = mTaggedUsersList.first()?.profilePic
            mTaggedUserProfile.id = mTaggedUsersList.first()?.id
        }
        return mTaggedUserProfile
    }

    private fun hitApi() {
        // Without a network, no request is sent and nothing here reports it.
        if (Utils.isNetworkAvailable(mContent)) {
            val request = TrendingListDetailRequest()
            request.category = mCategoryType
            request.listId = mPostId
            request.page = mPage
            request.distanceCalculator = 1
            // Only restaurant and bar lists send the user's coordinates.
            if (mCategoryType != null && (mCategoryType == Utils.getCategoryInteger(Category.RESTAURANT) || mCategoryType == Utils.getCategoryInteger(
                    Category.BAR
                ))
            ) {
                val longDouble: ArrayList<Double> = ArrayList()
                if (NavigationManager.userInfo?.data?.longlat?.isNotEmpty() == true) {
                    // The stored pair is sent in reverse order, element 1 first and then element
                    // 0, so [a, b] goes out as [b, a]. With no stored location the request carries
                    // [0.0, 0.0].
                    longDouble.add(NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0)
                    longDouble.add(NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0)
                } else {
                    longDouble.add(0.0)
                    longDouble.add(0.0)
                }
                request.latLong = longDouble.toList()
            }
            mViewModel?.trendingListDetail(request, false, true)
        }
    }

    /**
     * Registered with the fragment itself as lifecycle owner. Every handler reaches the views
     * through requireView.
     */
    private fun attachObserver() {
        mViewModel?.mAdminListLikeUnlikeResponse?.observe(this, Observer {
            if (it != null) {
                // A status 0 after a like undoes the optimistic change: the count drops by one
                // (not below zero), the label empties at zero, and the icon goes back to empty. A
                // status 0 after an unlike leaves the unliked state as it is.
                if (it.status == 0 && likeDislike) {
                    if (likeCount == 0) {
                        requireView().txt_like_count.text = ""
                        likeCount = 0
                    } else {
                        likeCount -= 1
                        if (likeCount == 0) {
                            requireView().txt_like_count.text = ""
                        } else {
                            requireView().txt_like_count.text = likeCount.toString()
                        }
                    }
                    likeDislike = false
                    requireView().iv_heart_like.setImageResource(R.drawable.ic_list_like_icon_empty)
                }
            }
        })

        mViewModel?.mResponseAddListBookMark?.observe(this, Observer {
            if (it != null && it.status == 1) {
                // A status 1 add response counts as saved. The FYF refresh carries the new
                // state, 1 here and 0 on delete.
                isBookmarkValue = 1
                updateBookmarkView()
                // Tells the saved-section screens to reload.
                EventBus.getDefault().post(SaveSectionApiRefresh(mCategoryType, false, mReferenceId))
                if (mIsFromFYF) {
                    EventBus.getDefault().post(FYFListRefresh(1))
                }
                // Tells the registered listener, if one is set, that the list is now saved. The
                // delete handler sends false instead.
                mListener?.bookmarkRateUpdated(true)
            }
        })

        mViewModel?.mResponseDeleteListBookMark?.observe(this, Observer {
            if (it != null && it.status == 1) {
                // Mirrors the add handler: status 1 means the bookmark was removed.
                isBookmarkValue = 0
                updateBookmarkView()
                EventBus.getDefault().post(SaveSectionApiRefresh(mCategoryType, false, mReferenceId))
                if (mIsFromFYF) {
                    EventBus.getDefault().post(FYFListRefresh(0))
                }
                mListener?.bookmarkRateUpdated(false)
            }
        })

        mViewModel?.mInfoResponse?.observe(this@NewAdminListFragment, Observer {
            if (it != null) {
                // The info page gets the whole response before the header is filled in.
                mInfoAdminListFragment.shareInfoData(it)
                setData(it.data)
                Log.e("listData", it.data.toString())
                mTaggedData = it.data
                typeBmk = it.data?.listCategory
                // Only 0 and 1 repaint the save button. Any other value leaves its look unchanged,
                // although the button still becomes visible below.
                isBookmarkValue = it.data?.isBookmarked
                if (isBookmarkValue == 0 || isBookmarkValue == 1) {
                    updateBookmarkView()
                }
                requireView().layout_saveBookmark.visibility = View.VISIBLE
            }
        })

        mViewModel?.mResponseShareableLink?.observe(this, Observer {
            if (it != null && it.status == 1) {
                // The share text is the current mShareText, then a space, then the link.
                mPostShareLink = it.link
                val shareText = mShareText + " " + mPostShareLink
                lifecycleActivity?.let { it1 ->
                    NavigationManager.shareAdminList(
                        it1,
                        getString(R.string.view_post), shareText,
                        Utils.getEventCategoryName(mCategoryType ?: 0))
                }
            }
        })

        mViewModel?.apiError?.observe(this, Observer { it1 ->
            if (it1 != null) {
                showSnackBar(it1, lifecycleActivity)
            }
        })

        // Drives the base fragment's loading indicator.
        mViewModel?.isLoading?.observe(this, Observer { it1 ->
            if (it1 != null) {
                showLoading(it1)
            }
        })

        mViewModel?.onFailure?.observe(this, Observer { it1 ->
            if (it1 != null) {
                // The message comes from ApiFailureTypes, chosen from the throwable.
                showSnackBar(ApiFailureTypes().getFailureMessage(it1, lifecycleActivity), lifecycleActivity)
                Log.e("Check", "${it1.message}\n${it1.stackTrace}\n${it1.localizedMessage}")
            }

        })

        // Drives the swipe-refresh spinner.
        mViewModel?.isPullToRefreshLoading?.observe(this, Observer { it1 ->
            if (it1 != null) {
                requireView().swipeRefreshLayout.isRefreshing = it1
            }
        })
    }

    private fun setData(data: Data?) {
        // Like state is reset from every response, overwriting any optimistic click made before
        // it.
        likeCount = data?.likeCount ?: 0
        // listType 1 and 2 set the origin; any other value keeps the previous one.
        when (data?.listType ?: 0) {
            1 -> {
                mOrigin = "Admin panel"
            }
            2 -> {
                mOrigin = "User"
            }
        }

        if (likeCount == 0) {
            requireView().txt_like_count.text = ""
        } else {
            requireView().txt_like_count.text = likeCount.toString()
        }

        if (data?.isLiked == 1) {
            likeDislike = true
            requireView().iv_heart_like.setImageResource(R.drawable.ic_list_like_icon_filled)
        } else {
            likeDislike = false
            requireView().iv_heart_like.setImageResource(R.drawable.ic_list_like_icon_empty)
        }

        mShareText = "Check out " + data?.listName + " on Listhaven! "
        if (lifecycleActivity != null) {
            requireView().img_top.loadImageWithoutCenterCropShimmer(
                data?.listPic ?: "",
                requireView().shimmerLayout
            )
        }
        requireView().txt_title.text = data?.listName
        requireView().txt_title_two.text = data?.listName
        // Example: 3 rated out of 12 gives "3/12 rated". A null field prints as null.
        val ratingCount: String =
            "" + data?.ratingCount + "/" + data?.count + " rated"
        requireView().txt_rating.text = ratingCount
        requireView().txt_rating_two.text = ratingCount
        // Needs data, ratingCount and count to be non-null. Example: 3 of 12 gives 3.0 / 12 * 100
        // = 25.0, shown as 25. A count of 0 yields Infinity or NaN, which toInt turns into
        // Int.MAX_VALUE or 0.
        val percentCompleted =
            data!!.ratingCount!!.toDouble() / data.count!! * 100
        requireView().progress.progress = percentCompleted.toInt()
        requireView().progress_two.progress = percentCompleted.toInt()

        val mTaggedUsersList = data.taggedUsers
        // Three cases. A non-empty list shows the first tagged user with an avatar. A present but
        // empty list falls back to the author field, or to the default name, without avatars. A
        // null list changes none of the name views.
        if (mTaggedUsersList != null) {
            if (!mTaggedUsersList.isNullOrEmpty()) {
                isDraroRexUser = true
                if (mTaggedUsersList.first() != null) {
                    mTaggedUsersList.first()?.profilePic?.let {
                        requireView().img_list_posted_by?.loadImgProfile(
                            50,
                            50,
                            requireContext().resources.getDimensionPixelSize(R.dimen._8sdp),
                            mTaggedUsersList.first()?.firstName?.trim(),
                            mTaggedUsersList.first()?.lastName?.trim(),
                            it,
                            requireView().img_list_posted_by.context
                        )
                    }
                }
                val name: String =
                    mTaggedUsersList.first()?.firstName + " " + mTaggedUsersList.first()?.lastName
                mTaggedUserId = mTaggedUsersList.first()?.id
                // The badge shows when isInfluncer is above zero; null counts as 0.
                if ((mTaggedUsersList.first()?.isInfluncer ?: 0) > 0) {
                    requireView().img_influencer.makeVisible()
                } else {
                    requireView().img_influencer.makeGone()
                }
                // The header label gets the name in bold white, while the collapsed label gets
                // plain text.
                requireView().txtUserName.text =
                    TextUtils.concat(
                        "By ",
                        Utils.setSpannableBold(
                            name,
                            lifecycleActivity,
                            "#FFFFFF"
                        )
                    )

                requireView().txtUserName_two.text =
                    TextUtils.concat(
                        "By ",
                        name
                    )
                requireView().txtUserName.makeVisible()
                requireView().img_list_posted_by.makeVisible()
                requireView().space_visible_layout.makeVisible()
                requireView().img_list_posted_by_two.makeVisible()
                requireView().space_invisible_layout.makeVisible()
            } else {
                val name = data.author
                if (!name.isNullOrEmpty()) {
                    requireView().txtUserName.text =
                        TextUtils.concat(
                            "By ",
                            Utils.setSpannableBold(
                                name,
                                lifecycleActivity,
                                "#FFFFFF"
                            )
                        )
                    requireView().txtUserName_two.text =
                        TextUtils.concat(
                            "By ",
                            name
                        )
                    requireView().txtUserName.makeVisible()
                    requireView().img_list_posted_by.makeGone()
                    requireView().space_visible_layout.makeGone()
                    requireView().img_list_posted_by_two.makeGone()
                    requireView().space_invisible_layout.makeGone()
                } else {
                    requireView().txtUserName.text =
                        TextUtils.concat(
                            "By ",
                            Utils.setSpannableBold(
                                "Listhaven",
                                lifecycleActivity,
                                "#FFFFFF"
                            )
                        )
                    requireView().txtUserName_two.text =
                        TextUtils.concat(
                            "By ",
                            "Listhaven"
                        )
                    requireView().txtUserName.makeVisible()
                    requireView().img_list_posted_by.makeGone()
                    requireView().space_visible_layout.makeGone()
                    requireView().img_list_posted_by_two.makeGone()
                    requireView().space_invisible_layout.makeGone()
                }
            }
        }

        // The URL labels show only for a non-empty article URL. Otherwise mListUrl keeps its
        // previous value.
        if (!data.articleUrl.isNullOrEmpty()) {
            mListUrl = data.articleUrl
            requireView().txt_by_user.text = mListUrl
            requireView().txt_by_user_two.text = mListUrl
            requireView().txt_by_user.makeVisible()
            requireView().txt_by_user_two.makeVisible()
        } else {
            requireView().txt_by_user.makeGone()
            requireView().txt_by_user_two.makeGone()
        }
    }

    fun showConfetti() {
        showKettiAnimation()
    }

    /**
     * Stores the count, then relabels the comment tab if one is attached. Zero or a negative count
     * shows the heading, 1 the singular word, and above 1 the count with the plural word; e.g. 7
     * gives "7 " plus the plural string.
     */
    fun setCommentCount(commentCount: Int) {
        this.commentCount = commentCount
        if (commentTextView != null) {
            when {
                commentCount == 0 -> {
                    commentTextView?.text = "${getString(R.string.comments_dialog_heading)}"
                }
                commentCount == 1 -> {
                    commentTextView?.text = TextUtils.concat(
                        commentCount.toString(),
                        " ",
                        getString(R.string.comment_small)
                    )
                }
                commentCount > 1 -> {
                    commentTextView?.text = TextUtils.concat(
                        commentCount.toString(),
                        " ",
                        getString(R.string.comment)
                    )
                }

                else -> {
                    commentTextView?.text = "${getString(R.string.comments_dialog_heading)}"
                }
            }
        }

    }

    /**
     * Delegates to the comments page, creating it here if it does not exist yet.
     */
    fun onBackPressed() {
        mCommentAdminListFragment.onBackPressed()
    }

    /**
     * Collapses the app bar and shows the info page. The isAppBarCollapsed check always passes,
     * since nothing here changes its initial false.
     */
    internal fun infoClickPerform() {
        if (isAppBarCollapsed == false) {
            requireView().htab_appbar.setExpanded(false)
        }
        requireView().viewPager_admin?.currentItem = 0
    }

    // Hooks the info/comment tab views of the child pages to this fragment's tab switching
    private val getInfoTextView: (View?, View?) -> Unit = { commentView, infoView ->
        infoView?.setOnClickListener { infoClickPerform() }
        commentView?.setOnClickListener { commentClickPerform() }
    }

    /**
     * Passed to the info page, which calls it with its tab views. It keeps the comment view as
     * commentTextView when it is a TextView, applies the stored count, and wires both tabs. It is
     * declared after the lazy pages but set during construction, so the lazy blocks, which run
     * later, receive it.
     */
    private val getCommentTextView: (View?, View?) -> Unit = { commentView, infoView ->
        commentTextView = commentView as? TextView
        setCommentCount(commentCount)
        infoView?.setOnClickListener { infoClickPerform() }
        commentView?.setOnClickListener { commentClickPerform() }
    }

    /**
     * Collapses the app bar and shows the comments page.
     */
    internal fun commentClickPerform() {
        if (isAppBarCollapsed == false) {
            requireView().htab_appbar.setExpanded(false)
        }
        requireView().viewPager_admin?.currentItem = 1
    }

    /**
     * The listener set here receives save-state changes from the add and delete handlers.
     */
    fun setListenerBookMarkList(listener: BookMarkRateUpdateListener) {
        mListener = listener
    }

    /**
     * A value of 1 shows the saved style; anything else, null included, shows the unsaved style.
     */
    private fun updateBookmarkView() {
        if (isBookmarkValue == 1) {
            requireView().img_bookmark.setImageResource(R.drawable.ic_bookmark)
            requireView().layout_saveBookmark.background =
                lifecycleActivity?.getDrawable(R.drawable.bg_save_btn)
            requireView().txtSaveBookmark.text = getString(R.string.saved)
            requireView().txtSaveBookmark.setTextColor(resources.getColor(R.color.white))
        } else {
            requireView().img_bookmark.setImageResource(R.drawable.ic_not_bookmark_new)
            requireView().layout_saveBookmark.background =
                lifecycleActivity?.getDrawable(R.drawable.bg_white_btn)
            requireView().txtSaveBookmark.text = getString(R.string.save)
            requireView().txtSaveBookmark.setTextColor(resources.getColor(R.color.night_blue))
        }
    }


}
