/*
 * Shows the cached streaming filters as a three-column selectable grid, preselects the services
 * stored on the user, and saves the chosen names through NewOnBoardingModel. Item clicks keep
 * mSelectedStreamingList and the Save button label in step. Saving runs saveServices, then
 * StreamingSaveObserver on success, which calls getStreamingData. The refreshed filters reach
 * StreamingFilterObserver, which rewrites the cache and goes back.
 */
package com.drarorex.ui.newSettings.userPreferences

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.NewSettingsStreamingAdapter
import com.drarorex.application.Application
import com.drarorex.data.filter.StreamingData
import com.drarorex.data.newOnBoarding.saveStreaming.SaveStreamingRequest
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.newOnBoarding.NewOnBoardingModel
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserPreferredStreamingFragment : BaseMapFragment() {
    private var mCategory: Int? = null
    private var mAdapter: NewSettingsStreamingAdapter? = null
    /**
     * Holds StreamingData items built from the database cache; the adapter renders this same list,
     * and StreamingFilterObserver clears it.
     */
    lateinit var mStreamingList: MutableList<Any>
    /**
     * Service names currently chosen, in click order; this list becomes the save request's
     * services.
     */
    lateinit var mSelectedStreamingList: MutableList<String>
    private var mOnActionListener: OnActionListener? = null

    private lateinit var mViewModel: NewOnBoardingModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than with the view so observers and the adapter can use them; they
        // survive view recreation and are cleared by setUpStreamingList.
        mStreamingList = mutableListOf()
        mSelectedStreamingList = mutableListOf()
        mViewModel = ViewModelProvider(this).get(NewOnBoardingModel::class.java)

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_settings_genre_select, container, false)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init reads views and fills the grid before listeners and observers are attached; all of
        // these call requireView and so need the view passed in.
        init()
        setListeners()
        attachObserver()
        setHeadingText()

    }

    private fun init() {
        if (arguments != null)
            // With arguments present but no "category" entry, getInt yields 0; with no arguments
            // at all mCategory stays null.
            mCategory = arguments?.getInt("category")

        requireView().findViewById<SfuiRegularButton>(R.id.text_next).setText(
            getString(R.string.i_have_no_services)
        )

        setUpStreamingList()

        requireView().findViewById<SfuiBoldTextView>(R.id.text_header)
            .text = getString(R.string.your_streaming)

        requireView().findViewById<SfuiRegularButton>(R.id.text_next)
            .setBackgroundResource(R.drawable.bg_btn_unselected)


    }

    private fun setUpStreamingList() {
        // Both lists are rebuilt from scratch, so earlier selections are dropped and then restored
        // from the user info in setStreamingAdapter.
        mStreamingList.clear()
        mSelectedStreamingList.clear()
        // Reads the filters synchronously from the DAO; when the database, DAO or result is null
        // the list stays empty.
        Application.AppContext.getInstance().mDb?.let {
            it.userDao()?.getAllStreamFilterss()?.let {
                for (item in it) {
                    mStreamingList.add(
                        StreamingData(
                            item.name, item.color, item.color,
                            item.greyScale, false, item.displayName
                        )

                    )
                }
            }
        }

        // An empty cache hides the grid and layout_bottom_next and shows no_stream_msg instead; no
        // adapter is set in that case.
        if (!mStreamingList.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recycler_genres).makeVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.no_stream_msg).makeGone()
            requireView().findViewById<View>(R.id.layout_bottom_next).makeVisible()
            setStreamingAdapter()
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_genres).makeGone()
            requireView().findViewById<SfuiRegularTextView>(R.id.no_stream_msg).makeVisible()
            requireView().findViewById<View>(R.id.layout_bottom_next).makeGone()

        }
    }


    private fun setStreamingAdapter() {
        // setPreviousUserData runs before the adapter is built so the restored isSelected flags
        // are in place on first bind; if the activity is gone, neither happens and mAdapter stays
        // null.
        mAdapter = getLifecycleActivity()?.let {
            setPreviousUserData()
            NewSettingsStreamingAdapter(it, mStreamingList, onStreamItemClick)
        }

        val gridLayoutManager = GridLayoutManager(getLifecycleActivity(), 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_genres).apply {
            layoutManager = gridLayoutManager
            adapter = mAdapter
        }
    }


    private fun setListeners() {
        requireView().findViewById<SfuiRegularButton>(R.id.text_next).setOnClickListener {
            saveServices()
        }
        requireView().findViewById<AppCompatImageView>(R.id.image_back)?.setOnClickListener {
            goBack()
        }
    }

    /**
     * An empty selection is still sent, which the button labels as having no services.
     */
    fun saveServices() {
        var requestObj = SaveStreamingRequest()
        requestObj.services = mSelectedStreamingList
        // The region comes from CurrentRegionHelper for the current activity, the same way
        // getStreamingData builds its request.
        requestObj.countryCode = CurrentRegionHelper.getCurrentRegion(getLifecycleActivity())

        mViewModel.saveStreamingFilters(requestObj)

    }

    /**
     * Called by the adapter with the clicked item and its position. The branch follows the item's
     * current isSelected flag: a selected item has its serviceName added to the chosen list,
     * otherwise removed. That cell is then redrawn and the button relabelled.
     */
    private val onStreamItemClick: (Any, Int) -> Unit = { item, position ->
        val streamData = item as StreamingData

        if (streamData.isSelected) {
            streamData.isSelected = true
            mSelectedStreamingList.add(streamData.serviceName.toString())
        } else {
            streamData.isSelected = false
            mSelectedStreamingList.remove(streamData.serviceName.toString())
        }
        mAdapter?.notifyItemChanged(position)

        if (mSelectedStreamingList.isEmpty()) {
            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                .setBackgroundResource(R.drawable.bg_btn_unselected)
            requireView().findViewById<SfuiRegularButton>(R.id.text_next).text =
                getString(R.string.i_have_no_services)
        } else {
            // Example: three selected names give "Save 3 services"; one gives "Save 1 service".
            val countSelected = mSelectedStreamingList.size
            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                .setBackgroundResource(R.drawable.bg_btn)
            if (countSelected == 1) {
                requireView().findViewById<SfuiRegularButton>(R.id.text_next).text =
                    TextUtils.concat("Save", " " + countSelected.toString(), " service")
            } else {
                requireView().findViewById<SfuiRegularButton>(R.id.text_next).text =
                    TextUtils.concat("Save", " " + countSelected.toString(), " services")

            }

        }

    }


    /**
     * All observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
     * are added anew each time onViewCreated runs.
     */
    private fun attachObserver() {
        mViewModel.apiError?.observe(viewLifecycleOwner, Observer {
            it?.let {
                showSnackBar(it, getLifecycleActivity())
            }
        })

        mViewModel.isLoading?.observe(viewLifecycleOwner, LoadingObserver)

        // Unlike apiError, which is shown as is, failure values are turned into a message by
        // ApiFailureTypes first.
        mViewModel.onFailure?.observe(viewLifecycleOwner, Observer {
            it?.let {
                val errorMessage = ApiFailureTypes().getFailureMessage(it, getLifecycleActivity())
                showSnackBar(errorMessage, getLifecycleActivity())
            }
        })

        // StreamingSaveObserver triggers the request whose answer StreamingFilterObserver handles,
        // so both must be registered for a save to close the screen.
        mViewModel.responseStreamingFilter?.observe(
            viewLifecycleOwner,
            StreamingFilterObserver(this)
        )
        mViewModel.mResponseSaveStreamingFilters?.observe(
            viewLifecycleOwner,
            StreamingSaveObserver(this)
        )

    }

    interface OnActionListener {
        fun onStreamingSelected()
    }

    fun attachOnActionListener(mOnActionListener: OnActionListener) {
        this.mOnActionListener = mOnActionListener
    }

    /**
     * Does nothing when the user info, its data or its streamingServices is null.
     */
    fun setPreviousUserData() {
        NavigationManager.userInfo?.let {

            it.data?.let {
                it.streamingServices?.let {
                    setDataInList(it)
                }
            }
        }
    }

    /**
     * Compares by serviceName. A stored name with no cached filter is ignored, and each matched
     * name is added to the selected list once.
     */
    fun setDataInList(list: MutableList<String>) {
        for (item in list) {
            for (datum in mStreamingList) {
                val streamData = datum as StreamingData
                if (item == streamData.serviceName) {
                    streamData.isSelected = true
                    if (!mSelectedStreamingList.contains(streamData.serviceName.toString()))
                        mSelectedStreamingList.add(streamData.serviceName.toString())

                }
            }
        }
        // Same labelling as onStreamItemClick, so the button matches the restored selection.
        // Example: stored ["A", "B"] with only A cached selects A alone and shows "Save 1
        // service".
        if (mSelectedStreamingList.isEmpty()) {
            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                .setBackgroundResource(R.drawable.bg_btn_unselected)
            requireView().findViewById<SfuiRegularButton>(R.id.text_next).text =
                getString(R.string.i_have_no_services)
        } else {
            val countSelected = mSelectedStreamingList.size
            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                .setBackgroundResource(R.drawable.bg_btn)
            if (countSelected == 1) {
                requireView().findViewById<SfuiRegularButton>(R.id.text_next).text =
                    TextUtils.concat("Save", " " + countSelected.toString(), " service")
            } else {
                requireView().findViewById<SfuiRegularButton>(R.id.text_next).text =
                    TextUtils.concat("Save", " " + countSelected.toString(), " services")

            }

        }

    }

    private fun setHeadingText() {
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg).text =
            getString(R.string.select_your_streaming_nservices)

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_add_profile_pic).text =
            getString(R.string.then_we_ll_make_it_easy_to_nfind_stuff_you_can_stream)
    }


    /**
     * Switches to Dispatchers.IO and only requests the filters when a network is available. With
     * none, no request is made, so a cache emptied by StreamingSaveObserver stays empty and the
     * screen is not closed.
     */
    suspend fun getStreamingData() {
        withContext(Dispatchers.IO) {

            if (Utils.isNetworkAvailable(mContent)) {
                val streamingRequest = StreamingFilterRequest()
                streamingRequest.countryCode = CurrentRegionHelper.getCurrentRegion(getLifecycleActivity())
                // The response arrives through responseStreamingFilter at StreamingFilterObserver
                // rather than being returned here.
                mViewModel.getStreamingFilters(streamingRequest)

            }
        }


    }

}
