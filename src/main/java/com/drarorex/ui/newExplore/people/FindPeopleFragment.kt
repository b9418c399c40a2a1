/*
 * Builds a people-discovery screen. It shows one vertical list of carousels fed from
 * mFindPeopleDataMap, where each key (1 to 6, and 8) maps to a mutable list the fragment owns.
 * While the search box holds text, a separate search list takes the place of the carousels.
 * hitAPIs asks the ViewModel for each carousel, and the LiveData observers in attachObserver merge
 * each page into its list, store it under its key and notify the adapter. Clicks come back through
 * the FindPeopleClickHandler callbacks, which record the carousel and position that a later
 * PeopleCarouselItemRefresh event updates. A Facebook login path reads the friend list from the
 * Graph API and hands the friend ids to the ViewModel for syncing.
 */
package com.drarorex.ui.newExplore.people

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphRequestAsyncTask
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.FriendsSearchAdapter
import com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters.FindPeopleMainAdapter
import com.drarorex.callback.FindPeopleClickHandler
import com.drarorex.data.ContactPermission
import com.drarorex.data.Loader
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.foreventbus.PeopleCarouselItemRefresh
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.newExplore.peopleSection.peopleSectionBigCarousel.PeopleBigCarouselDataItem
import com.drarorex.data.newExplore.peopleSection.peopleSectionCategoryRaters.PeopleCategoryRatersDataItem
import com.drarorex.data.newExplore.peopleSection.peopleSectionCoolProfiles.PeopleCoolProfilesDataItem
import com.drarorex.data.newExplore.peopleSection.peopleSectionPopularProfiles.PeoplePopularProfilesDataItem
import com.drarorex.data.newExplore.peopleSection.peopleSectionTasteMaker.PeopleTasteMakerDataItem
import com.drarorex.data.newOnBoarding.fbFriendsSuggestions.FriendsItem
import com.drarorex.data.phoneContactFollow.PhoneContactDrarorexResponse
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.suggestions.SuggestionsItem
import com.drarorex.data.suggestions.SyncFriendsRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.onBoarding.friendsuggestion.FriendsSuggestionModel
import com.drarorex.utils.Constants
import com.drarorex.utils.PreCachingLayoutManager
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SfuiRegularEditText
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.drarorex.ui.onBoarding.friendsuggestion.getPeopleYouMightKnow

/**
 * The adapter reports every carousel action here as a carousel value plus a position. The handlers
 * below branch on that value, and each value picks the list stored under the same map key.
 */
class FindPeopleFragment : BaseFragment(), FindPeopleClickHandler {

    /**
     * Row list stored under key 8. It holds the phone-contact placeholder while contacts can't be
     * read.
     */
    internal var mArrayListFindFriends: MutableList<Any?>? = null
    internal var sAdapter: FriendsSearchAdapter? = null
    /**
     * Backing list of sAdapter. While a further page is loading, its last element is a Loader,
     * which removeBottomLoader takes off before new results are merged.
     */
    internal var mSearchList: MutableList<Any?>? = null
    /**
     * Search page number. onTextChanged sets it to 1, which makes the search observer replace the
     * list, and loadMorePeopleSuggestion raises it by one per page.
     */
    internal var mPageNo: Int = 1
    /**
     * Starts true, so no load-more can fire before the first search response arrives. After that
     * it is true exactly when the last page held fewer than Constants.LOAD_MORE_LIMIT items.
     */
    private var mNoMoreLoad: Boolean = true
    internal var mArrayListFacebookFriends: MutableList<Any?>? = null
    private var mPageNoFaceBookFriends: Int = 1
    /**
     * Each carousel page counter starts at 1. onLoadMore raises its carousel's counter before the
     * request, and the matching observer lowers it again when the page comes back empty, so the
     * next load-more asks for the same page once more.
     */
    internal var mPageNoFriendsOnFriendsSpire: Int = 1
    internal var mPageNoPopularFeaturedProfiles: Int = 1
    internal var mPageNoFollowOthersOne: Int = 1
    internal var mPageNoDiscoverTasteMakers: Int = 1
    internal var mPageNoPeopleYouMightKnow: Int = 1
    internal var mPageNoPopularProfiles: Int = 1
    private var mPageNoCoolProfiles: Int = 1
    private var mIgnorePos = -1
    private var mCityName = ""

    /**
     * List for carousel 1. It stays null until the first Facebook-friends response creates it and
     * stores it under key 1, so until then every carousel-1 click sees a size of 0 and changes
     * nothing.
     */
    internal var mArrayListFriendsOnDraroRex: MutableList<Any?>? = null
    /**
     * These five lists back carousels 2 (featured), 5 (category raters), 3 (taste makers), 4
     * (people you might know) and 6 (popular profiles). Each is created in initView, put into
     * mFindPeopleDataMap and then mutated in place, so the map keeps pointing at the live list.
     */
    internal var mArrayListPopularFeaturedProfiles: MutableList<Any?>? = null
    internal var mArrayListFollowOthersOne: MutableList<Any?>? = null
    internal var mArrayListDiscoverTasteMakers: MutableList<Any?>? = null
    internal var mArrayListPeopleYouMightKnow: MutableList<Any?>? = null
    internal var mArrayListPopularProfiles: MutableList<Any?>? = null
    private var mArrayListCoolProfiles: MutableList<Any?>? = null

    /**
     * Set in initView only when getLifecycleActivity() returns an activity. setAdapter and every
     * callback read it afterwards, so initView must have built it first.
     */
    lateinit var mFindPeopleAdapter: FindPeopleMainAdapter

    private val mFeaturedUserApiParameter = 1

    /**
     * Both stay 0 in this file and are sent as the second argument of the taste-maker and
     * category-rater requests.
     */
    private var mDiscoverTasteMakersApiParameter: Int = 0
    private var mCategoryApiParameter: Int = 0

    /**
     * Maps each carousel key to its item list. As a LinkedHashMap it keeps insertion order: 8, 2,
     * 3, 4, 5, 6 from initView, then 1 once Facebook friends arrive. Putting an existing key again
     * replaces its value without moving it in that order. It is a HashMap subclass, which is why
     * the cast in initView succeeds.
     */
    private var mFindPeopleDataMap = LinkedHashMap<Int, MutableList<Any?>>()

    /**
     * Set before hitAPIs runs, so only the first call of hitAPIWhenLoaded starts the carousel
     * requests, however often it or hitApiWithDelay is called.
     */
    private var mFirstTimeApiLoaded = false

