/*
 * Runs a delayed search for the watcher's fragment. With a network and non-empty text, it stores
 * the text, resets to page 1 and reloads; with empty text, it clears the filter the same way.
 */
package com.drarorex.ui.newSaveRate.saveSection

import com.drarorex.utils.Utils

class SearchTextRunnable(val watcher: SearchTextWatcher, val s: CharSequence?) : Runnable {
    override fun run() {
        if (Utils.isNetworkAvailable(watcher.fragment.mContent) && s.isNullOrEmpty().not()) {
            watcher.fragment.mSearchText = s.toString()
            watcher.fragment.mPageNo = 1
            if (watcher.fragment.mCategoryType != 0) watcher.fragment.hitCategoryListApi() else watcher.fragment.hitAllListApi()
        }else {
            // Null text or no network leaves the fragment unchanged.
            if (Utils.isNetworkAvailable(watcher.fragment.mContent) && s != null && s.isEmpty()) {
                watcher.fragment.mSearchText = null
                watcher.fragment.mPageNo = 1
                if (watcher.fragment.mCategoryType != 0) watcher.fragment.hitCategoryListApi() else watcher.fragment.hitAllListApi()
            }
        }

    }
}
