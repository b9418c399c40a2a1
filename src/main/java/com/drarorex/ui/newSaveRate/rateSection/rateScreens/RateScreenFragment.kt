/*
 * Shows a paged, three-column grid of suggested items for one category and lets the user rate them
 * through a dialog. onCreate reads the category, gets RateScreenModel and attaches observers once.
 * onViewCreated resets the list, picks one of two adapters, then sends the first request. hitApi
 * builds a PreSuggestionRequest from a coordinate pair, the category and mPageNo, and the response
 * observer appends each page to mArrayList, which the active adapter holds by reference. The
 * load-more callbacks add a loader row, bump mPageNo and request again; rating an item removes it
 * from the list.
 */
package com.drarorex.ui.newSaveRate.rateSection.rateScreens

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.NewSaveRateMSBAdapter
import com.drarorex.adapter.NewSaveRateRBPAdapter
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.data.search.preSuggestionRequest.PreSuggestionRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.dialog.ShowRatingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RateScreenFragment(mCategory: Int = 0) : BaseFragment() {

    init {
        // The framework re-creates the page through the no-argument constructor after a rotation
        // or process restore, and hands back these arguments.
        arguments = Bundle().apply { putInt("category", mCategory) }
    }

    private var mViewModel: RateScreenModel? = null

    /**
     * Filled and emptied in place: the observer appends each page and onRated removes a rated
     * item, so the adapter sees changes without being handed a new list.
     */
    var mArrayList = ArrayList<Any?>()

    /**
     * The page the next hitApi asks for; the observer treats any value above 1 as a sign that a
     * loader row was added and must be removed.
     */
    var mPageNo: Int = 1

    /**
     * Only one of these two is created for a given view, so the other stays null and every
     * null-safe call below reaches just the active adapter.
     */
    var mSaveRateMSBAdapter: NewSaveRateMSBAdapter? = null
    var mSaveRateRBPAdapter: NewSaveRateRBPAdapter? = null

    private var latLng: List<Double>? = null
    /**
     * Starts from the constructor value but is overwritten in onCreate from the arguments, which
     * hold the category across re-creation.
     */
    private var mType = mCategory

    /**
     * The last tapped item and its position, read back when the rating dialog reports a score.
     */
    var mSelectedItem: Any? = null
    var mSelectedPos: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_rate, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mType = requireArguments().getInt("category")
        // Scoped to the fragment and observed with the fragment as owner, so the observers are
        // attached once and outlive view re-creation rather than piling up each time the view is
        // rebuilt.
        mViewModel = ViewModelProvider(this).get(RateScreenModel::class.java)
        attachObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
        setListener()

        // Podcasts and restaurants use the RBP adapter with loadMoreRBP; every other category uses
        // the MSB adapter with loadMoreMSB.
        if (mType == Utils.getCategoryInteger(Category.PODCAST) ||
            mType == Utils.getCategoryInteger(Category.RESTAURANT)
        ) {
            setRBPAdapter()
        } else {
            setAdapter()
        }

        // Waits until the fragment is started, then 300 ms more, before the first page is
        // requested; the heading is set only after hitApi returns.
        lifecycleScope.launchWhenStarted {
            delay(300)
            hitApi()
            setTopText()
        }
    }

    private suspend fun hitApi() {
        // The whole request, including the location lookup and the view model call, runs on the IO
        // dispatcher.
        withContext(Dispatchers.IO) {
            if (Utils.mIsLocationEnable) {
                currentLatLng()
                // Uses mLat and mLong after currentLatLng() has run.
                latLng = listOf(mLat, mLong)
            } else {
                if (NavigationManager.userInfo?.data?.longlat.isNullOrEmpty()) {
                    // With no stored pair, the request carries 0.0 for both coordinates.
                    latLng = listOf(0.0, 0.0)
                } else {
                    // swap the stored longlat pair into latitude, longitude order
                    latLng = listOf(
                        NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0,
                        NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0
                    )
                }
            }

            val preSuggestionBody = PreSuggestionRequest()
            // Sent as the list's text form: a pair 12.5 and 77.6 becomes "[12.5, 77.6]".
            preSuggestionBody.latLong = latLng.toString()
            preSuggestionBody.type = mType
            preSuggestionBody.page = mPageNo
            mViewModel?.getSuggestion(preSuggestionBody)
        }
    }

    /**
     * Only movies, books, series and podcasts get a heading; any other category leaves the
     * layout's text unchanged.
     */
    private fun setTopText() {
        if (mType == Utils.getCategoryInteger(Category.MOVIE)) {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_rate).text =
                getString(R.string.movies_you_might_have_seen)
        } else if (mType == Utils.getCategoryInteger(Category.BOOK)) {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_rate).text =
                getString(R.string.books_you_might_have_read)
        } else if (mType == Utils.getCategoryInteger(Category.SERIES)) {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_rate).text =
                getString(R.string.shows_you_might_have_seen)
        } else if (mType == Utils.getCategoryInteger(Category.PODCAST)) {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_top_rate).text =
                getString(R.string.podcasts_you_might_have_seen)
        }
    }


    private fun init() {
        // The adapters keep a reference to this list, so it must be replaced before setAdapter or
        // setRBPAdapter runs; a later swap would leave the grid showing the old list. The emptied
        // list is filled again from the first page.
        mArrayList = ArrayList()
        mPageNo = 1
    }

    private fun setAdapter() {
        if (mArrayList == null) return
        mSaveRateMSBAdapter = getLifecycleActivity()?.let {
            NewSaveRateMSBAdapter(
                it, loadMoreMSB, mArrayList,
                onItemClicked, onItemClicked
            )
        }

        // Three columns for either adapter.
        val mLayoutManager = GridLayoutManager(
            getLifecycleActivity(),
            3
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_save_rate).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_save_rate).adapter = mSaveRateMSBAdapter
    }

    private fun setRBPAdapter() {
        if (mArrayList == null) return
        mSaveRateRBPAdapter = getLifecycleActivity()?.let {
            NewSaveRateRBPAdapter(
                it,
                loadMoreRBP,
                mArrayList,
                onItemClicked,
                onItemClicked
            )
        }

        val mLayoutManager = GridLayoutManager(
            getLifecycleActivity(),
            3
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_save_rate).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_save_rate).adapter = mSaveRateRBPAdapter
    }

    /**
     * Passed to the adapter for both of its click callbacks. For anything other than a
     * SearchRecommendation, the dialog opens with an empty id, type 0 and empty names; the
     * category name is the first entry of imageCategoryList, or empty.
     */
    private val onItemClicked: (Any?, Int) -> Unit = { data: Any?, pos: Int ->
        mSelectedItem = data
        mSelectedPos = pos
        var id = ""
        var type = 0
        var name = ""
        var catName = ""

        if (data is SearchRecommendation) {
            id = data.id ?: ""
            type = data.type ?: 0
            name = data.title ?: ""
            catName = if (!data.imageCategoryList.isNullOrEmpty()) {
                data.imageCategoryList?.get(0) ?: ""
            } else {
                ""
            }
        }

        val ft: FragmentTransaction? = getLifecycleActivity()?.supportFragmentManager?.beginTransaction()
        val onBoardRatedDialog = ShowRatingDialog.newInstance(
            id,
            type,
            "",
            catName,
            name
        )

        if (ft != null) {
            // The dialog is shown only when an activity is attached, but the listener is set
            // either way.
            onBoardRatedDialog.show(ft, ShowRatingDialog::class.java.name)
        }
        onBoardRatedDialog.setOnboardDilaogListenr(object : ShowRatingDialog.DialogOnBoardRatedListener {
            override fun onRated(score: Int) {
                // Uses the selection stored at tap time, so a later tap before rating would
                // redirect removal. Removing position 4 shifts the items after it down one, and
                // the full notify redraws the grid.
                if (mSelectedItem is SearchRecommendation) {
                    (mSelectedItem as SearchRecommendation).isRated = true
                    mArrayList.removeAt(mSelectedPos)
                    mSaveRateRBPAdapter?.notifyDataSetChanged()
                    mSaveRateMSBAdapter?.notifyDataSetChanged()
                }

                showKettiAnimation()
            }
        })

    }

    /**
     * Adds the loader row and moves mPageNo from, say, 1 to 2 before the coroutine starts, so
     * hitApi asks for page 2 and the observer later removes that loader.
     */
    private val loadMoreMSB: () -> Unit = {
        mSaveRateMSBAdapter?.addLoadMore()
        mPageNo++
        lifecycleScope.launch {
            hitApi()
            setTopText()
        }
    }

    /**
     * Same steps as loadMoreMSB, but the loader and page increment happen inside the coroutine.
     */
    private val loadMoreRBP: () -> Unit = {
        lifecycleScope.launch {
            mSaveRateRBPAdapter?.addLoadMore()
            mPageNo++
            hitApi()
            setTopText()
        }
    }

    private fun attachObserver() {

        // A response whose data is null is ignored entirely, so any loader row added for it stays
        // in the list.
        mViewModel?.preSuggestionResponse?.observe(this, Observer { response ->
            response?.let {
                if (response.data != null) {
                    if (mPageNo > 1) {
                        mSaveRateMSBAdapter?.removeLoader()
                        mSaveRateRBPAdapter?.removeLoader()
                    }
                    // Pages are appended without checking for items already present.
                    mArrayList.addAll(response.data!!)
                    Log.e("Check Response", mArrayList.toString())

                    mSaveRateMSBAdapter?.notifyDataSetChanged()
                    // A page with fewer items than Constants.LOAD_MORE_LIMIT passes true and a
                    // full page passes false, telling the adapter whether more pages may follow.
                    mSaveRateMSBAdapter?.updateLoadMore(response.data!!.size < Constants.LOAD_MORE_LIMIT)

                    mSaveRateRBPAdapter?.notifyDataSetChanged()
                    mSaveRateRBPAdapter?.updateLoadMore(response.data!!.size < Constants.LOAD_MORE_LIMIT)

                }
            }
        })
        // Server error messages are shown as they arrive.
        mViewModel?.apiError?.observe(this, Observer { errorMessage ->
            errorMessage?.let {
                showSnackBar(it, getLifecycleActivity())
            }
        })

        // Failures are turned into a readable message by ApiFailureTypes before being shown.
        mViewModel?.onFailure?.observe(this, Observer { error ->
            error?.let {
                val errorMessage =
                    ApiFailureTypes().getFailureMessage(it, getLifecycleActivity())
                showSnackBar(errorMessage, getLifecycleActivity())
            }
        })
    }

    private fun setListener() {

    }

}
