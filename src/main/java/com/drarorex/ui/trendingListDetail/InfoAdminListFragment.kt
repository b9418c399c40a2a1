/*
 * Shows one list, loaded by list id and category, page by page in a RecyclerView backed by
 * TrendingListDetailModel. A page can arrive through shareInfoData or through hitApi; either way
 * the mInfoResponse observer rebuilds the rows for page 1 or appends them for later pages, and the
 * adapter's load-more callback increments mPage to fetch the next page. Row callbacks open the
 * rating dialog or the detail screen, or toggle a bookmark. mPos remembers the row last opened, so
 * EventBus events from the detail screen can patch that row later, while deep-dive events find
 * their row by id. Registering with EventBus in onCreate is paired with unregistering in
 * onDestroy.
 */
package com.drarorex.ui.trendingListDetail

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.drarorex.R
import com.drarorex.activities.MapActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.TrendingListAdapter
import com.drarorex.data.FoodDeepDive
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
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.security.ApiFailureTypes

import io.branch.referral.util.BranchEvent

import kotlinx.android.synthetic.main.fragment_info_admin_list.*
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InfoAdminListFragment : BaseFragment() {
    private var mTitleName: String? = null
    private var mCategoryType: Int? = null
    private var mPostId: String? = null
    /**
     * Page counter that starts at 1; a page-1 response replaces every row, while a later page is
     * appended after the loader row is removed.
     */
    private var mPage: Int = 1
    private var commentClick: ((View, View) -> Unit)? = null
    /**
     * Backing list shared with the adapter; it mixes header objects with ReviewDataItem rows, and
     * index 0 holds the HeaderTabAdminList tab row.
     */
    private var mTrendingList: MutableList<Any?>? = null
    internal var mAdapter: TrendingListAdapter? = null
    internal var mSelectedItem: Any? = null
    internal var mSelectedPos: Int = 0
    private var mViewModel: TrendingListDetailModel? = null
    private var refId: String? = null
    private var mReferenceId: String? = null
    private var mMapImageView: AppCompatImageView? = null
    private var mHeader: TrendingHeaderData? = null
    /**
     * Adapter index of the row last opened through onItemAction; the detail-screen event handlers
     * update only this index.
     */
    private var mPos: Int = 0

    /**
     * The page advances and the loader row is added only when a network is available.
     * hitApi checks the network again and sends nothing when offline.
     */
    private val loadMore = {
        if (Utils.isNetworkAvailable(mContent)) {
            mPage++
            mAdapter?.addLoadMore()
            hitApi()
        }
    }

    /**
     * Shows ShowRatingDialog for the tapped row, passing the row's id, type, title and first
     * image, or empty values and 0 when the row is not a ReviewDataItem.
     */
    private val onItemRated = fun(item: Any?, pos: Int) {
        mSelectedItem = item
        mSelectedPos = pos

        val postId: String
        val postType: Int
        val postName: String
        val postImage: String

        // For example, an item with image list [a, b] sends a as postImage, while a null or empty
        // image list sends "".
        if (item is ReviewDataItem) {
            postId = item.id ?: ""
            postType = item.type ?: 0
            postName = (item.title ?: "")
            postImage = item.image?.let {
                if (it.isNotEmpty()) it[0] else ""
            } ?: ""
        } else {
            postId = ""
            postType = 0
            postName = ""
            postImage = ""
        }


        val mFragmentManager = lifecycleActivity?.supportFragmentManager
        val mFragmentTransaction = mFragmentManager?.beginTransaction()
        val mDialog = ShowRatingDialog.newInstance(postId, postType,  "circle list",postImage,postName)
        mFragmentTransaction?.let {
            mDialog.show(it, ShowRatingDialog::class.java.name)
        }

        // calling listener after Dialog item rated
        mDialog.setListenerOnItemRated(object : ShowRatingDialog.DialogItemRated {
            // Reads mSelectedItem and mSelectedPos when the rating arrives, not when the dialog
            // opened, so a newer tap changes which row is updated; afterwards it casts
            // parentFragment to NewAdminListFragment, which throws if this fragment is hosted
            // anywhere else.
            override fun onRated(ratingCount: Int) {
                if (mSelectedItem is ReviewDataItem) {
                    (mSelectedItem as ReviewDataItem).userRating = ratingCount
                    mAdapter?.notifyItemChanged(mSelectedPos)
                }

                (parentFragment as NewAdminListFragment).showConfetti()
            }
        })
    }


    /**
     * Opens NavigationActivity for the tapped row with its id, category and first image in a
     * "data" bundle, and records pos in mPos so later detail-screen events patch this row.
     */
    private val onItemAction = fun(item: ReviewDataItem, pos: Int, isRated: Boolean) {
        val postImage: String = item.image?.let {
            if (it.isNotEmpty()) it[0] else ""
        } ?: ""
        mPos = pos
        val bundle = Bundle()
        // The two flags are added only for rated rows; for unrated rows the keys are absent, not
        // false.
        if (isRated) {
            bundle.putBoolean("IS_BUZZED", true)
            bundle.putBoolean("IS_RATED", true)
        }
        bundle.putString("referenceId", item.id)
        bundle.putInt("category", item.type ?: 0)
        bundle.putString("detail_image",postImage)
        bundle.putString("accesspoint","adminlist")
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("data", bundle)
        val category = Utils.getCategory(item.type ?: 0)
        // Movie, series, book and podcast rows use one detail layout and restaurant and bar rows
        // use another; any other category gets no fragment_type extra.
        when (category) {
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
     * Flips the row's bookmark in the adapter before the request is sent, so the UI changes at
     * once; when offline it does nothing, not even the flip.
     */
    private val onItemSaveUnSaveClicked = { referenceId: String, isSaved: Boolean, pos: Int ->

        if (Utils.isNetworkAvailable(mContent)) {
            val bookmarkRequest = BookmarkRequest()
            mReferenceId = referenceId
            bookmarkRequest.referenceid = referenceId
            if (!isSaved) {
                mAdapter?.changeBookMark(pos, true)
                // Only the add request carries a category type; the remove request sends just the
                // reference id.
                bookmarkRequest.type = mCategoryType
                mViewModel?.addBookMark(bookmarkRequest)

            } else {
                mAdapter?.changeBookMark(pos, false)
                mViewModel?.removeBookMark(bookmarkRequest)
            }
        }
    }

    companion object {
        /**
         * Category, id and name go into the arguments bundle, but the comment callback, model and
         * map button are plain fields, so they are not kept when the system recreates the fragment
         * from its arguments.
         */
        fun newInstance(category: Int,
                        id: String,
                        postName: String,
                        mModel: TrendingListDetailModel,
                        commentOnClick: (View, View) -> Unit,
                        img_map_btn_fd_deep_dive: AppCompatImageView?
        )
                : InfoAdminListFragment {
            val fragment = InfoAdminListFragment()
            val bundle = Bundle()
            bundle.putInt("category", category)
            bundle.putString("_id", id)
            bundle.putString("POST_NAME", postName)
            fragment.arguments = bundle
            fragment.commentClick = commentOnClick
            fragment.mViewModel = mModel
            fragment.mMapImageView = img_map_btn_fd_deep_dive
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces any model set in newInstance with this fragment's own ViewModelProvider
        // instance, so attachObserver and every request use that instance.
        mViewModel = ViewModelProvider(this).get(TrendingListDetailModel::class.java)
        // Registration comes before the observers and is undone in onDestroy, so events are
        // delivered for the fragment's whole lifetime, even while its view is gone.
        EventBus.getDefault().register(this)
        attachObserver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_info_admin_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setAdapter()
        mMapImageView?.setOnClickListener { openMap() }
    }

    private fun openMap() {
        // Writes the coordinates and city name into the fragment's own arguments bundle, so those
        // keys stay there after MapActivity is started.
        val bundle = arguments!!
        bundle.putDouble("lat", mLat)
        bundle.putDouble("long", mLong)
        bundle.putString("FD_CITY_NAME", Utils.getCityNameFromLatLng(requireContext(), mLat, mLong))
        bundle.putInt("FD_DEEP_DIVE_VALUE", 161)
        val mIntent = Intent(lifecycleActivity, MapActivity::class.java)
        mIntent.putExtra("data", bundle)
        startActivity(mIntent)
    }

    private fun init() {

        shimmer_layout?.makeVisible()
        recycleView_trending_list?.makeGone()
        shimmer_layout?.startShimmer()
        mTrendingList = arrayListOf()

        arguments?.let {
            mCategoryType = it.getInt("category")
            mPostId = it.getString("_id")
            mTitleName = it.getString("POST_NAME")
            refId = mPostId
        }
        // getInt returns 0 when "category" is missing, and the map button is shown only when the
        // category is exactly 1.
        if (mCategoryType != 1) {
            mMapImageView?.makeGoneIfVisible()
        } else {
            mMapImageView?.makeVisibleIfNot()
        }
    }

    /**
     * Runs only while attached to an activity; it inserts the tab header at index 0 and wires the
     * load-more callback together with the scroll listener on the same layout manager.
     */
    private fun setAdapter() {
        lifecycleActivity?.let { mContext ->
            mTrendingList?.add(0, HeaderTabAdminList(true, false))
            mAdapter = TrendingListAdapter(mContext, mTrendingList, onItemAction, onItemRated, onItemSaveUnSaveClicked, commentClick)
            val mManager = object : LinearLayoutManager(lifecycleActivity) {
                override fun canScrollVertically(): Boolean {
                    return true
                }
            }
            recycleView_trending_list.layoutManager = mManager
            recycleView_trending_list.adapter = mAdapter
            mAdapter?.initializeListenerLoadMore(loadMore)
            mAdapter?.setScrollListener(recycleView_trending_list, mManager)
        }
    }

    private fun hitApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            val request = TrendingListDetailRequest()
            request.category = mCategoryType
            request.listId = mPostId
            request.page = mPage
            request.distanceCalculator = 1

            // add lat long in case of restaurant or bar
            if (mCategoryType == Utils.getCategoryInteger(Category.RESTAURANT) || mCategoryType == Utils.getCategoryInteger(Category.BAR)) {
                val  userInfo =   NavigationManager.getUserInfo()
                val longLat = userInfo?.data?.longlat
                // The stored pair is reversed before sending: longlat [x, y] becomes latLong [y,
                // x], a null element becomes 0.0, and a null or empty pair sends [0.0, 0.0].
                request.latLong = if (longLat != null && longLat.isNotEmpty())
                    listOf(longLat[1] ?: 0.0, longLat[0] ?: 0.0)
                else listOf(0.0, 0.0)
            }
            mViewModel?.trendingListDetail(request,false,true)
        }
    }

    private fun attachObserver() {
        // A response counts as success only when status is 1; only an add success logs analytics,
        // and both add and remove post SaveSectionApiRefresh with the last toggled reference id.
        mViewModel?.responseAddBookMark?.observe(this, Observer {
            if (it != null && it.status == 1) {
                addBokkmarkAnalytics()
                EventBus.getDefault().post(SaveSectionApiRefresh(mCategoryType, true, mReferenceId))
            }
        })

        mViewModel?.responseRemoveBookMark?.observe(this, Observer {
            if (it != null && it.status == 1) {
                EventBus.getDefault().post(SaveSectionApiRefresh(mCategoryType, true, mReferenceId))
            }
        })
        mViewModel?.mInfoResponse?.observe(this, Observer {
            if (it != null) {
                shimmer_layout?.stopShimmer()
                shimmer_layout?.makeGone()
                recycleView_trending_list?.makeVisible()
                // For page 1 the rows become the tab header, then a TrendingHeaderData at index 1
                // when the description is non-empty, then the fetched items; with a description
                // and 5 items that gives 7 rows.
                if (mPage == 1) {
                    mTrendingList?.clear()
                    mTrendingList?.add(0, HeaderTabAdminList(true, false))
                    it.data?.listDescription?.let { listDescription ->
                        if (listDescription.isNotEmpty()) {
                            mHeader = TrendingHeaderData(it.data?.listDescription, false)
                            mTrendingList?.add(1, mHeader)
                        }
                    }
                }
                if (mPage > 1) {
                    mAdapter?.removeLoader()
                }
                it.data?.listData?.let { mListData -> mTrendingList?.addAll(mListData) }
                mAdapter?.notifyDataSetChanged()

                it.data?.listData?.let {
                    // Passes true when the page is shorter than Constants.LOAD_MORE_LIMIT; if the
                    // limit were 10, a page of 7 items passes true and a page of 10 passes false.
                    // It is not called when listData is null.
                    mAdapter?.updateLoadMore(it.size < Constants.LOAD_MORE_LIMIT)
                }

                Log.e("listdata",it.data.toString())
            }
        })

        mViewModel?.getApiError()?.observe(this, Observer {
            if (it != null) {
                showSnackBar(it, lifecycleActivity)
            }
        })

        mViewModel?.isLoading()?.observe(this, Observer {
            if (it != null) {
                showLoading(it)
            }
        })

        mViewModel?.onFailure?.observe(this, Observer {
            if (it != null) {
                val message = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                showSnackBar(message, lifecycleActivity)
                Log.e("Check", it.message + "\n" + it.stackTrace + "\n" + it.localizedMessage)
            }
        })

    }

    fun shareInfoData(mResponse: TrendingListDetailResponse) {
        // Assigning value goes through LiveData.setValue, so this must be called on the main
        // thread; the mInfoResponse observer then handles the response as the page that mPage
        // currently names.
        mViewModel?.mInfoResponse?.value = mResponse
    }


    /*
    * event post from detail screen after review,delete,update
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDataActionFromDetailScreen(item: ReviewBookmarkCountManage) {
        // Review given, updated or deleted refreshes the rating; BOOKMARKED sets the bookmark;
        // every other type clears it.
        when (item.type) {
            ReveiwBookmarActionType.REVIEWGIVEN, ReveiwBookmarActionType.REVIEWUPDATED, ReveiwBookmarActionType.REVIEWDELETED -> {
                updateRating(item)
            }
            ReveiwBookmarActionType.BOOKMARKED -> {
                addBookMark()
            }
            else -> {
                removeBookMark()
            }
        }

    }

    /**
     * mPos is the row last opened through onItemAction. Detail-screen events are applied only when
     * that row holds a ReviewDataItem.
     */
    private fun updateRating(item: ReviewBookmarkCountManage) {
        (mTrendingList?.getOrNull(mPos) as? ReviewDataItem)?.let {
            calculateEveryoneRating(it, item)
            mAdapter?.notifyItemChanged(mPos)
        }
    }

    private fun addBookMark() {
        // updateUserLibraryData runs before the row check, so it runs even when mPos does not hold
        // a ReviewDataItem.
        updateUserLibraryData()
        val item: ReviewDataItem = mTrendingList?.getOrNull(mPos) as? ReviewDataItem ?: return
        item.bookMarkStatus = true
        item.myBookmarkStatus = 1
        mAdapter?.notifyItemChanged(mPos)
    }

    private fun removeBookMark() {
        updateUserLibraryData()
        val item = mTrendingList?.getOrNull(mPos) as? ReviewDataItem ?: return
        item.bookMarkStatus = false
        item.myBookmarkStatus = 0
        mAdapter?.notifyItemChanged(mPos)
    }

    private fun pullToRefreshApi() {
        // Resetting to page 1 makes the next response clear and rebuild the whole list instead of
        // appending.
        mPage = 1
        hitApi()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /*
    * data added onBookMarkApi
    * */
    private fun addBokkmarkAnalytics() {

        // Logs the same mediatype and access point to Firebase and to Branch; the Branch event is
        // sent only while an activity is attached.
        lifecycleScope.launch {
            val bundle = Bundle()

            bundle.putString("mediatype", Utils.getEventCategoryName(mCategoryType ?: 0))
            bundle.putString("accesspoint", "circle list")
            Utils.logFireBaseEvents("add_bookmark", bundle)


            val event = BranchEvent("Saved item")
            event.addCustomDataProperty("mediatype", Utils.getEventCategoryName(mCategoryType ?: 0))
            event.addCustomDataProperty("accesspoint", "circle list")
            lifecycleActivity?.let {
                Utils.registerEventOnBranch(event, it, "Saved item")
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshApiFromDeepDive(comingValue: FoodDeepDive) {
        Log.i("chcekPosition", "recahed hrereee")
        Log.i("chcekPosition", mTrendingList.toString())
        // Rows are matched by id against the deep-dive item; a match is either removed or updated
        // in place and then redrawn.
        mTrendingList!!.forEachIndexed { k, item ->
            if (item is ReviewDataItem && item.id == comingValue.foodDeepDive.id) {
                Log.i("chcekPosition", k.toString())
                if (comingValue.removeItem)
                    mTrendingList?.removeAt(k)
                else {
                    val obje = mTrendingList?.get(k) as ReviewDataItem
                    comingValue.foodDeepDive?.let {
                        obje.userRating = it.userRating
                        // A rated item keeps its existing bookmark status; only an unrated item
                        // has bookMarkStatus overwritten from isBookmarked, where null counts as
                        // false.
                        if (it.isRated == true) {
                            obje.isRated = true
                        } else {
                            obje.isRated = false
                            if (it.isBookmarked == true) {
                                obje.bookMarkStatus = true
                            }else{
                                Log.i("comeLast","1")
                                obje.bookMarkStatus = false
                            }

                        }
                    }
                    Log.i("checksetObje", obje.toString())
                    // obje is the same object already stored at k, so this puts back that same
                    // reference.
                    mTrendingList?.set(k, obje)
                }

                mAdapter?.notifyItemChanged(k)
                // the list was modified while iterating over it, so stop here
                if (comingValue.removeItem) return
            }
        }
    }

}
