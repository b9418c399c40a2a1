/*
 * Drives a per-category search screen with three list modes. The search box is empty: a grid of
 * pre-suggestions appears. Text has been typed: a list of recommendation and search results
 * appears. The people category: a list of people search results or friend suggestions appears.
 * SearchModel and RecommendationModel are observed from onCreate, and each response decides which
 * of list_suggestion, list_results and list_friends is visible. Scroll listeners, observers and
 * tab changes share the paging counters mPage and mPageNo, the location flags and the lists that
 * back the adapters. Location comes from Places autocomplete, LocationDialog or a LocationFound
 * EventBus event, which is received only between onStart and onStop, and each path reloads the
 * visible list. The observers receive values only once the fragment is started, which is after
 * onViewCreated has built the lists and adapters they touch.
 */
package com.drarorex.ui.newExplore

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.FriendsSearchAdapter
import com.drarorex.adapter.PreSuggestionAdapter
import com.drarorex.adapter.PreSuggestionRBPAdapter
import com.drarorex.adapter.SearchAdapter
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.search.ListDatum
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.data.selectedLocation.SelectedLocation
import com.drarorex.data.suggestions.SuggestionsItem
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.search.RecommendationModel
import com.drarorex.ui.search.SearchModel
import com.drarorex.utils.Category
import com.drarorex.utils.SharedPrefUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.gone
import com.drarorex.utils.invisible
import com.drarorex.utils.visible
import java.io.Serializable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.utils.Constants
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.google.android.libraries.places.api.Places
import kotlinx.android.synthetic.main.fragment_category_search.*
import kotlinx.coroutines.launch
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.security.ApiFailureTypes
import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.drarorex.data.Loader
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.Preferences
import androidx.recyclerview.widget.GridLayoutManager
import com.drarorex.ui.DarkTheme
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.tabs.TabLayout
import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.drarorex.activities.DashboardActivity
import com.drarorex.data.SearchedLocation
import com.drarorex.data.search.preSuggestionRequest.PreSuggestionRequest
import com.drarorex.dialog.locationDialog.LocationDialog
import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.drarorex.utils.security.EncryptedPreferences
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.drarorex.utils.isKeyboardOpen
import kotlin.jvm.functions.Function2
import android.graphics.Typeface
import android.location.Address
import android.location.Geocoder
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import com.drarorex.data.LocationFound
import com.drarorex.data.saveAdvanceSearch.SaveAdvanceSearchRequest
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.ui.search.ServerSearchFragment
import com.drarorex.utils.CustomTypefaceSpan
import java.io.IOException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.content.res.Configuration
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.utils.ReveiwBookmarActionType
import io.branch.referral.util.BranchEvent


/**
 * Also a (View?, MotionEvent?) -> Boolean function, so the fragment itself can be handed out as a
 * touch handler; see invoke. Item taps, follows and people paging reach it through the lambdas
 * built in the init block.
 */
