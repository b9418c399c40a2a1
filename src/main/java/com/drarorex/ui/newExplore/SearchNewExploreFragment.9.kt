package com.drarorex.ui.newExplore

import android.graphics.Typeface
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.drarorex.R
import com.drarorex.adapter.PreSuggestionAdapter
import com.drarorex.adapter.PreSuggestionRBPAdapter
import com.drarorex.adapter.SearchAdapter
import com.drarorex.data.LocationFound
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.saveAdvanceSearch.SaveAdvanceSearchRequest
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.search.RecommendationModel
import com.drarorex.ui.search.SearchModel
import com.drarorex.ui.search.ServerSearchFragment
import com.drarorex.utils.Category
import com.drarorex.utils.CustomTypefaceSpan
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView
import java.io.IOException
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Preferences

class SearchNewExploreFragment : BaseFragment(), (View, MotionEvent) -> Boolean {
    private var mViewModel: SearchModel? = null
    private var mFDCustomLat = 0.0
    private var mFDCustomLng = 0.0
    private var mCustomLat = 0.0
    private var mCustomLng = 0.0
    private var isFromFindCurrentLocation = false
    private var mIsFromFDDeepDive = false
    private var mPreSuggestionList: ArrayList<Any> = ArrayList()
    private var mCurrentLocation = false
    private var mAdapter: SearchAdapter? = null
    private var mSuggestionAdapter: PreSuggestionAdapter? = null
    private var mSuggestionRBPAdapter: PreSuggestionRBPAdapter? = null
    private var mUserRating: UpdateReview? = null
    private var mViewRecommendationModel: RecommendationModel? = null
    private var fromRate: Boolean = false

    private fun clearTabDataIFSearchedOpened() {
        // Suggestions are cleared only when the box already holds text.
        if (requireView().findViewById<SfuiRegularEditText>(R.id.edt_search) != null) {
            if (requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text
                    ?.toString()?.isNotEmpty() == true
            ) {
                mPreSuggestionList.clear()
                mSuggestionRBPAdapter?.notifyDataSetChanged()
                mSuggestionAdapter?.notifyDataSetChanged()
            }
        }
    }

    private var mReferenceId: String? = null
    fun saveBookMark(
        referenceId: String,
        mIsBookMarked: Int,
        pos: Int
    ) {
        // With no network nothing happens, and the row is left unchanged.
        if (Utils.isNetworkAvailable(mContent)) {
            val bookmarkRequest = BookmarkRequest()
            bookmarkRequest.referenceid = referenceId
            mReferenceId = referenceId
            // 0 means not yet bookmarked. The row is flipped before the request goes out, so the
            // UI changes without waiting for the server. Only the add request carries the category
            // type.
            if (0 == mIsBookMarked) {
                mAdapter?.changeBookMark(pos, 1)
                bookmarkRequest.type = mCategory
                mViewModel?.addBookMark(bookmarkRequest)
            } else {
                mAdapter?.changeBookMark(pos, 0)
                mViewModel?.removeBookMark(bookmarkRequest)
            }

        }
    }

    private var mCategory: Int? = null

