/*
 * Runs one debounced search pass for the rating fragment: after the pause, non-empty text with a
 * network connection starts a fresh server search, and anything else restores the backup list.
 */
package com.drarorex.ui.newOnBoarding

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.drarorex.R
import com.drarorex.adapter.NewOnBoardingPostListAdapter
import com.drarorex.ui.onBoarding.postList.PostListModel
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible

import kotlinx.coroutines.delay

class SearchTextChange(private val fragment: RateItemsFragment, private val sequence: CharSequence?) {
  suspend fun run() {
    // Debounce typing before searching.
    delay(300)
    // Null or empty text, or no network, takes the else branch.
    if (Utils.isNetworkAvailable(fragment.mContent) && sequence != null && sequence.isNotEmpty()) {
      fragment.view!!.findViewById<AppCompatTextView>(R.id.txt_clear_view)?.makeVisible()
      // Old results are cleared before the new request is made.
      fragment.mAdapter?.clearList()
      // Rebuilt on every search from the current lat and lng in the form "[lat,lng]".
      fragment.latLng = "[${fragment.lat},${fragment.lng}]"
      fragment.mViewModel?.getSearchPostList(
          sequence.toString(),
          fragment.mCategory ?: 0,
          fragment.latLng
      )
    } else {
      fragment.view!!.findViewById<AppCompatTextView>(R.id.txt_clear_view)?.makeGone()
      fragment.mAdapter?.loadBackupList(fragment.mBackUpArrayList)
    }

  }

}
