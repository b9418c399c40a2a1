/*
 * Shows a ranked list for one badge of the type chosen by the badge data passed in the arguments.
 * A recommendation badge is ranked by category, a city guide badge by city, and a globetrotter
 * badge by country. onCreate builds the three view models and attaches every observer.
 * onViewCreated then reads the arguments, binds the adapter to one shared list, sets the heading,
 * and sends a single request for the matching badge type. Each response appends its rows to that
 * shared list and refreshes the adapter. It then finds the viewer's row and scrolls a few rows
 * past it.
 */
package com.drarorex.dialog.newBadgeDialogs.categoryBadgeDialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.adapter.NewBadgesListAdapter
import com.drarorex.data.newBadges.badgeDetails.VsEveryOneListItem
import com.drarorex.data.rating.saverating.BadgeEarnItem
import com.drarorex.data.search.DataUserProfile
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.countryBadges.CountryBadgeModel
import com.drarorex.ui.newBadges.cityGuideBadges.CityRankModel
import com.drarorex.ui.recommendationBadges.RecommendationBadgesModel
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiRegularTextView

class CategoryTopHundredFragment : BaseFragment() {

    /**
     * One view model per badge type; all three are created and observed, but onViewCreated sends a
     * request through only one of them.
     */
    private var mCountryViewModel: CountryBadgeModel? = null
    private var mCategoryViewModel: RecommendationBadgesModel? = null
    private var mCityViewModel: CityRankModel? = null
    /**
     * Parcelable read from the "badge_data" argument in init; its badge type decides the request,
     * the heading and which observer receives data.
     */
    private var mBadgeData: BadgeEarnItem? = null
    /**
     * Backing list handed by reference to the adapter, so rows added here appear after
     * notifyDataSetChanged; it is only appended to, never cleared.
     */
    private var mTopHundredList: MutableList<Any>? = null
    private var mAdapter: NewBadgesListAdapter? = null
    /**
     * Starts at 1 and is not changed anywhere in this class, so the category and city requests
     * always ask for that page.
     */
    private var mPageNo: Int = 1
    /**
     * Kept between responses; if a response has no row matching mUserID, the value from the last
     * match (or 0) is reused for the scroll.
     */
    private var currentUserIndex: Int = 0
    /**
     * Taken from the rank details inside the badge data, not from the "_id" argument that
     * newInstance also stores.
     */
    private var mUserID: String? = null
    /**
     * Inflates the shared badge layout, which provides the swipe refresh layout, the heading text
     * and the list.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_badges_common_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run before setAdapter, because setAdapter only builds the adapter when
        // mTopHundredList is already non-null.
        init()
        setAdapter()
        setHeading()
        // An unknown or null badge type sends no request, so the list stays empty.
        when (mBadgeData?.badgeDetails?.badgeType) {
            Constants.BadgeType.RECOMMENDATION.type -> hitCategoryApi()
            Constants.BadgeType.CITYGUIDE.type -> hitCityApi()
            Constants.BadgeType.GLOBETROTTER.type -> hitCountryApi()
        }
    }

    /**
     * Here I am initializing all the required variables
     */
    private fun init() {
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // Pull-to-refresh is turned off for the user, but the loading observers still toggle its
        // spinner to show progress.
        swipeRefreshLayout?.isEnabled = false
        mBadgeData = arguments?.getParcelable("badge_data")
        mTopHundredList = ArrayList()
        mUserID = mBadgeData?.myRankDetails?.id
    }

