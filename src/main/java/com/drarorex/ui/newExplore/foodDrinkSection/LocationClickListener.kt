/*
 * Handles a tap on the location filter. It logs the tap with the current city on ioScope, then
 * shows a LocationDialog whose choices go to a LocationDialogListener.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import android.view.View
import com.drarorex.dialog.locationDialog.LocationDialog
import com.drarorex.utils.MixPanelUtils
import kotlinx.coroutines.launch

class LocationClickListener(val dive: FindFoodDrinkDeepDive) : View.OnClickListener {

    override fun onClick(v: View?) {
        dive.ioScope.launch {
            MixPanelUtils.foodDrinkLocationFilterClick("Find Deep Dive", dive.mCityName)
        }
        val fragmentManager = dive.lifecycleActivity?.supportFragmentManager
        val fragmentTransaction = fragmentManager?.beginTransaction()
        val fragmentLocationDialog = LocationDialog.newInstance(false)
        fragmentTransaction?.let { fragmentLocationDialog.show(it, LocationDialog::class.java.name) }
        // If lifecycleActivity is null, no transaction exists and the dialog is never shown, but
        // the listener is still attached.
        fragmentLocationDialog.setCallBackListener(LocationDialogListener(this, fragmentLocationDialog))
    }
}
