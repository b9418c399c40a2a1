/*
 * Drives a people-discovery screen built from horizontal carousels: top raters, cool profiles,
 * featured users, other suggestions, favorites and Facebook friends. In onCreate the fragment
 * creates a FriendsSuggestionModel and observes its LiveData through observer classes that receive
 * the fragment. In onViewCreated it builds one adapter per carousel over lists the fragment owns.
 * hitAllApi loads the first page of every section once, and load-more lambdas bump a per-section
 * page counter and refetch. Click lambdas record the tapped row, its section and position, then
 * send a follow or ignore request; updateList or updateListOnIgnore later removes that row and
 * hides sections that became empty. A separate Facebook path logs in through LoginManager, checks
 * or refreshes the access token, fetches friends and syncs their ids.
 */
package com.drarorex.ui.newExplore.people

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequestAsyncTask
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.drarorex.R
import com.drarorex.adapter.FriendsFavoritesAdapter
import com.drarorex.adapter.NewExplorePeopleAdapter
import com.drarorex.data.InfluancerPlusSuggestionRequest
import com.drarorex.data.TutorialInfluencer.TutorialFeaturedUserRequest
import com.drarorex.data.explore.DataItem
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follower.FollowerResponse
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.newOnBoarding.fbFriendsSuggestions.FriendsItem
import com.drarorex.data.onBoarding.coolProfileSuggestions.SuggestedUserProfileData
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.suggestions.SuggestionsItem
import com.drarorex.data.suggestions.SyncFriendsRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.onBoarding.friendsuggestion.FriendsSuggestionModel
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.FOLLOWORIGNORE
import com.drarorex.utils.SUGGESTIONPROFILELIST
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import com.drarorex.ui.onBoarding.friendsuggestion.getInfluancerPlusSuggestionList
import com.drarorex.ui.onBoarding.friendsuggestion.getOtherSuggestionFriends
import com.drarorex.ui.onBoarding.friendsuggestion.getTopRaters

class PeopleExploreFragment : BaseFragment() {

