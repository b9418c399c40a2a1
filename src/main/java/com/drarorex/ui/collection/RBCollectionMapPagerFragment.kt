/*
 * Builds a two-page map pager that cannot be swiped, filled from the host activity's intent extras
 * and the "place_data" argument, with a location title above it. setTitleOnLocationField resets
 * that title and passes an empty-message type to both pages through setEmptyMsg. The pager adapter
 * is only created in onViewCreated, so setEmptyMsg does nothing before the view exists.
 */
package com.drarorex.ui.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.adapter.CollectionPagerAdapter
import com.drarorex.data.MapRequestData
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.Category
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularTextView
import unnamed.Preferences

/**
 * Map form of RBCollectionPagerFragment: the reviewed places (page 0) and the bookmarked places
 * (page 1) of the user and category in the activity's extras, around the location in "place_data".
 */
class RBCollectionMapPagerFragment : BaseMapFragment() {
    private var mCollectionPager: CollectionPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rbc_map_pager, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val extras = activity?.intent?.extras
        // The extra must be an exact Category name because valueOf has no fallback. A missing
        // extra gives a null category, which goes on to getCategoryInteger and reaches both pages
        // as a null name.
        val category = extras?.getString("category_type")?.let { Category.valueOf(it) }
        val categoryType = Utils.getCategoryInteger(category)
        // Set before both pages are built so that each receives the same user id.
        mUserId = extras?.getString("_id")
        val accessPoint = extras?.getString("accesspoint")
        val mapRequestData = arguments?.getParcelable<MapRequestData>("place_data")
        // Order matters here: setEmptyMsg treats index 0 as the review page and index 1 as the
        // bookmark page.
        mCollectionPager = CollectionPagerAdapter(childFragmentManager).apply {
            addFragment(RBReviewCollectionMapFragment.newInstance(categoryType, mUserId, category?.name, accessPoint, mapRequestData), "msb")
            addFragment(RBBookmarkCollectionMapFragment.newInstance(categoryType, mUserId, category?.name, accessPoint, mapRequestData), "rb")
        }
        // With no place_data the tab defaults to 1, so the review page opens, while a selectedTab
        // of 2 opens the bookmarks.
        view.findViewById<NoSwipeViewPager>(R.id.viewpager_review).apply {
            adapter = mCollectionPager
            // With paging off, the page chosen below stays in place and swiping cannot change it.
            setPagingEnabled(false)
            // Tab 1 is the review page; any other tab opens the bookmark page.
            currentItem = if ((mapRequestData?.selectedTab ?: 1) == 1) 0 else 1
        }
        view.findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener { activity?.onBackPressed() }
        // A missing locationName shows the add-location prompt instead.
        view.findViewById<SfuiRegularTextView>(R.id.txt_location).text =
            mapRequestData?.locationName ?: getString(R.string.add_location)
    }

    /**
     * Called by a map page when the user goes back to the current location: the same title and
     * empty message rules as RBCollectionPagerFragment's.
     */
    fun setTitleOnLocationField() {
        // The view is null before onCreateView and after it is destroyed, and in that case only
        // the empty messages change.
        val txtLocation = view?.findViewById<SfuiRegularTextView>(R.id.txt_location)
        // Three cases are checked in order. Location services on gives the add prompt with type 2;
        // otherwise a stored position in the user info gives the preferred city with type 2;
        // otherwise the type-location prompt shows with type 1.
        if (Utils.mIsLocationEnable) {
            txtLocation?.text = getString(R.string.add_location)
            setEmptyMsg(2)
        } else if (NavigationManager.getUserInfo()?.data?.longlat?.isNotEmpty() == true) {
            // The stored "city_preferred" value is used when present, and the type-location text
            // otherwise. A null prefs leaves the title empty.
            txtLocation?.text = Preferences.getPrefs()?.getString("city_preferred", getString(R.string.type_location))
            setEmptyMsg(2)
        } else {
            txtLocation?.text = getString(R.string.type_location)
            setEmptyMsg(1)
        }
    }

    /**
     * The as? casts skip any page whose fragment at that index has another type, so a changed page
     * order silently stops the message update for that page.
     */
    private fun setEmptyMsg(type: Int) {
        (mCollectionPager?.getItem(0) as? RBReviewCollectionMapFragment)?.setEmptyMsgForTypeLocation(type)
        (mCollectionPager?.getItem(1) as? RBBookmarkCollectionMapFragment)?.setEmptyMsgForTypeLocation(type)
    }
}
