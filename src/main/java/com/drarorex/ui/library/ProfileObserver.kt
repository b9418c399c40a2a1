/*
 * Applies each profile response sent to a LibraryFragment, working on the fragment's UI scope and
 * writing all results into that fragment's fields and views. It first records names and load flags
 * and, for the signed-in user's own profile, caches the profile. It then picks one display:
 * limited info for a blocked profile, the full profile, or a reduced view for a private profile
 * the viewer doesn't follow. Each full display also starts a recommendation and bookmark fetch on
 * the fragment's IO scope. Last, it rebuilds the user list and starts the match score and
 * community status calls.
 */
package com.drarorex.ui.library

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.drarorex.R
import com.drarorex.data.profile.Data
import com.drarorex.data.profile.ProfileResponse
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch
import unnamed.Preferences

/**
 * Observer for getting existing or current user profile details. Based on it's ProfileResponse model.
 */
internal class ProfileObserver(private val fragment: LibraryFragment) : Observer<ProfileResponse> {
    /**
     * A null response only sets mFirstTime; every other step sits inside the let block.
     */
    override fun onChanged(response: ProfileResponse?) {
        fragment.uiScope.launch {
            fragment.mFirstTime = true
            response?.let {
                if (!Utils.isCurrentUser(fragment.userID.orEmpty())) {
                    fragment.requireView().findViewById<SfuiRegularTextView>(R.id.text_follow)?.makeVisible()
                    fragment.isFromProfile = false
                }
                fragment.mIsDataLoaded = true
                fragment.mFirstName = response.data?.firstName
                fragment.mLastName = response.data?.lastName
                if (Utils.isCurrentUser(fragment.userID.orEmpty())) {
                    // Only the own profile is stored, as Data serialized to JSON plus the picture
                    // URL, under fixed preference keys.
                    Preferences.prefs?.let { pref -> saveValue(pref, "profile_response", fragment.gson.toJson(response.data, Data::class.java)) }
                    Preferences.prefs?.let { pref -> saveValue(pref, "profile_image", response.data?.profilePic) }
                }

                it.data?.let { data ->
                    fragment.mImgUrl = data.profilePic
                    fragment.mProfile = data
                    fragment.setRatingBookmarkData(data)
                    // The blocked check comes before both privacy checks, so a blocked profile
                    // gets the limited view even if it is followed or matches the signed-in id.
                    if (data.isBlocked != null && data.isBlocked == 1) {
                        fragment.requireView().findViewById<AppCompatImageView>(R.id.img_share_profile)?.makeInvisible()
                        fragment.enableFollowFollowingButtons(false)
                        fragment.showDataLimitedInfoBlockedUser(data)
                        // return@let leaves only this data block, so the user list is still
                        // rebuilt below.
                        return@let
                    }
                    // The signed-in user always sees the full profile
                    if ((data.isPrivate == 1 || data.isPrivate != 1) && NavigationManager.userInfo?.data?.id == fragment.userID) {
                        fragment.hidePrivate()
                        fragment.showData(data)
                        fragment.ioScope.launch { fragment.getRecommendationAndBookMark() }
                        return@let
                    }
                    // A private profile is shown in full only when followStatus is exactly 1; a
                    // null or any other value leads to the reduced view.
                    if (data.isPrivate == 1) {
                        if (data.followStatus != null && data.followStatus == 1) {
                            fragment.hidePrivate()
                            fragment.showData(data)
                            fragment.ioScope.launch { fragment.getRecommendationAndBookMark() }
                        } else {
                            fragment.enableFollowFollowingButtons(false)
                            fragment.showDataForPrivateUser(data)
                            // A null followStatus is stored as -1 before followUnFollowButton
                            // reads it.
                            fragment.mFollowFollowingStatus = data.followStatus ?: -1
                            fragment.followUnFollowButton()
                            fragment.requireView().findViewById<ConstraintLayout>(R.id.layout_private)?.makeVisible()
                            fragment.requireView().findViewById<View>(R.id.layout_rec_follow_following)?.makeGone()
                        }
                    } else {
                        fragment.hidePrivate()
                        fragment.showData(data)
                        fragment.ioScope.launch { fragment.getRecommendationAndBookMark() }
                    }
                }
                fragment.mIsProfileInfoOnly = false
                // The list is cleared and refilled on every response; for the own profile a
                // "CREATE_LIST" entry goes first, so two lists from the response give three items.
                fragment.mUserList?.clear()
                if (Utils.isCurrentUser(fragment.userID.orEmpty())) {
                    fragment.mUserList?.add(0, "CREATE_LIST")
                }
                response.data?.listData?.let { fragment.mUserList?.addAll(it) }
                fragment.mUserListAdapter?.notifyDataSetChanged()
                // The match score is requested only when the fragment is not showing the user's
                // own profile.
                if (!fragment.mIsMyProfile) {
                    fragment.getMatchScore()
                }
                fragment.hideShowUserList()
                fragment.hitSuperCommunityStatusApi()
            }
        }
    }
}
