/*
 * Shows a friends ranking list supplied from outside through setDataFromPager, in the shared
 * badges layout with its swipe refresh disabled. newInstance stores a user id and a CityDataItem
 * as arguments, and init reads them when the view is created, after which setHeading writes the
 * underlined title. Every setDataFromPager call copies the list, attaches a new
 * NewBadgesListAdapter and smooth-scrolls toward the row whose id equals the stored user id. A row
 * tap builds a DataUserProfile from that friend's fields and navigates to their profile.
 */
package com.drarorex.ui.newBadges.cityGuideBadges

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
import com.drarorex.data.newBadges.badgeDetails.MyRankDetails
import com.drarorex.data.newBadges.badgeDetails.VsFriendsListItem
import com.drarorex.data.newBadges.cityGuide.CityDataItem
import com.drarorex.data.search.DataUserProfile
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularTextView

class CityVsFriendsFragment : BaseFragment() {

    private var mPageNo = 1
    private var mBadgeData: CityDataItem? = null
    private var mUserID: String? = null
    private var mViewModel: CityRankModel? = null
    private var myRankDetails: MyRankDetails? = null
    private var mAdapter: NewBadgesListAdapter? = null
    private var mVsFriendsList: MutableList<Any>? = null
    private var currentUserIndex: Int = 0

    companion object {
        /**
         * The bundle keys "_id" and "badge_data" have to stay in step with the reads in init.
         */
        fun newInstance(userID: String?,item: CityDataItem?): CityVsFriendsFragment {
            val fragment = CityVsFriendsFragment()
            val bundle = Bundle()
            bundle.putString("_id", userID)
            bundle.putParcelable("badge_data", item)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_badges_common_layout, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setHeading()
    }


    private fun init() {
        // Swipe refresh is disabled; the list is filled only when setDataFromPager is called.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isEnabled = false
        mVsFriendsList = ArrayList()
        mBadgeData = arguments?.getParcelable("badge_data")
        mUserID = arguments?.getString("_id")
        mPageNo = 1
    }

    /**
     * requireView throws unless the fragment's view currently exists. A fresh layout manager and
     * adapter are installed on every call. Without an attached activity the adapter is null and no
     * rows are shown.
     */
    private fun setAdapter() {
        mAdapter = if (activity != null && mVsFriendsList != null) {
            NewBadgesListAdapter(activity as Context, onItemClick, mUserID,mVsFriendsList!!)
        } else {
            null
        }

        val layout = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_badges_details).layoutManager = layout
        requireView().findViewById<RecyclerView>(R.id.recycler_badges_details).adapter = mAdapter
        // Locate the current user's row in the list
        currentUserIndex = 0
        for(index in mVsFriendsList!!){
            // Every element must be a VsFriendsListItem; any other type throws here. If no row
            // matches, currentUserIndex stays 0.
            if((index as VsFriendsListItem).id.equals(mUserID)){
                currentUserIndex =  (mVsFriendsList?.indexOf(index) ?:0)
                break
            }
        }
        // Scroll a few rows past the user's row, as far as the list allows
        val remainingToLast =  mVsFriendsList?.size?.minus(currentUserIndex)
        if(remainingToLast != null){
            // Traced with 6 friends: a user at index 1 leaves 5 rows, so the target is 4; a user
            // at index 3 leaves 3, so the target is 5; a user at index 5 leaves 1, which no branch
            // matches, so the target is 5. The target therefore never passes the last index, and
            // an unmatched user scrolls to index 3.
            when (remainingToLast) {
                2 -> {
                    currentUserIndex++
                }
                3 -> {
                    currentUserIndex += 2
                }
                in 4..Int.MAX_VALUE -> {
                    currentUserIndex += 3
                }
            }
        }
        requireView().findViewById<RecyclerView>(
            R.id.recycler_badges_details
        ).layoutManager?.smoothScrollToPosition(
            requireView().findViewById(
                R.id.recycler_badges_details
            ),
            RecyclerView.State(),
            currentUserIndex
        )
    }



    /**
     * The clicked item is cast to VsFriendsListItem. Missing names, picture or id are replaced by
     * empty strings, and navigation is skipped when no activity is attached.
     */
    private val onItemClick: (item: Any?, position: Int) -> Unit = { item: Any?, _ ->
        val bundle = item as VsFriendsListItem
        val search = getUserProfileInfoFriendClass(
            bundle.firstName ?: "",
            bundle.lastName ?: "",
            bundle.profilePic ?: "",
            bundle.id ?: ""
        )
        activity?.let { NavigationManager.navigateToUserProfile(it, search.id, search) }
    }

    /**
     * Fills just the name, picture and id of a new DataUserProfile; the remaining fields keep
     * their defaults.
     */
    private fun getUserProfileInfoFriendClass(
        firstName: String,
        lastName: String,
        profilePic: String,
        userId: String
    ): DataUserProfile {
        val data = DataUserProfile()
        data.run {
            this.firstName = firstName
            this.lastName = lastName
            this.profilePic = profilePic
            this.id = userId
        }
        return data
    }



    private fun setHeading() {
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_badges_type).text =
            Utils.setSpannableUnderLine(
                getString(R.string.places_count)
            )
    }

    /**
     * Must run after onViewCreated: setAdapter needs the view, and mUserID for the row lookup is
     * only read in init. The elements are copied into a new ArrayList, so the caller's list object
     * is not the one shown. A null mList results in an empty list.
     */
    fun setDataFromPager(mList: MutableList<Any>?) {
        mVsFriendsList = ArrayList()
        mList?.let { mVsFriendsList?.addAll(it) }
        setAdapter()

    }

}
