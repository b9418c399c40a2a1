/*
 * When the watched view gains focus, records a search-bar selection on the fragment's ioScope,
 * away from the focus callback.
 */
package com.drarorex.ui.newOnBoarding

import android.view.View

import kotlinx.coroutines.launch

class RateItemsFocusListener(private val fragment: RateItemsFragment) : View.OnFocusChangeListener {
  override fun onFocusChange(view: View?, hasFocus: Boolean) {
    // Nothing is logged when either mIsFromFind or mIsFromFindLikeGenre is set.
    if (hasFocus && !fragment.mIsFromFind && !fragment.mIsFromFindLikeGenre) {
      fragment.ioScope.launch {
        SearchBarSelectLog(fragment).run()
      }
    }
  }

}
