/*
 * Lets the user pick streaming services, either during onboarding or from the find flow, and then
 * moves on to genre selection. onCreate gets NewOnBoardingModel and attaches its LiveData
 * observers; onViewCreated reads the arguments, builds the grid and requests the streaming filters
 * for the current region. The filter response is written to the userDao table, read back and
 * copied, unselected, into mStreamArrayList, which is the list the adapter shows. Each tap updates
 * the item's isSelected and mSelectedStreamList, and these set the label and state of the
 * text_next button. Pressing that button sends the selected names; a status 1 reply updates the
 * cached login data and then opens GenreSelectionFragment.
 */
package com.drarorex.ui.newOnBoarding

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.adapter.NewOnBoardingStreamingAdapter
import com.drarorex.application.Application
import com.drarorex.data.filter.StreamingData
import com.drarorex.data.newOnBoarding.saveStreaming.SaveStreamingRequest
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

import unnamed.Preferences

class StreamingSelectionFragment : BaseFragment() {
    /**
     * Media category from the arguments; when it is null, 0 is sent to the next screen and to
     * analytics.
     */
    private var mCategory: Int? = null
    private var mUserID: String? = null
    /**
     * Rows shown by the grid. The adapter receives this same list, so the response observer
     * refills it in place and then notifies the adapter. It stays null until init runs.
     */
    private var mStreamArrayList: MutableList<Any>? = null
    private var mStreamAdapter: NewOnBoardingStreamingAdapter? = null
    /**
     * True when opened from the find flow. It hides the introduction and skips the OB_stream and
     * completion analytics. After a save, it also clears the stored filters and posts the user
     * data on EventBus.
     */
    private var mIsFromFind = false
    private var mViewModel: NewOnBoardingModel? = null
    /**
     * Holds the serviceName strings of selected services in tap order. It becomes the services
     * list of the save request and the cached streamingServices.
     */
    private var mSelectedStreamList: MutableList<String>? = null
    /**
     * Together with mIsFromFind, this hides the skip link. When the selection is empty, it also
     * makes the button read select at least one and stay disabled.
     */
    private var mIsFromFYF = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model is scoped to this fragment. Observers are attached here, before any view
        // exists. Until init runs the lists are null, and the safe calls in the observers skip
        // their work.
        mViewModel = ViewModelProvider(this).get(NewOnBoardingModel::class.java)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_onboarding_genre_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: init creates the lists that setAdapter hands to the adapter. Every
        // step reads requireView, so none of them can run before this callback.
        init()
        setAdapter()
        setListeners()
        setHeadingText()
        // Runs in the fragment's lifecycleScope; hitStreamingApi switches to the IO dispatcher
        // itself.
        lifecycleScope.launch {
            hitStreamingApi()
        }
    }

    private fun init() {
        // Arguments are read only when a bundle is present. With no bundle, both flags stay false
        // and the category and user id stay null.
        if (arguments != null) {
            mUserID = arguments!!.getString("user_id")
            mCategory = arguments?.getInt("category")
            mIsFromFind = arguments?.getBoolean("is_from_find")!!
            mIsFromFYF = arguments?.getBoolean("IS_FROM_FYF")!!
        }
        Log.e("mIsFromFind1", mIsFromFind.toString())
        mStreamArrayList = ArrayList()
        mSelectedStreamList = ArrayList()
        // Visibility depends on the flags. Find with FYF hides both the introduction and skip.
        // Find without FYF hides the introduction and shows skip. Otherwise the introduction shows
        // and skip is hidden.
        if (mIsFromFind) {
            if (mIsFromFYF){
                makeGoneIfVisible(requireView().findViewById(R.id.txt_introduction))
                makeGoneIfVisible(requireView().findViewById(R.id.txt_skip))
            }else{
                makeGoneIfVisible(requireView().findViewById(R.id.txt_introduction))
                makeVisibleIfNot(requireView().findViewById(R.id.txt_skip))
            }
        } else {
            makeVisibleIfNot(requireView().findViewById(R.id.txt_introduction))
            makeGoneIfVisible(requireView().findViewById(R.id.txt_skip))
        }
        // Starts the button in its empty-selection state before any item is tapped.
        setTextUnselected()
    }

    //for setting heading texts
    private fun setHeadingText() {
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg).text =
            getString(R.string.select_your_streaming_nservices)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_add_profile_pic).text =
            getString(R.string.then_we_ll_make_it_easy_to_nfind_stuff_you_can_stream)
    }

    /**
     * logic for setting text to grey
     */
    private fun setTextUnselected() {
        // The bold face is loaded from the app assets on each call and marks the empty-selection
        // state.
        val mFontType = Typeface.createFromAsset(
            context?.assets,
            "fonts/KPSans-Bold.otf"
        )
        context?.let {
            requireView().findViewById<SfuiRegularButton>(R.id.text_next).background =
                ContextCompat.getDrawable(it, R.drawable.bg_btn_unselected_new)
            if (DarkTheme.isEnabled(it)) {
                requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                    .setTextColor(ContextCompat.getColor(it, R.color.light_white))
            } else {
                requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                    .setTextColor(ContextCompat.getColor(it, R.color.purple_blue))
            }
            // Under FYF an empty selection cannot be saved. Elsewhere the button stays enabled, so
            // an empty list can still go through saveServices.
            if (mIsFromFYF){
                requireView().findViewById<SfuiRegularButton>(R.id.text_next)?.text =
                    getString(R.string.select_at_least_one)
                requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                    ?.setTypeface(mFontType, Typeface.BOLD)
                requireView().findViewById<SfuiRegularButton>(R.id.text_next)?.isEnabled =
                    false
            } else {
                requireView().findViewById<SfuiRegularButton>(R.id.text_next)?.text =
                    getString(R.string.i_have_no_services)
                requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                    ?.setTypeface(mFontType, Typeface.BOLD)
                requireView().findViewById<SfuiRegularButton>(R.id.text_next)?.isEnabled =
                    true
            }

        }

    }


    /**
     * logic for setting text > turning blue
     */
    private fun setTextOnStreamingSelected(mSelectedStreamListSize: Int?) {
        val mFontType = Typeface.createFromAsset(
            context?.assets,
            "fonts/KPSans-Regular.otf"
        )

        context?.let {
            requireView().findViewById<SfuiRegularButton>(R.id.text_next).background =
                ContextCompat.getDrawable(it, R.drawable.bg_btn)
            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                .setTextColor(ContextCompat.getColor(it, R.color.white))
            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                .setTypeface(mFontType, Typeface.NORMAL)
        }

        // Only exactly 1 takes the singular: 1 gives Save 1 service and 3 gives Save 3 services.
        // The tap handler calls this only for a non-empty list, so 0 does not reach here.
        if (mSelectedStreamListSize == 1) {
            requireView().findViewById<SfuiRegularButton>(R.id.text_next).text = TextUtils.concat(
                "Save",
                " " + mSelectedStreamListSize,
                " service"
            )
        } else {
            requireView().findViewById<SfuiRegularButton>(R.id.text_next).text = TextUtils.concat(
                "Save",
                " " + mSelectedStreamListSize,
                " services"
            )
        }

        // Re-enables the button, which setTextUnselected disables under FYF.
        requireView().findViewById<SfuiRegularButton>(R.id.text_next)?.isEnabled = true

    }
    /**
     * set adapter for showing streaming services
     */
    private fun setAdapter() {

        if (mStreamArrayList != null) {
            // The adapter stays null when the fragment has no activity. The list is passed by
            // reference, so later edits to mStreamArrayList appear after a notify. The grid uses
            // three columns.
            mStreamAdapter = lifecycleActivity?.let { NewOnBoardingStreamingAdapter(it, mStreamArrayList as MutableList<Any>, onStreamItemClick) }
            val mLayoutManager = GridLayoutManager(lifecycleActivity, 3)
            requireView().findViewById<RecyclerView>(R.id.recycler_genres)
                .setLayoutManager(mLayoutManager)
            requireView().findViewById<RecyclerView>(R.id.recycler_genres).adapter =
                mStreamAdapter
        }
    }


    /**
     * set all view's listeners here.
     */
    private fun setListeners() {
        requireView().findViewById<SfuiRegularButton>(R.id.text_next)?.setOnClickListener {
            saveServices()
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_skip)
            ?.setOnClickListener {
                // Skip opens genre selection without saving. It forwards category (0 when null),
                // user id and is_from_find.
                val mBundle = Bundle()
                mBundle.putInt("category", mCategory ?: 0)
                mBundle.putString("user_id", mUserID)
                mBundle.putBoolean("is_from_find", mIsFromFind)
                val mFragment = GenreSelectionFragment()
                mFragment.arguments = mBundle
                addFragment(mFragment, true, true)
            }

    }

    /**
     * fetch the streaming filters for the current region
     */

    private suspend fun hitStreamingApi() {
        withContext(Dispatchers.IO) {
            // Nothing is requested when the network check fails, so the grid stays empty.
            if (Utils.isNetworkAvailable(mContent)) {
                val mRequestStreamingFil = StreamingFilterRequest()
                mRequestStreamingFil.countryCode =
                    CurrentRegionHelper.getCurrentRegion(lifecycleActivity)
                mViewModel?.getStreamingFilters(mRequestStreamingFil)
            }
        }
    }

    private fun saveServices() {
        val mRequestServices = SaveStreamingRequest()
        mRequestServices.services = mSelectedStreamList
        // The region is read again at save time, the same way the filter request got it.
        mRequestServices.countryCode = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)
        mViewModel?.saveStreamingFilters(mRequestServices)
    }

    private fun logMixPanelStreamingSelectedEvent(genreName: String) {
        // The category name comes from category 0 when mCategory is null. The event is sent as
        // OB_stream with the media type and the service name.
        lifecycleScope.launch {
            val bundle = Bundle()
            bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
            bundle.putString("Streaming name", genreName)
            Utils.logFireBaseEvents("OB_stream", bundle)
        }
    }

    /**
     * this listener gets called when a streaming service is tapped.
     */
    private val onStreamItemClick: (Any, Int) -> Unit = { sfood, position ->
        val mStreamFilters = sfood as StreamingData
        //update list to update selection state
        if (mStreamFilters.isSelected) {
            // The branch follows the flag already set on the item. When it is set, the serviceName
            // is added and, outside the find flow, a tap event is logged with the display name, or
            // an empty string if there is none.
            mStreamFilters.isSelected = true
            mSelectedStreamList?.add("${mStreamFilters.serviceName}")
            val mDisplayName = if (mStreamFilters.displayName != null) {
                mStreamFilters.displayName!!
            } else {
                ""
            }
            if (!mIsFromFind){
                logMixPanelStreamingSelectedEvent(mDisplayName)
            }

        } else {
            // Otherwise the name is removed; remove drops only the first matching string.
            mStreamFilters.isSelected = false
            mSelectedStreamList?.remove("${mStreamFilters.serviceName}")
        }
        mStreamAdapter?.notifyItemChanged(position)

        if (mSelectedStreamList?.isEmpty() == true) {
            // An empty list returns the button to its empty-selection state. Any other size
            // relabels it; for example, two selections give Save 2 services.
            setTextUnselected()
        } else {
            setTextOnStreamingSelected(mSelectedStreamList?.size ?: 0)
        }
    }

    /**
     * here you will get the lifecycle call backs from viewmodel
     */
    private fun attachObserver() {

        mViewModel?.responseStreamingFilter?.observe(this, Observer {
            if (it != null) {
                Utils.COUNTRTY_CODE = it.countryCode

                // Stored filters are replaced, not merged. The table and the shown list are
                // emptied first, so a null or empty data list leaves both empty.
                Application.AppContext.getInstance().mDb?.userDao()?.deleteAllStreamFilers()
                mStreamArrayList?.clear()
                if (it.data != null && it.data!!.isNotEmpty()) {
                    // Rows are read back from the database and rebuilt as StreamingData with
                    // selection false. The color value fills both the second and third arguments.
                    Application.AppContext.getInstance().mDb?.userDao()?.insertAllStreamFilters(it.data!!)
                    //get from db then show

                    Application.AppContext.getInstance().mDb?.userDao()?.getAllStreamFilterss()
                        ?.forEach { mStreamingData ->
                            mStreamArrayList?.add(
                                StreamingData(
                                    mStreamingData.name,
                                    mStreamingData.color,
                                    mStreamingData.color,
                                    mStreamingData.greyScale,
                                    false,
                                    mStreamingData.displayName
                                )
                            )
                        }
                }
                // Runs even when the data is empty, so the grid clears.
                mStreamAdapter?.notifyDataSetChanged()
            }
        })

        mViewModel?.mResponseSaveStreamingFilters?.observe(this, Observer {
            if (it != null) {
                // Only status 1 moves on; other statuses end here with no change.
                if (it.status == 1) {
                    val mLoginResponse = NavigationManager.userInfo
                    // Creates the services list when it is missing, so the clear and the adds
                    // below have a target.
                    if (mLoginResponse?.data?.streamingServices == null) {

                        mLoginResponse?.data?.streamingServices = ArrayList()
                        mLoginResponse?.data?.isPrefferedStreamingServicesSelected = 0
                    }
                    // The cached list is replaced by the current selection. The preferred flag is
                    // set to 1 in both branches, so an empty save still counts as a choice.
                    mLoginResponse?.data?.streamingServices?.clear()
                    if (mSelectedStreamList?.isEmpty() == true) {
                        mLoginResponse?.data?.isPrefferedStreamingServicesSelected = 1

                    } else {
                        mLoginResponse?.data?.isPrefferedStreamingServicesSelected = 1

                        mSelectedStreamList?.forEach {
                            mLoginResponse?.data?.streamingServices?.add(it)
                        }
                    }

                    // The whole login response is serialized with Gson and stored under
                    // login_response, so the saved services stay with the cached user.
                    val mLoginResponseJson = Gson().toJson(mLoginResponse)
                    Preferences.prefs?.saveValue("login_response", mLoginResponseJson)
                    // In the find flow, the stored filter rows are cleared and the updated user
                    // data is posted to EventBus subscribers.
                    if (mIsFromFind){
                        Application.AppContext.getInstance().mDb?.userDao()?.deleteAllStreamFilers()
                        EventBus.getDefault().post(mLoginResponse?.data)
                    }

                    // Navigation forwards all four arguments, IS_FROM_FYF included.
                    Utils.mIsSkipClicked = false
                  val  mBundle = Bundle()
                    mBundle.putInt("category", mCategory ?: 0)
                    mBundle.putString("user_id", mUserID)
                    mBundle.putBoolean("is_from_find", mIsFromFind)
                    mBundle.putBoolean("IS_FROM_FYF", mIsFromFYF)
                    val mFragment = GenreSelectionFragment()
                    mFragment.arguments = mBundle
                    addFragment(mFragment, true, true)
                    // Completion analytics are sent only during onboarding.
                    if (!mIsFromFind){
                        lifecycleScope.launch {
                            Utils.sendAnalyticsData(
                                "accesspoint",
                                "onBoarding",
                                "OB_StreamingCompleted"
                            )
                        }
                    }

                }
            }

        })

        // Failures are turned into a message through ApiFailureTypes, while plain API error
        // strings are shown as they are. Both only show a snackbar and leave the selection and the
        // button as they were.
        mViewModel?.onFailure?.observe(this, Observer {
            if (it != null) {
                showSnackBar(ApiFailureTypes().getFailureMessage(it, lifecycleActivity), lifecycleActivity)
            }
        })

        mViewModel?.apiError?.observe(this, Observer {
            if (it != null) {
                showSnackBar(it, lifecycleActivity)
            }
        })
    }

}
