/*
 * Shows a ranked list of users for a badge in a RecyclerView, scrolls it so the current user is
 * near the visible area, and opens a tapped user's profile. newInstance stores the user id and
 * badge in the arguments, and onViewCreated reads them back and sets a heading chosen by the badge
 * category. The rows arrive later through setDataFromPager, which copies them and rebuilds the
 * adapter. Because setAdapter uses requireView, that call must come after the view has been
 * created.
 */
package com.drarorex.ui.newBadges.categoryBadges

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.NewBadgesListAdapter
import com.drarorex.data.badgeModel.BadgeDataItem
import com.drarorex.data.newBadges.badgeDetails.MyRankDetails
import com.drarorex.data.newBadges.badgeDetails.VsEveryOneListItem
import com.drarorex.data.search.DataUserProfile
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.recommendationBadges.RecommendationBadgesModel
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import kotlinx.android.synthetic.main.fragment_badges_common_layout.view.*

/**
 *  This class is used for displaying the list of top ranked users for a badge
 */

class TopHundredListFragment : BaseFragment() {
    // Holds the rows the adapter displays. setAdapter and onItemClick cast the entries to
    // VsEveryOneListItem, so they are expected to be of that type.
    private var mTopHundredList: List<Any>? = null
    private var myRankDetails: MyRankDetails? = null
    private var vsEveryOneRank: Int? = null
    private var vsFriendsRank: Int? = null
    private var mViewModel: RecommendationBadgesModel? = null
    private var mBadgeData: BadgeDataItem? = null
    private var mBadgeDescription: String? = null
    private var count: Int? = null
    private var mAdapter: NewBadgesListAdapter? = null
    private var mPageNo: Int = 1
    private var currentUserIndex = 0
    private var mUserID: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_badges_common_layout, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setListeners()
        setHeading()

    }

    // Turns off pull-to-refresh and reads the arguments under the same keys that newInstance
    // writes. The list starts empty until setDataFromPager supplies rows.
    private fun init() {
        requireView().swipe_refresh_layout?.isEnabled = false
        mTopHundredList = ArrayList()
        mBadgeData = arguments?.getParcelable("badge_data")
        mUserID = arguments?.getString("_id")
        mPageNo = 1
    }

    private fun setAdapter() {
        // The adapter is built only when the list and lifecycleActivity are both non-null.
        // Otherwise mAdapter stays null and the RecyclerView gets no adapter.
        mAdapter = mTopHundredList?.let { list -> lifecycleActivity?.let { NewBadgesListAdapter(it, onItemClick, mUserID, list) } }
        requireView().recycler_badges_details.layoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
        requireView().recycler_badges_details.adapter = mAdapter


        currentUserIndex = 0
        for (dataItem in (mTopHundredList as ArrayList<VsEveryOneListItem>)) {
            if (dataItem.id == mUserID) {
                // indexOf returns the first equal element. If no item matches mUserID,
                // currentUserIndex stays 0.
                currentUserIndex = mTopHundredList?.indexOf(dataItem) ?: 0
                break
            }
        }

        // Scroll up to three items past the current user, as far as the list allows
        val remainder = mTopHundredList?.size?.minus(currentUserIndex)
        // Example: with 10 rows and the user at index 5, remainder is 5, so the target becomes 8.
        // With the user at 8, remainder is 2 and the target becomes 9, the last row. At index 9,
        // remainder is 1 and the target is unchanged.
        if (remainder != null) {
            if (remainder == 2) {
                currentUserIndex += 1
            } else if (remainder == 3) {
                currentUserIndex += 2
            } else {
                if (remainder >= 4) {
                    currentUserIndex += 3
                }
            }
        }

        // Scrolls smoothly instead of jumping, using a freshly created RecyclerView.State for the
        // call.
        requireView().recycler_badges_details.layoutManager?.smoothScrollToPosition(requireView().recycler_badges_details, RecyclerView.State(), currentUserIndex)
    }

    // Builds a profile from the tapped row, replacing any null name, picture or id with an empty
    // string, and navigates to that user's profile with the row's id.
    private val onItemClick: (Any?, Int) -> Unit = { it, index ->
        val item = it as VsEveryOneListItem
        val user = getUserProfileInfoFriendClass(item.firstName ?: "",
                item.lastName ?: "",
                item.profilePic ?: "",
                item.id ?: "")
        lifecycleActivity?.let { activity ->
            NavigationManager.navigateToUserProfile(activity, user.id, user)
        }
    }

    // Fills in only the four fields the profile screen is given here. Every other DataUserProfile
    // field keeps its default.
    private fun getUserProfileInfoFriendClass(firstName: String, lastName: String, profilePic: String, userId: String): DataUserProfile {
        val user = DataUserProfile()
        user.firstName = firstName
        user.lastName = lastName
        user.profilePic = profilePic
        user.id = userId
        return user
    }

    private fun setHeading() {
        // A null badge type, or any category other than series, book or podcast, falls back to the
        // movies heading.
        when (mBadgeData?.type?.let { Utils.getCategory(it) }) {
            Category.SERIES -> requireView().txt_badges_type.text = Utils.setSpannableUnderLine(getString(R.string.shows_count))
            Category.BOOK -> requireView().txt_badges_type.text = Utils.setSpannableUnderLine(getString(R.string.books_count))
            Category.PODCAST -> requireView().txt_badges_type.text = Utils.setSpannableUnderLine(getString(R.string.podcasts_count))
            else -> requireView().txt_badges_type.text = Utils.setSpannableUnderLine(getString(R.string.movies_count))
        }
    }

    // Replaces the rows with a new copy, so later changes to mList are not seen here, and a null
    // list gives an empty one. The adapter is rebuilt and the list rescrolled on each call.
    fun setDataFromPager(mList: List<Any>?) {
        mTopHundredList = ArrayList()
        mList?.let { (mTopHundredList as ArrayList<Any>).addAll(it) }
        setAdapter()
    }


    companion object {
        /**
         * The keys "_id" and "badge_data" must match the ones init reads. A null userID or item is
         * stored as given.
         */
        fun newInstance(userID: String?, item: BadgeDataItem?): TopHundredListFragment {
            val fragment = TopHundredListFragment()
            val b = Bundle()
            b.putString("_id", userID)
            b.putParcelable("badge_data", item)
            fragment.arguments = b
            return fragment
        }
    }

    private fun setListeners() {

    }
}
