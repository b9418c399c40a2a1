/*
 * Applies the price choices returned by the price dialog to the deep dive screen. It replaces the
 * deep dive's price lists, dismisses the dialog, logs a filter event on the UI scope, restarts
 * paging at page 1 and reloads data. It then restyles the price chip to match the selection.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarorex.R
import com.drarorex.callback.DialogCallbackListenerList
import com.drarorex.dialog.rateScreenDialogs.PriceDialog
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

public final class PriceDialogCallback(
    private val dive: FindFoodDrinkDeepDive,
    private val fragment: PriceDialog,
): DialogCallbackListenerList{
    override fun onDismissRateDialog(selectedPrices: ArrayList<String>) {
        // Both lists are cleared first so the new selection replaces, rather than adds to, the
        // previous one.
        dive.prices.clear()
        dive.filterPrices.clear()
        dive.prices.addAll(selectedPrices)
        fragment.dismiss()
        // filterPrices holds each label's character count, so a two-character label is stored as
        // 2.
        selectedPrices.forEach {
            dive.filterPrices.add(it.length)
        }
        dive.uiScope.launch {
            MixPanelUtils.foodDrinkEventFilterClick(
                "Find",
                dive.mCategory,
                "Price",
                Utils.getFoodDrinkEventCarouselName(dive.mCarouselValue),
                dive.prices.joinToString(),
                dive.mCityName
            )
        }
        // Paging restarts at 1 before the reload because the filter changed the result set.
        dive.mPageNo = 1
        dive.hitApiAccordingToCarousel()
        // With no selection the chip returns to its default text, grey background and dark-grey or
        // black tints.
        if (dive.prices.isEmpty()) {
            dive.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price)!!.text =
                dive.getText(R.string.price)
            dive.view!!.findViewById<ConstraintLayout>(R.id.filter_price)
                ?.setBackgroundResource(R.drawable.bg_rounded_grey)
            dive.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price)
                ?.setTextColor(dive.mColorDarkGrey ?: 0)
            dive.view!!.findViewById<AppCompatImageView>(R.id.img_price_select)
                ?.setColorFilter(dive.mColorBlack ?: 0)
        } else {
            val priceSize = dive.prices.size
            dive.view!!.findViewById<ConstraintLayout>(R.id.filter_price)
                ?.setBackgroundResource(R.drawable.background_purple_rounded)
            dive.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price)
                ?.setTextColor(dive.mColorWhite ?: 0)
            dive.view!!.findViewById<AppCompatImageView>(R.id.img_price_select)
                ?.setColorFilter(dive.mColorWhite ?: 0)

            // One choice shows that label itself; several show a count, so three choices give
            // "Price(3)".
            if (priceSize == 1)
                dive.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price)!!.text =
                    dive.prices[0]
            else if (priceSize > 1)
                dive.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price)!!.text =
                    "Price($priceSize)"
        }
    }
}
