/*
 * Opens the details screen for a tapped filmography row: it packs the row's CreditsItem id, first
 * image and type into arguments, adds the screen, then registers a listener that carries bookmark
 * and rating changes back to that row.
 */
package com.drarorex.ui.categoryDetails.actorDeepDive

import com.drarorex.data.categorydetails.actorDeepDive.CreditsItem
import android.os.Bundle

import com.drarorex.ui.categoryDetails.MSBDetailsFragment

internal class ItemClickHandler(internal  val fragment: ActorFilmographyDeepDiveFragment) :
    (Int?, Boolean) -> Unit {
    override fun invoke(integer: Int?, z: Boolean) {
        // A null position or a non-CreditsItem entry leaves dataItem null, so referenceId becomes
        // empty and category 0.
        val dataItem = integer?.let { fragment.mFilmographyList?.get(it) as? CreditsItem }
        val listImages = dataItem?.image?.firstOrNull() ?: ""
        val args = Bundle().apply {
            putString("referenceId", dataItem?.id ?: "")
            putString("detail_image", listImages)
            putString("accesspoint", "Actor deep dive")
            putInt("category", dataItem?.type ?: 0)
            // When z is true, both IS_BUZZED and IS_RATED are set; otherwise neither key is
            // present.
            if (z) {
                putBoolean("IS_BUZZED", true)
                putBoolean("IS_RATED", true)
            }
        }

        val mFragment = MSBDetailsFragment().apply { arguments = args }
        fragment.addFragment(mFragment, true, true)
        mFragment.setBookMarkRateListener(ItemClickListener(this, dataItem, integer))
    }
}
