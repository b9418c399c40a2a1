package com.drarorex.utils

import android.Manifest
import com.raygun.raygun4android.RaygunClient
import com.raygun.raygun4android.messages.shared.RaygunUserInfo
import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Typeface
import android.location.Geocoder
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.drarorex.R
import com.drarorex.application.Application
import com.drarorex.data.OfflineMixPanelEventLogging
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.onBoarding.getPostList.SaveOnBoardingLanguage
import com.drarorex.data.onBoarding.getPostList.SavedOnBoardingRating
import com.drarorex.data.userCountResponse.UserCountResponse
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import io.branch.referral.util.BranchEvent
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import org.json.JSONObject
import unnamed.Preferences
import java.net.NetworkInterface
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * App-wide helpers and the state the screens share while the process lives.
 */
object Utils {

    /** The clicked-item screen last opened from an explore card; a new click closes it first. */
    var previousGetDetailsView: java.lang.ref.WeakReference<android.app.Activity>? = null

    fun closePreviousGetDetailsView() {
        previousGetDetailsView?.get()?.finish()
        previousGetDetailsView = null
    }
    private const val CLICK_INTERVAL = 1000L
    private var mLastClickTime = 0L

    var mVersionName: String = ""
    var mUserId: String? = null
    var COUNTRTY_CODE: String? = null
    var countryCode: String? = null
    var mIsLocationEnable = false
    var mLat = 0.0
    var mLng = 0.0
    var latLngbuilder: LatLngBounds.Builder? = null
    var mIsSkipClicked = false
    var mIsFBSignUp = false
    var onTutorialScreen = false
    var isAnyUnreadNotification = false
    var streamingListEmpty = false
    var hasUserSelectedFeedMuteCategories = false
    var mIsToShowPersonalizeButton = true
    var mIsToShowPersonalizeButtonPodCast = true
    var mIsFromInspirationScreen = false
    var SAVED_Category: String? = null
    var mSavedOnBoardingGenres: List<String>? = null
    var selectedCategoryData = SelectedCategoryData()
    var selectedExploredData = SelectedExploredData()
    var listOfRatings = ArrayList<SavedOnBoardingRating>()
    var categoryList = ArrayList<Int>()
    var mutedCategoryList = ArrayList<Int>()
    var priorityList = ArrayList<Int>()
    var mixPanelEventLogging = OfflineMixPanelEventLogging()
    var mCurrentSelectedTabInSaved: SAVEDTAB = SAVEDTAB.MOVIES
    var mCurrentSelectedTabInFoodAndDrinks: Constants.EATANDBAR = Constants.EATANDBAR.FOOD
    private var mIsClickedOnFindOnTabBar = false
    private var mUserFriendsCount = 0

    @set:JvmName("assignCurrentExplorerSection")
    var currentExplorerSection: EXPLOERERTAB = EXPLOERERTAB.MOVIES

    @set:JvmName("assignCurrentMainTabSection")
    @get:JvmName("currentMainTabSectionValue")
    var currentMainTabSection: MAINTAB = MAINTAB.EXPLORE

    @set:JvmName("assignCurrentSelectedFragment")
    @get:JvmName("currentSelectedFragmentValue")
    var currentSelectedFragment = 0

    @set:JvmName("assignTabInBadgesGlobetrotter")
    var mCurrentSelectedTabInBadgesGlobetrotter = Constants.TOGGLEBADGESWITHFLAGS.VSFRIENDS

    @set:JvmName("assignTabInBadges")
    var mCurrentSelectedTabInBadges = Constants.TOGGLEBADGES.VSFRIENDS

    @set:JvmName("assignCategoryNameInDetailScreen")
    @get:JvmName("categoryNameInDetailScreenValue")
    var categoryNameInDetailScreen = ""

    @get:JvmName("saveOnBoardingLanguageValue")
    var saveOnBoardingLanguage = SaveOnBoardingLanguage()

