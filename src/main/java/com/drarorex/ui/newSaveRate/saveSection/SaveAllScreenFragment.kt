/*
 * Shows the user's saved items as a three-column grid of bookmarked posts, and above it a
 * horizontal row of saved lists, each paged through SaveScreenModel. onCreate creates the view
 * model, registers with EventBus and attaches the LiveData observers. onViewCreated then resets
 * the lists and builds the adapters. Requests go out through the view model with page counters
 * mPageNo and mListPageNo; the observers clear the lists on page 1 or append on later pages, then
 * switch between the grid, no-result and empty layouts. Item taps open NavigationActivity with a
 * fragment_type code, rating removes the item from the grid, and SaveSectionApiRefresh events
 * reload both lists from page 1.
 */
package com.drarorex.ui.newSaveRate.saveSection

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.NewSaveRateMSBAdapter
import com.drarorex.adapter.SavedBookmarkListsAdapter
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.latestRecommendations.LibraryDataItem
import com.drarorex.data.listSave.DataItem
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible

import kotlinx.android.synthetic.main.fragment_new_rate_coordinator_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Both adapters share this fragment's ArrayLists by reference, so the observers only mutate those
 * lists and then call notifyDataSetChanged.
 */
class SaveAllScreenFragment : BaseFragment() {
    private var mViewModel: SaveScreenModel? = null
    /**
     * Backing list of the grid adapter, holding the items the bookmarks observer appends; onRated
     * removes entries from it by index.
     */
    var mArrayList = ArrayList<Any?>()

