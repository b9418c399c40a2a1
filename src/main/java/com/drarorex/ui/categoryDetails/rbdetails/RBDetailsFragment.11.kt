package com.drarorex.ui.categoryDetails.rbdetails

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.adapter.ViewPagerDetailsTabs
import com.drarorex.callback.BookMarkRateUpdateListener
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.data.trendingListResponse.DataItem
import com.drarorex.dialog.buzzDialog.ShowBuzzDialog
import com.drarorex.dialog.rateScreenDialogs.AddToNewListDialog
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.categoryDetails.CategoryDetailsModel
import com.drarorex.ui.categoryDetails.infoTAb.InfoTabFragment
import com.drarorex.ui.categoryDetails.ratingTab.RatingListFragment
import com.drarorex.ui.newSaveRate.createList.CreateListAddItemFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.OnMapReadyCallback
import io.branch.referral.util.BranchEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Details screen for one item. It shows an inline details layout or a two-page tab pager, and
 * handles sharing, buzz, bookmark analytics and adding the item to lists.
 */
class RBDetailsFragment : BaseMapFragment(), OnMapReadyCallback {

    private var mPostShareLink: String? = null
    private var showBuzzDialog: ShowBuzzDialog? = null
    private var mListener: BookMarkRateUpdateListener? = null
    private var mPosterUrl: String? = null
    private var mUserID: String? = null
    private var mEventTrackCategory: String? = null
    private var mPagerAdapter: ViewPagerDetailsTabs? = null

    internal var mViewModel: CategoryDetailsModel? = null
    internal var mCategory: Category? = null
    internal var mReferenceId: String? = null

    private fun addBokkmarkAnalytics() {
        lifecycleScope.launch {
            val eventData = Bundle()
            // Media type is attached only when known. The access point is always fixed to the
            // detail page.
            mEventTrackCategory?.let { eventData.putString("mediatype", it) }
            eventData.putString("accesspoint", "postdetail")
            Utils.logFireBaseEvents("add_bookmark", eventData)

            val branchEvent = BranchEvent("Saved item")
            mEventTrackCategory?.let { branchEvent.addCustomDataProperty("mediatype", it) }
            branchEvent.addCustomDataProperty("accesspoint", "postdetail")
            activity?.let { it1 -> Utils.registerEventOnBranch(branchEvent, it1, "Saved item") }

        }
    }

