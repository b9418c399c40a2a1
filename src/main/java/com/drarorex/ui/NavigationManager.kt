/*
 * Starts the app's screens and dialogs, shares text through the system chooser, and reads or
 * writes session and location values in Preferences.prefs. Most navigation methods build an Intent
 * for NavigationActivity whose integer "fragment_type" extra picks the screen, add plain extras or
 * a "data" Bundle as arguments, then pass it to showDetails, which starts it with the shared
 * transition. The stored "login_response" JSON backs userInfo, getUId and
 * isFieldExistInUserInfoData. getCityCountry reverse-geocodes a point off the main thread and
 * stores city, country or postal code keys; it shares Utils.mLat/mLng and the
 * isAlreadyGeoCodingRunning flag with the onboarding methods that reset them.
 */
package com.drarorex.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.application.Application
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.data.categorydetails.ShoutsItem
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.newadminlist.getshoutslist.UserData
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.replycomment.CommentedUserData
import com.drarorex.data.search.DataUserProfile
import com.drarorex.dialog.ImageSliderDialog
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.maps.android.SphericalUtil
import java.io.Serializable
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.Preferences

object NavigationManager {

    const val PLACE_AUTOCOMPLETE_REQUEST_CODE = 1
    /**
     * Process-wide flag for the LOCATION_LATLONG branch of getCityCountry: it is set true the
     * first time a point lies within 30 miles of Utils.mLat/mLng, so later nearby points only log.
     * It is set false again when a point lies farther than 30 miles away or when geocoding throws.
     * It is a plain var, so calls running on several threads are not coordinated.
     */
    var isAlreadyGeoCodingRunning = false

