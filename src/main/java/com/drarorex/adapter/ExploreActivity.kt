package com.drarorex.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.ui.newExplore.msbExplore.MSBExploreModel
import com.drarorex.utils.Category
import com.drarorex.utils.Utils

/** The explore screen whose deep-dive cards save, unsave or dismiss a suggested item. */
class ExploreActivity : AppCompatActivity() {

    private val mViewModel by lazy { ViewModelProvider(this).get(MSBExploreModel::class.java) }

    /** action is one of ApiConstant's BOOKMARK_ACTION_*; an item saved into a bucket names that bucket as its list. */
    fun getBookmarkedItemsOperation(searchId: String, category: Category, action: String, listId: String?, position: Int, itemId: String? = null, bucketId: String? = null) {
        if (action == ApiConstant.BOOKMARK_ACTION_DISMISS) {
            mViewModel.ignoreRequest(false, IgnoreRequest(postId = searchId))
            return
        }
        val request = BookmarkRequest(referenceid = itemId ?: searchId, listId = bucketId ?: listId, type = Utils.getCategoryInteger(category))
        if (action == ApiConstant.BOOKMARK_ACTION_ADD) mViewModel.addBookMark(request, false) else mViewModel.removeBookMark(request, false)
    }
}
