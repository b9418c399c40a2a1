/*
 * Handles the price dialog closing with a chosen list of prices. It copies the choices into the
 * map fragment's prices, dismisses the dialog, logs a filter event, relabels the price button and
 * reloads map data. It writes directly into MapWorkFragment state and uses view!!, so it expects
 * the fragment's view to still exist. Both branches pick the loader from deepDiveValue in the same
 * way.
 */
package com.drarorex.ui.mapFragments

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.callback.DialogCallbackListenerList
import com.drarorex.dialog.rateScreenDialogs.PriceDialog
import com.drarorex.utils.Category
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

class PriceDialogCallback(private val mapFragment: MapWorkFragment, val priceDialog: PriceDialog) : DialogCallbackListenerList{

    @SuppressLint("SetTextI18n")
    override fun onDismissRateDialog(list: ArrayList<String>) {

        // Clearing before addAll replaces the old selection instead of merging with it, so an
        // empty list resets the price filter.
        mapFragment.prices.clear()
        mapFragment.prices.addAll(list)

        priceDialog.dismiss()

        // The event is launched after prices has been replaced, so it reports the new selection,
        // joined with comma separators.
        mapFragment.uiScope.launch {
            MixPanelUtils.foodDrinkEventFilterClick(
                "Find Map",
                Utils.getCategoryInteger(Category.RESTAURANT), "Price",
                Utils.getFoodDrinkEventCarouselName(mapFragment.mCarouselValue),
                mapFragment.prices.joinToString(), mapFragment.mCityName
            )
        }
        // With no prices chosen, the button returns to its default label and its unhighlighted
        // background.
        if(mapFragment.prices.isEmpty()){
            mapFragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price).text = mapFragment.getText(R.string.price)
            mapFragment.changeBackgroundOfClickedButtons(false,mapFragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price))
            makeGone(mapFragment.view!!.findViewById<View>(R.id.markerClickIT))
            if(mapFragment.deepDiveValue != null && mapFragment.deepDiveValue==162) {
                mapFragment.lifecycleScope.launch {
                    mapFragment.hitApiForBookmarks()
                }
            }
            else if(mapFragment.deepDiveValue != null && mapFragment.deepDiveValue==163){
                mapFragment.hitApiReviews()
            }else{
                mapFragment.hitFoodDrinkforMap()
            }
        }else{

            // One price shows its own text, and two or more show a count; for example, three
            // choices show "Price(3)".
            if (mapFragment.prices.size == 1) {
                mapFragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price).text = mapFragment.prices[0]
            } else if (mapFragment.prices.size > 1) {
                mapFragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price).text = "Price(" + mapFragment.prices.size + ")"
            }
            makeGone(mapFragment.view!!.findViewById<View>(R.id.markerClickIT))
            // Only the 162 case is launched as a coroutine on lifecycleScope; the 163 case and the
            // fallback are called directly.
            if(mapFragment.deepDiveValue != null && mapFragment.deepDiveValue==162) {
                mapFragment.lifecycleScope.launch {
                    mapFragment.hitApiForBookmarks()
                }
            }
            else if(mapFragment.deepDiveValue != null && mapFragment.deepDiveValue==163){
                mapFragment.hitApiReviews()
            }else{
                mapFragment.hitFoodDrinkforMap()
            }
        }
    }

}
