package com.drarorex.ui.newSaveRate.saveSection

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher

class SearchTextWatcher(val fragment: SavedListsDetailFragment) : TextWatcher {
    private val handler = Handler()

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs the search 300 ms after the last text change; a pending search is dropped
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(SearchTextRunnable(this, s), 300)
    }


}
