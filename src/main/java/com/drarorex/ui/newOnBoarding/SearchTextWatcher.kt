/*
 * Starts a search on each text change and keeps only the newest search job.
 */
package com.drarorex.ui.newOnBoarding

import android.text.Editable
import android.text.TextWatcher

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchTextWatcher(private val fragment: RateItemsFragment) : TextWatcher {
  private var searchJob: Job? = null
  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    // Cancelling the previous job while it is still in its delay drops that search, so a burst of
    // keystrokes searches only the final text.
    searchJob?.cancel()
    searchJob = fragment.uiScope.launch {
      SearchTextChange(fragment, s).run()
    }

  }

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
  }

  override fun afterTextChanged(s: Editable?) {

  }

}
