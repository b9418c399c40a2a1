package com.drarorex.ui.newExplore.mapFragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.NewExploreRBListAdapter
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.trendingListResponse.DataItem
import com.drarorex.data.trendingListResponse.TrendingListResponse
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.newExplore.msbExplore.MSBExploreModel
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularEditText

/**
 * Shows a vertically scrolling, paged list of places for one category near a location, with an
 * in-screen search bar, and opens a detail screen when an item is tapped.
 */
class RBExploreListFragment : BaseFragment() {
    /**
     * Created in init and handed to the adapter as the same instance, so the observer's clear and
     * addAll calls show up in the list once notifyDataSetChanged runs.
     */
    private var mArrayListExploreList: MutableList<Any?>? = null
    private var mViewModel: MSBExploreModel? = null
    private var mExploreListAdapter: NewExploreRBListAdapter? = null
    /**
     * Page to request next; the value 1 makes the observer replace the list, and any higher value
     * makes it append and remove the loader row first.
     */
    private var mPageNoExploreList: Int = 1
    private var mCategory = 0
    /**
     * These coordinates stay in use only when no arguments bundle is set; with arguments, a
     * missing key makes getDouble return 0.0.
     */
    private var mLocalLat: Double = 30.7046486
    private var mLocalLng: Double = -80.7178725
    private var mCityName: String? = null

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_explore_map_vertical_list, container, false)
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are attached here with the fragment itself as lifecycle owner, before any view
        // exists, so they are ready when the delayed first request in onViewCreated returns.
        mViewModel = ViewModelProvider(this).get(MSBExploreModel::class.java)
        attachObserver()
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setAdapter()
        setListener()
        // The first page is requested 500 ms after the view is created, with no search text, on
        // the thread's Handler.
        Handler().postDelayed({ getPopularListApi() }, 500)
    }

    private fun init() {
        // Pull-to-refresh is turned off, but the layout still works as the loading spinner through
        // isRefreshing in the isLoading observer.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false
        arguments?.apply {
            // These keys must match the ones written in newInstance.
            mCategory = getInt("category")
            mLocalLat = getDouble("lat")
            mLocalLng = getDouble("long")
            mCityName = getString("city_current")

            requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading).text = getString(R.string.explore) + " " + mCityName
        }
        // Must run before setAdapter, which builds the adapter only when this list is non-null.
        mArrayListExploreList = ArrayList()
        mPageNoExploreList = 1
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view).hint = "Search in " + mCityName
    }

    private fun setListener() {
        requireView().findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener { getLifecycleActivity()?.onBackPressed() }
        requireView().findViewById<AppCompatImageView>(R.id.img_search).setOnClickListener {
            Utils.showKeyboard(requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view) as EditText)
            requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_search_bar)?.makeVisible()
        }

        requireView().findViewById<AppCompatTextView>(R.id.txt_clear_view).setOnClickListener {
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)?.text?.clear()
            requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_search_bar)?.makeGone()
            getLifecycleActivity()?.let { it1 -> Utils.hideKeyboard(it1) }
        }

        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view).addTextChangedListener(object : TextWatcher {
            override
            fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override
            fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override
            // Every edit, including the clear button emptying the field, resets paging to 1 and
            // sends a new request, so the response replaces the list; clearing sends an empty
            // string rather than null.
            fun afterTextChanged(s: Editable?) {
                val searchText = s.toString()
                mPageNoExploreList = 1
                getPopularListApi(searchText)
            }
        })
    }

    private fun setAdapter() {
        mArrayListExploreList?.let {
            // The adapter is given the shared list plus the tap and load-more callbacks; without
            // an attached activity it stays null and later adapter calls do nothing.
            mExploreListAdapter = getLifecycleActivity()?.let { activity -> NewExploreRBListAdapter(activity, it, onSuggestionClick, loadMorePopularList) }
            val linearLayoutManager = LinearLayoutManager(getLifecycleActivity(), LinearLayoutManager.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.recycler_map_vertical).layoutManager = linearLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_map_vertical).adapter = mExploreListAdapter
            // Hands the recycler and its layout manager to the adapter so it can track scrolling.
            mExploreListAdapter?.setScrollListener(requireView().findViewById<RecyclerView>(R.id.recycler_map_vertical), linearLayoutManager)
        }
    }

    private fun getPopularListApi(queryText: String? = null) {
        // Without a network nothing is sent and the list keeps its current content.
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.getTrendingList(CollectionRequest().apply {
                category = mCategory
                searchText = queryText
                page = mPageNoExploreList
                // Latitude goes first and longitude second.
                latLong = mutableListOf(mLocalLat, mLocalLng)
            })
        }
    }

    private fun attachObserver() {
        mViewModel?.responsePopularList?.observe(this, Observer { trendingListResponse: TrendingListResponse? ->
            if (trendingListResponse == null || trendingListResponse.data == null) {
                // A null response or null data leaves the list and any loader row untouched.
                return@Observer
            } else {
                // A page above 1 means loadMorePopularList added a loader row, which must go
                // before new items are appended.
                if (mPageNoExploreList > 1) {
                    mExploreListAdapter?.removeLoader()
                }
                val dataItems: List<DataItem?>? = trendingListResponse.data
                if (dataItems != null) {
                    if (mPageNoExploreList == 1) {
                        mArrayListExploreList?.clear()
                    }
                    mArrayListExploreList?.addAll(dataItems)
                    mExploreListAdapter?.notifyDataSetChanged()
                    // A page shorter than LOAD_MORE_LIMIT is passed as true; for example, with a
                    // limit of 10, a page of 4 items gives true and a page of 10 gives false.
                    mExploreListAdapter?.updateLoadMore(dataItems.size < Constants.LOAD_MORE_LIMIT)
                }
            }
        })

        mViewModel?.isLoading()?.observe(this, Observer { isLoading: Boolean? ->
            if (isLoading != null) {
                // The spinner follows the ViewModel's loading flag, and null values are ignored.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = isLoading
            }
        })
    }

    /**
     * Loads the next page for whatever text is in the search field, so paging keeps to the current
     * query.
     */
    private val loadMorePopularList: () -> Unit = {
        if (Utils.isNetworkAvailable(mContent)) {
            mExploreListAdapter?.addLoadMore()
            // The page number is increased before the request because getPopularListApi reads it
            // when building the request; for example, page 2 leads to a request for page 2 and an
            // append.
            mPageNoExploreList++
            getPopularListApi(requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view).text?.toString())
        }
    }
    /**
     * Opens the detail screen only for an item with a non-empty id; the item's picture and name go
     * along, and missing values become empty strings.
     */
    private val onSuggestionClick: (DataItem?) -> Unit = { item: DataItem? ->
        val category9: Int = mCategory
        val link = item?.id ?: ""
        val subtitle = item?.pic ?: ""
        val title = item?.name ?: ""
        if (link.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("_id", link)
            bundle.putString("detail_image", subtitle)
            bundle.putInt("category", category9)
            bundle.putString("POST_NAME", title)
            // The arguments bundle is nested under the "data" extra, and fragment_type is set
            // beside it for NavigationActivity.
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 142)
            intent.putExtra("data", bundle)
            NavigationManager.showDetails(lifecycleActivity, intent)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(category: Int, lat: Double, lng: Double, locationName: String): RBExploreListFragment {
            val exploreExploreFragment = RBExploreListFragment()
            val args = Bundle()
            args.putInt("category", category)
            args.putDouble("lat", lat)
            args.putDouble("long", lng)
            args.putString("city_current", locationName)
            exploreExploreFragment.arguments = args
            return exploreExploreFragment
        }
    }
}
