/*
 * Runs the app's main screen: a non-swipeable pager of four tab fragments, plus a fifth profile
 * page added on the first profile tap, driven by a custom bottom bar, with overlay fragments shown
 * in frame_container or on the back stack. A fresh onCreate creates the view models and their
 * observers, registers with EventBus and a local broadcast, starts the start-up coroutines, builds
 * the category priority list and then the pager. A restored instance restarts through
 * LauncherActivity instead. Location state moves through inherited location calls, a
 * provider-change receiver, permission and activity results, and the EnableLocation, StartLocation
 * and LocationDeny events. Push payloads reach NotificationManager from the launch intent and from
 * onNewIntent, and onDestroy cancels both coroutine scopes and unregisters the EventBus subscriber
 * and both receivers.
 */
package com.drarorex.activities

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.drarorex.BuildConfig
import com.drarorex.R
import com.drarorex.adapter.ViewPagerBottomBar
import com.drarorex.airship.DrarorexAirship
import com.drarorex.application.Application
import com.drarorex.data.ContactPermission
import com.drarorex.data.EnableLocation
import com.drarorex.data.NavigateTutorial
import com.drarorex.data.StartLocation
import com.drarorex.data.Status
import com.drarorex.data.appupdatechecker.LogoutModel
import com.drarorex.data.exploreFeatured.DataItem
import com.drarorex.data.foreventbus.FindMoreFriends
import com.drarorex.data.foreventbus.LocationDeny
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.data.tutorialRead.TutorialReadRequest
import com.drarorex.dialog.NewUserWelcomeDialog
import com.drarorex.dialog.UpdateCheckerDialog
import com.drarorex.ui.editprofile.EditProfileModal
import com.drarorex.ui.feed.followingFeed.FollowingFeedPagerFragment
import com.drarorex.ui.feed.forYouFeed.ForYouFeedPagerFragment
import com.drarorex.ui.feed.inspiration.InspirationModel
import com.drarorex.ui.inviteFragments.FindFriendsFragment
import com.drarorex.ui.inviteFragments.NoFriendsFragment
import com.drarorex.ui.library.LibraryFragment
import com.drarorex.ui.newExplore.AskLocationPermissionAtHomeFragment
import com.drarorex.ui.newExplore.FindMainPagerFragment
import com.drarorex.ui.newExplore.SearchNewExploreFragment
import com.drarorex.ui.newSaveRate.saveSection.SaveScreenPagerFragment
import com.drarorex.ui.verifyMobile.MobilePopUpFragment
import com.drarorex.utils.BOTTOMNAVBAR
import com.drarorex.utils.Category
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.MAINTAB
import com.drarorex.utils.MultipleClickHandler
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeStatusBarIconDark
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.saveValue
import com.drarorex.utils.toast
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.maps.model.LatLng
import com.raygun.raygun4android.RaygunClient

import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.CancellationException

import kotlinx.android.synthetic.main.activity_dashboard.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.Preferences
import unnamed.RateDialog

/**
 * Acts as View.OnClickListener so that one onClick handles all five bottom-bar layouts wired in
 * setListener.
 */
class DashboardActivity : BaseActivity(), View.OnClickListener {

    private var mFinalFindSectionCategoryList: MutableList<Int>? = null
    /**
     * Public so tab fragments can be reached by position; pages 0 to 3 are added in setupViewPager
     * and page 4 is appended on the first logged-in profile tap.
     */
    var mPagerAdapter: ViewPagerBottomBar? = null
    internal var mViewModel: InspirationModel? = null
    private var mViewModelEditProfileModal: EditProfileModal? = null
    /**
     * Resolved once in onCreate so that setTextUnselected can reuse it on every tab switch.
     */
    private var mColorBottomBarUnselected: Int = 0
    private var colorBlueGrey: Int = 0
    /**
     * Holds "navbar" until setCurrentSearchFrom switches it to "discoverdaily".
     */
    private var mCurrentSearchFrom = "navbar"
    private var mFirstTimeFeedClicked = true
    private var mCurrentTab = 0
    /**
     * Guards unregisterReceiver in onDestroy: broadCastReceiver is only registered once init has
     * run initializeLocationService, and unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private var receiverRegistered = false
    /**
     * Makes the 401 logout sequence in isBlocked run once, even when several Status events arrive.
     */
    var mIsLoggedOut = false
    // Set by the saved map when the user asks for the current location again
    var mFirstTime = false
    var mLocationFoundFirstTime = false
    /**
     * Set to true in onCreate and to false in onStop; the automatic permission-denied prompts for
     * request 122 only run while it is true.
     */
    private var mIsActive = false
    /**
     * Set by a StartLocation event, so a refusal that follows an explicit location request still
     * calls permissionDenied once.
     */
    private var mAskForLocOnClick = false
    /**
     * Back-to-exit window: it stays true for 2000 ms after the first back press on the Explore
     * tab.
     */
    private var mDoubleBackToExitPressedOnce = false
    /**
     * Screen-time start, taken from Utils.getStartTime and reset when tab 0, 1 or 3 is selected;
     * Utils.getTimeSpend turns it into the analytics value.
     */
    private var mStartTime: Long? = null
    private var mUpdateCheckerDialog: UpdateCheckerDialog? = null
    /**
     * Following count read on each Feeds tap; 0 sends the user to the no-friends overlay instead
     * of the feed pager.
     */
    private var hasFriends = 0
    /**
     * Works as a set of the user's chosen category ints (each key maps to itself) and is only used
     * for containsKey checks.
     */
    private var mCategoryMap: HashMap<Int, Int> = HashMap()
    /**
     * These four flags make the loader appear only the first time each tab is opened; Explore's
     * flag is set in setupViewPager because Explore is the starting page.
     */
    private var mLayoutFYFLoaded = false
    private var mLayoutFFLoaded = false
    private var mLayoutExploreLoaded = false
    private var mLayoutSavedLoaded = false
    private var mFinalCategoryList: MutableList<Int>? = null
    /**
     * Parent job of ioScope, so cancelling ioScope in onDestroy also stops the tab-click work and
     * the token step launched on it.
     */
    private val ioJob = Job()
    internal val ioScope = CoroutineScope(Dispatchers.IO + ioJob)
    override fun getRootLayout(): View? = container
    /**
     * Receives "custom-event-notification" local broadcasts; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    private val mMessageReceiver = NotificationCountReceiver()

    /**
     * These three callbacks go to NotificationManager.handlePushResponse from both checkIntent and
     * read, which lets a push payload send the dashboard to the profile, find or feed destination.
     */
    private val onProfileClickThroughNotification: () -> Unit = ProfileClickThroughNotificationHandler(this)