@Suppress("NAME_SHADOWING")
open class SearchNewExploreFragment : BaseFragment(),
    Function2<View?, MotionEvent?, Boolean> {
    /**
     * Set when the arguments contain the key "from_rate", whatever its value. Rating mode drops
     * the people tab and sends rating-dialog results to the suggestion adapters.
     */
    var fromRate: Boolean = false
    /**
     * Becomes true when a non-explore pre-suggestion response carries an empty page.
     */
    var isLastPage: Boolean = false

    /**
     * Integer category code read from the arguments. Utils.getCategory converts it back to a
     * Category for hints, tabs, request types and navigation extras.
     */
    @JvmField
    var mCategory: Int? = null
    /* Recycler View Pagination*/
    var mPageNo: Int = 1
    /**
     * Recomputed on each successful people search page: true when that page held fewer than
     * Constants.LOAD_MORE_LIMIT entries.
     */
    private var mNoMoreLoad: Boolean = true
    /**
     * Guards the list_results scroll pagination, which fires only while this is false. It starts
     * true. setSearchedData reopens it when a page holds at least Constants.LOAD_MORE_LIMIT items,
     * and the scroll listener closes it again as soon as it issues a request, so one page arrival
     * allows one further request.
     */
    private var mNoCategoryDataLoadMore: Boolean = true

    /**
     * People list shared by reference with FriendsSearchAdapter, which setUpRecyclerView creates.
     * It holds DataUserProfile, SuggestionsItem and Loader entries. The observers change it in
     * place and then notify sAdapter.
     */
    @JvmField
    var mSearchList: MutableList<Any?>? = null
    /**
     * Rebuilt on each responseSearch delivery: the ListDatum entries first, then the
     * SearchRecommendation entries, passed to setSearchedData as one list.
     */
    private var searchListDataAndDataList: MutableList<Any>? = null
    /**
     * Adapter position of the last recommendation opened. updateDataActionFromDetailScreen applies
     * one detail-screen change to it and then clears it.
     */
    private var mPos: Int? = null
    private var mFromScreen: String? = null
    private var mUserRating: UpdateReview? = null
    /**
     * Last place picked through Places or LocationDialog. changeTabValue restores its name and
     * coordinates while mCustomLocation is set.
     */
    private var mCurrentSelectedPlace: SelectedLocation? = null
    /**
     * Typed text used for people search in changeTabValue and reported as the search term in
     * recommendation analytics.
     */
    var mSearchedCharacters: String? = null
    /**
     * The search mode starts as "newsearch"; onSearch reports it as "nextpage" with each search.
     */
    var mSearchNextPage: String? = "newsearch"
    /**
     * Coordinates from a Places pick. initUI also overwrites them with mFDCustomLat and
     * mFDCustomLng.
     */
    private var mCustomLat: Double = 0.0
    private var mCustomLng: Double = 0.0

    /**
     * Coordinates read from the FD_LATITUDE and FD_LONGITUDE arguments, or 0.0 when those keys are
     * absent. LocationDialog picks and LocationFound events update them, and they take precedence
     * in getLatLngForSearch while mIsFromFDDeepDive is set.
     */
    private var mFDCustomLat: Double = 0.0
    private var mFDCustomLng: Double = 0.0
    /**
     * When true, pre-suggestion responses go to the results list through setSearchedData instead
     * of the grid, and an empty search box does not reset the results.
     */
    private var mFromExploreTab: Boolean = false
    private var mSearchedMediaType: String? = null
    private var fromNavigationActivity: Boolean = false
    /**
     * One list instance shared by both suggestion adapters. Replacing it would detach them, so it
     * is only cleared and refilled, and then both adapters are notified.
     */
    private var mPreSuggestionList: ArrayList<Any?> = ArrayList<Any?>()
    private var mLocBool: Boolean = false
    /**
     * Created in onCreate before attachObserver reads it, so later accesses never see it
     * uninitialised.
     */
    private lateinit var mViewRecommendationModel: RecommendationModel
    private var mReferenceId: String? = null
    private var mCityName: String? = null
    /**
     * Set by a LocationFound event or a restored custom place. It selects the mLat and mLong
     * coordinates in getLatLngForSearch when neither the deep-dive nor the custom-location flag
     * wins.
     */
    private var mCurrentLocation: Boolean = false
    /**
     * Becomes true at the end of onViewCreated, after the adapters and listeners exist. isLoaded
     * reports it.
     */
    private var isFragmentLoaded = false

    internal lateinit var mViewModel: SearchModel
    /**
     * The keyboard search action runs a search only while this is true. onCreate sets it to false
     * when there is saved state.
     */
    internal var mIsSaveInstanceNull = false
    /**
     * Position of the person last followed from the people list.
     */
    var mFollowPosition: Int = 0
    /**
     * True when the user asked LocationDialog for the current location. The next LocationFound
     * event copies it into mIsFromFDDeepDive.
     */
    private var isFromFindCurrentLocation: Boolean = false
    @JvmField
    var sAdapter: FriendsSearchAdapter? = null

    var mSuggestionAdapter: PreSuggestionAdapter? = null
    var mSuggestionRBPAdapter: PreSuggestionRBPAdapter? = null
    /**
     * Results adapter for list_results. setAdapter creates it once.
     */
    internal var mAdapter: SearchAdapter? = null
    private var mLayoutPresSuggestionManager: LinearLayoutManager? = null
    var mIsFromFollowingFeed: Boolean = false
    var mIsFromForYouFeed: Boolean = false
    var mIsFromFDDeepDive: Boolean = false
    /**
     * Page counter for pre-suggestions and recommendations. clearListAndEdtTxt resets it to 1, and
     * each list_results pagination step raises it by one.
     */
    var mPage: Int = 1

    // For Pagination(Load More)
    private var mPastVisibleItems: Int = 0
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0

    private var currentItem: Int? = null
    private var mLayoutPeopleManager: LinearLayoutManager? = null
    /**
     * changeTabValue resets this to false at its end.
     */
    private var mFirstTime = false
    private var mColorPurpleBlue: Int? = null
    private var mColorWhite: Int? = null
    private var mColorExploreDefault: Int? = null

    /**
     * Size of the last non-empty result page, sent as the searchreco_results analytics value.
     */
    private var mSearchedItems = 0
    /**
     * Makes sure the keyboard is hidden once per drag gesture instead of on each drag state
     * report.
     */
    private var isKeyboardDismissedByScroll = false
    /**
     * True when the arguments contain "from_rate_category".
     */
    internal var mTabSelectedFirstTime = false
    var mSearchBoxListenerAdded = true
    /**
     * onConfigurationChanged sets this to true.
     */
    internal var isFirstTime = false

    /**
     * Handles taps in the results list, for both recommendations and list entries.
     */
    private val onItemSelected: (Any?, Int) -> Unit
    /**
     * Handles taps in the pre-suggestion grid.
     */
    private val onSuggestionItemSelected: (SearchRecommendation?) -> Unit

  /* Result Vars*/
    private lateinit var loadMorePeopleSuggestion: () -> Unit
    private lateinit var onItemPeopleSelected: (Int) -> Unit
    private lateinit var onFollowThePerson: (Int) -> Unit
    /**
     * Search action given to SearchAdapter and called from the bottom search bar and the keyboard
     * search key.
     */
    private val onSearch: () -> Unit = OnSearchAction(this)

    init {
        // For a SearchRecommendation, the detail screen gets the item id and the first category
        // image. Its category is mCategory, except on the restaurant category, where the item's
        // own type is sent. The fragment_type still follows mCategory: on the restaurant category
        // with a bar item, category is the item's bar code and fragment_type is 102. Categories
        // outside the two groups add no fragment_type.
        this.onItemSelected = { item, id ->
            if (item is SearchRecommendation) {
                mPos = id

                val bundle = Bundle().apply {
                    putString("searched_item_id", item.id)
                    putString("referenceId", item.id ?: "")
                    if (!(mCategory == Utils.getCategoryInteger(Category.RESTAURANT))){
                        putInt("category", mCategory ?: 0)
                    }else{
                        putInt("category", item.type ?: 0)
                    }
                    putString("accesspoint", "search")
                    if (item.imageCategoryList.isNullOrEmpty()) {
                        putString("detail_image", "")
                    } else {
                        putString("detail_image", item.imageCategoryList?.first())
                    }
                }
                // Logs the fragment's current category code.
                Log.e("SELECTED_CATEGORY", mCategory.toString())

                this.let {
                    val intent = Intent(getLifecycleActivity(), NavigationActivity::class.java)
                    intent.putExtra("data", bundle)
                    val categoryData = Utils.getCategory(mCategory ?: 0)
                    when (categoryData) {
                        Category.MOVIE, Category.SERIES, Category.BOOK, Category.PODCAST -> intent.putExtra(
                            "fragment_type",
                            101
                        )

                        Category.RESTAURANT, Category.BAR -> intent.putExtra(
                            "fragment_type",
                            102
                        )
                        else -> {}
                    }

                    NavigationManager.showDetails(getLifecycleActivity(), intent)
                }
            } else if (item is ListDatum) {
                // List entries without an id are ignored. Otherwise they open fragment_type 142
                // with the entry's name and picture.
                if (!item.id.isNullOrEmpty()) {
                    val bundle = Bundle().apply {
                        putString("_id", item.id)
                        putString("detail_image", item.pic)
                        putInt("category", mCategory ?: 0)
                        putString("POST_NAME", item.name)
                    }
                    this.let {
                        val intent = Intent(getLifecycleActivity(), NavigationActivity::class.java)
                        intent.putExtra("fragment_type", 142)
                        intent.putExtra("data", bundle)
                        NavigationManager.showDetails(getLifecycleActivity(), intent)
                    }
                }

            }
        }

        // Unlike onItemSelected, both the category extra and the fragment_type come from the
        // tapped item's type, so a mixed grid opens each item with its own kind. A null item gives
        // type 0 and an empty image.
        this.onSuggestionItemSelected = {
            val bundle = Bundle().apply {
                putString("searched_item_id", it?.id)
                putString("referenceId", it?.id ?: "")
                putInt("category", it?.type ?: 0)
                putString("accesspoint", "search")
                if (it?.imageCategoryList.isNullOrEmpty()) {
                    putString("detail_image", "")
                } else {
                    putString("detail_image", it?.imageCategoryList?.first())
                }
            }
            this.let { _ ->
                val intent = Intent(getLifecycleActivity(), NavigationActivity::class.java)
                intent.putExtra("data", bundle)
                val categoryData = Utils.getCategory(it?.type ?: 0)
                when (categoryData) {
                    Category.MOVIE, Category.SERIES, Category.BOOK, Category.PODCAST -> intent.putExtra(
                        "fragment_type",
                        101
                    )
                    Category.RESTAURANT, Category.BAR -> intent.putExtra(
                        "fragment_type",
                        102
                    )
                    else -> {}
                }

                NavigationManager.showDetails(getLifecycleActivity(), intent)
            }
        }

        // Called by FriendsSearchAdapter near the list end. While offline nothing happens, and
        // mPageNo is not advanced. When online, the page advances before the request so the
        // observer appends instead of replacing.
        this.loadMorePeopleSuggestion = {
            if (Utils.isNetworkAvailable(mContent)) {
                getLifecycleActivity()?.let { Utils.hideKeyboard(it) }
                mPageNo++
                sAdapter?.addLoadMore()
                mViewModel?.getOtherSuggestionFriends(mPageNo, false)
            }
        }

        // The Int is an index into mSearchList. Search results open the profile detail directly as
        // fragment_type 103. Friend suggestions are first turned into a minimal DataUserProfile
        // holding only the name, picture and id.
        this.onItemPeopleSelected = {
            val item = mSearchList?.get(it)
            if (item is DataUserProfile) {
                val intent = Intent(getLifecycleActivity(), NavigationActivity::class.java)
                intent.putExtra("fragment_type", 103)
                intent.putExtra("_id", item.id)
                intent.putExtra("data", item as Serializable)
                NavigationManager.showDetails(getLifecycleActivity(), intent)
            } else if (item is SuggestionsItem) {
                val userProfileData = getUserProfileInfo(
                    item.userId?.firstName ?: "",
                    item.userId?.lastName ?: "",
                    item.userId?.profilePic ?: "",
                    item.userId?.id ?: ""
                )
                NavigationManager.navigateToUserProfile(
                    getLifecycleActivity(),
                    userProfileData.id,
                    userProfileData
                )
            }
        }

        // Sends a follow request for the person at the given position and stores their name and
        // picture in followAheadAmbassdorProfileData. The profile branch stores an empty
        // followPicId. The suggestion branch stores the user id there, and it leaves the feed
        // flags untouched.
        this.onFollowThePerson = { position ->

            if (mSearchList?.get(position) is DataUserProfile) {
                val obj = mSearchList?.get(position) as DataUserProfile

                mIsFromFollowingFeed = false
                mIsFromForYouFeed = false
                mFollowPosition = position
                val userId = obj.id
                val firstName = obj.firstName
                val lastName = obj.lastName
                val profilePic = obj.profilePic
                // No request is sent unless a current user id is stored.
                SharedPrefUtils.getUserId()?.let { userId.let { it1 ->
                    mViewModel?.apiPutFollowPerson(
                        it, userId = it1
                    )
                } }

                // The full name joins first and last name with a space, and a missing part becomes
                // empty; a null first name and "Lee" as last name give " Lee".
                mViewModel?.followAheadAmbassdorProfileData?.set(
                    "followFullName",
                    "${firstName ?: ""} ${lastName ?: ""}"
                )
                mViewModel?.followAheadAmbassdorProfileData?.set("followProfilePic", profilePic)
                mViewModel?.followAheadAmbassdorProfileData?.set("followPicId", "")
                mViewModel?.followAheadAmbassdorProfileData?.set("followId", userId)
                mViewModel?.followAheadAmbassdorProfileData?.set(
                    "followProfilePic",
                    obj.profilePic
                )

            } else if (mSearchList?.get(position) is SuggestionsItem) {
                val obj = mSearchList?.get(position) as SuggestionsItem

                mFollowPosition = position
                val userId = obj.userId
                val firstName = obj.userId?.firstName
                val lastName = obj.userId?.lastName
                val profilePic = obj.userId?.profilePic
                // Besides the current user id, the suggestion must carry a nested user id before
                // the follow is sent.
                SharedPrefUtils.getUserId()?.let { userId?.id?.let { it1 ->
                    mViewModel?.apiPutFollowPerson(
                        it, userId = it1
                    )
                } }

                mViewModel?.followAheadAmbassdorProfileData?.set(
                    "followFullName",
                    "${firstName ?: ""} ${lastName ?: ""}"
                )
                mViewModel?.followAheadAmbassdorProfileData?.set("followProfilePic", profilePic)
                mViewModel?.followAheadAmbassdorProfileData?.set(
                    "followPicId",
                    obj.userId?.id
                )
                mViewModel?.followAheadAmbassdorProfileData?.set(
                    "followProfilePic",
                    obj.userId?.profilePic
                )
            }

        }

    }


    /**
     * Reads the launch options. A missing Int key gives 0, a Double key gives 0.0 and a Boolean
     * key gives false, so an argument bundle without "category" yields category 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any arguments bundle, even one without these keys, marks the fragment as opened from
        // navigation.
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

        // Both ViewModels are scoped to this fragment, and their observers are attached here,
        // before any view exists.
        mViewModel = ViewModelProvider(this).get(SearchModel::class.java)
        mViewRecommendationModel =
            ViewModelProvider(this).get(RecommendationModel::class.java)
        attachObserver()
        if (savedInstanceState != null) mIsSaveInstanceNull = false

        // Places may be initialised only once per process, so the check avoids a second
        // initialisation when the fragment is recreated.
        if (!Places.isInitialized()) {
            this@SearchNewExploreFragment.lifecycleActivity?.let {
                Places.initialize(
                    it,
                    "YOUR_PLACES_API_KEY"
                )
            }
        }
    }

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
        // Order matters here. update and setTrialData set header views. update already calls
        // setAdapter, so the later setAdapter call finds the adapter and does nothing.
        // setUpRecyclerView must create mSearchList before setListener and the people observers
        // use it.
        super.onViewCreated(view, savedInstanceState)
        setTabsWithDelay()
        mColorPurpleBlue = context?.let { ContextCompat.getColor(it, R.color.purple_blue) }
        mColorExploreDefault =
            context?.let { ContextCompat.getColor(it, R.color.explore_default_color) }
        mColorWhite = context?.let { ContextCompat.getColor(it, R.color.white) }
        update(Utils.getCategory(mCategory ?: 0))
        setTrialData()
        mFromScreen = "list"
        setAdapter()
        setUpRecyclerView()
        init()
        initUI()
        setListener()
        // The keyboard is raised at once only when the screen was opened from the explore tab or
        // for rating.
        if (mFromExploreTab || fromRate) {
            Utils.showKeyboard(view.findViewById(R.id.edt_search))
        }
        isFragmentLoaded = true
    }

    /**
     * Tab building, in loadTabsWithDelay, runs in a coroutine on uiScope instead of inline during
     * view creation.
     */
    private fun setTabsWithDelay() {
        uiScope.launch {
            loadTabsWithDelay(this@SearchNewExploreFragment)
        }
    }

    internal fun isLoaded(): Boolean = isFragmentLoaded

    /**
     * Shows or hides the "can't find your item" bar under the results.
     */
    internal fun mangeBottomInfoBarForSearchResult(status: Boolean) {
        if (status) {
            text_cant_find_suggestion?.makeVisible()
        } else {
            text_cant_find_suggestion?.makeGone()
        }
    }

    /**
     * Shows one page of results in list_results. When the box is empty outside the explore tab,
     * the data is dropped, the grid is shown and the cross button is clicked to reset. A non-empty
     * page replaces the list on page 1 and is appended on later pages. An empty result clears the
     * list and shows the no-result layout.
     */
    private fun setSearchedData(data: List<Any>?) {
        mangeBottomInfoBarForSearchResult(false)
        mAdapter?.removeLoader()
        if (edt_search!=null&& edt_search.getText().toString().isEmpty() && !mFromExploreTab) {
            handleRecyclerViewVisibililty(1)
            img_cross_search?.performClick()
            return
        }
        if (data?.isNotEmpty() == true) {
            // Pagination stays open only for a full page; for example, with a limit of 10, a
            // 10-item page allows one more request and a 7-item page stops it.
            mNoCategoryDataLoadMore=data.size<Constants.LOAD_MORE_LIMIT
            mSearchedItems = data.size
            // Analytics run on ioScope so they do not delay showing the list.
            ioScope.launch {
                sendReccomendationAnalytics()
            }
            if (mPage == 1) {
                mAdapter?.populateNewList(data)
            } else {
                mAdapter?.addMoreData(data)
            }

            if (edt_search?.text?.toString()?.isNotEmpty() == true) {
                txt_search_bottom.makeVisible()
                list_results.makeVisible()
                list_friends.makeGone()
            }

            layout_no_search_result.makeGone()
            layout_no_search_result_people.makeGone()
        } else {
            // Resets the reported search mode when nothing was found.
            mSearchNextPage = "newsearch"
            mAdapter?.clearList()
            txt_search_bottom.makeGone()
            list_results.makeGone()
            layout_no_search_result.makeVisible()
            list_friends.makeGone()
            layout_no_search_result_people.makeGone()
        }
        // A visibility of 0 is View.VISIBLE. While the bottom search bar shows, list_results is
        // passed to setPadding with 60 as its second value.
        if (txt_search_bottom?.visibility == 0) {
            setPadding(0, 60, 0, list_results)
        }
    }


    /**
     * Wires every LiveData stream of both ViewModels to view updates. Each observer is registered
     * with the fragment as owner, so it stays attached until the fragment is destroyed, not just
     * until the view is.
     */
    fun attachObserver() {
        // Follow Listener
        mViewModel?.responseFollow?.observe(this, { })

        // Search people Listener
        mViewModel?.mSearchResponse?.observe(this, { response ->
            if (null != response) {

                removeBottomLoader()
                val status = response.getStatus()
                if (status != null && status == 1) {
                    val listData: List<DataUserProfile>? = response.getData()
                    if (listData != null) {
                        if (mPageNo == 1) {
                            mSearchList?.clear()
                        }
                        mSearchList?.addAll(listData)
                        // A short page means no more people pages; for example, 4 results with a
                        // limit of 10 set it to true.
                        mNoMoreLoad = listData.size < Constants.LOAD_MORE_LIMIT
                        sAdapter?.notifyDataSetChanged()

                        if (mSearchList != null) {
                            if (mSearchList!!.isNotEmpty()) {
                                val searchList =
                                    requireView().findViewById<TextView>(R.id.txt_search_bottom)
                                searchList.makeVisible()
                                val friendList =
                                    requireView().findViewById<RecyclerView>(R.id.list_friends)
                                friendList.makeVisible()
                                val peopleData =
                                    requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result_people)
                                peopleData.makeGone()
                                val mPreSuggestionList =
                                    requireView().findViewById<RecyclerView>(R.id.list_results)
                                mPreSuggestionList.makeGone()
                                val layoutNoSearchResult =
                                    requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result)
                                layoutNoSearchResult.makeGone()
                            } else {
                                val searchList =
                                    requireView().findViewById<TextView>(R.id.txt_search_bottom)
                                searchList.makeGone()
                                val friendList =
                                    requireView().findViewById<RecyclerView>(R.id.list_friends)
                                friendList.makeGone()
                                val peopleData =
                                    requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result_people)
                                peopleData.makeVisible()
                                val mPreSuggestionList =
                                    requireView().findViewById<RecyclerView>(R.id.list_results)
                                mPreSuggestionList.makeGone()
                                val layoutNoSearchResult =
                                    requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result)
                                layoutNoSearchResult.makeGone()
                            }
                        }
                    }
                }
            }
        })
        // Add Bookmark Listener
        mViewModel?.responseAddBookMark?.observe(this, { status ->
            if (status != null && status.status == 1) {
                addBokkmarkAnalytics()
                EventBus.getDefault().post(BookmarkRequest())
                EventBus.getDefault().post(SaveSectionApiRefresh(mCategory, true, mReferenceId))
            }
        })
        // Remove Bookmark Listener
        mViewModel?.responseRemoveBookMark?.observe(this, { status ->
            if (status != null && status.status == 1) {
                EventBus.getDefault().post(BookmarkRequest())
                EventBus.getDefault().post(SaveSectionApiRefresh(mCategory, true, mReferenceId))
            }
        })

        // Search User Profile and Website Listener
        mViewModel?.responseSearch?.observe(this, { data ->
            Log.e(TAG, "RESPONSE SUCCESS")

            searchListDataAndDataList = ArrayList()
            if (null != data) {
                val status = data.status
                if (status != null && status == 1) {
                    val listData = data.listData
                    listData?.let { searchListDataAndDataList?.addAll(it) }
                    val searchData: List<SearchRecommendation>? = data.data
                    searchData?.let { searchListDataAndDataList?.addAll(it) }
                    setSearchedData(searchListDataAndDataList)
                }
            }
        })
        // Recommendation Listener
        mViewRecommendationModel?.response?.observe(this, { data ->
            if (null != data) {
                val status = data.status
                if (status != null && status == 1) {
                    setSearchedData(data.data?.result)
                    val searchList = requireView().findViewById<TextView>(R.id.txt_search_bottom)
                    searchList.makeGone()
                    mangeBottomInfoBarForSearchResult(true)
                }
            }

        })
        // Suggestion Listener
        mViewModel?.preSuggestionResponse?.observe(this, { data ->
            if (null != data) {
                if (mFromExploreTab) {
                    handleRecyclerViewVisibililty(2)
                    setSearchedData(data.data)
                } else {
                    mSuggestionAdapter?.removeLoadMore()
                    mSuggestionRBPAdapter?.removeLoadMore()
                    // An empty page marks the end of the suggestions even when earlier pages
                    // filled the list.
                    isLastPage = (data.data?.isEmpty() == true)
                    if (data.data != null && data.data.isNotEmpty()) {
                        if (mPage == 1) {
                            mPreSuggestionList.clear()
                        }
                        mPreSuggestionList.addAll(data.data)
                    }
                    mSuggestionAdapter?.notifyDataSetChanged()
                    mSuggestionRBPAdapter?.notifyDataSetChanged()
                    if (mPreSuggestionList.size == 0) {
                        val refreshLayout =
                            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                        refreshLayout?.makeGoneIfVisible()
                        val refreshLayout1 =
                            requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result)
                        refreshLayout1?.makeVisibleIfNot()
                        val refreshLayout2 =
                            requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result_people)
                        refreshLayout2?.makeGoneIfVisible()
                    } else {
                        val refreshLayout =
                            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                        refreshLayout?.makeVisibleIfNot()
                        handleRecyclerViewVisibililty(1)
                        val refreshLayout1 =
                            requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result)
                        refreshLayout1?.makeGoneIfVisible()
                        val refreshLayout2 =
                            requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result_people)
                        refreshLayout2?.makeGoneIfVisible()
                    }
                }
            }
        })
        // For Friend Suggestion Listener
        mViewModel?.responseOtherfriendsSuggestion?.observe(this, { data ->
            if (null != data) {
                data.suggestions?.let {
                    if (mPageNo == 1) {
                        mSearchList?.clear()
                    }
                    if (mPageNo > 1) {
                        sAdapter?.removeLoader()
                    }
                    mSearchList?.addAll(it)
                    sAdapter?.notifyDataSetChanged()
                    sAdapter?.updateLoadMore(it.size < Constants.LOAD_MORE_LIMIT)
                }
            }

        })

        // api err Listener
        mViewModel?.apiError?.observe(this, {
            if (null != it) {
                showSnackBar(it, activity)
            }
        })

        // ProgressBar Listener only for search
        mViewModel?.isLoading()?.observe(this, {
            if (it != null) {
                if (it) {
                    val imgCross =
                        requireView().findViewById<AppCompatImageView>(R.id.img_cross_search)
                    imgCross?.makeGoneIfVisible()
                    val refreshLayout = requireView().findViewById<ProgressBar>(R.id.progress_bar)
                    refreshLayout?.makeVisibleIfNot()
                } else {
                    val refreshLayout = requireView().findViewById<ProgressBar>(R.id.progress_bar)
                    refreshLayout?.makeGoneIfVisible()
                    val imgCross =
                        requireView().findViewById<AppCompatImageView>(R.id.img_cross_search)
                    imgCross?.makeVisibleIfNot()
                }
            }
        })

        // ProgressBar Listener
        mViewRecommendationModel?.isLoading()?.observe(this, {
            if (it != null) {
                showLoading(it)
            }
        })
        // SwipeRefresh Listener Search
        mViewModel?.isSearchLoading()?.observe(this, {
            if (it != null) {
                val swipeRefreshLayout =
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                swipeRefreshLayout.isRefreshing = it
            }
        })

        // SwipeRefresh Listener Search

        mViewRecommendationModel?.isSearchLoading()?.observe(this, {
            if (it != null) {
                val swipeRefreshLayout =
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                swipeRefreshLayout.isRefreshing = it
            }
        })
        // Suggestion data Listener
        mViewModel?.isSuggestionLoading?.observe(this, {
            if (it != null) {
                val swipeRefreshLayout =
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                swipeRefreshLayout.isRefreshing = it
            }
        })

        // For Save Advance Search Response Listener
        mViewRecommendationModel?.mSaveAdvanceSearchRequest?.observe(this, { data ->
            if (null != data) {
                val status = data.status
                if (status != null && status == 1) {
                    showAlert(getString(R.string.feedback_thanx))
                }
            }
        })

        // api err Listener
        mViewModel?.onFailure?.observe(this, {
            if (null != it) {
                showSnackBar(
                    ApiFailureTypes().getFailureMessage(it, activity),
                    activity
                )
            }

        })

        // api err Listener
        mViewRecommendationModel?.onFailure?.observe(this, {
            if (null != it) {
                showLoading(false)
                val mainView = requireView().findViewById<ConstraintLayout>(R.id.root_view)
                if (mainView != null) {
                    showSnackBar(
                        ApiFailureTypes().getFailureMessage(it, activity),
                        activity
                    )
                }
            }

        })
    }


    // Consumes every touch event it receives
    override fun invoke(p1: View?, p2: MotionEvent?): Boolean {
        // setText("") also notifies the text watcher added in setListener, so clearing here reacts
        // as if the user had erased the text.
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).setText("")
        getLifecycleActivity()?.let { Utils.hideKeyboard(it) }
        return true
    }

    companion object {
        const val ARG_FROM_TAB = "argFromTab"

        /**
         * Builds the fragment with the screen name and explore flag set on the instance, and the
         * explore flag also stored under ARG_FROM_TAB.
         */
        fun init(fromExplore: Boolean, screenName: String) =
            SearchNewExploreFragment().apply {
                this.mFromScreen = screenName
                this.mFromExploreTab = fromExplore

                arguments = Bundle().apply {
                    putBoolean(ARG_FROM_TAB, fromExplore)
                }
            }
    }

    /**
     * Next people search page for the typed text. Offline or with an empty box nothing happens. A
     * Loader placeholder is appended, and removeBottomLoader removes it when the next people
     * response arrives.
     */
    private fun loadMore() {
        if (Utils.isNetworkAvailable(mContent)
            && !requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.text.isNullOrEmpty()
        ) {
            ++mPageNo
            mViewModel?.getSearchList(
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.text?.toString(),
                mPageNo
            )

            mSearchList?.add(Loader())
            mSearchList?.let {
                val size = it.size + 1
                mAdapter?.notifyItemInserted(size)
            }
        }
    }


    /**
     * Creates the results adapter and its vertical layout manager once. The list_results scroll
     * listener reads mLayoutPresSuggestionManager with !!, so this must run before the user can
     * scroll that list.
     */
    fun setAdapter() {
        if (mAdapter == null) {
            mAdapter = SearchAdapter(onItemSelected, onSearch, this)
        mLayoutPresSuggestionManager =
            LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.list_results).layoutManager = mLayoutPresSuggestionManager
        requireView().findViewById<RecyclerView>(R.id.list_results).adapter = mAdapter

        }

    }

    /**
     * Logs a searchrecco analytics event with the result count, term and access point. As a side
     * effect it sets mSearchNextPage to the lowercase media type; for example,
     * update(Category.MOVIE) stores "MOVIE", which becomes "movie". A null category stores "null".
     */
    private suspend fun sendReccomendationAnalytics(){
        withContext(Dispatchers.IO) {
            val bundle = Bundle()
            val mediaTypeE = mSearchedMediaType
            if (mediaTypeE != null) {
                mSearchNextPage = mediaTypeE.toLowerCase()
                bundle.putString(
                    "mediatype",
                    Utils.getEventCategoryNameFromString(mediaTypeE)
                )
            }
            bundle.putInt("searchreco_results", mSearchedItems)
            bundle.putString("searchreco_term", mSearchedCharacters)
            if (mFromScreen != null) {
                val screenName = mFromScreen
                bundle.putString("accesspoint", screenName?.toLowerCase())
            }
            Utils.logFireBaseEvents("searchrecco", bundle)
        }
    }

    /**
     * Sets the search hint for the movie, series, book and podcast categories. Other categories
     * keep the hint already set, such as the restaurant hint from update.
     */
    private fun setTrialData() {
        if (mCategory != null && mCategory == Utils.getCategoryInteger(Category.MOVIE)) {
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.hint = getString(R.string.search_movie_heading)
        }
        else if (mCategory != null && mCategory == Utils.getCategoryInteger(Category.SERIES)) {
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.hint = getString(R.string.search_tv_show_heading)
        }
        else if (mCategory != null && mCategory == Utils.getCategoryInteger(Category.BOOK)) {
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.hint = getString(R.string.search_book_heading)
        }
        else if (mCategory != null && mCategory == Utils.getCategoryInteger(Category.PODCAST)) {
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.hint = getString(R.string.search_podcast_heading)
        }
        else if (mCategory == 7) {
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.hint = getString(R.string.search_people_heading)
        }

    }


    /**
     * Stores the category in Preferences as its text and as its code, records its name for
     * analytics and passes it to the results adapter. Only restaurants and bars show the location
     * controls; every branch hides btn_location.
     */
    fun update(category: Category?) {
        Preferences.prefs?.saveValue("saved_category", "$category")
        Preferences.prefs?.saveValue("category", Utils.getCategoryInteger(category))
        mSearchedMediaType = "${category?.name}"
        setAdapter()
        mAdapter?.setCategory(category)
        when (category) {

            Category.MOVIE -> {
                makeGone(requireView().findViewById<AppCompatImageView>(R.id.loc_search))
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search))
                makeGone(requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_loc))
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.btn_location))

                requireView().findViewById<SfuiRegularTextView>(R.id.txt_category).text = getString(R.string.search_for_movies)
                setIconsOnTextView(R.drawable.ic_movie_explore)

            }
            Category.SERIES ->{
                makeGone(requireView().findViewById<AppCompatImageView>(R.id.loc_search))
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search))
                makeGone(requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_loc))
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.btn_location))

                requireView().findViewById<SfuiRegularTextView>(R.id.txt_category).text = getString(R.string.series)
                setIconsOnTextView(R.drawable.ic_tv_explore)

            }
            Category.PODCAST ->{
                makeGone(requireView().findViewById<AppCompatImageView>(R.id.loc_search))
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search))
                makeGone(requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_loc))
                setIconsOnTextView(R.drawable.ic_podcast_explore)
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.btn_location))

                requireView().findViewById<SfuiRegularTextView>(R.id.txt_category).text = getString(R.string.podcast)

            }
            Category.BOOK ->{

                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.btn_location))


                requireView().findViewById<SfuiRegularTextView>(R.id.txt_category).text = getString(R.string.books)
                makeGone(requireView().findViewById<AppCompatImageView>(R.id.loc_search))
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search))
                makeGone(requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_loc))
                setIconsOnTextView(R.drawable.ic_book_explore)

            }

            Category.RESTAURANT -> {

                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.btn_location))
                // Restaurants get a name hint here, which setTrialData, run after update, does not
                // replace.
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).hint = context?.getString(R.string.type_name)

                requireView().findViewById<SfuiRegularTextView>(R.id.txt_category).text = getString(R.string.restaurants)
                makeVisible(requireView().findViewById<AppCompatImageView>(R.id.loc_search))
                makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search))
                makeVisible(requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_loc))
                setIconsOnTextView(R.drawable.ic_restaurant_explore)
            }
            Category.BAR -> {

                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.btn_location))

                makeVisible(requireView().findViewById<AppCompatImageView>(R.id.loc_search))
                makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search))
                makeVisible(requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_loc))
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_category).text = getString(R.string.bar_club)
                setIconsOnTextView(R.drawable.ic_bars_explore)

            }
            else -> {
                makeGone(requireView().findViewById<AppCompatImageView>(R.id.loc_search))
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search))
                makeGone(requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_loc))
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.btn_location))
            }
        }
        // On the explore tab the suggestion heading is emptied.
        if (mFromExploreTab) {
            requireView().findViewById<TextView>(R.id.txt_suggest).text = ""
            }
        }

    /**
     * Updates [txt_category] with image and arrow at end of text view
     */
    private fun setIconsOnTextView(iconId: Int) {
        requireView()
            .findViewById<SfuiRegularTextView>(R.id.txt_category)
            .setCompoundDrawablesWithIntrinsicBounds(iconId, 0, R.drawable.ic_arrow_down_search, 0)
    }

    /**
     * Shows the stored city name when there is one, and makes mFDCustomLat and mFDCustomLng the
     * custom coordinates. After a LocationDialog pick, both pairs therefore hold the same place.
     */
    fun initUI() {
        if (mCityName?.isNotEmpty() == true && mCityName != null)
            if (view?.findViewById<SfuiRegularTextView>(R.id.txt_loc_search) != null)
                view?.findViewById<SfuiRegularTextView>(R.id.txt_loc_search)!!.text = mCityName
        view?.findViewById<AppCompatImageView>(R.id.img_cross_search)?.makeVisibleIfNot()
        mCustomLat = mFDCustomLat
        mCustomLng = mFDCustomLng
    }

    // Adds the explore tabs in priority order and selects the tab of the requested category
    fun setPriorityFragments() {
        val layout = view?.findViewById<TabLayout>(R.id.tab_layout_explore)
        if (layout != null) {
            // Each priority entry adds at most one tab, and values matching no known category add
            // none.
            for (category in Utils.priorityList) {
                if (category == Utils.getCategoryInteger(Category.MOVIE)) {
                    layout.addTab(layout.newTab().setText(resources.getString(R.string.movies_tab)))
                }
                if (category == Utils.getCategoryInteger(Category.SERIES)) {
                    layout.addTab(layout.newTab().setText(resources.getString(R.string.tv_show_tab)))
                }
                if (category == Utils.getCategoryInteger(Category.BOOK)) {
                    layout.addTab(layout.newTab().setText(resources.getString(R.string.books_tab)))
                }
                if (category == Utils.getCategoryInteger(Category.PODCAST)) {
                    layout.addTab(layout.newTab().setText(resources.getString(R.string.podcast_tab)))
                }
                if (category == Utils.getCategoryInteger(Category.RESTAURANT)) {
                    layout.addTab(layout.newTab().setText(resources.getString(R.string.food_drink_tab)))
                }
            }

            // With no priority list the five content tabs are added in a fixed default order.
            if (Utils.priorityList.isEmpty()) {
                layout.addTab(layout.newTab().setText(resources.getString(R.string.movies_tab)))
                layout.addTab(layout.newTab().setText(resources.getString(R.string.tv_show_tab)))
                layout.addTab(layout.newTab().setText(resources.getString(R.string.food_drink_tab)))
                layout.addTab(layout.newTab().setText(resources.getString(R.string.books_tab)))
                layout.addTab(layout.newTab().setText(resources.getString(R.string.podcast_tab)))
            }
            if (!fromRate) {
                layout.addTab(layout.newTab().setText(resources.getString(R.string.people)))
            }

            // The tab to select comes from the "category" argument, not mCategory. Restaurants and
            // bars both map to the food and drink tab; for example, priority [restaurant, movie]
            // with a bar argument selects index 0.
            val category = getTabText(arguments?.getInt("category") ?: 0)
            currentItem = 0
            if (!fromRate) {

                val maxSize = layout.tabCount - 1
                // Inclusive bound so the trailing people tab is also checked
                for (i in 0..maxSize) {
                    if (layout.getTabAt(i)?.text != null) {
                        if (layout.getTabAt(i)?.text == category) {
                            currentItem = i
                            break
                        }
                    }
                }
            } else {

                val maxSize = layout.tabCount

                // Rating mode adds no people tab, so every tab added above is checked.
                for (i in 0 until maxSize) {
                    if (layout.getTabAt(i)?.text != null) {
                        if (layout.getTabAt(i)?.text == category) {
                            currentItem = i
                            break
                        }
                    }
                }
            }

            // Selection is posted to uiScope so the tab listener runs after the tabs exist.
            val tab = if (currentItem != null) layout.getTabAt(currentItem!!) else layout.getTabAt(0)

            uiScope.launch {
                tab?.select()
            }
            // The first tab added to an empty TabLayout is already selected, so selecting index 0
            // again would be reported as a reselection. changeTabValue is therefore called
            // directly to load that tab.
            if (currentItem == 0) {
                changeTabValue()
            }
        }
    }

    /**
     * For each known tab text, the tab colours follow the theme: white in dark mode or the explore
     * default colour in light mode for unselected tabs, and purple-blue for the selected one. Any
     * other text leaves the colours unchanged, and a colour not yet read becomes 0.
     */
    fun setTextConstValue(value: String) {

        if (value == resources.getText(R.string.people)) {

            if (context != null) {

                if (DarkTheme.isEnabled(context!!)) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorWhite ?: 0, mColorPurpleBlue ?: 0)
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorExploreDefault ?: 0, mColorPurpleBlue ?: 0)
                }
            }

        } else if (value == resources.getText(R.string.movies_tab)) {

            if (context != null) {

                if (DarkTheme.isEnabled(context!!)) {

                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorWhite ?: 0, mColorPurpleBlue ?: 0)
                } else {

                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorExploreDefault ?: 0, mColorPurpleBlue ?: 0)
                }
            }

        } else if (value == resources.getText(R.string.tv_show_tab)) {
            if (context != null) {

                if (DarkTheme.isEnabled(context!!)) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorWhite ?: 0, mColorPurpleBlue ?: 0)
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorExploreDefault ?: 0, mColorPurpleBlue ?: 0)
                }
            }

        } else if (value == resources.getText(R.string.books_tab)) {
            if (context != null) {

                if (DarkTheme.isEnabled(context!!)) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorWhite ?: 0, mColorPurpleBlue ?: 0)
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorExploreDefault ?: 0, mColorPurpleBlue ?: 0)
                }
            }

        } else if (value == resources.getText(R.string.podcast_tab)) {

            if (context != null) {

                if (DarkTheme.isEnabled(context!!)) {

                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorWhite ?: 0, mColorPurpleBlue ?: 0)
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorExploreDefault ?: 0, mColorPurpleBlue ?: 0)
                }
            }

        } else if (value == getString(R.string.food_drink_tab)) {

            if (context != null) {

                if (DarkTheme.isEnabled(context!!)) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorWhite ?: 0, mColorPurpleBlue ?: 0)
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorExploreDefault ?: 0, mColorPurpleBlue ?: 0)
                }
            }
        }
    }

    /**
     * Shows pre-suggestions in a three-column grid backed by the shared mPreSuggestionList. Each
     * call makes a new adapter and adds another scroll listener that only calls the parent's
     * onScrolled.
     */
    fun setSuggestionAdapter() {
        mSuggestionAdapter = PreSuggestionAdapter(
            onSuggestionItemSelected, mPreSuggestionList,
            Utils.getCategory(mCategory ?: 0), this, fromRate
        )

        val mLayoutManager = GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(R.id.list_suggestion).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.list_suggestion).adapter = mSuggestionAdapter
        requireView().findViewById<RecyclerView>(R.id.list_suggestion)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
    }

    /**
     * Same grid with PreSuggestionRBPAdapter. In rating mode, showRatingDialog sends podcast, bar
     * and restaurant results to this adapter.
     */
    fun setSuggestionRBPAdapter() {
        mSuggestionRBPAdapter = PreSuggestionRBPAdapter(
            onSuggestionItemSelected, mPreSuggestionList,
            Utils.getCategory(mCategory ?: 0), this, fromRate
        )

        val mLayoutManager = GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(R.id.list_suggestion).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.list_suggestion).adapter = mSuggestionRBPAdapter
        requireView().findViewById<RecyclerView>(R.id.list_suggestion)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
    }

    /**
     * Function to open google place picker
     */
    private fun getPlaceFromGoogle() {
        // Set the fields to specify which types of place data to
        // return after the user has made a selection.
        val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
        // Start the autocomplete intent.
        val intent = activity?.let {
            // Request code 1 is matched in onActivityResult.
            Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(it)
        }

        startActivityForResult(intent, 1)
    }
    /**
     * Opens LocationDialog. A place choice becomes the deep-dive location: it sets mFDCustomLat
     * and mFDCustomLng, copies them into the custom coordinates through initUI and reloads. A name
     * equal to "null" in any letter case is shown on the button but not kept as the city name.
     */
    private fun onLocationClick() {
        val fragmentTransaction: FragmentTransaction? = activity?.supportFragmentManager?.beginTransaction()
        val locationDialog = LocationDialog.newInstance(false)
        fragmentTransaction?.let { locationDialog.show(it, LocationDialog::class.java.name) }
        locationDialog.setCallBackListener(object : LocationDialog.OnActionListener {
            override fun onPlacesSelect(searchLocation: SearchedLocation?) {
                isFromFindCurrentLocation = false
                locationDialog.dismiss()
                view?.findViewById<SfuiRegularTextView>(R.id.btn_location)?.text = searchLocation?.locationName ?: ""

                if(searchLocation?.locationName?.equals("null",true) == false){
                    mCityName = searchLocation.locationName
                }
                mFDCustomLat = searchLocation?.lat ?: 0.0
                mFDCustomLng = searchLocation?.long ?: 0.0

                initUI()
                mCurrentSelectedPlace = SelectedLocation(searchLocation?.locationName ?: "", mCustomLat, mCustomLng)
                clearListAndEdtTxt()
                enableDisable(true)
            }

            // The coordinates arrive later as a LocationFound event, and this flag makes
            // onLocationUpdate keep the deep-dive mode.
            override fun onCurrentLocationClick() {
                isFromFindCurrentLocation = true
                if (activity is DashboardActivity) {
                    (activity as DashboardActivity).showLocationEnableFragment()
                } else if (activity is NavigationActivity) {
                    (activity as NavigationActivity).showLocationEnableFragment()
                }
            }

            override fun onEverywhereClick() {}
        })

    }

    /**
     * Logs a set_location analytics event whose access point is "search" followed by the
     * category's event name.
     */
    private fun logEvent() {
        lifecycleScope.launch {
            val bundle = Bundle()
            bundle.putString("accesspoint", "search" + Utils.getEventCategoryName(mCategory ?: 0))
            Utils.logFireBaseEvents("set_location", bundle)
        }
    }

    /**
     * A successful Places pick switches to the custom location. The deep-dive and current-location
     * flags are cleared so getLatLngForSearch and performSearch use the new coordinates, and the
     * list is reloaded. The search box is re-enabled even when no place could be read.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                logEvent()
                mCustomLocation = true
                mCurrentLocation = false
                mIsFromFDDeepDive = false
                val place: Place? = data?.let { Autocomplete.getPlaceFromIntent(it) }
                if (place != null) {
                    view?.findViewById<SfuiRegularTextView>(R.id.btn_location)?.text = place.name
                    if (place.name?.equals("null",true) == false) {
                        view?.findViewById<SfuiRegularTextView>(R.id.txt_loc_search)?.text = place.name
                    }
                    place.latLng?.let {
                        mCustomLat = it.latitude
                        mCustomLng = it.longitude
                    }
                    mCurrentSelectedPlace = SelectedLocation(place.name, mCustomLat, mCustomLng)
                    clearListAndEdtTxt()
                }
                enableDisable(true)

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                val status: Status? = data?.let { Autocomplete.getStatusFromIntent(data) }
                Log.e("Place", status?.statusMessage ?: "LOCATION_ERROR")
            }
        } else if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Other successful results are passed on through EventBus: code 298 posts an empty
                // string and code 299 posts the returned Intent.
                298 -> {
                    EventBus.getDefault().post("")
                }
                299 -> EventBus.getDefault().post(data)
            }
        }
    }

    /**
     * After a location change, clears the results adapter and reloads. An empty box reloads
     * pre-suggestions from page 1 with the loader shown; typed text requests recommendations. The
     * typed text itself is kept.
     */
    private fun clearListAndEdtTxt() {
        mAdapter?.clearList()
        val edtSearchText = view?.findViewById<SfuiRegularEditText>(R.id.edt_search)
        if (edtSearchText?.text?.toString() == "") {
            mPage = 1
            mPreSuggestionList.clear()
            uiScope.launch {
                getPreSuggestionsFoodAndDrink(true)
            }
        } else {
            getRecommendations()
        }

    }


    /**
     * Drops a trailing Loader from the people list, if one is there, and tells sAdapter about the
     * removal. An empty or null list is left alone.
     */
    private fun removeBottomLoader() {
        val lastPosition = mSearchList?.size?.minus(1)
        if (lastPosition != null) {
            if (lastPosition >= 0) {
                if (mSearchList?.get(lastPosition) is Loader) {
                    mSearchList?.removeAt(lastPosition)
                    sAdapter?.notifyItemRemoved(lastPosition)
                }
            }
        }
    }

    /**
     * Location string for suggestion requests, in [lat,lng] form. Deep dive wins, then the custom
     * location, then the current location, then the profile location. The profile stores [lng,
     * lat], so [77.2, 28.6] becomes "[28.6,77.2]"; no profile location gives "[0.0,0.0]".
     */
    private fun getLatLngForSearch(): String {
        return when {
            mIsFromFDDeepDive -> {
                "[$mFDCustomLat,$mFDCustomLng]"
            }
            mCustomLocation -> {
                "[$mCustomLat,$mCustomLng]"
            }
            mCurrentLocation -> {
                "[${mLat},${mLong}]"
            }
            else -> {
                if (NavigationManager.userInfo?.data?.longlat.isNullOrEmpty()){
                    "[0.0,0.0]"
                }else {
                    "[${NavigationManager.userInfo?.data?.longlat?.get(1)},${
                        NavigationManager.userInfo?.data?.longlat?.get(
                            0
                        )
                    }]"
                }
            }
        }
    }

    /**
     * Builds the request from mPage and mCategory on the IO dispatcher. A fragment that is no
     * longer resumed sends nothing.
     */
    internal suspend fun getPreSuggestions(showLoader: Boolean) = withContext(Dispatchers.IO) {
        if (isResumed) {
            val preSuggestionRequest = PreSuggestionRequest().apply {
                latLong = getLatLngForSearch()
                page = mPage
                type = mCategory
            }
            mViewModel?.getSuggestion(preSuggestionRequest, showLoader)
        }
    }

    /**
     * Same request without the resumed check, used after a location change.
     */
    private suspend fun getPreSuggestionsFoodAndDrink(showLoader: Boolean) = withContext(Dispatchers.IO) {
        val preSuggestionRequest = PreSuggestionRequest().apply {
            latLong = getLatLngForSearch()
            page = mPage
            type = mCategory
        }
        mViewModel?.getSuggestion(preSuggestionRequest, showLoader)
    }


    /**
     * 1 shows the suggestion grid, 2 the results list, and any other value, such as 3, the people
     * list. Each mode hides the lists of the other modes, and every mode hides txt_suggest.
     */
    fun handleRecyclerViewVisibililty(showList: Int) {
        when (showList) {
            1 -> {//suggestion
                view!!.findViewById<RecyclerView>(R.id.list_results).makeGone()
                view!!.findViewById<RecyclerView>(R.id.list_friends).makeGone()
                view!!.findViewById<TextView>(R.id.txt_suggest).makeGone()
                view!!.findViewById<RecyclerView>(R.id.list_suggestion).makeVisible()
            }
            2 -> {//recommendation
                view!!.findViewById<RecyclerView>(R.id.list_results).makeVisible()
                view!!.findViewById<RecyclerView>(R.id.list_suggestion).makeGone()
                view!!.findViewById<RecyclerView>(R.id.list_friends).makeGone()
                view!!.findViewById<TextView>(R.id.txt_suggest).makeGone()
            }
            else -> {//search
                view!!.findViewById<RecyclerView>(R.id.list_results).makeGone()
                view!!.findViewById<TextView>(R.id.txt_suggest).makeGone()
                view!!.findViewById<RecyclerView>(R.id.list_suggestion).makeGone()
                view!!.findViewById<RecyclerView>(R.id.list_friends).makeVisible()
            }
        }
    }

    /**
     * Setup RecyclerView Result List
     */
    private fun setUpRecyclerView() {

        mSearchList = ArrayList()

        mLayoutPeopleManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.list_friends).apply {
            layoutManager = mLayoutPeopleManager
        }
        sAdapter = FriendsSearchAdapter(mSearchList!!, onItemPeopleSelected, onFollowThePerson, loadMorePeopleSuggestion)
        view!!.findViewById<RecyclerView>(R.id.list_friends).adapter = sAdapter
        mLayoutPeopleManager?.let {
            sAdapter?.setScrollListener(view!!.findViewById<RecyclerView>(R.id.list_friends), it)
        }
    }

    /**
     * A minimal profile holding only name, picture and id, enough to open a user profile.
     */
    private fun getUserProfileInfo(firstName: String, lastName: String, profilePic: String, userId: String?): DataUserProfile {
        return DataUserProfile().apply {
            this.firstName = firstName
            this.lastName = lastName
            this.profilePic = profilePic
            this.id = userId
        }
    }

    /**
     * Pull-to-refresh is disabled; the layout still shows the loading spinner through
     * isRefreshing. The people category starts on mode 2 and every other category on mode 1.
     */
    private fun init() {
        currentLatLng()
        noMoreResultSpannableText()
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled = false
        // If people
        if (mCategory == Utils.getCategoryInteger(Category.PEOPLE)) {
            handleRecyclerViewVisibililty(2)
        } else {
            handleRecyclerViewVisibililty(1)
        }
    }

    /**
     * Change Tab value with respective functionality
     */
    internal fun changeTabValue(showLoader: Boolean = true) {
        view!!.findViewById<TextView>(R.id.txt_search_bottom).makeGone()

        fromNavigationActivity = true
        // Change Top Bar Value
        update(Utils.getCategory(mCategory ?: 0))
        setTrialData()
        mFromScreen = "list"
        if (mIsFromFDDeepDive) {
            initUI()
        } else if (mCustomLocation) {
            if (mCurrentSelectedPlace != null) {
                var txtLoc = mCurrentSelectedPlace?.locationName
                if (txtLoc?.isBlank() == true)
                    txtLoc = getString(R.string.type_location)
                if (txtLoc != null) {
                    if (!txtLoc.equals("null", true)) view!!.findViewById<SfuiRegularTextView>(R.id.txt_loc_search)?.text = "$txtLoc"
                }
                // A restored custom place also sets the current-location flag, and its coordinates
                // become the custom ones.
                mCurrentLocation = true
                mCustomLat = mCurrentSelectedPlace?.locationLat ?: 0.0
                mCustomLng = mCurrentSelectedPlace?.locationLong ?: 0.0
            }
        } else {
            if (mCurrentLocation) {
                val prefs: EncryptedPreferences? = Preferences.prefs
                var txtLoc = prefs?.getString("city_current", "")
                // A blank stored city shows the "type location" text; a stored value of "null"
                // leaves the label as it is.
                if (txtLoc?.isBlank() == true) txtLoc = getString(R.string.type_location)
                if (txtLoc != null && !txtLoc.equals("null", true)) {
                    view!!.findViewById<SfuiRegularTextView>(R.id.txt_loc_search)?.text = "$txtLoc"
                }
            }
        }
        if (view!!.findViewById<SfuiRegularEditText>(R.id.edt_search).text?.length == 0) {

            // The grid is emptied before the request so old items do not stay next to the new
            // page.
            mPreSuggestionList?.clear()
            mSuggestionAdapter?.notifyDataSetChanged()
            mSuggestionRBPAdapter?.notifyDataSetChanged()


            if (mCategory == Utils.getCategoryInteger(Category.PEOPLE)) {
                mViewModel?.getOtherSuggestionFriends(mPageNo)
                handleRecyclerViewVisibililty(3)
            } else {
                uiScope.launch {
                    getPreSuggestions(showLoader)

                }

            }
        } else {
            view!!.findViewById<AppCompatImageView>(R.id.img_cross_search).makeVisible()
            // If People
            if (mCategory == Utils.getCategoryInteger(Category.PEOPLE)) {
                handleRecyclerViewVisibililty(3)
                mViewModel?.getSearchList(mSearchedCharacters, mPageNo)
            } else {
                handleRecyclerViewVisibililty(2)
                getRecommendations()
            }
        }

        mFirstTime = false
    }

    /**
     * Pops the top child fragment and resets the selected category
     */
    private fun showSelectionDialog() {
        // Also stores Category.NONE as the saved category through update.
        childFragmentManager.popBackStackImmediate()
        update(Category.NONE)
        setTrialData()
    }


    /**
     *  Set listener for all the button/icons/edittext
     */
    private fun setListener() {
        requireView().findViewById<ImageView>(R.id.imageView2)?.setOnClickListener {
            showSelectionDialog()
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text?.clear()
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_category)?.setOnClickListener {
            goBack()
        }
        requireView().findViewById<AppCompatImageView>(R.id.image_back)?.setOnClickListener {
            goBack()
        }
        // Tapping the bottom bar hides it and the keyboard, then runs a server search, except for
        // people or an empty box.
        requireView().findViewById<TextView>(R.id.txt_search_bottom)?.setOnClickListener {
            it.makeGone()
            getLifecycleActivity()?.let { Utils.hideKeyboard(it) }
            // The people category has no server search.
            if ((requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text).toString().isNotEmpty() && (Utils.getCategoryInteger(Category.PEOPLE) != mCategory)) {
                onSearch()
            }
        }
        // The search key is handled, analytics logged and true returned to consume it. Any other
        // action hides the bottom bar and returns false so default handling continues.
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    addExternalSearchAnalytics()
                    if (requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text?.isNotEmpty() == true && mIsSaveInstanceNull) {
                        if ((Utils.getCategoryInteger(Category.PEOPLE) != mCategory)) {
                            onSearch()
                            getLifecycleActivity()?.let { Utils.hideKeyboard(it) }
                            requireView().findViewById<TextView>(R.id.txt_search_bottom).makeGone()
                        } else {
                            getLifecycleActivity()?.let { Utils.hideKeyboard(it) }
                        }
                    }
                    return@setOnEditorActionListener true
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.txt_search_bottom).makeGone()
                }
            }
            false
        }
        // In deep-dive mode, LocationDialog opens; otherwise the Places overlay opens.
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search)?.setOnClickListener {
            Log.i("yeeeeeeeeeeee", mIsFromFDDeepDive.toString())
            if (mIsFromFDDeepDive) {
                onLocationClick()
            } else {
                isFromFindCurrentLocation = false
                getPlaceFromGoogle()
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.txt_clear)?.setOnClickListener {
            goBack()
        }


        // The cross button clears the text and hides both no-result layouts and the "can't find"
        // bar.
        requireView().findViewById<AppCompatImageView>(R.id.img_cross_search)?.setOnClickListener {
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.text?.clear()
            requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result_people)?.makeGone()
            requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result)?.makeGone()
            mangeBottomInfoBarForSearchResult(false)
        }
        // A tap on the search box with the keyboard open and text present brings back the bottom
        // search bar. For people this happens only when results exist. For other categories the
        // adapter must be missing or hold a non-empty list.
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).setOnClickListener {
            val isKeyboardVisible = getLifecycleActivity()?.isKeyboardOpen()
            if (isKeyboardVisible == true && (Utils.getCategoryInteger(Category.PEOPLE) == mCategory)) {
                if ((!mSearchList.isNullOrEmpty()) && requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.isNullOrEmpty().not()) {
                    requireView().findViewById<TextView>(R.id.txt_search_bottom).makeVisible()
                }
            } else if (isKeyboardVisible == true && (mAdapter == null || mAdapter?.sendListSize() != 0) && requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.isNullOrEmpty().not()) {
                requireView().findViewById<TextView>(R.id.txt_search_bottom).makeVisible()
            }
        }
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.addTextChangedListener(SearchTextWatcher(this))

        requireView().findViewById<RecyclerView>(R.id.list_results).setOnClickListener {
            getLifecycleActivity()?.let { Utils.hideKeyboard(it) }
            requireView().findViewById<TextView>(R.id.txt_search_bottom).makeGone()
        }

        requireView().findViewById<RecyclerView>(R.id.list_friends)?.setOnClickListener {
            getLifecycleActivity()?.let { Utils.hideKeyboard(it) }
        }
        // Pagination for list_results, checked only while scrolling down. The last row is reached
        // when visible + first index >= total; for example, 5 + 15 >= 20. The flag closes before
        // the request so further scroll events cannot send a duplicate.
        requireView().findViewById<RecyclerView>(R.id.list_results).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (dy > 0) {
                    mVisibleItemCount = mLayoutPresSuggestionManager!!.childCount
                    mTotalItemCount = mLayoutPresSuggestionManager!!.itemCount
                    mPastVisibleItems = mLayoutPresSuggestionManager!!.findFirstVisibleItemPosition()
                    if (mNoCategoryDataLoadMore.not() && requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.toString()
                            .isEmpty()
                    ) {
                        // With an empty box the next page is more pre-suggestions, loaded through
                        // changeTabValue without the loader.
                        if (mVisibleItemCount + mPastVisibleItems >= mTotalItemCount) {
                            mNoCategoryDataLoadMore = true

                            mPage++
                            mAdapter?.addLoader()
                            changeTabValue(false)
                        }
                    }
                    if (mNoCategoryDataLoadMore.not() && requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.toString()
                            .isNotEmpty()
                    ) {
                        // With typed text the next recommendation page is requested directly, with
                        // the loader hidden.
                        if (mVisibleItemCount + mPastVisibleItems >= mTotalItemCount) {
                            mNoCategoryDataLoadMore = true
                            mPage++
                            mAdapter?.addLoader()
                            mViewRecommendationModel?.getRecommendations(
                                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.toString(),
                                mCategory ?: 0,
                                mPage,
                                getLatLngForSearch(),
                                false
                            )
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // An idle list re-arms the keyboard hiding for the next drag.
                    RecyclerView.SCROLL_STATE_IDLE -> isKeyboardDismissedByScroll = false
                    // Dismiss the keyboard once when the user starts dragging the list
                    RecyclerView.SCROLL_STATE_DRAGGING -> if (!isKeyboardDismissedByScroll) {
                        getLifecycleActivity()?.let { Utils.hideKeyboard(it) }
                        isKeyboardDismissedByScroll =
                            !isKeyboardDismissedByScroll
                    }
                }
            }
        })

        requireView().findViewById<TabLayout>(R.id.tab_layout_explore).addOnTabSelectedListener(SearchTabListener(this))

    }

    /**
     * When text has been typed, the suggestion grid is emptied and both adapters are notified.
     */
    internal fun clearTabDataIFSearchedOpened() {
        if (requireView().findViewById<SfuiRegularEditText>(R.id.edt_search) != null) {
            if (requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text
                    ?.toString()?.isNotEmpty() == true
            ) {
                mPreSuggestionList.clear()
                mSuggestionRBPAdapter?.notifyDataSetChanged()
                mSuggestionAdapter?.notifyDataSetChanged()
            }
        }
    }
    /**
     * Optimistic bookmark toggle: the row changes at once and then the request is sent. A state of
     * 0 adds a bookmark typed with mCategory; any other value removes it. Offline nothing changes.
     * mReferenceId is kept for the refresh events sent by the observers.
     */
    fun saveBookMark(
        referenceId: String,
        mIsBookMarked: Int,
        pos: Int
    ) {
        if (Utils.isNetworkAvailable(mContent)) {
            val bookmarkRequest = BookmarkRequest()
            bookmarkRequest.referenceid = referenceId
            mReferenceId = referenceId
            if (0 == mIsBookMarked) {
                mAdapter?.changeBookMark(pos, 1)
                bookmarkRequest.type = mCategory
                mViewModel?.addBookMark(bookmarkRequest)
            } else {
                mAdapter?.changeBookMark(pos, 0)
                mViewModel?.removeBookMark(bookmarkRequest)
            }

        }
    }

    fun showRatingDialog(
        referenceId: String?,
        url: String,
        pos: Int,
        preSuggestionOrNot: Boolean,
        mTitle: String?
    ) {
        // Resets the stored rating so the dialog opens blank; while mUserRating is null there is
        // nothing to reset and null is passed on.
        mUserRating?.rating = 0
        mUserRating?.message = ""
        val shareFragment = ShowRatingDialog.newInstance(
            referenceId ?: "",
            mCategory ?: 0,
            mUserRating,
            "search",
            url,
            false,
            mTitle ?: "", false
        )
        val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        if (ft != null) {
            shareFragment.show(ft, ShowRatingDialog::class.java.name)
        }
        // Each dismissal marks the row as rated. In rating mode, podcast, bar and restaurant grid
        // rows go to the RBP adapter, other grid rows to PreSuggestionAdapter, and result rows to
        // changeRatingRemove. Outside rating mode the results row is updated.
        shareFragment.setListener(object : ShowRatingDialog.DialogListener {
            override fun onDismiss() {
                if (fromRate) {
                    if (mCategory != null && mCategory == Utils.getCategoryInteger(
                            Category.PODCAST
                        ) || mCategory != null && mCategory == Utils.getCategoryInteger(
                            Category.BAR
                        ) ||
                        mCategory != null && mCategory == Utils.getCategoryInteger(Category.RESTAURANT)
                    ) {
                        if (preSuggestionOrNot) {
                            mSuggestionRBPAdapter?.changeRating(pos, 1)
                        } else {
                            mAdapter?.changeRatingRemove(pos, 1)
                        }
                    } else {
                        if (preSuggestionOrNot) {
                            mSuggestionAdapter?.changeRating(pos, 1)
                        } else {
                            mAdapter?.changeRatingRemove(pos, 1)
                        }
                    }
                } else {
                    mAdapter?.changeRating(pos, 1)
                }
                showKettiAnimation()
            }

            override fun showProgress(status: Boolean) {
                showLoading(status)
            }
        })
    }

    /**
     * Turns the search box's editing and focus on or off together.
     */
    private fun enableDisable(isEnable: Boolean) {
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).isEnabled = isEnable
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).isFocusableInTouchMode =
            isEnable
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).isFocusable = isEnable
    }

    /** The search action: logs the search and opens the server results for the typed text. */
    internal suspend fun onSearchCoroutine(action: OnSearchAction) {
        SearchTask(this).run()
    }

    /**
     * Opens ServerSearchFragment as a child with the query, category and coordinates. A custom
     * location wins, then the current location, then the profile location with 0.0 when there is
     * none. The "custom" flag is true only for a custom location.
     */
    internal fun performSearch(query: String) {
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).clearFocus()
        val search = ServerSearchFragment()
        val bundle = Bundle()
        bundle.putString("search_query", query)
        if (mCustomLocation) {
            bundle.putDouble("lat", mCustomLat)
            bundle.putDouble("long", mCustomLng)
            bundle.putBoolean("custom", true)
        } else if (mCurrentLocation) {
            bundle.putDouble("lat", mLat)
            bundle.putDouble("long", mLong)
            bundle.putBoolean("custom", false)
        } else {
            val userInfo = NavigationManager.getUserInfo()
            var lat = 0.0
            var lng = 0.0
            // The stored user location is ordered [lng, lat]
            if (!userInfo?.data?.longlat.isNullOrEmpty()) {
                lat = NavigationManager.getUserInfo()?.data?.longlat?.get(1) ?: 0.0
                lng = NavigationManager.getUserInfo()?.data?.longlat?.get(0) ?: 0.0
            }
            bundle.putDouble("lat", lat)
            bundle.putDouble("long", lng)
            bundle.putBoolean("custom", false)
        }
        bundle.putInt("category", mCategory ?: 0)
        search.arguments = bundle
        addChildFragment(search, true)
    }

    /**
     * Requests search recommendations for the typed text and category. Location precedence and the
     * [lat,lng] format match getLatLngForSearch.
     */
    internal fun getRecommendations() {
        var latlng: String
        if (mIsFromFDDeepDive) {
            latlng = "[$mFDCustomLat,$mFDCustomLng]"
        } else if (mCustomLocation) {
            latlng = "[$mCustomLat,$mCustomLng]"
        } else if (mCurrentLocation) {
            latlng = "[$mLat,$mLong]"
        } else {
            latlng = "[0.0,0.0]"
            val userInfo = NavigationManager.getUserInfo()
            if (!userInfo?.data?.longlat.isNullOrEmpty()) {
                val lat = NavigationManager.getUserInfo()?.data?.longlat?.get(1) ?: 0.0
                val lng = NavigationManager.getUserInfo()?.data?.longlat?.get(0) ?: 0.0
                latlng = "[$lat,$lng]"
            }
        }
        mViewModel?.getSearchRecommend(
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.toString(),
            mCategory ?: 0,
            latlng
        )
    }

    /**
     * Delivered on the main thread. The found location becomes the current location and the
     * deep-dive location, and the custom location is dropped. Deep-dive mode stays on only if
     * LocationDialog asked for it. The label comes from the stored city or, failing that, from
     * geocoding, and then the list reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(IOException::class)
    fun onLocationUpdate(location: LocationFound) {
        mLat = location.lat
        mLong = location.lng
        mFDCustomLat = location.lat
        mFDCustomLng = location.lng
        mCurrentLocation = true
        mCustomLocation = false
        mIsFromFDDeepDive = isFromFindCurrentLocation
        val locationName = Preferences.prefs?.getString(
            "city_current",
            getString(R.string.type_location)
        ) ?: getString(R.string.type_location)
        if (locationName == getString(R.string.type_location)) {
            setTitleOnLocationField()
        } else {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search)
                ?.text = locationName
        }
        clearListAndEdtTxt()
    }

    @Throws(IOException::class)
    fun setTitleOnLocationField() {
        // Geocoding is skipped when either coordinate is exactly 0.0.
        var userLocalCounty: String? = null
        if (mLat != 0.0 && mLong != 0.0) {
            // getFromLocation blocks, so it runs on the IO dispatcher; an IOException leaves the
            // label as it is.
            val gcd = Geocoder(this.lifecycleActivity, Locale.getDefault())
            // Bound to the view's lifecycle, so the lookup is cancelled if the view is destroyed
            // first.
            viewLifecycleOwner.lifecycleScope.launch {
                val addresses: List<Address>? = try {
                    withContext(Dispatchers.IO) { gcd.getFromLocation(mLat, mLong, 1) }
                } catch (e: IOException) {
                    null
                }
                if (addresses != null && addresses.isNotEmpty()) {
                    // A missing locality becomes an empty string, which is then written to the
                    // label because it is neither null nor "null".
                    userLocalCounty = addresses[0]?.locality?.toString() ?: ""
                }

                if (null != userLocalCounty && !"null".equals(userLocalCounty, ignoreCase = true)) {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search)
                        ?.text = userLocalCounty
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so location and detail-screen events posted while the
        // fragment is stopped do not reach it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Builds the " here " link: the KPSans-Bold font and bold style on the whole word, purple with
     * no underline, and a click that sends the missing-item report. The same spannable is reused
     * in both messages, and LinkMovementMethod makes it clickable.
     */
    private fun noMoreResultSpannableText() {
        val spannable = SpannableString(" here ")
        val font = Typeface.createFromAsset(lifecycleActivity?.assets, "fonts/KPSans-Bold.otf")
        val clickable = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                if (lifecycleActivity != null)
                    ds.color = ContextCompat.getColor(lifecycleActivity!!, R.color.purple_color)
            }

            override fun onClick(widget: View) {
                hitReportApi()
            }
        }
        spannable.setSpan(
            CustomTypefaceSpan("", font),
            0,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val bss = StyleSpan(Typeface.BOLD)
        spannable.setSpan(
            bss,
            0,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            clickable,
            0,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<SfuiRegularTextView>(R.id.text_cant_find_suggestion).text =
            TextUtils.concat(
                "Can’t find your item?",
                " Maybe try a different spelling or click ",
                spannable,
                "to report it missing"
            )
        requireView().findViewById<SfuiRegularTextView>(R.id.text_cant_find_suggestion)?.movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_items_desc)?.text =
            TextUtils.concat(
                "Maybe try a different spelling or click", spannable,
                "to report it missing"
            )
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_items_desc)?.movementMethod =
            LinkMovementMethod.getInstance()
    }

    /**
     * Reports the typed text as a missing item with the category, the year field as the string
     * "2020", and the stored city and country, both empty when unset. Offline nothing is sent; the
     * observer shows the thanks alert.
     */
    private fun hitReportApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            val request = SaveAdvanceSearchRequest()
            request.category = mCategory
            request.text = requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.toString()
            request.year = 2020.toString()
            request.city = Preferences.prefs?.getString("city_current", "").orEmpty()
            request.country = Preferences.prefs?.getString("country", "").orEmpty()
            mViewRecommendationModel?.saveAdvanceSearch(true, request)
            sendReportAnalytics()
        }
    }


    /**
     * Logs the report analytics event with the lowercase category, the typed text and the year
     * "2020".
     */
    private fun sendReportAnalytics() {
        lifecycleScope.launch {
            val bundle = Bundle()
            bundle.putString("category", Utils.getEventCategoryName(mCategory ?: 0).lowercase(Locale.getDefault()))
            val searchString = view!!.findViewById<SfuiRegularEditText>(R.id.edt_search)
            bundle.putString("search_text", searchString.text.toString())
            bundle.putString("year", "2020")
            Utils.logFireBaseEvents("report", bundle)
        }
    }


    /**
     * Maps a category code to its tab title. Restaurants and bars share the food and drink tab,
     * and NONE gives an empty string, which matches no tab.
     */
    internal fun getTabText(category: Int): String {
        return when (Utils.getCategory(category)) {
            Category.MOVIE -> getString(R.string.movies_tab)
            Category.SERIES -> getString(R.string.tv_show_tab)
            Category.BOOK -> getString(R.string.books_tab)
            Category.PODCAST -> getString(R.string.podcast_tab)
            Category.PEOPLE -> getString(R.string.people_tab)
            Category.RESTAURANT, Category.BAR -> getString(R.string.food_drink_tab)
            Category.NONE -> ""
        }
    }


    /**
     * Applies a review or bookmark change from the detail screen to the row opened last, then
     * forgets that row. For example, a REVIEWGIVEN event after opening row 4 marks row 4 rated,
     * and later events change nothing until another row is opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDataActionFromDetailScreen(item: ReviewBookmarkCountManage) {
        item.type?.let {
            when (it) {
                ReveiwBookmarActionType.REVIEWDELETED -> {
                    mPos?.let { mAdapter?.changeRating(it, 0) }
                }
                ReveiwBookmarActionType.REVIEWUPDATED,
                ReveiwBookmarActionType.REVIEWGIVEN -> mPos?.let { mAdapter?.changeRating(it, 1) }
                ReveiwBookmarActionType.BOOKMARKED -> mPos?.let { mAdapter?.changeBookMark(it, 1) }
                ReveiwBookmarActionType.UNBOOKMARKED -> mPos?.let { mAdapter?.changeBookMark(it, 0) }
                else -> {
                }
            }
        }
        mPos = null
    }

    /**
     * Runs ChangeTabTask on the main thread, launched from the IO scope.
     */
    fun changeTab(category: Int) {
        getIoScope().launch {
            withContext(Dispatchers.Main) { ChangeTabTask(this@SearchNewExploreFragment, category).run() }
        }
    }

    /**
     * Logs the bookmark as an add_bookmark analytics event and as a "Saved item" Branch event,
     * both with media type and access point "search".
     */
    private fun addBokkmarkAnalytics() {
        lifecycleScope.launch {
            val bundle = Bundle()
            bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
            bundle.putString("accesspoint", "search")
            Utils.logFireBaseEvents("add_bookmark", bundle)

            val event = BranchEvent("Saved item")
            event.addCustomDataProperty("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
            event.addCustomDataProperty("accesspoint", "search")
            lifecycleActivity?.let { Utils.registerEventOnBranch(event, it as Activity, "Saved item") }
        }
    }


    /**
     * Logs the keyboard search key as an "External Search" event with the media type.
     */
    private fun addExternalSearchAnalytics() {
        lifecycleScope.launch {
            val bundle = Bundle()
            bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
            Utils.logFireBaseEvents("External Search", bundle)
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Treat the next layout pass as a fresh start after a configuration change
        isFirstTime = true
        super.onConfigurationChanged(newConfig)
    }

}