    /**
     * Backing lists for the carousels, typed Any? because each section stores its own item type.
     * The click handlers cast top-rater and cool-profile rows to SuggestedUserProfileData,
     * featured rows to TutorialInfluencer.DataItem, other rows to SuggestionsItem and Facebook
     * rows to FriendsItem. The lists stay null until init runs in onViewCreated.
     */
    var mArrayListTopRaters: MutableList<Any?>? = null
    var mArrayListCoolProfiles: MutableList<Any?>? = null
    var mArrayListFeaturedUser: MutableList<Any?>? = null
    var mArrayListOtherUser: MutableList<Any?>? = null
    var mFacebookFriendList: MutableList<Any?>? = null
    var mDraroRexFavoriteList: MutableList<Any?>? = null
    /**
     * One adapter per carousel, created in setAdapter. Each stays null if lifecycleActivity was
     * null at that moment, and every later call on it goes through a safe call.
     */
    var mDraroRexFavoriteAdapter: FriendsFavoritesAdapter? = null
    var mTopRatersAdapter: NewExplorePeopleAdapter? = null
    var mCoolProfilesAdapter: NewExplorePeopleAdapter? = null
    var mFeaturedUserAdapter: NewExplorePeopleAdapter? = null
    var mOtherUserAdapter: NewExplorePeopleAdapter? = null
    var mFbPeopleAdapter: NewExplorePeopleAdapter? = null
    var mIsUserFollowed = false
    /**
     * Created in onCreate with this fragment as its owner. Every section fetch, follow, ignore and
     * friend sync goes through it.
     */
    private var mViewModel: FriendsSuggestionModel? = null
    /**
     * Default used only until init replaces it with the value from CurrentRegionHelper. The region
     * is sent with the featured and favorites requests.
     */
    private var mCurrentRegion: String? = "IN"
    /**
     * Selection state written by every click lambda before a request is sent, so the later removal
     * can find the row again. updateList reads the type and position, then sets the position back
     * to null.
     */
    private var mItemSelected: Any? = null
    private var mProfileItemSelectedType: SUGGESTIONPROFILELIST? = null
    private var mSelectedPos: Int? = 0
    /**
     * Page counters, one per section, each starting at 1. A load-more lambda increments its
     * counter before refetching, and nothing here resets them, not even onConfigurationChanged, so
     * a refetch after rotation asks for the current page. mPageNoFavorite is never incremented, so
     * favorites always request page 1.
     */
    internal var mPageNoTopRaters = 1
    internal var mPageNoCoolProfile = 1
    internal var mPageNoFeatured = 1
    internal var mPageNoOtherProfile = 1
    private var mPageNoFavorite = 1
    internal var mPageNoFacebook = 1
    /**
     * Created in onViewCreated and fed by onActivityResult. registerFacebookCallback needs it to
     * exist first.
     */
    private var mCallbackManager: CallbackManager? = null
    /**
     * Guards initializeAllRequests so the full set of first-page fetches runs once.
     * onConfigurationChanged sets it back to true.
     */
    private var mFirstTimeApiCall: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_new_explore_people_section, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model must exist before attachObserver runs, because every observe call there goes
        // through mViewModel?. and would otherwise attach nothing.
        mViewModel = ViewModelProvider(this).get(FriendsSuggestionModel::class.java)
        attachObserver()
        // Registration lets completeProfile receive FollowerResponse events from now until the
        // matching unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. The callback manager must exist before registerFacebookCallback
        // hands it to LoginManager. init must create the lists before setAdapter, whose let blocks
        // are skipped while a list is null, which would leave every carousel without an adapter.
        mCallbackManager = CallbackManager.Factory.create()
        registerFacebookCallback()
        init()
        setAdapter()
        setListeners()
    }

    /**
     * Launches initializeAllRequests in lifecycleScope and returns at once; the work is cancelled
     * if the fragment is destroyed first.
     */
    fun hitAllApi() {
        lifecycleScope.launch {
            initializeAllRequests()
        }
    }

    suspend fun initializeAllRequests() {
        // The flag check and the five section calls run inside Dispatchers.IO. Each section call
        // only launches its own lifecycleScope coroutine and returns, so the view model requests
        // start on the main dispatcher after their staggered delays.
        withContext(Dispatchers.IO) {
            if (mFirstTimeApiCall) {

                // Cleared first, so any later hitAllApi call skips this block until
                // onConfigurationChanged resets the flag.
                mFirstTimeApiCall = false
                getTopRaters()
                getCoolProfiles()
                getOtherSuggestions()
                getFeaturedUserApi()
                getDrarorexFavorite()
                // Facebook login is only attempted when the inflated layout contains the connect
                // panel, because findViewById returns null when that id is absent.
                if (requireView().findViewById<ConstraintLayout>(R.id.layout_facebook_connect) != null) {
                    fbLogin()
                }
                // Launched in lifecycleScope rather than as a child of this block, so
                // initializeAllRequests returns without waiting for logCategoryLoad.
                lifecycleScope.launch {
                    logCategoryLoad()
                }
            }
        }
    }


    private fun registerFacebookCallback() {
        // Results arrive here only after onActivityResult forwards them to mCallbackManager. On
        // success the token check runs again, which hides the connect panel and loads friends.
        // Cancel and error are only logged and leave the panel as it was.
        LoginManager.getInstance()
            .registerCallback(mCallbackManager, object :
                FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    Log.e("FBLOGIN_Success", "onSuccess")
                    checkFacebookLogin()

                }

                override fun onCancel() {
                    Log.e("FBLOGIN_cancel", "onCancel")

                }

                override fun onError(exception: FacebookException) {
                    Log.e("FBLOGIN_FAILED", "onError", exception)
                }
            })
    }


    private fun setListeners() {
        // Shares the invite link from NavigationManager.getUserInfo(). It falls back to a fixed
        // store listing when the user info, its data or the link is null.
        requireView().findViewById<SfuiRegularTextView>(R.id.people_invite).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var inviteLink = NavigationManager.getUserInfo()?.data?.inviteLink
                if (inviteLink == null)
                    inviteLink = "https://play.google.com/store/apps/details?id=com.drarorex"

                NavigationManager.share(lifecycleActivity, getString(R.string.invite_friends), inviteLink, "invitefriends_click")
            }

        })
    }


    /**
     * Creates the six backing lists that setAdapter wraps and reads the region used by the
     * featured and favorites requests.
     */
    private fun init() {
        mArrayListTopRaters = ArrayList()
        mArrayListCoolProfiles = ArrayList()
        mArrayListFeaturedUser = ArrayList()
        mArrayListOtherUser = ArrayList()
        mDraroRexFavoriteList = ArrayList()
        mFacebookFriendList = ArrayList()
        mCurrentRegion = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)

    }


    /**
     * Each section fetch runs in its own lifecycleScope coroutine after a fixed delay: 100 ms
     * here, then 150, 200, 250 and 300 ms for cool profiles, other suggestions, featured users and
     * favorites. This makes the first-load requests reach the view model one after another. The
     * page number is read after the delay, so the request uses the counter's value at that moment.
     */
    private fun getTopRaters() {
         lifecycleScope.launch {
             delay(100)
             mViewModel?.getTopRaters(mPageNoTopRaters)
        }
    }

    private fun getCoolProfiles() {
        lifecycleScope.launch {
            delay(150)
            mViewModel?.getCoolProfiles(mPageNoCoolProfile)
        }
    }

     /**
      * Public, and also reused by loadMoreOtherUsers for later pages.
      */
     fun getOtherSuggestions() {
         lifecycleScope.launch {
             delay(200)
             mViewModel?.getOtherSuggestionFriends(mPageNoOtherProfile)
         }
    }

     /**
      * Has no delay and asks the view model for the current mPageNoFacebook page. Here only
      * loadMoreFbFriends calls it; the token path uses the overload that takes an AccessToken.
      */
     fun getFacebookFriends() {
     lifecycleScope.launch {
          mViewModel?.getFacebookFriends(mPageNoFacebook)
        }
    }

    /**
     * Builds a fresh request on each call, using the region from init and the current featured
     * page.
     */
    private fun getFeaturedUserApi() {
        lifecycleScope.launch {
            delay(250)
            val request = TutorialFeaturedUserRequest()
            request.influncerRegion = mCurrentRegion
            request.pageNo = mPageNoFeatured
            mViewModel?.getFeaturedUser(request)
        }
    }

    /**
     * Sends mPageNoFavorite, which stays at 1, together with the region.
     */
    private fun getDrarorexFavorite() {
        lifecycleScope.launch {
            delay(300)
            val request = InfluancerPlusSuggestionRequest(mPageNoFavorite, mCurrentRegion)
            mViewModel?.getInfluancerPlusSuggestionList(request)
        }
    }


    /**
     * The Facebook list is made visible up front, and showList later toggles its surrounding
     * containers. Five sections get a NewExplorePeopleAdapter with their own load-more lambda and
     * SUGGESTIONPROFILELIST tag; the click lambdas switch on the tag they receive to decide how to
     * cast the row. Every carousel uses a horizontal, non-reversed LinearLayoutManager.
     */
    private fun setAdapter() {
        requireView().findViewById<RecyclerView>(R.id.recycler_fb_friends).visibility = View.VISIBLE

        mFacebookFriendList?.let {
            mFbPeopleAdapter =
                lifecycleActivity?.let { itActivity ->
                    NewExplorePeopleAdapter(
                        itActivity,
                        loadMoreFbFriends,
                        it,
                        onProfileItemClicked,
                        onFollowUnfollowIgnoreClicked,
                        onIgnoreClicked,
                        SUGGESTIONPROFILELIST.FBSUGGESTION
                    )
                }
            val linearLayoutManager = LinearLayoutManager(
                lifecycleActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            requireView().findViewById<RecyclerView>(R.id.recycler_fb_friends).layoutManager = linearLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_fb_friends).adapter = mFbPeopleAdapter
            // setScrollListener receives this RecyclerView together with the same manager that was
            // just installed on it.
            mFbPeopleAdapter?.setScrollListener(requireView().findViewById(R.id.recycler_fb_friends), linearLayoutManager)

        }




        // Favorites use a different adapter that has only the follow/ignore and name callbacks. It
        // has no load-more lambda and no scroll listener, so this section shows a single page.
        mDraroRexFavoriteList?.let {
            mDraroRexFavoriteAdapter =
                lifecycleActivity?.let { _ ->
                    FriendsFavoritesAdapter(
                        it as MutableList<Any>,
                        onItemSelected,
                        onNameClicked
                    )
                }
           val linearLayoutManager = LinearLayoutManager(
                lifecycleActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            requireView().findViewById<RecyclerView>(R.id.recycler_favorites).layoutManager = linearLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_favorites).adapter =
                mDraroRexFavoriteAdapter

        }
        // Top raters, cool profiles, featured users and other suggestions repeat the Facebook
        // wiring, each with its own list, load-more lambda, tag and RecyclerView id.
        mArrayListTopRaters?.let {
            mTopRatersAdapter =
                lifecycleActivity?.let { itActivity ->
                    NewExplorePeopleAdapter(
                        itActivity,
                        loadMoreTopRaters,
                        it,
                        onProfileItemClicked,
                        onFollowUnfollowIgnoreClicked,
                        onIgnoreClicked,
                        SUGGESTIONPROFILELIST.TOPRATERPROFILE
                    )
                }
           val linearLayoutManager = LinearLayoutManager(
                lifecycleActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            requireView().findViewById<RecyclerView>(R.id.recycler_top_raters).layoutManager = linearLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_top_raters).adapter =
                mTopRatersAdapter

            mTopRatersAdapter?.setScrollListener(requireView().findViewById(R.id.recycler_top_raters), linearLayoutManager)

        }



        mArrayListCoolProfiles?.let {
            mCoolProfilesAdapter =
                lifecycleActivity?.let { itActivity ->
                    NewExplorePeopleAdapter(
                        itActivity,
                        loadMoreCoolProfiles,
                        it,
                        onProfileItemClicked,
                        onFollowUnfollowIgnoreClicked,
                        onIgnoreClicked,
                        SUGGESTIONPROFILELIST.COOLPROFILE
                    )
                }
           val linearLayoutManager = LinearLayoutManager(
                lifecycleActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            requireView().findViewById<RecyclerView>(R.id.recycler_cool_profiles).layoutManager = linearLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_cool_profiles).adapter =
                mCoolProfilesAdapter

            mCoolProfilesAdapter?.setScrollListener(requireView().findViewById(R.id.recycler_cool_profiles), linearLayoutManager)

        }

        mArrayListFeaturedUser?.let {
            mFeaturedUserAdapter =
                lifecycleActivity?.let { itActivity ->
                    NewExplorePeopleAdapter(
                        itActivity,
                        loadMoreFeaturedUsers,
                        it,
                        onProfileItemClicked,
                        onFollowUnfollowIgnoreClicked,
                        onIgnoreClicked,
                        SUGGESTIONPROFILELIST.FEATUREDPROFILE
                    )
                }
           val linearLayoutManager = LinearLayoutManager(
                lifecycleActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            requireView().findViewById<RecyclerView>(R.id.recycler_featured_users).layoutManager = linearLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_featured_users).adapter = mFeaturedUserAdapter
            mFeaturedUserAdapter?.setScrollListener(requireView().findViewById(R.id.recycler_featured_users), linearLayoutManager)


        }

        // recycler_people_know holds the other suggestions list, matching checkOtherSuggesions,
        // which toggles the same id.
        mArrayListOtherUser?.let {
            mOtherUserAdapter =
                lifecycleActivity?.let { itActivity ->
                    NewExplorePeopleAdapter(
                        itActivity,
                        loadMoreOtherUsers,
                        it,
                        onProfileItemClicked,
                        onFollowUnfollowIgnoreClicked,
                        onIgnoreClicked,
                        SUGGESTIONPROFILELIST.OTHERPROFILE
                    )
                }
           val linearLayoutManager = LinearLayoutManager(
                lifecycleActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            requireView().findViewById<RecyclerView>(R.id.recycler_people_know).layoutManager = linearLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_people_know).adapter =
                mOtherUserAdapter
            mOtherUserAdapter?.setScrollListener(requireView().findViewById(R.id.recycler_people_know), linearLayoutManager)

        }


    }

    /**
     * Callback for the favorites adapter. It tags the selection as FAVOURIITEPROFILE before any
     * request, so updateList later removes the row from mDraroRexFavoriteList. selectType 0
     * follows; any other value, null included, sends an ignore. With no network nothing is sent,
     * but the selection is still overwritten.
     */
    private val onItemSelected = { dataItem: DataItem?, selectType: Int?, selectedPos: Int? ->
        mProfileItemSelectedType = SUGGESTIONPROFILELIST.FAVOURIITEPROFILE
        mItemSelected = dataItem
        mSelectedPos = selectedPos
        when (selectType) {
            0 -> {
                if (Utils.isNetworkAvailable(mContent)) {
                    val request = FollowRequest()
                    request.friendId = dataItem?.id
                    mViewModel?.followUser(request, true)
                }
            }
            else -> {
                if (Utils.isNetworkAvailable(mContent)) {
                    val request = IgnoreRequest()
                    request.userId = dataItem?.id
                    mViewModel?.ignoreRequest(true, request)
                }
            }
        }
    }

    /**
     * Opens the tapped user's profile and passes a DataUserProfile built from the row, with name,
     * picture and id. The selection is recorded first, using whatever tag the adapter supplies.
     */
    private val onNameClicked =
        { dataItem: DataItem?, clickedPos: Int, profileType: SUGGESTIONPROFILELIST ->
            mItemSelected = dataItem
            mSelectedPos = clickedPos
            mProfileItemSelectedType = profileType
            val profile = getUserProfileInfo( dataItem?.firstName ?: "", dataItem?.lastName ?: "", dataItem?.profilePic ?: "", dataItem?.id ?: "")
            NavigationManager.navigateToUserProfile(lifecycleActivity, dataItem?.id, profile)
        }

    /**
     * Casts the row according to its section tag, so a row whose class does not match its tag
     * throws ClassCastException. Other suggestions keep the user under userId and Facebook rows
     * keep it under id, so those branches read one level deeper. The built profile's id is the one
     * used for navigation.
     */
    private val onProfileItemClicked =
        { profileItem: Any?, profileType: SUGGESTIONPROFILELIST, clickedPos: Int ->
            mItemSelected = profileItem
            mSelectedPos = clickedPos
            mProfileItemSelectedType = profileType
            val profile: DataUserProfile = when (profileType) {
                SUGGESTIONPROFILELIST.COOLPROFILE -> {
                    (profileItem as SuggestedUserProfileData).let {
                        getUserProfileInfo(
                            profileItem.firstName ?: "",
                            profileItem.lastName ?: "",
                            profileItem.profilePic ?: "",
                            profileItem.id ?: ""
                        )
                    }

                }
                SUGGESTIONPROFILELIST.TOPRATERPROFILE -> {
                    (profileItem as SuggestedUserProfileData).let {
                        getUserProfileInfo(
                            profileItem.firstName ?: "",
                            profileItem.lastName ?: "",
                            profileItem.profilePic ?: "",
                            profileItem.id ?: ""
                        )
                    }

                }
                SUGGESTIONPROFILELIST.FEATUREDPROFILE -> {
                    (profileItem as com.drarorex.data.TutorialInfluencer.DataItem).let {
                        getUserProfileInfo(
                            profileItem.firstName ?: "",
                            profileItem.lastName ?: "",
                            profileItem.profilePic ?: "",
                            profileItem.id ?: ""
                        )
                    }

                }
                SUGGESTIONPROFILELIST.OTHERPROFILE -> {
                    (profileItem as SuggestionsItem).let {
                        getUserProfileInfo(
                            profileItem.userId?.firstName ?: "",
                            profileItem.userId?.lastName ?: "",
                            profileItem.userId?.profilePic ?: "",
                            profileItem.userId?.id ?: ""
                        )
                    }

                }

                SUGGESTIONPROFILELIST.FBSUGGESTION -> {
                    (profileItem as FriendsItem).let {
                        getUserProfileInfo(
                            profileItem.id?.firstName ?: "",
                            profileItem.id?.lastName ?: "",
                            profileItem.id?.profilePic ?: "",
                            profileItem.id?.id ?: ""
                        )
                    }

                }
                SUGGESTIONPROFILELIST.FAVOURIITEPROFILE -> {
                    getUserProfileInfo(  "", "", "", "")
                }
            }
            NavigationManager.navigateToUserProfile(lifecycleActivity, profile.id, profile)
        }


    /**
     * Fills IgnoreRequest.userId from the row, using the same casts as the profile click;
     * favorites and any other tag leave userId unset. The request is sent only when the action is
     * IGNORE and a network is available. Otherwise the lambda only records the selection.
     */
    private val onIgnoreClicked =
        { profileItem: Any?, clickedPos: Int, profileType: SUGGESTIONPROFILELIST, userAction: FOLLOWORIGNORE ->

            mItemSelected = profileItem
            mSelectedPos = clickedPos
            mProfileItemSelectedType = profileType

            val request = IgnoreRequest()

            when (profileType) {
                SUGGESTIONPROFILELIST.COOLPROFILE -> {
                    request.userId = (profileItem as SuggestedUserProfileData).id
                }

                SUGGESTIONPROFILELIST.TOPRATERPROFILE -> {
                    request.userId = (profileItem as SuggestedUserProfileData).id

                }

                SUGGESTIONPROFILELIST.FEATUREDPROFILE -> {
                    val featuredItem = (profileItem as com.drarorex.data.TutorialInfluencer.DataItem)
                    request.userId = featuredItem.id

                }

                SUGGESTIONPROFILELIST.OTHERPROFILE -> {
                    val otherProfileData = (profileItem as SuggestionsItem)
                    request.userId = otherProfileData.userId?.id
                }
                SUGGESTIONPROFILELIST.FBSUGGESTION -> {
                    val fbFriendItem = (profileItem as FriendsItem)
                    request.userId = fbFriendItem.id?.id
                }

                else -> {

                }
            }
            when (userAction) {
                FOLLOWORIGNORE.IGNORE -> {

                    if (Utils.isNetworkAvailable(mContent)) {
                        mViewModel?.ignoreRequest(true, request)
                    }
                }
                else -> {
                }
            }

        }


    /**
     * Mirrors onIgnoreClicked for follows. friendId comes from the same per-section field, and
     * only a FOLLOW action with a network sends followUser. The row is not removed here; removal
     * happens when updateList runs afterwards.
     */
    private val onFollowUnfollowIgnoreClicked =
        { profileItem: Any?, clickedPos: Int, profileType: SUGGESTIONPROFILELIST, userAction: FOLLOWORIGNORE ->

            mItemSelected = profileItem
            mSelectedPos = clickedPos
            mProfileItemSelectedType = profileType

            val request = FollowRequest()

            when (profileType) {
                SUGGESTIONPROFILELIST.COOLPROFILE -> {
                    request.friendId = (profileItem as SuggestedUserProfileData).id


                }

                SUGGESTIONPROFILELIST.TOPRATERPROFILE -> {
                    request.friendId = (profileItem as SuggestedUserProfileData).id

                }

                SUGGESTIONPROFILELIST.FEATUREDPROFILE -> {
                    val featuredItem =
                        (profileItem as com.drarorex.data.TutorialInfluencer.DataItem)
                    request.friendId = featuredItem.id


                }

                SUGGESTIONPROFILELIST.OTHERPROFILE -> {
                    val otherProfileData = (profileItem as SuggestionsItem)
                    request.friendId = otherProfileData.userId?.id

                }
                SUGGESTIONPROFILELIST.FBSUGGESTION -> {
                    val fbFriendItem = (profileItem as FriendsItem)
                    request.friendId = fbFriendItem.id?.id
                }
                else -> {

                }
            }

            when (userAction) {
                FOLLOWORIGNORE.FOLLOW -> {

                    if (Utils.isNetworkAvailable(mContent)) {
                        mViewModel?.followUser(request, true)
                    }

                }
                else -> {

                }
            }

        }


    /**
     * The load-more lambdas share one pattern. With a network they add the adapter's loading row,
     * move to the next page and refetch; without one the counter stays put, so the next trigger
     * asks for the same page again. Example: after page 1 of top raters, a trigger sets
     * mPageNoTopRaters to 2, and getTopRaters requests page 2 after its 100 ms delay.
     */
    private val loadMoreTopRaters = {

        if (Utils.isNetworkAvailable(mContent)) {
            mTopRatersAdapter?.addLoadMore()
            mPageNoTopRaters++
            getTopRaters()

        }

    }
    private val loadMoreCoolProfiles = {

        if (Utils.isNetworkAvailable(mContent)) {
            mCoolProfilesAdapter?.addLoadMore()
            mPageNoCoolProfile++
            getCoolProfiles()

        }

    }
    private val loadMoreFeaturedUsers = {

        if (Utils.isNetworkAvailable(mContent)) {
            mFeaturedUserAdapter?.addLoadMore()
            mPageNoFeatured++
            getFeaturedUserApi()


        }

    }
    private val loadMoreOtherUsers = {

        if (Utils.isNetworkAvailable(mContent)) {
            // Here the counter moves before addLoadMore. The two steps touch different objects, so
            // their order does not change the result.
            mPageNoOtherProfile++
            mOtherUserAdapter?.addLoadMore()
            getOtherSuggestions()

        }

    }
    private val loadMoreFbFriends = {

        if (Utils.isNetworkAvailable(mContent)) {
            mPageNoFacebook++
            mFbPeopleAdapter?.addLoadMore()
            // Facebook pages after the first come from the view model through the no-argument
            // getFacebookFriends, which has no delay.
            getFacebookFriends()


        }

    }



    /**
     * Builds the minimal DataUserProfile handed to NavigationManager.navigateToUserProfile. Only
     * these four fields are set.
     */
    private fun getUserProfileInfo( firstName: String?, lastName: String?, profilePic: String?, id: String?): DataUserProfile {
        val profile = DataUserProfile()
        profile.firstName = firstName
        profile.lastName = lastName
        profile.profilePic = profilePic
        profile.id = id
        return profile
    }

    /**
     * The check functions hide a section's title and list only when its list exists and is empty.
     * A null list counts as non-empty, so the section stays visible. They are public and are rerun
     * by updateList and updateListOnIgnore after a removal.
     */
    fun checkTopRaters() {
        if (mArrayListTopRaters != null && mArrayListTopRaters!!.size == 0) {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_raters)?.makeGone()
            requireView().findViewById<RecyclerView>(R.id.recycler_top_raters)?.makeGone()
        } else {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_raters)?.makeVisible()
            requireView().findViewById<RecyclerView>(R.id.recycler_top_raters)?.makeVisible()
        }
    }

    fun checkOtherSuggesions() {
        if (mArrayListOtherUser != null && mArrayListOtherUser!!.size == 0) {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_people_know)?.makeGone()
            requireView().findViewById<RecyclerView>(R.id.recycler_people_know)?.makeGone()
        } else {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_people_know)?.makeVisible()
            requireView().findViewById<RecyclerView>(R.id.recycler_people_know)?.makeVisible()

        }
    }

    fun checkDrarorexFavorite() {
        if (mDraroRexFavoriteList != null && mDraroRexFavoriteList!!.size == 0) {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_favorites)?.makeGone()
            requireView().findViewById<RecyclerView>(R.id.recycler_favorites)?.makeGone()

        } else {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_favorites)?.makeVisible()
            requireView().findViewById<RecyclerView>(R.id.recycler_favorites)?.makeVisible()


        }
    }

    fun checkCoolProfiles() {
        if (mArrayListCoolProfiles != null && mArrayListCoolProfiles!!.size == 0) {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_cool_profiles)?.makeGone()
            requireView().findViewById<RecyclerView>(R.id.recycler_cool_profiles)?.makeGone()
        } else {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_cool_profiles)?.makeVisible()
            requireView().findViewById<RecyclerView>(R.id.recycler_cool_profiles)?.makeVisible()
        }
    }

    fun checkFeatured() {
        if (mArrayListFeaturedUser != null && mArrayListFeaturedUser!!.size == 0) {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_featured_users).makeGone()
            requireView().findViewById<RecyclerView>(R.id.recycler_featured_users).makeGone()
        } else {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_featured_users).makeVisible()
            requireView().findViewById<RecyclerView>(R.id.recycler_featured_users).makeVisible()
        }
    }

    private fun attachObserver() {
        // Each LiveData on the view model gets its own observer object built with this fragment,
        // and the fragment is the lifecycle owner. Updates are therefore delivered only while the
        // fragment is at least started, and observation ends when it is destroyed.
        mViewModel?.response?.observe(this, FollowObserver(this))
        mViewModel?.responseTopRaters?.observe(this, TopRatersObserver(this))
        mViewModel?.mResponseInfluancerPlusSuggestion?.observe(this, FavoriteUsersObserver(this))
        mViewModel?.responseCoolProfiles?.observe(this, CoolProfilesObserver(this))
        mViewModel?.responseFeaturedUsers?.observe(this, FeaturedUsersObserver(this))
        mViewModel?.responseOtherfriendsSuggestion?.observe(this, OtherSuggestionsObserver(this))
        mViewModel?.mFollowUserResponse?.observe(this, PeopleExploreFollowResponseObserver(this))
        mViewModel?.mIgnoreUser?.observe(this, IgnoreObserver(this))
        mViewModel?.apiError?.observe(this, SnackBarObserver(this))
        mViewModel?.isPullToRefreshLoading?.observe(this, LoadingObserver(this))
        mViewModel?.onFailure?.observe(this, ErrorObserver(this))
        mViewModel?.mResponseFacebookFriends?.observe(this, FbFriendsObserver(this))
    }


    /**
     * Removes the row recorded by the last click after a follow, then rechecks that section's
     * visibility. For cool profiles, top raters, featured users and favorites, the other
     * suggestions list is also emptied and its adapter refreshed. Each section except Facebook
     * puts an addfriend_location tag naming the section into the analytics bundle. Example:
     * following the third cool profile stores position 2, so index 2 is removed,
     * notifyItemRemoved(2) animates it out, and if the list is now empty the title and list are
     * hidden.
     */
    fun updateList() {
        val bundle = Bundle()

        mProfileItemSelectedType?.let {
            when (mProfileItemSelectedType) {
                SUGGESTIONPROFILELIST.COOLPROFILE -> {
                    // mSelectedPos?.let skips removal once the position has been cleared at the
                    // end of a previous call, so a repeated call removes nothing.
                    mSelectedPos?.let {
                        mArrayListCoolProfiles?.removeAt(mSelectedPos ?: 0)
                        mCoolProfilesAdapter?.notifyItemRemoved(mSelectedPos ?: 0)
                    }
                    checkCoolProfiles()
                    checkOtherSuggesions()
                    mArrayListOtherUser?.clear()
                    mOtherUserAdapter?.notifyDataSetChanged()
                    bundle.putString("addfriend_location","postonboarding Suggestions:CoolprofilesLocation")

                }

                SUGGESTIONPROFILELIST.TOPRATERPROFILE -> {
                    mSelectedPos?.let {
                        mArrayListTopRaters?.removeAt(mSelectedPos ?: 0)
                        mTopRatersAdapter?.notifyItemRemoved(mSelectedPos ?: 0)
                    }
                    checkTopRaters()
                    checkOtherSuggesions()
                    mArrayListOtherUser?.clear()
                    mOtherUserAdapter?.notifyDataSetChanged()
                    bundle.putString("addfriend_location","postonboarding Suggestions:TopRaters")

                }

                SUGGESTIONPROFILELIST.FEATUREDPROFILE -> {
                    mSelectedPos?.let {
                        mArrayListFeaturedUser?.removeAt(mSelectedPos ?: 0)
                        mFeaturedUserAdapter?.notifyItemRemoved(mSelectedPos ?: 0)
                    }
                    checkFeatured()
                    checkOtherSuggesions()
                    mArrayListOtherUser?.clear()
                    mOtherUserAdapter?.notifyDataSetChanged()
                    bundle.putString("addfriend_location","postonboarding Suggestions:Featuredusers")


                }

                SUGGESTIONPROFILELIST.OTHERPROFILE -> {
                    mSelectedPos?.let {
                        mArrayListOtherUser?.removeAt(mSelectedPos ?: 0)
                        mOtherUserAdapter?.notifyItemRemoved(mSelectedPos ?: 0)
                    }
                    checkOtherSuggesions()
                    bundle.putString("addfriend_location","postonboarding Suggestions:Othersuggestions")
                }

                // Facebook rows are removed with no visibility check and no analytics tag, so an
                // empty bundle is logged.
                SUGGESTIONPROFILELIST.FBSUGGESTION -> {
                    mSelectedPos?.let {
                        mFacebookFriendList?.removeAt(mSelectedPos ?: 0)
                        mFbPeopleAdapter?.notifyItemRemoved(mSelectedPos ?: 0)
                    }

                }

                SUGGESTIONPROFILELIST.FAVOURIITEPROFILE -> {
                    mSelectedPos?.let {
                        mDraroRexFavoriteList?.removeAt(mSelectedPos ?: 0)
                        mDraroRexFavoriteAdapter?.notifyItemRemoved(mSelectedPos ?: 0)
                    }
                    checkDrarorexFavorite()
                    checkOtherSuggesions()
                    mArrayListOtherUser?.clear()
                    mOtherUserAdapter?.notifyDataSetChanged()
                    bundle.putString("addfriend_location","postonboarding Suggestions:Favorites ")
                }
                else -> {

                }
            }
        }
        // The analytics call runs in its own coroutine, so the position reset below does not wait
        // for it.
        lifecycleScope.launch {
            logAddFriendClick(bundle)
        }
        // Clearing the position marks the selection as handled. The type is kept until the next
        // click overwrites it.
        mSelectedPos = null
    }


    /**
     * Same removal as updateList, but no analytics are sent, the other list is not cleared, and
     * mSelectedPos is kept. Facebook rows are removed without a visibility check.
     */
    fun updateListOnIgnore() {
        // If no click has recorded a section type yet, the whole method does nothing.
        mProfileItemSelectedType?.let {
            when (mProfileItemSelectedType) {
                SUGGESTIONPROFILELIST.COOLPROFILE -> {
                    mSelectedPos?.let {
                        mArrayListCoolProfiles?.removeAt(mSelectedPos ?: 0)
                        mCoolProfilesAdapter?.notifyItemRemoved(mSelectedPos ?: 0)
                    }
                    checkCoolProfiles()
                }

                SUGGESTIONPROFILELIST.TOPRATERPROFILE -> {
                    mSelectedPos?.let {
                        mArrayListTopRaters?.removeAt(mSelectedPos ?: 0)
                        mTopRatersAdapter?.notifyItemRemoved(mSelectedPos ?: 0)
                    }
                    checkTopRaters()

                }

                SUGGESTIONPROFILELIST.FEATUREDPROFILE -> {
                    mSelectedPos?.let {
                        mArrayListFeaturedUser?.removeAt(mSelectedPos ?: 0)
                        mFeaturedUserAdapter?.notifyItemRemoved(mSelectedPos ?: 0)
                    }
                    checkFeatured()


                }

                SUGGESTIONPROFILELIST.OTHERPROFILE -> {
                    mSelectedPos?.let {
                        mArrayListOtherUser?.removeAt(mSelectedPos ?: 0)
                        mOtherUserAdapter?.notifyItemRemoved(mSelectedPos ?: 0)
                    }
                    checkOtherSuggesions()
                }

                SUGGESTIONPROFILELIST.FBSUGGESTION -> {
                    mSelectedPos?.let {
                        mFacebookFriendList?.removeAt(mSelectedPos ?: 0)
                        mFbPeopleAdapter?.notifyItemRemoved(mSelectedPos ?: 0)
                    }
                }

                SUGGESTIONPROFILELIST.FAVOURIITEPROFILE -> {
                    mSelectedPos?.let {
                        mDraroRexFavoriteList?.removeAt(mSelectedPos ?: 0)
                        mDraroRexFavoriteAdapter?.notifyItemRemoved(mSelectedPos ?: 0)
                    }
                    checkDrarorexFavorite()
                }
                else -> {

                }
            }
        }


    }

    /**
     * EventBus delivers any posted FollowerResponse on the main thread while the fragment is
     * registered, which is between onCreate and onDestroy. The event's contents are not read; it
     * only triggers updateList for the current selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun completeProfile(request: FollowerResponse) {
        updateList()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so no events reach the destroyed fragment.
        EventBus.getDefault().unregister(this)
    }


    /**
     * With no current access token this does nothing. With a token, it hides the connect panel
     * through uiScope and then validates the token.
     */
    private fun checkFacebookLogin() {
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken != null) {
             uiScope.launch {
                 requireView().findViewById<ConstraintLayout>(R.id.layout_facebook_connect)?.visibility = View.GONE

             }
            checkToken(accessToken)
        }
    }

    /**
     * A valid token fetches friends in lifecycleScope. An expired one is refreshed asynchronously:
     * on success checkFacebookLogin runs again and reads the now-current token, and on failure a
     * snackbar is shown and the flow stops.
     */
    private fun checkToken(accessToken: AccessToken) {
        if (!accessToken.isExpired) {
            lifecycleScope.launch {
                getFacebookFriends(accessToken)
            }
        } else {
            AccessToken.refreshCurrentAccessTokenAsync(object :
                AccessToken.AccessTokenRefreshCallback {
                override fun OnTokenRefreshed(accessToken: AccessToken) {
                    // Access Token Updated
                    checkFacebookLogin()
                }

                override fun OnTokenRefreshFailed(exception: FacebookException) {
                    // Token refresh failed
                    showSnackBar("Error occurred, try again ", lifecycleActivity)
                }
            })
        }

    }

    /**
     * Overload used by the token path. It runs fetchFacebookFriends on Dispatchers.IO with this
     * fragment and the token, and returns its GraphRequestAsyncTask. The no-argument version pages
     * through the view model instead.
     */
    suspend fun getFacebookFriends(accessToken: AccessToken): GraphRequestAsyncTask =
        withContext(Dispatchers.IO) {
            fetchFacebookFriends(this@PeopleExploreFragment, accessToken)
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarding to mCallbackManager is what lets LoginManager deliver the login result to
        // registerFacebookCallback. Without it, onSuccess, onCancel and onError never fire.
        mCallbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Reached from initializeAllRequests. Without a current token it shows the connect prompt
     * through showFacebookConnect on uiScope. With a token it skips the prompt and goes straight
     * to checkFacebookLogin.
     */
    private fun fbLogin() {
        Log.e("button", "clicked")
        if (AccessToken.getCurrentAccessToken() == null) {
            uiScope.launch {
                showFacebookConnect(this@PeopleExploreFragment)
            }
        } else {
            checkFacebookLogin()
        }
    }

    /**
     * Expects a JSON array of objects, each with name and id fields. A non-object element throws
     * ClassCastException and a missing field throws JSONException, which aborts the sync. Only the
     * ids are sent, in array order, and an empty array still sends a request with an empty list.
     */
    fun syncFriendsIfAny(list: JSONArray) {
        val arrayList = ArrayList<String>()
        for (i in 0 until list.length()) {
            val obj = list.get(i) as JSONObject
            val name = obj.getString("name")
            val id = obj.getString("id")
            arrayList.add(id)
            Log.d(name,id.toString())
        }
        Log.e("FRIENDS_LIST_SYNC", arrayList.toString())
        val request = SyncFriendsRequest().apply {
            this.friends = arrayList
        }
        Log.e("FRIENDS_REQUEST", request.friends.toString())
        mViewModel?.syncFriends(request)
    }


    private fun sendFriendAddedFromTabAnalytics(userId: String) {
        lifecycleScope.launch {
            logFriendAddedFromTab(userId)
        }
    }

    private fun hitBlockApi(userId: String) {
        if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
            val request = IgnoreRequest()
            request.userId = userId
            mViewModel?.ignoreRequest(true, request)
        }
    }


    fun showList(   list: List<Any?>) {
        // The caption adds an s unless the count is exactly one, so 0 and 2 both read as plural.
        val friendText = if(list.size == 1) "" else "s"
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_facebook_friend).text = list.size.toString() + " friend$friendText from Facebook on FS"
        // Four cases on list emptiness and token presence. Empty without a token shows only the
        // connect panel, and empty with a token hides both containers. Non-empty without a token
        // shows the connect panel and leaves the list container as it was. Non-empty with a token
        // shows the list and hides the panel.
        if(list.isEmpty() && (AccessToken.getCurrentAccessToken() == null)){
            showFacebookButtonOnCenter()
        }
        else if(list.isEmpty() && (AccessToken.getCurrentAccessToken() != null)){
            showEmptyView()
        }
        else if(!list.isEmpty() && (AccessToken.getCurrentAccessToken() == null)){
            hideShowTopFbView(show = true)
        }
        else if(!list.isEmpty() && (AccessToken.getCurrentAccessToken() != null)){
            hideShowTopFbView(show = false)
            hideFacebookButtonOnCenter()
        }
    }

    /**
     * fbFriendsConstraintLayout wraps the friends list and layout_facebook_connect is the connect
     * prompt. These helpers set the two independently, and each lookup uses a safe call, so a view
     * missing from the layout is skipped.
     */
    private fun showEmptyView(){
        requireView().findViewById<ConstraintLayout>(R.id.fbFriendsConstraintLayout)?.makeGone()
        requireView().findViewById<ConstraintLayout>(R.id.layout_facebook_connect)?.makeGone()
    }

    private fun showFacebookButtonOnCenter(){
        requireView().findViewById<ConstraintLayout>(R.id.fbFriendsConstraintLayout)?.makeGone()
        requireView().findViewById<ConstraintLayout>(R.id.layout_facebook_connect)?.makeVisible()
    }
    private fun hideFacebookButtonOnCenter(){
        requireView().findViewById<ConstraintLayout>(R.id.fbFriendsConstraintLayout)?.makeVisible()
        requireView().findViewById<ConstraintLayout>(R.id.layout_facebook_connect)?.makeGone()
    }

    private fun hideShowTopFbView(show: Boolean){
        if(show) {
            requireView().findViewById<ConstraintLayout>(R.id.layout_facebook_connect)?.makeVisible()
        }
        else {
            requireView().findViewById<ConstraintLayout>(R.id.layout_facebook_connect)?.makeGone()
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Resetting the flag lets the next hitAllApi fetch every section again. Page counters and
        // lists are left untouched, so that refetch requests the current pages.
        mFirstTimeApiCall = true
        super.onConfigurationChanged(newConfig)
    }


}