    fun showRatingDialog(
        referenceId: String?,
        url: String,
        pos: Int,
        preSuggestionOrNot: Boolean,
        mTitle: String?
    ) {
        // The shared review object is reset before each dialog opens, so an earlier rating is not
        // shown again. If mUserRating is null, null is passed on.
        mUserRating?.rating = 0
        mUserRating?.message = ""
        val shareFragment = ShowRatingDialog.newInstance(
            referenceId ?: "",
            mCategory ?: 0,
            mUserRating,
            "search",
            url,
            false,
            mTitle ?: "", false
        )
        val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        if (ft != null) {
            shareFragment.show(ft, ShowRatingDialog::class.java.name)
        }
        // The listener is attached after show(); dismissing is what updates the rows and plays the
        // animation.
        shareFragment.setListener(object : ShowRatingDialog.DialogListener {
            override fun onDismiss() {
                if (fromRate) {
                    // && binds tighter than ||, so each clause checks mCategory for null on its
                    // own. Podcasts, bars and restaurants use the RBP adapter for pre-suggestions;
                    // every other category uses the plain one.
                    if (mCategory != null && mCategory == Utils.getCategoryInteger(
                            Category.PODCAST
                        ) || mCategory != null && mCategory == Utils.getCategoryInteger(
                            Category.BAR
                        ) ||
                        mCategory != null && mCategory == Utils.getCategoryInteger(Category.RESTAURANT)
                    ) {
                        if (preSuggestionOrNot) {
                            mSuggestionRBPAdapter?.changeRating(pos, 1)
                        } else {
                            mAdapter?.changeRatingRemove(pos, 1)
                        }
                    } else {
                        if (preSuggestionOrNot) {
                            mSuggestionAdapter?.changeRating(pos, 1)
                        } else {
                            mAdapter?.changeRatingRemove(pos, 1)
                        }
                    }
                } else {
                    // When the dialog was not opened to rate, the main result list is always
                    // updated, even for a pre-suggestion row.
                    mAdapter?.changeRating(pos, 1)
                }
                showKettiAnimation()
            }

            override fun showProgress(status: Boolean) {
                showLoading(status)
            }
        })
    }

