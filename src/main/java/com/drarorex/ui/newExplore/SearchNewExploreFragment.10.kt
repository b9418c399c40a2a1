package com.drarorex.ui.newExplore

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.adapter.SearchAdapter
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularEditText
import io.branch.referral.util.BranchEvent
import java.util.Locale
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchNewExploreFragment : BaseFragment(), (View, MotionEvent) -> Boolean {

    internal var mAdapter: SearchAdapter? = null
    internal var mCategory: Int? = null
    private var mPos: Int? = null
    internal var isFirstTime = false


    private fun sendReportAnalytics() {
        lifecycleScope.launch {
            val bundle = Bundle()
            // A null category falls back to 0, and the name is lowercased with the device locale.
            bundle.putString("category", (Utils.getEventCategoryName(mCategory ?: 0) as String).lowercase(Locale.getDefault()))
            // The search text is read when the coroutine runs, so the fragment's view must still
            // exist then.
            val searchString = view!!.findViewById<SfuiRegularEditText>(R.id.edt_search)
            bundle.putString("search_text", searchString.text.toString())
            bundle.putString("year", "2020")
            Utils.logFireBaseEvents("report", bundle)
        }
    }


    internal fun getTabText(category: Int): String {
        return when (Utils.getCategory(category)) {
            Category.MOVIE -> getString(R.string.movies_tab)
            Category.SERIES -> getString(R.string.tv_show_tab)
            Category.BOOK -> getString(R.string.books_tab)
            Category.PODCAST -> getString(R.string.podcast_tab)
            Category.PEOPLE -> getString(R.string.people_tab)
            // Restaurants and bars share one tab label.
            Category.RESTAURANT, Category.BAR -> getString(R.string.food_drink_tab)
            // NONE yields an empty label.
            Category.NONE -> ""
        }
    }


    /**
     * Delivered on the main thread, so adapter changes run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDataActionFromDetailScreen(item: ReviewBookmarkCountManage) {
        item.type?.let {
            when (it) {
                ReveiwBookmarActionType.REVIEWDELETED -> {
                    // A deleted review sets the row's rating flag to 0; a given or updated review
                    // sets it to 1.
                    mPos?.let { mAdapter?.changeRating(it, 0) }
                }
                ReveiwBookmarActionType.REVIEWUPDATED,
                ReveiwBookmarActionType.REVIEWGIVEN -> mPos?.let { mAdapter?.changeRating(it, 1) }
                ReveiwBookmarActionType.BOOKMARKED -> mPos?.let { mAdapter?.changeBookMark(it, 1) }
                ReveiwBookmarActionType.UNBOOKMARKED -> mPos?.let { mAdapter?.changeBookMark(it, 0) }
                else -> {
                }
            }
        }
        // mPos is cleared after every event, even one with no type, so a later event changes no
        // row until a new position is set.
        mPos = null
    }

    fun changeTab(category: Int) {
        // The tab loads on the IO scope, not the main thread.
        getIoScope().launch {
            loadCategoryTab(category)
        }
    }

    private fun addBokkmarkAnalytics() {
        lifecycleScope.launch {
            val bundle = Bundle()
            bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
            bundle.putString("accesspoint", "search")
            Utils.logFireBaseEvents("add_bookmark", bundle)

            val event = BranchEvent("Saved item")
            event.addCustomDataProperty("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
            event.addCustomDataProperty("accesspoint", "search")
            // The Branch event is only registered while the fragment has an activity.
            lifecycleActivity?.let { Utils.registerEventOnBranch(branch_event = event, activity = it as Activity, event_string = "Saved item") }
        }
    }


    private fun addExternalSearchAnalytics() {
        lifecycleScope.launch {
            val bundle = Bundle()
            bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
            Utils.logFireBaseEvents("External Search", bundle)
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Treat the next layout pass as a fresh start after a configuration change
        isFirstTime = true
        super.onConfigurationChanged(newConfig)
    }

    override
    /**
     * Returns true for every touch, so each event is reported as consumed.
     */
    fun invoke(t: View, u: MotionEvent): Boolean {
        return true
    }
}
