package com.drarorex.ui.library

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.UserListAdapter
import com.drarorex.data.profile.ProfileResponse
import com.drarorex.data.search.DataUserProfile
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.editprofile.EditProfileFragment
import com.drarorex.ui.inviteFragments.FindFriendsFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiBoldTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LibraryFragment : BaseFragment(), View.OnClickListener {

    lateinit var mUserList: MutableList<Any>
    var mUserListAdapter: UserListAdapter? = null
    var mImgUrl: String? = null
    var mIsMyProfile = false
    var userID: String? = null
    var isFromProfile: Boolean? = true
    var mProfileShareLink: String? = null
    private var mUserName: String? = null
    private var mViewModel: ProfileModel? = null
    private var mVsEveryone: String? = null
    private var mVsFriend: String? = null
    /**
     * Starts true, so no load-more request fires until this is set to false.
     */
    var mIsNoMoreLoading = true
    private var mSelectedTab: Int = 991
    private var mLayoutManagerRating: LinearLayoutManager? = null
    private var mIsInstanameFound: Boolean = false
    var mFollowerCount: Int = 0
    private var mFollowingCount: Int = 0

    private val onTrendingItemAction: (Int, Int) -> Unit = { index, value ->
        when (index) {
            Constants.IndexDirection.SELECTED_ITEM.value -> {
            }
        }
    }

    internal fun handleProfileInfo(response: ProfileResponse?) {
        requireView().findViewById<SfuiRegularTextView>(R.id.text_follow).makeGone()
        requireView().findViewById<AppCompatImageView>(R.id.img_share_profile).makeInvisible()
        // With no arguments, nothing below runs, even when a response is supplied.
        if (arguments != null) {
            // A DataUserProfile passed in "data" fills the name and picture first. A non-null
            // response then overwrites them with the server values.
            if (arguments?.containsKey("data")!!) {
                val info = arguments?.getSerializable("data");
                if (info is DataUserProfile) {
                    enableFollowFollowingButtons(false)
                    val data = info as DataUserProfile
                    val name = data?.firstName + " " + data?.lastName
                    requireView().findViewById<SfuiSemiBoldTextView>(R.id.txt_user_name).text = name
                    loadProfilePic(data?.profilePic, data.firstName, data.lastName)

                }
            }
            if (response != null) {
                val data = response.data
                if (data != null) {

                    enableFollowFollowingButtons(false)
                    val name = data.firstName + " " + data.lastName
                    // The name is applied through setUserName so the influencer tick is updated
                    // together with it.
                    setUserName(data?.isInfluencer, name)
                    loadProfilePic(data.profilePic, data.firstName, data.lastName)
                    // Missing follower or following counts are shown as 0 instead of null.
                    mFollowerCount = data.followers ?: 0
                    mFollowingCount = data.followings ?: 0
                    setFollowFollowingCount()
                }
            }
        }
    }

    /**
     *  Sets up the horizontal user list.
     */

    private fun setUserListAdapter() {
        // Skipped when the fragment has no activity. mUserList must be initialized before this
        // runs, or the lateinit access throws.
        if (lifecycleActivity != null) {
            mUserListAdapter = UserListAdapter(onTrendingItemAction, mUserList)
            val layoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.recyclerViewUserList).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(R.id.recyclerViewUserList).adapter = mUserListAdapter
        }
    }

    /**
     *  To set tick mark and check influencer.
     */
    private fun setUserName(isInfluencer : Int?, name : String){
        // Runs on uiScope so the views are updated from that scope whatever thread calls this.
        uiScope.launch {
            // The tick is shown only when the status equals the influencer type. Otherwise it is
            // made invisible, so its layout space stays reserved.
            if (isInfluencer ==  Constants.InfluencerStatus.INFLUENCER.type) {
                requireView().findViewById<SfuiSemiBoldTextView>(R.id.txt_user_name)?.text = name
                requireView().findViewById<AppCompatImageView>(R.id.img_tick)?.makeVisible()
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.img_tick)?.makeInvisible()
                requireView().findViewById<SfuiSemiBoldTextView>(R.id.txt_user_name)?.text = name
            }
        }
    }

    /**
     *  Invoking api to get profile information.
     */

    suspend fun hitApiGetProfile(showLoader: Boolean, pullToRefresh: Boolean) {
        // The network check and the profile request run on the IO dispatcher.
        withContext(Dispatchers.IO){
            if (Utils.isNetworkAvailable(mContent))
            {
                // A null userID is sent as an empty string.
                mViewModel?.getProfile(userID ?: "", showLoader, pullToRefresh)
            }
        }
    }

    /**
     *  Invoking api to get super community data.
     */

    fun hitSuperCommunityStatusApi() {
        mViewModel?.getSuperCommunityData(userID ?: "")
    }

    /**
     *  setListener on the view.
     */

    private fun setListener() {
        requireView().findViewById<CardView>(R.id.layout_movie).setOnClickListener(this)
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_match_perc).setOnClickListener(this)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_match).setOnClickListener(this)
        requireView().findViewById<SfuiRegularTextView>(R.id.img_oval).setOnClickListener(this)
        requireView().findViewById<View>(R.id.img_oval_background).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.frame_flash_super_hero).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.layout_television).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.layout_books).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.layout_restaurant).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.layout_bars).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.layout_podcast).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_followers).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_following).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_recs).setOnClickListener(this)
        requireView().findViewById<SfuiRegularTextView>(R.id.text_follow).setOnClickListener(this)
        // Follow and following rows start disabled. handleProfileInfo disables them again after
        // loading.
        enableFollowFollowingButtons(false)
        requireView().findViewById<SfuiRegularButton>(R.id.btn_Invite)?.setOnClickListener {
            addFragment(FindFriendsFragment.newInstance(Constants.INVITE), true)
        }
        // share action
        requireView().findViewById<AppCompatImageView>(R.id.img_share_profile)?.setOnClickListener {
            sendShareAnalytics()
            // A share link is fetched only when online and none is cached yet. Once
            // mProfileShareLink is set, the stored link is reused without another request.
            if (Utils.isNetworkAvailable(mContent) && mProfileShareLink == null) {
                // get deep link and share
                mViewModel?.shareProfile(userID ?: "", true, false)
            } else {
                // share old link
                shareProfile()
            }
        }
        requireView().findViewById<AppCompatImageView>(R.id.img_back)?.setOnClickListener {
            lifecycleActivity?.onBackPressed()
        }

        //edit profile

        requireView().findViewById<SfuiRegularTextView>(R.id.text_edit_profile)?.setOnClickListener {
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            // NavigationActivity receives the screen to show through the "fragment_type" extra.
            intent.putExtra("fragment_type", 191)
            startActivity(intent)
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_insta_name)?.setOnClickListener {

            // On the user's own profile with no Instagram name found, the tap opens profile
            // editing and returns, so Instagram is never opened in that case.
            if (!mIsInstanameFound && Utils.isCurrentUser(userID ?: "")) {
                addFragment(EditProfileFragment(), true)
                return@setOnClickListener
            }
            // Opening Instagram is skipped silently when there is no network.
            if (Utils.isNetworkAvailable(mContent)) {
                openInstagramProfile()
            }

        }

        requireView().findViewById<View>(R.id.layout_badges)?.setOnClickListener {

            perFomAnimation(requireView().findViewById<View>(R.id.layout_badges))

            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 192)
            // Passes the profile id and both comparison values so the next screen can show them
            // for this profile.
            intent.putExtra("_id", userID)
            intent.putExtra("vs_friend", mVsFriend)
            intent.putExtra("vs_everyone", mVsEveryone)
            startActivity(intent)
        }

        requireView().findViewById<View>(R.id.layoutInviteFriends)?.setOnClickListener {

            perFomAnimation(requireView().findViewById<View>(R.id.layout_badges))

            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 192)
            intent.putExtra("_id", userID)
            intent.putExtra("vs_friend", mVsFriend)
            intent.putExtra("vs_everyone", mVsEveryone)
            startActivity(intent)
        }


        requireView().findViewById<AppCompatImageView>(R.id.img_setting)?.setOnClickListener {

            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 193)
            startActivity(intent)
        }
        requireView().findViewById<RecyclerView>(R.id.list_latest_rating)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls (dy > 0) can request more data; upward and zero scrolls
                // are ignored.
                if (dy > 0) {
                    // Scrolling down before mLayoutManagerRating is assigned throws here, because
                    // of the non-null assertions.
                    val visibleItemCount = mLayoutManagerRating!!.childCount
                    val totalItemCount = mLayoutManagerRating!!.itemCount
                    val firstVisibleItem = mLayoutManagerRating!!.findFirstVisibleItemPosition()

                    // mIsNoMoreLoading works as an in-flight guard. It is set true right after a
                    // load-more request, so later scroll events do nothing until it is cleared
                    // again.
                    if (!mIsNoMoreLoading) {
                        // Load more fires once the last visible item reaches the end of the list.
                        // For example, 5 visible children starting at position 15 of 20 items
                        // gives 5 + 15 = 20 >= 20, so it triggers.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            Log.e(TAG, "WE CAN GET MORE DATA")
                            getOnLoadMore().invoke()
                            mIsNoMoreLoading = true
                        }
                    } else {
                        Log.e(TAG, "WE ARE ALREADY GETTING MORE DATA")
                    }
                }
            }
        })
    }

    internal fun enableFollowFollowingButtons(status: Boolean) {
        requireView().findViewById<LinearLayout?>(R.id.layout_followers)?.isEnabled = status
        requireView().findViewById<LinearLayout?>(R.id.layout_following)?.isEnabled = status
    }

    /**
     *  Opens the collection screen of the given category for this profile.
     */
    private fun msbCollectionScreen(category: String, fragmentType: Int) {
        // Sets the shared Constants.IS_FROM_PROFILE flag before launching the next screen. A null
        // isFromProfile is stored as false.
        Constants.IS_FROM_PROFILE = isFromProfile ?: false
        val bundle = Bundle()
        bundle.putString("category_type", category)
        bundle.putInt("selected_tab", mSelectedTab)
        // The access point tells the collection screen whether it was opened from the user's own
        // library or from a friend's profile.
        bundle.putString("accesspoint", if (mIsMyProfile) "library" else "friendprofile")
        bundle.putString("profile_image", mImgUrl)
        bundle.putString("user_name", mUserName)
        bundle.putString("_id", userID)
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", fragmentType)
        intent.putExtra("data", bundle)

        NavigationManager.showDetails(
            lifecycleActivity, intent
        )
    }
}
