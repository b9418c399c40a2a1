/*
 * Hosts one screen, picked by the launching intent's integer "fragment_type" extra, and passes the
 * intent's nested "data" bundle, or a bundle built from it, to the chosen fragment; one type is
 * forwarded to another activity instead. Back presses do per-screen side work, post EventBus
 * events that other screens listen for, and then pop, finish or fall back to the default handling.
 * Location support is shared with the base activity. Permission requests use code 122, and their
 * results and GPS-settings results either start location updates or post EnableLocation. A
 * broadcast receiver watches provider changes and is unregistered in onDestroy.
 */
package com.drarorex.activities

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.facebook.FacebookSdk
import com.drarorex.R
import com.drarorex.data.CollectionMap
import com.drarorex.data.ContactPermission
import com.drarorex.data.EnableLocation
import com.drarorex.data.allreviews.GenreLoad
import com.drarorex.data.allreviews.RecomLoad
import com.drarorex.data.superHeroCommunity.ProfileApi
import com.drarorex.ui.badgeScreen.BadgeScreen
import com.drarorex.ui.categoryDetails.MSBDetailsFragment
import com.drarorex.ui.categoryDetails.actorDeepDive.DetailsActorDeepDiveFragment
import com.drarorex.ui.categoryDetails.rbdetails.RBDetailsFragment
import com.drarorex.ui.chooseOption.ChooseLoginOption
import com.drarorex.ui.collection.FoodDrinkFromProfileFragment
import com.drarorex.ui.collection.MSBCollectionPagerFragment
import com.drarorex.ui.collection.MSBPFromProfileFragment
import com.drarorex.ui.collection.RBCollectionPagerFragment
import com.drarorex.ui.editprofile.EditProfileFragment
import com.drarorex.ui.followfollowing.FollowFollowingFragment
import com.drarorex.ui.library.LibraryFragment
import com.drarorex.ui.newExplore.AskLocationPermissionAtHomeFragment
import com.drarorex.ui.newExplore.foodDrinkSection.FindFoodDrinkDeepDive
import com.drarorex.ui.newExplore.foodDrinkSection.FindFoodDrinkFindNowFragment
import com.drarorex.ui.newExplore.msbExplore.MSBDeepDiveFragment
import com.drarorex.ui.newExplore.msbExplore.MSBExploreFindNowFragment
import com.drarorex.ui.newOnBoarding.GenreSelectionFragment
import com.drarorex.ui.newOnBoarding.RateItemsFragment
import com.drarorex.ui.newOnBoarding.StreamingSelectionFragment
import com.drarorex.ui.newOnBoarding.UserInfoFragment
import com.drarorex.ui.newSaveRate.createList.UserListDetailFragment
import com.drarorex.ui.newSaveRate.saveSection.SavedListsDetailFragment
import com.drarorex.ui.newSettings.NewSettingsFragment
import com.drarorex.ui.notifications.NotificationsFragment
import com.drarorex.ui.searchForFriends.SearchForFriendFragment
import com.drarorex.ui.superUserCommunity.AmazingLetsdoFragment
import com.drarorex.ui.superUserCommunity.HeroCommunitySettingsFragment
import com.drarorex.ui.superUserCommunity.JoinNowHeroFragment
import com.drarorex.ui.superUserCommunity.WelcomeHeroCommunityFragment
import com.drarorex.ui.trendingListDetail.FragmentMainTrendingList
import com.drarorex.ui.trendingListDetail.NewAdminListFragment
import com.drarorex.ui.trendingListDetail.listcreate.NewCreateUserAdminListFragment
import com.drarorex.ui.verifyMobile.VerifyMobileFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.makeStatusBarIconDark
import com.google.maps.model.LatLng

import org.greenrobot.eventbus.EventBus

class NavigationActivity : BaseActivity() {

  private var mCategory: Category? = null
  /**
   * Set by showLocationEnableFragment. True means the location prompt screen was shown, so a later
   * grant under code 122 starts updates directly instead of posting EnableLocation.
   */
  var chooseScreenBoolean = false
  /**
   * Lets onDestroy unregister broadCastReceiver only when it was registered, because unregistering
   * a receiver that was never registered throws IllegalArgumentException.
   */
  private var receiverRegistered = false

