/*
 * Lets the user toggle four price levels in a bottom sheet and hands the resulting selection back
 * to the host. The host may seed the selection with setAlreadyComingList before the view is built.
 * setListValues then bolds and colours the rows whose resource string is already in list. Each
 * row's click toggles that string in list and restyles the row, which keeps list and the row
 * styles in step. The cancel row passes list to the DialogCallbackListenerList once and does not
 * dismiss the dialog itself.
 */
package com.drarorex.dialog.rateScreenDialogs

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.drarorex.R
import com.drarorex.callback.DialogCallbackListenerList
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.utils.views.SfuiRegularTextView

class PriceDialog : BaseDialogFragment() {
    /**
     * Loaded in onViewCreated from the app assets and reused for every bold or normal switch. It
     * stays null until then.
     */
    private var typeface: Typeface? = null
    /**
     * Holds the selected price strings and is compared against getString(R.string.dollar1) through
     * dollar4, so entries must match those resource values exactly. The listener receives this
     * same ArrayList instance, not a copy.
     */
    var list = ArrayList<String>()
    var dialogCallbackListener: DialogCallbackListenerList? = null
    /**
     * Guards the cancel row so the listener fires at most once per dialog instance. Nothing resets
     * it.
     */
    var clicked = false
    var listAdded = false

    companion object {
        /**
         * Starts with an empty selection. Call setAlreadyComingList and setListenerOnDismiss
         * before the dialog is shown.
         */
        fun newInstance(): PriceDialog = PriceDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle4)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = true
        return inflater.inflate(R.layout.dialog_price, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before setListValues and setListener run, because both restyle rows with it.
        typeface = Typeface.createFromAsset(context?.assets, "fonts/KPSans-Regular.otf")
        setListValues()
        setListener()
    }

    /**
     * Only marks matches, so rows not in list keep their layout styling. For example, when the
     * list is seeded with the dollar2 and dollar4 strings, rows two and four become bold and
     * purple and rows one and three are left as they are.
     */
    private fun setListValues() {
        if (list.contains(getString(R.string.dollar1))) {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_one).setTypeface(typeface, Typeface.BOLD)
            // The colour is applied only when getLifecycleActivity returns non-null, while the
            // bold typeface is applied in every case.
            getLifecycleActivity()?.let { requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_one).setTextColor(ContextCompat.getColor(it, R.color.purple_color)) }
        }

        if (list.contains(getString(R.string.dollar2))) {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_two).setTypeface(typeface, Typeface.BOLD)
            getLifecycleActivity()?.let { requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_two).setTextColor(ContextCompat.getColor(it, R.color.purple_color)) }
        }

        if (list.contains(getString(R.string.dollar3))) {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_three).setTypeface(typeface, Typeface.BOLD)
            getLifecycleActivity()?.let { requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_three).setTextColor(ContextCompat.getColor(it, R.color.purple_color)) }
        }

        if (list.contains(getString(R.string.dollar4))) {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_four).setTypeface(typeface, Typeface.BOLD)
            getLifecycleActivity()?.let { requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_four).setTextColor(ContextCompat.getColor(it, R.color.purple_color)) }
        }
    }

    /**
     * The clicked flag makes repeated taps report only once. Because this row does not dismiss,
     * the host has to close the dialog.
     */
    private fun setListener() {
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_cancel).setOnClickListener {
            if (!clicked) {
                clicked = true
                dialogCallbackListener?.onDismissRateDialog(list)
            }
        }

        // If the dollar1 string is selected, the click removes it and sets the row to normal
        // weight with the unselected colour. Otherwise the click adds it and sets the row to bold
        // purple. For example, a list of [dollar1] becomes [] after one tap and [dollar1] after
        // another. The other three rows repeat this with their own string and view.
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_one).setOnClickListener {
            if (list.contains(getString(R.string.dollar1))) {
                getLifecycleActivity()?.let { requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_one).setTextColor(ContextCompat.getColor(it, R.color.price_filter_unselected_color)) }
                list.remove(getString(R.string.dollar1))
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_one).setTypeface(typeface, Typeface.NORMAL)
            } else {
                list.add(getString(R.string.dollar1))
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_one).setTypeface(typeface, Typeface.BOLD)
                getLifecycleActivity()?.let { requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_one).setTextColor(ContextCompat.getColor(it, R.color.purple_color)) }
            }
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_two).setOnClickListener {
            if (list.contains(getString(R.string.dollar2))) {
                getLifecycleActivity()?.let { requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_two).setTextColor(ContextCompat.getColor(it, R.color.price_filter_unselected_color)) }
                list.remove(getString(R.string.dollar2))
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_two).setTypeface(typeface, Typeface.NORMAL)
            } else {
                list.add(getString(R.string.dollar2))
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_two).setTypeface(typeface, Typeface.BOLD)
                getLifecycleActivity()?.let { requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_two).setTextColor(ContextCompat.getColor(it, R.color.purple_color)) }
            }
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_three).setOnClickListener {
            if (list.contains(getString(R.string.dollar3))) {
                getLifecycleActivity()?.let { requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_three).setTextColor(ContextCompat.getColor(it, R.color.price_filter_unselected_color)) }
                list.remove(getString(R.string.dollar3))
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_three).setTypeface(typeface, Typeface.NORMAL)
            } else {
                list.add(getString(R.string.dollar3))
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_three).setTypeface(typeface, Typeface.BOLD)
                getLifecycleActivity()?.let { requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_three).setTextColor(ContextCompat.getColor(it, R.color.purple_color)) }
            }
        }

        // The same toggle for dollar4. The add call appends, so list order follows tap order:
        // selecting four and then two yields [dollar4, dollar2].
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_four).setOnClickListener {
            if (list.contains(getString(R.string.dollar4))) {
                getLifecycleActivity()?.let { requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_four).setTextColor(ContextCompat.getColor(it, R.color.price_filter_unselected_color)) }
                list.remove(getString(R.string.dollar4))
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_four).setTypeface(typeface, Typeface.NORMAL)
            } else {
                list.add(getString(R.string.dollar4))
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_four).setTypeface(typeface, Typeface.BOLD)
                getLifecycleActivity()?.let { requireView().findViewById<SfuiRegularTextView>(R.id.txt_dollar_four).setTextColor(ContextCompat.getColor(it, R.color.purple_color)) }
            }
        }
    }

    /**
     * Must be set before the cancel row is tapped. If it is null, the tap still sets clicked, and
     * later taps report nothing even after a listener is set.
     */
    fun setListenerOnDismiss(dialogCallbackListener: DialogCallbackListenerList) {
        this.dialogCallbackListener = dialogCallbackListener
    }

    /**
     * Copies the entries into the existing list instead of keeping the caller's list. Call it
     * before the view is created so that setListValues shows them. Duplicates are copied too, and
     * a toggle-off removes only one occurrence.
     */
    fun setAlreadyComingList(comingList: ArrayList<String>) {
        list.clear()
        list.addAll(comingList)
    }
}
