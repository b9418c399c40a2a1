/*
 * Lists VsFriendsListItem rows in a RecyclerView, scrolls toward the row whose id matches the
 * passed user ID, and opens that row's profile on tap. Arguments set by newInstance are read in
 * init during onViewCreated, and init also clears the list before setHeading fills the heading.
 * The list is filled only by setDataFromPager, which copies the rows and calls setAdapter to build
 * the adapter and layout manager, locate the user's row and scroll. Because setAdapter calls
 * requireView, setDataFromPager only works once the view exists.
 */
package com.drarorex.ui.newBadges.globetrotterBadges

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.adapter.NewBadgesListAdapter
import com.drarorex.data.badgeModel.BadgeDataItem
import com.drarorex.data.newBadges.badgeDetails.MyRankDetails
import com.drarorex.data.newBadges.badgeDetails.VsFriendsListItem
import com.drarorex.data.search.DataUserProfile
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.countryBadges.CountryBadgeModel
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularTextView

class GlobeTrotterVsFriendsFragment : BaseFragment() {

    private var mViewModel: CountryBadgeModel? = null
    private var mVsFriendsList: MutableList<Any>? = null
    private var mBadgeData: BadgeDataItem? = null
    private var mUserID: String? = null
    private var currentUserIndex = 0
    private var myRankDetails: MyRankDetails? = null
    private var mAdapter: NewBadgesListAdapter? = null
    private var mPageNo = 1
    /**
     * Requires each tapped item to be a VsFriendsListItem. Null fields become empty strings before
     * the profile is built. lifecycleActivity is passed on as is, so NavigationManager may receive
     * null when the fragment is detached.
     */
    private val onItemClick = { item: Any?, pos: Int ->
        val listItem = item as VsFriendsListItem
        val userInfoFriendClass = getUserProfileInfoFriendClass(
            listItem.firstName ?: "",
            listItem.lastName ?: "",
            listItem.profilePic ?: "",
            listItem.id ?: ""
        )

        NavigationManager.navigateToUserProfile(
            lifecycleActivity as Activity?,
            userInfoFriendClass.id,
            userInfoFriendClass
        )

    }


    companion object {
        fun newInstance(
            userID: String?, item: BadgeDataItem?
        ): GlobeTrotterVsFriendsFragment = GlobeTrotterVsFriendsFragment().apply {
            // init reads these same two keys back, so renaming one here means renaming it there.
            arguments = Bundle().apply {
                putString("_id", userID)
                putParcelable("badge_data", item)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_badges_common_layout, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
        setHeading()

    }

    private fun init() {
        // The list is filled from outside through setDataFromPager, so pull-to-refresh has nothing
        // to reload.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isEnabled =
            false // swipe fresh layout disable
        mVsFriendsList = ArrayList()
        mBadgeData = arguments?.getParcelable("badge_data")
        mUserID = arguments?.getString("_id")
        mPageNo = 1
    }

    private fun setAdapter() {

        // Falls back to a null adapter when there is no activity. A new adapter replaces the
        // previous one on each call.
        mAdapter = mVsFriendsList?.let { list ->
            lifecycleActivity?.let {
                NewBadgesListAdapter(
                    it,
                    onItemClick,
                    mUserID,
                    list
                )
            }
        }

        val layoutManager =
            LinearLayoutManager(lifecycleActivity as Context?, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_badges_details)?.layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_badges_details)?.adapter = mAdapter


        // Unchecked cast: every element must be a VsFriendsListItem, or reading id throws. If
        // mUserID matches no friend, currentUserIndex stays 0.
        currentUserIndex = 0
        for (i in mVsFriendsList as ArrayList<VsFriendsListItem>) {
            if (i.id == mUserID) {
                currentUserIndex = mVsFriendsList?.indexOf(i) ?: 0
                break
            }
        }

        // Pushes the scroll target up to three rows past the user's row so that following friends
        // are visible. Example: 8 items, user at 6, 2 remain, so the target is 7. With 0 or fewer
        // remaining the index is left unchanged.
        when (mVsFriendsList?.let { it.size.minus(currentUserIndex) }) {
            2 -> currentUserIndex += 1
            3 -> currentUserIndex += 2
            else -> {
                if (mVsFriendsList?.let { it.size.minus(currentUserIndex) } ?:0>= 4)
                    currentUserIndex += 3
            }
        }

        // Animated scroll to the adjusted index. After the adjustment above, the target lies at
        // most three rows below the user's row, and for a non-empty list it never passes the last
        // row.
        requireView().findViewById<RecyclerView>(R.id.recycler_badges_details)?.layoutManager?.smoothScrollToPosition(
            requireView().findViewById(R.id.recycler_badges_details),
            RecyclerView.State(),
            currentUserIndex
        )

    }


    /**
     * Builds a DataUserProfile with only these four fields set; any other field keeps the value
     * DataUserProfile() gives it.
     */
    private fun getUserProfileInfoFriendClass(
        firstName: String,
        lastName: String,
        profilePic: String,
        id: String
    ): DataUserProfile {

        return DataUserProfile().also {
            it.firstName = firstName
            it.lastName = lastName
            it.profilePic = profilePic
            it.id = id
        }
    }

    private fun setHeading() {

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_badges_type)?.text =
            Utils.setSpannableUnderLine(getString(R.string.countries_count))

    }

    fun setDataFromPager(mList: List<Any>?) {
        mVsFriendsList = ArrayList()
        // A null argument leaves the list empty. The rows are copied into a fresh ArrayList, so
        // later additions or removals in the caller's list do not reach this one.
        mVsFriendsList?.addAll(mList ?: arrayListOf<VsFriendsListItem>())
        setAdapter()
    }
}
