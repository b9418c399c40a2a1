/*
 * Shows a ranked list of friends for one badge and scrolls it to the signed-in user's row.
 * newInstance stores the user id and badge in the arguments, and onViewCreated reads them back
 * before it sets the category heading. The rows arrive later through setDataFromPager, which
 * rebuilds the adapter and the scroll target on every call. Tapping a row opens that friend's
 * profile.
 */
package com.drarorex.ui.newBadges.categoryBadges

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
import com.drarorex.ui.recommendationBadges.RecommendationBadgesModel
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularTextView

class VsFriendsListFragment: BaseFragment() {

    /**
     * Starts empty in init and is replaced by each setDataFromPager call; setAdapter reads its
     * elements as VsFriendsListItem.
     */
    private var mVsFriendsList: List<Any>?=null

    private var mUserID: String? = null

    private var mBadgeData: BadgeDataItem? = null

    private var mAdapter: NewBadgesListAdapter? = null

    private var mPageNo:Int = 1

    private var mBadgeDescription:String? = null

    private var mViewModel: RecommendationBadgesModel? = null

    private var myRankDetails: MyRankDetails? = null

    /**
     * The nested lets reduce to one call: the innermost it is the id, and every null field becomes
     * an empty string. The DataUserProfile that results supplies both the id and the extra for
     * navigation.
     */
    private val onItemClick: (Any?, Int) -> Unit = { item: Any?, position: Int ->
        val selectedItem = item as VsFriendsListItem

        val intent = selectedItem.run { firstName ?: "" }.let {
            selectedItem.run { lastName ?: "" }.let {
                selectedItem.run { profilePic ?: "" }.let {
                    selectedItem.run { id ?: "" }.let {
                        getUserProfileInfoFriendClass(selectedItem.run { firstName ?: "" },
                                selectedItem.run { lastName ?: "" },
                                selectedItem.run{profilePic ?: ""},
                                it)

                    }
                }
            }
        }
        activity?.let { NavigationManager.navigateToUserProfile(it, intent.id, intent) }
    }

    /**
     * Index of the signed-in user's row, then moved forward by setAdapter to form the scroll
     * target.
     */
    private var currentUserIndex: Int = 0
    private var vsFriendsRank: Int? = null
    private var vsEveryOneRank: Int? = null

    private var count: Int? = null

    companion object {
        /**
         * Argument keys shared by newInstance and init.
         */
        private const val USER = "_id"
        private const val BADGE_DATA = "badge_data"


        fun newInstance(userID: String?,item: BadgeDataItem?): VsFriendsListFragment {
            val args = Bundle()
            val fragment = VsFriendsListFragment()
            args.putString(USER, userID)
            args.putParcelable(BADGE_DATA, item)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_badges_common_layout, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must come first because setHeading reads mBadgeData, which init loads from the
        // arguments.
        init()
        setHeading()
    }

    private fun init() {
        // Pull-to-refresh is turned off for this list.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isEnabled = false
        mVsFriendsList = ArrayList()
        mBadgeData = arguments?.getParcelable(BADGE_DATA)
        mUserID= arguments?.getString(USER)
        mPageNo = 1
    }

    private fun setAdapter() {
        val vsFriendsList = mVsFriendsList
        // The adapter is null when the fragment has no activity, which leaves the RecyclerView
        // with no adapter.
        mAdapter = if (activity != null && vsFriendsList != null) NewBadgesListAdapter(
            activity as Context,
            onItemClick,
            mUserID,
            vsFriendsList
        ) else null
        val layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_badges_details).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_badges_details).adapter = mAdapter

        //Scrolling to the current user rank in the class
        currentUserIndex = 0
        // Linear search by id. If no row matches, the index stays 0 and the target starts at the
        // top.
        for (item in mVsFriendsList as List<VsFriendsListItem>) {
            if(item.id == mUserID){
                currentUserIndex = mVsFriendsList?.indexOf(item) ?: 0
                break
            }
        }
        // Counts the rows from the user's row to the end, inclusive. For example, a list of 10
        // with the user at index 5 gives 5, which is 4 or more, so the target becomes 8. With the
        // user at index 8 the count is 2, so the target becomes 9, the last row. A count of 1, or
        // an empty list, leaves the target unchanged, so the target never passes the last index.
        val totalRankedPeoplesVsFriends: Int? = mVsFriendsList?.size?.minus(currentUserIndex)

        // Move the target past the current user by up to three rows so the ones below are visible too
        if (totalRankedPeoplesVsFriends != null) {
            when {
                totalRankedPeoplesVsFriends == 2 -> {
                    currentUserIndex += 1
                }
                totalRankedPeoplesVsFriends == 3 -> {
                    currentUserIndex+=2
                }
                totalRankedPeoplesVsFriends >= 4 -> {
                    currentUserIndex+=3
                }
            }
        }
        // Each call starts the animated scroll with a new RecyclerView.State.
        requireView().findViewById<RecyclerView>(R.id.recycler_badges_details)?.layoutManager?.smoothScrollToPosition(requireView().findViewById(R.id.recycler_badges_details), RecyclerView.State(),currentUserIndex)
    }

    /**
     * Packs the row's fields into a profile object that the profile screen can take as its extra.
     */
    private fun getUserProfileInfoFriendClass(
        firstName: String,
        lastName: String,
        profilePic: String,
        userId: String
    ): DataUserProfile {
        val dataUserProfile = DataUserProfile()
        dataUserProfile.firstName = firstName
        dataUserProfile.lastName = lastName
        dataUserProfile.profilePic = profilePic
        dataUserProfile.id = userId
        return dataUserProfile
    }


    private fun setHeading() {

        // The badge type is mapped to a category, and the matching count label is underlined. A
        // missing badge or type, or an unmatched category, falls to the movies label.
        when (mBadgeData?.type?.let { Utils.getCategory(it) }) {
            Category.SERIES -> {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_badges_type).text =
                    Utils.setSpannableUnderLine(getString(R.string.shows_count))
            }
            Category.PODCAST -> {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_badges_type).text =
                    Utils.setSpannableUnderLine(getString(R.string.podcasts_count))
            }
            Category.BOOK -> {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_badges_type).text =
                    Utils.setSpannableUnderLine(getString(R.string.books_count))
            }
            else -> {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_badges_type).text =
                    Utils.setSpannableUnderLine(getString(R.string.movies_count))
            }
        }
    }

    /**
     * Copies the rows into a new list, so later changes to the caller's list do not reach the
     * adapter. A null or empty input gives an empty list. Because setAdapter calls requireView,
     * this method must run only after the view has been created.
     */
    fun setDataFromPager(mList: List<Any>?) {
        val list = ArrayList<Any>()
        mVsFriendsList = list
        if(!mList.isNullOrEmpty()){
            list.addAll(mList)
        }
        setAdapter()
    }

}
