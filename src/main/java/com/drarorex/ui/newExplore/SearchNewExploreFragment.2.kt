package com.drarorex.ui.newExplore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.adapter.SearchAdapter
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.search.RecommendationModel
import com.drarorex.ui.search.SearchModel
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.google.android.libraries.places.api.Places
import kotlinx.android.synthetic.main.fragment_category_search.*
import kotlinx.coroutines.launch

/**
 * The fragment is also a (View, MotionEvent) -> Boolean function, so it can be handed over
 * directly as a touch handler.
 */
class SearchNewExploreFragment : BaseFragment(), (View, MotionEvent) -> Boolean {

    internal lateinit var mViewModel: SearchModel
    private lateinit var mViewRecommendationModel: RecommendationModel
    internal var mAdapter: SearchAdapter? = null

    private var fromNavigationActivity: Boolean = false

    private var currentItem: Int? = null

    private var isFragmentLoaded = false

    private var mNoCategoryDataLoadMore = true

    internal var fromRate = false
    internal var mCategory: Int? = null
    private var mFromExploreTab = false
    private var mFromScreen: String? = null
    internal var mIsFromFDDeepDive = false
    internal var mIsFromFollowingFeed = false
    internal var mIsFromForYouFeed = false
    private var mSearchedItems = 0
    private var mColorPurpleBlue: Int? = null
    private var mColorExploreDefault: Int? = null
    private var mColorWhite: Int? = null
    internal var mSearchNextPage: String? = null
    internal var mIsSaveInstanceNull = false
    internal var mPage = 0
    internal var mTabSelectedFirstTime = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments exist only when the screen is opened through navigation. A missing int key
        // reads as 0 and a missing double as 0.0.
        arguments?.let {
            fromNavigationActivity = true
            currentItem = it.getInt("currentItem")
            mCategory = it.getInt("category")
            fromRate = it.containsKey("from_rate")
            mTabSelectedFirstTime = it.containsKey("from_rate_category")
            mFromExploreTab = it.containsKey("from_explore_tab")
            mFDCustomLat = it.getDouble("FD_LATITUDE")
            mFDCustomLng = it.getDouble("FD_LONGITUDE")
            mCityName = it.getString("FD_CITY_NAME")
            mIsFromFDDeepDive = it.getBoolean("FD_FROM_DEEP_DIVE")
            mIsFromFollowingFeed = it.getBoolean("FROM_FOLLOWING_FEED")
            mIsFromForYouFeed = it.getBoolean("FROM_FOR_YOU_FEED")
        }

        mViewModel = ViewModelProvider(this).get(SearchModel::class.java)
        mViewRecommendationModel =
            ViewModelProvider(this).get(RecommendationModel::class.java)
        attachObserver()
        if (savedInstanceState != null) mIsSaveInstanceNull = false

        // Places is initialized at most once per process, and only while an activity is attached.
        if (!Places.isInitialized()) {
            this@SearchNewExploreFragment.lifecycleActivity?.let {
                Places.initialize(
                    it,
                    "YOUR_PLACES_API_KEY"
                )
            }
        }
    }

    /**
     * These initializers run when the fragment is constructed, before onCreate, so placing them
     * below onCreate does not overwrite the values read from the arguments.
     */
    private var mFDCustomLat: Double = 0.0
    private var mFDCustomLng = 0.0
    private var mCityName: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_category_search, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setTabsWithDelay()
        mColorPurpleBlue = context?.let { ContextCompat.getColor(it, R.color.purple_blue) }
        mColorExploreDefault =
            context?.let { ContextCompat.getColor(it, R.color.explore_default_color) }
        mColorWhite = context?.let { ContextCompat.getColor(it, R.color.white) }
        // A null category falls back to 0.
        update(Utils.getCategory(mCategory ?: 0))
        setTrialData()
        mFromScreen = "list"
        setAdapter()
        setUpRecyclerView()
        init()
        initUI()
        setListener()
        if (mFromExploreTab || fromRate) {
            Utils.showKeyboard(view.findViewById(R.id.edt_search))
        }
        // isLoaded() turns true only after all view setup above has run.
        isFragmentLoaded = true
    }

    private fun setTabsWithDelay() {
        uiScope.launch {
        }
    }

    internal fun isLoaded(): Boolean = isFragmentLoaded

    internal fun mangeBottomInfoBarForSearchResult(status: Boolean) {
        if (status) {
            text_cant_find_suggestion?.makeVisible()
        } else {
            text_cant_find_suggestion?.makeGone()
        }
    }

    private fun setSearchedData(data: List<Any>?) {
        mangeBottomInfoBarForSearchResult(false)
        mAdapter?.removeLoader()
        // An empty query outside the explore tab resets the screen through the clear button and
        // ignores the results.
        if (edt_search!=null&& edt_search.getText().toString().isEmpty() && !mFromExploreTab) {
            handleRecyclerViewVisibililty(1)
            img_cross_search?.performClick()
            return
        }
        if (data?.isNotEmpty() == true) {
            // A page shorter than LOAD_MORE_LIMIT means no further pages. With a limit of 20, a
            // page of 12 sets this to true.
            mNoCategoryDataLoadMore=data.size<Constants.LOAD_MORE_LIMIT
            mSearchedItems = data.size
            ioScope.launch {
                sendReccomendationAnalytics()
            }
            // Page 1 replaces the list and later pages append to it.
            if (mPage == 1) {
                mAdapter?.populateNewList(data)
            } else {
                mAdapter?.addMoreData(data)
            }

            // The results list is shown only while the query has text.
            if (edt_search?.text?.toString()?.isNotEmpty() == true) {
                txt_search_bottom.makeVisible()
                list_results.makeVisible()
                list_friends.makeGone()
            }

            layout_no_search_result.makeGone()
            layout_no_search_result_people.makeGone()
        } else {
            // Null or empty results clear the list and mark the next request as a fresh search.
            mSearchNextPage = "newsearch"
            mAdapter?.clearList()
            txt_search_bottom.makeGone()
            list_results.makeGone()
            layout_no_search_result.makeVisible()
            list_friends.makeGone()
            layout_no_search_result_people.makeGone()
        }
        // A visibility of 0 is View.VISIBLE. The list gets 60 top padding only while the bottom
        // text shows.
        if (txt_search_bottom?.visibility == 0) {
            setPadding(0, 60, 0, list_results)
        }
    }

}