    /**
     * Created in onViewCreated before the login callback is registered with it. onActivityResult
     * hands login results to it so that callback fires.
     */
    private var mCallbackManager: CallbackManager? = null
    /**
     * Becomes true at the end of onViewCreated and is reported by isLoaded(). Nothing in this file
     * sets it back.
     */
    private var isFragmentLoaded = false

    /**
     * Last position and carousel value given by a click callback; a callback given null keeps the
     * old value. itemFollowUnFollowed uses this pair to find which item an incoming status belongs
     * to.
     */
    private var mSelectedPosition = 0
    private var mCarouselValue = 0

    internal var mFollowOthersCategory = 0
    /**
     * Row of the search adapter that is redrawn whenever the ViewModel's response LiveData emits.
     */
    internal var mFollowPosition: Int = 0

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it outlives view recreation. It
     * is null until initView runs, which is why every use goes through a safe call.
     */
    internal var mViewModel: FriendsSuggestionModel? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_find_people_section, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy, which is longer than the view's life, so the
        // two @Subscribe methods can be called while no view exists. Both touch only the lists and
        // mFindPeopleAdapter, not the view.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Order matters here. The CallbackManager must exist before registerFacebookCallback hands it
     * to LoginManager, and the adapters and lists must exist before the listeners and any load use
     * them. isFragmentLoaded is set last, so isLoaded() turns true only after all setup has run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mCallbackManager = CallbackManager.Factory.create()
        registerFacebookCallback()

