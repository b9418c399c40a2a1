package com.drarorex.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.ui.newExplore.msbExplore.MSBExploreModel
import com.drarorex.utils.Utils

/**
 * The discovery screen that hosts the trending cards of NewExploreMSBVerticalAdapter: a card's taps
 * open its details or rating, save or unsave it, or reject it. The category comes as the API's name.
 */
class DiscoveryActivity : AppCompatActivity() {

    private val mViewModel by lazy { ViewModelProvider(this).get(MSBExploreModel::class.java) }

    private fun categoryOf(category: String) = Utils.getCategoryInteger(Utils.getCategoryFromString(category))

    /** True once the details screen is asked for; an empty id opens nothing. */
    fun openDetailActivityFromNewExplore(id: String, category: String, position: Int, accessPoint: String, bookmarked: Boolean, userRating: Int): Boolean {
        NavigationManager.goToDetailsScreen(id, null, accessPoint, categoryOf(category), false, false, this)
        return id.isNotEmpty()
    }

    fun openMainCardForRating(id: Any, position: Int, accessPoint: String, category: String) =
        NavigationManager.goToRateScreen(false, id.toString(), null, accessPoint, categoryOf(category), null, null, this)

    /** A card that has a bookmark id is saved already, so the tap removes it. */
    fun saveBookmarkFromNewExplore(bookmarkId: String?, id: Any, category: String, position: Int?) {
        val request = BookmarkRequest(referenceid = id.toString(), type = categoryOf(category))
        if (bookmarkId == null) mViewModel.addBookMark(request, false) else mViewModel.removeBookMark(request, false)
    }

    fun rejectTrending(position: Int, id: Any, listType: Int) = mViewModel.ignoreRequest(false, IgnoreRequest(postId = id.toString()))
}