    private val onFindClickThroughNotification: () -> Unit = FindClickThroughNotificationHandler(this)

    private val onFeedClickThroughNotification: () -> Unit = { feedClickThroughAction() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Colors are resolved before the branch, so they are set even on the restored path.
        colorBlueGrey = ContextCompat.getColor(this, R.color.blue_grey)
        mColorBottomBarUnselected = ContextCompat.getColor(this, R.color.bottom_bar_unselected_color)
        // Runs on ioScope whatever savedInstanceState holds, so the token step also starts on a
        // restored instance just before it finishes.
        integrateFirebaseTokenWithMixPannel()
        Preferences.prefs?.saveValue("reached_home", true)
        makeStatusBarIconDark(true, false)
        // A recreated instance does not rebuild its state: the else branch launches
        // LauncherActivity and finishes, so everything below runs only on a fresh creation.
        if (savedInstanceState == null) {
            mStartTime = Utils.getStartTime()
            // The layout must be set before setListener, setupViewPager or any synthetic view
            // access.
            setContentView(R.layout.activity_dashboard)
            // Both view models must exist before attachObserver, which subscribes to their
            // LiveData.
            mViewModel = ViewModelProvider(this).get(InspirationModel::class.java)
            mViewModelEditProfileModal = ViewModelProvider(this).get(EditProfileModal::class.java)
            attachObserver()
            setListener()
            DrarorexAirship.assignUserId()
            DrarorexAirship.assignFirstLastName()
            EventBus.getDefault().register(this)
            // Paired with the unregisterReceiver call in onDestroy.
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(mMessageReceiver, IntentFilter("custom-event-notification"))
            // The start-up steps (location, counts, push payload, rate prompt, update check) run in
            // lifecycleScope through dashboardInitBlock.
            DashboardInitLauncher(this).run()
            Log.e("user_id", "onCreate: ${getUserInfo()?.data?.id ?: "NO_ID"}")
            mIsActive = true
            // Created before setPriorityListForFragments appends into it; that method uses ?., so
            // with a null list the categories would silently be dropped.
            mFinalCategoryList = ArrayList()
            mFinalFindSectionCategoryList = ArrayList()
            // Order matters: setPriorityLogic fills mCategoryMap, setPriorityListForFragments
            // reads it, and the pager is built afterwards.
            setPriorityLogic()
            setPriorityListForFragments()
            setupViewPager(view_pager)
            updateDeviceToken()
        } else {
            startActivity(Intent(this, LauncherActivity::class.java))
            finish()
        }
    }

    /**
     * Parses the "categories" preference as a JSON int array; for example "[3,1]" gives the map
     * {3=3, 1=1}. A missing or empty string leaves the map empty, so every category later counts
     * as unselected, and malformed JSON makes Gson throw.
     */
    private fun setPriorityLogic() {
        val categories = Preferences.prefs?.getString("categories", "")
        if (!categories.isNullOrEmpty()) {
            val type: Type = object : TypeToken<List<Int>>() {}.type
            for (category in Gson().fromJson<List<Int>>(categories, type)) {
                mCategoryMap[category] = category
            }
        }
    }

    /**
     * Keeps the fixed order MOVIE, SERIES, BOOK, PODCAST, RESTAURANT inside each group. For
     * example, if BOOK and RESTAURANT were chosen, mFinalCategoryList becomes BOOK, RESTAURANT,
     * MOVIE, SERIES, PODCAST and Utils.categoryList becomes BOOK, RESTAURANT. The method appends
     * without clearing, and onCreate calls it once.
     */
    private fun setPriorityListForFragments() {
        // Categories the user picked come first, the remaining ones follow
        val selectedCategories = ArrayList<Int>()
        val remainingCategories = ArrayList<Int>()
        for (category in listOf(Category.MOVIE, Category.SERIES, Category.BOOK, Category.PODCAST, Category.RESTAURANT)) {
            if (mCategoryMap.containsKey(Utils.getCategoryInteger(category)))
                selectedCategories.add(Utils.getCategoryInteger(category))
            else
                remainingCategories.add(Utils.getCategoryInteger(category))
        }
        mFinalCategoryList?.addAll(selectedCategories)
        mFinalCategoryList?.addAll(remainingCategories)
        // Utils.priorityList receives a copy of the list, while Utils.categoryList is refilled
        // with the chosen categories only.
        Utils.priorityList = getListForFragments()
        Utils.categoryList.clear()
        Utils.categoryList.addAll(selectedCategories)
    }

    /**
     * Returns a new list so callers can change it without touching mFinalCategoryList; it is empty
     * if the list has not been built yet.
     */
    fun getListForFragments(): ArrayList<Int> {
        val finalFindSectionCategoryList = ArrayList<Int>()
        mFinalCategoryList?.let { finalFindSectionCategoryList.addAll(it) }
        return finalFindSectionCategoryList
    }

