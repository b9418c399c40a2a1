package com.drarorex.ui.categoryDetails

import android.os.Bundle
import android.widget.LinearLayout
import com.drarorex.R
import com.drarorex.adapter.ViewPagerDetailsTabs
import com.drarorex.callback.BookMarkRateUpdateListener
import com.drarorex.callback.BookMarkRatingUpdateListener
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.callback.RatingDeleteUpdateFromDetailsPage
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.data.trendingListResponse.DataItem
import com.drarorex.dialog.rateScreenDialogs.AddToNewListDialog
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.categoryDetails.infoTAb.InfoTabFragment
import com.drarorex.ui.categoryDetails.ratingTab.RatingListFragment
import com.drarorex.ui.newSaveRate.createList.CreateListAddItemFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import io.branch.referral.util.BranchEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * Pager index 0 is the info tab, which shows the details layout instead of the pager.
 */
private const val INDEX_INFO = 0

/**
 * Detail screen for one item, with an info tab and a ratings tab, plus bookmark, list and
 * analytics actions.
 */
class MSBDetailsFragment : BaseFragment() {

    private var mCategory: Category?= null
    private var mReferenceId: String? = null
    private var mPagerAdapter: ViewPagerDetailsTabs? = null
    private var mListenerOnRatingDeleted: RatingDeleteUpdateFromDetailsPage? = null
    private var mListener         : BookMarkRateUpdateListener?        = null
    private var mCallBackListener : BookMarkRatingUpdateListener?      = null

    private var mEventTrackCategory: String? = null
    private var mTitle: String? = null
    private var mUserID: String? = null
    private var mPosterUrl: String? = null
    private var mAccessPoint: String? = null
    private var mStartTime : Long?   = null

    private var listCreatedItems: List<DataItem>? = null
    private var listId: String? = null

    private var mCurrentItemStatus : String? = null

    /**
     * This function count the screen time. First it check the duration of time
     * and gives the data and fire event on firebase
     *
     */
    private fun shareVisitingItemFireBaseEvent() {
        // The bundle is built inside the coroutine, so it reads the fields as they are when the
        // coroutine runs, not when this method is called.
        ioScope.launch {
            val bundle = Bundle()
            bundle.apply {
                putString("Item Name", mTitle)
                // Media type and access point are added only when set, but status is always put,
                // even when null.
                mEventTrackCategory?.let {
                    putString("mediatype", it)
                }
                putString("status", mCurrentItemStatus)
                mAccessPoint?.let {
                    putString("accesspoint", it.lowercase(Locale.getDefault()))
                }
                // Screen time is sent only when a start time was recorded.
                mStartTime?.let {
                    val time = Utils.getTimeSpend(it)
                    putInt("screen_time", time)
                }
            }
            Utils.logFireBaseEvents("visit_item", bundle)
        }
    }

    /**
     * Logs the bookmark to both Firebase and Branch, with the access point always set to
     * "postdetail".
     */
    private fun addBokkmarkAnalytics()
    {
        ioScope.launch {
            val bundle = Bundle()
            bundle.apply {
                mEventTrackCategory?.let {
                    putString("mediatype", it)
                }
                putString("accesspoint", "postdetail")
            }
            Utils.logFireBaseEvents("add_bookmark", bundle)

            val obj  = BranchEvent("Saved item")
            obj.apply {
                mEventTrackCategory?.let {
                    addCustomDataProperty("mediatype", it
                    )
                }
                addCustomDataProperty("accesspoint", "postdetail")
            }
            // The Branch event is skipped if the fragment is no longer attached to an activity.
            lifecycleActivity?.let {
                Utils.registerEventOnBranch(
                    obj,
                    it,
                    "Saved item"
                ) }
        }
    }

