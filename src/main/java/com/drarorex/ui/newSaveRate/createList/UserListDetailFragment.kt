/*
 * Shows one list's detail screen: a collapsing header with cover image, title, rating progress and
 * author, above a RecyclerView of the list's items loaded page by page through
 * TrendingListDetailModel. onCreate creates the view model, registers with EventBus and attaches
 * LiveData observers. onViewCreated then reads arguments, builds the adapter, wires the click
 * listeners and sends the first request. The info observer rebuilds mTrendingList (an optional
 * description header followed by item rows), refreshes mPostsArrayList and calls setData to fill
 * the header views. Rows report taps, ratings and bookmark toggles through lambda fields, and
 * EventBus events from detail screens patch the row at mPos and then reload page 1.
 */
package com.drarorex.ui.newSaveRate.createList

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.TrendingListAdapter
import com.drarorex.callback.BookMarkRateUpdateListener
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.collection.TrendingHeaderData
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.trendingListDetail.Data
import com.drarorex.data.trendingListDetail.TaggedUsersItem
import com.drarorex.data.trendingListDetail.TrendingListDetailRequest
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.dialog.rateScreenDialogs.UserListOptionsDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.trendingListDetail.TrendingListDetailModel
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Constants
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.Utils
import com.drarorex.utils.browse
import com.drarorex.utils.loadImageWithoutCenterCropShimmer
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.toSearchDataItem
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import java.io.Serializable
import kotlin.math.abs
import nl.dionsegijn.konfetti.KonfettiView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserListDetailFragment : BaseFragment() {


    /**
     * Created in onCreate. Every network request and every result delivered to the observers goes
     * through this model.
     */
    private var mViewModel: TrendingListDetailModel? = null
    /**
     * List id from the "_id" argument. It is sent as listId in each page request, used for the
     * share link, and passed as list_id to the add screen and the options dialog.
     */
    var mPostId: String? = null
    /**
     * Read with Bundle.getInt, so it becomes 0 rather than null when the "category" argument is
     * missing.
     */
    var mCategoryType: Int? = null
    private var refId: String? = null
    private var mName: String? = null
    private var userID: String? = null
    private var mTitleName: String? = null

    private var mPostShareLink: String? = null
    private var mListUrl: String? = null
    private var mHeader: TrendingHeaderData? = null
    /**
     * One-based page counter. pullToRefreshApi resets it to 1 and loadMore increments it. The info
     * observer clears the rows on page 1 and removes the loader row on any later page.
     */
    private var mPage = 1
    private var mDisableScroll: Boolean = true
    var mAdapter: TrendingListAdapter? = null
    /**
     * Mixed rows: an optional TrendingHeaderData at index 0, then the list's items. This is the
     * same instance given to the TrendingListAdapter constructor, so each mutation here is
     * followed by a notify call.
     */
    private var mTrendingList: MutableList<Any?>? = null

    private var typeBmk: Int? = null
    private var isBookmarkValue: Int? = null
    /**
     * Set through setListener. It is told true or false when an add-bookmark or delete-bookmark
     * response arrives. Without that call the update is dropped.
     */
    private var mListener: BookMarkRateUpdateListener? = null

    /**
     * Cover, name, description and tagged user id are filled from the arguments and from setData.
     * They are forwarded to AddItemWithSearchFragment and UserListOptionsDialog.
     */
    var mCoverPicURl: String? = null
    var mListName: String? = null
    var mListDescription: String? = null
    var mTaggedUserId: String? = null
    /**
     * Data from the latest info response. The profile-opening labels build their DataUserProfile
     * from its first tagged user.
     */
    private var mTaggedData: Data? = null
    /**
     * Only becomes non-empty when a "choose_cover_photo" argument is present. In that case init
     * plays the confetti animation.
     */
    private var fromChooseCoverPhoto: String = ""
    private var isDraroRexUser: Boolean = false
    /**
     * Holds only the ReviewDataItem rows of mTrendingList, across all loaded pages. It is rebuilt
     * after every info response and copied when opening the add screen or the options dialog.
     */
    var mPostsArrayList: MutableList<ReviewDataItem> = ArrayList()

    /**
     * Row the rating dialog was opened for. onRated writes the new rating back into this item and
     * refreshes this position.
     */
    var mSelectedPos = 0
    var mSelectedItem: Any? = null
    /**
     * Adapter position of the last row opened through onItemAction, counting the header row if
     * there is one. The EventBus handlers patch the entry at this index.
     */
    private var mPos = 0
    private var mSearchDataItemList: MutableList<SearchDataItem>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(TrendingListDetailModel::class.java)
        // Registration is tied to the fragment instance rather than its view, and it is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // Observers are attached with the fragment as owner. LiveData dispatches to them only once
        // the owner is at least STARTED, which is after onViewCreated. That matters because the
        // observers call requireView().
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_created_list_main_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init must run first: it creates mTrendingList and reads the arguments, and setAdapter
        // hands that list to the adapter. hitApi runs last so the response finds the adapter and
        // listeners in place.
        init()
        setAdapter()
        setListener()
        hitApi()
    }

    @SuppressLint("SetTextI18n")
    private fun init() {

        // Pull-to-refresh stays disabled here and again in setListener. Page-1 reloads come from
        // pullToRefreshApi, which the EventBus handler calls.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isEnabled = false
        // The shimmer placeholder stays visible until the first info response stops and hides it.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
            ?.let {
                makeVisible(it)
            }
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.startShimmer()

        mTrendingList = ArrayList()

        arguments?.let { bundle ->
            mCategoryType = bundle.getInt("category")
            mPostId = bundle.getString("_id")
            mName = bundle.getString("POST_NAME")
            userID = bundle.getString("user_id")
            // Only the presence of this argument matters; its content is never read elsewhere.
            bundle.getString("choose_cover_photo")?.let {
                fromChooseCoverPhoto = it.toString()
            }
            refId = mPostId

            // These titles show the name passed in until setData replaces them with listName from
            // the response.
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_title).text = mName
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_title_two).text = mName
            requireView().findViewById<SfuiRegularTextView>(R.id.text_top_title).text = mName

        }
        // Provisional share text. setData rewrites it from the response's listName.
        mShareText = "Check out ".plus(mName).plus(" on Drarorex! ")

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setColorSchemeResources(R.color.colorPrimary)

        preLoadDetailPostImage()

        if (fromChooseCoverPhoto.isNotEmpty()) {
            // Deferred with post so the confetti starts after the KonfettiView has gone through
            // layout.
            requireView().findViewById<KonfettiView>(R.id.viewKonfetti).post(Runnable { showKettiAnimation() })
        }
    }

    /**
     * Shows the cover passed in the "detail_image" argument before any response arrives, using an
     * empty string when it is missing. mCoverPicURl keeps this argument value, because setData
     * loads listPic into the same view without changing the field.
     */
    private fun preLoadDetailPostImage() {
        arguments?.let { bundle ->
            mCoverPicURl = bundle.getString("detail_image")
            lifecycleActivity?.let { _ ->
                requireView().findViewById<AppCompatImageView>(R.id.img_top)
                    .loadImageWithoutCenterCropShimmer(mCoverPicURl ?: "", ( requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)))
            }
        }
    }

    /**
     * The adapter receives the row list plus the tap, rate and save callbacks. Nothing is created
     * when the fragment has no activity.
     */
    private fun setAdapter() {
        lifecycleActivity?.let { activity ->

            mAdapter = TrendingListAdapter(
                activity,
                mTrendingList, onItemAction, onItemRated, onItemSaveUnSaveClicked, null
            )

            // Layout manager whose canScrollVertically always reports true.
            val linearLayoutManagerWrapper =
                object : LinearLayoutManager(activity) {
                    override fun canScrollVertically(): Boolean {
                        return true
                    }
                }
            requireView().findViewById<RecyclerView>(R.id.recycleView_trending_list).layoutManager =
                linearLayoutManagerWrapper
            requireView().findViewById<RecyclerView>(R.id.recycleView_trending_list).adapter =
                mAdapter

        }
    }

    private fun setListener() {
        // Fully collapsed means the absolute offset equals totalScrollRange. For example, with a
        // range of 300, an offset of -300 darkens the scrim and shows the small top title, while
        // -120 makes the scrim transparent and hides that title.
        requireView().findViewById<AppBarLayout>(R.id.htab_appbar)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { collapseAppBarLayout, verticalOffset ->
            val offsetAbsolute = abs(verticalOffset)

            if (offsetAbsolute - collapseAppBarLayout.totalScrollRange == 0) {
                mDisableScroll = false
                requireView().findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar)
                    ?.setContentScrimResource(R.color.black_forty_percent)
                makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.text_top_title))
            } else {
                requireView().findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar)
                    ?.setContentScrimResource(R.color.transparent)
                mDisableScroll = false
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.text_top_title))
            }
        })

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user_two)
            .setOnClickListener {
                if (mListUrl != null && mListUrl?.startsWith("http://") == false && mListUrl?.startsWith("https://") == false
                ) {
                    mListUrl = "http://".plus(mListUrl)
                }
                lifecycleActivity?.let {
                    it.browse(
                        mListUrl ?: "",
                        false
                    )
                }
            }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener { pullToRefreshApi() }

        requireView().findViewById<AppCompatImageView>(R.id.img_back)
            .setOnClickListener { lifecycleActivity?.onBackPressed() }

        // The press animation always plays, but the share-link request is sent only for a single
        // click while online. The link arrives in the mResponseShareableLink observer.
        requireView().findViewById<View>(R.id.layout_share_list_two).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.layout_share_list)
                ?.let { it1 -> performClickAnimation(it1, true) }
            if (Utils.singleClick() && Utils.isNetworkAvailable(mContent)) {
                mViewModel?.getShareableLink(mPostId ?: "", mCategoryType ?: 0)
            }
        }
        requireView().findViewById<View>(R.id.layout_add_list_two)
            .setOnClickListener {
                // Converts every current item for the add screen. A blank SearchDataItem is
                // inserted at index 0 after the conversion.
                val list: ArrayList<SearchDataItem?> = ArrayList()
                for (item: ReviewDataItem in mPostsArrayList) {
                    list.add(item.toSearchDataItem())
                }

                val fragment = AddItemWithSearchFragment()
                list.add(0, SearchDataItem())
                val bundle = Bundle()
                bundle.putParcelableArrayList("list", list)
                val category = mCategoryType
                // A null category is sent as 0.
                bundle.putInt("category", if (category != null) category else 0)
                bundle.putString("list_name", mListName)
                bundle.putString("description", mListDescription)
                bundle.putInt(
                    "from_list_screen",
                    Constants.LISTSTATUS.FROMADDTOLIST.type
                )
                bundle.putString("list_id", mPostId)
                bundle.putString("user_id", mTaggedUserId)
                bundle.putString("cover_pic", mCoverPicURl)
                fragment.arguments = bundle
                addFragment(fragment, true, true)
            }
        // Both avatars just forward the tap to their matching name label.
        requireView().findViewById<CircleImageView>(R.id.img_list_posted_by).setOnClickListener {
            requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName).performClick()
        }
        requireView().findViewById<View>(R.id.img_list_posted_by_two).setOnClickListener {
            requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName_two).performClick()
        }

        // Opens the profile of the first tagged user. Unlike txtUserName_two there is no
        // isDraroRexUser check, so with no tagged users it sends an empty DataUserProfile and
        // whatever mTaggedUserId holds.
        requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName).setOnClickListener {
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("_id", mTaggedUserId)
            intent.putExtra("commented_user_profile", true)
            intent.putExtra("data", getTaggedUserProfileInfo(mTaggedData) as Serializable)
            intent.putExtra("fragment_type", 103)
            NavigationManager.showDetails(lifecycleActivity, intent)
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName_two).setOnClickListener {
            // This label opens the profile only once tagged users were seen. Once set,
            // isDraroRexUser stays true for the fragment's lifetime.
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
        requireView().findViewById<AppCompatImageView>(R.id.img_options).setOnClickListener {
            // The dialog gets a new ArrayList holding the same items, so later rebuilds of
            // mPostsArrayList do not change its list.
            val postArrayListNew: ArrayList<ReviewDataItem> = ArrayList()
            val list = mPostsArrayList
            postArrayListNew.addAll(list)
            val mUserListOptionsDialog =
                UserListOptionsDialog.newInstance(
                    mTaggedUserId,
                    mPostId,
                    mCategoryType,
                    postArrayListNew,
                    mListName,
                    mListDescription,
                    mCoverPicURl
                )
            // When the dialog calls onDismissRateDialog, a simulated tap on the add button opens
            // AddItemWithSearchFragment.
            mUserListOptionsDialog.setListenerOnDismiss(object : DialogCallbackListener {
                override fun onDismissRateDialog() {
                    requireView().findViewById<View>(R.id.layout_add_list_two).performClick()
                }
            })
            // Without an attached activity there is no transaction, and the dialog is not shown.
            val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
            if (ft != null) {
                mUserListOptionsDialog.show(ft, UserListOptionsDialog::class.java.name)
            }
        }
    }

    /**
     * Copies the first name, last name, picture and id of the first tagged user. A null or empty
     * taggedUsers gives a DataUserProfile with none of these fields set.
     */
    private fun getTaggedUserProfileInfo(userProfileInfo: Data?): DataUserProfile {
        val data = DataUserProfile()
        if (!userProfileInfo?.taggedUsers.isNullOrEmpty()) {
            data.firstName = userProfileInfo?.taggedUsers?.get(0)?.firstName
            data.lastName = userProfileInfo?.taggedUsers?.get(0)?.lastName
            data.profilePic = userProfileInfo?.taggedUsers?.get(0)?.profilePic
            data.id = userProfileInfo?.taggedUsers?.get(0)?.id
        }
        return data
    }

    private fun pullToRefreshApi() {
        // Resetting to page 1 makes the info observer clear the rows before adding the fresh page.
        mPage = 1
        hitApi()
    }

    /**
     * Requests page mPage of this list with a fixed distanceCalculator of 0 and pausepagination of
     * 1. When offline nothing is sent and the page counter is not rolled back.
     */
    fun hitApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            TrendingListDetailRequest().let {
                it.category = mCategoryType
                it.listId = mPostId
                it.page = mPage
                it.distanceCalculator = 0
                it.pausepagination = 1
                mViewModel?.trendingListDetail(it, false, true)
            }
        }
    }

    private fun attachObserver() {
        // Both bookmark responses only record the state and notify mListener. The row itself was
        // already flipped in onItemSaveUnSaveClicked.
        mViewModel?.mResponseAddListBookMark?.observe(this, Observer {
            it?.let {
                isBookmarkValue = 1
                mListener?.bookmarkRateUpdated(true)
            }
        })

        mViewModel?.mResponseDeleteListBookMark?.observe(this, Observer {
            it?.let {
                isBookmarkValue = 0
                mListener?.bookmarkRateUpdated(false)
            }
        })

        // Main load path for every page of list data; each step below depends on mPage as it was
        // when the request went out.
        mViewModel?.mInfoResponse?.observe(this, Observer {
            it?.let {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
                    ?.let { shimmer ->
                        shimmer.stopShimmer()
                        makeGone(shimmer)
                    }
                // On page 1 the rows are rebuilt from scratch. A non-empty description becomes a
                // header at index 0, so a first page of 10 items with a description yields 11
                // rows.
                if (mPage == 1) {
                    mTrendingList?.clear()
                    it?.data?.listDescription?.let { data ->
                        if (data.isNotEmpty()) {
                            mHeader = TrendingHeaderData(data, false)
                            mTrendingList?.add(0, mHeader)
                        }
                    }
                }
                // On later pages the loader row that loadMore added is removed before the new
                // items are appended.
                if (mPage > 1) {
                    mAdapter?.removeLoader()
                }
                it?.data?.listData.let { data ->

                    data?.let {
                        mSearchDataItemList =
                            ArrayList(data.mapNotNull { it?.toSearchDataItem() })

                        mTrendingList?.addAll(data)
                        mAdapter?.notifyDataSetChanged()
                        // Passes true when this page holds fewer items than
                        // Constants.LOAD_MORE_LIMIT.
                        mAdapter?.updateLoadMore(data.size < Constants.LOAD_MORE_LIMIT)

                        // Drop a null first entry
                        if (mTrendingList != null && mTrendingList?.isNotEmpty() == true) {
                            if (mTrendingList?.get(0) == null) {
                                mTrendingList?.removeAt(0)
                            }
                        }
                    }

                }

                // Header views are refreshed before mPostsArrayList is rebuilt from the complete
                // row list.
                setData(it?.data)
                // Collects only ReviewDataItem rows, so the description header and any other row
                // types are skipped.
                if (mPostsArrayList.isNotEmpty()) {
                    mPostsArrayList.clear()
                }
                mTrendingList?.let { list ->
                    list.forEach { any ->
                        if (any is ReviewDataItem) {
                            mPostsArrayList.add(any)
                        }
                    }
                }

                // Kept for the profile labels and for later reads of category and bookmark state.
                this.mTaggedData = it?.data
                this.typeBmk = it?.data?.listCategory
                this.isBookmarkValue = it?.data?.isBookmarked
            }
        })

        mViewModel?.mResponseShareableLink?.observe(this, Observer {
            // Only a status of 1 opens the share sheet. The text combines mShareText with the
            // returned link.
            if (it?.status == 1) {
                mPostShareLink = it.link
                val linkToShare = "$mShareText $mPostShareLink"
                lifecycleActivity?.let {
                    NavigationManager.shareAdminList(
                        it,
                        getString(R.string.view_post),
                        linkToShare,
                        Utils.getEventCategoryName(mCategoryType ?: 0)
                    )
                }
            }
        })

        mViewModel?.apiError?.observe(this, Observer {
            it?.let {
                showSnackBar(it, lifecycleActivity)
            }
        })

        mViewModel?.isLoading?.observe(this, Observer {
            it?.let {
                showLoading(it)
            }
        })

        // Failures are turned into user-facing text by ApiFailureTypes before being shown.
        mViewModel?.onFailure?.observe(this, Observer {
            it?.let {
                val message =
                    ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                showSnackBar(message, lifecycleActivity)
            }
        })

        // Drives the swipe spinner even though pull-to-refresh itself is disabled.
        mViewModel?.isPullToRefreshLoading?.observe(this, Observer {
            it?.let {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                    it
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun setData(responseData: Data?) {
        mShareText = "Check out ".plus(responseData?.listName).plus(" on Drarorex! ")

        lifecycleActivity?.let {
            requireView().findViewById<AppCompatImageView>(R.id.img_top)
                .loadImageWithoutCenterCropShimmer(responseData?.listPic ?: "",requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout))
        }
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_title).text =
            responseData?.listName
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_title_two).text =
            responseData?.listName

        mListDescription = responseData?.listDescription
        mListName = responseData?.listName

        // Shows rated versus total items: a ratingCount of 3 and a count of 12 give "3/12 rated".
        val report = "${responseData?.ratingCount}/${responseData?.count} rated"
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_rating).text = report
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_rating_two).text = report

        // Double division scaled to a percentage: 3 / 12 * 100 = 25.0, so both bars are set to 25.
        // A null ratingCount or count is treated as 0.
        val percent: Double = ((responseData?.ratingCount ?: 0).toDouble() / (responseData?.count ?: 0)) * 100
        requireView().findViewById<ProgressBar>(R.id.progress).progress = percent.toInt()
        requireView().findViewById<ProgressBar>(R.id.progress_two).progress =
            percent.toInt()

        // Tagged user details
        val taggedUser: List<TaggedUsersItem?>? = responseData?.taggedUsers
        // With a null taggedUsers none of the author branches run, so the labels keep their
        // previous text and visibility.
        if (taggedUser != null) {
            if (taggedUser.isNotEmpty()) {
                // Tagged-user path: the avatar is loaded only when the first user has a profile
                // picture, but the name labels and avatar slots are shown either way.
                isDraroRexUser = true
                taggedUser.first()?.profilePic?.let { profilePic ->
                    requireView().findViewById<CircleImageView>(R.id.img_list_posted_by)?.let { imageView ->
                        imageView.loadImgProfile(
                            50,
                            50,
                            resources.getDimensionPixelSize(R.dimen._8sdp),
                            taggedUser.first()?.firstName?.trim(),
                            taggedUser.first()?.lastName?.trim(),
                            profilePic,
                            imageView.context
                        )
                    }
                }

                val userName =
                    taggedUser.first()?.firstName + " " + taggedUser.first()?.lastName
                mTaggedUserId = taggedUser.first()?.id
                // The influencer badge shows for any isInfluncer above 0; null counts as 0.
                if ((taggedUser.first()?.isInfluncer ?: 0) > 0) {
                    makeVisible(requireView().findViewById<AppCompatImageView>(R.id.img_influencer))
                } else {
                    makeGone(requireView().findViewById<AppCompatImageView>(R.id.img_influencer))
                }

                // The first label shows the name in bold white; the collapsed label uses plain
                // text.
                requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName).text =
                    TextUtils.concat(
                        "By ",
                        Utils.setSpannableBold(
                            userName,
                            lifecycleActivity,
                            "#FFFFFF"
                        )
                    )

                requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName_two).text =
                    TextUtils.concat("By ", userName)

                makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName))
                makeVisible(requireView().findViewById<CircleImageView>(R.id.img_list_posted_by))
                makeVisible(requireView().findViewById<Space>(R.id.space_visible_layout))
                makeVisible(requireView().findViewById<View>(R.id.img_list_posted_by_two))
                makeVisible(requireView().findViewById<Space>(R.id.space_invisible_layout))

            } else {
                // With no tagged users, a non-empty author is shown and both avatars and their
                // spacers are hidden.
                if (responseData?.author?.isNotEmpty() == true) {
                    responseData?.author?.let {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName).text =
                            TextUtils.concat(
                                "By ",
                                Utils.setSpannableBold(it, lifecycleActivity, "#FFFFFF")
                            )

                        requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName_two).text =
                            TextUtils.concat("By ", it)
                    }

                    makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName))
                    makeGone(requireView().findViewById<CircleImageView>(R.id.img_list_posted_by))
                    makeGone(requireView().findViewById<Space>(R.id.space_visible_layout))
                    makeGone(requireView().findViewById<View>(R.id.img_list_posted_by_two))
                    makeGone(requireView().findViewById<Space>(R.id.space_invisible_layout))
                } else {
                    // With neither tagged users nor an author, the service name is shown as the
                    // author.
                    val serviceName = "Drarorex"
                    requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName).text =
                        TextUtils.concat(
                            "By ",
                            Utils.setSpannableBold(
                                serviceName,
                                lifecycleActivity,
                                "#FFFFFF"
                            )
                        )

                    requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName_two).text =
                        TextUtils.concat("By ", serviceName)

                    makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName))
                    makeGone(requireView().findViewById<CircleImageView>(R.id.img_list_posted_by))
                    makeGone(requireView().findViewById<Space>(R.id.space_visible_layout))
                    makeGone(requireView().findViewById<View>(R.id.img_list_posted_by_two))
                    makeGone(requireView().findViewById<Space>(R.id.space_invisible_layout))
                }

            }
        }

        // A non-empty article URL fills both link labels and mListUrl, which the txt_by_user_two
        // listener opens. Otherwise the labels are hidden and mListUrl keeps its earlier value.
        if (responseData?.articleUrl?.isNotEmpty() == true) {
            responseData?.articleUrl?.let {
                mListUrl = it
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user).text =
                    mListUrl
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user_two).text =
                    mListUrl
            }
            makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user))
            makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user_two))
        } else {
            makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user))
            makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.txt_by_user_two))
        }
    }

    /**
     * Moves to the next page, shows a loader row and requests that page. The info observer removes
     * the loader when the page arrives. When offline the page counter is left unchanged.
     */
    private val loadMore = {
        if (Utils.isNetworkAvailable(mContent)) {
            mPage++
            mAdapter?.addLoadMore()
            hitApi()
        }
    }
    /**
     * Opens the detail screen for a row and records its position in mPos so EventBus results can
     * patch it later. The first image, or an empty string, is passed as the preview.
     */
    private val onItemAction = { item: ReviewDataItem, pos: Int, isComingFromBlur: Boolean ->
        val imageUrl = if (!item.image.isNullOrEmpty()) item.image?.get(0) ?: "" else ""

        mPos = pos
        var bundle = Bundle()
        if (isComingFromBlur) {
            // Rows opened from their blurred state are marked as both buzzed and rated.
            bundle.putBoolean("IS_BUZZED", true)
            bundle.putBoolean("IS_RATED", true)
        }

        bundle.putString("referenceId", item.id)
        val type = item.type
        bundle.putInt("category", type ?: 0)
        bundle.putString("detail_image", imageUrl)

        bundle.putString("accesspoint", "adminlist")

        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("data", bundle)
        when (Utils.getCategory(item.type ?: 0)) {
            // Movie, series, book and podcast share one detail fragment type; restaurant and bar
            // share another. Any other category sets no fragment_type, yet showDetails is still
            // called.
            Category.MOVIE, Category.SERIES, Category.BOOK, Category.PODCAST -> {
                intent.putExtra("fragment_type", Constants.FRAGMENT_DETAILS_MSB)
            }

            Category.RESTAURANT, Category.BAR -> {
                intent.putExtra("fragment_type", Constants.FRAGMENT_DETAILS_RB)
            }

            else -> {
            }
        }
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    /**
     * Remembers the row and opens the rating dialog. Rows that are not ReviewDataItem get an empty
     * id, category 0, an empty image and an empty title.
     */
    private val onItemRated = { item: Any?, pos: Int ->
        mSelectedItem = item
        mSelectedPos = pos


        var id = ""
        var category = 0
        var detailImage = ""
        var title = ""
        if (item is ReviewDataItem) {
            id = item.id ?: ""
            category = item.type ?: 0
            detailImage = if (!item.image.isNullOrEmpty()) item.image?.get(0) ?: "" else ""
            title = item.title ?: ""
        }

        val transaction = lifecycleActivity?.supportFragmentManager?.beginTransaction()

        val dialog = ShowRatingDialog.newInstance(id, category, "circle list", detailImage, title)
        transaction?.let {
            dialog.show(it, ShowRatingDialog::class.java.name)
        }
        dialog.setListenerOnItemRated(object : ShowRatingDialog.DialogItemRated {
            override fun onRated(ratingCount: Int) {
                // The new rating is written into the remembered item and only that position is
                // redrawn. The confetti plays whatever the item type.
                if (mSelectedItem is ReviewDataItem) {
                    (mSelectedItem as ReviewDataItem).apply {
                        userRating = ratingCount
                    }
                    mAdapter?.notifyItemChanged(mSelectedPos)
                }
                showKettiAnimation()
            }

        })
    }

    /**
     * Optimistic toggle: the adapter row flips before the request is sent. The category type is
     * set only when adding. When offline nothing changes.
     */
    private val onItemSaveUnSaveClicked = { refId: String, isMyBookmark: Boolean, pos: Int ->
        if (Utils.isNetworkAvailable(mContent)) {
            val request = BookmarkRequest()
            request.referenceid = refId
            if (!isMyBookmark) {
                mAdapter?.changeBookMark(pos, true)
                request.type = mCategoryType
                mViewModel?.addBookMark(request)
            } else {
                mAdapter?.changeBookMark(pos, false)
                mViewModel?.removeBookMark(request)
            }
        }
    }

    /**
     * Delivered on the main thread. The three review actions update ratings, BOOKMARKED marks the
     * row, and every other type unmarks it. Page 1 is then always reloaded, which replaces these
     * local patches with server data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDataActionFromDetailScreen(reviewBookmari: ReviewBookmarkCountManage) {
        when (reviewBookmari.type) {
            ReveiwBookmarActionType.REVIEWGIVEN, ReveiwBookmarActionType.REVIEWUPDATED, ReveiwBookmarActionType.REVIEWDELETED -> {
                updateRating(reviewBookmari)
            }
            ReveiwBookmarActionType.BOOKMARKED -> {
                addBookMark()
            }
            else -> {
                removeBookMark()
            }
        }

        pullToRefreshApi()
    }

    private fun updateRating(reviewBookmari: ReviewBookmarkCountManage) {
        (mTrendingList?.getOrNull(mPos) as? ReviewDataItem)?.let { calculateEveryoneRating(it, reviewBookmari) }
        mAdapter?.notifyItemChanged(mPos)
    }

    /**
     * Both bookmark helpers update the row at mPos only when that entry is a ReviewDataItem.
     */
    private fun addBookMark() {
        // updateUserLibraryData runs first whatever the row type.
        updateUserLibraryData()
        (mTrendingList?.getOrNull(mPos) as? ReviewDataItem)?.apply {
            bookMarkStatus = true
            myBookmarkStatus = 1
        }
        mAdapter?.notifyItemChanged(mPos)
    }

    private fun removeBookMark() {
        updateUserLibraryData()
        (mTrendingList?.getOrNull(mPos) as? ReviewDataItem)?.apply {
            bookMarkStatus = false
            myBookmarkStatus = 0

        }
        mAdapter?.notifyItemChanged(mPos)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so events keep arriving while the view is
        // destroyed and recreated.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The listener receives true or false from the bookmark add and delete responses.
     */
    fun setListener(listener: BookMarkRateUpdateListener) {
        mListener = listener
    }
}