    fun getExploreList(): List<DataItem>? {
        // Null when the launching intent carries no "explore_featured_list" extra.
        return intent.extras?.getParcelableArrayList<DataItem>("explore_featured_list")
    }

    /**
     * Runs only with a network connection. The region comes from CurrentRegionHelper only when
     * location is enabled and the stored "country" has more than one character; for example "IN"
     * with location on uses the helper, while "" or location off sends an empty code. The result
     * comes back through StreamingFilterObserver.
     */
    override suspend fun countryFound() {
        if (Utils.isNetworkAvailable(getRootLayout())) {
            val request = StreamingFilterRequest()
            val currentCountry = Preferences.prefs?.getString("country", "")
            if (Utils.mIsLocationEnable) {
                if ((currentCountry?.length ?: 0) > 1)
                    request.countryCode = CurrentRegionHelper.getCurrentRegion(this)
                else
                    request.countryCode = ""
            } else
                request.countryCode = ""
            mViewModel?.getStreamingFilters(request)
        }
    }

    /**
     * Runs in a fixed order: push payload handling first, then the rate prompt, then the welcome
     * dialog.
     */
    suspend fun checkIntentIntial() {
        checkIntent()
        showAppRateDialog()
        showWelcomeDialog()
    }

    internal suspend fun hitTutorialReadApi() {
        // An unset value reads as 0, so the read-tutorial request is sent until something stores a
        // non-zero status; TutorialReadObserver receives the reply.
        val tutorialStatus = Preferences.prefs?.getInt("tutorial_status", 0)
        if (tutorialStatus == 0) {
            val request = TutorialReadRequest()
            request.isTutorialRead = 1
            mViewModelEditProfileModal?.readTutorial(request)
        }
    }

    internal suspend fun showWelcomeDialog() {
        // Switches to Main because a DialogFragment transaction must run on the UI thread. The
        // dialog only shows when NEW_USER is true and dialog_explore is false; with no preferences
        // object neither check passes.
        withContext(Dispatchers.Main) {
            if (Preferences.prefs?.getBoolean("NEW_USER", false) == true && Preferences.prefs?.getBoolean("dialog_explore", false) == false)
                NewUserWelcomeDialog.newInstance(
                        "Welcome to ‘Home’",
                        "In this section you explore\nnew stuff. You can switch \nbetween categories in the top",
                        BOTTOMNAVBAR.EXPLORE.type).show(supportFragmentManager.beginTransaction(),
                        NewUserWelcomeDialog::class.java.name)
        }
    }

    internal suspend fun setupRayGon() {
        withContext(Dispatchers.IO) {
            // Real-user monitoring is on only for the "aws" flavor in a release build; the build
            // type is compared in upper case, and each missing user field falls back to "".
            if (BuildConfig.FLAVOR == "aws" && BuildConfig.BUILD_TYPE.toUpperCase() == "RELEASE") {
                Log.e("current_flavour", "RayGunEnabled")
                RaygunClient.enableRUM(this@DashboardActivity)
                Utils.setRaygunUserInfo(getUserInfo()?.data?.id
                        ?: "",
                        getUserInfo()?.data?.firstName ?: "",
                        getUserInfo()?.data?.lastName ?: "",
                        getUserInfo()?.data?.email ?: (""))
            }
        }
    }

    internal suspend fun getNotificationCount() {
        withContext(Dispatchers.IO) {
            // Both requests only start the calls; their results arrive through the observers set
            // in attachObserver.
            mViewModel?.getInAppNotificationCount()
            mViewModel?.getNewActivityCount()
        }
    }

    /**
     * The observers are bound to this activity's lifecycle, so they stop delivering once it is
     * destroyed; this must run after both view models are created.
     */
    private fun attachObserver() {
        mViewModel?.responseInAppNotificationCount?.observe(this, NotificationCountObserver)
        mViewModel?.responseUserCountResponse?.observe(this, UserCountObserver(this))
        mViewModel?.responseStreamingFilter?.observe(this, StreamingFilterObserver)
        mViewModel?.responseUpdateToken?.observe(this, TokenUpdatedObserver)
        mViewModelEditProfileModal?.readTutorialResponse?.observe(this, TutorialReadObserver)
    }

    suspend fun updateDeviceTokenOnMixpannel(token: String?) {
        Log.e("DashToken-->", "$token")
        // The token is saved under device_Token before Utils.setUserForMixPanel runs.
        Preferences.prefs?.saveValue("device_Token", token)
        Utils.setUserForMixPanel(this@DashboardActivity)
        if (Preferences.prefs?.getBoolean("mix_panel_onboarding_sync", false) == true)
            // Launched on uiScope because this suspend function is reached from IO coroutines.
            uiScope.launch { syncMixpanelOnboarding() }
        // The server learns the token once; TokenUpdatedObserver then sets token_updated.
        if (Preferences.prefs?.getBoolean("token_updated", false) == false)
            refreshDeviceToken()
    }