        initViewAndSetAdapters()
        setClickListeners()
        isFragmentLoaded = true
    }

    /**
     * initView builds the carousel adapter and attaches the observers, setAdapter publishes the
     * lists through it, and setUpRecyclerView creates mSearchList and sAdapter. The search
     * observer is attached before mSearchList exists. This works because LiveData delivers nothing
     * to an observer until its owner's lifecycle reaches STARTED, which happens after
     * onViewCreated has finished.
     */
    private fun initViewAndSetAdapters() {

        initView()
        setAdapter()
        setUpRecyclerView()
    }

    /**
     * Clearing goes in two steps. setText("") calls onTextChanged synchronously with empty text,
     * which hides the clear icon and shows the carousels again; only then are the old search
     * results removed and the search list redrawn.
     */
    private fun setClickListeners() {
        view!!.findViewById<SfuiRegularEditText>(R.id.editText_search)
            ?.addTextChangedListener(filterTextWatcher)
        view!!.findViewById<AppCompatImageView>(R.id.img_search_clear)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                view!!.findViewById<SfuiRegularEditText>(R.id.editText_search).setText("")
                mSearchList?.clear()
                sAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun initView() {
        mViewModel = ViewModelProvider(this).get(FriendsSuggestionModel::class.java)

        mArrayListFacebookFriends = ArrayList<Any?>()
        mArrayListFindFriends = ArrayList<Any?>()
        mArrayListPopularFeaturedProfiles = ArrayList<Any?>()
        mArrayListFollowOthersOne = ArrayList<Any?>()
        mArrayListDiscoverTasteMakers = ArrayList<Any?>()
        mArrayListPeopleYouMightKnow = ArrayList<Any?>()
        mArrayListPopularProfiles = ArrayList<Any?>()
        mArrayListCoolProfiles = ArrayList<Any?>()

        // Register each list under its carousel key. The map holds references, so later add or
        // remove calls on these lists show up in the map without another put.
        mArrayListFindFriends?.let {
            mFindPeopleDataMap[8] = it
        }

        mArrayListPopularFeaturedProfiles?.let {
            mFindPeopleDataMap[2] = it
        }

        mArrayListDiscoverTasteMakers?.let {
            mFindPeopleDataMap[3] = it
        }

        mArrayListPeopleYouMightKnow?.let {
            mFindPeopleDataMap[4] = it
        }

        mArrayListFollowOthersOne?.let {
            mFindPeopleDataMap[5] = it
        }

        mArrayListPopularProfiles?.let {
            mFindPeopleDataMap[6] = it
        }

        // With no activity attached, the adapter and RecyclerView are left unset and
        // mFindPeopleAdapter stays uninitialised.
        getLifecycleActivity()?.let { context ->
            mFindPeopleAdapter = FindPeopleMainAdapter(context, mFindPeopleDataMap as HashMap<Int, List<Any>>, this)

            val layoutManager = PreCachingLayoutManager(context)
            val recyclerFindPeopleView =
                view!!.findViewById<RecyclerView>(R.id.recycler_find_people_section)
            // Keeps up to 20 scrolled-off carousel rows in RecyclerView's view cache, so scrolling
            // back to them does not rebind them.
            recyclerFindPeopleView?.setItemViewCacheSize(20)
            recyclerFindPeopleView?.layoutManager = layoutManager
            recyclerFindPeopleView?.adapter = mFindPeopleAdapter
        }

        /**
         * Show the contact permission item while contacts can't be read yet.
         */
        if (!checkReadContactPermission()) {
            // The key-8 list is already in the map at this point, so the placeholder appears in
            // that row without another put. onContactPermissionGranted tries to take it out again.
            mArrayListFindFriends?.add(PhoneContactDrarorexResponse())
        }
        // Attached last, after the lists and mFindPeopleAdapter exist, because every observer
        // writes into a list and then notifies that adapter.
        attachObserver()
    }

    /**
     * Only a successful login continues, into checkFacebookLogin. Cancel and error are just
     * logged, so the user has to tap the Facebook button again.
     */
    private fun registerFacebookCallback() {
        LoginManager.getInstance().registerCallback(
            mCallbackManager,
            object : FacebookCallback<LoginResult> {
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

    /**
     * Reads the SDK's current token rather than the one in LoginResult. With no token, nothing
     * happens.
     */
    private fun checkFacebookLogin() {
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken != null) {
            checkToken(accessToken)
        }
    }

    /**
     * A valid token loads friends at once inside lifecycleScope. An expired token is refreshed
     * asynchronously, and checkFacebookLogin then runs again and re-reads the refreshed current
     * token. A failed refresh only shows a snackbar.
     */
    private fun checkToken(accessToken: AccessToken) {
        if (!accessToken.isExpired) {
            lifecycleScope.launch {
                getFacebookFriends(accessToken)
            }
        } else {
            AccessToken.refreshCurrentAccessTokenAsync(object :
                AccessToken.AccessTokenRefreshCallback {
                override fun OnTokenRefreshed(accessToken: AccessToken?) {
                    checkFacebookLogin()
                }

                override fun OnTokenRefreshFailed(exception: FacebookException?) {
                    showSnackBar("Error occurred, try again ", getLifecycleActivity())
                }
            })
        }
    }

    /**
     * withContext only wraps the call to executeAsync, which returns the started task at once. The
     * friend list arrives later in the request's callback, and a null array skips syncing. Reading
     * friends needs the user_friends permission asked for in onFBButtonClick.
     */
    suspend fun getFacebookFriends(accessToken: AccessToken): GraphRequestAsyncTask =
        withContext(Dispatchers.IO) {
            GraphRequest.newMyFriendsRequest(accessToken) { array, _ ->
                array?.let { syncFriendsIfAny(it) }
            }.executeAsync()
        }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passing the result to mCallbackManager first is what delivers the login outcome to the
        // callback set up in registerFacebookCallback.
        mCallbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun fbLogin() {
        if (AccessToken.getCurrentAccessToken() != null) {
            checkFacebookLogin()
        }
    }

    /**
     * Collects the "id" of every friend object in order and sends them all in one
     * SyncFriendsRequest; names are only logged. Example:
     * [{"name":"A","id":"7"},{"name":"B","id":"9"}] sends friends = ["7","9"]. An empty array
     * still sends a request with an empty list. An element that is not a JSONObject makes the cast
     * fail, and a missing name or id makes getString throw JSONException; in either case no
     * request is sent.
     */
    @Throws(JSONException::class)
    fun syncFriendsIfAny(data: JSONArray) {
        val array = data
        val array1 = ArrayList<String>()

        var i = 0
        while (i < array.length()) {
            val from = array.get(i) as JSONObject
            val name = from.getString("name")
            val id = from.getString("id")
            array1.add(id)
            Log.d(name, "" + id)
            i++
        }

        Log.e("FRIENDS_LIST_SYNC", array1.toString())


        val request = SyncFriendsRequest()
        request.friends = array1

        Log.e("FRIENDS_REQUEST", "" + request.friends)

        mViewModel?.syncFriends(request)
    }

    /**
     * Puts every list under its key again and notifies the adapter, passing the map key as the
     * adapter position. Key 1 is not handled here, since its list only exists after the
     * Facebook-friends response.
     */
    private fun setAdapter() {
        mArrayListFindFriends?.let {
            mFindPeopleDataMap[8] = it
            mFindPeopleAdapter.notifyItemChanged(8)
        }

        mFindPeopleAdapter.refreshItemsCarousels(8)

        mArrayListPopularFeaturedProfiles?.let {
            mFindPeopleDataMap[2] = it
            mFindPeopleAdapter.notifyItemChanged(2)
        }

        mArrayListDiscoverTasteMakers?.let {
            mFindPeopleDataMap[3] = it
            mFindPeopleAdapter.notifyItemChanged(3)
        }

        mArrayListPeopleYouMightKnow?.let {
            mFindPeopleDataMap[4] = it
            mFindPeopleAdapter.notifyItemChanged(4)
        }

        mArrayListFollowOthersOne?.let {
            mFindPeopleDataMap[5] = it
            mFindPeopleAdapter.notifyItemChanged(5)
        }

        mArrayListPopularProfiles?.let {
            mFindPeopleDataMap[6] = it
            mFindPeopleAdapter.notifyItemChanged(6)
        }
    }

    /**
     * Posts the first load on uiScope after 500 ms. Because hitAPIWhenLoaded is guarded, calling
     * this again later does not reload.
     */
    fun hitApiWithDelay() {
        uiScope.launch {
            // Give the screen a moment before the first requests go out.
            delay(500)
            hitAPIWhenLoaded()
        }
    }

    fun isLoaded() = isFragmentLoaded

    fun hitAPIWhenLoaded() {
        if (!mFirstTimeApiLoaded) {
            mFirstTimeApiLoaded = true
            hitAPIs()
        }
    }

    /**
     * All six requests run one after another inside a single ioScope coroutine, and each one
     * switches to Dispatchers.IO again. The cool-profiles and Facebook-friends requests are not
     * part of this first load. Results come back only through the observers in attachObserver.
     */
    private fun hitAPIs() {
        ioScope.launch {
            hitPeopleBigCarouselApi()
            hitFeaturedProfilesApi()
            hitDiscoverTasteMakersApi()
            hitPeopleYouMightKnowApi()
            hitFollowOthersApi()
            hitPopularProfilesRightNowApi()
        }
    }

    /**
     * Start Api Call
     */
    suspend fun getFacebookFriendsApi() {
        // Called only from onLoadMore for carousel 1 in this file. It sends the carousel-1 page
        // counter, which the caller has already raised.
        mViewModel?.getFacebookFriends(mPageNoFriendsOnFriendsSpire)
    }

    suspend fun hitPeopleBigCarouselApi() {
        withContext(Dispatchers.IO) {
            mViewModel?.getFindPeopleBigCarousel()
        }
    }

    /**
     * Like the other hit functions, it sends whatever page counter is current. onLoadMore raises
     * the counter before calling, and hitAPIs runs it with the starting value of 1.
     */
    suspend fun hitFeaturedProfilesApi() {
        withContext(Dispatchers.IO) {
            mViewModel?.getFindPeopleFeaturedProfiles(
                mPageNoPopularFeaturedProfiles,
                mFeaturedUserApiParameter
            )
        }
    }

    suspend fun hitDiscoverTasteMakersApi() {
        withContext(Dispatchers.IO) {
            mViewModel?.getFindPeopleDiscoverTasteMakers(
                mPageNoDiscoverTasteMakers,
                mDiscoverTasteMakersApiParameter
            )
        }
    }

    suspend fun hitPeopleYouMightKnowApi() {
        withContext(Dispatchers.IO) {
            mViewModel?.getPeopleYouMightKnow(mPageNoPeopleYouMightKnow)
        }
    }

    suspend fun hitFollowOthersApi() {
        withContext(Dispatchers.IO) {
            mViewModel?.getFindPeopleCategoryRaters(mPageNoFollowOthersOne, mCategoryApiParameter)
        }
    }

    suspend fun hitPopularProfilesRightNowApi() {
        withContext(Dispatchers.IO) {
            mViewModel?.getFindPeoplePopularProfiles(mPageNoPopularProfiles)
        }
    }

    suspend fun hitCoolProfilesApi() {
        withContext(Dispatchers.IO) {
            mViewModel?.getFindPeopleCoolProfiles(mPageNoCoolProfiles)
        }
    }

    /**
     * Interface callback
     */
    override fun onPermissionAsked() {
        checkForPhoneContactPermission()
    }

    /**
     * Stores the click, then flips the follow flag of the item at that position in the carousel's
     * list. The bounds check uses mSelectedPosition, while the item is read with the position
     * argument. Each list may also hold entries of other types, so the cast expects the carousel's
     * own item type at that index. The whole carousel list is redrawn even when nothing was sent.
     */
    override fun onFollowUnfollowClick(position: Int?, carouselValue: Int?) {

        position?.let {
            mSelectedPosition = it
        }

        carouselValue?.let {
            mCarouselValue = it
        }

        when (mCarouselValue) {

            1 -> {
                mSelectedPosition.let { pos ->
                    if (pos >= 0 && pos < mArrayListFriendsOnDraroRex?.size ?: 0) {
                        var item =
                            position?.let { mArrayListFriendsOnDraroRex?.get(it) } as FriendsItem
                        // When the request can be sent, the flag is flipped locally before it, 0 to
                        // 1 with a follow and 1 to 0 with an unfollow. Any other value is left
                        // alone and nothing is sent.
                        when (item.id?.mIsFollowed) {
                            0 -> {
                                item.id?.let {
                                    if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
                                        it.mIsFollowed = 1
                                        mViewModel?.followUser(FollowRequest().apply { friendId = it.id }, true)
                                    }
                                }
                            }

                            1 -> {
                                item.id?.let {
                                    if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
                                        it.mIsFollowed = 0
                                        // An unfollow is sent as an ignore request with the user
                                        // id, the same ViewModel call that onCrossClick uses.
                                        mViewModel?.ignoreRequest(true, IgnoreRequest().apply { userId = it.id })
                                    }
                                }
                            }

                            else -> {
                            }
                        }
                        mFindPeopleAdapter.notifyDataSetChanged()
                    }
                }
            }

            2 -> {
                mSelectedPosition.let { pos ->
                    if (pos >= 0 && pos < mArrayListPopularFeaturedProfiles?.size ?: 0) {
                        var item =
                            position?.let { mArrayListPopularFeaturedProfiles?.get(it) } as PeopleTasteMakerDataItem
                        // Example: mIsFollowed is 0 and both the network check and
                        // Utils.singleClick() pass. followUser sends a FollowRequest for item.id
                        // and returns true, so the flag becomes 1. If either check fails,
                        // followUser returns false, nothing is sent and the flag stays 0.
                        when (item.mIsFollowed) {
                            0 -> {
                                if (followUser(item.id)) item.mIsFollowed = 1
                            }

                            1 -> {
                                if (unFollowUser(item.id)) item.mIsFollowed = 0
                            }

                            else -> {
                            }
                        }
                        mFindPeopleAdapter.notifyDataSetChanged()
                    }
                }
            }

            3 -> {
                mSelectedPosition.let { pos ->
                    if (pos >= 0 && pos < mArrayListDiscoverTasteMakers?.size ?: 0) {
                        var item =
                            position?.let { mArrayListDiscoverTasteMakers?.get(it) } as PeopleTasteMakerDataItem
                        // Same flip as carousel 2, applied to the taste-maker list.
                        when (item.mIsFollowed) {
                            0 -> {
                                if (followUser(item.id)) item.mIsFollowed = 1
                            }

                            1 -> {
                                if (unFollowUser(item.id)) item.mIsFollowed = 0
                            }

                            else -> {
                            }
                        }
                        mFindPeopleAdapter.notifyDataSetChanged()
                    }
                }
            }

            4 -> {
                mSelectedPosition.let { pos ->
                    if (pos >= 0 && pos < mArrayListPeopleYouMightKnow?.size ?: 0) {
                        var item =
                            position?.let { mArrayListPeopleYouMightKnow?.get(it) } as SuggestionsItem
                        // Here the follow flag and id sit on the nested userId object, so a null
                        // userId leaves the item alone.
                        when (item.userId?.mIsFollowed) {
                            0 -> {
                                item.userId?.let {
                                    if (followUser(it.id)) it.mIsFollowed = 1
                                }
                            }

                            1 -> {
                                item.userId?.let {
                                    if (unFollowUser(it.id)) it.mIsFollowed = 0
                                }
                            }

                            else -> {
                            }
                        }
                        mFindPeopleAdapter.notifyDataSetChanged()
                    }
                }
            }

            5 -> {
                mSelectedPosition.let { pos ->
                    if (pos >= 0 && pos < mArrayListFollowOthersOne?.size ?: 0) {
                        var item =
                            position?.let { mArrayListFollowOthersOne?.get(it) } as PeopleCategoryRatersDataItem
                        // Same flip for the category-rater list of carousel 5.
                        when (item.mIsFollowed) {
                            0 -> {
                                if (followUser(item.id)) item.mIsFollowed = 1
                            }

                            1 -> {
                                if (unFollowUser(item.id)) item.mIsFollowed = 0
                            }

                            else -> {
                            }
                        }
                        mFindPeopleAdapter.notifyDataSetChanged()
                    }
                }
            }

            6 -> {
                mSelectedPosition.let { pos ->
                    if (pos >= 0 && pos < mArrayListPopularProfiles?.size ?: 0) {
                        var item =
                            position?.let { mArrayListPopularProfiles?.get(it) } as PeoplePopularProfilesDataItem
                        // Same flip for the popular-profiles list of carousel 6.
                        when (item.mIsFollowed) {
                            0 -> {
                                if (followUser(item.id)) item.mIsFollowed = 1
                            }

                            1 -> {
                                if (unFollowUser(item.id)) item.mIsFollowed = 0
                            }

                            else -> {
                            }
                        }
                        mFindPeopleAdapter.notifyDataSetChanged()
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Stores the click, then asks the server to ignore the user and removes the item from its list
     * at once. The removal happens even when ignoreUser sent nothing because of the network or
     * single-click check. Example: a list of 3 with position 1 sends an ignore for that item's id
     * and leaves 2 items, with the old index 2 now at 1. An out-of-range or null position removes
     * nothing, but the adapter is still redrawn.
     */
    override fun onCrossClick(position: Int?, carouselValue: Int?) {

        position?.let {
            mSelectedPosition = it
        }

        carouselValue?.let {
            mCarouselValue = it
        }

        when (mCarouselValue) {
            1 -> {
                position?.let {
                    if (it >= 0 && mArrayListFriendsOnDraroRex?.size ?: 0 > it) {
                        mArrayListFriendsOnDraroRex?.let { list ->
                            val item = list[it] as FriendsItem
                            // A null nested id is passed on as a null userId.
                            ignoreUser(item.id?.id)
                            list.removeAt(it)
                        }
                    }
                }
                mFindPeopleAdapter.notifyDataSetChanged()
            }

            2 -> {
                position?.let {
                    if (it >= 0 && mArrayListPopularFeaturedProfiles?.size ?: 0 > it) {
                        mArrayListPopularFeaturedProfiles?.let { list ->
                            val item = list[it] as PeopleTasteMakerDataItem
                            ignoreUser(item.id)
                            list.removeAt(it)
                        }
                    }
                }
                mFindPeopleAdapter.notifyDataSetChanged()
            }

            3 -> {
                position?.let {
                    if (it >= 0 && mArrayListDiscoverTasteMakers?.size ?: 0 > it) {
                        mArrayListDiscoverTasteMakers?.let { list ->
                            val item = list[it] as PeopleTasteMakerDataItem
                            ignoreUser(item.id)
                            list.removeAt(it)
                        }
                    }
                }
                mFindPeopleAdapter.notifyDataSetChanged()
            }

            4 -> {
                position?.let {
                    if (it >= 0 && mArrayListPeopleYouMightKnow?.size ?: 0 > it) {
                        mArrayListPeopleYouMightKnow?.let { list ->
                            val item = list[it] as SuggestionsItem
                            ignoreUser(item.userId?.id)
                            list.removeAt(it)
                        }
                    }
                }
                mFindPeopleAdapter.notifyDataSetChanged()
            }

            5 -> {
                position?.let {
                    if (it >= 0 && mArrayListFollowOthersOne?.size ?: 0 > it) {
                        mArrayListFollowOthersOne?.let { list ->
                            val item = list[it] as PeopleCategoryRatersDataItem
                            ignoreUser(item.id)
                            list.removeAt(it)
                        }
                    }
                }
                mFindPeopleAdapter.notifyDataSetChanged()
            }

            6 -> {
                position?.let {
                    if (it >= 0 && mArrayListPopularProfiles?.size ?: 0 > it) {
                        mArrayListPopularProfiles?.let { list ->
                            val item = list[it] as PeoplePopularProfilesDataItem
                            ignoreUser(item.id)
                            list.removeAt(it)
                        }
                    }
                }
                mFindPeopleAdapter.notifyDataSetChanged()
            }

            else -> {
            }
        }
    }

    /**
     * Copies the name, picture and id out of whichever of six item types was clicked into a
     * DataUserProfile and opens that profile. Any other type, or a null item, leaves all four
     * strings empty and still navigates, with an empty id.
     */
    override fun onProfileItemClick(dataItem: Any?, position: Int?, carouselValue: Int?) {
        carouselValue?.let {
            mCarouselValue = it
        }

        position?.let {
            mSelectedPosition = it
        }

        var firstName = ""
        var lastName = ""
        var profilePic = ""
        var id = ""

        when {
            dataItem is FriendsItem -> {
                firstName = dataItem.id?.firstName ?: ""
                lastName = dataItem.id?.lastName ?: ""
                profilePic = dataItem.id?.profilePic ?: ""
                id = dataItem.id?.id ?: ""
            }

            dataItem is PeopleTasteMakerDataItem -> {
                firstName = dataItem.firstName ?: ""
                lastName = dataItem.lastName ?: ""
                profilePic = dataItem.profilePic ?: ""
                id = dataItem.id ?: ""
            }

            dataItem is SuggestionsItem -> {
                firstName = dataItem.userId?.firstName ?: ""
                lastName = dataItem.userId?.lastName ?: ""
                profilePic = dataItem.userId?.profilePic ?: ""
                id = dataItem.userId?.id ?: ""
            }

            dataItem is PeopleCategoryRatersDataItem -> {
                firstName = dataItem.firstName ?: ""
                lastName = dataItem.lastName ?: ""
                profilePic = dataItem.profilePic ?: ""
                id = dataItem.id ?: ""
            }

            dataItem is PeopleCoolProfilesDataItem -> {
                firstName = dataItem.firstName ?: ""
                lastName = dataItem.lastName ?: ""
                profilePic = dataItem.profilePic ?: ""
                id = dataItem.id ?: ""
            }

            dataItem is PeoplePopularProfilesDataItem -> {
                firstName = dataItem.firstName ?: ""
                lastName = dataItem.lastName ?: ""
                profilePic = dataItem.profilePic ?: ""
                id = dataItem.id ?: ""
            }
        }
        val profile =
            getUserProfileInfo(firstName, lastName, profilePic, id)

        NavigationManager.navigateToUserProfile(getLifecycleActivity(), profile.id, profile)
    }

    /**
     * Starts the Facebook login only when no token is cached; with a token present, nothing
     * happens here. The login result returns through onActivityResult into the registered
     * callback, which then fetches friends.
     */
    override fun onFBButtonClick() {
        if (AccessToken.getCurrentAccessToken() == null) {
            LoginManager.getInstance().logInWithReadPermissions(
                this,
                listOf("public_profile", "email", "user_friends")
            )
        }
    }

    /**
     * Only PeopleBigCarouselDataItem carries profile data. Any other item opens a profile with
     * empty fields.
     */
    override fun onBigCarouselClick(dataItem: Any?, position: Int?) {
        var firstName = ""
        var lastName = ""
        var profilePic = ""
        var id = ""

        when (dataItem) {
            is PeopleBigCarouselDataItem -> {
                firstName = dataItem.firstName ?: ""
                lastName = dataItem.lastName ?: ""
                profilePic = dataItem.profilePic ?: ""
                id = dataItem.id ?: ""
            }
        }
        val profile =
            getUserProfileInfo(firstName, lastName, profilePic, id)

        NavigationManager.navigateToUserProfile(getLifecycleActivity(), profile.id, profile)
    }

    /**
     * Shares the user's own invite link. It falls back to the app's store listing when the user
     * info or its link is missing.
     */
    override fun onBigCarouselInviteFriendsClick() {
        val userInfo = NavigationManager.getUserInfo()
        val inviteLink = userInfo?.data?.inviteLink
            ?: "https://play.google.com/store/apps/details?id=com.drarorex"
        NavigationManager.share(
            getLifecycleActivity(),
            getString(R.string.invite_friends),
            inviteLink,
            "invitefriends_click"
        )
    }

    /**
     * Raises the page counter of the named carousel, then launches its request on uiScope; the hit
     * function moves the call to Dispatchers.IO itself. Example: carousel 4 at page 1 asks for
     * page 2. If that page is empty, the observer puts the counter back to 1, and the next
     * load-more asks for page 2 again. Unknown values do nothing.
     */
    override fun onLoadMore(carouselValue: Int) {
        when (carouselValue) {
            1 -> {
                mPageNoFriendsOnFriendsSpire += 1
                uiScope.launch {
                    getFacebookFriendsApi()
                }
            }

            2 -> {
                mPageNoPopularFeaturedProfiles += 1
                uiScope.launch {
                    hitFeaturedProfilesApi()
                }
            }

            3 -> {
                mPageNoDiscoverTasteMakers += 1
                uiScope.launch {
                    hitDiscoverTasteMakersApi()
                }
            }

            4 -> {
                mPageNoPeopleYouMightKnow += 1
                uiScope.launch {
                    hitPeopleYouMightKnowApi()
                }
            }

            5 -> {
                mPageNoFollowOthersOne += 1
                uiScope.launch {
                    hitFollowOthersApi()
                }
            }

            6 -> {
                mPageNoPopularProfiles += 1
                uiScope.launch {
                    hitPopularProfilesRightNowApi()
                }
            }

            else -> {
            }
        }
    }

    /**
     * Create Dummy DataUserProfile object.
     */
    private fun getUserProfileInfo(
        firstName: String,
        lastName: String,
        profilePic: String,
        userId: String
    ): DataUserProfile {
        val profile = DataUserProfile()
        profile.firstName = firstName
        profile.lastName = lastName
        profile.profilePic = profilePic
        profile.id = userId

        return profile
    }

    /**
     * Returns true once the request is handed to the ViewModel, not when the server accepts it,
     * and callers flip their follow flag on that result. False means the network or single-click
     * check failed and nothing was sent.
     */
    private fun followUser(
        id: String?
    ): Boolean {

        if (!Utils.isNetworkAvailable(mContent) || !Utils.singleClick()) {
            return false
        }


        ioScope.launch {
        }
        var request = FollowRequest()
        request.friendId = id

        mViewModel?.followUser(request, true)
        return true
    }

    /**
     * Unfollowing goes through the ignore request, the same ViewModel call that ignoreUser makes.
     * The boolean has the same meaning as in followUser.
     */
    private fun unFollowUser(
        id: String?
    ): Boolean {

        if (!Utils.isNetworkAvailable(mContent) || !Utils.singleClick()) {
            return false
        }

        var request = IgnoreRequest()
        request.userId = id

        mViewModel?.ignoreRequest(true, request)
        return true
    }

    /**
     * Runs the same checks as followUser but returns no result, so onCrossClick cannot tell
     * whether the request was sent.
     */
    private fun ignoreUser(
        id: String?
    ) {
        if (!Utils.isNetworkAvailable(mContent) || !Utils.singleClick()) {
            return
        }

        var request = IgnoreRequest()
        request.userId = id

        mViewModel?.ignoreRequest(true, request)
    }

    /**
     * Remove bottom loader
     */
    private fun removeBottomLoader() {
        // Looks only at the last element. With 5 items and a Loader at index 4, it removes index 4
        // and notifies that single removal. An empty or null list gives no valid position, and
        // nothing changes.
        val mPos = if (mSearchList != null) mSearchList!!.size - 1 else null
        if (mPos != null && mPos >= 0 && mSearchList?.get(mPos) is Loader) {
            mSearchList?.removeAt(mPos)
            sAdapter?.notifyItemRemoved(mPos)
        }
    }

    /**
     * Each call makes a fresh mSearchList, and sAdapter is built around that instance, so the list
     * must not be replaced elsewhere without also building a new adapter. The three lambdas it
     * receives are property initialisers, already set when the fragment object was constructed,
     * well before onViewCreated.
     */
    private fun setUpRecyclerView() {
        mSearchList = ArrayList<Any?>()
        val layoutManager = LinearLayoutManager(getLifecycleActivity(), LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.recycler_search).layoutManager = layoutManager
        sAdapter =
            FriendsSearchAdapter(
                mSearchList,
                onItemPeopleSelected,
                onFollowThePerson,
                loadMorePeopleSuggestion
            )
        view!!.findViewById<RecyclerView>(R.id.recycler_search).adapter = sAdapter
        sAdapter?.setScrollListener(
            view!!.findViewById<RecyclerView>(R.id.recycler_search),
            layoutManager
        )
    }


    /**
     * Every observer is tied to viewLifecycleOwner. It stops with the view and is added again
     * whenever onViewCreated runs for a new view.
     */
    private fun attachObserver() {
        mViewModel?.mSearchResponse?.observe(viewLifecycleOwner, Observer {
            it?.let {
                // The Loader comes off before the new page is merged, so it never stays in the
                // middle of the results.
                removeBottomLoader()
                // Only status 1 with non-null data changes the list. Any other response just drops
                // the loader.
                if (it.status == 1) {
                    it.data?.let { it1 ->
                        if (mPageNo == 1) {
                            mSearchList?.clear()
                        }
                        mSearchList?.addAll(it1)
                        // A page shorter than Constants.LOAD_MORE_LIMIT stops load-more until a
                        // later response holds a full page again. A full page allows another
                        // load-more.
                        mNoMoreLoad = it1.size < Constants.LOAD_MORE_LIMIT
                        sAdapter?.notifyDataSetChanged()
                        // Visibility follows the whole list after the merge: any result shows the
                        // search list, and no result shows the empty-result layout.
                        mSearchList?.let { list ->
                            if (list.isNotEmpty()) {
                                view!!.findViewById<RecyclerView>(R.id.recycler_search)
                                    .makeVisibleIfNot()
                                view!!.findViewById<ConstraintLayout>(R.id.layout_no_search_result_people)
                                    .makeGoneIfVisible()
                            } else {
                                view!!.findViewById<ConstraintLayout>(R.id.layout_no_search_result_people)
                                    .makeVisibleIfNot()
                                view!!.findViewById<RecyclerView>(R.id.recycler_search)
                                    .makeGoneIfVisible()
                            }
                        }
                    }
                }
            }
        })

        mViewModel?.mResponsePeopleFeaturedProfiles?.observe(viewLifecycleOwner, Observer {

            // On the first page every item of this carousel's type is dropped before the response
            // is added, so the list holds what that response carried, plus entries of other types.
            // Later pages are appended, and an empty page keeps the list and rolls the page back by one.
            it?.data?.let { list ->
                if (mPageNoPopularFeaturedProfiles == 1) {
                    mArrayListPopularFeaturedProfiles?.removeAll { bool ->
                        bool is PeopleTasteMakerDataItem
                    }
                }

                if (list.isNotEmpty()) {
                    mArrayListPopularFeaturedProfiles?.addAll(list)
                } else {
                    mPageNoPopularFeaturedProfiles -= 1
                }

                // The !! relies on initView having created the list. Putting it again only
                // refreshes the value stored under key 2.
                mFindPeopleDataMap[2] = mArrayListPopularFeaturedProfiles!!
                mFindPeopleAdapter.notifyItemChanged(2)
            }
        })

        // Same first-page, append and roll-back handling as the featured carousel, for key 3. On
        // page 1 the PeopleTasteMakerDataItem entries are dropped first.
        mViewModel?.mResponsePeopleDiscoverTasteMakers?.observe(viewLifecycleOwner, Observer {

            it?.data?.let { list ->
                if (mPageNoDiscoverTasteMakers == 1) {
                    mArrayListDiscoverTasteMakers?.removeAll { bool ->
                        bool is PeopleTasteMakerDataItem
                    }
                }

                if (list.isNotEmpty()) {
                    mArrayListDiscoverTasteMakers?.addAll(list)
                } else {
                    mPageNoDiscoverTasteMakers -= 1
                }

                mFindPeopleDataMap[3] = mArrayListDiscoverTasteMakers!!
                mFindPeopleAdapter.notifyItemChanged(3)
            }
        })

        // Same handling for key 5, dropping PeopleCategoryRatersDataItem entries on page 1.
        mViewModel?.mResponsePeopleFollowOthersOne?.observe(viewLifecycleOwner, Observer {

            it?.data?.let { list ->
                if (mPageNoFollowOthersOne == 1) {
                    mArrayListFollowOthersOne?.removeAll { bool ->
                        bool is PeopleCategoryRatersDataItem
                    }
                }

                if (list.isNotEmpty()) {
                    mArrayListFollowOthersOne?.addAll(list)
                } else {
                    mPageNoFollowOthersOne -= 1
                }

                mFindPeopleDataMap[5] = mArrayListFollowOthersOne!!
                mFindPeopleAdapter.notifyItemChanged(5)
            }
        })

        // Same handling for key 6, with PeoplePopularProfilesDataItem entries.
        mViewModel?.mResponsePeoplePopularProfiles?.observe(viewLifecycleOwner, Observer {

            it?.data?.let { list ->
                if (mPageNoPopularProfiles == 1) {
                    mArrayListPopularProfiles?.removeAll { bool ->
                        bool is PeoplePopularProfilesDataItem
                    }
                }

                if (list.isNotEmpty()) {
                    mArrayListPopularProfiles?.addAll(list)
                } else {
                    mPageNoPopularProfiles -= 1
                }
                mFindPeopleDataMap[6] = mArrayListPopularProfiles!!
                mFindPeopleAdapter.notifyItemChanged(6)
            }
        })

        // Reads the suggestions field instead of data and removes the search list's bottom loader
        // before merging. Otherwise it applies the same first-page, append and roll-back handling,
        // for key 4.
        mViewModel?.mResponsePeopleYouMightKnow?.observe(viewLifecycleOwner, Observer {
            it?.suggestions?.let { list ->
                removeBottomLoader()

                if (mPageNoPeopleYouMightKnow == 1) {
                    mArrayListPeopleYouMightKnow?.removeAll { bool ->
                        bool is SuggestionsItem
                    }
                }

                if (list.isNotEmpty()) {
                    mArrayListPeopleYouMightKnow?.addAll(list)
                } else {
                    mPageNoPeopleYouMightKnow -= 1
                }

                mFindPeopleDataMap[4] = mArrayListPeopleYouMightKnow!!
                mFindPeopleAdapter.notifyItemChanged(4)
            }
        })

        // Creates the carousel-1 list on first use and stores it under key 1, which then comes
        // after the other keys in the map's order. Unlike the other carousels, every FriendsItem
        // is dropped on each response whatever the page, so the list shows only the latest page.
        // An empty page leaves no FriendsItem and rolls the counter back by one.
        mViewModel?.mResponseFacebookFriends?.observe(viewLifecycleOwner, Observer {

            it?.friends?.let { list ->
                val friends = mArrayListFriendsOnDraroRex
                    ?: ArrayList<Any?>().also { created -> mArrayListFriendsOnDraroRex = created }
                friends.removeAll { bool ->
                    bool is FriendsItem
                }

                if (list.isNotEmpty()) {
                    friends.addAll(list)
                } else {
                    mPageNoFriendsOnFriendsSpire -= 1
                }

                mFindPeopleDataMap[1] = friends
                mFindPeopleAdapter.notifyItemChanged(1)
            }
        })

        mViewModel?.response?.observe(viewLifecycleOwner, Observer {
            it?.let {
                sAdapter?.notifyItemChanged(mFollowPosition)
            }
        })
    }



    /**
     * Get invoked from onFollow button from the trending search screen.
     */
    private val onFollowThePerson: (Int) -> Unit = { position ->
        var usID = ""
        if (mSearchList?.get(position) is DataUserProfile) {
            val item = mSearchList?.get(position) as DataUserProfile
            usID = item.id.toString()
        } else if (mSearchList?.get(position) is SuggestionsItem) {
            val item = mSearchList?.get(position) as SuggestionsItem
            usID = item.userId?.id.toString()
        }

        val request = FollowRequest()
        request.friendId = usID

        if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
            mViewModel?.followUser(request, true)
        }

    }

    /**
     * Get the search list item from the adapter and show the other user profile in details.
     */
    private val onItemPeopleSelected: (Int) -> Unit = { position ->
        when (val obj: Any? = mSearchList?.get(position)) {
            is DataUserProfile -> {
                obj.let {
                    val intent = Intent(getLifecycleActivity(), NavigationActivity::class.java)
                    intent.putExtra("fragment_type", 103)
                    intent.putExtra("_id", it.id)
                    intent.putExtra("data", it as Serializable)
                    NavigationManager.showDetails(getLifecycleActivity(), intent)
                }
            }

            is SuggestionsItem -> {
                obj.let {
                    val profile = getUserProfileInfo(
                        it.userId?.firstName ?: "",
                        it.userId?.lastName ?: "",
                        it.userId?.profilePic ?: "",
                        it.userId?.id ?: ""
                    )
                    NavigationManager.navigateToUserProfile(getLifecycleActivity(), profile.id, profile)
                }
            }
        }
    }

    /**
     * Get invoked when frag scrolls to last.
     */
    private val loadMorePeopleSuggestion: () -> Unit = {
        if (!mNoMoreLoad) {
            if (mSearchList?.lastOrNull() !is Loader) {
                mSearchList?.add(Loader())
                sAdapter?.notifyDataSetChanged()
                // Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread.
                Handler().postDelayed({
                    mPageNo = mPageNo + 1
                    mViewModel?.getSearchList(view!!.findViewById<SfuiRegularEditText>(R.id.editText_search).text.toString().trim(), mPageNo)
                }, 100)
            }
        }
    }

    /**
     * Text watcher for the search editText
     */
    private val filterTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Every keystroke sends a search for the trimmed text from the first page. Clearing the
        // text only swaps the views back and leaves the old results in the list. The clear button
        // empties them.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNotEmpty()) {
                view!!.findViewById<AppCompatImageView>(R.id.img_search_clear)?.makeVisibleIfNot()
                view!!.findViewById<RecyclerView>(R.id.recycler_find_people_section)
                    ?.makeGoneIfVisible()
                view!!.findViewById<RecyclerView>(R.id.recycler_search)?.makeVisibleIfNot()
                // Resetting to 1 makes the search observer clear the old results when this
                // response comes in, rather than append to them.
                mPageNo = 1
                mViewModel?.getSearchList(
                    s.toString().trim(),
                    mPageNo
                )
            } else {
                view!!.findViewById<AppCompatImageView>(R.id.img_search_clear)?.makeGoneIfVisible()
                view!!.findViewById<RecyclerView>(R.id.recycler_find_people_section)
                    ?.makeVisibleIfNot()
                view!!.findViewById<RecyclerView>(R.id.recycler_search)?.makeGoneIfVisible()
            }
        }
    }

    /**
     * Applies a follow status sent from elsewhere to the item that the most recent click callback
     * recorded, because the event carries only the status and not the item. A null status leaves
     * the flag unchanged, but the carousel is still redrawn. A recorded position outside the
     * current list does nothing. If items were removed since that click, the index refers to
     * whatever now sits there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemFollowUnFollowed(peopleStatus: PeopleCarouselItemRefresh) {
        when (mCarouselValue) {

            1 -> {
                mSelectedPosition.let { pos ->
                    if (pos >= 0 && pos < mArrayListFriendsOnDraroRex?.size ?: 0) {
                        var item = mArrayListFriendsOnDraroRex?.get(mSelectedPosition) as FriendsItem
                        peopleStatus.followUnfollowStatus?.let {
                            item.id?.mIsFollowed = it
                        }
                        mFindPeopleAdapter.notifyDataSetChanged()
                    }
                }
            }

            2 -> {
                mSelectedPosition.let { pos ->
                    if (pos >= 0 && pos < mArrayListPopularFeaturedProfiles?.size ?: 0) {
                        var item = mArrayListPopularFeaturedProfiles?.get(mSelectedPosition) as PeopleTasteMakerDataItem
                        peopleStatus.followUnfollowStatus?.let {
                            item.mIsFollowed = it
                        }
                        mFindPeopleAdapter.notifyDataSetChanged()
                    }
                }
            }

            3 -> {
                mSelectedPosition.let { pos ->
                    if (pos >= 0 && pos < mArrayListDiscoverTasteMakers?.size ?: 0) {
                        var item = mArrayListDiscoverTasteMakers?.get(mSelectedPosition) as PeopleTasteMakerDataItem
                        peopleStatus.followUnfollowStatus?.let {
                            item.mIsFollowed = it
                        }
                        mFindPeopleAdapter.notifyDataSetChanged()
                    }
                }
            }

            4 -> {
                mSelectedPosition.let { pos ->
                    if (pos >= 0 && pos < mArrayListPeopleYouMightKnow?.size ?: 0) {
                        var item = mArrayListPeopleYouMightKnow?.get(mSelectedPosition) as SuggestionsItem
                        peopleStatus.followUnfollowStatus?.let {
                            // For carousel 4 the flag lives on the nested userId, so a null userId
                            // leaves nothing to update.
                            item.userId?.mIsFollowed = it
                        }
                        mFindPeopleAdapter.notifyDataSetChanged()
                    }
                }
            }

            5 -> {
                mSelectedPosition.let { pos ->
                    if (pos >= 0 && pos < mArrayListFollowOthersOne?.size ?: 0) {
                        var item = mArrayListFollowOthersOne?.get(mSelectedPosition) as PeopleCategoryRatersDataItem
                        peopleStatus.followUnfollowStatus?.let {
                            item.mIsFollowed = it
                        }
                        mFindPeopleAdapter.notifyDataSetChanged()
                    }
                }
            }

            6 -> {
                mSelectedPosition.let { pos ->
                    if (pos >= 0 && pos < mArrayListPopularProfiles?.size ?: 0) {
                        var item = mArrayListPopularProfiles?.get(mSelectedPosition) as PeoplePopularProfilesDataItem
                        peopleStatus.followUnfollowStatus?.let {
                            item.mIsFollowed = it
                        }
                        mFindPeopleAdapter.notifyDataSetChanged()
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Swaps the shimmer placeholder for the carousel list. Each call only changes visibility when
     * it is not already in the wanted state.
     */
    fun hideShowShimmerLayout() {
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_find_people_section)
            ?.makeGoneIfVisible()
        view!!.findViewById<RecyclerView>(R.id.recycler_find_people_section)
            ?.makeVisibleIfNot()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactPermissionGranted(contact: ContactPermission) {
        Log.i("gotfrominvite", "2")
        // This removes by equality with a new instance, so the placeholder is dropped only if
        // PhoneContactDrarorexResponse equality treats two fresh instances as equal. Otherwise
        // the list is unchanged.
        mArrayListFindFriends?.remove(PhoneContactDrarorexResponse())

        // Passing the list as a payload makes RecyclerView hand it to the adapter's
        // onBindViewHolder payload list for position 8, which lets the adapter do a partial
        // rebind.
        mFindPeopleAdapter.notifyItemChanged(
            8,
            mArrayListFindFriends
        )
        mFindPeopleAdapter.refreshItemsCarousels(8)
    }
}
