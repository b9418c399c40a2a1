package com.drarorex.ui.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.adapter.LatestBookmarksAdapter
import com.drarorex.adapter.ProfileLatestRatingsAdapter
import com.drarorex.adapter.UserListAdapter
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.latestRecommendations.LibraryDataItem
import com.drarorex.data.profile.Data
import com.drarorex.dialog.HeroDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.ListType
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.gson.Gson
import com.google.maps.model.LatLng
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import unnamed.Preferences

// This file shows part 2 of 11 of the LibraryFragment class. This part covers the
// fragment's lifecycle callbacks, location updates, the hero dialog, and the setup
// of the profile header and its data. The members below are declared in other parts
// of the class and are used here:
//
// private fun setUserListAdapter()
// suspend fun hitApiGetProfile(showLoader: Boolean, pullToRefresh: Boolean)
// private fun setListener()
// private fun attachObserver()
// fun showData(data: Data)
// private fun setAdapter()
// private fun makeYourProfileChanges(z: Boolean)
// private fun checkForUserPhoneNumber()
class LibraryFragment : BaseFragment(), View.OnClickListener {

    private var mView: View? = null
    var mUserList : MutableList<Any>? = null
    var mBookmarksList: MutableList<LibraryDataItem>? = null
    var mRecommendationList: MutableList<LibraryDataItem>? = null
    private var mTaggedIdsList: MutableList<TaggedIdsItem>? = null
    private var mLayoutManagerRating: LinearLayoutManager? = null
    var mFirstName : String? = null
    var mLastName : String? = null
    var mImgUrl : String? = null
    private var builder: GuideView.Builder? = null
    val gson = Gson()
    var mBookmarkAdapter: LatestBookmarksAdapter?= null
    var mRecommendationAdapter: ProfileLatestRatingsAdapter? = null
    var mUserListAdapter: UserListAdapter?= null
    var mIsDataLoaded = false
    var mIsMyProfile = false
    var mFollowFollowingStatus = 0
    var mProfile: Data?= null
    private var mCommentFeedPosition : Int? = null
    var isFromProfile: Boolean? = true
    var userID : String? = null
    private var mStartTime : Long? = null
    private var mListType: ListType?= null
    private var mRequestFollowUnFollow: FollowRequest? = null
    var mOtherUserHeroDailog = false
    var mHeroInvite = false
    var mPage : Int = 1
    var mPageBookmark : Int = 1
    var mIsNoMoreLoadingBookmark: Boolean = true
    var mFirstTime: Boolean = true
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var currentSelectedLibraryDataItem: LibraryDataItem
    /**
     * -1 means no item is selected.
     */
    var mItemSelectedPos : Int = -1

    private var mIsNotFriend = true
    private var mIsInstanameFound = false

    private var mVsEveryone: String? = null
    private var mVsFriend: String? = null
    private lateinit var mViewModel: ProfileModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(ProfileModel::class.java)
        // Registering here lets onLocationUpdate receive LatLng events posted on EventBus,
        // delivered on the main thread.
        EventBus.getDefault().register(this)
        attachObserver()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationUpdate(latlng: LatLng) {
        mLat = latlng.lat
        mLong = latlng.lng
        // A new location restarts paging from the first page.
        mPage = 1
        // Stored as Float, so precision drops to about seven significant digits, e.g. 12.3456789
        // is kept as about 12.345679.
        Preferences.prefs?.saveValue("lat", mLat.toFloat())
        Preferences.prefs?.saveValue("long", mLong.toFloat())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.layout_profile_user, container, false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mStartTime = Utils.getStartTime()
        // Gives "NOID" when arguments exist without "_id", but null when there are no arguments;
        // later checks treat null as "".
        userID = arguments?.getString("_id", "NOID")
        // Only overwritten when the key is present, so the current value is kept otherwise.
        if (arguments?.containsKey("other_user_profile") == true) {
            mOtherUserHeroDailog = arguments?.getBoolean("other_user_profile", false) ?: false
        }
        initInitial()
        // Each new view starts with empty, non-null lists.
        init()
        setAdapter()
        setUserListAdapter()
        setListener()
        checkForUserPhoneNumber()
    }

    fun showHeroDialog() {
        // Shown only when hosted by DashboardActivity with currentFragment 4; otherwise nothing
        // happens.
        if ((lifecycleActivity as? DashboardActivity)?.currentFragment == 4) {
            HeroDialog().apply {
                // No transaction, and no dialog, when the fragment has no activity.
                lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
                    show(it, HeroDialog::class.java.name)
                }
            }
        }
    }

    private fun initInitial() {
        // mIsMyProfile takes the last value of the branch taken: false for another user, true for
        // the current one.
        mIsMyProfile = if (!Utils.isCurrentUser(userID?:"")) {
            requireView().findViewById<AppCompatImageView>(R.id.img_back)?.makeVisible()
            requireView().findViewById<AppCompatImageView>(R.id.img_setting)?.makeGone()
            makeYourProfileChanges(false)
            requireView().findViewById<AppCompatImageView>(R.id.img_share_profile)
                ?.makeVisible()
            requireView().findViewById<AppCompatImageView>(R.id.img_share_profile)
                ?.makeVisible()
            false

        } else {
            requireView().findViewById<AppCompatImageView>(R.id.img_back)?.makeGone()
            makeYourProfileChanges(true)

            requireView().findViewById<AppCompatImageView>(R.id.img_setting)?.makeVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.text_follow)?.makeGone()

            requireView().findViewById<AppCompatImageView>(R.id.img_share_profile)?.makeGone()
            true
        }
        manageProfileSectionData()

        arguments?.let {
            // Only the key's presence matters; its value is never read.
            if (it.containsKey("click_followers")) {
                requireView().findViewById<LinearLayout>(R.id.layout_followers)?.performClick()
            }
        }
        if (Utils.isCurrentUser(userID?:"")) {
            requireView().findViewById<SfuiRegularButton>(R.id.btn_Invite)?.makeVisible()
        }
    }

    private fun getProfileData(){
        Preferences.prefs?.getString("profile_response", "")?.let {
            // An empty string means nothing is cached, so mProfile keeps its previous value.
            // Malformed JSON makes Gson throw.
            if (it.length >0) {
                mProfile = gson.fromJson(it, Data::class.java)
            }
        }
    }

    private fun init() {
        currentLatLng()
        mRecommendationList = arrayListOf()
        mBookmarksList = arrayListOf()
        mTaggedIdsList = arrayListOf()
        mUserList = arrayListOf()
    }

    private fun manageProfileSectionData() {
        uiScope.launch {
            if (arguments?.containsKey("for_tab_bar_profile") == true) {
                // Both branches make the same call; the else branch also clears mFirstTime, so it
                // becomes false after the first tab-bar load.
                if (NavigationManager.userInfo?.data?.id == userID && !mFirstTime)
                    hitApiGetProfile(showLoader = false, pullToRefresh = true)
                else {
                    mFirstTime = false
                    hitApiGetProfile(showLoader = false, pullToRefresh = true)
                }

            } else {

                // Outside the tab bar, the profile is fetched here only for the current user.
                if (Utils.isCurrentUser(userID?:"")) {
                    requireView().findViewById<AppCompatImageView>(R.id.img_back)?.makeVisible()
                    hitApiGetProfile(showLoader = false, pullToRefresh = true)
                }

            }

            // hitApiGetProfile suspends, so the cached profile is shown only after the fetch above
            // has returned.
            if (Utils.isCurrentUser(userID?:"")) {
                getProfileData()
                mProfile?.let {
                    showData(it)
                }
            }
        }
    }

}