    override fun onDestroyView() {
        // Unregisters as the view is torn down, so events stop arriving while requireView() would
        // throw.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * based on type it shows one of the item
     * @param type:INDEX_INFO shows the details layout, any other value shows that page of the view pager
     *
     */
    private fun showWhichRecyclerView(type:Int){
        // The info tab is passed first here, and the other branch passes buzz first, so the
        // argument order decides which tab gets which tint.
        when (type) {
            INDEX_INFO -> {
                // The tint runs only while the fragment has a context; the theme is read from the
                // application context.
                context?.let {
                    lifecycleActivity?.applicationContext?.let {
                        when {
                            DarkTheme.isEnabled(it) -> {
                                setTabBackgroundTint(
                                    requireView().findViewById(R.id.text_new_info),
                                    requireView().findViewById(R.id.text_new_buzz),
                                    requireView().findViewById(R.id.text_new_rating),
                                    R.color.dark_mode_common_color,
                                    R.color.black
                                )
                            }
                            else -> {
                                setTabBackgroundTint(
                                    requireView().findViewById(R.id.text_new_info),
                                    requireView().findViewById(R.id.text_new_buzz),
                                    requireView().findViewById(R.id.text_new_rating),
                                    R.color.white,
                                    R.color.light_grey_new
                                )
                            }
                        }
                    }
                }

                // The page is reset to index 0 before the pager is hidden, so it matches the info
                // tab when shown again.
                requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).currentItem = type
                requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).makeGone()
                requireView().findViewById<LinearLayout>(R.id.lnr_layoutDetails).makeVisible()
            }
            else -> {
                requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).makeVisible()
                requireView().findViewById<LinearLayout>(R.id.lnr_layoutDetails).makeGone()
                context?.let {
                    lifecycleActivity?.applicationContext?.let {
                        if (DarkTheme.isEnabled(it)) {
                            setTabBackgroundTint(
                                requireView().findViewById(R.id.text_new_buzz),
                                requireView().findViewById(R.id.text_new_rating),
                                requireView().findViewById(R.id.text_new_info),
                                R.color.dark_mode_common_color,
                                R.color.black
                            )
                        } else {
                            setTabBackgroundTint(
                                requireView().findViewById(R.id.text_new_buzz),
                                requireView().findViewById(R.id.text_new_rating),
                                requireView().findViewById(R.id.text_new_info),
                                R.color.white,
                                R.color.light_grey_new
                            )
                        }
                    }
                }
                // The page is switched only after the pager is made visible and the details layout
                // is hidden.
                requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).currentItem = type
            }
        }
    }

    /**
     * sets up the tab view pager with the info and rating fragments
     */
    private fun setupViewPager() {
        mPagerAdapter = ViewPagerDetailsTabs(childFragmentManager)

        // The order of adding sets the page indices: info is page 0 and ratings is page 1.
        mPagerAdapter?.addFragment(InfoTabFragment())
        mPagerAdapter?.addFragment(RatingListFragment())

        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).adapter = mPagerAdapter
        // Swiping is turned off, so tabs change only through showWhichRecyclerView.
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).setPagingEnabled(false)
        // A limit of 2 covers both pages, so neither page fragment is destroyed when the tab
        // switches.
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).offscreenPageLimit = 2
        // The pager does not restore its own saved state; the page is always chosen in code.
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).isSaveFromParentEnabled = false
    }

    /**
     * Shows the dialog to add the current item to a list.
     */

    fun addToNewListDialog() {
        val listener: AddToNewListDialog = AddToNewListDialog.newInstance()
        // The category is worked out once and captured by the dismiss callback below.
        val category = Utils.getCategoryInteger(mCategory)
        listener.setListenerOnDismiss(object : DialogCallbackListener {
            override fun onDismissRateDialog() {
                val listSearch = ArrayList<SearchDataItem>()
                // A single entry made of this item's poster and reference id is both put in the
                // arguments and pushed directly.
                listSearch.add(SearchDataItem(listOf(mPosterUrl), mReferenceId))
                val mAddFriendFragment =
                    CreateListAddItemFragment()
                val extras = Bundle()
                extras.apply {
                    putInt("category", category)
                    putParcelableArrayList("mCreateList", listSearch)
                    putInt("from_list_screen",Constants.LISTSTATUS.FROM_MSB_DETAIL_SCREEN.type)
                    putString("list_id", listId)
                    putString("user_id", mUserID)
                    putString("item_id", mReferenceId)
                    putString("accesspoint", "Detail page")
                }
                mAddFriendFragment.arguments = extras
                addFragment(
                    mAddFriendFragment,
                    isAnimationRequire = true,
                    addToBackStack = true
                )
                // The data is pushed after the fragment is added, and the dialog is closed only
                // after that.
                mAddFriendFragment.sendDataFromAddItemSearch(listSearch)
                listener.dismiss()
            }
        })
        (lifecycleActivity)?.supportFragmentManager?.beginTransaction()
            ?.let {
                listener.show(it, AddToNewListDialog::class.java.name)
                // The event log and the existing-lists adapter run only when there are created
                // lists; null or empty skips both, while the dialog is still shown.
                if (listCreatedItems != null && listCreatedItems!!.isNotEmpty()) {
                    ioScope.launch {
                        val bundle = Bundle()
                        bundle.apply {
                            putString("mediatype", Utils.getEventCategoryName(Utils.getCategoryInteger(mCategory)))
                            putString("Item name", mTitle)
                            putString("accesspoint", "List building")
                        }
                        Utils.logFireBaseEvents("Item Added to List", bundle)
                    }

                    listener.setCreatedListItemAdapter(listCreatedItems as MutableList<DataItem>, category,mUserID,mReferenceId)
                }
            }

    }

    fun setListener(listener: BookMarkRateUpdateListener) {
        mListener = listener
    }

    fun setBookMarkRateListener(listener: BookMarkRatingUpdateListener) {
        mCallBackListener = listener
    }

    fun setListenerForRatingDeleted(listener: RatingDeleteUpdateFromDetailsPage) {
        mListenerOnRatingDeleted = listener
    }

    fun refreshApiAddToList() {
        // The refresh runs only while attached to an activity.
        lifecycleActivity?.let {
            hitApi(false)
        }
    }

}
