/*
 * Applies the prices chosen in the price dialog to the fragment's filter, then reloads results and
 * restyles the price chip. When the dialog closes, the listener replaces both price lists and
 * dismisses the dialog. It then logs the filter event, resets paging to the first page and calls
 * the fragment's reload. Finally it shows the chip grey when nothing is selected and purple
 * otherwise.
 */
package com.drarorex.ui.collection

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.drarorex.R
import com.drarorex.callback.DialogCallbackListenerList
import com.drarorex.dialog.rateScreenDialogs.PriceDialog
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.views.SfuiRegularTextView

import kotlinx.coroutines.launch

class ShowPriceDialogListener(
        private val fragment: FoodDrinkFromProfileFragment,
        private val dialog: PriceDialog
) : DialogCallbackListenerList {
    override fun onDismissRateDialog(list: ArrayList<String>) {
        // Both lists are cleared before refilling, so a new selection replaces the earlier filter
        // instead of adding to it.
        fragment.prices.clear()
        fragment.filterPrices.clear()
        fragment.prices.addAll(list)
        dialog.dismiss()
        // Price levels are stored by their symbol count
        for (i in list) {
            // For example, a two-character entry adds 2 to filterPrices.
            fragment.filterPrices.add(i.length)
        }
        fragment.uiScope.launch {
            MixPanelUtils.foodDrinkEventFilterClick("profile", 1, "Price", fragment.prices.joinToString(), fragment.mCityName)
        }
        // The page goes back to 1 before the reload, so the new filter starts from the first page
        // of results.
        fragment.mPage = 1
        fragment.lifecycleScope.launch {
            fragment.hitApi()
        }
        if (fragment.prices.isEmpty()) {
            fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price).text = fragment.getText(R.string.price)
            fragment.view!!.findViewById<ConstraintLayout>(R.id.filter_price)?.setBackgroundResource(R.drawable.bg_rounded_grey)
            // A null colour field falls back to 0.
            fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price)?.setTextColor(fragment.mColorDarkGrey
                    ?: 0)
            fragment.view!!.findViewById<AppCompatImageView>(R.id.img_price_select)?.setColorFilter(fragment.mColorBlack
                    ?: 0)
        } else {
            val size = fragment.prices.size
            fragment.view!!.findViewById<ConstraintLayout>(R.id.filter_price)?.setBackgroundResource(R.drawable.background_purple_rounded)
            fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price)?.setTextColor(fragment.mColorWhite
                    ?: 0)
            fragment.view!!.findViewById<AppCompatImageView>(R.id.img_price_select)?.setColorFilter(fragment.mColorWhite
                    ?: 0)
            // A single selection shows its own label, while two or more show a count; three prices
            // give "Price(3)".
            if (size == 1)
                fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price).text = fragment.prices[0]
            else if (size > 1) {
                fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_price).text = "Price(" + size + ")"
            }
        }
    }
}