    /**
     * Here I am initializing all the view models.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCategoryViewModel = ViewModelProvider(this).get(RecommendationBadgesModel::class.java)
        mCityViewModel = ViewModelProvider(this).get(CityRankModel::class.java)
        mCountryViewModel = ViewModelProvider(this).get(CountryBadgeModel::class.java)
        // Observers are attached before the view exists; they call requireView(), which works
        // because a response only arrives after onViewCreated has sent the request.
        attachObserver()
    }

    /**
     * Here I am hitting api for the category badge ranking list.
     */
    private fun hitCategoryApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            // When mUserID belongs to the signed-in user, the request uses the id from
            // NavigationManager's stored user info instead; otherwise it uses mUserID as it
            // stands.
            if (!Utils.isCurrentUser(mUserID.orEmpty())) {
                mCategoryViewModel?.getRecommendationBadges(
                        mUserID,
                        mPageNo,
                        mBadgeData?.badgeDetails?.type,
                        showLoader = true,
                        pullToRefresh = false
                )
            } else {
                mCategoryViewModel?.getRecommendationBadges(
                        NavigationManager.getUserInfo()?.data?.id,
                        mPageNo,
                        mBadgeData?.badgeDetails?.type,
                        showLoader = true,
                        pullToRefresh = false
                )
            }
        }
    }

    private fun hitCityApi() {
        // The city name comes from the badge's rank details, and the user id follows the same
        // current-user rule as the category request.
        if (Utils.isNetworkAvailable(mContent)) {
            //Hitting the badge api here.
            if (!Utils.isCurrentUser(mUserID.orEmpty())) {
                mCityViewModel?.getCityRankDetails(
                        mBadgeData?.myRankDetails?.cityName,
                        mPageNo,
                        mUserID,
                        showLoader = true,
                        pullToRefresh = false
                )
            } else {
                mCityViewModel?.getCityRankDetails(
                        mBadgeData?.myRankDetails?.cityName,
                        mPageNo,
                        NavigationManager.getUserInfo()?.data?.id,
                        showLoader = true,
                        pullToRefresh = false
                )
            }
        }
    }

    private fun hitCountryApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            var mUserId = ""
            if (!Utils.isCurrentUser(mUserID.orEmpty())) {
                // The country request passes page 1 directly rather than mPageNo.
                mCountryViewModel?.getCountryBadges(mUserID, 1, showLoader = true, pullToRefresh = false)
            } else {

                mUserId = NavigationManager.getUserInfo()?.data?.id.orEmpty()
                mCountryViewModel?.getCountryBadges(mUserId, 1, showLoader = true, pullToRefresh = false)
            }
        }
    }

    private fun attachObserver() {
        mCountryViewModel?.response?.observe(this, Observer {
            // A null response is ignored, and null rows inside vsEveryOneList are dropped before
            // they are appended.
            it?.let {
                //Adding the received records to the list.
                it.vsEveryOneList?.let { mList ->
                    mTopHundredList?.addAll(mList.filterNotNull())
                }
                mAdapter?.notifyDataSetChanged()

                // Traversing through list to get the current user index position to scroll to it.
                for (item in mTopHundredList!!) {
                    // The cast assumes every row in the list is a VsEveryOneListItem; the loop
                    // stops at the first row whose id equals mUserID.
                    if ((item as VsEveryOneListItem).id == mUserID) {
                        currentUserIndex = mTopHundredList?.indexOf(item) ?: 0
                        break
                    }
                }

                //Here getting list size difference to scroll properly if only 2 or 3 records are remaining..
                val diff = mTopHundredList?.size?.minus(currentUserIndex)
                // The offset equals min(diff, 3) when diff is positive. For example, with 100 rows
                // and the viewer at index 40, diff is 60, so the scroll target becomes 43. If diff
                // is 0 or less, the index is left unchanged.
                diff?.let { mDifference ->
                    if (mDifference == 1) {
                        currentUserIndex += 1
                    } else if (mDifference == 2) {
                        currentUserIndex += 2
                    } else if (mDifference >= 3) {
                        currentUserIndex += 3
                    }
                }

                //Functionality of smooth scroll  to current user position on load of recycler view.
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_badges_details)
                // The scroll is delayed by one second so that the rows just added have time to be
                // laid out first.
                recyclerView?.postDelayed({
                    recyclerView.smoothScrollToPosition(currentUserIndex)
                }, 1000)

            }
        })

        mCountryViewModel?.apiError?.observe(this, Observer {
            it?.let { message ->
                showSnackBar(message, lifecycleActivity)
            }
        })

        // Country loading state drives only the swipe refresh spinner.
        mCountryViewModel?.isLoading?.observe(this, Observer {
            it?.let { isload ->
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = isload
            }
        })

        mCountryViewModel?.onFailure?.observe(this, Observer {
            it?.let { e ->
                showSnackBar(ApiFailureTypes().getFailureMessage(e, lifecycleActivity), lifecycleActivity)
            }
        })

        // City loading state is observed twice: here it sets the spinner, and the later observer
        // also calls showLoading.
        mCityViewModel?.isLoading?.observe(this, Observer {
            it?.let {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = it
            }
        })


        // Handles city rows the same way as the country response: append, refresh, find the
        // viewer, offset the index by up to three, then scroll after a delay.
        mCityViewModel?.response?.observe(this, Observer {
            it?.let {
                //Adding the received records to the list.
                it.vsEveryOneList?.let { mList ->
                    mTopHundredList?.addAll(mList.filterNotNull())
                }
                mAdapter?.notifyDataSetChanged()

                // Traversing through list to get the current user index position to scroll to it.
                for (item in mTopHundredList!!) {
                    if ((item as VsEveryOneListItem).id == mUserID) {
                        currentUserIndex = mTopHundredList?.indexOf(item) ?: 0
                        break
                    }
                }

                //Here getting list size difference to scroll properly if only 2 or 3 records are remaining..
                val diff = mTopHundredList?.size?.minus(currentUserIndex)
                diff?.let { mDifference ->
                    if (mDifference == 1) {
                        currentUserIndex += 1
                    } else if (mDifference == 2) {
                        currentUserIndex += 2
                    } else if (mDifference >= 3) {
                        currentUserIndex += 3
                    }
                }

                //Functionality of smooth scroll  to current user position on load of recycler view.
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_badges_details)
                recyclerView?.postDelayed({
                    recyclerView.smoothScrollToPosition(currentUserIndex)
                }, 1000)

            }
        })

        // Server-side error messages are shown as they are, while thrown failures below are first
        // turned into text by ApiFailureTypes.
        mCityViewModel?.apiError?.observe(this, Observer {
            it?.let { message ->
                showSnackBar(message, lifecycleActivity)
            }
        })

        mCityViewModel?.isLoading?.observe(this, Observer {
            it?.let { isload ->
                showLoading(isload)
            }
        })

        mCityViewModel?.onFailure?.observe(this, Observer {
            it?.let { e ->
                showSnackBar(ApiFailureTypes().getFailureMessage(e, lifecycleActivity), lifecycleActivity)
            }
        })

        mCategoryViewModel?.isLoading?.observe(this, Observer {
            it?.let {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = it
            }
        })


        // Adds rows and finds the scroll index the same way as the other two responses. The scroll
        // itself differs: it goes straight through the layout manager with a fresh
        // RecyclerView.State and no delay.
        mCategoryViewModel?.response?.observe(this, Observer {
            it?.let {
                //Adding the received records to the list.
                it.vsEveryOneList?.let { mList ->
                    mTopHundredList?.addAll(mList.filterNotNull())
                }
                mAdapter?.notifyDataSetChanged()

                // Traversing through list to get the current user index position to scroll to it.
                for (item in mTopHundredList!!) {
                    if ((item as VsEveryOneListItem).id == mUserID) {
                        currentUserIndex = mTopHundredList?.indexOf(item) ?: 0
                        break
                    }
                }

                //Here getting list size difference to scroll properly if only 2 or 3 records are remaining..
                val diff = mTopHundredList?.size?.minus(currentUserIndex)
                diff?.let { mDifference ->
                    if (mDifference == 1) {
                        currentUserIndex += 1
                    } else if (mDifference == 2) {
                        currentUserIndex += 2
                    } else if (mDifference >= 3) {
                        currentUserIndex += 3
                    }
                }

                //Functionality of smooth scroll  to current user position on load of recycler view.
                requireView().findViewById<RecyclerView>(R.id.recycler_badges_details)?.layoutManager?.smoothScrollToPosition(requireView().findViewById<RecyclerView>(R.id.recycler_badges_details), RecyclerView.State(), currentUserIndex)
            }
        })

        mCategoryViewModel?.apiError?.observe(this, Observer {
            it?.let { message ->
                showSnackBar(message, lifecycleActivity)
            }
        })

        mCategoryViewModel?.onFailure?.observe(this, Observer {
            it?.let { e ->
                showSnackBar(ApiFailureTypes().getFailureMessage(e, lifecycleActivity), lifecycleActivity)
            }
        })
    }

    /**
     * Setting adapter here on recycler view.
     */
    private fun setAdapter() {
        // The adapter stays null if the fragment has no activity or no list; the calls on mAdapter
        // elsewhere then do nothing.
        mAdapter = lifecycleActivity?.let { activity ->
            mTopHundredList?.let { list ->
                NewBadgesListAdapter(activity, onItemClick, mUserID, list)
            }
        }
        // Vertical layout, not reversed, so index 0 is the first ranked row at the top.
        val layoutManager: LinearLayoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_badges_details)?.layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_badges_details)?.adapter = mAdapter
    }

    companion object {
        /**
         * Builds the fragment with the badge as a Parcelable and the user id as a string argument;
         * init reads only the badge.
         */
        fun newInstance(item: BadgeEarnItem?, userID: String?): CategoryTopHundredFragment {
            val fragment = CategoryTopHundredFragment()
            val bundle = Bundle()
            bundle.putParcelable("badge_data", item)
            bundle.putString("_id", userID)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Implementing on item click over recyclerview
     */
    private val onItemClick: (Any, Int) -> Unit = { model, position ->
        val item: VsEveryOneListItem = model as VsEveryOneListItem
        val profile = getUserProfileInfoFriendClass(
                item.firstName.orEmpty(),
                item.lastName.orEmpty(),
                item.profilePic.orEmpty(),
                item.id.orEmpty()
        )
        lifecycleActivity?.let { activity ->
            NavigationManager.navigateToUserProfile(activity, profile.id, profile)
        }
    }

    /**
     * Creating user profile model class for navigation to user profile
     */
    private fun getUserProfileInfoFriendClass(firstName: String, lastName: String, profileImage: String, id: String): DataUserProfile {
        // Fills in only the name, picture and id; onItemClick passes empty strings where the row
        // had nulls, so no field here is null.
        val model = DataUserProfile()
        model.firstName = firstName
        model.lastName = lastName
        model.profilePic = profileImage
        model.id = id
        return model
    }

    /**
     * Picks the underlined heading from the badge type. For recommendations, the category from
     * Utils.getCategory selects books, shows or podcasts, and anything else, including a null
     * type, falls back to movies.
     */
    private fun setHeading() {
        when (mBadgeData?.badgeDetails?.badgeType) {
            Constants.BadgeType.RECOMMENDATION.type -> {
                when (mBadgeData?.badgeDetails?.type?.let { Utils.getCategory(it) }) {
                    Category.BOOK -> {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_badges_type).text = Utils.setSpannableUnderLine(getString(R.string.books_count))
                    }
                    Category.SERIES -> {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_badges_type).text = Utils.setSpannableUnderLine(getString(R.string.shows_count))
                    }
                    Category.PODCAST -> {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_badges_type).text = Utils.setSpannableUnderLine(getString(R.string.podcasts_count))
                    }
                    else -> {
                        // Reached for every other category and also when the badge has no type,
                        // because the let then yields null.
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_badges_type).text = Utils.setSpannableUnderLine(getString(R.string.movies_count))
                    }
                }
            }
            Constants.BadgeType.CITYGUIDE.type -> {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_badges_type).text = Utils.setSpannableUnderLine(getString(R.string.places_count))
            }
            Constants.BadgeType.GLOBETROTTER.type -> {
                // An unmatched badge type leaves the heading text as the layout defines it.
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_badges_type).text = Utils.setSpannableUnderLine(getString(R.string.countries_count))
            }
        }

    }

}