    fun goToLoginScreen(activity: Activity?, accessPoint: String) {
        // Screen 1001 receives the caller's access point so it can tell where the login was
        // started from.
        val intent = Intent(activity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", 1001)
        intent.putExtra("accesspoint", accessPoint)
        showDetails(activity, intent)
    }

    /**
     * Shared final step for most navigation here: starts the intent and applies the
     * anim_in/anim_out transition. A null activity makes both calls no-ops, so nothing opens and
     * nothing throws.
     */
    fun showDetails(activity: Activity?, intent: Intent) {
        activity?.startActivity(intent)
        activity?.overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
    }

    /**
     * Copies the reviewer's name, picture and id into a DataUserProfile for profile navigation; if
     * userId is null, each copied field is null.
     */
    fun getUserProfileInfo(reviewsItem: ReviewsShoutCombineItem): DataUserProfile {
        val userInfo = DataUserProfile()
        userInfo.firstName = reviewsItem.userId?.firstName
        userInfo.lastName = reviewsItem.userId?.lastName
        userInfo.profilePic = reviewsItem.userId?.profilePic
        userInfo.id = reviewsItem.userId?.id
        return userInfo
    }

    /**
     * Same mapping as above, but the source object already holds the user fields directly instead
     * of under userId.
     */
    fun getUserProfileInfo(reviewsItem: UserData): DataUserProfile {
        val userInfo = DataUserProfile()
        userInfo.firstName = reviewsItem.firstName
        userInfo.lastName = reviewsItem.lastName
        userInfo.profilePic = reviewsItem.profilePic
        userInfo.id = reviewsItem.id
        return userInfo
    }

    fun getBuzzUserProfileInfo(reviewsItem: ShoutsItem): DataUserProfile {
        val userInfo = DataUserProfile()
        userInfo.firstName = reviewsItem.userId?.firstName
        userInfo.lastName = reviewsItem.userId?.lastName
        userInfo.profilePic = reviewsItem.userId?.profilePic
        userInfo.id = reviewsItem.userId?.id
        return userInfo
    }

    /**
     * Accepts a null item and then returns a profile whose fields are all null, not null itself.
     */
    fun getCommentUserInfo(dataItem: CommentedUserData?): DataUserProfile {
        val userInfo = DataUserProfile()
        userInfo.firstName = dataItem?.firstName
        userInfo.lastName = dataItem?.lastName
        userInfo.profilePic = dataItem?.profilePic
        userInfo.id = dataItem?.id
        return userInfo
    }

    fun getUserInfo() = userInfo

    /**
     * Null when no login response is stored or it has no data object.
     */
    fun getUId(): String? = userInfo?.data?.id

    val userInfo: LoginResponse?
        @JvmName("userInfoValue") get() {
            val gson = Gson()
            return Preferences.prefs?.getString("login_response", "")?.let {
                if (it.isNotEmpty()) {
                    gson.fromJson(it, LoginResponse::class.java)
                } else {
                    null
                }
            }
        }

    /**
     * Checks the raw JSON rather than the Gson model, so a field counts as present even when its
     * value is JSON null. The early return false inside let returns from the whole function. When
     * prefs is null, the elvis operator also gives false.
     */
    fun isFieldExistInUserInfoData(fieldName: String): Boolean {
        return Preferences.prefs?.getString("login_response", "")?.let {
            if (it.isNotEmpty()) {
                // getJSONObject throws a JSONException when "data" is missing or not an object;
                // that exception is not caught here.
                JSONObject(it).getJSONObject("data").has(fieldName)
            } else {
                return false
            }
        } ?: false
    }

    /**
     * Converts a user-picked distance into meters using the stored "distance_units" preference. A
     * null distance counts as 1. Example: 5 with MILES gives 5 × 1609.344 = 8046.72; 10 with KMS
     * gives 10000.0. If prefs is null or the unit matches neither type, no branch runs and the
     * result is 0.0.
     */
    fun returnDistanceAccordingToUnits(distance: Float?): Double? {
        var mileKm: Int? = null
        Preferences.prefs?.let {
            mileKm = it.getInt("distance_units", 0)
        }
        val convertDistance = if (distance != null) {
            distance
        } else {
            1F
        }
        Log.e("distance selected", convertDistance.toString())
        var convertedDistance = 0.0
        if (mileKm == Constants.MileKm.MILES.type) {
            convertedDistance = convertDistance * 1609.344 //1 Mile = 1609.344 Meters
        } else if (mileKm == Constants.MileKm.KMS.type) {
            convertedDistance = convertDistance * 1000.0
        }
        return convertedDistance
    }

    /**
     * Reverse-geocodes (lat, lng) and, depending on type, stores the city, the feature name plus
     * country code, or the postal code, or tracks whether the point is near Utils.mLat/mLng.
     * Results are written only to preferences; the function returns nothing to the caller.
     */
    suspend fun getCityCountry(activity: Activity, type: Int, lat: Double, lng: Double) {
        // Geocoder.getFromLocation blocks and may use the network, so the work moves to the IO
        // dispatcher and the caller must be in a coroutine.
        withContext(Dispatchers.IO) {
            try {
                val gcd = Geocoder(activity, Locale.getDefault())
                // Asks for at most one result, so the loop below handles at most one address.
                val addresses: List<Address> = gcd.getFromLocation(
                        lat, lng, 1)
                if (addresses.isNotEmpty()) {
                    var pinCode = ""
                    for (adr in addresses) {
                        // Every branch except LOCATION_LATLONG leaves the whole withContext block
                        // at once. A type matching no branch stores nothing.
                        when (type) {
                            Constants.LOCATION_ADDRESS -> {
                                return@withContext
                            }
                            Constants.LOCATION_CITY -> {
                                Preferences.prefs?.saveValue(Constants.INSPIRATION_ACCESSPOINT, Constants.EXPLORE_LIST_SEMI)
                                // The access point is saved even when locality is null or empty;
                                // in that case the stored city name is left as it was.
                                if (adr.locality != null && adr.locality.isNotEmpty()) {
                                    val address = adr.locality
                                    // Removes every comma, not only a trailing one, then trims.
                                    // "Springfield," becomes "Springfield", and "A, B" becomes "A
                                    // B".
                                    val filteredCityName = if (address.contains(","))
                                        address.replace(",", "").trim()
                                    else address
                                    Preferences.prefs?.saveValue(Constants.EXPLORE_LIST_SEMI, filteredCityName)
                                }
                                return@withContext
                            }
                            Constants.LOCATION_COUNTRY -> {
                                Preferences.prefs?.saveValue(Constants.INSPIRATION_ACCESSPOINT, Constants.INSPIRATION_ONLOCATIONCHANGE)
                                // Kotlin's elvis operator binds more loosely than "+", so the
                                // fallback is parenthesised to apply to countryCode alone.
                                Preferences.prefs?.saveValue(Constants.EXPLORE_LIST_SEMI, adr.featureName.toString() + ", " + (adr.countryCode ?: "US"))
                                return@withContext
                            }
                            Constants.LOCATION_ZIPCODE -> {
                                Preferences.prefs?.saveValue(Constants.INSPIRATION_ACCESSPOINT, Constants.EXPLORE_LIST_SEMI)
                                // A missing postal code is stored as an empty string in both keys,
                                // which clears any earlier value.
                                pinCode = adr.postalCode ?: ""
                                Preferences.prefs?.saveValue(Constants.MY_CURRENT_ADDRESS, pinCode)
                                Log.e("getcountry", "saved data from geolocation : " + Constants.EXPLORE_LIST_PINCODE_SAVE + "   " + pinCode)
                                Preferences.prefs?.saveValue(Constants.EXPLORE_LIST_PINCODE_SAVE, pinCode)
                                return@withContext
                            }

                            Constants.LOCATION_LATLONG -> {
                                //when lat-long are requested
                                if (Utils.mLat != 0.0) {
                                    val firstLocation = Location("A")
                                    firstLocation.latitude = Utils.mLat
                                    firstLocation.longitude = Utils.mLng
                                    val secondLocation = Location("B")
                                    secondLocation.latitude = lat
                                    secondLocation.longitude = lng
                                    // distanceTo returns meters, and dividing by 1609.344 gives
                                    // miles. Example: 40,000 m ≈ 24.85 miles, which passes the
                                    // 30-mile check below.
                                    val distance: Double = (firstLocation.distanceTo(secondLocation) / 1609.344) //转化为英里
                                    Log.i("getcountry", "dd hhhfrom geolocation :  $firstLocation   secondLocation    $secondLocation  distance  $distance")
                                    // Only the first nearby point after a reset changes
                                    // preferences: it sets the access point and clears
                                    // MY_CURRENT_ADDRESS. Nearby points after that only log until
                                    // a distant point or an error resets the flag.
                                    if (distance <= 30) {
                                        if (!isAlreadyGeoCodingRunning) {
                                            isAlreadyGeoCodingRunning = true
                                            Preferences.prefs?.saveValue(Constants.INSPIRATION_ACCESSPOINT, Constants.EXPLORE_LIST_SEMI)
                                            Preferences.prefs?.saveValue(Constants.MY_CURRENT_ADDRESS, "")
                                            Log.e("getcountry", "rr hhhfrom geolocation : moving so stop working address")
                                        } else {
                                            Log.e("getcountry", "jj hhh from (from strong checking): a moving so return")
                                        }
                                    }else{
                                        isAlreadyGeoCodingRunning = false
                                    }
                                }
                            }

                            Constants.LOCATION_SET_CITY -> {
                                Preferences.prefs?.saveValue(Constants.INSPIRATION_ACCESSPOINT, Constants.EXPLORE_LIST_SEMI)
                                if (adr.locality != null && adr.locality.isNotEmpty()) {
                                    // Measured from Utils.mLat/mLng in miles. The city is saved
                                    // only when the geocoded point is within 30 miles of it; a
                                    // point farther away leaves EXPLORE_LIST_SEMI unchanged.
                                    val distance = SphericalUtil.computeDistanceBetween(LatLng(lat, lng) , LatLng(Utils.mLat, Utils.mLng) ) / 1609.344
                                    Log.i("getCityCountry", "look_here---> distance-between-server-and-client $distance")
                                    if (distance <= 30) {
                                        val address = adr.locality
                                        val filteredCityName = if (address.contains(","))
                                            address.replace(",", "").trim()
                                        else address
                                        Preferences.prefs?.saveValue(Constants.EXPLORE_LIST_SEMI, filteredCityName)

                                    } else {
                                        return@withContext
                                    }
                                }
                                return@withContext
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // The flag is reset so that the next LOCATION_LATLONG call can mark a nearby point
                // again after a geocoding failure.
                isAlreadyGeoCodingRunning = false
                e.printStackTrace()
            }
        }
    }


    fun followFollowers(activity: Activity, type: Int, userID: String) {
        val intent = Intent(activity, NavigationActivity::class.java)
        // Screen 104 gets the list kind in "follow_followers" and the user whose lists are shown
        // in "_id".
        intent.putExtra("fragment_type", 104)
        intent.putExtra("follow_followers", type)
        intent.putExtra("show_follow_following", true)
        intent.putExtra("_id", userID)
        showDetails(activity, intent)
    }

    /**
     * Marks the session as logged in and as a first-time signup before it opens tutorial screen
     * 109. finalTheTutorials later reads and clears first_time_signup.
     */
    fun moveToTutorialScreen(activity: Activity?) {
        Preferences.prefs?.saveValue("is_logged_in", true)
        Preferences.prefs?.saveValue("USER_TYPE", 2)
        Preferences.prefs?.saveValue("first_time_signup", true)
        Utils.onTutorialScreen = true
        val intent = Intent(activity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", 109)
        showDetails(activity, intent)
        // Runs after startActivity, so the new screen is already queued while finishAffinity
        // closes this activity and the ones below it in the task, and back does not return to
        // login.
        activity?.finishAffinity()
    }

    /**
     * Sets the same signup flags as moveToTutorialScreen, but opens screen 161 instead of the
     * tutorial.
     */
    fun moveToUploadPhoneScreen(activity: Activity?) {
        Preferences.prefs?.saveValue("is_logged_in", true)
        Preferences.prefs?.saveValue("USER_TYPE", 2)
        Preferences.prefs?.saveValue("first_time_signup", true)
        Utils.onTutorialScreen = true
        val intent = Intent(activity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", 161)
        showDetails(activity, intent)
        activity?.finishAffinity()
    }

    fun msbrbCollectionScreen(activity: Activity?, category: String, fragmentType: Int) {
        Constants.IS_FROM_PROFILE = false
        val intent = Intent(activity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", fragmentType)
        intent.putExtra("category_type", category)
        intent.putExtra("from_inspiration_screen", true)
        intent.putExtra("_id", userInfo?.data?.id)
        // Builds the list access point from the category. "MOVIE" gives "listmovies" through the
        // else branch, while SERIES and BAR need special names the plural rule cannot produce.
        when (category) {
            "SERIES" -> intent.putExtra("accesspoint", "listtvshows")
            "BAR" -> intent.putExtra("accesspoint", "listbar/clubs")
            else -> {
                // Lowercasing uses the device's default locale, so the result can differ on
                // locales with special case rules.
                intent.putExtra("accesspoint", "list" + category.lowercase(Locale.getDefault()) + "s")
            }
        }
        showDetails(activity, intent)
    }

    fun navigateToUserProfile(activity: Activity?, id: String?, userData: DataUserProfile) {
        val intent = Intent(activity, NavigationActivity::class.java)
        intent.putExtra("_id", id)
        intent.putExtra("commented_user_profile", true)
        intent.putExtra("FROM_EXPLORE_CARD", true)
        // The cast throws ClassCastException at runtime unless DataUserProfile implements
        // Serializable.
        intent.putExtra("data", userData as Serializable)
        intent.putExtra("fragment_type", 103)
        showDetails(activity, intent)
    }

    fun finalTheTutorials(activity: Activity) {
        // The flag is true only after a moveTo… signup method set it. A returning user who opens
        // the tutorials therefore just goes back.
        val isFirstTimeSignUp = Preferences.prefs?.getBoolean("first_time_signup", false)
        if (isFirstTimeSignUp == true) {
            //clear data which was used during onboarding
            clearUtilDataSavedDuringOnBoarding()
            Preferences.prefs?.saveValue("first_time_signup", false)
            activity.startActivity(Intent(activity, DashboardActivity::class.java))
            activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
            activity.finish()
        } else {
            activity.onBackPressed()
        }
    }
    //This function will clear all variable which was used during on boarding
    fun clearUtilDataSavedDuringOnBoarding() {
        Utils.selectedCategoryData.selectedCategories?.clear()
        Utils.listOfRatings.clear()
        Utils.saveOnBoardingLanguage.languageList.clear()
        Utils.mLat = 0.0
        Utils.mLng = 0.0
    }


    /**
     * Copies filter choices from filterData into request, changing request in place. A value that
     * means "no filter" is sent as null: distance 1.5 or unset, an empty price or cuisine list,
     * rating [1, 5], or drarorexRating [1, 10]. Nothing happens when filterData is null.
     */
    fun filterRB(request: CollectionRequest?, filterData: CollectionRequest?) {
        filterData?.let {
            // Example: distanceSelected 10 with KMS stored as the unit gives distanceServer
            // 10000.0 meters. It is computed first and then cleared below for the null and 1.5
            // cases.
            request?.distanceServer = returnDistanceAccordingToUnits(it.distanceSelected ?: 1F)
            if (it.distanceSelected == null) {
                request?.distanceServer = null
            } else if (it.distanceSelected == 1.5F) {
                request?.distanceServer = null
            }
            request?.removeRated = filterData.removeRated
            // Only the server-side distance in meters is sent; the raw picked value is cleared
            // from the request.
            request?.distanceSelected = null
            // A distance filter and a lat/lng filter are not sent together; when a distance
            // remains, filterLatLng is dropped.
            if (request?.distanceServer != null) {
                request.filterLatLng = null
            }
            request?.isOpen = filterData.isOpen
            if (filterData.price != null && filterData.price?.isEmpty() == true) {
                request?.price = null
            } else {
                request?.price = filterData.price
            }
            request?.rating = filterData.rating

            // Reads index 1 whenever index 0 equals 1.0, so a rating list must then hold at least
            // two entries.
            if (request?.rating != null && request.rating!!.isNotEmpty()) {
                val ratingStartIndex = request.rating!![0]
                if (ratingStartIndex != null && ratingStartIndex.toDouble() == 1.0) {
                    val ratingEndIndex = request.rating!![1]
                    if (ratingEndIndex != null && ratingEndIndex.toDouble() == 5.0)
                        request.rating = null
                }
            }
            request?.drarorexRating = filterData.drarorexRating
            if (request?.drarorexRating != null && request.drarorexRating!!.isNotEmpty()) {
                val frRatingStartIndex = request.drarorexRating!![0]
                if (frRatingStartIndex != null && frRatingStartIndex.toDouble() == 1.0) {
                    val frRatingEndIndex = request.drarorexRating!![1]
                    if (frRatingEndIndex != null && frRatingEndIndex.toDouble() == 10.0)
                        request.drarorexRating = null
                }
            }
            if (filterData.cuisine != null && filterData.cuisine!!.isEmpty()) {
                request?.cuisine = null
            } else {
                request?.cuisine = filterData.cuisine
            }
        }
    }

    /**
     * Opens the system share chooser for plain text, then logs a LIST_SHARED event whose mediatype
     * label depends on the category key. Unknown keys are logged as given, and no event is logged
     * when sharedCategory is null. Any exception, including a failed chooser start, is caught and
     * ignored.
     */
    fun shareAdminList(activity: Activity, subject: String, message: String, sharedCategory: String? = null) {
        try {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            sharingIntent.putExtra(Intent.EXTRA_TEXT, message)
            activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.sharekit_heading)))

            if (sharedCategory != null) {
                when (sharedCategory) {
                    "MOVIE" -> {
                        val bundle = Bundle()
                        bundle.putString("mediatype", "Movies")
                        // runBlocking holds the calling thread, often the UI thread, until the
                        // suspend logging call returns.
                        runBlocking {
                            logFirebaseAnalytics(Constants.LIST_SHARED, bundle)
                        }
                    }
                    "SERIES" -> {
                        val bundle = Bundle()
                        bundle.putString("mediatype", "TV Shows")
                        runBlocking {
                            logFirebaseAnalytics(Constants.LIST_SHARED, bundle)
                        }
                    }
                    "PODCAST" -> {
                        val bundle = Bundle()
                        bundle.putString("mediatype", "Podcasts")
                        runBlocking {
                            logFirebaseAnalytics(Constants.LIST_SHARED, bundle)
                        }
                    }
                    "BOOK" -> {
                        val bundle = Bundle()
                        bundle.putString("mediatype", "Books")
                        runBlocking {
                            logFirebaseAnalytics(Constants.LIST_SHARED, bundle)
                        }
                    }
                    "RESTAURANT" -> {
                        val bundle = Bundle()
                        // The label for restaurants is "category_img_restaurants", unlike the
                        // readable labels used for the other categories.
                        bundle.putString("mediatype", "category_img_restaurants")
                        runBlocking {
                            logFirebaseAnalytics(Constants.LIST_SHARED, bundle)
                        }
                    }
                    "BAR" -> {
                        val bundle = Bundle()
                        bundle.putString("mediatype", "Bars & Clubs")
                        runBlocking {
                            logFirebaseAnalytics(Constants.LIST_SHARED, bundle)
                        }
                    }

                    else -> {
                        val bundle = Bundle()
                        bundle.putString("mediatype", sharedCategory)
                        runBlocking {
                            logFirebaseAnalytics(Constants.LIST_SHARED, bundle)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Same as shareAdminList, but it accepts a null activity and also maps "profile_share" and
     * "invitefriends_click" to their own events. When activity is null, no chooser opens, but the
     * analytics event below is still logged.
     */
    fun share(activity: Activity?, subject: String, message: String, sharedCategory: String? = null) {
        try {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            sharingIntent.putExtra(Intent.EXTRA_TEXT, message)
            // Inside the safe-call arguments, activity is smart-cast to non-null, so getString
            // runs only when activity exists.
            activity?.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.sharekit_heading)))

            if (sharedCategory != null) {
                when (sharedCategory) {
                    "profile_share" -> {
                        val bundle = Bundle()
                        bundle.putString("accesspoint", "profile")
                        runBlocking { logFirebaseAnalytics(Constants.PROFILE_SHARE, bundle) }
                    }
                    "invitefriends_click" -> {
                        val bundle = Bundle()
                        bundle.putString("accesspoint", "explore")
                        runBlocking { logFirebaseAnalytics(Constants.INVITE_FRIENDS_CLICK, bundle) }
                    }
                    "MOVIE" -> {
                        val bundle = Bundle()
                        bundle.putString("mediatype", "Movies")
                        runBlocking {
                            logFirebaseAnalytics(Constants.LIST_SHARED, bundle)
                        }
                    }
                    "SERIES" -> {
                        val bundle = Bundle()
                        bundle.putString("mediatype", "TV Shows")
                        runBlocking {
                            logFirebaseAnalytics(Constants.LIST_SHARED, bundle)
                        }
                    }
                    "PODCAST" -> {
                        val bundle = Bundle()
                        bundle.putString("mediatype", "Podcasts")
                        runBlocking {
                            logFirebaseAnalytics(Constants.LIST_SHARED, bundle)
                        }
                    }
                    "BOOK" -> {
                        val bundle = Bundle()
                        bundle.putString("mediatype", "Books")
                        runBlocking {
                            logFirebaseAnalytics(Constants.LIST_SHARED, bundle)
                        }
                    }
                    "RESTAURANT" -> {
                        val bundle = Bundle()
                        bundle.putString("mediatype", "category_img_restaurants")
                        runBlocking {
                            logFirebaseAnalytics(Constants.LIST_SHARED, bundle)
                        }
                    }
                    "BAR" -> {
                        val bundle = Bundle()
                        bundle.putString("mediatype", "Bars & Clubs")
                        runBlocking {
                            logFirebaseAnalytics(Constants.LIST_SHARED, bundle)
                        }
                    }
                    else -> {
                        val bundle = Bundle()
                        bundle.putString("mediatype", sharedCategory)
                        runBlocking {
                            logFirebaseAnalytics(Constants.LIST_SHARED, bundle)
                        }
                    }
                }
            }

        } catch (e: Exception) {
        }
    }


    fun shareAppLink(activity: Activity, link: String) {
        val message = "\nCheck out Drarorex where you can find recommendations from your friends:\n\n$link \n\n"
        // The "invitefriends_click" key makes share log INVITE_FRIENDS_CLICK instead of a
        // list-share event.
        share(activity, activity.getString(R.string.friend_invitation), message, "invitefriends_click")
    }

    fun sharePost(activity: Activity, link: String?, title: String?) {
        // A null title or link shows up as the text "null" in the message. No category is passed,
        // so no analytics event is logged.
        val message = "Check out $title on Drarorex! $link"
        share(activity, activity.getString(R.string.view_post), message)
    }

    fun openAppNotificationSettings(context: Context) {
        val intent = Intent()
        // From Android O onward the public EXTRA_APP_PACKAGE extra opens this app's notification
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
        } else {
            // Below Lollipop there is no notification settings screen, so the app's general
            // details page is opened from a package: URI.
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:" + context.packageName)
        }
        context.startActivity(intent)
    }


    fun goToDetailsScreen(postID: String?, itemPicture: String?, accessPoint: String?, category: Int?, isFromFYF: Boolean?, isFromReadMore: Boolean?, activity: Activity?) {
        // A null or empty postID opens nothing. A null category becomes 0 both in the bundle and
        // in the lookup below.
        postID?.let {
            if (it.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putString("referenceId", postID)
                bundle.putInt("category", category ?: 0)
                bundle.putBoolean("IS_FROM_FYF", isFromFYF ?: false)
                bundle.putBoolean("IS_FROM_FYF_READ_MORE", isFromReadMore ?: false)
                bundle.putString("accesspoint", accessPoint)
                bundle.putString("detail_image", itemPicture)
                val intent = Intent(activity, NavigationActivity::class.java)
                intent.putExtra("data", bundle)
                // Movies, series, books and podcasts use detail screen 101, and restaurants and
                // bars use 102. Any other category leaves "fragment_type" unset, but the activity
                // is still started.
                when (Utils.getCategory(category ?: 0)) {
                    Category.MOVIE, Category.SERIES, Category.BOOK, Category.PODCAST -> intent.putExtra("fragment_type", 101)
                    Category.RESTAURANT, Category.BAR -> intent.putExtra("fragment_type", 102)
                    else -> {

                    }
                }
                showDetails(activity, intent)
            }
        }
    }

    /**
     * Opens list screen 142 only for a non-empty postID. Here the id goes in "_id" and the list
     * name in "POST_NAME", not in "referenceId".
     */
    fun goToAdminList(postID: String?, listPicture: String?, listName: String?, category: Int?, isFromFYF: Boolean?, isFromReadMore: Boolean?, activity: Activity?) {
        postID?.let {
            if (it.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putString("_id", postID)
                bundle.putBoolean("IS_FROM_FYF", isFromFYF ?: false)
                bundle.putBoolean("IS_FROM_FYF_READ_MORE", isFromReadMore ?: false)
                bundle.putString("detail_image", listPicture)
                bundle.putInt("category", category ?: 0)
                bundle.putString("POST_NAME", listName)
                val intent = Intent(activity, NavigationActivity::class.java)
                intent.putExtra("fragment_type", 142)
                intent.putExtra("data", bundle)
                showDetails(activity, intent)
            }
        }

    }

    /**
     * Opens person screen 160; null arguments become 0 or an empty string so the bundle never
     * holds nulls.
     */
    fun goToActorDeepDive(personID: Int?, profilePic: String?, name: String?, title: String?, castCrewBoolean: Boolean, activity: Activity?,) {
        val bundle = Bundle()
        bundle.putInt("PERSON_ID", personID ?: 0)
        bundle.putString("PERSON_PICTURE", profilePic ?: "")
        bundle.putString("PERSON_NAME", name ?: "")
        bundle.putString("DETAIL_PAGE_TITLE", title ?: "")
        bundle.putBoolean("CAST_CREW_BOOL", castCrewBoolean)

        val intent = Intent(activity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", 160)
        intent.putExtra("data", bundle)
        showDetails(activity, intent)
    }

    // saverate: rating an item from the Saved tab
    /** Opens the rating dialog for an item, prefilled with the rating and comment given. */
    fun goToRateScreen(alreadyRated: Boolean, referenceId: String, imageUrl: String?, accessPoint: String, category: Int,
                       rating: String?, comment: String?, activity: Activity) {
        // Returns silently when the activity is not a FragmentActivity, because the dialog needs
        // its fragment manager.
        val manager = (activity as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager ?: return
        // The rating text is truncated to a whole number: "4.5" gives 4, and null or unparsable
        // text gives 0.
        val review = com.drarorex.data.rating.UpdateReview(rating = rating?.toFloatOrNull()?.toInt() ?: 0, message = comment)
        // True only for restaurant and bar categories; it is passed to the dialog as its last
        // argument.
        val foodDrink = Utils.getCategory(category).let { it == Category.RESTAURANT || it == Category.BAR }
        com.drarorex.dialog.ShowRatingDialog.newInstance(referenceId, category, review, accessPoint, imageUrl, alreadyRated, null, foodDrink)
            .show(manager, com.drarorex.dialog.ShowRatingDialog::class.java.name)
    }
    // item details (details part)
    /** Shows the images full screen over the activity, from the first one. */
    fun openImageGalleryDialog(activity: NavigationActivity, images: ArrayList<String>) {
        com.drarorex.dialog.SlideshowDialogFragment().apply {
            arguments = Bundle().apply {
                putStringArrayList("img", images)
                putInt("pos", 0)
            }
        }.show(activity.supportFragmentManager.beginTransaction(), com.drarorex.dialog.SlideshowDialogFragment::class.java.name)
    }
    // --- dialogsrest part ---
    /** Opens the screen whose NavigationActivity fragment_type is action, with bundle as its arguments. */
    fun navigate(action: Int, bundle: Bundle) {
        // Uses the application context instead of an activity, which needs FLAG_ACTIVITY_NEW_TASK
        // and applies no transition animation.
        val context = Application.AppContext.instance
        context.startActivity(Intent(context, NavigationActivity::class.java)
            .putExtra("fragment_type", action).putExtra("data", bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
