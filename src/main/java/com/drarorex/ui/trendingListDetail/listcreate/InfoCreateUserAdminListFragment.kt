/*
 * Shows one admin list as a RecyclerView over a mixed row list: a HeaderTabAdminList tab, an
 * optional TrendingHeaderData description, then ReviewDataItem entries. The rows are rebuilt by
 * the mInfoResponse observer, which shareInfoData or the view model can trigger; page 1 replaces
 * everything and later pages append after the loader row is removed. Adapter callbacks open detail
 * screens, open a rating dialog or toggle bookmarks through the view model. Between onCreate and
 * onDestroy it also listens on EventBus for rating and bookmark changes made on the detail screen.
 * Those changes patch the row at mPos, which the last item tap set, and then reload page 1.
 */
package com.drarorex.ui.trendingListDetail.listcreate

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
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.TrendingListAdapter
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.HeaderTabAdminList
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.collection.TrendingHeaderData
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.trendingListDetail.TrendingListDetailRequest
import com.drarorex.data.trendingListDetail.TrendingListDetailResponse
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.trendingListDetail.TrendingListDetailModel
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import io.branch.referral.util.BranchEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InfoCreateUserAdminListFragment : BaseFragment() {

    /**
     * Item and position captured when the rating dialog opens, read back in its onRated callback.
     */
    internal var mSelectedItem: Any? = null
    internal var mSelectedPos: Int = 0
    internal var mAdapter: TrendingListAdapter? = null
    /**
     * Set only through newInstance and handed to the adapter unchanged.
     */
    private var commentClick: ((View, View) -> Unit)? = null

    /**
     * Index 0 holds the header tab and index 1 holds the description header when there is one, so
     * item positions start at 1 or 2.
     */
    private var mTrendingList: MutableList<Any?>? = null
    private var refId: String? = null
    private var mCategoryType: Int? = null
    private var mTitleName: String? = null
    private var mPostId: String? = null
    private var mHeader: TrendingHeaderData? = null
    private var mViewModel: TrendingListDetailModel? = null
    /**
     * Adapter position of the last tapped item, used by the EventBus handlers to find the row to
     * patch.
     */
    private var mPos: Int = 0
    /**
     * Page counter: loadMore increments it, pullToRefreshApi resets it to 1, and the response
     * observer branches on it.
     */
    private var mPage = 1
    /**
     * Reference id of the latest bookmark toggle, sent back in SaveSectionApiRefresh after the
     * request succeeds.
     */
    private var mReferenceId:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after newInstance's apply block, so the model assigned there is replaced by
        // one scoped to this fragment.
        mViewModel = ViewModelProvider(this).get(TrendingListDetailModel::class.java)
        EventBus.getDefault().register(this)
        // The observers use the fragment as lifecycle owner, so they are attached once per
        // fragment instance, not once per view.
        attachObserver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_info_admin_list, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setAdapter()
    }

    private fun init() {
        // The shimmer stays visible and the list hidden until the first mInfoResponse arrives.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.makeVisible()
        requireView().findViewById<RecyclerView>(R.id.recycleView_trending_list)?.makeGone()
        requireView().findViewById<ShimmerFrameLayout?>(R.id.shimmer_layout)?.startShimmer()
        mTrendingList = mutableListOf<Any?>()
        arguments?.let { bundle ->
            mCategoryType = bundle.getInt("category")
            mPostId = bundle.getString("_id")
            mTitleName = bundle.getString("POST_NAME")
            refId = mPostId
        }
    }

    private fun setAdapter() {
        activity?.let { activity ->
            mAdapter = TrendingListAdapter(
                mContext = activity,
                mTrendingList = mTrendingList,
                onItemSelected = onItemAction,
                onItemRated = onItemRated,
                onItemSaveUnSaveClicked = onItemSaveUnSaveClicked,
                commentClick = commentClick
            )
            // Layout manager that always reports vertical scrolling as allowed.
            val linearLayoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically() = true
            }
            requireView().findViewById<RecyclerView>(R.id.recycleView_trending_list).apply {
                layoutManager = linearLayoutManager
                adapter = mAdapter
            }
            // The adapter calls loadMore when it needs the next page.
            mAdapter?.initializeListenerLoadMore(loadMore)
        }
    }

    /**
     * Next-page callback for the adapter; when offline nothing changes, so the same page can be
     * requested again later.
     */
    private val loadMore: () -> Unit = {
        if (Utils.isNetworkAvailable(mContent)) {
            // The page number advances, the loader row is added and the request is sent only
            // when online.
            mPage++
            mAdapter?.addLoadMore()
            hitApi()
        }
    }
    fun hitApi() {
        // With no network the call returns silently and no loading or error state is posted.
        if (Utils.isNetworkAvailable(mContent)) {
            val request = TrendingListDetailRequest().apply {
                category = mCategoryType
                listId = mPostId
                page = mPage
                this.pausepagination = 1
                distanceCalculator = 1
                // Coordinates are sent only for the restaurant and bar categories; other
                // categories leave latLong unset.
                if (mCategoryType == Utils.getCategoryInteger(Category.RESTAURANT) ||
                    mCategoryType == Utils.getCategoryInteger(Category.BAR)
                ) {
                    // The stored pair is sent in reverse order: longlat [a, b] becomes [b, a], and
                    // an empty or absent list becomes [0.0, 0.0].
                    latLong =
                        if (NavigationManager.getUserInfo()?.data?.longlat?.isNotEmpty() == true) {
                            listOf(
                                NavigationManager.getUserInfo()?.data?.longlat?.get(1)
                                    ?: 0.0,
                                NavigationManager.getUserInfo()?.data?.longlat?.get(
                                    0
                                )
                                    ?: 0.0
                            )
                        } else{
                            listOf(
                                0.0,
                                0.0
                            )
                        }
                }
            }
            mViewModel?.trendingListDetail(request, false, true)
        }
    }

    private fun attachObserver() {
        // A successful add (status 1) logs analytics and tells other screens to refresh the saved
        // section for this category and reference id.
        mViewModel?.responseAddBookMark?.observe(this) {
            it?.let {
                if (it.status == 1) {
                    addBokkmarkAnalytics()
                    EventBus.getDefault().post(
                        SaveSectionApiRefresh(
                            mCategoryType,
                            mIsSavedItem = true, mReferenceID = mReferenceId
                        )
                    )
                }
            }
        }
        // A successful removal posts the same SaveSectionApiRefresh values as the add path but
        // logs no analytics.
        mViewModel?.responseRemoveBookMark?.observe(this) {
            it?.let {
                if (it.status == 1) {
                    EventBus.getDefault().post(
                        SaveSectionApiRefresh(
                            category = mCategoryType,
                            mIsSavedItem = true,
                            mReferenceID = mReferenceId
                        )
                    )
                }
            }
        }
        mViewModel?.mInfoResponse?.observe(this) {
            it?.let { mResponse ->
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.makeGone()
                requireView().findViewById<RecyclerView>(R.id.recycleView_trending_list)?.makeVisible()

                // Page 1 replaces the list. For example, a non-empty description gives [tab,
                // header, items…], and an empty one gives [tab, items…].
                if (mPage == 1) {
                    mTrendingList?.clear()
                    mTrendingList?.add(0, HeaderTabAdminList(true, false))
                    mResponse.data?.listDescription?.takeIf { it.isNotEmpty() }?.let {
                        mHeader = TrendingHeaderData(it, false)
                        mTrendingList?.add(1, mHeader!!)
                    }
                }
                // Removes the loader row that loadMore added before requesting this page.
                if (mPage > 1) {
                    mAdapter?.removeLoader()
                }

                // An empty or null listData appends nothing, but the adapter is still refreshed
                // below.
                mResponse.data?.listData?.takeIf { it.isNotEmpty() }?.let {
                    mTrendingList?.addAll(it)
                }
                mAdapter?.notifyDataSetChanged()
                mResponse.data?.listData?.let {
                    // Passes true when the page is shorter than Constants.LOAD_MORE_LIMIT; a null
                    // listData skips the call and leaves the adapter's load-more state unchanged.
                    mAdapter?.updateLoadMore(it.size < Constants.LOAD_MORE_LIMIT)
                }
            }
        }
        mViewModel?.getApiError()?.observe(this) { apiError ->
            apiError?.let {
                // Server-side error messages are shown as they arrive.
                showSnackBar(message = it, context = activity)
            }
        }
        mViewModel?.isLoading()?.observe(this) { isLoading ->
            isLoading?.let {
                showLoading(isLoading)
            }
        }
        mViewModel?.getOnFailure()?.observe(this) { apiFailure ->
            apiFailure?.let {
                // Network or parse failures are mapped to a readable message for the snackbar, and
                // the raw throwable is logged.
                val tempFailureMessage = ApiFailureTypes().getFailureMessage(t = it, context = activity)
                showSnackBar(message = tempFailureMessage, context = activity)
                Log.e("Check", "${apiFailure.message}\n${apiFailure.stackTrace}\n${apiFailure.localizedMessage}")
            }
        }
    }

    /**
     * The adapter row flips its bookmark at once, before the request returns. isBookmarked is the
     * state before the tap, so false means add.
     */
    private val onItemSaveUnSaveClicked: (refId: String, isBookmarked: Boolean, position: Int) -> Unit =
        { refId, isBookmarked, position ->
            if (Utils.isNetworkAvailable(mContent)) {
                val request = BookmarkRequest().apply {
                    referenceid = refId
                }
                mReferenceId = refId
                if (!isBookmarked) {
                    mAdapter?.changeBookMark(position, true)
                    // Only the add request carries the category type; removal sends just the
                    // reference id.
                    request.type = mCategoryType
                    mViewModel?.addBookMark(request)
                } else {
                    mAdapter?.changeBookMark(position, false)
                    mViewModel?.removeBookMark(request)
                }
            }
        }

    /**
     * Opens the rating dialog for the tapped row. A non-ReviewDataItem row gets an empty id, type
     * 0, and empty title and image.
     */
    private val onItemRated: (Any?, Int) -> Unit = { selectedItem, selectedPos ->
        mSelectedItem = selectedItem
        mSelectedPos = selectedPos
        var itemId = ""
        var itemImage: String = ""
        var itemType = 0
        var itemName = ""
        if (selectedItem is ReviewDataItem) {
            itemId = selectedItem.id ?: ""
            itemType = selectedItem.type ?: 0
            itemName = selectedItem.title ?: ""
            itemImage = selectedItem.image?.firstOrNull() ?: ""
        }
        val fragmentManager = activity?.supportFragmentManager?.beginTransaction()
        val mShowRatingDialog = ShowRatingDialog.newInstance(
            itemId,
            itemType,
            "circle list",
            imageUrl = itemImage,
            mTitle = itemName)
        fragmentManager?.let { mShowRatingDialog.show(it, ShowRatingDialog::class.java.name) }

        mShowRatingDialog.setListenerOnItemRated(object :
            ShowRatingDialog.DialogItemRated {
            // Writes the rating into the captured item and redraws its row. The parent fragment is
            // cast unchecked, so it must be a NewCreateUserAdminListFragment.
            override fun onRated(ratingCount: Int) {
                when (val item = mSelectedItem) {
                    is ReviewDataItem -> {
                        item.userRating = ratingCount
                        mAdapter?.notifyItemChanged(mSelectedPos)
                    }
                }
                (parentFragment as NewCreateUserAdminListFragment).showConfetti()
            }
        })
    }

    /**
     * Opens the detail screen for a row and stores its position in mPos so later EventBus updates
     * can patch that row.
     */
    private val onItemAction: (ReviewDataItem, Int, Boolean) -> Unit = { selectedItem, selectedPos, isRated ->
        val bundle = Bundle()
        val image = selectedItem.image?.firstOrNull() ?: ""
        mPos = selectedPos
        if (isRated) {
            // Both flags are set together, and only when the row was already rated.
            bundle.putBoolean("IS_BUZZED", true)
            bundle.putBoolean("IS_RATED", true)
        }
        bundle.putString("referenceId",selectedItem.id)
        bundle.putInt("category", selectedItem.type ?: 0)
        bundle.putString("detail_image", image)
        bundle.putString("accesspoint", "adminlist")
        val type = Utils.getCategory(selectedItem.type ?: 0)
        val intent = Intent(this.activity, NavigationActivity::class.java).apply {
            // The detail arguments are nested under the "data" extra, not put directly on the
            // intent.
            putExtra("data", bundle)
        }
        when(type) {
            // media detail screen
            Category.MOVIE, Category.SERIES, Category.BOOK, Category.PODCAST -> {
                intent.putExtra("fragment_type", 101)
            }
            // restaurant / bar detail screen
            Category.RESTAURANT,Category.BAR-> {
                intent.putExtra("fragment_type", 102)
            }
            else -> {
            }
        }
        NavigationManager.showDetails(this.activity, intent)
    }


    /**
     * Pushes list detail data into this fragment's view model.
     */
    fun shareInfoData(
        mResponse: TrendingListDetailResponse

    ) {
        // LiveData.setValue must be called on the main thread. The observer then rebuilds or
        // appends according to the current mPage.
        mViewModel?.mInfoResponse?.value = mResponse
    }
    companion object {
        /**
         * Builds the fragment with its list arguments, the comment callback and a view model.
         */
        fun newInstance(
            category: Int,
            id: String,
            postName: String,
            mModel: TrendingListDetailModel,
            commentOnClick: (View, View) -> Unit
        ): InfoCreateUserAdminListFragment {
            // These keys are read back in init.
            val args = Bundle().apply {
                putInt("category", category)
                putString("_id", id)
                putString("POST_NAME", postName)
            }
            val fragment = InfoCreateUserAdminListFragment().apply {
                arguments = args
                commentClick = commentOnClick
                mViewModel = mModel
            }
            return fragment
        }
    }

    //Handles rating and bookmark changes made on the detail screen
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDataActionFromDetailScreen(item: ReviewBookmarkCountManage) {
        // Review given, updated or deleted patches the rating, and BOOKMARKED marks the row saved;
        // every other type is treated as a bookmark removal.
        when (item.type) {
            ReveiwBookmarActionType.REVIEWGIVEN, ReveiwBookmarActionType.REVIEWUPDATED,ReveiwBookmarActionType.REVIEWDELETED ->{
                updateRating(item)
            }
            ReveiwBookmarActionType.BOOKMARKED -> {
                addBookMark()
            }
            else -> {
                removeBookMark()
            }
        }
        // Each event ends with a reload from page 1, which replaces the rows patched above.
        pullToRefreshApi()
    }

    private fun updateRating(item: ReviewBookmarkCountManage) {
        // Only a ReviewDataItem at mPos is updated. mPos starts at 0, which holds the header
        // tab, so onItemAction must have run first.
        val dataItem = mTrendingList?.getOrNull(mPos) as? ReviewDataItem ?: return
        // The rating recalculation happens before the row redraw so the adapter shows the new
        // values.
        calculateEveryoneRating(dataItem, item)
        mAdapter?.notifyItemChanged(mPos)
    }

    private fun addBookMark() {
        // This runs before the row lookup, so it happens even when mPos does not point at a
        // ReviewDataItem.
        updateUserLibraryData()
        val dataItem = mTrendingList?.getOrNull(mPos) as? ReviewDataItem ?: return
        // Both the boolean flag and the numeric status are kept in step.
        dataItem.bookMarkStatus = true
        dataItem.myBookmarkStatus = 1
        mAdapter?.notifyItemChanged(mPos)
    }

    private fun removeBookMark(){
        updateUserLibraryData()
        val dataItem = mTrendingList?.getOrNull(mPos) as? ReviewDataItem ?: return
        // Both fields are cleared together, mirroring addBookMark.
        dataItem.bookMarkStatus = false
        dataItem.myBookmarkStatus = 0
        mAdapter?.notifyItemChanged(mPos)
    }

    private fun pullToRefreshApi(){
        // Resetting to page 1 makes the response observer clear the list and rebuild the headers.
        mPage = 1
        hitApi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so events stop after destruction.
        EventBus.getDefault().unregister(this)
    }
    private fun addBokkmarkAnalytics() {
        // Runs in lifecycleScope, so it is cancelled when the fragment is destroyed. A null
        // category is logged as category 0.
        lifecycleScope.launch {
            //firebase analytics code
            val bundle = Bundle()
            bundle.putString("mediatype", Utils.getEventCategoryName(mCategoryType ?: 0))
            bundle.putString("accesspoint", "circle list")
            Utils.logFireBaseEvents("add_bookmark", bundle)

            //branch event code
            val eventList = BranchEvent("Saved item")
            eventList.addCustomDataProperty(
                "mediatype",
                Utils.getEventCategoryName(mCategoryType ?: 0)
            )
            eventList.addCustomDataProperty("accesspoint", "circle list")

            // The Branch event is sent only while the fragment is attached to an activity; the
            // Firebase event above is sent either way.
            activity?.let { lifecycleActivity ->
                Utils.registerEventOnBranch(
                    eventList,
                    lifecycleActivity,
                    "Saved item"
                )
            }
        }
    }
}
