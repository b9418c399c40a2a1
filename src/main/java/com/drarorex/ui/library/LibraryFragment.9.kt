package com.drarorex.ui.library

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.ProfileLatestRatingsAdapter
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.editprofile.UpdateProfilePicRequest
import com.drarorex.data.latestRecommendations.LibraryDataItem
import com.drarorex.data.networkDetail.NetworkResponse
import com.drarorex.data.profile.Data
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.superHeroCommunity.ProfileApi
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.LikeType
import com.drarorex.utils.ListType
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiBoldTextView
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Preferences

class LibraryFragment : BaseFragment(), View.OnClickListener {
    private var mLayoutManagerRating: LinearLayoutManager? = null

    var mProfile: Data? = null
    var mRecommendationAdapter: ProfileLatestRatingsAdapter? = null

    private var mFollowingCount = 0
    var mFollowerCount = 0
    private var mPage = 1

    private val gson = Gson()

    var mHeroInvite = false

    private lateinit var onSpanClicked: (id: String, section: Int) -> Unit

    private lateinit var onItemSelected: (category: LibraryDataItem, section: Int, isBookMarked: Boolean) -> Unit

    private lateinit var onCommentClick: (category: LibraryDataItem, position: Int,
                                          isBookMarked: Boolean, likeType: ListType) -> Unit

    private lateinit var onLikeUnlikeClick: (response: LibraryDataItem, position: Int,
                                             isLike: LikeType, listType: ListType) -> Unit

    /**
     * The four lateinit callbacks must be assigned before this runs, or building the adapter
     * throws. The fragment's view must also exist.
     */
    private fun setAdapter() {
        mRecommendationAdapter = ProfileLatestRatingsAdapter(lifecycleActivity!!,
            onItemSelected, onCommentClick, onLikeUnlikeClick, onSpanClicked)
        mLayoutManagerRating =
            LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.list_latest_rating).apply {
            layoutManager = mLayoutManagerRating
            adapter = mRecommendationAdapter
        }
    }

    /**
     * A null tag does nothing. Otherwise it opens fragment type 103 with the tagged id.
     */
    private fun navigateToUserProfile(tagItem: TaggedIdsItem?) {
        if (tagItem != null) {
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 103)
            intent.putExtra("_id", tagItem.id)
            NavigationManager.showDetails(lifecycleActivity!!, intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateReview(review: UpdateReview) {
        ioScope.launch {
            // Other action types are ignored and trigger no reload.
            when (review.actionType) {
                Constants.ActionType.GIVEN, Constants.ActionType.DELETED,
                Constants.ActionType.UPDATED -> {
                    // Resets to the first page so the reload replaces the list instead of
                    // appending to a later page.
                    mPage = 1
                    hitApiGetProfile(false, true)
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateReview(review: ProfileApi) {

        uiScope.launch {
            // Flow counts 1, 2 and 4 each get their own branch. Any other value resets the three
            // hero preferences and re-queries the community status.
            if (review.mHeroFlowCount == 1 || review.mHeroFlowCount == 2 || review.mHeroFlowCount == 4) {
                if (review.mHeroFlowCount == 1) {
                    mHeroInvite = false
                    hitSuperCommunityStatusApi()
                } else if (review.mHeroFlowCount == 2) {
                    // A missing key reads as true, so the first time the invite screen opens. If
                    // getPrefs() returns null, the comparison is false and the else branch runs.
                    if (Preferences.getPrefs()?.getBoolean("SHOW_INVITE_SCREEN_FIRST", true) == true) {
                        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                        intent.putExtra("fragment_type", 152)
                        NavigationManager.showDetails(lifecycleActivity!!, intent)
                    } else {
                        // Recorded before the status call so that hitSuperCommunityStatusApi sees
                        // this path as invite-driven. Flow 1 clears it.
                        mHeroInvite = true
                        Preferences.getPrefs()?.saveValue("SUPER_USER_FIRST_TIME_PROFILE", true)
                        hitSuperCommunityStatusApi()
                    }
                } else if (review.mHeroFlowCount == 4) {
                    init()
                    initInitial()
                }
            } else {
                Preferences.getPrefs()?.saveValue("SUPER_USER_FIRST_TIME_PROFILE", false)
                Preferences.getPrefs()?.saveValue("FIRST_TIME_HELPER_TO_OPEN", false)
                // Setting this back to true makes the next flow-2 event open the invite screen
                // again.
                Preferences.getPrefs()?.saveValue("SHOW_INVITE_SCREEN_FIRST", true)
                hitSuperCommunityStatusApi()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemBookMarked(review: BookmarkRequest) {
        ioScope.launch {
            Log.e("Data", "update review count *************")
            // Any bookmark event reloads the profile from page one, whatever the request holds.
            mPage = 1
            hitApiGetProfile(false, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFollowFollowingCount(response: NetworkResponse) {
        ioScope.launch {
            Log.e("Data", "update follow following count *************")
            // A missing data object or count becomes 0, so the view never shows a stale number.
            mFollowerCount = if (response.data?.followers != null) {
                response.data!!.followers!!
            } else {
                0
            }
            mFollowingCount = if (response.data?.following != null) {
                response.data!!.following!!
            } else {
                0
            }
            setFollowFollowingCount()

            // The counts are copied into mProfile before serializing, so the cached
            // "profile_response" JSON carries the new values.
            mProfile?.followers = mFollowerCount //to save in pref this response
            mProfile?.followings = mFollowingCount
            Preferences.getPrefs()?.saveValue("profile_response", gson.toJson(mProfile, Data::class.java))
            hitApiGetProfile(false, true)

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showUpdatedProfilePic(profileData: UpdateProfilePicRequest) {
        val userProfileResponse = NavigationManager.getUserInfo()

        // An empty path is passed when there is no picture, so loadProfilePic can fall back to the
        // name.
        val profilePic = userProfileResponse?.data?.profilePic ?: ""
        loadProfilePic(profilePic, userProfileResponse?.data?.firstName, userProfileResponse?.data?.lastName)
        val name = "${userProfileResponse?.data?.firstName} ${userProfileResponse?.data?.lastName}"
        val description = userProfileResponse?.data?.description
        view!!.findViewById<SfuiSemiBoldTextView>(R.id.txt_user_name).text = name
        // The description view is hidden when the text is null or empty, so no blank line shows.
        if (!(description.isNullOrEmpty())) {
            view!!.findViewById<SfuiRegularTextView>(R.id.txt_description).makeVisible()
            view!!.findViewById<SfuiRegularTextView>(R.id.txt_description).text = description
        } else {
            view!!.findViewById<SfuiRegularTextView>(R.id.txt_description).makeGone()
        }
        val instaName = userProfileResponse?.data?.instagramUserName
        showHideInstaName(instaName)
    }
}