    private fun enableDisable(isEnable: Boolean) {
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).isEnabled = isEnable
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).isFocusableInTouchMode =
            isEnable
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).isFocusable = isEnable
    }

    private fun performSearch(query: String) {
        // Focus is cleared before the results fragment is added on top.
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).clearFocus()
        val search = ServerSearchFragment()
        val bundle = Bundle()
        bundle.putString("search_query", query)
        // Location order here is custom, then current, then the profile location; an unset profile
        // gives 0.0, 0.0.
        if (mCustomLocation) {
            bundle.putDouble("lat", mCustomLat)
            bundle.putDouble("long", mCustomLng)
            bundle.putBoolean("custom", true)
        } else if (mCurrentLocation) {
            bundle.putDouble("lat", mLat)
            bundle.putDouble("long", mLong)
            bundle.putBoolean("custom", false)
        } else {
            val userInfo = NavigationManager.getUserInfo()
            var lat = 0.0
            var lng = 0.0
            // The stored user location is ordered [lng, lat]
            if (!userInfo?.data?.longlat.isNullOrEmpty()) {
                lat = NavigationManager.getUserInfo()?.data?.longlat?.get(1) ?: 0.0
                lng = NavigationManager.getUserInfo()?.data?.longlat?.get(0) ?: 0.0
            }
            bundle.putDouble("lat", lat)
            bundle.putDouble("long", lng)
            bundle.putBoolean("custom", false)
        }
        // 0 is sent when no category is set.
        bundle.putInt("category", mCategory ?: 0)
        search.arguments = bundle
        addChildFragment(search, true)
    }

    private fun getRecommendations() {
        var latlng: String
        // Unlike performSearch, a deep-dive location wins over custom and current. The string is
        // "[lat,lng]", the reverse of the stored order; for example lat 51.5 and lng -0.12 give
        // "[51.5,-0.12]".
        if (mIsFromFDDeepDive) {
            latlng = "[$mFDCustomLat,$mFDCustomLng]"
        } else if (mCustomLocation) {
            latlng = "[$mCustomLat,$mCustomLng]"
        } else if (mCurrentLocation) {
            latlng = "[$mLat,$mLong]"
        } else {
            // Used when no location of any kind is known.
            latlng = "[0.0,0.0]"
            val userInfo = NavigationManager.getUserInfo()
            if (!userInfo?.data?.longlat.isNullOrEmpty()) {
                val lat = NavigationManager.getUserInfo()?.data?.longlat?.get(1) ?: 0.0
                val lng = NavigationManager.getUserInfo()?.data?.longlat?.get(0) ?: 0.0
                latlng = "[$lat,$lng]"
            }
        }
        mViewModel?.getSearchRecommend(
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.toString(),
            mCategory ?: 0,
            latlng
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(IOException::class)
    fun onLocationUpdate(location: LocationFound) {
        // A fresh fix replaces both the current and the deep-dive coordinates. It also drops the
        // custom location, so later searches use this fix.
        mLat = location.lat
        mLong = location.lng
        mFDCustomLat = location.lat
        mFDCustomLng = location.lng
        mCurrentLocation = true
        mCustomLocation = false
        mIsFromFDDeepDive = isFromFindCurrentLocation
        // The type_location default doubles as the "no saved city" marker; in that case the city
        // name comes from the geocoder.
        val locationName = Preferences.prefs?.getString(
            "city_current",
            getString(R.string.type_location)
        ) ?: getString(R.string.type_location)
        if (locationName == getString(R.string.type_location)) {
            setTitleOnLocationField()
        } else {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search)
                ?.text = locationName
        }
        clearListAndEdtTxt()
    }

    @Throws(IOException::class)
    fun setTitleOnLocationField() {
        var userLocalCounty: String? = null
        // A coordinate of exactly 0.0 counts as unset, so the lookup is skipped.
        if (mLat != 0.0 && mLong != 0.0) {
            // getFromLocation can throw IOException, which reaches callers through @Throws.
            val gcd = Geocoder(this.lifecycleActivity, Locale.getDefault())
            val addresses: List<Address>? =
                gcd.getFromLocation(this.mLat, this.mLong, 1)
            if (addresses != null && addresses.isNotEmpty()) {
                // A missing locality becomes "", which passes the check below and blanks the
                // label.
                userLocalCounty = addresses[0]?.locality?.toString() ?: ""
            }

            // The literal text "null" is not shown as a city.
            if (null != userLocalCounty && !"null".equals(userLocalCounty, ignoreCase = true)) {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search)
                    ?.text = userLocalCounty
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so location events arrive only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    // Consumes every touch event it receives
    override fun invoke(p1: View, p2: MotionEvent): Boolean {
        return true
    }

    private fun noMoreResultSpannableText() {
        // The padding spaces around "here" supply the word spacing. The second message below has
        // no spaces of its own next to it.
        val spannable = SpannableString(" here ")
        val font = Typeface.createFromAsset(lifecycleActivity?.assets, "fonts/KPSans-Bold.otf")
        val clickable = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Removes the default link underline and uses the purple colour while the activity
                // is attached.
                ds.isUnderlineText = false
                if (lifecycleActivity != null)
                    ds.color = ContextCompat.getColor(lifecycleActivity!!, R.color.purple_color)
            }

            override fun onClick(widget: View) {
                hitReportApi()
            }
        }
        // The same spannable, with its font, bold and click spans, is placed into both text views.
        spannable.setSpan(
            CustomTypefaceSpan("", font),
            0,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val bss = StyleSpan(Typeface.BOLD)
        spannable.setSpan(
            bss,
            0,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // The click span goes last, over the whole word, so the entire " here " is tappable.
        spannable.setSpan(
            clickable,
            0,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<SfuiRegularTextView>(R.id.text_cant_find_suggestion).text =
            TextUtils.concat(
                "Can’t find your item?",
                " Maybe try a different spelling or click ",
                spannable,
                "to report it missing"
            )
        // A ClickableSpan receives taps only while the view has a LinkMovementMethod.
        requireView().findViewById<SfuiRegularTextView>(R.id.text_cant_find_suggestion)?.movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_items_desc)?.text =
            TextUtils.concat(
                "Maybe try a different spelling or click", spannable,
                "to report it missing"
            )
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_items_desc)?.movementMethod =
            LinkMovementMethod.getInstance()
    }

    private fun hitReportApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            val request = SaveAdvanceSearchRequest()
            request.category = mCategory
            request.text = requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.toString()
            request.year = 2020.toString()
            // If a preference is missing, it is sent as an empty string rather than null.
            request.city = Preferences.prefs?.getString("city_current", "").orEmpty()
            request.country = Preferences.prefs?.getString("country", "").orEmpty()
            mViewRecommendationModel?.saveAdvanceSearch(true, request)
            sendReportAnalytics()
        }
    }
}
