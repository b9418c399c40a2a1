package com.drarorex.ui.library

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.drarorex.R
import com.drarorex.data.profile.Data
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiBoldTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows a user's profile with its follow button, bookmarks and recommendations, and keeps the
 * button's look in step with mFollowFollowingStatus.
 */
class LibraryFragment : BaseFragment(), View.OnClickListener {

    private var mViewModel: ProfileModel? = null
    internal var userID: String? = null
    internal var mPage = 1
    internal var mPageBookmark = 1
    internal var mFollowFollowingStatus: Int = 0
    internal var mProfileShareLink: String? = null
    private var mIsNotFriend = true

    private fun attachObserver() {
        // Each observer is tied to this fragment's lifecycle and is removed when the fragment is
        // destroyed.
        mViewModel?.response?.observe(this, Observer {

        })
        mViewModel?.superCommunityData?.observe(this, Observer {

        })
        mViewModel?.responseFollow?.observe(this, Observer {

        })
        mViewModel?.responseUnFollow?.observe(this, Observer {

        })
        mViewModel?.responseLikeMinded?.observe(this, Observer {

        })
        mViewModel?.mCancelRequestResponse?.observe(this, Observer {

        })
        mViewModel?.responseRecommendations?.observe(this, Observer {

        })
        mViewModel?.responseBookmarks?.observe(this, Observer {

        })
        mViewModel?.responseDeepLinkProfile?.observe(this, Observer {

        })
        mViewModel?.responseDeepLinkPost?.observe(this, Observer {

        })
        mViewModel?.userProfileBlocked?.observe(this, Observer {

        })
        mViewModel?.isLoading?.observe(this, Observer {

        })
        mViewModel?.isPullToRefreshLoading?.observe(this, Observer {

        })
        mViewModel?.onFailure?.observe(this, Observer {

        })
        mViewModel?.responseLiked?.observe(this, Observer {

        })
        mViewModel?.responseUnliked?.observe(this, Observer {

        })
    }

    internal fun shareProfile() {

        // The name is read from the label on screen, so it must be filled before sharing.
        val name =
            requireView().findViewById<SfuiSemiBoldTextView>(R.id.txt_user_name).text.toString()
        val shareMsg = "$name is on Drarorex, Visit $name's profile using this link $mProfileShareLink"
        NavigationManager.share(
            lifecycleActivity,
            getString(R.string.view_profile),
            shareMsg
        )
    }

    private fun unFollowButton() {
        // mIsNotFriend is false only while following; followButton and requestedButton set it back
        // to true.
        mIsNotFriend = false
        val textFollow = requireView().findViewById<SfuiRegularTextView>(R.id.text_follow)
        textFollow.text = getString(R.string.following)
        textFollow.setBackgroundResource(R.drawable.share_background_button)
        // The text colour changes only while an activity is attached; otherwise the button keeps
        // its old colour.
        if (lifecycleActivity != null)
            textFollow.setTextColor(
                ContextCompat.getColor(
                    lifecycleActivity!!,
                    R.color.text_heading_description_color
                )
            )
        // setPadding takes raw pixels, not dp.
        textFollow.setPadding(10, 12, 10, 12)
    }

    internal fun followButton() {
        mIsNotFriend = true
        val textFollow = requireView().findViewById<SfuiRegularTextView>(R.id.text_follow)
        textFollow.text = getString(R.string.follow)
        textFollow.setBackgroundResource(R.drawable.follow_background_button)
        if (lifecycleActivity != null)
            textFollow.setTextColor(
                ContextCompat.getColor(
                    lifecycleActivity!!,
                    R.color.white
                )
            )
        textFollow.setPadding(10, 12, 10, 12)
    }

    /**
     * The padding is not set here, so the button keeps whatever padding it already had.
     */
    private fun requestedButton() {
        mIsNotFriend = true
        val textFollow = requireView().findViewById<SfuiRegularTextView>(R.id.text_follow)
        textFollow.text = getString(R.string.requested)
        textFollow.setBackgroundResource(R.drawable.share_background_button)
        if (lifecycleActivity != null)
            textFollow.setTextColor(
                ContextCompat.getColor(
                    lifecycleActivity!!,
                    R.color.text_heading_description_color
                )
            )
    }

    internal fun followUnFollowButton() {
        // A status matching none of the three types leaves the button as it was.
        if (mFollowFollowingStatus == Constants.FollowStatus.FOLLOWING.type) {
            unFollowButton()

        } else if (mFollowFollowingStatus == Constants.FollowStatus.NOT_CONNECTED.type) {
            followButton()
        } else if (mFollowFollowingStatus == Constants.FollowStatus.REQUESTED.type) {
            requestedButton()
        }
    }

    private fun getLatestBookmarks(showLoader: Boolean) {
        val latLong: String
        val isLocationEnabled: Int
        if (Utils.mIsLocationEnable) {
            currentLatLng()
            // currentLatLng() runs first so mLat and mLong hold the latest fix before they are
            // formatted, for example "[12.9,77.6]".
            latLong = "[$mLat,$mLong]"
            isLocationEnabled = 1
        } else {
            // The stored coordinates are [longitude, latitude]; the request takes [latitude, longitude].
            if (NavigationManager.userInfo?.data?.longlat != null && NavigationManager.userInfo?.data?.longlat!!.isNotEmpty())
                latLong =
                    "[${NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0},${NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0}]"
            else
                latLong = "[${0.0},${0.0}]"
            // A flag of 0 tells the server the coordinates are the stored profile location, or
            // "[0.0,0.0]" when none is stored.
            isLocationEnabled = 0
        }
        // A null userID is sent as an empty string, and the last argument is always empty here.
        mViewModel?.getLatestBookmarks(
            userID ?: "",
            mPageBookmark,
            latLong,
            showLoader,
            isLocationEnabled,
            ""
        )
    }

    /**
     * Runs on the IO dispatcher and returns getScore's result, or null when there is no view
     * model.
     */
    internal suspend fun getMatchScores(showLoader: Boolean) = withContext(Dispatchers.IO) {
        mViewModel?.getScore(userID ?: "", showLoader)
    }

    internal suspend fun getRecommendations(showLoader: Boolean) = withContext(Dispatchers.IO) {
        val latLong: String
        val isLocationEnabled: Int
        if (Utils.mIsLocationEnable) {
            currentLatLng()
            latLong = "[$mLat,$mLong]"
            isLocationEnabled = 1
        } else {
            // The stored coordinates are [longitude, latitude]; the request takes [latitude, longitude].
            if (NavigationManager.userInfo?.data?.longlat != null && NavigationManager.userInfo?.data?.longlat!!.isNotEmpty())
                latLong =
                    "[${NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0},${NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0}]"
            else
                latLong = "[${0.0},${0.0}]"
            isLocationEnabled = 0
        }
        mViewModel?.getLatestRecommendations(
            userID ?: "",
            mPage,
            latLong,
            showLoader, isLocationEnabled
        )
    }

    internal fun showDataLimitedInfoBlockedUser(data: Data) {
        val userName = data.firstName + " " + data.lastName
        setUserName(data.isInfluencer, userName)
        val share = requireView().findViewById<SfuiRegularTextView>(R.id.text_follow)
        // A blocked user's profile shows no follow button.
        share.makeGone()
        loadProfilePic(data.profilePic, data.firstName, data.lastName)
    }
}
