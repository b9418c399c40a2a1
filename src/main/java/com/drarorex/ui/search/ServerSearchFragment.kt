/*
 * Shows server-side search recommendations for a query and category passed in as arguments, pages
 * them into a RecyclerView, and lets the user narrow the results by year or report an item they
 * can't find. onCreate creates the view model and subscribes to its live data. onViewCreated then
 * reads the arguments, fires the first page request, resolves city and country in the background,
 * and wires up the list adapter. Results come back through the observers: normal pages are
 * appended, year-filtered results replace the list, and an empty year result opens a report
 * dialog. A report sends the query, category, picked year, city and country to the view model and
 * logs an analytics event.
 */
package com.drarorex.ui.search

import android.content.DialogInterface
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.RecommendationAdapter
import com.drarorex.data.saveAdvanceSearch.SaveAdvanceSearchRequest
import com.drarorex.data.saveAdvanceSearch.SaveAdvanceSearchResponse
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.data.search.SearchRecommendationResponse
import com.drarorex.dialog.MonthYearPickerDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.newExplore.SearchNewExploreFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ServerSearchFragment : BaseFragment() {

    /**
     * Host fragment. init casts parentFragment to this type, so this fragment must be a child of
     * SearchNewExploreFragment. Its edt_search field gets the keyboard whenever this screen is
     * left.
     */
    private lateinit var parent: SearchNewExploreFragment
    private var mViewModel: RecommendationModel? = null
    /**
     * Assigned only in init from the search_query argument. Without that argument the lateinit
     * stays unset, and any later read throws.
     */
    private lateinit var query: String
    private var category: Int = 0
    /**
     * Overwritten from the lat and long arguments. It feeds geocoding and the request location
     * only when a custom location was passed or location is enabled.
     */
    private var lat = 1.0
    private var longitude = 1.0
    private var mAdapter: RecommendationAdapter? = null
    /**
     * Highest page the server reports. It stays 0 until the first successful response, so no
     * follow-up page can be requested before then.
     */
    private var pageMax = 0
    /**
     * Next page number to request, not the last page loaded.
     */
    private var page = 1
    /**
     * False only when the fragment was restored from saved state. init then skips the first-page
     * request once and sets this back to true.
     */
    private var mIsSaveInstanceNull = true
    private var mCustomLoc = false
    /**
     * Year chosen in the picker dialog. It stays 0 until one is picked, so a report sent straight
     * from the txt_search button carries year "0".
     */
    private var mSearchYear = 0
    /**
     * Filled from the IO coroutine in getCityCountryOnBackground. It is null until geocoding
     * finishes or if it fails, and a report sends it as it is.
     */
    private var mCity: String? = null
    private var mCountry: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this)[RecommendationModel::class.java]
        // Observers are bound to the fragment's own lifecycle, not the view's, so they are
        // registered once per fragment instance, before any view exists.
        attachObserver()
        savedInstanceState?.let {
            mIsSaveInstanceNull = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_server_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run first because it sets category, which both setAdvanceSearchItemColor and
        // setAdapter read.
        init()
        setListener()
        setAdapter()
    }

    /**
     * Shows the txt_search report button with the shared background for movie, series, book,
     * restaurant, podcast and bar, and hides it for any other category. Every branch ends with the
     * same cant_find_item text. The button is dimmed to 0.4 alpha while the trimmed query is
     * shorter than three characters, e.g. "ab" gives 0.4 and "abc" gives 1.
     */
    private fun setAdvanceSearchItemColor() {
        var txtAdvString = lifecycleActivity?.getString(R.string.cant_find_item)
        val returnBack = requireView().findViewById<SfuiRegularTextView>(R.id.txt_search)
        returnBack.makeVisible()
        val drawableRes: Int
        when (Utils.getCategory(category)) {
            Category.MOVIE -> {
                txtAdvString = lifecycleActivity?.getString(R.string.cant_find_item)
                drawableRes = R.drawable.background_three_sided_corner
            }
            Category.SERIES -> {
                txtAdvString = lifecycleActivity?.getString(R.string.cant_find_item)
                drawableRes = R.drawable.background_three_sided_corner
            }
            Category.BOOK -> {
                drawableRes = R.drawable.background_three_sided_corner
            }
            Category.RESTAURANT -> {
                drawableRes = R.drawable.background_three_sided_corner
            }
            Category.PODCAST -> {
                drawableRes = R.drawable.background_three_sided_corner
            }
            Category.BAR -> {
                drawableRes = R.drawable.background_three_sided_corner
            }
            else -> {
                // Resource 0 clears the background. The text is still set below, but the view
                // stays hidden.
                drawableRes = 0
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_search).makeGone()
            }
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_search).text = txtAdvString
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_search).setBackgroundResource(drawableRes)
        val returnBack1 = requireView().findViewById<SfuiRegularTextView>(R.id.btn_search_query)
        if (returnBack1.text.toString().trim().length >= 3) {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_search).alpha = 1f
        } else {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_search).alpha = .4f
        }

    }

    /**
     * Needs the view, so it runs from onViewCreated. Arguments are read with unchecked casts, so
     * whenever search_query is present, category, lat, long and custom must also be present as
     * Int, Double, Double and Boolean.
     */
    private fun init() {
        parent = parentFragment as SearchNewExploreFragment
        if (arguments != null && arguments!!.containsKey("search_query")) {
            query = arguments!!["search_query"] as String
            category = arguments!!["category"] as Int
            lat = arguments!!["lat"] as Double
            longitude = arguments!!["long"] as Double
            mCustomLoc = arguments!!["custom"] as Boolean
            val returnBack = requireView().findViewById<SfuiRegularTextView>(R.id.btn_search_query)
            returnBack.text = query
            // The request is skipped once after restoration. Resetting the flag makes the next
            // view creation, for example after returning from the back stack, start again from
            // page 1.
            if (mIsSaveInstanceNull) {
                page = 1
                getRecommendations(true)
            }
            mIsSaveInstanceNull = true

        }
        setAdvanceSearchItemColor()
        getCityCountry()
    }

    /**
     * Chooses which coordinates to reverse-geocode: the argument pair when a custom location was
     * passed or location is enabled, otherwise the user's stored longlat list. If neither applies
     * and the list is empty, mCity and mCountry stay null.
     */
    private fun getCityCountry() {
        if (mCustomLoc || Utils.mIsLocationEnable) {
            getCityCountryOnBackground(1, lat, longitude)
        } else {
            val latLng = NavigationManager.getUserInfo()?.data?.longlat?.size ?: 0
            if (latLng > 0) {
                val fLatitude = NavigationManager.getUserInfo()?.data?.longlat?.get(0) ?: 0.0
                val fLongitude = NavigationManager.getUserInfo()?.data?.longlat?.get(1) ?: 0.0
                // longlat[1] is passed as the latitude argument and longlat[0] as the longitude
                // argument.
                getCityCountryOnBackground(1, fLongitude, fLatitude)
            }
        }

    }

    private fun setListener() {
        // Back shows the keyboard on the parent's search field, then pops this fragment
        // synchronously. Other exits reuse this path by calling performClick on this view.
        requireView().findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener {
            Utils.showKeyboard(parent.requireView().findViewById<SfuiRegularEditText>(R.id.edt_search))
            fragmentManager?.popBackStackImmediate()
        }

        // Tapping the query label behaves exactly like back.
        requireView().findViewById<SfuiRegularTextView>(R.id.btn_search_query).setOnClickListener {
            requireView().findViewById<AppCompatImageView>(R.id.img_back).performClick()
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_search)
            .setOnClickListener {

                val returnBack = requireView().findViewById<SfuiRegularTextView>(R.id.btn_search_query)
                // Reports only when the trimmed query has at least three characters, the same rule
                // that sets the button's alpha. Every category branch sends the report.
                if (returnBack.text.toString().trim().length >= 3) {
                    when (Utils.getCategory(category)) {
                        Category.MOVIE -> {
                            hitReportApi()
                        }
                        Category.SERIES -> {
                            hitReportApi()
                        }
                        else -> {
                            hitReportApi()
                        }
                    }
                }
            }
    }

    /**
     * The adapter receives onLoadMore, onSearch and onItemSelected. This class never invokes
     * onSearch or onItemSelected itself, so the year search and item taps reach it only through
     * the adapter.
     */
    private fun setAdapter() {
        mAdapter = RecommendationAdapter(
            lifecycleActivity,
            onLoadMore,
            Utils.getCategory(category),
            onSearch,
            onItemSelected
        )
        val mLayoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.list_recommendations).apply {
            layoutManager = mLayoutManager
            adapter = mAdapter
            mAdapter?.setRecyclerView(mLayoutManager, this)
        }
    }

    /**
     * Builds the location string sent with each request. A custom location or enabled location
     * gives "[lat,longitude]" from the arguments, e.g. "[12.5,77.6]". Without either, a missing or
     * empty stored list gives "[0.0,0.0]".
     */
    private fun getRecommendationRequestLatLng(): String {
        val currentLatLng: String

        if (mCustomLoc) {
            currentLatLng = "[$lat,$longitude]"
        } else if (Utils.mIsLocationEnable) {
            currentLatLng = "[$lat,$longitude]"
        } else {
            if (NavigationManager.getUserInfo()?.data?.longlat.isNullOrEmpty()) {
                currentLatLng = "[0.0,0.0]"
            } else {
                val fLatitude = NavigationManager.getUserInfo()?.data?.longlat?.get(0)
                val fLongitude = NavigationManager.getUserInfo()?.data?.longlat?.get(1)
                // The stored list is written in reverse order: longlat [a, b] becomes "[b,a]".
                currentLatLng =
                    "[$fLongitude,$fLatitude]"
            }
        }
        return currentLatLng
    }

    /**
     * When page is 1, it always requests and advances to 2. Later calls request only while page <=
     * pageMax, and each adds the adapter's loading row. With maxPages 3, load-more fetches pages 2
     * and 3; page is then 4 and further calls do nothing. page advances before any response, so a
     * failed page is not requested again.
     */
    private fun getRecommendations(showLoader: Boolean) {


        val currentLatLng = getRecommendationRequestLatLng()

        if (page == 1) {
            mViewModel?.getRecommendations(query, category, page, currentLatLng, showLoader)
            page += 1
        } else {
            if (page <= pageMax) {
                mViewModel?.getRecommendations(query, category, page, currentLatLng, showLoader)
                page += 1
                mAdapter?.addLoadMoreLoader()
            }
        }

    }

    /**
     * Stores the year so a later report carries it, then always asks for page 1. It leaves page
     * and pageMax untouched.
     */
    private fun getAdvanceSearchRequest(showLoader: Boolean, year: Int) {
        mSearchYear = year
        val currentLatLng = getRecommendationRequestLatLng()
            mViewModel?.getAdvancdRecommendations(
                query,
                category,
                1,
                currentLatLng,
                year,
                showLoader
            )
    }

    /**
     * Nothing is shown when the activity is gone. The listener forwards the confirmed year to the
     * year-filtered request with the loader on.
     */
    private fun showYearPickerDialog() {
        val yearPickerDialog = MonthYearPickerDialog()
        lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
            yearPickerDialog.show(
                it,
                MonthYearPickerDialog::class.java.name
            )
        }

        yearPickerDialog.setCallBackListener(object : MonthYearPickerDialog.OnActionListener {
            override fun onActionOk(year: Int) {
                getAdvanceSearchRequest(true, year)
            }
        })
    }


    /**
     * Opens the detail screen for a tapped result. For a null item, referenceId falls back to an
     * empty string, and category is the item's own type or 0. fragment_type comes from this
     * screen's category, not the item's: 102 for restaurant and bar, 101 for movie, series, book
     * and podcast, and no extra for any other category.
     */
    private val onItemSelected: (SearchRecommendation?) -> Unit = {

        val data = Bundle()
        data.putString("searched_item_id", it?.id)
        data.putString("referenceId", (it?.id ?: "").toString())
        data.putString(
            "accesspoint",
            "search"
        )
        data.putInt("category", it?.type ?: 0)
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("data", data)
        when (Utils.getCategory(category)) {
            Category.SERIES -> {
                intent.putExtra("fragment_type", 101)
            }
            Category.MOVIE -> {
                intent.putExtra("fragment_type", 101)

            }
            Category.BOOK -> {
                intent.putExtra("fragment_type", 101)
            }
            Category.RESTAURANT -> {
                intent.putExtra("fragment_type", 102)
            }
            Category.PODCAST -> {
                intent.putExtra("fragment_type", 101)

            }
            Category.BAR -> {
                intent.putExtra("fragment_type", 102)
            }
            else -> {
            }
        }

        NavigationManager.showDetails(lifecycleActivity, intent)
    }
    /**
     * The year search is offered only when the trimmed query has at least three characters.
     */
    private val onSearch: () -> Unit = {
        val returnBack = requireView().findViewById<SfuiRegularTextView>(R.id.btn_search_query)
        if (returnBack.text.toString().trim().length >= 3) {
            showYearPickerDialog()
        }

    }
    /**
     * Load-more passes false for the loader flag; getRecommendations adds the adapter's load-more
     * row instead.
     */
    override val onLoadMore: () -> Unit = {
        Log.e(TAG, "onLoadMore")
        getRecommendations(false)

    }
    /**
     * Subscribes to each view-model stream. Every handler ignores null values.
     */
    fun attachObserver() {
        mViewModel?.response?.observe(
            this,
            object : Observer<SearchRecommendationResponse> {
                override fun onChanged(response: SearchRecommendationResponse?) {
                    response?.let {
                        // Only status 1 is handled. Each successful page reruns
                        // setDynamicConstraints with that page's own count and updates pageMax. It
                        // then appends rather than replaces, and a null result list appends
                        // nothing.
                        if (response.status == 1) {
                            setDynamicConstraints(response.data?.result?.size)
                            pageMax = response.data?.maxPages ?: 0
                            if (response.data?.result?.size != null) {
                                mAdapter?.appendDataToList(response.data?.result.orEmpty())
                            }
                        }
                    }
                }
            })

        mViewModel?.mAdvanceSearchResponse?.observe(
            this,
            object : Observer<SearchRecommendationResponse> {
                override fun onChanged(response: SearchRecommendationResponse?) {
                    response?.let {
                        if (response.status == 1) {
                            // A year search replaces the list. The list is cleared first, then
                            // filled if the count is above zero; a count of zero opens the report
                            // dialog, and a null list just leaves the list empty.
                            mAdapter?.clearList()
                            response.data?.result?.size.let {
                                if (it != null) {
                                    if (it > 0) {
                                        mAdapter?.appendDataToList(response.data?.result.orEmpty())
                                    } else {
                                        showReportDialog()
                                    }
                                }
                            }

                        }
                    }
                }
            })
        mViewModel?.apiError?.observe(
            this,
            Observer<String?> {
                it?.let {
                    showSnackBar(it, lifecycleActivity)
                }
            })

        // Any non-null save response, whatever its status, shows the thank-you dialog.
        mViewModel?.mSaveAdvanceSearchRequest?.observe(
            this,
            object : Observer<SaveAdvanceSearchResponse> {
                override fun onChanged(response: SaveAdvanceSearchResponse?) {
                    response?.let {
                        showReportResponseDialog()
                    }
                }
            })
        mViewModel?.isLoading?.observe(
            this,
            object : Observer<Boolean> {
                override fun onChanged(it: Boolean?) {
                    Log.e(TAG, "RESPONSE isLoading")
                    it?.let {
                        showLoading(it)
                    }
                }
            })

        mViewModel?.onFailure?.observe(
            this,
            object : Observer<Throwable> {
                override fun onChanged(it: Throwable?) {
                    Log.e(TAG, "RESPONSE onFailure")
                    it?.let {
                        // The throwable is turned into a user-facing message before the snackbar
                        // is shown.
                        val error = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                        showSnackBar(error, lifecycleActivity)
                    }
                }
            })


    }

    /**
     * Lays out the list by result count. Above six, e.g. 7, the list spans to the parent bottom
     * with a 20 margin. Six or fewer, with null counted as 0, place it below txt_search with a 10
     * margin and drop the bottom constraint so it wraps its content. Side margins are 30 either
     * way, in pixels.
     */
    private fun setDynamicConstraints(result: Int?) {
        val set = ConstraintSet()
        set.clone(requireView().findViewById<ConstraintLayout>(R.id.layout_parent))
        if ((result ?: 0) > 6) {
            set.connect(R.id.list_recommendations, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 30)
            set.connect(R.id.list_recommendations, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 30)
            set.connect(R.id.list_recommendations, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 20)
        } else {
            set.connect(R.id.list_recommendations, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 30)
            set.connect(R.id.list_recommendations, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 30)
            set.connect(R.id.list_recommendations, ConstraintSet.TOP, R.id.txt_search, ConstraintSet.BOTTOM, 10)
            set.clear(R.id.list_recommendations, ConstraintSet.BOTTOM)
        }
        // applyTo writes the cloned and edited constraints back onto layout_parent.
        set.applyTo(requireView().findViewById<ConstraintLayout>(R.id.layout_parent))
    }

    /**
     * Opens when a year search returns nothing. It can't be cancelled by tapping outside. Ok
     * leaves the screen through the back button, and Report sends the report.
     */
    private fun showReportDialog() {
        if (lifecycleActivity == null)
            return
        val builder = AlertDialog.Builder(lifecycleActivity!!)
        builder.setTitle(getString(R.string.drarorex))
        builder.setMessage(getString(R.string.still_cant_find))
        builder.setPositiveButton(
            "Ok",
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    requireView().findViewById<AppCompatImageView>(R.id.img_back).performClick()
                    Utils.showKeyboard(parent.requireView().findViewById<SfuiRegularEditText>(R.id.edt_search))
                    di.dismiss()
                }
            })
        builder.setCancelable(false)
        builder.setNegativeButton(
            "Report",
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    hitReportApi()
                    di.dismiss()
                }
            })
        val alert = builder.create()
        alert.show()
    }

    /**
     * Sends nothing, and shows no message, when the network is unavailable. City and country are
     * whatever geocoding has stored so far and may be null.
     */
    private fun hitReportApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            val request = SaveAdvanceSearchRequest()
            request.category = category
            request.text = query
            request.year = "" + mSearchYear
            request.city = mCity
            request.country = mCountry
            mViewModel?.saveAdvanceSearch(true, request)
            // Analytics are logged when the request is sent, not when it succeeds.
            sendReportAnalytics()
        }
    }

    private fun sendReportAnalytics() {

        // The event carries the lower-cased category event name, the query, and the year, which is
        // "0" if none was picked.
        lifecycleScope.launch {
            val bundle = Bundle()
            val categoryName =
                Utils.getEventCategoryName(category)
            bundle.putString(
                "category",
                categoryName!!.lowercase(Locale.getDefault())
            )
            bundle.putString("search_text", query)
            bundle.putString("year", mSearchYear.toString())
            Utils.logFireBaseEvents(
                "report",
                bundle
            )
        }
    }

    /**
     * Its Ok button pops this fragment and returns the keyboard to the parent's search field.
     */
    private fun showReportResponseDialog() {
        if (lifecycleActivity == null)
            return
        val builder = AlertDialog.Builder(lifecycleActivity!!)
        builder.setTitle(getString(R.string.app_name))
        builder.setMessage("Thank you for your feedback.")
        val positiveText = getString(R.string.ok)
        builder.setPositiveButton(
            positiveText,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    fragmentManager?.popBackStackImmediate()
                    Utils.showKeyboard(parent.requireView().findViewById<SfuiRegularEditText>(R.id.edt_search))
                }
            })
        val alert = builder.create()
        alert.show()
    }

    /**
     * Reverse-geocodes on the IO dispatcher because Geocoder.getFromLocation blocks. At most one
     * address is asked for; the city is its locality, or its feature name when there is no
     * locality.
     */
    private fun getCityCountryOnBackground(
        f2StateControl: Int,
        fLatitude: Double,
        fLongitude: Double
    ) {
        var cityName = ""
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val gcd =
                    Geocoder(
                        lifecycleActivity,
                        Locale.getDefault()
                    )
                val addresses: List<Address>? = gcd.getFromLocation(fLatitude, fLongitude, 1)
                if (addresses != null && addresses.isNotEmpty()) {
                    val address: Address? = addresses[0]
                    mCity = address?.locality?.toString() ?: address?.featureName
                    cityName = (address?.locality?.toString() ?: address?.featureName).toString()
                    mCountry = address?.countryName
                    Log.e("City===>", ""+mCity)

                }
            } catch (ob: Exception) {
                // Any exception is logged and swallowed, leaving mCity and mCountry as they were.
                Log.e("Exception city","" +ob.toString())
            }
        }

    }


}
