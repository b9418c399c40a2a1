package com.drarorex.ui.newExplore.msbExplore

import androidx.recyclerview.widget.RecyclerView

class TestExploreMoodRvBinding(val moodsRv: RecyclerView)

class TestExploreTaInfoBinding(val buildTa: RecyclerView)

// The "stood for" entries of the active mode's locked carousels, as the server last sent them
object TestLockedItemsOfActiveModePrefrence {
    private var taModePrefArray: List<String>? = null

    fun setTaModePrefArray(stoodFor: List<String>?) {
        taModePrefArray = stoodFor
    }
}
