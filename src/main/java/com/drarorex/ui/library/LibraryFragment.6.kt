package com.drarorex.ui.library

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Guideline
import com.drarorex.R
import com.drarorex.data.profile.Data
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImg
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiHeavyTextView
import smartdevelop.ir.eram.showcaseviewlib.GuideView

class LibraryFragment : BaseFragment(), View.OnClickListener{

    /**
     * Starts on the ratings tab (991).
     */
    private var mSelectedTab = 991
    var mFollowerCount = 0
    private var mFollowingCount = 0
    var userID: String? = null
    var mFollowFollowingStatus: Int = 0
    var mLastName: String? = null
    private var mUserName: String? = null
    private var mVsEveryone: String? = null
    private var mVsFriend: String? = null
    private var builder: GuideView.Builder? = null

    /**
     * Fills the reduced profile. Follow status, badges, friend/everyone counts and streak are
     * never set here, so those views keep whatever they last showed.
     */
    internal fun showDataForPrivateUser(data: Data) {
        setUserName(data.isInfluencer, "${data.firstName} ${data.lastName}")
        loadProfilePic(data.profilePic, data.firstName, data.lastName)
        // setFollowFollowingCount reads these fields, so they must be assigned before it runs.
        // Null counts become 0.
        mFollowerCount = data.followers ?: 0
        mFollowingCount = data.followings ?: 0
        setFollowFollowingCount()
        showHideInstaName(data.instagramUserName)

        val description = data.description
        // A null description leaves the view's visibility and text untouched. Only an empty string
        // hides it.
        if (description != null) {
            if (description.length > 0) {
                makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txt_description))
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_description).text = description.trim()
            } else {
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.txt_description))
            }
        }

        // Uses only the first entry of profileData.all. A null list or null entry shows "0".
        requireView().findViewById<SfuiSemiHeavyTextView>(R.id.txt_rec_count).text = data.profileData?.all?.get(0)?.toString() ?: "0"
        setUserListData(data.categoryListCount?.all ?: 0)
    }

    /**
     * Counts of 0 or less hide the lists block and switch to the three-column layout.
     */
    private fun setUserListData(listsCount: Int) {
        if (listsCount > 0) {
            makeVisible(requireView().findViewById<LinearLayout>(R.id.layout_lists))
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_rec).text = getString(R.string.Recs)
            requireView().findViewById<SfuiSemiHeavyTextView>(R.id.txt_lists_count).text = listsCount.toString()
            // Singular label only for exactly one list.
            if (listsCount == 1) {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_lists).text = getString(R.string.List)
            } else {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_lists).text = getString(R.string.lists)
            }
            // With lists shown, the three guidelines at 25/50/75% split the row into four equal
            // columns. Without lists, guideline_one and guideline_two both sit at 33%, which
            // collapses one column and leaves three thirds (33/66).
            requireView().findViewById<Guideline>(R.id.guideline_one).setGuidelinePercent(.25f)
            requireView().findViewById<Guideline>(R.id.guideline_two).setGuidelinePercent(.5f)
            requireView().findViewById<Guideline>(R.id.guideline_three).setGuidelinePercent(.75f)
            makeVisible(requireView().findViewById<View>(R.id.layout_rec_follow_following))
        } else {
            makeGone(requireView().findViewById<LinearLayout>(R.id.layout_lists))
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_rec).text = getString(R.string.recommendations)
            requireView().findViewById<SfuiSemiHeavyTextView>(R.id.txt_lists_count).text = listsCount.toString()
            requireView().findViewById<Guideline>(R.id.guideline_one).setGuidelinePercent(.33f)
            requireView().findViewById<Guideline>(R.id.guideline_two).setGuidelinePercent(.33f)
            requireView().findViewById<Guideline>(R.id.guideline_three).setGuidelinePercent(.66f)
            makeVisible(requireView().findViewById<View>(R.id.layout_rec_follow_following))
        }

    }


    /*
    * mSelectedTab 991 is the ratings tab; any other value shows bookmarks.
    * */
    internal fun setRatingBookmarkData(data: Data) {

        if (mSelectedTab == 991) {
            showCategoryRatings(data)
        } else {
            showCategoryBookmarks(data)
        }
    }


    internal fun showData(data: Data) {

        mUserName = data.firstName
        mLastName = data.lastName
        // Only the current user's own profile updates the shared friends count.
        if (Utils.isCurrentUser(userID ?: "")) {
            Utils.setUserFriendsCount(data.followings ?: 0)
        }
        Log.i("profileData", data.toString())

        // A missing status becomes -1, unlike the field's initial 0. followUnFollowButton reads
        // this field, so it must be set first.
        mFollowFollowingStatus = data.followStatus ?: -1
        followUnFollowButton()


        // On the current user's own profile, the name comes from NavigationManager.userInfo rather
        // than this response.
        val userName:String = if(Utils.isCurrentUser(userID ?: "")){
            "${NavigationManager.userInfo?.data?.firstName} ${NavigationManager.userInfo?.data?.lastName}"
        }else{
            "${data.firstName} ${data.lastName}"
        }
        setUserName(data.isInfluencer,userName)

        val badgesCount: String
        badgesCount = Utils.returnCountWithoutHash(data.totalBadgeCount ?: 0)
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_badges_count).text = badgesCount

        // Kept as formatted strings so they can be reused after the views are filled.
        mVsFriend = Utils.returnCount(data.vsFriend ?: 0)
        mVsEveryone = Utils.returnCount(data.vsEveryOne ?: 0)

        requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_count).text = mVsFriend
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_everyone_count).text = mVsEveryone

        mFollowerCount = data.followers ?: 0
        mFollowingCount = data.followings ?: 0
        setFollowFollowingCount()
        val reviewCount = data.profileData?.all?.get(0) ?: 0
        requireView().findViewById<SfuiSemiHeavyTextView>(R.id.txt_rec_count).text = reviewCount.toString()

        //to set list count text
        val lists = data.categoryListCount?.all ?: 0
        setUserListData(lists)


        showHideInstaName(data.instagramUserName)

        if (data.description != null) {
            if (data.description!!.length > 0) {
                makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txt_description))
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_description).text = data.description!!.trim()
            } else {
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.txt_description))
            }

        }

        loadProfilePic(data.profilePic,data.firstName,data.lastName)
        // Only types 1 to 4 are handled. Any other value, including null, leaves the streak views
        // as they were. Types 1 and 2 show the week count, with null counted as 0. Types 3 and 4
        // show a prompt instead.
        when (data.streakTextType) {
            1 -> {
                loadImg(requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById(R.id.txt_fire_emoji), R.drawable.fire_icon,context)
                requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById<SfuiBoldTextView>(R.id.txt_streak).text = context?.getString(R.string.onfire) ?: ""
                requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById<SfuiRegularTextView>(R.id.txt_streak_title).text = (data.streakWeekCount ?: 0).toString() + " week streak"
            }
            2 -> {
                loadImg(requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById(R.id.txt_fire_emoji), R.drawable.spec_imogi_img,context)
                requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById<SfuiBoldTextView>(R.id.txt_streak).text = context?.getString(R.string.rate_to_unlock) ?: ""
                requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById<SfuiRegularTextView>(R.id.txt_streak_title).text = (data.streakWeekCount ?: 0).toString() + " week streak"
            }
            3 -> {
                loadImg(requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById(R.id.txt_fire_emoji), R.drawable.half_blue_imogi_img,context)
                requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById<SfuiBoldTextView>(R.id.txt_streak).text = context?.getString(R.string.cool_down) ?: ""
                requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById<SfuiRegularTextView>(R.id.txt_streak_title).text = context?.getString(R.string.rate_to_stay_hot) ?: ""
            }
            4 -> {
                loadImg(requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById(R.id.txt_fire_emoji), R.drawable.blue_imogi_img,context)
                requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById<SfuiBoldTextView>(R.id.txt_streak).text = context?.getString(R.string.cold_as_ice) ?: ""
                requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById<SfuiRegularTextView>(R.id.txt_streak_title).text = context?.getString(R.string.make_rating) ?: ""
            }
        }


        requireView().findViewById<SfuiRegularTextView>(R.id.txt_board).text = getString(R.string.Click_to_see_leader_boards)
        requireView().findViewById<AppCompatImageView>(R.id.img_movie_buff).setImageResource(R.drawable.ic_movie_buff)

    }

}