    private var mBookmarkListAdapter: SavedBookmarkListsAdapter? = null
    private var userID: String? = null
    /**
     * Page of latest bookmarks. When a response arrives, 1 means it replaces mArrayList and
     * anything higher means it is appended after the loader row is removed.
     */
    var mPageNo = 1
    /**
     * Same paging rule as mPageNo, applied to the saved-lists row and mAllListBookmarkList.
     */
    var mListPageNo = 1
    private var mAdapter: NewSaveRateMSBAdapter? = null
    /**
     * Backing list of the saved-lists adapter; the bookmarks observer also checks whether it is
     * empty to choose which empty state to show.
     */
    var mAllListBookmarkList = ArrayList<Any?>()
    /**
     * Gate for hitAllApi. init and onConfigurationChanged set it true, hitAllApi clears it, and
     * every bookmarks response sets it to whether the grid is empty.
     */
    private var mFirstTimeApiCall = true
    private var mIsNoMoreLoading = true
    /**
     * Position and item recorded on tap or rate; onRated uses this position to remove the rated
     * entry from mArrayList.
     */
    private var mSelectedPos: Int = 0
    private var mSelectedItem: Any? = null
    /**
     * Query sent with both requests, or "" when null. It also decides between the no-result layout
     * and the empty layout.
     */
    var mSearchText: String? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_new_rate_coordinator_layout, container, false)


    /**
     * Observers are attached here with the fragment as lifecycle owner, so they exist once per
     * fragment instance, before any view does. The EventBus registration is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(SaveScreenModel::class.java)
        EventBus.getDefault().register(this)
        attachObserver()
    }

    /**
     * init must run before setAdapter, because init replaces both lists and the adapters must
     * receive the new instances.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shimmerStart()
        init()
        setAdapter()
        setListeners()
        setTopText()
    }

    /**
     * Runs only while mFirstTimeApiCall is true. It restarts both lists at page 1, so repeated
     * calls after a non-empty load do nothing.
     */
    fun hitAllApi() {
        if (mFirstTimeApiCall) {
            mFirstTimeApiCall = false
            mPageNo = 1
            mListPageNo = 1
            getLatestBookmarks(true)
            hitAllListApi()
        }
    }

    /**
     * Unconditional reload of both lists from page 1, used by the EventBus handlers; it ignores
     * mFirstTimeApiCall.
     */
    private fun hitApiToRefreshData() {
        mPageNo = 1
        mListPageNo = 1
        getLatestBookmarks(true)
        hitAllListApi()
    }

    /**
     * The loader row is added before the counter rises, so the response sees mListPageNo > 1 and
     * removes that row before appending.
     */
    private fun loadMoreBookmarksList() {
        mBookmarkListAdapter?.addLoadMore()
        mListPageNo++
        userID?.let { mViewModel?.getAllListsBookmarks(it, mListPageNo, mSearchText ?: "") }
    }

    /**
     * When userID is null no request is made, and the row stays as it is.
     */
    fun hitAllListApi() {
        userID?.let { mViewModel?.getAllListsBookmarks(it, mListPageNo, mSearchText ?: "") }
    }

    /**
     * Builds a "[lat,long]" string. With location enabled it uses currentLatLng's mLat/mLong and
     * sends distanceCalculator 1; otherwise it uses the stored user longlat and sends 0.
     */
    fun getLatestBookmarks(showLoader: Boolean) {
        val latLng: String
        var distanceCalculator = 0
        if (Utils.mIsLocationEnable) {
            currentLatLng()
            latLng = "[" + mLat + "," + mLong + "]"
            distanceCalculator = 1
        } else {
            // Stored longlat keeps longitude at index 0 and latitude at index 1, so [77.2, 28.6]
            // becomes "[28.6,77.2]"; an empty or null list gives "[0.0,0.0]".
            val mLatt = if (NavigationManager.userInfo?.data?.longlat.isNullOrEmpty().not()) {
                NavigationManager.userInfo?.data?.longlat?.get(1)
            } else {
                0.0
            }
            val mLongg = if (NavigationManager.userInfo?.data?.longlat.isNullOrEmpty().not()) {
                NavigationManager.userInfo?.data?.longlat?.get(0)
            } else {
                0.0
            }
            latLng = "[$mLatt,$mLongg]"
        }
        // latLng, showLoader and distanceCalculator are fixed now, but userID, mPageNo and
        // mSearchText are fields read when the runnable runs 300 ms later. A counter change in
        // between therefore changes the requested page.
        Handler().postDelayed({
            mViewModel?.getLatestBookmarks(
                userID ?: "",
                mPageNo,
                latLng,
                showLoader,
                distanceCalculator,
                mSearchText ?: ""
            )
        }, 300)
    }

    private fun setTopText() {
        txt_top_rate.text = getString(R.string.saved_items)
    }

    private fun shimmerStart() {
        saved_items_shimmer_layout.makeVisible()
    }

    private fun shimmerStop() {
        saved_items_shimmer_layout.makeGone()
    }

    /**
     * Fresh lists drop any items left from an earlier view; userID comes from the logged-in user
     * in NavigationManager.
     */
    private fun init() {
        filter.visibility = View.GONE
        layout_save_count.makeGone()
        mArrayList = ArrayList()
        mAllListBookmarkList = ArrayList()
        mFirstTimeApiCall = true
        userID = NavigationManager.userInfo?.data?.id
    }

    /**
     * Grid adapter callbacks: reaching the end of the scroll calls loadMoreMSB, a tap calls
     * onItemClicked and the rate action calls onItemRated. The lists adapter calls
     * loadMoreBookmarksList and onSavedListItemClicked.
     */
    private fun setAdapter() {
        recycler_save_rate.setHasFixedSize(true)
        recycler_save_rate.setItemViewCacheSize(20)
        val mLayoutManager = GridLayoutManager(lifecycleActivity, 3)
        mAdapter = lifecycleActivity?.let {
            NewSaveRateMSBAdapter(
                it,
                { loadMoreMSB() }, mArrayList,
                { obj: Any?, pos: Int ->
                    onItemClicked(
                        obj,
                        pos
                    )
                }) { obj: Any?, pos: Int ->
                onItemRated(
                    obj,
                    pos
                )
            }
        }
        mAdapter?.setScrollListener(recycler_save_rate, mLayoutManager)
        // setHasStableIds must be called before the adapter is attached to the RecyclerView,
        // because RecyclerView throws once the adapter has observers.
        mAdapter?.setHasStableIds(true)
        recycler_save_rate.layoutManager = mLayoutManager
        recycler_save_rate.adapter = mAdapter

        val userInfo = mAllListBookmarkList!!
        mBookmarkListAdapter = lifecycleActivity?.let {
            SavedBookmarkListsAdapter(
                this,
                userInfo,
                { loadMoreBookmarksList() },
                onSavedListItemClicked
            )
        }
        // The saved lists scroll sideways; their load-more fires from this horizontal layout
        // manager.
        val mLayoutManager1 = LinearLayoutManager(lifecycleActivity, RecyclerView.HORIZONTAL, false)
        mBookmarkListAdapter?.setScrollListener(recycler_saved_list, mLayoutManager1)
        recycler_saved_list.setHasFixedSize(true)
        recycler_saved_list.setItemViewCacheSize(20)
        mBookmarkListAdapter?.setHasStableIds(true)
        recycler_saved_list.layoutManager = mLayoutManager1
        recycler_saved_list.adapter = mBookmarkListAdapter

    }


    /**
     * Asks for the next page without the full-screen loader; the appended loader row marks
     * progress instead.
     */
    private fun loadMoreMSB() {
        mAdapter?.addLoadMore()
        mPageNo++
        getLatestBookmarks(false)
    }

    /**
     * Only LibraryDataItem entries open anything. The post type maps through Utils.getCategory:
     * movie, series, book and podcast open fragment_type 101, restaurant and bar open 102, and
     * every other category does nothing.
     */
    private val onItemClicked: (obj: Any?, pos: Int) -> Unit = { obj, pos ->
        mSelectedPos = pos
        mSelectedItem = obj
        if (obj is LibraryDataItem) {
            val bundle = Bundle()
            bundle.putString("referenceId", obj.post?.id)
            bundle.putInt("category", obj.post?.type ?: 0)
            bundle.putString("accesspoint", "map")
            bundle.putString("detail_image", obj.post?.image?.firstOrNull())
            when (Utils.getCategory(obj.post?.type ?: 0)) {
                Category.MOVIE, Category.SERIES, Category.BOOK, Category.PODCAST -> {
                    val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra("fragment_type", 101)
                    intent.putExtra("data", bundle)
                    NavigationManager.showDetails(lifecycleActivity, intent)
                }

                Category.RESTAURANT, Category.BAR -> {
                    val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra("fragment_type", 102)
                    intent.putExtra("data", bundle)
                    NavigationManager.showDetails(lifecycleActivity, intent)
                }

                else -> {}
            }
        }
    }

    /**
     * Opens ShowRatingDialog for the item, passing its first image or "". Any item that is not a
     * LibraryDataItem gets an empty id and title with category 0.
     */
    private val onItemRated: (obj: Any?, pos: Int) -> Unit = { obj, pos ->
        val id: String
        val category: Int
        val title: String
        var pic = ""
        mSelectedItem = obj
        mSelectedPos = pos
        if (obj is LibraryDataItem) {
            id = obj.post?.id ?: ""
            category = obj.post?.type ?: 0
            title = obj.post?.title ?: ""
            pic = obj.post?.image?.let {
                if (it.isNotEmpty())
                    it[0]
                else
                    ""
            } ?: ""
        } else {
            id = ""
            category = 0
            title = ""
        }
        val fm = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        val newFragmentClassCreate =
            ShowRatingDialog.newInstance(id, category, "Saved", pic, title)
        fm?.let {
            newFragmentClassCreate.show(
                it,
                ShowRatingDialog::class.java.name
            )
        }
        newFragmentClassCreate.setOnboardDilaogListenr(object :
            ShowRatingDialog.DialogOnBoardRatedListener {
            // Marks the item as rated and removes it from the grid at the stored position. For
            // example, rating the item at pos 4 removes mArrayList[4] and refreshes the whole grid
            // before the animation plays.
            override fun onRated(score: Int) {
                if (mSelectedItem is LibraryDataItem) {
                    (mSelectedItem as LibraryDataItem).isRated = true
                    mArrayList.removeAt(mSelectedPos)
                    mAdapter?.notifyDataSetChanged()
                }
                showKettiAnimation()
            }
        })
    }

    /**
     * EventBus calls every subscriber method whose parameter matches the posted type, so each
     * SaveSectionApiRefresh runs both this method and itemRated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemBookMarked(review: SaveSectionApiRefresh) {
        hitApiToRefreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemRated(review: SaveSectionApiRefresh) {
        hitApiToRefreshData()
    }

    /**
     * A list with a non-empty id opens fragment_type 142 with its id, image, category and name. A
     * null or id-less list opens 143 with only image and category, and a null obj gives a null
     * image and category 0.
     */
    private val onSavedListItemClicked: (obj: DataItem?) -> Unit = { obj ->
        if (obj != null && !obj.id.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString("_id", obj.id)
            bundle.putString("detail_image", obj.pic)
            bundle.putInt("category", obj.category ?: 0)
            bundle.putString("POST_NAME", obj.name)
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 142)
            intent.putExtra("data", bundle)
            NavigationManager.showDetails(lifecycleActivity, intent)
        } else {
            val bundle = Bundle()
            bundle.putString("detail_image", obj?.pic)
            bundle.putInt("category", obj?.category ?: 0)
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 143)
            intent.putExtra("data", bundle)
            NavigationManager.showDetails(lifecycleActivity, intent)
        }
    }

    /**
     * Three observers: the bookmark pages drive the grid and the empty states, the list pages
     * drive the row, and isLoading toggles the shimmer.
     */
    private fun attachObserver() {
        mViewModel?.responseBookmarks?.observe(this, Observer {
            it?.data?.let { bookmarkList ->
                run {
                    // Removes the loader row that loadMoreMSB added, before the new page is
                    // appended.
                    if (mPageNo > 1) {
                        mAdapter?.removeLoader()
                    }

                    if (mPageNo == 1)
                        mArrayList.clear()
                    mArrayList.addAll(bookmarkList)
                    // When page 1 comes back empty, the layout depends on search text and saved
                    // lists. Search with lists hides everything but the row; search without lists
                    // shows no_result_layout. Lists alone hide everything but the row, and neither
                    // shows saved_empty_layout moved down by toDP(120).
                    if (mArrayList.isNullOrEmpty()) {
                        if (mPageNo == 1) {
                            if (!mSearchText.isNullOrEmpty() || !mAllListBookmarkList.isNullOrEmpty()) {
                                when {
                                    !mSearchText.isNullOrEmpty() && !mAllListBookmarkList.isNullOrEmpty() -> {
                                        recycler_save_rate.visibility = View.GONE
                                        txt_top_rate.makeGone()
                                        no_result_layout.visibility = View.GONE
                                        saved_empty_layout.makeGone()
                                    }
                                    !mSearchText.isNullOrEmpty() && mAllListBookmarkList.isNullOrEmpty() -> {
                                        recycler_save_rate.visibility = View.GONE
                                        txt_top_rate.makeGone()
                                        no_result_layout.visibility = View.VISIBLE
                                        saved_empty_layout.makeGone()
                                    }
                                    mSearchText.isNullOrEmpty() && !mAllListBookmarkList.isNullOrEmpty() -> {
                                        recycler_save_rate.makeGone()
                                        txt_top_rate.makeGone()
                                        no_result_layout.makeGone()
                                        saved_empty_layout.makeGone()
                                    }
                                }
                            } else {
                                recycler_save_rate.makeGone()
                                txt_top_rate.makeGone()
                                no_result_layout.makeGone()
                                saved_empty_layout.makeVisible()
                                context?.let { ctx ->
                                    passMarginForEmptyLayout(Utils.toDP(ctx, 120))
                                }
                            }

                        } else {
                            // On later pages the grid and title stay visible when no lists exist
                            // or when search is active with lists. No search with lists present
                            // only logs.
                            if (mSearchText.isNullOrEmpty() && mAllListBookmarkList.isNullOrEmpty()) {
                                recycler_save_rate.makeVisible()
                                txt_top_rate.makeVisible()
                                no_result_layout.makeGone()
                                saved_empty_layout.makeGone()
                            } else if (!mSearchText.isNullOrEmpty() && !mAllListBookmarkList.isNullOrEmpty()) {
                                recycler_save_rate.visibility = View.VISIBLE
                                txt_top_rate.makeVisible()
                                no_result_layout.visibility = View.GONE
                                saved_empty_layout.makeGone()
                            } else if (!mSearchText.isNullOrEmpty() && mAllListBookmarkList.isNullOrEmpty()) {
                                recycler_save_rate.visibility = View.VISIBLE
                                txt_top_rate.makeVisible()
                                no_result_layout.visibility = View.GONE
                                saved_empty_layout.makeGone()
                            } else {
                                Log.e("CheckCondition", "Condition")
                            }
                        }
                    } else {
                        // Both branches show the grid and title and hide both empty layouts,
                        // whether or not lists exist.
                        if (mAllListBookmarkList.isNullOrEmpty()) {
                            no_result_layout.makeGone()
                            saved_empty_layout.makeGone()
                            txt_top_rate.makeVisible()
                            recycler_save_rate.makeVisible()
                        } else {
                            no_result_layout.makeGone()
                            saved_empty_layout.makeGone()
                            txt_top_rate.makeVisible()
                            recycler_save_rate.makeVisible()
                        }
                    }
                    // An empty result re-arms hitAllApi, so the next call retries the first load.
                    // Any non-empty result blocks repeat calls until a configuration change or
                    // until the view is created again.
                    mFirstTimeApiCall = mArrayList.size == 0
                    mAdapter?.notifyDataSetChanged()
                    // A page shorter than LOAD_MORE_LIMIT tells the adapter there are no more
                    // pages. With a limit of 10, a page of 7 passes true.
                    mAdapter?.updateLoadMore(bookmarkList.size < Constants.LOAD_MORE_LIMIT)
                }
            }
            // Runs for every emission, including one with null data, so the shimmer never stays on
            // after a response.
            shimmerStop()
        })

        // Uses the same clear-or-append rule keyed on mListPageNo, but changes no visibility; the
        // bookmarks observer reads this list later.
        mViewModel?.responseAllListBookmarks?.observe(this, Observer {
            it?.data?.let { bookmark -> 
                run {
                    if (mListPageNo == 1) {
                        mAllListBookmarkList.clear()
                    }
                    if (mListPageNo > 1) {
                        mBookmarkListAdapter?.removeLoader()
                    }
                    mAllListBookmarkList.addAll(bookmark)
                    mBookmarkListAdapter?.notifyDataSetChanged()
                    mBookmarkListAdapter?.updateLoadMore(bookmark.size < Constants.LOAD_MORE_LIMIT)
                }
            }
        })
        // A null value is ignored, so the shimmer keeps its current state.
        mViewModel?.isLoading?.observe(this, Observer {
            it?.let { isLoading ->
                when (isLoading) {
                    true -> shimmerStart()
                    false -> shimmerStop()
                }
            }

        })
    }

    private fun setListeners() {
    }

    /**
     * The cast requires saved_empty_layout to be a direct child of a CoordinatorLayout, otherwise
     * it throws ClassCastException. Only the top margin is set, and the caller converts the value
     * with Utils.toDP.
     */
    private fun passMarginForEmptyLayout(margin: Int) {
        Log.e("margin", margin.toString())

        val params =
            saved_empty_layout.layoutParams as CoordinatorLayout.LayoutParams
        params.setMargins(0, margin, 0, 0)
        saved_empty_layout.layoutParams = params
        saved_empty_layout.requestLayout()
    }

    /**
     * Re-arms hitAllApi, so its next call reloads both lists from page 1.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        mFirstTimeApiCall = true
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so events stop reaching this instance once it
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }

}
