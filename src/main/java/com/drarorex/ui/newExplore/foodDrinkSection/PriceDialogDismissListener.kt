/*
 * When the price dialog closes, this listener copies the selected labels into the fragment's price
 * lists, logs the filter click, resets paging and reloads results, then restyles the price chip.
 * All the state it changes lives on the fragment: prices, filterPrices, mPageNo, uiScope and the
 * colour fields. Both lists are filled before either coroutine is launched, so the tracking and
 * reload steps read the new selection.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import android.annotation.SuppressLint
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.drarorex.R
import com.drarorex.callback.DialogCallbackListenerList
import com.drarorex.dialog.rateScreenDialogs.PriceDialog
import com.drarorex.utils.views.SfuiRegularTextView

import kotlinx.coroutines.launch

class PriceDialogDismissListener(private val fragment : FindFoodDrinkFindNowFragment , private val dialog: PriceDialog): DialogCallbackListenerList {
    @SuppressLint("SetTextI18n")
    override fun onDismissRateDialog(list: ArrayList<String>) {



        // Both lists are cleared first, so each dismissal replaces the previous selection instead
        // of adding to it. An empty list clears the filter.
        fragment.prices.clear()
        fragment.filterPrices.clear()
        fragment.prices.addAll(list)
        dialog.dismiss()
        // The price level used for filtering is the length of each selected price label
        for(s in list)
        {
            fragment.filterPrices.add(s.length)
        }

        fragment.uiScope.launch {
            fragment.trackPriceFilterClick()
        }

        // mPageNo is set back to 1 before the reload is launched, so a reload that reads it starts
        // from the first page.
        fragment.mPageNo = 1
        fragment.uiScope.launch {
            fragment.reloadBestInPlace()
        }


        // With no selection, the chip returns to the grey background and the default price text.
        // Null colour fields fall back to 0.
        if (fragment.prices.isEmpty()) {
            fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price).text =
                fragment.getText(R.string.price)
            fragment.view!!.findViewById<ConstraintLayout>(R.id.filter_price)
                ?.setBackgroundResource(R.drawable.bg_rounded_grey)
            fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price)
                ?.setTextColor(fragment.mColorDarkGrey ?: 0)
            fragment.view!!.findViewById<AppCompatImageView>(R.id.img_price_select)
                ?.setColorFilter(fragment.mColorBlack ?: 0)
        } else {
            val size = fragment.prices.size
            fragment.view!!.findViewById<ConstraintLayout>(R.id.filter_price)
                ?.setBackgroundResource(R.drawable.background_purple_rounded)
            fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price)
                ?.setTextColor(fragment.mColorWhite ?: 0)
            fragment.view!!.findViewById<AppCompatImageView>(R.id.img_price_select)
                ?.setColorFilter(fragment.mColorWhite ?: 0)
            // A single selection shows that label itself. Two or more show a count instead; for
            // example, three selections give "Price(3)".
            if (size == 1) {
                fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price).text =
                    fragment.prices[0]
            } else if (size > 1) {
                fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price).text =
                    "Price($size)"
            }
        }

    }

}
