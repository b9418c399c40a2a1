/*
 * Runs the onboarding step where the user picks one of four content categories. In onCreate it
 * gets the NewOnBoardingModel and observes its streaming-filter response; onViewCreated then reads
 * the user id, wires the four cards and requests streaming filters off the main thread. The
 * response decides whether the streaming list counts as empty, kept both here and in Utils. A card
 * tap stores the single chosen category in Utils and in preferences, may sync it to the server,
 * logs an analytics event and opens PhonebookConnectFragment with the category and user id.
 */
package com.drarorex.ui.newOnBoarding

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.data.onBoarding.savePreferenceCategory.SavedPreferenceRequest
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.phoneBookConnect.PhonebookConnectFragment
import com.drarorex.utils.Category
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Preferences

class CategorySelectionFragment : BaseFragment() {

    /**
     * User id forwarded to the next screen. It stays null when the arguments carry no "user_id".
     */
    private var mUserID: String? = null

    /**
     * Set only by the streaming-filter observer. It is read only by moveToRateScreen, to pick
     * between the genre and streaming screens.
     */
    private var isStreamingListEmpty = false


    private var mViewModel: NewOnBoardingModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the model outlives view recreation. It must exist before
        // attachObserver runs.
        mViewModel = ViewModelProvider(this)[NewOnBoardingModel::class.java]
        // Registered here, before onViewCreated launches the request, so the response cannot
        // arrive before anyone is observing. It observes with the fragment as owner, not the view,
        // so it is added once per fragment instance.
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_new_onboarding_select_category,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setListeners()
        lifecycleScope.launch { hitStreamingApi() }
    }

    private fun init() {
        arguments?.let {
            mUserID = it.getString("user_id")
        }

        // An empty id passed in the arguments falls back to the logged-in user
        if (mUserID != null && mUserID!!.length == 0) {
            mUserID = NavigationManager.userInfo?.data?.id
        }


    }
    /**
     * Does nothing when offline, and then the empty-list flags keep their defaults. The country
     * code is sent only when location is enabled and the stored "country" is longer than one
     * character. For example, "IN" triggers a region lookup, while "" or a one-letter value sends
     * an empty code.
     */
    suspend fun hitStreamingApi(){
        withContext(Dispatchers.IO) {
            if (Utils.isNetworkAvailable(mContent)) {
                var code: String?
                val streamingFilterRequest = StreamingFilterRequest()
                val country = Preferences.getPrefs()?.getString("country", "")
                if (Utils.mIsLocationEnable) {
                    if ((country?.length ?: 0) > 1) {
                        code = CurrentRegionHelper.getCurrentRegion(context)
                        Log.e("code->", code ?: "NO_CODE")
                        streamingFilterRequest.countryCode = code

                    } else {
                        streamingFilterRequest.countryCode = ""

                    }
                } else streamingFilterRequest.countryCode = ""


                mViewModel?.getStreamingFilters(streamingFilterRequest)


            }
        }
    }

    private fun setListeners() {
        // All four cards take the same path and differ only in the Category passed. The navigation
        // call comes before the analytics log.
        view?.findViewById<CardView?>(R.id.card_movies)?.setOnClickListener {
            moveToPhoneContactScreen(
                Utils.getCategoryInteger(Category.MOVIE),
                mUserID
            )
            logMixPanelCategorySelectEvent(Category.MOVIE)

        }

        view?.findViewById<CardView?>(R.id.card_tv_shows)?.setOnClickListener {
            moveToPhoneContactScreen(
                Utils.getCategoryInteger(Category.SERIES),
                mUserID
            )
            logMixPanelCategorySelectEvent(Category.SERIES)

        }

        view?.findViewById<CardView?>(R.id.card_books)?.setOnClickListener {
            moveToPhoneContactScreen(
                Utils.getCategoryInteger(Category.BOOK),
                mUserID
            )

            logMixPanelCategorySelectEvent(Category.BOOK)

        }

        view?.findViewById<CardView?>(R.id.card_podcasts)?.setOnClickListener {
            moveToPhoneContactScreen(
                Utils.getCategoryInteger(Category.PODCAST),
                mUserID
            )
            logMixPanelCategorySelectEvent(Category.PODCAST)

        }

    }

    private fun logMixPanelCategorySelectEvent(category: Category) {
        // Launched on the fragment's lifecycle scope, so the event is dropped if the fragment is
        // destroyed before the coroutine runs.
        lifecycleScope.launch {
            val categoryStr = Utils.getEventCategoryName(Utils.getCategoryInteger(category))
            val params = Bundle()
            params.putString("mediatype", categoryStr)

            Utils.logFireBaseEvents("OB_Category_selected", params)
        }
    }



    private fun hitApiForSyncCategoryPreference() {
        val request= SavedPreferenceRequest()
        // Syncs only during a first-time signup. It sends whatever selectedCategories holds, which
        // moveToPhoneContactScreen has just reset to the tapped category.
        if (Preferences.getPrefs()?.getBoolean("first_time_signup", false) == true){
            request.category = Utils.selectedCategoryData.selectedCategories
            mViewModel?.saveCategoryPreference(request)
        }

    }

    private fun moveToPhoneContactScreen(
        category: Int,
        mUserID: String?
    ) {
        // Clearing before adding leaves exactly one category in both lists, so repeated taps
        // replace the choice instead of accumulating. If selectedCategories is null, the safe
        // calls skip it and the sync request gets null.
        Utils.selectedCategoryData.selectedCategories?.clear()
        Utils.selectedCategoryData.selectedCategories?.add(category)

        Utils.categoryList.clear()
        Utils.categoryList.add(category)

        val gson = Gson()
        // Serialised as a one-element JSON array under "categories". It is saved together with the
        // completion flag before the sync and navigation below.
        val json = gson.toJson(Utils.categoryList)

        Preferences.getPrefs()?.saveValue("categories", json)

        Preferences.getPrefs()?.saveValue("ob_category_completed", true)
        hitApiForSyncCategoryPreference()
        val bundle = Bundle()
        bundle.putInt("category", category)
        bundle.putString("user_id", mUserID)
        val mFragment = PhonebookConnectFragment()
        mFragment.arguments = bundle
        addFragment(mFragment, true, true)
    }

    private fun moveToRateScreen(
        category: Int,
        mUserID: String?
    ) {
        Utils.selectedCategoryData.selectedCategories?.clear()
        Utils.selectedCategoryData.selectedCategories?.add(category)

        Utils.categoryList.clear()
        Utils.categoryList.add(category)

        val gson = Gson()
        val json = gson.toJson(Utils.categoryList)

        Preferences.getPrefs()?.saveValue("categories", json)
        Preferences.getPrefs()?.saveValue("ob_category_completed", true)

        val bundle = Bundle()
        bundle.putInt("category", category)
        bundle.putString("user_id", mUserID)
        // Movies and series go to streaming selection unless the last filter response had status
        // 0. Books and podcasts always go to genre selection.
        if (category == Utils.getCategoryInteger(Category.MOVIE) || category == Utils.getCategoryInteger(
                Category.SERIES
            )
        ) {
            if (isStreamingListEmpty) {
                val mFragment = GenreSelectionFragment()
                mFragment.arguments = bundle

                addFragment(
                    mFragment,
                    true, true
                )
            } else {
                val mFragment = StreamingSelectionFragment()
                mFragment.arguments = bundle
                addFragment(
                    mFragment,
                    true, true
                )
            }
        } else {
            val mFragment = GenreSelectionFragment()
            mFragment.arguments = bundle

            addFragment(
                mFragment,
                true, true
            )
        }
    }


    private fun attachObserver() {
        mViewModel?.responseStreamingFilter?.observe(this) {
            it?.let { response ->
                Utils.COUNTRTY_CODE = response.countryCode
                // Status 0 marks the list as empty. Any other status, including a later response,
                // resets the flag to false.
                isStreamingListEmpty = response.status == 0
                Utils.streamingListEmpty = response.status == 0


            }
        }
    }
}