    /**
     * When location providers change, an enabled GPS starts getLocation; otherwise location is
     * marked off and the last mLat/mLong is posted as a LatLng so EventBus subscribers can go on
     * without a fresh fix.
     */
    private val broadCastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context?, intent: Intent?) {
            val locationManager = contxt?.getSystemService(Context.LOCATION_SERVICE)
            if (LocationManager.PROVIDERS_CHANGED_ACTION == intent?.action) {
                if ((locationManager as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    getLocation()
                } else {
                    Utils.mIsLocationEnable = false
                    EventBus.getDefault().post(LatLng(mLat, mLong))
                }
            }
        }
    }

    /**
     * Skips the fetch once token_updated is true.
     */
    private fun updateDeviceToken() {
        if (Preferences.prefs?.getBoolean("token_updated", false) == false)
            checkFcmDeviceToken()
    }

    private fun checkFcmDeviceToken() {
        lifecycleScope.launch(Dispatchers.IO) {
            // When checkOppoDevice() is true, Build.ID stands in for the push token. An
            // IOException from getToken is swallowed, which leaves token_updated false, so
            // updateDeviceToken tries again on the next fresh onCreate.
            if (checkOppoDevice()) {
                updateDeviceTokenOnMixpannel(Build.ID)
            } else {
                try {
                    getToken()
                } catch (ex: IOException) {
                }
            }
        }
    }

    internal suspend fun showAppRateDialog() {
        withContext(Dispatchers.Main) {
            // The counter defaults to 1 and is increased on every call. Fresh preferences read 1,
            // then 2, then 3, so the prompt is queued on the third call only; later calls read 4
            // or more and skip it.
            val ratingCount = Preferences.prefs?.getInt("rating_count", 1)
            Preferences.prefs?.saveValue("rating_count", (ratingCount
                    ?: 0) + 1)
            if (ratingCount == 3) {
                // Runs in lifecycleScope, so a pending prompt is dropped if the activity is
                // destroyed. It polls every second while isWorkFinish() returns true and only then
                // shows the dialog.
                lifecycleScope.launch {
                    while (isWorkFinish()) {
                        delay(1000)
                    }
                    RateDialog.showRateUsDialog(this@DashboardActivity)
                }
            }
        }
    }

    /**
     * makeRestartActivityTask clears the task and starts the launch activity, and then the process
     * exits with status 0, so nothing after that line runs.
     */
    private fun triggerRebirth(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val componentName = intent?.component
        val mainIntent = Intent.makeRestartActivityTask(componentName)
        context.startActivity(mainIntent)
        Runtime.getRuntime().exit(0)
    }

    internal suspend fun checkIntent() {
        // Runs on IO and skips missing or empty extras; read, used from onNewIntent, calls the
        // same handler on the calling thread.
        withContext(Dispatchers.IO) {
            intent?.extras?.let {
                if (!it.keySet().isEmpty())
                    NotificationManager.handlePushResponse(it, this@DashboardActivity,
                            onProfileClickThroughNotification,
                            onFindClickThroughNotification,
                            onFeedClickThroughNotification)
            }
        }
    }


    private fun registerBroadcast() {
        val intentFilter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        // A second action string is added to the same filter; onDestroy depends on
        // receiverRegistered, which is set here.
        intentFilter.addAction("android.intent.action.PROVIDER_CHANGED")
        this.registerReceiver(broadCastReceiver, intentFilter)
        receiverRegistered = true
    }

    internal suspend fun init(): Job {
        // Returns the Job launched on uiScope. EXPLORE_NOTIFICATION is used once: after the count
        // request it is set back to false.
        return withContext(Dispatchers.Main) {
            uiScope.launch {
                if (Preferences.prefs?.getBoolean("EXPLORE_NOTIFICATION", false) == true) {
                    mViewModel?.getNewActivityCount()
                    Preferences.prefs?.saveValue("EXPLORE_NOTIFICATION", false)
                }
                // The provider receiver and location components are set up before countryFound
                // reads Utils.mIsLocationEnable.
                initializeLocationService()
                countryFound()
            }
        }
    }

    fun showLocationEnableFragment() {
        // Without the permission, the ask-permission fragment is added on top of the screen; with
        // it, location updates start directly.
        if (!isLocationPermissionGranted())
            addFragment(AskLocationPermissionAtHomeFragment(), true)
        else
            startLocationService()
    }

    fun startLocationService() {
        // Starts updates only when the inherited checkLocationPermission() returns true.
        if (checkLocationPermission())
            startLocationUpdates()
    }

    /**
     * Returns the last pager position recorded by onPageSelected (0 to 4), not a Fragment.
     */
    fun getCurrentFragment(): Int {
        return mCurrentTab
    }


    private fun setupViewPager(viewPager: NoSwipeViewPager?) {
        // The loader stays on after this call; inside this class only frameBottomBarFragment and
        // onBackPressed turn it off.
        showHideLoader(true)
        mPagerAdapter = ViewPagerBottomBar(supportFragmentManager)
        // The adapter is cleared before adding, so positions 0 to 3 match the indices used by
        // onClick, onPageSelected and setBottomBarOnSettingsChange.
        mPagerAdapter?.clearAll()
        mPagerAdapter?.addFragment(FindMainPagerFragment())  // index 0
        mPagerAdapter?.addFragment(ForYouFeedPagerFragment())  // index 1
        mPagerAdapter?.addFragment(FollowingFeedPagerFragment()) // index 2
        mPagerAdapter?.addFragment(SaveScreenPagerFragment())  // index3
        viewPager?.adapter = mPagerAdapter
        // Paging is disabled, so only the bottom bar changes pages.
        viewPager?.setPagingEnabled(false)
        // Keeps all four tabs alive so their state survives tab switches; the limit is raised to 5
        // once the profile page exists.
        viewPager?.offscreenPageLimit = 4
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> Utils.setCurrentMainTabSection(MAINTAB.EXPLORE)
                    1 -> Utils.setCurrentMainTabSection(MAINTAB.FORYOUFEED)
                    2 -> Utils.setCurrentMainTabSection(MAINTAB.FEED)
                    3 -> Utils.setCurrentMainTabSection(MAINTAB.SAVED)
                    // Position 4 only exists after the profile fragment has been appended.
                    4 -> Utils.setCurrentMainTabSection(MAINTAB.PROFILE)
                }
                // The screen timer restarts for Explore, For You and Saved, but not for the
                // Following feed (2) or the profile (4).
                if (position == 0 || position == 3 || position == 1) mStartTime = Utils.getStartTime()
                mCurrentTab = position
            }


        })
        // Highlights Explore to match the pager's starting page 0.
        setSelectedUnSelectedForBottomBar(img_explore, text_explore)
        mLayoutExploreLoaded = true
    }


    internal fun initializeLocationService() {
        registerBroadcast()
        initializeLocationComponents()
    }

    override fun latLongReceived(lat: Double, longitude: Double) {

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // super.onNewIntent does not replace getIntent(), so a new push payload is handled here;
        // checkIntent would still see the original launch extras.
        read(intent?.extras)
    }

    private fun read(bundle: Bundle?) {
        if (bundle != null) {
            NotificationManager.handlePushResponse(
                    bundle,
                    this,
                    onProfileClickThroughNotification,
                    onFindClickThroughNotification,
                    onFeedClickThroughNotification
            )
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Photos (298) and gallery picks (299) that ChooseImageDialog starts go to the screen on top.
        if (requestCode == 298 || requestCode == 299)
            supportFragmentManager.findFragmentById(R.id.container)?.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Accepting the GPS prompt starts updates; refusing it posts LocationDeny for
            // subscribers.
            REQUEST_GPS_ENABLE_PERMISSION -> {
                if (resultCode == Activity.RESULT_OK)
                    startLocationUpdates()
                else {
                    EventBus.getDefault().post(LocationDeny())
                }
            }
            122 -> {
                // On a refusal for 122, getLocation runs again.
                if (resultCode == Activity.RESULT_OK)
                    startLocationUpdates()
                else
                    getLocation()
            }
            122 -> {
                if (checkLocationPermission())
                    startLocationUpdates()
            }
            UPDATE_REQUEST_CODE -> {

            }

        }
    }

    fun moveToUserProfile() {
        // Simulates a tap so the login check and the lazy creation of the profile page still
        // apply.
        layout_profile.performClick()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Posts ContactPermission(true) only when the permission is granted; a denial posts
            // nothing.
            91 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventBus.getDefault().post(ContactPermission(true))
                }
            }
            122 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationUpdates()
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (mIsActive) {
                        if (Preferences.prefs?.getBoolean("first_time", true) == true) {
                            permissionDenied()
                            Preferences.prefs?.saveValue("first_time", false)
                        }
                        if (mAskForLocOnClick) {
                            permissionDenied()
                            mAskForLocOnClick = false
                        }
                    }
                }
            }
        }
    }

    private fun setListener() {
        layout_feeds.setOnClickListener(this)
        layout_profile.setOnClickListener(this)
        layout_explore.setOnClickListener(this)
        layout_for_you_feed.setOnClickListener(this)
        layout_saved.setOnClickListener(this)
    }

    /**
     * Closes the search screen: if the last fragment is tagged with SearchNewExploreFragment's
     * simple name, one back stack entry is popped. This relies on that fragment being added with
     * that tag and onto the back stack.
     */
    private fun checkIfSearchedFragmentIsOpened() {
        val fragmentList = supportFragmentManager.fragments
        if (fragmentList != null && fragmentList.isNotEmpty()) {
            val fragment = fragmentList.last()
            if (fragment != null && fragment.tag == SearchNewExploreFragment::class.java.simpleName)
                supportFragmentManager.popBackStack()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.layout_explore -> {
                frame_container.makeGoneIfVisible()
                // Only the Explore tap sets this flag to true; every other tab sets it to false.
                Utils.setCLickedOnFindOnTabBar(true)
                ioScope.launch { onClickExploreWork() }
                checkIfSearchedFragmentIsOpened()
                view_pager.currentItem = 0
                setSelectedUnSelectedForBottomBar(img_explore, text_explore)
            }

            R.id.layout_for_you_feed -> {
                frame_container.makeGoneIfVisible()
                Utils.setCLickedOnFindOnTabBar(false)
                checkIfSearchedFragmentIsOpened()
                view_pager.currentItem = 1
                setSelectedUnSelectedForBottomBar(img_for_you_feed, text_for_you_feed)
                // Each tap shows the welcome dialog and calls initializePager again; the loader
                // appears only on the first visit.
                val fragment = mPagerAdapter?.getItem(1)
                if (fragment is ForYouFeedPagerFragment) {
                    fragment.showWelcomeDialog()
                    if (!mLayoutFYFLoaded) {
                        showHideLoader(true)
                        mLayoutFYFLoaded = true
                    }
                    fragment.initializePager()
                }
                ioScope.launch { onClickForYouWork() }

            }

            // frame_container is not hidden here because the no-friends overlay for this tab lives
            // in it.
            R.id.layout_feeds -> {
                Utils.setCLickedOnFindOnTabBar(false)
                checkIfSearchedFragmentIsOpened()
                if (isUserLoggedIn()) {
                    ioScope.launch { onClickFeedsWork() }
                    view_pager.currentItem = 2
                    setSelectedUnSelectedForBottomBar(img_feeds, text_feeds)
                    val fragment = mPagerAdapter?.getItem(2)
                    // The fragment work only runs when MultipleClickHandler.singleClick() returns
                    // true.
                    if (fragment is FollowingFeedPagerFragment && MultipleClickHandler.singleClick()) {
                        fragment.showWelcomeDialog()
                        if (!mLayoutFFLoaded) {
                            showHideLoader(true)
                            mLayoutFFLoaded = true
                        }
                        // The count comes from the cached Utils.getUserCount(). A missing response
                        // counts as 0, which shows the no-friends overlay instead of the feed.
                        hasFriends = Utils.getUserCount()?.data?.followingCount ?: 0
                        if (hasFriends > 0)
                            fragment.initializePager()
                        else {
                            frame_container.makeVisibleIfNot()
                            frameBottomBarFragment(fragment)
                        }
                    }
                } else {
                    // Feeds and Profile need a login; otherwise goToLoginScreen gets a string
                    // naming the tab.
                    goToLoginScreen("newsfeed")
                }
            }

            R.id.layout_saved -> {
                frame_container.makeGoneIfVisible()
                Utils.setCLickedOnFindOnTabBar(false)
                checkIfSearchedFragmentIsOpened()
                view_pager.currentItem = 3
                setSelectedUnSelectedForBottomBar(img_saved, text_saved)
                var category = 0
                val fragment: Fragment? = mPagerAdapter?.getItem(3)
                if (fragment is SaveScreenPagerFragment) {
                    fragment.showWelcomeDialog()
                    // The category is read on the main thread before the IO work; a null mCategory
                    // becomes 0.
                    category = fragment.mCategory ?: 0
                    if (!mLayoutSavedLoaded) {
                        showHideLoader(true)
                        mLayoutSavedLoaded = true
                    }
                    fragment.initPagerAdapter()
                }
                ioScope.launch { onClickSavedWork(category) }
            }

            R.id.layout_profile -> {
                Utils.setCLickedOnFindOnTabBar(false)
                checkIfSearchedFragmentIsOpened()
                frame_container.makeGoneIfVisible()
                if (isUserLoggedIn()) {
                    ioScope.launch { onClickProfileWork() }
                    // The profile page is appended only when the adapter still has exactly 4
                    // pages. The user id becomes "" when missing, and notifyDataSetChanged lets
                    // the pager see page 4 before currentItem is set.
                    if (mPagerAdapter?.count == 4) {
                        val userId = getUserInfo()?.data?.id ?: ""
                        val bundle = Bundle()
                        bundle.putBoolean("for_tab_bar_profile", true)
                        bundle.putString("_id", userId)
                        val profileFragment = LibraryFragment()
                        profileFragment.arguments = bundle
                        mPagerAdapter?.addFragment(profileFragment)
                        mPagerAdapter?.notifyDataSetChanged()
                    }
                    view_pager.currentItem = 4
                    setSelectedUnSelectedForBottomBar(img_library, text_profile)
                    (mPagerAdapter?.getItem(4) as? LibraryFragment)?.showWelcomeDialog()
                } else {
                    goToLoginScreen("profile")
                }
                // Runs on both branches, logged in or not.
                view_pager?.offscreenPageLimit = 5
            }
        }
    }

    fun frameBottomBarFragment(fragment: FollowingFeedPagerFragment) {
        // Checks frame_container first so a NoFriendsFragment already there is not loaded again.
        val frag = supportFragmentManager.findFragmentById(R.id.frame_container)
        showHideLoader(false)
        if (frag !is NoFriendsFragment) {
            fragment.loadNofriendsFragment()
        }
    }


    fun showHideLoader(status: Boolean) {
        // Uses safe calls, so a missing loader view is ignored.
        if (status) layout_loader?.makeVisible() else layout_loader?.makeGone()
    }

    /**
     * All five tabs are reset before one is highlighted, so at most one tab appears selected.
     */
    private fun setSelectedUnSelectedForBottomBar(image: ImageView?, text: TextView?) {
        setTextUnselected()
        setUnselectedImage()
        text?.setTextColor(ContextCompat.getColor(this, R.color.bottom_bar_selected_color))
        setSelectedImage(image)
    }

    private fun setTextUnselected() {
        text_explore?.setTextColor(mColorBottomBarUnselected)
        text_saved?.setTextColor(mColorBottomBarUnselected)
        text_feeds?.setTextColor(mColorBottomBarUnselected)
        text_profile?.setTextColor(mColorBottomBarUnselected)
        text_for_you_feed?.setTextColor(mColorBottomBarUnselected)
    }

    private fun setUnselectedImage() {
        img_saved?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_new_bottom_bar_saved_unselected))
        img_feeds?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_new_bottom_bar_following_feed_unselected))
        img_for_you_feed?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_new_bottom_bar_fyf_unselected))
        img_explore?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_new_bottom_bar_home_unselected))
        img_library?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_new_bottom_bar_profile_unselected))
    }

    private fun setSelectedImage(image: ImageView?) {
        // Compares against the synthetic views; an image that is none of the five leaves every tab
        // unselected.
        if (image == img_saved)
            img_saved?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_new_bottom_bar_saved_selected))
        else if (image == img_feeds)
            img_feeds?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_new_bottom_bar_following_feed_selected))
        else if (image == img_for_you_feed)
            img_for_you_feed?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_new_bottom_bar_fyf_selected))
        else if (image == img_explore)
            img_explore?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_new_bottom_bar_home_selected))
        else if (image == img_library)
            img_library?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_new_bottom_bar_profile_selected))

    }

    /**
     * Pops the child back stack of the first visible fragment that has entries and returns true;
     * returns false when none had any.
     */
    private fun backOnChildFragment(): Boolean {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment.isVisible) {
                val childFragmentManager = fragment.childFragmentManager
                if (childFragmentManager.backStackEntryCount > 0) {
                    childFragmentManager.popBackStack()
                    return true
                }
            }

        }
        return false
    }

    override fun onBackPressed() { // Will get the Current Active Fragment...
        val fragment = supportFragmentManager.findFragmentById(com.google.android.material.R.id.container)
        val frag = supportFragmentManager.findFragmentById(R.id.frame_container)
        // Child back stacks are popped first in every case, and then exactly one of the branches
        // below also runs.
        backOnChildFragment()
        if (fragment is FindFriendsFragment)
            supportFragmentManager.popBackStack() // Find Friends Fragment
        else if (frag is NoFriendsFragment) {
            // The no-friends overlay is closed only on the feed tab, and the user lands on
            // Explore.
            if (view_pager.currentItem == 2) {
                /*NoFriendsFragment*/
                frame_container.makeGoneIfVisible()
                showHideLoader(false)
                /*Setting Explore as Selected Bottom Bar Tab*/
                view_pager?.currentItem = 0
                setSelectedUnSelectedForBottomBar(img_explore, text_explore)
            }
        }  else {
            if (supportFragmentManager.backStackEntryCount > 0)
                supportFragmentManager.popBackStack()
            else if (view_pager != null && view_pager.currentItem == 0) {
                if (mDoubleBackToExitPressedOnce) {
                    if (view_pager != null && view_pager.currentItem == 2) mStartTime?.let {
                        (mPagerAdapter?.getItem(2) as? FollowingFeedPagerFragment)?.sendAnalyticsFromInspiration(Utils.getTimeSpend(it))
                    } else if (view_pager != null && view_pager.currentItem == 1) {
                        sendLibraryAnalytics()
                    }
                    // A second press within the 2000 ms window lets the system finish the
                    // activity, and the LocationDeny check below is skipped.
                    super.onBackPressed()
                    return
                }
                mDoubleBackToExitPressedOnce = true
                val hintMessage = resources.getString(R.string.home_back_button)
                this.toast(hintMessage)
                // Handler() uses the main looper, and the window closes after 2000 ms.
                Handler().postDelayed({ mDoubleBackToExitPressedOnce = false }, 2000)
            }
            else { /*Setting Explore as Selected Bottom Bar Tab*/
                view_pager?.currentItem = 0
                setSelectedUnSelectedForBottomBar(img_explore, text_explore)
            }
        }
        // Runs after whichever branch ran above, unless the activity was exiting.
        if (fragment is AskLocationPermissionAtHomeFragment) {
            EventBus.getDefault().post(LocationDeny())
        }
    }

    private fun sendLibraryAnalytics() {
        lifecycleScope.launch {
            // Nothing is logged when mStartTime is null; otherwise screen_time is
            // Utils.getTimeSpend(mStartTime).
            mStartTime?.let {
                Utils.logFireBaseEvents("library_pageview", Bundle().apply { putInt("screen_time", Utils.getTimeSpend(it)) })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(tutorial: NavigateTutorial) {
        // Pops one back stack entry after 100 ms; an IllegalStateException, such as one thrown
        // once state has been saved, is ignored.
        Handler().postDelayed({
            try {
                if (supportFragmentManager.backStackEntryCount > 0)
                    supportFragmentManager.popBackStack()
            } catch (ignore: IllegalStateException) {
            }
        }, 100)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isBlocked(status: Status) {
        // Only status 401 acts, and only once. After a 2 s delay it logs out, expires the push
        // token, clears notifications, resets the analytics client, ends any Facebook session and
        // shows a snackbar; if the activity is destroyed during the delay, lifecycleScope drops
        // the whole sequence.
        if (status.status == 401 && !mIsLoggedOut) {
            mIsLoggedOut = true
            lifecycleScope.launch {
                delay(2000)
                Utils.logout(this@DashboardActivity)
                Utils.expiryFcmDeviceToken()
                Utils.clearNotifications(this@DashboardActivity)
                Application.AppContext.getInstance().mixPanel?.reset()  //Mixpanel resetting
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut()
                }
                showSnackBar("Session expired", getRootLayout())
            }
        }
    }


    internal fun showUpdateScreen(isForceUpdate: Boolean) {
        // UpdateCheckerActivity receives the force flag under "is_force_update" and is opened
        // through showDetails.
        val backToStoreIntent = Intent(this, UpdateCheckerActivity::class.java)
        backToStoreIntent.putExtra("is_force_update", isForceUpdate)
        showDetails(backToStoreIntent)
    }


    /**
     * Builds a listener for the update check and does not attach it. It acts only when
     * app_update_available is 1, the os/android node has children and isLegacy() is 1.
     */
    internal suspend fun setAPpUpdateCheckerListener(): ValueEventListener {
        return withContext(Dispatchers.IO) {
            object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    try {
                        val versionCheckPojo = dataSnapshot.getValue(VersionPojo::class.java)
                        if (versionCheckPojo?.app_update_available == 1 && dataSnapshot.child("os").child("android").childrenCount > 0 && versionCheckPojo.os?.android?.isLegacy() == 1) {
                            Log.e("Update_details", "${versionCheckPojo.app_update_available}")
                            // The aws flavor compares against versionCode and opens the update
                            // screen. For example, 102 against 105 saves redirect_url and opens
                            // it, with the force flag taken from isForceUpdate == 1; 102 against
                            // 102 clears redirect_url. Other flavors compare against
                            // latestVersionCode and show the dialog instead.
                            if ("aws" == BuildConfig.FLAVOR)
                                if (getVersionCode() < versionCheckPojo.os?.android?.versionCode!!) {
                                    Preferences.prefs?.saveValue("redirect_url", versionCheckPojo.os?.android?.redirectUrl)
                                    showUpdateScreen(versionCheckPojo.os?.android?.isForceUpdate == 1)
                                } else {
                                    Preferences.prefs?.saveValue("redirect_url", "")
                                }
                            else {
                                if (getVersionCode() < versionCheckPojo.os?.android?.latestVersionCode!!) {
                                    showUpdateDialog(versionCheckPojo.os?.android?.forceUpdate == 1)
                                }
                            }

                        }
                    } catch (ignore: Exception) {
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {

                }
            }
        }
    }

    private suspend fun getToken() {
        FirebaseTokenIntegrator(this).run()
    }

    /**
     * Returns a fixed 102, which the update listener compares with the remote version codes.
     */
    internal fun getVersionCode(): Int = 102

    fun getLogOutStatus(version: Int) {
        // Reads logout_status under the user id, or under "user" when there is no id.
        val userId = getUserInfo()?.data?.id ?: "user"
        val mDataRef = FirebaseDatabase.getInstance()
                .reference
                .child("logout_status")
                .child(userId)
        mDataRef
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onCancelled(error: DatabaseError) {
                        Log.e("error", "" + error.message)
                    }

                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // A missing node stores LogoutModel(version) and logs out. A stored
                        // versionCode below version also logs out but leaves the stored value
                        // unchanged; for example, stored 3 with version 4 logs out, while stored 4
                        // does nothing.
                        if (dataSnapshot.value == null) {
                            mDataRef.setValue(LogoutModel(version))
                            Utils.logout(this@DashboardActivity)
                        } else {
                            val logoutModel = dataSnapshot.getValue(LogoutModel::class.java)
                            if ((logoutModel?.versionCode ?: 0) < version) {
                                Utils.logout(this@DashboardActivity)
                            }
                        }
                    }
                })
    }

    fun showUpdateDialog(status: Boolean) {
        try {
            mUpdateCheckerDialog = UpdateCheckerDialog.newInstance(status)
            mUpdateCheckerDialog?.callBackListener = object : UpdateCheckerDialog.OnActionListener {
                override fun onActionOk() {
                    redirectStore()
                }
            }
            mUpdateCheckerDialog?.show(supportFragmentManager, UpdateCheckerDialog::class.java.name)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    private fun redirectStore() {
        val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.drarorex"))
        // NEW_TASK lets the store page open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun enableLocation(enableLocation: EnableLocation) {
        // Does nothing while location is already enabled.
        if (!Utils.mIsLocationEnable) {
            getLocation()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startLocation(startLocation: StartLocation) {
        if (!Utils.mIsLocationEnable) {
            // Unlike EnableLocation, this marks the request as explicit, so a following denial
            // still calls permissionDenied.
            mAskForLocOnClick = true
            getLocation()
        }
    }


    override fun onDestroy() {
        // Both scopes are cancelled first so pending coroutines stop before views and receivers
        // are torn down.
        ioScope.cancel(CancellationException("on Destroy"))
        lifecycleScope.cancel(CancellationException("on Destroy"))
        EventBus.getDefault().unregister(this)
        Log.e("onDestroy", "" + isUserLoggedIn())
        // Saves the current login state under is_logged_in for the next launch.
        if (isUserLoggedIn())
            Preferences.prefs?.saveValue("is_logged_in", true)
        else
            Preferences.prefs?.saveValue("is_logged_in", false)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        if (receiverRegistered) {
            this.unregisterReceiver(broadCastReceiver)
            receiverRegistered = false
        }
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        mIsActive = false
    }

    fun setCurrentSearchFrom() {
        mCurrentSearchFrom = "discoverdaily"
    }

    suspend fun getUserCount() {
        withContext(Dispatchers.IO) {
            // The result arrives through UserCountObserver, which is set in attachObserver.
            mViewModel?.userCountResponse()
        }
    }

    fun visibilityForBottomBar(bottomBar: Boolean) {
        if (bottomBar) bottom_bar.makeVisible() else bottom_bar.makeGone()
    }

    fun callChoiceDialogMethod(category: Int) {
        // Switches the pager to page 2 and then passes the category to the search fragment only
        // when that fragment is found by its tag.
        view_pager.currentItem = 2
        val searchFragment: Fragment? = supportFragmentManager.findFragmentByTag(SearchNewExploreFragment::class.java.simpleName)
        if (searchFragment is SearchNewExploreFragment) {
            lifecycleScope.launch { searchFragment.update(Utils.getCategory(category)) }
        }
    }

    fun callPlusButtonFromAnySection() {
        // Both branches post FindMoreFriends("peopleSearch"); from any other tab the app moves to
        // Explore first.
        if (view_pager.currentItem != 0) {
            /*Setting Explore as Selected Bottom Bar Tab*/
            view_pager.currentItem = 0
            setSelectedUnSelectedForBottomBar(img_explore, text_explore)
            EventBus.getDefault().post(FindMoreFriends("peopleSearch"))
        } else {
            EventBus.getDefault().post(FindMoreFriends("peopleSearch"))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Resolves the colors and drawables again so the bar and pager match the new
        // configuration, then reapplies the highlight for the current page.
        if (view_pager != null) {
            setBottomBarOnSettingsChange(view_pager.currentItem)
            view_pager.setBackgroundColor(ContextCompat.getColor(this, R.color.dashboard_pager_background))
            bottomBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bottom_bar_background_color))
        }
        super.onConfigurationChanged(newConfig)
    }

    private fun setBottomBarOnSettingsChange(position: Int) {
        when (position) {
            0 -> setSelectedUnSelectedForBottomBar(img_explore, text_explore)
            1 -> setSelectedUnSelectedForBottomBar(img_for_you_feed, text_for_you_feed)
            2 -> setSelectedUnSelectedForBottomBar(img_feeds, text_feeds)
            3 -> setSelectedUnSelectedForBottomBar(img_saved, text_saved)
            4 -> setSelectedUnSelectedForBottomBar(img_library, text_profile)
        }
    }

    /**
     * Launched from every onCreate on ioScope. It clears notifications and then gets a token the
     * same way checkFcmDeviceToken does, swallowing an IOException.
     */
    internal fun integrateFirebaseTokenWithMixPannel() {
        ioScope.launch {
            Utils.cleanNotification(this@DashboardActivity)
            if (checkOppoDevice()) {
                updateDeviceTokenOnMixpannel(Build.ID)
            } else {
                try {
                    getToken()
                } catch (ex: IOException) {
                }
            }
        }
    }

    fun openAddMobileFrag(value: String) {
        val mobilePopUpFragment = MobilePopUpFragment()
        val bundle = Bundle()
        // The caller's value reaches MobilePopUpFragment under the "accesspoint" argument key.
        bundle.putString("accesspoint", value)
        mobilePopUpFragment.arguments = bundle
        addFragment(mobilePopUpFragment, true)
    }
}
