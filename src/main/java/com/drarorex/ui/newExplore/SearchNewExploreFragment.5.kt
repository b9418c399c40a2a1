package com.drarorex.ui.newExplore

import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.PreSuggestionAdapter
import com.drarorex.adapter.PreSuggestionRBPAdapter
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch

/**
 * The fragment is its own touch handler of type (View, MotionEvent) -> Boolean, and it passes
 * itself as `this` to both suggestion adapters.
 */
class SearchNewExploreFragment : BaseFragment(),
    (View, MotionEvent) -> Boolean {
    private val onSuggestionItemSelected: (SearchRecommendation) -> Unit

    /**
     * Updates [txt_category] with image and arrow at end of text view
     */
    private fun setIconsOnTextView(iconId: Int) {
        // This throws if the fragment's view has not been created yet.
        requireView()
            .findViewById<SfuiRegularTextView>(R.id.txt_category)
            .setCompoundDrawablesWithIntrinsicBounds(iconId, 0, R.drawable.ic_arrow_down_search, 0)
    }

    fun initUI() {
        // The city label is only replaced by a non-empty name, and only when the view exists.
        if (mCityName?.isNotEmpty() == true && mCityName != null)
            if (view?.findViewById<SfuiRegularTextView>(R.id.txt_loc_search) != null)
                view?.findViewById<SfuiRegularTextView>(R.id.txt_loc_search)!!.text = mCityName
        view?.findViewById<AppCompatImageView>(R.id.img_cross_search)?.makeVisibleIfNot()
        // The stored coordinates become the active custom location.
        mCustomLat = mFDCustomLat
        mCustomLng = mFDCustomLng
    }

    // Adds the explore tabs in priority order and selects the tab of the requested category
    fun setPriorityFragments() {
        val layout = view?.findViewById<TabLayout>(R.id.tab_layout_explore)
        if (layout != null) {
            // Each priority entry adds at most one tab, and values matching no known category add
            // none. The search below still assumes one tab per priority entry.
            for (category in Utils.priorityList) {
                if (category == Utils.getCategoryInteger(Category.MOVIE)) {
                    layout.addTab(layout.newTab().setText(resources.getString(R.string.movies_tab)))
                }
                if (category == Utils.getCategoryInteger(Category.SERIES)) {
                    layout.addTab(layout.newTab().setText(resources.getString(R.string.tv_show_tab)))
                }
                if (category == Utils.getCategoryInteger(Category.BOOK)) {
                    layout.addTab(layout.newTab().setText(resources.getString(R.string.books_tab)))
                }
                if (category == Utils.getCategoryInteger(Category.PODCAST)) {
                    layout.addTab(layout.newTab().setText(resources.getString(R.string.podcast_tab)))
                }
                if (category == Utils.getCategoryInteger(Category.RESTAURANT)) {
                    layout.addTab(layout.newTab().setText(resources.getString(R.string.food_drink_tab)))
                }
            }

            // When there are no priorities, this fixed default order is used instead.
            if (Utils.priorityList.isEmpty()) {
                layout.addTab(layout.newTab().setText(resources.getString(R.string.movies_tab)))
                layout.addTab(layout.newTab().setText(resources.getString(R.string.tv_show_tab)))
                layout.addTab(layout.newTab().setText(resources.getString(R.string.food_drink_tab)))
                layout.addTab(layout.newTab().setText(resources.getString(R.string.books_tab)))
                layout.addTab(layout.newTab().setText(resources.getString(R.string.podcast_tab)))
            }
            // The people tab always comes last and is left out in rating mode.
            if (!fromRate) {
                layout.addTab(layout.newTab().setText(resources.getString(R.string.people)))
            }

            // A missing "category" argument falls back to 0. The resulting label is matched
            // against the tab texts to find the tab to select.
            val category = getTabText(arguments?.getInt("category") ?: 0)
            currentItem = 0
            if (!fromRate) {

                val maxSize = Utils.priorityList.size
                // Inclusive bound so the trailing people tab is also checked
                for (i in 0..maxSize) {
                    if (layout.getTabAt(i)?.text != null) {
                        if (layout.getTabAt(i)?.text == category) {
                            currentItem = i
                            break
                        }
                    }
                }
            } else {

                val maxSize = Utils.priorityList.size

                // Rating mode adds no people tab, so the search stops before index
                // priorityList.size. With an empty priority list it checks no tab, and currentItem
                // stays 0.
                for (i in 0 until maxSize) {
                    if (layout.getTabAt(i)?.text != null) {
                        if (layout.getTabAt(i)?.text == category) {
                            currentItem = i
                            break
                        }
                    }
                }
            }

            val tab = if (currentItem != null) layout.getTabAt(currentItem!!) else layout.getTabAt(0)

            // Selection is launched in uiScope rather than done inline.
            uiScope.launch {
                tab?.select()
            }
            // TabLayout selects the first tab added on its own, so selecting tab 0 again fires no
            // selection callback. changeTabValue is therefore called directly for that case.
            if (currentItem == 0) {
                changeTabValue()
            }
        }
    }

    /**
     * Every known tab label applies the same colours. Unselected text is white in dark theme and
     * the explore default otherwise, and selected text is purple-blue. Colours not yet loaded fall
     * back to 0. A label matching no tab, or a missing context, changes nothing.
     */
    fun setTextConstValue(value: String) {

        if (value == resources.getText(R.string.people)) {

            if (context != null) {

                if (DarkTheme.isEnabled(context!!)) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorWhite ?: 0, mColorPurpleBlue ?: 0)
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorExploreDefault ?: 0, mColorPurpleBlue ?: 0)
                }
            }

        } else if (value == resources.getText(R.string.movies_tab)) {

            if (context != null) {

                if (DarkTheme.isEnabled(context!!)) {

                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorWhite ?: 0, mColorPurpleBlue ?: 0)
                } else {

                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorExploreDefault ?: 0, mColorPurpleBlue ?: 0)
                }
            }

        } else if (value == resources.getText(R.string.tv_show_tab)) {
            if (context != null) {

                if (DarkTheme.isEnabled(context!!)) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorWhite ?: 0, mColorPurpleBlue ?: 0)
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorExploreDefault ?: 0, mColorPurpleBlue ?: 0)
                }
            }

        } else if (value == resources.getText(R.string.books_tab)) {
            if (context != null) {

                if (DarkTheme.isEnabled(context!!)) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorWhite ?: 0, mColorPurpleBlue ?: 0)
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorExploreDefault ?: 0, mColorPurpleBlue ?: 0)
                }
            }

        } else if (value == resources.getText(R.string.podcast_tab)) {

            if (context != null) {

                if (DarkTheme.isEnabled(context!!)) {

                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorWhite ?: 0, mColorPurpleBlue ?: 0)
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorExploreDefault ?: 0, mColorPurpleBlue ?: 0)
                }
            }

        } else if (value == getString(R.string.food_drink_tab)) {

            if (context != null) {

                if (DarkTheme.isEnabled(context!!)) {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorWhite ?: 0, mColorPurpleBlue ?: 0)
                } else {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                        .setTabTextColors(mColorExploreDefault ?: 0, mColorPurpleBlue ?: 0)
                }
            }
        }
    }

    private var mColorPurpleBlue: Int? = null
    private var mColorExploreDefault: Int? = null
    private var mColorWhite: Int? = null
    private var currentItem: Int? = null

    private var mPreSuggestionList: ArrayList<Any> = ArrayList()

    lateinit var mSuggestionAdapter: PreSuggestionAdapter
    lateinit var mSuggestionRBPAdapter: PreSuggestionRBPAdapter

    fun setSuggestionAdapter() {
        // Both adapters share mPreSuggestionList and the same RecyclerView. Whichever setter runs
        // last owns the list. A null mCategory is treated as category 0.
        mSuggestionAdapter = PreSuggestionAdapter(
            onSuggestionItemSelected, mPreSuggestionList,
            Utils.getCategory(mCategory ?: 0), this, fromRate
        )

        // Suggestions are laid out in a grid of three columns.
        val mLayoutManager = GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(R.id.list_suggestion).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.list_suggestion).adapter = mSuggestionAdapter
        // Each call registers one more scroll listener on the same list.
        requireView().findViewById<RecyclerView>(R.id.list_suggestion)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
    }

    fun setSuggestionRBPAdapter() {
        mSuggestionRBPAdapter = PreSuggestionRBPAdapter(
            onSuggestionItemSelected, mPreSuggestionList,
            Utils.getCategory(mCategory ?: 0), this, fromRate
        )

        val mLayoutManager = GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(R.id.list_suggestion).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.list_suggestion).adapter = mSuggestionRBPAdapter
        requireView().findViewById<RecyclerView>(R.id.list_suggestion)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
    }


    private var mCustomLat = 0.0
    private var mCustomLng = 0.0
    private var mFDCustomLat = 0.0
    private var mFDCustomLng = 0.0
    private var mCityName: String? = null
    var fromRate = false

    var mCategory: Int? = null

    /**
     * Function to open google place picker
     */
    private fun getPlaceFromGoogle() {
        // Set the fields to specify which types of place data to
        // return after the user has made a selection.
        val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
        // Start the autocomplete intent.
        val intent = activity?.let {
            // The intent is null when the fragment is not attached to an activity.
            Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(it)
        }

        // Request code 1 is the code the selected place comes back under in onActivityResult.
        startActivityForResult(intent, 1)
    }
}
