/*
 * Shows a list of the viewed user's friends for one badge and scrolls it near the user's own row.
 * The badge comes from fragment arguments, and its badge type picks one of three view models
 * (recommendation, city guide or country). onCreate attaches observers to all three view models,
 * then onViewCreated builds the list and starts the one matching request. Each response is
 * appended to a single shared list that the adapter holds by reference, the parent dialog is told
 * the friend count, and a scroll target is worked out from the user's position.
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
import com.drarorex.R
import com.drarorex.adapter.NewBadgesListAdapter
import com.drarorex.data.newBadges.badgeDetails.VsFriendsListItem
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
import kotlinx.android.synthetic.main.fragment_badges_common_layout.*

class CategoryVsFriendsFragment : BaseFragment() {
    // View model for recommendation badges; its response, loading, error and failure streams are
    // observed in attachObserver.
    private var mCategoryViewModel: RecommendationBadgesModel? = null
    private var mCountryViewModel: CountryBadgeModel? = null
    private var mCityViewModel: CityRankModel? = null
    private var mBadgeData: BadgeEarnItem? = null
    // Created in init and handed to the adapter as the same instance, so responses only need to
    // add items to it and notify the adapter; replacing the instance would leave the adapter
    // showing the old list.
    private var mVsFriendsList: MutableList<Any>? = null
    // Taken from the badge's rank details in init; it is used to find the user's row and to choose
    // the ID sent with each request.
    private var mUserID: String? = null
    private var mAdapter: NewBadgesListAdapter? = null
    // Only read as the page argument of the category and city requests; nothing in this class
    // changes it from 1.
    private var mPageNo = 1
    // Keeps its value between responses and is only reset when a matching row is found, so a
    // response without the user scrolls from the previous value.
    private var currentUserIndex: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_badges_common_layout, container, false)
        return v
    }

    companion object {
        /**
         * Builds the fragment with the badge stored under "badge_data", which init reads back, and
         * the user ID under "_id".
         */
        fun newInstance(
            item: BadgeEarnItem?,
            userID: String?
        ): CategoryVsFriendsFragment {
            val fragment = CategoryVsFriendsFragment()
            val bundle = Bundle()
            bundle.putParcelable("badge_data", item)
            bundle.putString("_id", userID)
            fragment.setArguments(bundle)
            return fragment
        }
    }


    // Observers are attached here, before any view exists. The requests that feed them start only
    // in onViewCreated, so their callbacks can use the view-bound widgets.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCategoryViewModel = ViewModelProvider(this).get(
            RecommendationBadgesModel::class.java
        )
        mCityViewModel = ViewModelProvider(this).get(
            CityRankModel::class.java
        )
        mCountryViewModel = ViewModelProvider(this).get(
            CountryBadgeModel::class.java
        )
        attachObserver()
    }

    // Does nothing without a network connection. If Utils.isCurrentUser returns true for mUserID,
    // the logged-in user's ID from NavigationManager is sent instead of mUserID; a null mUserID is
    // checked as an empty string.
    private fun hitCategoryApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            val isUserLogin = Utils.isCurrentUser(mUserID ?: "")
            if (!isUserLogin) {
                mCategoryViewModel?.getRecommendationBadges(
                    mUserID,
                    mPageNo,
                    mBadgeData?.badgeDetails?.type,
                    true,
                    false
                )
            } else {
                mCategoryViewModel?.getRecommendationBadges(
                    NavigationManager.getUserInfo()?.data?.id,
                    mPageNo,
                    mBadgeData?.badgeDetails?.type,
                    true,
                    false
                )
            }
        }
    }

    // Same branching as hitCategoryApi, but it requests city rank details for the badge's city
    // name.
    private fun hitCityApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            val isUserLogin = Utils.isCurrentUser(mUserID ?: "")
            if (!isUserLogin) {
                mCityViewModel?.getCityRankDetails(
                    mBadgeData?.myRankDetails?.cityName,
                    mPageNo,
                    mUserID, true, false
                )
            } else {
                mCityViewModel?.getCityRankDetails(
                    mBadgeData?.myRankDetails?.cityName,
                    mPageNo, NavigationManager.getUserInfo()?.data?.id,
                    true, false
                )
            }
        }
    }

    // Uses the same ID choice as the other requests, but always asks for page 1 rather than
    // mPageNo.
    private fun hitCountryApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            val isUserLogin = Utils.isCurrentUser(mUserID ?: "")
            if (!isUserLogin) {
                mCountryViewModel?.getCountryBadges(mUserID, 1, true, false)
            } else {
                mCountryViewModel?.getCountryBadges(
                    NavigationManager.getUserInfo()?.data?.id ?: "",
                    1,
                    true,
                    false
                )
            }
        }
    }

    private fun attachObserver() {
        // Country response. When exactly one friend is returned, the GlobRatorBadgeDialog parent
        // changes its top-hundred tab, and it always receives the count, which is 0 when the list
        // is null.
        mCountryViewModel?.response?.observe(this, Observer {
            if (it != null) {
                val vsFriendsList = it.vsFriendsList
                if (vsFriendsList?.size == 1) {
                    if (parentFragment is GlobRatorBadgeDialog) {
                        (parentFragment as GlobRatorBadgeDialog).setTopHunderedTabDynamic()
                    }
                }
                if (parentFragment is GlobRatorBadgeDialog) {
                    (parentFragment as GlobRatorBadgeDialog).checkFriendsCount(vsFriendsList?.size ?: 0)
                }
                // Null entries are dropped, and rows are appended, so a second response adds to
                // the rows already shown.
                vsFriendsList?.let { mVsFriendsList?.addAll(it.filterNotNull()) }
                mAdapter?.notifyDataSetChanged()
                // Finds the first row whose id equals mUserID; indexOf returns that row's position
                // because the loop stops at it.
                for (friendsListItem in mVsFriendsList as ArrayList<VsFriendsListItem>) {
                    if (friendsListItem.id.equals(mUserID)) {
                        currentUserIndex = mVsFriendsList!!.indexOf(friendsListItem)
                        break
                    }
                }
                // The target moves up to three rows past the user, capped by how many rows follow.
                // With 10 rows and the user at index 4, newPosition is 6, so the target is 7. If
                // no row matches and the index is still 0, newPosition is 10 and the target is 3.
                val newPosition = mVsFriendsList?.size?.minus(currentUserIndex)
                if (newPosition != null) {
                    if (newPosition == 1) {
                        currentUserIndex += 1
                    } else if (newPosition == 2) {
                        currentUserIndex += 2
                    } else if (newPosition >= 3) {
                        currentUserIndex += 3
                    }
                }

                // The scroll waits one second after the adapter is notified; the view is
                // null-checked again inside the delayed block.
                recycler_badges_details.postDelayed({
                    recycler_badges_details?.smoothScrollToPosition(currentUserIndex)
                }, 1000)

            }
        })
        // Error text from the view model is shown as it is, while failures in the next observers
        // are first turned into a message by ApiFailureTypes.
        mCountryViewModel?.getApiError()?.observe(this, Observer {
            if (it != null) {
                showSnackBar(it, lifecycleActivity)
            }
        })
        // The refresh indicator only shows loading state, because init disables pulling on it.
        mCountryViewModel?.isLoading()?.observe(this, Observer {
            if (it != null) {
                swipe_refresh_layout?.isRefreshing = it
            }
        })
        mCountryViewModel?.getOnFailure()?.observe(this, Observer {
            if (it != null) {
                val failureMessage = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                showSnackBar(failureMessage, lifecycleActivity)
            }
        })
        // City response; it follows the same steps as the country observer, but it reports to a
        // CategoryBadgeDialog parent.
        mCityViewModel?.response?.observe(this, Observer {
            if (it != null) {
                val vsFriendsList = it.vsFriendsList
                if (vsFriendsList?.size == 1) {
                    if (parentFragment is CategoryBadgeDialog) {
                        (parentFragment as CategoryBadgeDialog).setTopHundredTabDynamic()
                    }
                }
                if (parentFragment is CategoryBadgeDialog) {
                    (parentFragment as CategoryBadgeDialog).checkFriendsCount(vsFriendsList?.size ?: 0)
                }
                vsFriendsList?.let { mVsFriendsList?.addAll(it.filterNotNull()) }
                mAdapter?.notifyDataSetChanged()
                for (friendsListItem in mVsFriendsList as ArrayList<VsFriendsListItem>) {
                    if (friendsListItem.id.equals(mUserID)) {
                        currentUserIndex = mVsFriendsList!!.indexOf(friendsListItem)
                        break
                    }
                }
                val newPosition = mVsFriendsList?.size?.minus(currentUserIndex)
                if (newPosition != null) {
                    if (newPosition == 1) {
                        currentUserIndex += 1
                    } else if (newPosition == 2) {
                        currentUserIndex += 2
                    } else if (newPosition >= 3) {
                        currentUserIndex += 3
                    }
                }
                recycler_badges_details.postDelayed({
                    recycler_badges_details?.smoothScrollToPosition(currentUserIndex)
                }, 1000)
            }
        })
        mCityViewModel?.getApiError()?.observe(this, Observer {
            if (it != null) {
                showSnackBar(it, lifecycleActivity)
            }
        })
        mCityViewModel?.isLoading()?.observe(this, Observer {
            if (it != null) {
                swipe_refresh_layout?.isRefreshing = it
            }
        })
        mCityViewModel?.getOnFailure()?.observe(this, Observer {
            if (it != null) {
                val failureMessage = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                showSnackBar(failureMessage, lifecycleActivity)
            }
        })
        mCategoryViewModel?.isLoading()?.observe(this, Observer {
            if (it != null) {
                swipe_refresh_layout?.isRefreshing = it
            }
        })
        // Category response; it uses the same list update and target calculation, reported to a
        // CategoryBadgeDialog parent.
        mCategoryViewModel?.response?.observe(this, Observer {
            if (it != null) {
                val vsFriendsList = it.vsFriendsList
                if (vsFriendsList?.size == 1) {
                    if (parentFragment is CategoryBadgeDialog) {
                        (parentFragment as CategoryBadgeDialog).setTopHundredTabDynamic()
                    }
                }
                if (parentFragment is CategoryBadgeDialog) {
                    (parentFragment as CategoryBadgeDialog).checkFriendsCount(vsFriendsList?.size ?: 0)
                }
                vsFriendsList?.let { mVsFriendsList?.addAll(it.filterNotNull()) }
                mAdapter?.notifyDataSetChanged()
                for (friendsListItem in mVsFriendsList as ArrayList<VsFriendsListItem>) {
                    if (friendsListItem.id.equals(mUserID)) {
                        currentUserIndex = mVsFriendsList!!.indexOf(friendsListItem)
                        break
                    }
                }
                val newPosition = mVsFriendsList?.size?.minus(currentUserIndex)
                if (newPosition != null) {
                    if (newPosition == 1) {
                        currentUserIndex += 1
                    } else if (newPosition == 2) {
                        currentUserIndex += 2
                    } else if (newPosition >= 3) {
                        currentUserIndex += 3
                    }
                }
                // Unlike the city and country observers, this scrolls at once through the layout
                // manager with a new RecyclerView.State instead of waiting a second.
                recycler_badges_details.layoutManager?.smoothScrollToPosition(
                    recycler_badges_details, RecyclerView.State(),
                    currentUserIndex
                )
            }
        })
        mCategoryViewModel?.getApiError()?.observe(this, Observer {
            if (it != null) {
                showSnackBar(it, lifecycleActivity)
            }
        })
        mCategoryViewModel?.getOnFailure()?.observe(this, Observer {
            if (it != null) {
                val failureMessage = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                showSnackBar(failureMessage, lifecycleActivity)
            }
        })
    }

    // init must run before setAdapter, because the adapter is only created when mVsFriendsList is
    // non-null. A badge type matching none of the three types sends no request, and the list stays
    // empty.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setListeners()
        setAdapter()
        setHeading()
        if (mBadgeData?.badgeDetails?.badgeType == Constants.BadgeType.RECOMMENDATION.type) {
            hitCategoryApi()
        } else if (mBadgeData?.badgeDetails?.badgeType == Constants.BadgeType.CITYGUIDE.type) {
            hitCityApi()
        } else if (mBadgeData?.badgeDetails?.badgeType == Constants.BadgeType.GLOBETROTTER.type) {
            hitCountryApi()
        }
    }

    // The badge must be read from arguments here because mUserID, the heading and the request
    // choice all depend on it.
    private fun init() {
        swipe_refresh_layout?.isEnabled = false
        arguments?.apply {
            mBadgeData = getParcelable("badge_data")
        }
        mUserID = mBadgeData?.myRankDetails?.id
        mVsFriendsList = ArrayList()
    }

    private fun setListeners() {

    }

    private fun setAdapter() {

        // Without an activity or list, the adapter stays null and the RecyclerView gets no
        // adapter; notifyDataSetChanged calls in the observers then do nothing.
        mAdapter = if (lifecycleActivity != null && mVsFriendsList != null) {
            NewBadgesListAdapter(lifecycleActivity!!, onItemClick, mUserID, mVsFriendsList!!)
        } else {
            null
        }
        val mLayoutManager: LinearLayoutManager = LinearLayoutManager(
            lifecycleActivity, RecyclerView.VERTICAL, false
        )
        recycler_badges_details.setLayoutManager(mLayoutManager)
        recycler_badges_details.adapter = mAdapter
    }

    // Copies a friend's name, picture and ID into a profile object for navigation; callers turn
    // nulls into empty strings first.
    private fun getUserProfileInfoFriendClass(
        firstName: String,
        lastName: String, profilePic: String, userID: String
    ): DataUserProfile {
        val userProfile = DataUserProfile()
        userProfile.firstName = firstName
        userProfile.lastName = lastName
        userProfile.profilePic = profilePic
        userProfile.id = userID
        return userProfile
    }

    // Sets the underlined count label from the badge type. For recommendation badges, any category
    // other than book, podcast or series, including a null type, gets the movies label. Other
    // badge types leave the label unchanged.
    private fun setHeading() {
        if (mBadgeData?.badgeDetails?.badgeType == Constants.BadgeType.RECOMMENDATION.type) {
            val category: Category? = mBadgeData?.badgeDetails?.type?.let { type ->
                Utils.getCategory(
                    type
                )
            }
            when (category) {
                Category.BOOK -> {
                    txt_badges_type.text =
                        Utils.setSpannableUnderLine(getString(R.string.books_count))
                }
                Category.PODCAST -> {
                    txt_badges_type.text =
                        Utils.setSpannableUnderLine(getString(R.string.podcasts_count))
                }
                Category.SERIES -> {
                    txt_badges_type.text =
                        Utils.setSpannableUnderLine(getString(R.string.shows_count))
                }
                else -> {
                    txt_badges_type.text =
                        Utils.setSpannableUnderLine(getString(R.string.movies_count))

                }
            }
        } else if (mBadgeData?.badgeDetails?.badgeType == Constants.BadgeType.CITYGUIDE.type) {
            txt_badges_type.text = Utils.setSpannableUnderLine(getString(R.string.places_count))

        } else if (mBadgeData?.badgeDetails?.badgeType == Constants.BadgeType.GLOBETROTTER.type) {
            txt_badges_type.text = Utils.setSpannableUnderLine(getString(R.string.countries_count))

        }
    }

    // Built when the fragment is constructed, so it already exists when setAdapter passes it to
    // the adapter. It assumes each clicked item is a VsFriendsListItem, turns its null fields into
    // empty strings and opens that friend's profile while an activity is attached.
    private val onItemClick: (Any, Int) -> Unit = { item, position ->
        item as VsFriendsListItem
        val userProfile = getUserProfileInfoFriendClass(
            item.firstName ?: "",
            item.lastName ?: "", item.profilePic ?: "", item.id ?: ""
        )
        lifecycleActivity?.let { NavigationManager.navigateToUserProfile(it, userProfile.id, userProfile) }
    }
}
