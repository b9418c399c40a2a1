package com.drarorex.ui.newExplore.mapFragments

import android.view.View

// Consumes clicks without reacting to them.
object DrinksMapEmptyClickListener: View.OnClickListener{
    /**
     * Holds no state, so this single instance can serve any number of views.
     */
    override fun onClick(view: View?) {}
}