    fun setCurrentExplorerSection(section: EXPLOERERTAB) { currentExplorerSection = section }
    fun getCurrentMainTabSection() = currentMainTabSection
    fun setCurrentMainTabSection(section: MAINTAB) { currentMainTabSection = section }
    fun getCurrentSelectedFragment() = currentSelectedFragment
    fun setCurrentSelectedFragment(position: Int) { currentSelectedFragment = position }
    fun setMCurrentSelectedTabInBadgesGlobetrotter(tab: Constants.TOGGLEBADGESWITHFLAGS) { mCurrentSelectedTabInBadgesGlobetrotter = tab }
    fun setMCurrentSelectedTabInBadges(tab: Constants.TOGGLEBADGES) { mCurrentSelectedTabInBadges = tab }
    fun getCategoryNameInDetailScreen() = categoryNameInDetailScreen
    fun setCategoryNameInDetailScreen(name: String) { categoryNameInDetailScreen = name }
    fun getSaveOnBoardingLanguage() = saveOnBoardingLanguage
    fun isFromInspirationScreen() = mIsFromInspirationScreen
    fun setFromInspirationScreen(fromInspiration: Boolean) { mIsFromInspirationScreen = fromInspiration }
    fun setCLickedOnFindOnTabBar(clicked: Boolean) { mIsClickedOnFindOnTabBar = clicked }
    fun setUserFriendsCount(count: Int) { mUserFriendsCount = count }

    /** The categories picked during onboarding and in the settings, sent with the next requests. */
    class SelectedCategoryData(var selectedCategories: ArrayList<Int>? = ArrayList())

    class SelectedExploredData(var selectedCategoriesNewExplore: ArrayList<Int>? = ArrayList())

    @get:JvmName("userInfoValue")
    val userInfo: LoginResponse?
        get() = Preferences.prefs?.getString("login_response", "")?.takeIf { it.isNotEmpty() }
            ?.let { Gson().fromJson(it, LoginResponse::class.java) }

    fun getUserInfo() = userInfo

    fun getUserCount(): UserCountResponse? =
        Preferences.prefs?.getString("user_count_response", "")?.takeIf { it.isNotEmpty() }
            ?.let { Gson().fromJson(it, UserCountResponse::class.java) }