    override fun onDestroyView() {
        // The visit event is sent before unregistering and before super, while the fragment still
        // holds its state.
        shareVisitingItemFireBaseEvent()
        // Unregistering here stops the bus from delivering events to a fragment whose view is
        // gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Type 0 shows the inline details layout and hides the pager. Any other type is used as the
     * pager index. The adapter holds two pages (info 0, rating 1), so in practice only 1 selects a
     * page.
     */
    private fun showWhichRecyclerView(type: Int) {
        if (type == 0) {
            if (context != null) {
                activity?.applicationContext?.let { applicationContext ->
                    if (DarkTheme.isEnabled(applicationContext)) setTabBackgroundTint(requireView().findViewById<LinearLayout>(R.id.text_new_info), requireView().findViewById<LinearLayout>(R.id.text_new_buzz), requireView().findViewById<LinearLayout>(R.id.text_new_rating), R.color.dark_mode_common_color, R.color.black)
                    else setTabBackgroundTint(
                        requireView().findViewById<LinearLayout>(R.id.text_new_info),
                        requireView().findViewById<LinearLayout>(R.id.text_new_buzz),
                        requireView().findViewById<LinearLayout>(R.id.text_new_rating),
                        R.color.white,
                        R.color.light_grey_new
                    )
                }
            }
            requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).makeGone()
            requireView().findViewById<LinearLayout>(R.id.lnr_layoutDetails).makeVisible()
        } else {
            if (context != null) {
                activity?.applicationContext?.let { applicationContext ->
                    if (DarkTheme.isEnabled(applicationContext)) setTabBackgroundTint(requireView().findViewById<LinearLayout>(R.id.text_new_buzz), requireView().findViewById<LinearLayout>(R.id.text_new_rating), requireView().findViewById<LinearLayout>(R.id.text_new_info), R.color.dark_mode_common_color, R.color.black)
                    else setTabBackgroundTint(
                        requireView().findViewById<LinearLayout>(R.id.text_new_buzz),
                        requireView().findViewById<LinearLayout>(R.id.text_new_rating),
                        requireView().findViewById<LinearLayout>(R.id.text_new_info),
                        R.color.white, R.color.light_grey_new
                    )
                }
            }
            requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).makeVisible()
            requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).currentItem = type
            requireView().findViewById<LinearLayout>(R.id.lnr_layoutDetails).makeGone()
        }
    }

    private fun setupViewPager() {
        // The child manager ties both tab fragments to this fragment's lifecycle.
        mPagerAdapter = ViewPagerDetailsTabs(childFragmentManager)
        mPagerAdapter?.addFragment(InfoTabFragment())
        mPagerAdapter?.addFragment(RatingListFragment())
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).adapter = mPagerAdapter
        // Swiping is off, so pages change only through showWhichRecyclerView.
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).setPagingEnabled(false)
        // Keeps both pages alive, so switching tabs does not recreate them.
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_tabs).offscreenPageLimit = 2
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (showBuzzDialog != null) {
            showBuzzDialog?.let { it.onPermissionResult(requestCode, permissions, grantResults) }
        }
        // The raw grant results are also posted on the bus, so subscribers see every permission
        // outcome, not just request 122.
        EventBus.getDefault().post(grantResults)
        when (requestCode) {
            122 -> {
                // An empty array means the request was interrupted, so location is enabled only on
                // an explicit grant.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    enableCurrentLocationOnMap()
                }
            }
        }
    }

    fun setListener(listener: BookMarkRateUpdateListener) {
        this.mListener = listener
    }

    fun shareFunctionalityControl() {
        if (Utils.singleClick()) {
            // A share link is requested only when none is cached and the network is up. Otherwise
            // the share sheet opens at once with the current link text. mCategory must be set
            // here, or the non-null assertion throws.
            if (Utils.isNetworkAvailable(mContent) && Utils.singleClick() && null == mPostShareLink) {
                mViewModel?.getShareableLink(
                    mReferenceId ?: "",
                    Utils.getCategoryInteger(mCategory!!)
                )
            } else
                NavigationManager.share(
                    activity,
                    getString(R.string.view_post),
                    "$mShareText $mPostShareLink",
                    mEventTrackCategory
                )
        }
    }

    fun buzzClickControl() {
        if (isUserLoggedIn()) {
            showBuzzDialog(mReferenceId)
        } else {
            NavigationManager.goToLoginScreen(activity,"detail")
        }
    }

    private var listId:String =""
    fun addToNewListDialog() {
        val dialog = AddToNewListDialog.newInstance()
        // The category is read once, before the dialog opens, and the dismiss callback and the
        // adapter both use that value.
        val category = Utils.getCategoryInteger(mCategory)
        dialog.setListenerOnDismiss(object : DialogCallbackListener {
            // On dismiss, the list-builder screen opens with this item as its only entry, tagged
            // with the source screen and access point.
            override fun onDismissRateDialog() {
                val item = SearchDataItem(listOf(mPosterUrl), mReferenceId)
                val listItems = arrayListOf<SearchDataItem>()
                listItems.add(item)
                val fragment = CreateListAddItemFragment()
                val bundles = Bundle()
                bundles.putInt("category", category)
                bundles.putParcelableArrayList("mCreateList", listItems)
                bundles.putInt("from_list_screen", Constants.LISTSTATUS.FROM_MSB_DETAIL_SCREEN.type)
                bundles.putString("list_id", listId)
                bundles.putString("user_id", mUserID)
                bundles.putString("item_id", mReferenceId)
                bundles.putString("accesspoint", "Detail page")
                fragment.arguments = bundles
                addFragment(fragment, true, true)
                fragment.sendDataFromAddItemSearch(listItems)

                dialog.dismiss()
            }
        })
        val fragmentManager = activity?.supportFragmentManager?.beginTransaction()
        if (fragmentManager != null) {
            dialog.show(fragmentManager, AddToNewListDialog::class.java.name)
            // The analytics event and the existing-list adapter are set up only when created lists
            // are present. An empty or null list leaves the dialog without them.
            if (!listCreatedItems.isNullOrEmpty()) {
                lifecycleScope.launch {
                    val eventData = Bundle()
                    eventData.putString("mediatype", Utils.getEventCategoryName(Utils.getCategoryInteger(mCategory)))
                    eventData.putString("Item name", getMTitle())
                    eventData.putString("accesspoint", "List building")
                    Utils.logFireBaseEvents("Item Added to List", eventData)
                }
                dialog.setCreatedListItemAdapter(
                    listCreatedItems as MutableList<DataItem>, category, mUserID,mReferenceId )
            }
        }
    }

    fun refreshApiAddToList() {
        // Reloading only while attached avoids calling the API for a detached fragment.
        if (activity != null)
            hitApi(false)
    }

    private fun addUserRatingInfo(userRating: Int) {
        requireView().findViewById<View>(R.id.divider3)?.makeVisible()
        requireView().findViewById<SfuiRegularTextView>(R.id.own_rating)?.text = userRating.toString()
        NavigationManager.getUserInfo()?.data?.profilePic
    }

    private var listCreatedItems: List<DataItem>? = null



}
