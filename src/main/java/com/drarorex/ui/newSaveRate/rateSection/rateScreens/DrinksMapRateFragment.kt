/*
 * Shows a paged three-column grid of drink suggestions for the user to rate, with a switch between
 * the grid and a map and a filter dialog. onCreate gets RateScreenModel and subscribes to it, and
 * onViewCreated resets state, builds the adapter and requests page 1 after a short delay. Results
 * come back only through the preSuggestionResponse observer, which fills mArrayList. Scrolling to
 * the end makes loadMoreRBP ask for the next page, and failures roll the page back. Tapping an
 * item opens a rating dialog, and a completed rating removes that item from the grid.
 */
package com.drarorex.ui.newSaveRate.rateSection.rateScreens

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.NewSaveRateDrinksAdapter
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.data.search.preSuggestionRequest.PreSuggestionRequest
import com.drarorex.dialog.RBFilterDialog
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DrinksMapRateFragment : BaseFragment() {
    private var mViewModel: RateScreenModel? = null
    private var mSelectedCategory:Int? = null
    private val mRequest = CollectionRequest()
    private var mCategoryList: ArrayList<GenreCuisine>? = null
    private var comingValue:Int?=null
    private var mAccesspoint:String?=null
    private var mCategoryType =0
    private var mCustomFilterLocation = false
    private var latLng:List<Double>? = null
    var mPageNo = 1
    var mSaveRateRBPAdapter: NewSaveRateDrinksAdapter? = null
    var mArrayList = arrayListOf<Any?>()
    private var mArrayListTwo = arrayListOf<Any>()
    var mSelectedItem: Any? = null
    var mSelectedPos = 0
    private var mIsFromInsPirationScreen = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // attachObserver runs here, so the observers are registered once per fragment instance
        // with the fragment itself as lifecycle owner.
        mViewModel = ViewModelProvider(this).get(RateScreenModel::class.java)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_new_saved_map_and_list,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run before setRBPAdapter because init replaces mArrayList, and the adapter is
        // handed whatever list mArrayList points to at that moment.
        init()
        setRBPAdapter()
        lifecycleScope.launch{
            // The coroutine belongs to lifecycleScope, so if the fragment is destroyed during the
            // 500 ms wait, no request is sent.
            delay(500)
            hitApi()
        }
    }

    private fun init() {
        mArrayList = arrayListOf()
        mArrayListTwo = arrayListOf()
        mPageNo = 1
        arguments?.let {
            comingValue = it.getInt("comePoint")
        }
        arguments?.let {
            mAccesspoint = it.getString("accesspoint")
        }
        mCategoryList = ArrayList()
        // The type is set to the restaurant category whatever the arguments say, and it is used
        // both as the request type and in the filter dialog.
        mCategoryType =  Utils.getCategoryInteger(Category.RESTAURANT)
        // A missing key or a null value both give false, and the result is also stored globally
        // through Utils.
        mIsFromInsPirationScreen = if (arguments?.containsKey("from_inspiration_screen") == true)arguments?.getBoolean("from_inspiration_screen")?:false else false
        Utils.setFromInspirationScreen(mIsFromInsPirationScreen)
    }


    /**
     * true shows the grid and hides the map, and false does the reverse. requireView throws if the
     * view does not exist yet or has been destroyed.
     */
    fun toggleListMap(toggle:Boolean){
        if (toggle){
            requireView().findViewById<RecyclerView>(R.id.recycler_food_drink).makeVisible()
            requireView().findViewById<View>(R.id.map_saved).makeGone()
        }else{
            requireView().findViewById<RecyclerView>(R.id.recycler_food_drink).makeGone()
            requireView().findViewById<View>(R.id.map_saved).makeVisible()
        }
    }

    /**
     * Nothing is returned, because the response arrives later through the preSuggestionResponse
     * observer. The request always uses the current mPageNo.
     */
    suspend fun hitApi() {
        withContext(Dispatchers.IO) {
            latLng = if (Utils.mIsLocationEnable) {
                currentLatLng()
                listOf(mLat, mLong)
            }else{
                // the stored user location is [long, lat], the request wants [lat, long]
                val tempLatLong = if (NavigationManager.userInfo?.data?.longlat.isNullOrEmpty()) {
                    // A null or empty stored location falls back to [0.0, 0.0].
                    listOf(0.0, 0.0)
                } else {
                    listOf(
                        NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0,
                        NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0
                    )
                }
                tempLatLong

            }
            val request = PreSuggestionRequest()
            // The list's toString is sent, so [12.9, 77.5] becomes the text "[12.9, 77.5]".
            request.latLong = latLng.toString()
            request.type = mCategoryType
            request.page = mPageNo
            mViewModel?.getSuggestion(request)
        }
    }

    fun callFilterDialog() {
        showFilterDialog()
    }
    private fun showFilterDialog() {
        val reviewDialog = RBFilterDialog.newInstance(
            mCategoryType,
            mCustomFilterLocation,
            mCategoryList,
            false,
            mAccesspoint?:""
        )
        // The transaction is null when the fragment has no activity, and then the dialog is not
        // shown.
        val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        if (ft != null) {
            reviewDialog.show(ft, ReplyOnReviewDialog::class.java.name)
        }
    }

    /**
     * The adapter calls this when more rows are needed. It adds a loader row and advances the page
     * before the request, and onLoadMoreFailed undoes both if the request fails.
     */
    private val loadMoreRBP: () -> Unit = {
        mSaveRateRBPAdapter?.addLoadMore()
        mPageNo = mPageNo.plus(1)
        lifecycleScope.launch {
            hitApi()
        }
    }

    /**
     * The item and position are kept in fields so the rating listener can find the row later. The
     * image URL is the first image entry, or "" when there is none.
     */
    private val onItemClicked: (Any?, Int) -> Unit = { it, position ->
        mSelectedItem = it
        mSelectedPos = position
        val recommendation = it as? SearchRecommendation
        val imageCategoryList = recommendation?.imageCategoryList
        val url = if (imageCategoryList?.isNotEmpty() == true) {
            imageCategoryList[0] ?: ""
        } else {
            ""
        }
        val objectId = recommendation?.id.orEmpty()
        val type = recommendation?.type?:0
        val title = recommendation?.title?:""
        val reviewDialog = ShowRatingDialog.newInstance(
            objectId,
            type,
            "",
            url,
            title
        )

        val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        if (ft != null) {
            reviewDialog.show(ft, ShowRatingDialog::class.java.name)
        }
        reviewDialog.setOnboardDilaogListenr(object : ShowRatingDialog.DialogOnBoardRatedListener {
            override fun onRated(score: Int) {
                if (mSelectedItem is SearchRecommendation) {
                    (mSelectedItem as SearchRecommendation).isRated = true
                    // This removes by the position stored at click time, so it depends on
                    // mArrayList not having changed between the click and the rating.
                    mArrayList.removeAt(mSelectedPos)
                    mSaveRateRBPAdapter?.notifyDataSetChanged()
                }
                showKettiAnimation()
            }
        })
    }

    private fun setRBPAdapter() {
        mSaveRateRBPAdapter = mArrayList?.let {
            lifecycleActivity?.let { it1 ->
                NewSaveRateDrinksAdapter(
                    it1,
                    loadMoreRBP,
                    it,
                    onItemClicked
                )}
        }
        // Three columns. The same layout manager instance is also handed to the adapter's scroll
        // listener.
        val layoutManager = GridLayoutManager(lifecycleActivity, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_food_drink).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_food_drink).adapter = mSaveRateRBPAdapter
        mSaveRateRBPAdapter?.setScrollListener(
            requireView().findViewById<RecyclerView>(R.id.recycler_food_drink),
            layoutManager
        )
    }


    private fun attachObserver() {
        mViewModel?.preSuggestionResponse?.observe(this, androidx.lifecycle.Observer {
            it?.data?.let { array->
                if (mPageNo > 1) {
                    mSaveRateRBPAdapter?.removeLoader()
                } else {
                    mArrayList.clear()
                }

                // Only type 2 items are kept. Page 1 replaces the list and later pages are appended.
                array.forEach { item ->
                    if (item?.type == 2) {
                        mArrayList.add(item)
                    }
                }
                Log.e("Check Response", mArrayList.toString())
                mSaveRateRBPAdapter?.notifyDataSetChanged()
                // The unfiltered response size is checked here, not the number of type 2 items
                // kept. A full page whose items are almost all other types still counts as full,
                // and only a response shorter than LOAD_MORE_LIMIT passes true.
                mSaveRateRBPAdapter?.updateLoadMore(array.size < Constants.LOAD_MORE_LIMIT)
            }
        })

        // Both error paths roll back pagination first and then show a snack bar.
        mViewModel?.apiError?.observe(this, androidx.lifecycle.Observer {
            it?.let { error ->
                onLoadMoreFailed()
                showSnackBar(error, lifecycleActivity)
            }
        })

        mViewModel?.onFailure?.observe(this, androidx.lifecycle.Observer {
            it?.let { throwable ->
                onLoadMoreFailed()
                val failureMessage = ApiFailureTypes()
                    .getFailureMessage(throwable, lifecycleActivity)
                showSnackBar(failureMessage, lifecycleActivity)
            }
        })
    }

    /**
     * This only acts after a load-more. If page 3 fails, mPageNo goes back to 2, the loader is
     * removed, and the next load-more asks for page 3 again. A failure on page 1 leaves the state
     * as it is.
     */
    private fun onLoadMoreFailed() {
        if (mPageNo > 1) {
            mSaveRateRBPAdapter?.removeLoader()
            mPageNo -= 1
            mSaveRateRBPAdapter?.updateLoadMore(false)
        }
    }

}