    /**
     * True at most once per CLICK_INTERVAL, so a double tap does not run an action twice.
     */
    fun singleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - mLastClickTime < CLICK_INTERVAL) return false
        mLastClickTime = now
        return true
    }

    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun isNetworkAvailable(view: View?): Boolean = isNetworkAvailable(view?.context)

    // Category codes the API uses: the same numbering as CategorySelected.
    fun getCategoryInteger(category: Category?): Int =
        CategorySelected.values().firstOrNull { it.name == category?.name }?.type ?: 0

    fun getCategory(type: Int): Category =
        CategorySelected.values().firstOrNull { it.type == type }?.let { Category.valueOf(it.name) } ?: Category.NONE

    fun getCategoryFromString(name: String?): Category = when (name?.lowercase(Locale.ROOT)) {
        "movie", "movies" -> Category.MOVIE
        "tvseries", "series", "tvshows" -> Category.SERIES
        "book", "books" -> Category.BOOK
        "podcast", "podcasts" -> Category.PODCAST
        "restaurant", "restaurants" -> Category.RESTAURANT
        "bar", "bars" -> Category.BAR
        else -> Category.NONE
    }

    fun getCategoryName(type: Int): String = when (getCategory(type)) {
        Category.MOVIE -> "Movies"
        Category.SERIES -> "TV Shows"
        Category.BOOK -> "Books"
        Category.PODCAST -> "Podcasts"
        Category.RESTAURANT -> "Restaurants"
        Category.BAR -> "Bars"
        else -> ""
    }

    fun getCategoryNameSmallLetters(type: Int): String = getCategoryName(type).lowercase(Locale.ROOT)

    fun getEventCategoryName(type: Int): String = when (getCategory(type)) {
        Category.MOVIE -> "movie"
        Category.SERIES -> "tv show"
        Category.BOOK -> "book"
        Category.PODCAST -> "podcast"
        Category.RESTAURANT -> "restaurant"
        Category.BAR -> "bar"
        else -> ""
    }

    fun getEventFeedCategoryName(type: Int): String = if (type == 0) "all" else getEventCategoryName(type)

    fun getEventAllCategoryName(type: Int): String = if (type == 0) "all categories" else getEventCategoryName(type)

    fun getEventCategoryNameFromString(name: String): String = getEventCategoryName(getCategoryInteger(getCategoryFromString(name)))

    fun getEventCarouselName(comingValue: Int): String = when (comingValue) {
        1 -> "trending"
        2 -> "picked for you"
        3 -> "new to streaming"
        4 -> "latest lists"
        5 -> "random carousel"
        6 -> "top raters"
        else -> "genre"
    }

    fun getFoodDrinkEventCarouselName(comingValue: Int): String = when (comingValue) {
        1 -> "find now"
        2 -> "big carousel"
        3 -> "explore nearby"
        4 -> "popular lists"
        5 -> "best restaurants"
        6 -> "best bars"
        7 -> "your saved"
        else -> ""
    }

    fun getActivityTypeConverted(activityFlag: Int): LikeOnActivityType = when (activityFlag) {
        Constants.ActivityReason.BOOKMARK.type -> LikeOnActivityType.Bookmark
        Constants.ActivityReason.BUZZ.type, Constants.ActivityReason.BUZZ_COMMENT.type -> LikeOnActivityType.Buzz
        Constants.ActivityReason.ADMIN_LIST.type -> LikeOnActivityType.List
        else -> LikeOnActivityType.Recom
    }

    fun isCurrentUser(userId: String?): Boolean =
        !userId.isNullOrEmpty() && userId == userInfo?.data?.id

    fun getStartTime(): Long = System.currentTimeMillis()

    /** Seconds since startTime. */
    fun getTimeSpend(startTime: Long): Int = ((System.currentTimeMillis() - startTime) / 1000).toInt()

    fun getFormattedRating(rating: Float?): String = getFloatToOneDecimalPlae(rating ?: 0f).toString()

    fun getFormattedRating(rating: Double?): String = getFormattedRating(rating?.toFloat())

    fun getFormattedRatingDetailsPage(rating: Float?): String = getFormattedRating(rating)

    fun getFloatToOneDecimalPlae(value: Number): Float = Math.round(value.toFloat() * 10) / 10f

    fun convertStringToFloat(value: String?): Float = value?.toFloatOrNull() ?: -1f

    /** 1200 becomes "1.2K", 3400000 "3.4M". */
    fun setConsitentReturnFormatForRating(count: Int): String = when {
        count >= 1_000_000 -> "${DecimalFormat("#.#").format(count / 1_000_000.0)}M"
        count >= 1_000 -> "${DecimalFormat("#.#").format(count / 1_000.0)}K"
        else -> count.toString()
    }

    fun returnCount(count: Int): String = "#${returnCountWithoutHash(count)}"

    fun returnCountWithoutHash(count: Int): String = NumberFormat.getIntegerInstance(Locale.US).format(count)

    fun likeCount(count: Int): String = if (count == 1) "1 like" else "${setConsitentReturnFormatForRating(count)} likes"

    fun commentCount(count: Int): String = if (count == 1) "1 comment" else "${setConsitentReturnFormatForRating(count)} comments"

    fun getFormattedNotificationCount(count: Int): String = if (count > 99) "99+" else count.toString()

    fun returnEmptyIfZero(value: Int): String = if (value == 0) "" else value.toString()

    fun getIntvalue(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0

    private fun isMiles() = Preferences.prefs?.getInt("distance_units", 1) == Constants.MileKm.MILES.type

    /** Distance arrives in miles; shown in the unit the user chose. */
    fun getDistance(distance: Double): String =
        if (isMiles()) "${DecimalFormat("0.0").format(distance)} mi " else "${DecimalFormat("0.0").format(distance * 1.609344)} km "

    fun getDistanceWithDot(distance: Double?): String = if (distance == null) "NA · " else "${getDistance(distance).trim()} · "

    fun getDistanceFoodAndDrinks(distance: Double): String = getDistance(distance).trim()

    fun getCity(city: String?): String = if (city.isNullOrEmpty()) "" else "$city · "

    /** The city that leads a place's line; its callers add the distance and cuisine after it. */
    fun getCityCheck(city: String, distance: Double?, cuisine: List<String>?): String =
        if (distance == null && cuisine.isNullOrEmpty()) city else getCity(city)

    fun isOpenClosed(isOpen: Int): String = if (isOpen == 1) "Open now" else "Closed"

    fun getPriceTier(priceTier: Int): String = "$".repeat(priceTier.coerceIn(0, 4))

    fun getPriceTierWithSymbol(priceTier: Int?): String = getPriceTier(priceTier ?: 0)

    fun getFormattedTextAccordingToRegion(amount: Long): String = NumberFormat.getIntegerInstance(Locale.US).format(amount)

    fun minutesToHours(minutes: Int): String = when {
        minutes <= 0 -> ""
        minutes < 60 -> "${minutes}m"
        minutes % 60 == 0 -> "${minutes / 60}h"
        else -> "${minutes / 60}h ${minutes % 60}m"
    }

    fun getDuration(minutes: Int): String = minutesToHours(minutes)

    /** Reformats a server UTC time ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") in the local zone. */
    fun getDateFromUtc(utc: String?, format: String): String {
        if (utc.isNullOrEmpty()) return ""
        return try {
            val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            parser.timeZone = TimeZone.getTimeZone("UTC")
            SimpleDateFormat(format, Locale.getDefault()).format(parser.parse(utc)!!)
        } catch (e: Exception) {
            ""
        }
    }

    private fun parseDate(date: String?): Calendar? = try {
        Calendar.getInstance().apply { time = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date!!)!! }
    } catch (e: Exception) {
        null
    }

    fun getYearFromDate(date: String?): Int = parseDate(date)?.get(Calendar.YEAR) ?: 0

    fun getMonthFromDate(date: String?): Int = parseDate(date)?.get(Calendar.MONTH)?.plus(1) ?: 0

    /** "dd/MM/yyyy" as the server sends it, in the given format. */
    fun getFormattedDob(dob: String, format: String): String = try {
        SimpleDateFormat(format, Locale.US).format(SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(dob)!!)
    } catch (e: Exception) {
        dob
    }

    fun getAge(year: Int?, month: Int?, day: Int?): Int {
        if (year == null || month == null || day == null) return 0
        val today = Calendar.getInstance()
        var age = today.get(Calendar.YEAR) - year
        if (today.get(Calendar.MONTH) + 1 < month ||
            (today.get(Calendar.MONTH) + 1 == month && today.get(Calendar.DAY_OF_MONTH) < day)) age--
        return age
    }

    fun isEmailValid(email: String?): Boolean = !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun isPasswordValid(password: String?): Boolean = (password?.length ?: 0) >= 6

    fun isAlpha(name: String?): Boolean = !name.isNullOrEmpty() && name.all { it.isLetter() || it == ' ' }

    fun removeSpacesAndBlankLine(text: String): String = text.lines().filter { it.isNotBlank() }.joinToString("\n") { it.trim() }

    fun getDeviceLanguage(): String? = Locale.getDefault().language

    fun getIpAddress(): String? = try {
        NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it.hostAddress?.contains(':') == false }?.hostAddress
    } catch (e: Exception) {
        null
    }

    fun isLanscape(activity: Activity): Boolean =
        activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun toDP(context: Context?, value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context?.resources?.displayMetrics).toInt()

    fun convertPixelsToDp(px: Int, context: Context?): Int =
        (px / ((context?.resources?.displayMetrics?.densityDpi ?: DisplayMetrics.DENSITY_DEFAULT).toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()

    fun setSpannableBold(text: String?, context: Context?, color: String? = null): SpannableString {
        val span = SpannableString(text ?: "")
        span.setSpan(StyleSpan(Typeface.BOLD), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (!color.isNullOrEmpty()) span.setSpan(ForegroundColorSpan(Color.parseColor(color)), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    fun setSpannableUnderLine(text: String?): SpannableString =
        SpannableString(text ?: "").apply { setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

    fun setSpannableWithRelativeSizeWithoutBold(text: String?, context: Context?, size: Float, color: String): SpannableString {
        val span = SpannableString(text ?: "")
        span.setSpan(RelativeSizeSpan(size), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(Color.parseColor(color)), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    fun setSpannableWithRelativeSizeWithBold(text: String?, context: Context?, size: Float, color: String): SpannableString =
        setSpannableWithRelativeSizeWithoutBold(text, context, size, color).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    /** The text is drawn at startSize (sp) with its first word at headSize. */
    fun decorateText(text: String, startSize: Int, headSize: Int): SpannableString {
        val span = SpannableString(text)
        span.setSpan(AbsoluteSizeSpan(startSize, true), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val end = text.indexOf(' ').let { if (it < 0) text.length else it }
        span.setSpan(AbsoluteSizeSpan(headSize, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: View(activity)
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(view: View?) {
        view ?: return
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun showSnackbar(view: View?, message: String, context: Context?) {
        view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
    }

    fun showSnackBar(message: String, activity: Activity?, long: Boolean) {
        val root = activity?.findViewById<View>(android.R.id.content) ?: return
        Snackbar.make(root, message, if (long) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT).show()
    }

    fun showAlertDialog(context: Context?, title: String, message: String, onConfirmed: (() -> Unit)?, onCanceled: (() -> Unit)?) {
        context ?: return
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss(); onConfirmed?.invoke() }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss(); onCanceled?.invoke() }
            .show()
    }

    /** Fills the row with `total` dots, the first `progress` of them active. */
    fun setDots(layout: LinearLayout, progress: Int?, activeDot: Int, inactiveDot: Int, total: Int, context: Context?) {
        context ?: return
        layout.removeAllViews()
        for (i in 0 until total) {
            val dot = ImageView(context)
            dot.setImageDrawable(ContextCompat.getDrawable(context, if (i < (progress ?: 0)) activeDot else inactiveDot))
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(toDP(context, 2), 0, toDP(context, 2), 0)
            layout.addView(dot, params)
        }
    }

    private fun grey(imageView: ImageView, saturation: Float) {
        imageView.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(saturation) })
    }

    fun setChecked(imageView: ImageView) {
        imageView.clearColorFilter()
        imageView.alpha = 1f
    }

    fun setUnChecked(imageView: ImageView) {
        imageView.alpha = 0.5f
    }

    fun setUnCheckedUsingMatrix(imageView: ImageView) {
        grey(imageView, 0f)
    }

    /** A higher rating shows a larger icon: 24dp at 1 up to 42dp at 10. */
    fun setRatingImageSize(context: Context?, imageView: ImageView?, rating: Int?) {
        imageView ?: return
        val size = toDP(context, 24 + 2 * ((rating ?: 1).coerceIn(1, 10) - 1))
        imageView.layoutParams = imageView.layoutParams?.apply { width = size; height = size }
    }

    fun setImageSize(selected: Boolean, imageView: ImageView, context: Context) {
        val size = toDP(context, if (selected) 40 else 30)
        imageView.layoutParams = imageView.layoutParams?.apply { width = size; height = size }
    }

    fun createDrawableFromView(context: Context?, view: View): Bitmap {
        val metrics = context?.resources?.displayMetrics ?: DisplayMetrics()
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        view.measure(metrics.widthPixels, metrics.heightPixels)
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        view.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(view.measuredWidth.coerceAtLeast(1), view.measuredHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** Metres from the map's centre to the top of the visible region, as every request's `distance` is sent. */
    fun getDistanceFromCenterOfMap(map: GoogleMap): Double {
        val region = map.projection.visibleRegion
        val center = map.cameraPosition.target
        val result = FloatArray(1)
        Location.distanceBetween(center.latitude, center.longitude, region.farLeft.latitude, center.longitude, result)
        return result[0].toDouble()
    }

    fun getCityNameFromLatLng(context: Context?, lat: Double, lng: Double): String? =
        Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1)?.firstOrNull()?.locality

    fun checkPermission(fragment: Fragment): Boolean =
        ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    fun getPathFromURI(context: Context?, uri: Uri): String {
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return uri.path ?: ""
        context?.contentResolver?.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0) ?: ""
        }
        return uri.path ?: ""
    }

    fun moveToWebUrl(url: String, context: Context) {
        if (url.isEmpty()) return
        val link = if (url.startsWith("http")) url else "https://$url"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    fun sharePost(link: String, activity: Activity?) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        activity?.startActivity(Intent.createChooser(intent, null))
    }

    fun redirectToActivity(activity: Activity, intent: Intent, requestCode: Int, finish: Boolean) {
        activity.startActivityForResult(intent, requestCode)
        if (finish) activity.finish()
    }

    fun replaceFragmentRefElse(fragment: Fragment, containerId: Int, manager: FragmentManager, addToBackStack: Boolean, animate: Boolean) {
        val tag = fragment::class.java.simpleName
        val transaction = manager.beginTransaction()
        if (animate) transaction.setCustomAnimations(R.anim.anim_in, R.anim.anim_out, R.anim.anim_in_reverse, R.anim.anim_out_reverse)
        transaction.replace(containerId, fragment, tag)
        if (addToBackStack) transaction.addToBackStack(tag)
        transaction.commitAllowingStateLoss()
    }

    fun loadConfettiAnimation(view: KonfettiView, context: Context?) {
        view.build()
            .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.CYAN)
            .setDirection(0.0, 359.0)
            .setSpeed(1f, 5f)
            .setFadeOutEnabled(true)
            .setTimeToLive(2000L)
            .addShapes(Shape.Square, Shape.Circle)
            .addSizes(Size(12))
            .setPosition(-50f, view.width + 50f, -50f, -50f)
            .streamFor(300, 3000L)
    }

    /** Events go to Mixpanel with the bundle's entries as properties. */
    fun logFireBaseEvents(eventName: String, bundle: Bundle?) {
        val properties = JSONObject()
        bundle?.keySet()?.forEach { properties.put(it, bundle.get(it)) }
        Application.AppContext.instance.mixPanel?.track(eventName, properties)
    }

    fun logAnalyticsEvent(bundle: Bundle) = logFireBaseEvents("Add bookmark", bundle)

    fun logShareFireBaseEvent(eventName: String) = logFireBaseEvents(eventName, Bundle())

    fun sendAnalyticsData(key: String, value: Any?, eventName: String) =
        logFireBaseEvents(eventName, Bundle().apply { putString(key, value?.toString()) })

    fun registerEventOnBranch(event: BranchEvent, context: Context, description: String) {
        event.setDescription(description)
        event.logEvent(context)
    }

    fun flushMixPanel() {
        Application.AppContext.instance.mixPanel?.flush()
    }

    suspend fun setUserForMixPanel(activity: Activity) = com.drarorex.utils.setUserForMixPanel(activity)

    /** After logout the device stops receiving this user's pushes. */
    fun expiryFcmDeviceToken() {
        FirebaseMessaging.getInstance().deleteToken()
    }

    fun clearNotifications(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }

    fun cleanNotification(context: Context) {
        clearNotifications(context)
        Preferences.prefs?.saveValue(Constants.NOTI_COUNT, 0)
    }

    /** Logging out keeps nothing of the user: the stored session is cleared and the app restarts at its launcher. */
    fun logout(activity: Activity) {
        Preferences.prefs?.edit()?.clear()?.apply()
        Preferences.prefs?.saveValue("is_logout", 1)
        categoryList.clear()
        mutedCategoryList.clear()
        mUserId = null
        listOfRatings.clear()
        priorityList.clear()
        selectedCategoryData = SelectedCategoryData()
        selectedExploredData = SelectedExploredData()
        mSavedOnBoardingGenres = null
        SAVED_Category = null
        saveOnBoardingLanguage = SaveOnBoardingLanguage()
        hasUserSelectedFeedMuteCategories = false
        mUserFriendsCount = 0
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(it)
        }
        activity.finishAffinity()
    }

    // trending lists
    /** The tagged users of a comment as sent in tagged_ids: one entry per user id, entries without an id left out. */
    fun getTagUserIdList(list: List<com.drarorex.data.newadminlist.TaggedIdsItem>?): List<com.drarorex.data.newadminlist.TaggedIdsItem> =
        list.orEmpty().filter { it.id != null }.distinctBy { it.id }
    // saverate: the rate screen's category choice
    private val categoryRateDailogList = ArrayList<com.drarorex.data.onBoarding.categoryImages.CategoryImagesDataItem?>()

    /** Category card images the rate screen has fetched, kept for the app's lifetime. */
    fun getCategoryRateDailogList() = categoryRateDailogList
    // --- dialogsrest part ---
    /** Crash reports from here on name this user. */
    fun setRaygunUserInfo(id: String, firstName: String, fullName: String, email: String) =
        RaygunClient.setUser(RaygunUserInfo(id, firstName, fullName, email))

    /** The emoji for a score of 1 to 10 (others are held to that range); 11 stands for a bookmark. */
    fun getEmojiId(rating: Int): Int = if (rating == 11) R.drawable.ic_bookmark else ratingEmojis[rating.coerceIn(1, 10) - 1]
    private val ratingEmojis = intArrayOf(R.drawable.emoji_rating_1, R.drawable.emoji_rating_2, R.drawable.emoji_rating_3,
        R.drawable.emoji_rating_4, R.drawable.emoji_rating_5, R.drawable.emoji_rating_6, R.drawable.emoji_rating_7,
        R.drawable.emoji_rating_8, R.drawable.emoji_rating_9, R.drawable.emoji_rating_10)

}
