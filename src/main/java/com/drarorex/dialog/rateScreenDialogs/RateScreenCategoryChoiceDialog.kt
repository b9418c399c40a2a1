/*
 * A dialog anchored to the bottom of the screen that asks the user to pick one of five categories
 * (movies, TV shows, books, podcasts, restaurants) and then opens the next screen for that pick.
 * newInstance stores a mode flag and an access point in the fragment arguments. In onViewCreated,
 * init reads them and sets the heading, then setListener wires each option. In rate mode a pick
 * goes through moveToSearch, which builds arguments for SearchNewExploreFragment. Otherwise the
 * pick adds CreateListAddItemFragment with the category, the create-list status and the access
 * point.
 */
package com.drarorex.dialog.rateScreenDialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarorex.R
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.ui.newExplore.SearchNewExploreFragment
import com.drarorex.ui.newSaveRate.createList.CreateListAddItemFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

class RateScreenCategoryChoiceDialog : BaseDialogFragment() {

    // get passed bundle from previous fragment
    private var isToRateScreen = false
    /**
     * Access point from the arguments; it is only forwarded in list mode and may be null.
     */
    private var mAccessPoint: String? = null
    private var mCallBackListener: CallBackListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set in onCreate because DialogFragment applies setStyle only before its
        // dialog is built.
        setStyle(STYLE_NORMAL, R.style.DialogStyle4)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        // Anchors the dialog window to the bottom edge of the screen.
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View? {
        // Back press and taps outside the dialog close it.
        isCancelable = true
        return inflater.inflate(R.layout.dialog_rate_screen_choice_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setListener()
    }

    private fun init() {
        // The safe call yields Boolean?, so comparing with true turns a missing arguments bundle
        // into false.
        isToRateScreen = arguments?.getBoolean("rate_screen_choice", false) == true
        mAccessPoint = arguments?.getString("accesspoint")
        // The heading is chosen by mode: the rating question or the list-type question.
        if (isToRateScreen) {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_text).text = getString(R.string.what_are_we_rating)
        } else {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_text).text = getString(R.string.what_type_of_list)
        }
    }

    private fun setListener() {

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_cancel).setOnClickListener {
            dismiss()
        }

        //Movies
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_movies).setOnClickListener {
            dismiss()
            if (isToRateScreen) {
                // For example, Movies in rate mode passes the movies tab label and the MOVIE
                // integer to moveToSearch. The !! throws if Utils returns no integer for a
                // category.
                moveToSearch(getString(R.string.movies_tab), Utils.getCategoryInteger(Category.MOVIE)!!)
            } else {
                // List mode passes the category integer, the FROMCREATELIST status type and the
                // stored access point.
                addFragment(CreateListAddItemFragment.newInstance(Utils.getCategoryInteger(Category.MOVIE)!!, Constants.LISTSTATUS.FROMCREATELIST.type, mAccessPoint), true, true)
            }
        }

        //TV Shows
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_tv_shows).setOnClickListener {
            dismiss()
            if (isToRateScreen) {
                moveToSearch(getString(R.string.tv_show_tab), Utils.getCategoryInteger(Category.SERIES)!!)
            } else {
                addFragment(CreateListAddItemFragment.newInstance(Utils.getCategoryInteger(Category.SERIES)!!, Constants.LISTSTATUS.FROMCREATELIST.type, mAccessPoint), true, true)
            }
        }

        //books
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_books).setOnClickListener {
            dismiss()
            if (isToRateScreen) {
                moveToSearch(getString(R.string.books_tab), Utils.getCategoryInteger(Category.BOOK)!!)
            } else {
                addFragment(CreateListAddItemFragment.newInstance(Utils.getCategoryInteger(Category.BOOK)!!, Constants.LISTSTATUS.FROMCREATELIST.type, mAccessPoint), true, true)
            }
        }

        //podcasts
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_podcasts).setOnClickListener {
            dismiss()
            if (isToRateScreen) {
                moveToSearch(getString(R.string.podcast_tab), Utils.getCategoryInteger(Category.PODCAST)!!)
            } else {
                addFragment(CreateListAddItemFragment.newInstance(Utils.getCategoryInteger(Category.PODCAST)!!, Constants.LISTSTATUS.FROMCREATELIST.type, mAccessPoint), true, true)
            }
        }

        //Restaurant
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_restaurant).setOnClickListener {
            dismiss()
             if (isToRateScreen) {
                 moveToSearch(getString(R.string.food_drink_tab), Utils.getCategoryInteger(Category.RESTAURANT)!!)
             } else {
                 addFragment(CreateListAddItemFragment.newInstance(Utils.getCategoryInteger(Category.RESTAURANT)!!, Constants.LISTSTATUS.FROMCREATELIST.type, mAccessPoint), true, true)
             }
        }
    }

    /**
     * The label and the integer travel together: from_rate marks the rate origin,
     * from_rate_category holds the visible tab text and category holds the integer. Unlike the
     * list branch, the third addFragment argument here is false.
     */
    private fun moveToSearch(category: String, actionCategory: Int) {
        val bundle = Bundle()
        val searchNewExploreFragment = SearchNewExploreFragment()
        bundle.putBoolean("from_rate", true)
        bundle.putString("from_rate_category", category)
        bundle.putInt("category", actionCategory)
        searchNewExploreFragment.arguments = bundle
        (searchNewExploreFragment)?.let { addFragment(it, true, false) }
    }


    /**
     * This is the callback contract for a chosen category integer.
     */
    interface CallBackListener {
        fun categorySelected(category: Int)
    }

    /**
     * Public overload that stores the callback; the private no-argument setListener wires the
     * clicks instead.
     */
    fun setListener(callBackListener: CallBackListener) {
        mCallBackListener = callBackListener
    }

    companion object {
        /**
         * Both values go into the arguments bundle, so they are read back in init rather than set
         * as fields. A null assessPoint makes getString return null later.
         */
        fun newInstance(ratingScreenChoice: Boolean, assessPoint: String?)  = RateScreenCategoryChoiceDialog().apply {
            val bundle = Bundle()
            bundle.putBoolean("rate_screen_choice", ratingScreenChoice)
            bundle.putString("accesspoint", assessPoint)
            arguments = bundle
        }
    }

}
