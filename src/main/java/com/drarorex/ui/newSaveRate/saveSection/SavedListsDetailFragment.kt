/*
 * Shows a paged list of saved lists, either across every category or for one category code, with a
 * search box and load-more. onCreate gets the view model, registers with EventBus and attaches the
 * LiveData observers; onViewCreated reads the arguments, builds the adapter over mArrayList, wires
 * the search bar and requests page 1. Each response reaches mArrayList through an observer that
 * replaces the list on page 1 and appends on later pages. Load-more raises mPageNo, while search
 * changes and EventBus refresh events reset it to 1 before sending the request again.
 */
package com.drarorex.ui.newSaveRate.saveSection

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.SavedListAdapter
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.listSave.DataItem
import com.drarorex.data.listSave.SavedListCategoryRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class SavedListsDetailFragment : BaseFragment() {
    private var userID: String? = null
    /**
     * Category code from the arguments; 0 means all lists in the heading, the search runnable and
     * the refresh handlers. The first request is chosen by isFromAllScreen instead.
     */
    var mCategoryType: Int? = null
    /**
     * One-based page sent with each request. The observers read it when a response arrives, so it
     * must be set before the request is sent.
     */
    var mPageNo = 1
    private var mViewModel: SaveScreenModel? = null
    private var mArrayList: ArrayList<Any?> = ArrayList()
    private var mAdapter: SavedListAdapter? = null
    private var mFirstTimeApiCall = true
    private var latLng: List<Double>? = null
    /**
     * One request object is reused and overwritten field by field on every category call.
     */
    private val mCategoryListRequest = SavedListCategoryRequest()
    /**
     * Null means no filter; the search runnable sets it and resets the page.
     */
    var mSearchText: String? = null
    private var isFromAllScreen = false
    /**
     * Overwritten in init; Bundle.getDouble gives 0.0 when the key is absent.
     */
    private var mCustomLat: Double? = 0.0
    private var mCustomLng: Double? = 0.0
    private var isCustomLocation = false

    companion object {
        /**
         * Leaves out lat, long and custom, so init reads 0.0, 0.0 and false and the device or
         * profile location is used.
         */
        fun newInstance(isFromALLSaved: Boolean, category: Int): SavedListsDetailFragment {
            return SavedListsDetailFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("from_all_saved", isFromALLSaved)
                    putInt("category", category)
                }
            }
        }

        /**
         * With mCustomLoc true and location enabled, hitCategoryListApi sends lat and lng instead
         * of the device position.
         */
        fun newInstance(
            isFromALLSaved: Boolean,
            category: Int,
            lat: Double,
            lng: Double,
            mCustomLoc: Boolean
        ): SavedListsDetailFragment {
            return SavedListsDetailFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("from_all_saved", isFromALLSaved)
                    putInt("category", category)
                    putDouble("lat", lat)
                    putDouble("long", lng)
                    putBoolean("custom", mCustomLoc)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_saved_list_detail_page, container, false)
    }

    /**
     * Observers are bound to the fragment itself rather than its view, so they stay attached for
     * the fragment's whole life.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(SaveScreenModel::class.java)
        EventBus.getDefault().register(this)
        attachObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run first, because setTittleOnly and the request choice below read fields it
        // sets from the arguments.
        init()
        setAdapter()
        setListeners()
        setTittleOnly()
        if (isFromAllScreen) {
            hitAllListApi()
        } else {
            hitCategoryListApi()
        }
    }

    private fun init() {
        // Pull-to-refresh gestures are disabled; the layout only shows the loading spinner driven
        // by isLoading.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false
        arguments?.let {
            isFromAllScreen = it.getBoolean("from_all_saved")
            mCustomLat = it.getDouble("lat")
            mCustomLng = it.getDouble("long")
            isCustomLocation = it.getBoolean("custom")
            mCategoryType = it.getInt("category")
        }
        // If there is no user id, hitAllListApi sends nothing.
        userID = NavigationManager.userInfo?.data?.id
    }

    private fun setListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener {
            goBack()
        }
        // Swaps the top bar for the search layout and opens the keyboard.
        requireView().findViewById<AppCompatImageView>(R.id.img_search).setOnClickListener {
            Utils.showKeyboard(requireView().findViewById<SfuiRegularEditText>(R.id.edt_search))
            makeGone(requireView().findViewById(R.id.topbar_new_explore))
            makeVisible(requireView().findViewById(R.id.constraint_layout))
        }
        requireView().findViewById<AppCompatTextView>(R.id.txt_clear).setOnClickListener {
            // Emptying the text fires the watcher, which after its delay clears mSearchText and
            // reloads page 1.
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.text?.clear()
            makeVisible(requireView().findViewById(R.id.topbar_new_explore))
            makeGone(requireView().findViewById(R.id.constraint_layout))
            this.activity?.let { it1 -> Utils.hideKeyboard(it1) }
        }
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)
            ?.addTextChangedListener(SearchTextWatcher(this))
    }

    private fun setAdapter() {
        // mArrayList is never null, so the adapter is missing only when there is no activity. The
        // adapter holds the same list the observers fill.
        mAdapter = mArrayList?.let { list ->
            activity?.let {
                SavedListAdapter(
                    it, list, loadMoreBookmarksList, onSavedListItemClicked
                )
            }
        }
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_latest_from_friends).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_latest_from_friends).adapter = mAdapter
        mAdapter?.setScrollListener(requireView().findViewById(R.id.recycler_latest_from_friends), linearLayoutManager)
    }

    private fun setTittleOnly() {
        makeGone(requireView().findViewById(R.id.layout_filter))
        makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.txt_sorted_by))
        makeVisible(requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading))
        // 0 gives the all-lists texts; any code without a branch keeps the layout's default
        // heading and hint.
        when (mCategoryType) {
            0 -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading).text = "All saved lists"
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).hint = "Search all lists"
            }
            Utils.getCategoryInteger(Category.MOVIE) -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading).text = "Saved movie lists"
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).hint = "Search for movie list"
            }
            Utils.getCategoryInteger(Category.BOOK) -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading).text = "Saved book lists"
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).hint = "Search for book list"

            }
            Utils.getCategoryInteger(Category.SERIES) -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading).text = "Saved tv show lists"
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).hint = "Search for tv show list"
            }
            Utils.getCategoryInteger(Category.PODCAST) -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading).text = "Saved podcast lists"
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).hint = "Search for podcast list"

            }
            Utils.getCategoryInteger(Category.RESTAURANT) -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading).text = "Saved restaurant lists"
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).hint = "Search for restaurant list"

            }
            Utils.getCategoryInteger(Category.BAR) -> {
                requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading).text = "Saved bar lists"
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).hint = "Search for bar list"

            }
        }
    }

    /**
     * Called by the adapter to fetch the next page. It adds the loader row, advances the page and
     * repeats the current request with the same search text.
     */
    private val loadMoreBookmarksList: () -> Unit = {
        mAdapter?.addLoadMore()
        mPageNo += 1
        if (isFromAllScreen) hitAllListApi() else hitCategoryListApi()
    }

    /**
     * An item with an id opens fragment type 142 with id, image, category and name. Otherwise type
     * 143 opens with only image and category, and the category defaults to 0.
     */
    private val onSavedListItemClicked: (DataItem?) -> Unit = {
        if (!it?.id.isNullOrEmpty()) {
            Bundle().apply {

                putString("_id", it?.id)
                putString("detail_image", it?.pic)
                putInt("category", it?.category ?: 0)
                putString("POST_NAME", it?.name)
                val intent = Intent(activity, NavigationActivity::class.java)
                intent.putExtra("fragment_type", 142)
                intent.putExtra("data", this)
                NavigationManager.showDetails(activity, intent)
            }

        } else {
            Bundle().apply {
                putString("detail_image", it?.pic)
                putInt("category", it?.category ?: 0)
                val intent = Intent(activity, NavigationActivity::class.java)
                intent.putExtra("fragment_type", 143)
                intent.putExtra("data", this)
                NavigationManager.showDetails(activity, intent)
            }

        }
    }

    fun hitAllListApi() {
        // A null search is sent as an empty string.
        userID?.let { mViewModel?.getAllListsBookmarks(it, mPageNo, mSearchText ?: "") }
    }

    /**
     * Coordinates: with location enabled, the custom pair or the base fragment's mLat/mLong after
     * currentLatLng(). With location off, the profile longlat in reverse order, e.g. [77.2, 28.6]
     * is sent as [28.6, 77.2]; null or empty gives [0.0, 0.0].
     */
    fun hitCategoryListApi() {
        if (Utils.mIsLocationEnable) {
            if(isCustomLocation){
                latLng = listOf(mCustomLat ?: 0.0, mCustomLng ?: 0.0)
            }else{
                currentLatLng()
                latLng = listOf(mLat, mLong)
            }

        } else {
            latLng = if (NavigationManager.userInfo?.data?.longlat.isNullOrEmpty()) {
                listOf(0.0, 0.0)
            } else {
                listOf(
                    NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0,
                    NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0
                )
            }
        }
        // Both branches fill the same fields; only searchText differs, so an empty string is sent
        // as null.
        if (!mSearchText.isNullOrEmpty()) {
            mCategoryListRequest?.apply {
                page = mPageNo
                category = mCategoryType
                latLong = latLng
                distanceCalculator = 1
                searchText = mSearchText
                mViewModel?.getCategoryListBookmarks(this)
            }
        } else {
            mCategoryListRequest?.apply {
                page = mPageNo
                category = mCategoryType
                latLong = latLng
                distanceCalculator = 1
                searchText = null
                mViewModel?.getCategoryListBookmarks(this)
            }
        }
    }

    private fun attachObserver() {
        mViewModel?.responseAllListBookmarks?.observe(this, Observer { it ->
            it?.let {
                it.data?.let { data ->
                    if (mPageNo == 1) mArrayList?.clear()
                    if (mPageNo > 1) mAdapter?.removeLoader()
                    mArrayList?.addAll(data)
                    mAdapter?.notifyDataSetChanged()
                    // Passes whether this page held fewer than Constants.LOAD_MORE_LIMIT items.
                    mAdapter?.updateLoadMore(data.size < Constants.LOAD_MORE_LIMIT)
                }
            }
        })
        mViewModel?.responseCategoryListBookmarks?.observe(this, Observer { it ->
            it?.let {
                it.data?.let { data ->
                    if (mPageNo == 1) mArrayList?.clear()
                    if (mPageNo > 1) mAdapter?.removeLoader()
                    mArrayList?.addAll(data)
                    mAdapter?.notifyDataSetChanged()
                    mAdapter?.updateLoadMore(data.size < Constants.LOAD_MORE_LIMIT)
                }
            }
        })

        // Mirrors the view model's loading flag onto the swipe spinner.
        mViewModel?.isLoading()?.observe(this, Observer<Boolean> {
            it?.let { toShow ->
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = toShow
            }
        })
    }

    /**
     * Both handlers take SaveSectionApiRefresh, so EventBus calls each of them for every posted
     * event, and one event can send two requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemBookMarked(review: SaveSectionApiRefresh) {
        mPageNo = 1
        // The all-lists screen reloads for an event of any category; a category screen reloads
        // only for its own category. mPageNo is reset either way.
        if (mCategoryType == 0) {
            hitAllListApi()
        } else {
            if (mCategoryType == review.category)
                hitCategoryListApi()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemRated(review: SaveSectionApiRefresh) {
        mPageNo = 1
        if (mCategoryType == 0) {
            hitAllListApi()
        } else {
            if (mCategoryType == review.category)
                hitCategoryListApi()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }
}