  override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
    super.onSaveInstanceState(outState, outPersistentState)
  }

  override fun getRootLayout(): View {
    TODO("not implemented")
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    makeStatusBarIconDark(true, false)
    setContentView(R.layout.activity_navigation)
    // Runs only on a fresh start. After recreation the fragment manager restores the hosted
    // fragment itself, and calling moveToScreen again would place a second copy.
    if (savedInstanceState == null) moveToScreen()
  }

  // "fragment_type" selects the screen this activity hosts
  private fun moveToScreen() {
    // A missing type reads as 0, which matches no branch, so the activity stays empty.
    val type = intent.getIntExtra("fragment_type", 0)
    // May be null, and branches that pass it straight through then give their fragment null
    // arguments.
    val data = intent?.extras?.getBundle("data")
    when (type) {

      191 -> replaceFragment(EditProfileFragment())

      193 -> {
        replaceFragment(NewSettingsFragment())
      }

      101 -> {
        var fragment = MSBDetailsFragment()
        fragment.arguments = data
        replaceFragment(fragment)
      }

      102 -> {
        // Registers the provider receiver and calls initializeLocationComponents before the screen
        // appears. Only types 102 and 107 do this, so the receiver is registered only for those.
        initializeLocationService()
        val fragment = RBDetailsFragment()
        fragment.arguments = data
        replaceFragment(fragment)
      }

      103 -> {
        // LibraryFragment gets the whole extras bundle, not just data.
        val extras = intent.extras
        // Only the key's presence counts. A caller that sends FROM_EXPLORE_CARD=false still gets
        // true here, and a missing key becomes false.
        if (extras != null && extras.containsKey("FROM_EXPLORE_CARD")) {
          extras.putBoolean("FROM_EXPLORE_CARD", true)
        } else {
          extras?.putBoolean("FROM_EXPLORE_CARD", false)
        }
        extras?.putBoolean("for_tab_bar_profile", false)
        val fragment: LibraryFragment = LibraryFragment()
        // The nested bundle's own "data" entry is copied into extras under the same key, replacing
        // the nested bundle, so the fragment reads the serializable directly. If there is none,
        // extras keeps the whole data bundle under "data".
        val serializable = data?.getSerializable("data")
        if (serializable != null) {
          extras?.putSerializable("data", serializable)
        }

        fragment.arguments = extras
        replaceFragment(fragment)
      }
      104 -> replaceFragment(FollowFollowingFragment())

      108 -> {
        // No fragment is placed here. A new intent for DashboardActivity, carrying type 108 and
        // the same data bundle, is handed to showDetails.
        val dashboardIntent = Intent(this, DashboardActivity::class.java)
        dashboardIntent.putExtra("fragment_type", 108)
        dashboardIntent.putExtra("data", data)
        showDetails(dashboardIntent)
      }

      109 -> replaceFragment(UserInfoFragment())

      110 -> replaceFragment(NotificationsFragment())

      111 -> replaceFragment(SearchForFriendFragment())
      113 -> {

        val fragment = NewAdminListFragment()
        val fromLeaderboardbundle = Bundle()
        // The id arrives as "list_id" and is renamed "_id". Without data the fragment gets an
        // empty id and category 0. Type 142 passes data unchanged instead.
        fromLeaderboardbundle.putString("_id", data?.getString("list_id") ?: "")
        fromLeaderboardbundle.putInt("category", data?.getInt("category") ?: 0)

        fragment.arguments = fromLeaderboardbundle
        replaceFragment(fragment)
      }
      112 -> {

        val fragment = FragmentMainTrendingList()
        val fromLeaderboardbundle = Bundle()
        // Only the category is kept; every other entry in data is dropped.
        fromLeaderboardbundle.putInt("category", data?.getInt("category") ?: 0)
        fragment.arguments = fromLeaderboardbundle
        replaceFragment(fragment)
      }
      156 -> {

        val fragment = RateItemsFragment()

        fragment.arguments = data
        replaceFragment(fragment)
      }
      106 -> {
        val fragment = MSBPFromProfileFragment()
        fragment.arguments = data
        replaceFragment(fragment)
      }

      107 -> {
        initializeLocationService()
        val fragment: FoodDrinkFromProfileFragment = FoodDrinkFromProfileFragment()
        // The profile hands the user's id in its data bundle, as for type 106.
        fragment.arguments = data
        replaceFragment(fragment)
      }

      141 -> {
        val fragment = MSBExploreFindNowFragment()
        fragment.arguments = data
        replaceFragment(fragment)
      }

      142 -> {
        val fragment = NewAdminListFragment()
        fragment.arguments = data
        replaceFragment(fragment)
      }

      143 -> {
        val fragment = FragmentMainTrendingList()
        fragment.arguments = data
        replaceFragment(fragment)
      }

      144 -> {
        val fragment = MSBDeepDiveFragment()
        fragment.arguments = data
        replaceFragment(fragment)
      }

      145 -> {
        val fragment = SavedListsDetailFragment()
        fragment.arguments = data
        replaceFragment(fragment)
      }

      146 -> {
        val fragment = UserListDetailFragment()
        fragment.arguments = data
        replaceFragment(fragment)
      }

      151 -> {
        val fragment = WelcomeHeroCommunityFragment()
        fragment.arguments = data
        replaceFragment(fragment)
      }

      152 -> {
        val fragment = JoinNowHeroFragment()
        fragment.arguments = data
        // Types 152, 153 and 155 add their fragment on top rather than replacing the current one.
        addFragment(fragment, false)
      }

      153 -> {
        val fragment = AmazingLetsdoFragment()
        fragment.arguments = data
        addFragment(fragment, false)
      }

      155 -> {
        val fragment = JoinNowHeroFragment()
        // Data is ignored here; the join screen only learns that it was opened with fromMsb set.
        val bn = Bundle()
        bn.putBoolean("fromMsb", true)
        fragment.arguments = bn
        addFragment(fragment, false)
      }

      157 -> {
        val fragment = FindFoodDrinkDeepDive()
        fragment.arguments = data
        replaceFragment(fragment)
      }

      158 -> {
        val fragment = FindFoodDrinkFindNowFragment()
        fragment.arguments = data
        replaceFragment(fragment)
      }

      160 -> {
        val fragment = DetailsActorDeepDiveFragment()
        fragment.arguments = data
        replaceFragment(fragment)
      }

      161 -> {
        val fragment = VerifyMobileFragment()
        fragment.arguments = data
        replaceFragment(fragment)
      }

      192 -> {
        // Unlike the other types, these values come from top-level intent extras, not from the
        // data bundle. A missing "from" reads as false.
        val id = intent.getStringExtra("_id")
        val vsFriend = intent.getStringExtra("vs_friend")
        val vsEveryone = intent.getStringExtra("vs_everyone")
        val from = intent.getBooleanExtra("from", false)
        val screen = BadgeScreen()
        val bn = Bundle()
        bn.putString("_id", id)
        bn.putString("vs_friend", vsFriend)
        bn.putString("vs_everyone", vsEveryone)
        bn.putBoolean("from", from)
        screen.arguments = bn
        replaceFragment(screen)
      }

      195 -> {
        val fragment = HeroCommunitySettingsFragment()
        val bn = Bundle()
        // Data is ignored, and the settings screen always gets hero set to true.
        bn.putBoolean("hero",true)
        fragment.arguments = bn
        replaceFragment(fragment)
      }
      1001 -> {

        val bundle = Bundle()
        // accesspoint is copied only if the caller sent it, while USER_TYPE and FROM_LOGOUT are
        // always fixed at 2 and false.
        if (intent.extras?.containsKey("accesspoint") == true) {
          bundle.putString("accesspoint", intent.extras?.getString("accesspoint"))
        }

        bundle.putInt("USER_TYPE", 2)
        bundle.putBoolean("FROM_LOGOUT", false)
        val chooseLoginOption = ChooseLoginOption()

        chooseLoginOption.arguments = bundle
        replaceFragment(chooseLoginOption)
      }
      149 -> {
        // A value of 1 opens genre selection, and 0 or a missing extra opens streaming selection.
        // Any other value shows nothing.
        when(intent.getIntExtra("select_stream_genre", 0)){
          1->{
             var fragment = GenreSelectionFragment()
            fragment.arguments =   data
            replaceFragment(fragment)
          }
          0->{
            var fragment = StreamingSelectionFragment()
            fragment.arguments = data

            replaceFragment(fragment)
          }
        }

      }
      else -> {}
    }
  }

  override fun onBackPressed() {
    // Two separate chains run on every back press. The first does per-fragment side work, and the
    // back step itself for the list creation screen. The second runs afterwards and decides whether
    // to finish or fall back to the default back handling.
    var fragment = supportFragmentManager.findFragmentById(R.id.container)

    if (fragment is EditProfileFragment)
      // Only sends analytics. The actual back step comes from super.onBackPressed in the second
      // chain.
      fragment.sendAnalyticsData()
    else if (fragment is RBCollectionPagerFragment) fragment.sendMapViewAnalytics()
    else if (fragment is NewCreateUserAdminListFragment) {
      val fm = supportFragmentManager
      // Pops one entry when there is one and otherwise closes the activity. The second chain then
      // skips the default handling for this screen.
      if (fm.getBackStackEntryCount() >= 1) {
        fm.popBackStack()
      } else {
        finish()


      }
    }
    else if(fragment is NewAdminListFragment){
      // The fragment handles its own back, and the default handling in the second chain still runs
      // after it.
      fragment.onBackPressed()
    }
    else if(fragment is WelcomeHeroCommunityFragment){
      // Goes through the dispatcher, and the second chain also calls super.onBackPressed for this
      // screen.
      onBackPressedDispatcher.onBackPressed()
    }
    else if(fragment is MSBCollectionPagerFragment){



      // finish only schedules closing, so the lines after it still run: a ProfileApi event with
      // mHeroFlowCount set to 4 is posted to listeners.
      finish()

      var heroFlowCount = ProfileApi()
      heroFlowCount.mHeroFlowCount = 4

    EventBus.getDefault().post(heroFlowCount)
    }



    // The collection pager finishes only when opened from a profile. Otherwise the default back
    // handling runs, but not for the list creation screen, which the first chain has already closed.
    if (fragment is RBCollectionPagerFragment && Constants.IS_FROM_PROFILE) {
      // Constants.IS_FROM_PROFILE is a shared flag set elsewhere. When it is false, this screen
      // falls through to the default back handling.
      finish()
    } else if (fragment is GenreSelectionFragment) {
      // Posts GenreLoad with mMakeEnable true before finishing, so listeners can react. The
      // RateItemsFragment branch does the same with RecomLoad.
      val genreLoad = GenreLoad()
      genreLoad.mMakeEnable = true
      EventBus.getDefault().post(genreLoad)
      finish()
    } else if (fragment is RateItemsFragment) {
      val mrc = RecomLoad()
      mrc.mMakeEnable = true
      EventBus.getDefault().post(mrc)

      finish()
    } else if (fragment !is NewCreateUserAdminListFragment) {
      super.onBackPressed()
    }

    // Applied after every back press, even when the activity stays open after a pop.
    overridePendingTransition(R.anim.anim_in_reverse, R.anim.anim_out_reverse)
  }

  fun checkLocationPermissionMain(): Boolean {
    // Fine and coarse location must both be granted. The application context from FacebookSdk is
    // used, and since permission state is per app, the result matches this activity's.
    val firstResult: Int = ContextCompat.checkSelfPermission(
      FacebookSdk.getApplicationContext(),
      Manifest.permission.ACCESS_FINE_LOCATION
    )
    val secondResult: Int = ContextCompat.checkSelfPermission(
      FacebookSdk.getApplicationContext(),
      Manifest.permission.ACCESS_COARSE_LOCATION
    )
    val result: Boolean = firstResult == PackageManager.PERMISSION_GRANTED &&
      secondResult == PackageManager.PERMISSION_GRANTED
    if (!result) {
      // Returns false at once. The user's answer arrives later in onRequestPermissionsResult under
      // code 122.
      requestPermissionMain()
    }
    return result
  }
  private fun requestPermissionMain() {
    // Code 122 ties the answer to its branch in onRequestPermissionsResult. Fine location is
    // listed first, so grantResults[0] holds its result.
    ActivityCompat.requestPermissions(
      this@NavigationActivity, arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
      ), 122
    )
  }

  override fun onRequestPermissionsResult(
    requestCode: Int, permissions: Array<String?>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    Log.e("code navi", requestCode.toString())
    // A grant under code 91 is broadcast as ContactPermission(true); a denial posts nothing.
    if (requestCode == 91) {
      if (grantResults.isNotEmpty()
        && grantResults[0] == PackageManager.PERMISSION_GRANTED
      ) {
        EventBus.getDefault().post(ContactPermission(true))
      }
    } else if (requestCode == 122) {
      if (grantResults.isNotEmpty()
        && grantResults[0] == PackageManager.PERMISSION_GRANTED
      ) {

        Log.i("permissionChecl",chooseScreenBoolean.toString())
        // Which follow-up runs depends on whether showLocationEnableFragment showed the prompt
        // screen.
        if(chooseScreenBoolean){
          startLocationUpdates()

        }
        else{
          EventBus.getDefault().post(EnableLocation())
        }

      } else {
        // True when the user declined but may still be asked again, and listeners then get a
        // CollectionMap event. Any other denial, including "don't ask again", goes to
        // permissionDenied in the base activity.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
            this@NavigationActivity, Manifest.permission.ACCESS_COARSE_LOCATION
          )
        ) {
          val mapSettingsChangeFragment =
            CollectionMap()
          EventBus.getDefault().post(mapSettingsChangeFragment)
        } else {
          permissionDenied()
        }
      }
    }
  }

  fun rbCheckPermission() {
    // If permission is not yet granted, this only starts the request. EnableLocation then comes
    // from onRequestPermissionsResult once granted, because chooseScreenBoolean is false unless
    // the prompt screen was shown.
    if (checkLocationPermissionMain()) {
      EventBus.getDefault().post(EnableLocation())

    }
  }
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Photos (298) and gallery picks (299) that ChooseImageDialog starts go to the screen on top.
    if (requestCode == 298 || requestCode == 299)
      supportFragmentManager.findFragmentById(R.id.container)?.onActivityResult(requestCode, resultCode, data)
    // Result of asking the user to turn on location settings. On success, listeners are told first
    // and then updates start; a cancel does nothing here.
    if (requestCode == REQUEST_GPS_ENABLE_PERMISSION) {
      if (resultCode == Activity.RESULT_OK) {



        EventBus.getDefault().post(EnableLocation())
        Log.i("cominghereee", "inOnActivityREsulyt")

          startLocationUpdates()


      }
    }
    else if(requestCode == 122){
      // A failed result for code 122 falls back to getLocation in the base activity.
      if (resultCode == Activity.RESULT_OK) {
           startLocationUpdates()


      } else {
        getLocation()
      }


    }
    else if (requestCode == 122) {
      if (checkLocationPermission())  {
        // Granted. Start getting the location information
        startLocationUpdates()}

    } else if (requestCode == UPDATE_REQUEST_CODE) {

    }
  }

   fun startLocationService(){

    // Does nothing when checkLocationPermission returns false.
    if (checkLocationPermission()) {
      startLocationUpdates()

    }
  }


  fun showLocationEnableFragment(){
    // If permission is missing, the prompt screen is shown on top and the flag is set, so a later
    // grant starts updates directly. If it is granted, the flag is cleared and updates start now.
    if(!isLocationPermissionGranted()){

      chooseScreenBoolean = true
      addFragment(AskLocationPermissionAtHomeFragment(),addToLayout = true)
    }
    else{
      chooseScreenBoolean = false
      startLocationService()


    }

  }

  override fun latLongReceived(lat: Double, lng: Double) {
  }
  override suspend fun countryFound() {
  }
  private val broadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {

    override fun onReceive(contxt: Context?, intent: Intent?) {
      // Intents for both filter actions arrive here, but only PROVIDERS_CHANGED_ACTION is acted
      // on.
      if (LocationManager.PROVIDERS_CHANGED_ACTION == intent?.action) {
        val locationManager =
          contxt?.getSystemService(LOCATION_SERVICE) as LocationManager
        // If GPS is on again, a location is fetched. If it is off, Utils marks location as
        // disabled and the last known mLat and mLong are posted as a LatLng, so listeners still
        // get coordinates.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

          getLocation()
        }
        else {
          Utils.mIsLocationEnable = false
          EventBus.getDefault()
            .post(LatLng(mLat, mLong))



        }

      }

    }
  }


  private fun initializeLocationService() {
    registerBroadcast()
    initializeLocationComponents()
  }

  override fun onDestroy() {
    if (receiverRegistered) {
      unregisterReceiver(broadCastReceiver)
      receiverRegistered = false
    }
    super.onDestroy()
  }

  private fun registerBroadcast() {
    var intentFilterGPS = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
    intentFilterGPS.addAction("android.intent.action.PROVIDER_CHANGED")

    registerReceiver(broadCastReceiver, intentFilterGPS)
    receiverRegistered = true
  }


}
