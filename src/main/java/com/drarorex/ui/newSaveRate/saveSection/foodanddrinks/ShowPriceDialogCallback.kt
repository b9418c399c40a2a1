/*
 * Applies the price choices returned by the price dialog to the map pager fragment. It replaces
 * the fragment's price lists, closes the dialog, logs a filter event, refetches saved results from
 * page one, then restyles the price filter chip.
 */
package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.drarorex.R
import com.drarorex.callback.DialogCallbackListenerList
import com.drarorex.dialog.rateScreenDialogs.PriceDialog
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.views.SfuiRegularTextView

import kotlinx.coroutines.launch

class ShowPriceDialogCallback(private val fragment: SaveScreenMapPagerFragment, private val dialog: PriceDialog) : DialogCallbackListenerList {
    override fun onDismissRateDialog(list: ArrayList<String>) {

        fragment.apply {
            // Both lists are cleared first so a new choice replaces earlier ones instead of adding
            // to them.
            prices.clear()
            filterPrices.clear()
            prices.addAll(list)

            dialog.dismiss()
            for (p in list)
                // Each label is stored by its length, so a two-character label adds 2.
                filterPrices.add(p.length)

            uiScope.launch {
                MixPanelUtils.foodDrinkEventFilterClick("Saved", 1, "Price", prices.joinToString(), mCityName)
            }


            // Paging restarts at 1 before the refetch, so results begin from the first page.
            mPageNo = 1
            lifecycleScope.launch {
                callSavedFilterClicksApi()
            }

            // An empty choice restores the default label and grey chip; a null cached color falls
            // back to 0.
            if (prices.isEmpty()) {
                view!!.findViewById<SfuiRegularTextView>(R.id.txt_price).text = getText(R.string.price)
                view!!.findViewById<ConstraintLayout>(R.id.filter_price)?.setBackgroundResource(R.drawable.bg_rounded_grey)
                view!!.findViewById<SfuiRegularTextView>(R.id.txt_price)?.setTextColor(mColorDarkGrey ?: 0)
                view!!.findViewById<AppCompatImageView>(R.id.img_price_select)?.setColorFilter(mColorBlack ?: 0)
            } else {
                val priceSize = prices.size
                view!!.findViewById<ConstraintLayout>(R.id.filter_price)?.setBackgroundResource(R.drawable.background_purple_rounded)
                view!!.findViewById<SfuiRegularTextView>(R.id.txt_price)?.setTextColor(mColorWhite ?: 0)
                view!!.findViewById<AppCompatImageView>(R.id.img_price_select)?.setColorFilter(mColorWhite ?: 0)

                // One choice shows its own label; several show a count, so three give "Price(3)".
                if (priceSize == 1)
                    view!!.findViewById<SfuiRegularTextView>(R.id.txt_price).text = prices[0]
                else if (priceSize > 1)
                    view!!.findViewById<SfuiRegularTextView>(R.id.txt_price).text = "Price(" + priceSize + ")"
            }
        }
    }

}
