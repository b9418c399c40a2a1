/*
 * Shows a filter dialog for one content category (movie, series, podcast, or any other category,
 * which is handled as books) and keeps a CollectionRequest in step with every chip, seek bar,
 * switch and year picker. On open, init reads that category's saved filter JSON from Preferences,
 * parses it into a working copy and a separate backup, and restores the controls from it. Each
 * control handler writes its own part of the working request and adds or removes a key in
 * mFilterSelected; the size of that map is the active-filter badge. Apply saves the request as
 * JSON under the category's preference key, stores an analytics event and posts the request on
 * EventBus. Back compares the working copy with the backup to decide whether to warn before
 * closing.
 */
package com.drarorex.dialog.selectLanguage

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.drarorex.R
import com.drarorex.adapter.CuisineAdapter
import com.drarorex.adapter.FilterCuisineGenreAdapter
import com.drarorex.adapter.FilterLanguagesAdapter
import com.drarorex.adapter.FilterStreamingAdapter
import com.drarorex.adapter.ReleaseYearAdapter
import com.drarorex.application.Application
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.data.cuisines.CuisineRestoFilterData
import com.drarorex.data.filter.DurationPageData
import com.drarorex.data.filter.StreamingData
import com.drarorex.data.languages.LanguagesDataItem
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.dialog.MonthYearPickerDialog
import com.drarorex.dialog.languageDialog.LanguageDialogModel
import com.drarorex.utils.Category
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.StringUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.google.gson.Gson
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.layout_filter_dailog.*
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import unnamed.Preferences

/**
 * Built through newInstance, so the arguments bundle holds the category type, the genre list, the
 * inspiration flag and the access point that init reads. All filter state lives in the fields
 * below and is shared by init, the click handlers and the apply and reset listeners.
 */
class MSBFilterFromFriendsDialog : BaseDialogFragment(), View.OnClickListener {

    var mCurrentRegion: String? = ""
    private lateinit var mViewModel: LanguageDialogModel

    private var mCategory: Category? = null
    /**
     * Working request that every handler mutates and that apply saves and posts; apply may replace
     * it with a fresh instance.
     */
    private var mFilterData: CollectionRequest? = null
    /**
     * Parsed from the same JSON as mFilterData but as a separate object, so edits to the working
     * copy never reach it; it is read only by the == check in checkForFilterNotSaved.
     */
    private var mFilterDataBackup: CollectionRequest? = null
    private var mStreamingList: ArrayList<StreamingData>? = null
    private var mCategoryList: ArrayList<GenreCuisine>? = null
    private var mAccessPoint: String = ""
    /**
     * Duration or page-count chip options shared by recycler_view_between's adapter and
     * onItemAction; movieDuration and pageCount append to it, so it must be cleared before they
     * run again.
     */
    private var mDataList: MutableList<DurationPageData>? = null
    /**
     * Default upper year; an end year equal to this, together with a start of 1950, counts as "no
     * year filter".
     */
    private var mCurrentYear: Int = Calendar.getInstance()[Calendar.YEAR]
    /**
     * Set to true by the reset listener and never cleared here; it makes back show the save
     * warning even when the badge is hidden.
     */
    private var mIsResetPressed: Boolean = false
    private var mFilterList: List<Any>? = null
    /**
     * Used as a set of active filter kinds: every value is an empty string and only the keys
     * matter. Its size is the number shown on text_filter_count, and apply later parses that
     * number back.
     */
    private var mFilterSelected: MutableMap<String, String>? = null

    private var mCuisineGenreAdapter: FilterCuisineGenreAdapter? = null
    private var mGenreAdapter: CuisineAdapter? = null
    private var mStreamingAdapter: FilterStreamingAdapter? = null
    private var mReleaseYearAdapter: ReleaseYearAdapter? = null
    private var mYearList: MutableList<DurationPageData>? = null
    private var mLangList: ArrayList<String>? = null
    private var mLanguageDataList: MutableList<LanguagesDataItem>? = null
    private var mLanguageAdapter: FilterLanguagesAdapter? = null
    private var mGenreList: List<CuisineRestoFilterData>? = null

    /**
     * Observers are attached here with the fragment as lifecycle owner, so language results from
     * the ViewModel are only delivered to this dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this)[LanguageDialogModel::class.java]
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        attachObserver()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.layout_filter_dailog, container, false)

    /**
     * setListener runs before init, so when init sets switch_remove_rated.isChecked and the state
     * changes, the switch listener fires and updates removeRated and mFilterSelected as if the
     * user had tapped it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListener()
        init()

    }

    private fun init() {
        mCurrentRegion = CurrentRegionHelper.getCurrentRegion(getLifecycleActivity() as Context?)
        mCurrentYear = Calendar.getInstance()[Calendar.YEAR]

        // These lists must exist before setAdapter, setLanguagesAdapter and the duration/page
        // helpers use them.
        mDataList = mutableListOf()
        mLangList = arrayListOf()
        mLanguageDataList = mutableListOf()

        // Default year range; the restore steps below overwrite it when a saved range exists.
        txtStartYear?.text = "1950"
        txtEndYear?.text = mCurrentYear.toString()
        // Streaming options are loaded and their adapter set before the saved filter is parsed, so
        // checkAnyStreamingSelectedBefore has items to mark.
        setUpStreamingList()
        setAdapter()
        // A missing argument falls back to 0, and Utils.getCategory maps that integer to
        // mCategory.
        val categoryType = arguments?.getInt("category_type") ?: 0
        mCategoryList = arguments?.getParcelableArrayList<GenreCuisine>("genre_list")
        var filterDataSharedPrefs: String? = ""
        mAccessPoint = arguments?.getString("accesspoint") ?: ""
        val mIsFromInspirationScreen = arguments?.getBoolean("from_inspiration_screen") ?: false

        mCategory = Utils.getCategory(categoryType)
        mFilterSelected = mutableMapOf()

        // The language and streaming sections start hidden, and each category branch below shows
        // only what it uses.
        text_language_heading.makeGone()
        recycle_view_languages.makeGone()
        hideStreamingView()

        // Chooses the preference key and the visible sections per category. Any category other
        // than MOVIE, SERIES or PODCAST reads "books_filter". PODCAST is the only branch that sets
        // up and fetches languages and hides the year range.
        when (mCategory) {
            Category.MOVIE -> {
                showStreamingView()
                filterDataSharedPrefs = Preferences.prefs?.getString("movie_filter", "")
                // The remove-rated row depends on Utils.isFromInspirationScreen(), not on the
                // from_inspiration_screen argument read above.
                if (Utils.isFromInspirationScreen()) {
                    manageRemoveRated()
                }
                showHideReleaseYearSeekBar(true)

            }
            Category.SERIES -> {
                showStreamingView()
                filterDataSharedPrefs = Preferences.prefs?.getString("series_filter", "")
                if (Utils.isFromInspirationScreen()) {
                    manageRemoveRated()
                }
                showHideReleaseYearSeekBar(true)

            }
            Category.PODCAST -> {
                setLanguagesAdapter()
                hitLanguageApi()
                filterDataSharedPrefs = Preferences.prefs?.getString("podcast_filter", "")
                if (Utils.isFromInspirationScreen()) {
                    manageRemoveRated()
                }
                text_language_heading.makeVisible()
                recycle_view_languages.makeVisible()
                showHideReleaseYearSeekBar(false)

            }
            else -> {
                filterDataSharedPrefs = Preferences.prefs?.getString("books_filter", "")
                if (Utils.isFromInspirationScreen()) {
                    manageRemoveRated()
                }
                showHideReleaseYearSeekBar(true)

            }
        }
        // A missing or empty preference gives a fresh CollectionRequest; otherwise the JSON is
        // parsed.
        mFilterData = if (!filterDataSharedPrefs.isNullOrEmpty())
            Gson().fromJson(filterDataSharedPrefs, CollectionRequest::class.java)
        else CollectionRequest()

        // Parsed a second time rather than copied, so the backup is a separate object that later
        // edits to mFilterData leave untouched.
        mFilterDataBackup = if (!filterDataSharedPrefs.isNullOrEmpty())
            Gson().fromJson(filterDataSharedPrefs, CollectionRequest::class.java)
        else CollectionRequest()

        // These mark the saved streaming services and genres as selected and put or remove their
        // keys in mFilterSelected.
        checkAnyStreamingSelectedBefore()
        checkAnyCuisineSelectedBefore()

        // The saved list holds the minimum at index 0 and the maximum at index 1.
        mFilterData?.drarorexRating?.let {
            if (it.isNotEmpty() == true) {
                seekbar_drarorex_rating.selectedMinValue = it[0]
                seekbar_drarorex_rating.selectedMaxValue = it[1]
            }
        }
        // The IMDB and Goodreads bars both write to rating, so both are restored from it.
        mFilterData?.rating?.let {
            if (it.isNotEmpty() == true) {
                seekbar_imdb_rating.selectedMinValue = it[0]
                seekbar_imdb_rating.selectedMaxValue = it[1]
                seekbar_good_rating.selectedMinValue = it[0]
                seekbar_good_rating.selectedMaxValue = it[1]
            }
        }
        // restore the saved year range
        mFilterData?.releaseYear?.let {
            // Example: a saved [1950, mCurrentYear] removes the year key, while a start of 1951 or
            // later, or any other end, puts it.
            if (it.isNotEmpty() == true) {
                txtStartYear?.text = it[0]?.toString()
                txtEndYear?.text = it[1]?.toString()
                if (it[0] != 1950 || it[1] != mCurrentYear) mFilterSelected?.put("filter_type_release_year", "")
                else mFilterSelected?.remove("filter_type_release_year")
            }
        }
        // Runs after the release-year block, so if both lists were saved, publishYear decides the
        // texts and the key.
        mFilterData?.publishYear?.let {
            if (it.isNotEmpty() == true) {
                txtStartYear?.text = it[0]?.toString()
                txtEndYear?.text = it[1]?.toString()
                if (it[0] != 1950 || it[1] != mCurrentYear) mFilterSelected?.put("filter_type_release_year", "")
                else mFilterSelected?.remove("filter_type_release_year")
            }
        }
        // Movie, series and podcast get minute ranges, and every other category gets page ranges
        // plus the book headings. Each helper re-marks chips that match the saved pages.
        when (mCategory) {
            Category.MOVIE -> {
                movieDuration(mFilterData?.pages)
            }
            Category.SERIES -> {
                movieDuration(mFilterData?.pages)
            }
            Category.PODCAST -> {
                movieDuration(mFilterData?.pages)
            }
            else -> {
                text_release_year_heading.text = getString(R.string.publish_year)
                setupBooksFilterUi()
                pageCount(mFilterData?.pages)
            }
        }
        // A saved 1 turns the switch on; any other non-null value turns it off, and either change
        // fires the switch listener.
        mFilterData?.let {
            it.removeRated?.let {
                switch_remove_rated.isChecked = it == 1
            }
        }
        // Copies the restored start and end year texts into the range labels.
        setDefaultYearRelease()

        // mGenreAdapter was still null when checkAnyCuisineSelectedBefore ran, so the status flags
        // it set reach the screen when this adapter is created over mCategoryList.
        setGenreAdapter()
        // Outside the inspiration flow, any restored remove-rated value and key are dropped after
        // the switch restore, so they neither count nor get saved.
        if (!mIsFromInspirationScreen) {
            mFilterData?.removeRated = null
            mFilterSelected?.remove("filter_type_remove_rated")


        }
        // Runs last so the badge reflects every key the restore steps put or removed.
        checkFilterSelectedCount()
    }

    /**
     * Public entry point; here it is called from onClick for the back image. It warns when the
     * badge is visible and the working copy differs from the backup. After a reset the badge is
     * usually hidden (count 0), so the second branch shows the same alert with no cancel callback.
     * Confirming runs the apply button's handler through onConfirmed.
     */
    fun checkForFilterNotSaved() {
        val isFilterApplied = this.mFilterData == mFilterDataBackup
        if (this.text_filter_count.visibility == View.VISIBLE && !isFilterApplied) {
            Utils.showAlertDialog(
                getLifecycleActivity() as Context?,
                getString(R.string.filter_warning_dailog_title),
                getString(R.string.filter_save_changes_warning),
                onConfirmed,
                onCanceled
            )
        } else if (mIsResetPressed) {
            Utils.showAlertDialog(
                getLifecycleActivity() as Context?,
                getString(R.string.filter_warning_dailog_title),
                getString(R.string.filter_save_changes_warning),
                onConfirmed,
                null
            )
        } else {
            dismiss()
        }

    }

    private fun hitLanguageApi() {
        // Without network the language list stays empty and only the heading is shown; results
        // arrive later through the response observer.
        if (Utils.isNetworkAvailable(parentLayout)) {
            mViewModel.getLanguages(6, false, true)
        }
    }

    private fun attachObserver() {
        // Each response rebuilds the language list from scratch with every item unselected, then
        // re-marks the ones saved in mFilterData.languages.
        mViewModel.response?.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                // Clearing first keeps repeated responses from duplicating entries.
                mLanguageDataList?.clear()
                it.data?.forEach {
                    mLanguageDataList?.add(LanguagesDataItem(it, false))
                }
                mLanguageAdapter?.notifyDataSetChanged()
                // Needed after every refill because the new items all start unselected.
                checkAnyLanguageSelectedBefore()
            }
        })
        // API errors and failures are shown as snackbars on root_view; the loading state is
        // observed but ignored.
        mViewModel.apiError?.observe(this, Observer { errorModel ->
            errorModel?.let {
                showSnackBar(it, root_view)
            }
        })
        mViewModel.isLoading?.observe(this, Observer { })
        mViewModel.onFailure?.observe(this, Observer { throwable ->
            throwable?.let {
                showSnackBar(
                    ApiFailureTypes().getFailureMessage(it, getLifecycleActivity() as Context?),
                    root_view
                )
            }
        })
    }

    /**
     * Passes the tapped field's current year and the year in the other field, so the picker
     * receives the opposite end of the range. The texts must hold integers; init, reset and
     * onActionOk only ever write integers into them.
     */
    private fun showYearPickerDialog(textView: TextView?) {
        val monthYearDialog: MonthYearPickerDialog = if (textView == txtEndYear)
            MonthYearPickerDialog(
                (textView?.text).toString().toInt(),
                0, txtStartYear?.text?.toString()?.toInt() ?: 1950
            )
        else MonthYearPickerDialog(
            (textView?.text).toString().toInt(),
            txtEndYear?.text?.toString()?.toInt(), 1910
        )

        // The picker is shown only when the hosting activity and its fragment manager are
        // available.
        getLifecycleActivity()?.supportFragmentManager?.beginTransaction()?.let {
            monthYearDialog.show(
                it,
                MonthYearPickerDialog::class.java.name
            )
        }
        monthYearDialog.setCallBackListener(object : MonthYearPickerDialog.OnActionListener {

            // Writes the chosen year into the tapped field, then recomputes the stored range and
            // its key from both fields.
            override fun onActionOk(year: Int) {
                textView?.text = year.toString()
                listenSeekBarForYear()
            }

        })
    }

    private fun setListener() {
        setClick(image_back, this)
        txtStartYear?.setOnClickListener(View.OnClickListener {
            showYearPickerDialog(txtStartYear)
        })
        txtEndYear?.setOnClickListener(View.OnClickListener {
            showYearPickerDialog(txtEndYear)
        })
        // Each rating handler ignores the callback values and re-reads the bar's selected min and
        // max.
        seekbar_imdb_rating.setOnRangeSeekBarRatingChangeListener { _, _ ->
            listenerSeekbarIMDBRating()
        }
        seekbar_drarorex_rating.setOnRangeSeekBarRatingChangeListener { _, _ ->
            listenerSeekbarDrarorexRating()
        }
        seekbar_good_rating.setOnRangeSeekBarRatingChangeListener { _, _ ->
            listenerSeekbarGoodReadsRating()
        }
        // Stores 1 or 0 and keeps the remove-rated key in step with the switch, then refreshes the
        // badge.
        switch_remove_rated.setOnCheckedChangeListener { _, value ->
            if (value) {
                mFilterData?.removeRated = 1
                mFilterSelected?.put("filter_type_remove_rated", "")

            } else {
                mFilterData?.removeRated = 0
                mFilterSelected?.remove("filter_type_remove_rated")

            }
            checkFilterSelectedCount()
        }
        // The badge text is the count; checkFilterSelectedCount always writes an integer into it,
        // even while hidden.
        btn_apply?.setOnClickListener {
            mFilterData?.let { mFilterData ->
                mFilterData.filterCount = this.text_filter_count.text.toString().toInt()
            }
            // With nothing selected, the request is replaced by a fresh one so stale fields are
            // not saved or posted; removeRated is set to 0 only while the switch is off.
            if (mFilterData?.filterCount == 0) {
                mFilterData = CollectionRequest()
                if (!switch_remove_rated.isChecked) mFilterData?.removeRated = 0
            }
            val filterData = Gson().toJson(mFilterData)
            Log.e("filterData", filterData)

            Log.e("filterMAP", "&&" + mFilterSelected)

            // The analytics category is the enum name, except for SERIES, which sends "tv show".
            // Any other category saves nothing but still sends analytics and posts.
            var category: String? = null
            when (mCategory) {
                Category.MOVIE -> {
                    Preferences.prefs?.saveValue("movie_filter", filterData)
                    category = Category.MOVIE.name

                }
                Category.SERIES -> {
                    category = "tv show"
                    Preferences.prefs?.saveValue("series_filter", filterData)

                }
                Category.BOOK -> {
                    category = Category.BOOK.name
                    Preferences.prefs?.saveValue("books_filter", filterData)
                }
                Category.PODCAST -> {
                    category = Category.PODCAST.name
                    Preferences.prefs?.saveValue("podcast_filter", filterData)

                }
                else -> {
                }
            }
            sendFilterAnalytics(category?.lowercase(Locale.getDefault()))
            // The dialog is dismissed first, and then the current mFilterData object (possibly the
            // fresh one) is posted to EventBus subscribers.
            dismiss()
            EventBus.getDefault().post(mFilterData)
        }
        // Reset puts every control back to its default range: the IMDB and drarorex bars to 1–10,
        // the Goodreads bar to 1–5, and years to 1950 through mCurrentYear.
        layoutReset.setOnClickListener {
            txtStartYear?.text = "1950"
            txtEndYear?.text = mCurrentYear.toString()
            seekbar_imdb_rating.selectedMinValue = 1.toDouble()
            seekbar_imdb_rating.selectedMaxValue = 10.toDouble()
            seekbar_good_rating.selectedMinValue = 1.toDouble()
            seekbar_good_rating.selectedMaxValue = 5.toDouble()
            seekbar_drarorex_rating.selectedMinValue = 1.toDouble()
            seekbar_drarorex_rating.selectedMaxValue = 10.toDouble()
            // Clearing before the helpers re-add the five options avoids duplicates; passing null
            // leaves every chip unselected and removes the duration key.
            mDataList?.clear()

            when (mCategory) {

                Category.MOVIE -> {
                    movieDuration(null)
                }
                Category.SERIES -> {
                    movieDuration(null)
                }
                Category.PODCAST -> {
                    movieDuration(null)
                }
                else -> {
                    pageCount(null)
                }
            }
            // Clears the request fields tied to these controls; removeRated follows the switch
            // listener when the switch turns off below.
            mFilterData?.genre = null
            mFilterData?.services = null
            mFilterData?.pages = null
            mFilterData?.rating = null
            mFilterData?.drarorexRating = null
            mFilterData?.releaseYear = null
            mFilterData?.publishYear = null
            resetGenreFilters()
            resetStreamingList()
            mIsResetPressed = true
            switch_remove_rated.isChecked = false
            // Cleared after the switch change, whose listener also refreshes the count, so the
            // final count below is 0.
            mFilterSelected?.clear()
            // A new chip adapter is bound over the refilled mDataList.
            setAdapter()
            checkFilterSelectedCount()

        }
    }


    private fun resetGenreFilters() {
        mCategoryList?.forEach {
            it.status = false
        }
        mGenreAdapter?.notifyDataSetChanged()
    }

    /**
     * Also drops countryCode along with the service selections.
     */
    private fun resetStreamingList() {
        mStreamingList?.forEach {
            it.isSelected = false
        }
        mFilterData?.countryCode = null
        mStreamingAdapter?.notifyDataSetChanged()
    }

    /**
     * getLifecycleActivity() returning null leaves the adapter null, and the recycler then shows
     * nothing.
     */
    private fun setAdapter() {
        mCuisineGenreAdapter = getLifecycleActivity()?.let {
            FilterCuisineGenreAdapter(
                it,
                mDataList, onItemAction
            )
        }
        val layoutManager = FlowLayoutManager()
        layoutManager.isAutoMeasureEnabled = true
        recycler_view_between.layoutManager = layoutManager
        recycler_view_between.adapter = mCuisineGenreAdapter

    }

    private fun setLanguagesAdapter() {
        mLanguageAdapter = FilterLanguagesAdapter(mLanguageDataList, onLanguageClick)
        val layoutManager = FlowLayoutManager()
        layoutManager.isAutoMeasureEnabled = true
        recycle_view_languages.layoutManager = layoutManager
        recycle_view_languages.adapter = mLanguageAdapter
    }


    // podcast language chip click
    private val onLanguageClick: (Int) -> Unit = { languagePos ->

        val selectedItems =
            mLanguageDataList?.filter { it.isSelected == true }?.mapNotNull { it.languageName }
        mFilterData?.languages = selectedItems

        if (selectedItems != null && selectedItems.isNotEmpty() == true) {
            // Any number of selected languages counts as one active filter kind. The clicked
            // position is ignored, because the selection is read back from each item's isSelected
            // flag.
            mFilterSelected?.put("filter_type_languages", "")
        } else {
            mFilterSelected?.remove("filter_type_languages")
        }
        checkFilterSelectedCount()
    }


    private fun manageRemoveRated() {
        // Makes the remove-rated switch row visible; it is shown only through this call.
        rl_layout.makeVisible()
    }

    private fun setupBooksFilterUi() {
        // Called only for the books branch, which also shows the genre section.
        text_heading.text = getString(R.string.filter_book_page)
        text_genre_heading.makeVisible()
        recycle_List_genre.makeVisible()
    }

    private fun setDefaultYearRelease() {
        val startYear = txtStartYear?.text?.toString()
        val endYear = txtEndYear?.text?.toString()

        // A start year of 1950 is shown with the before_1950 label instead of the number.
        if (startYear?.toInt() == 1950) {
            text_year_min?.text = getString(R.string.before_1950)
        } else text_year_min?.text = startYear.toString()
        text_year_max?.text = endYear.toString()
    }

    /**
     * Rebuilds the stored year range from the two text fields after the picker closes. BOOK stores
     * it as publishYear and every other category as releaseYear. Example: 1950 to mCurrentYear
     * removes the year key; a start of 1960 with the same end puts it.
     */
    private fun listenSeekBarForYear() {
        val listOfYear = mutableListOf<Int>()
        var startYear = txtStartYear?.text?.toString()
        val endYear = txtEndYear?.text?.toString()


        if (startYear?.toInt() == 1950) {
            text_year_min.text = getString(R.string.before_1950)
        } else text_year_min.text = startYear.toString()
        text_year_max.text = endYear.toString()
        // An empty field would become 0 here, but the fields are always filled with numbers.
        listOfYear.add(startYear?.toInt() ?: 0)
        listOfYear.add(endYear?.toInt() ?: 0)
        when (mCategory) {
            Category.BOOK -> {
                mFilterData?.publishYear = listOfYear
            }
            else -> {
                mFilterData?.releaseYear = listOfYear
            }
        }
        if (startYear?.toInt() != 1950 || endYear?.toInt() != mCurrentYear) {
            mFilterSelected?.put("filter_type_release_year", "")
        } else {
            mFilterSelected?.remove("filter_type_release_year")
        }
        checkFilterSelectedCount()

    }

    /**
     * Values are rounded through Utils.getFloatToOneDecimalPlae before display and storage.
     * Podcasts reuse this bar under a "Listen Rating" label. Example: 2.0–10.0 stores [2.0, 10.0]
     * and puts the key, while 1.0–10.0 removes it.
     */
    private fun listenerSeekbarIMDBRating() {
        val listOfImdbRating = arrayListOf<Number>()

        val minValue: Number = seekbar_imdb_rating.selectedMinValue
        val maxValue = seekbar_imdb_rating.selectedMaxValue

        val intSelectedMinValue: Number = Utils.getFloatToOneDecimalPlae(minValue)
        val intSelectedMaxValue: Number = Utils.getFloatToOneDecimalPlae(maxValue)

        var rating = "IMDB Rating: "
        if (mCategory == Category.PODCAST){
            rating = "Listen Rating: "
        }

        text_imdb_Rating.text =
            rating + intSelectedMinValue.toString() + " - " + intSelectedMaxValue.toString()
        text_imdb_rating_min.text = intSelectedMinValue.toString()
        text_imdb_rating_max.text = intSelectedMaxValue.toString()
        listOfImdbRating.add(intSelectedMinValue)
        listOfImdbRating.add(intSelectedMaxValue)
        mFilterData?.rating = listOfImdbRating.map { it.toFloat() }

        val minMax = intSelectedMinValue.toDouble() == 1.0 && intSelectedMaxValue.toDouble() == 10.0

        if (!minMax) mFilterSelected?.put("filter_type_imdb_rating", "")
        else mFilterSelected?.remove("filter_type_imdb_rating")
        checkFilterSelectedCount()


    }
    /**
     * Shares the same labels, the rating field and the imdb key with the IMDB handler, but its
     * default range is 1–5, so 1.0–5.0 removes the key.
     */
    private fun listenerSeekbarGoodReadsRating() {
        val listOfImdbRating = arrayListOf<Number>()

        val minValue: Number = seekbar_good_rating.selectedMinValue
        val maxValue = seekbar_good_rating.selectedMaxValue

        val intSelectedMinValue: Number = Utils.getFloatToOneDecimalPlae(minValue)
        val intSelectedMaxValue: Number = Utils.getFloatToOneDecimalPlae(maxValue)

        text_imdb_Rating.text =
            "Goodreads: " + intSelectedMinValue.toString() + " - " + intSelectedMaxValue.toString()
        text_imdb_rating_min.text = intSelectedMinValue.toString()
        text_imdb_rating_max.text = intSelectedMaxValue.toString()
        listOfImdbRating.add(intSelectedMinValue)
        listOfImdbRating.add(intSelectedMaxValue)
        mFilterData?.rating = listOfImdbRating.map { it.toFloat() }

        val minMax = intSelectedMinValue.toDouble() == 1.0 && intSelectedMaxValue.toDouble() == 5.0
        if (!minMax) mFilterSelected?.put("filter_type_imdb_rating", "")
        else mFilterSelected?.remove("filter_type_imdb_rating")
        checkFilterSelectedCount()
    }

    /**
     * Writes drarorexRating under its own key; 1.0–10.0 counts as the unset default.
     */
    private fun listenerSeekbarDrarorexRating() {
        val newArrayList= arrayListOf<Float>()
        val minValue = seekbar_drarorex_rating.selectedMinValue.toFloat()
        val maxValue = seekbar_drarorex_rating.selectedMaxValue.toFloat()

        val intSelectedMinValue: Number = Utils.getFloatToOneDecimalPlae(minValue)
        val intSelectedMaxValue: Number = Utils.getFloatToOneDecimalPlae(maxValue)
        text_drarorex_Rating.text =
            "Circlewise Rating: " + intSelectedMinValue.toString() + " - " + intSelectedMaxValue.toString()
        text_drarorex_rating_min.text = intSelectedMinValue.toString()
        text_drarorex_rating_max.text = intSelectedMaxValue.toString()
        newArrayList.add(intSelectedMinValue.toFloat())
        newArrayList.add(intSelectedMaxValue.toFloat())
        mFilterData?.drarorexRating = newArrayList

        val minMax = intSelectedMinValue.toDouble() == 1.0 && intSelectedMaxValue.toDouble() == 10.0

        if (!minMax) mFilterSelected?.put("filter_type_drarorex_rating", "")
        else mFilterSelected?.remove("filter_type_drarorex_rating")
        checkFilterSelectedCount()
    }

    /**
     * Five fixed minute ranges; the last has max 0, which marks an open-ended "more than" option.
     */
    private fun movieDuration(pages: List<List<Int>?>?) {
        mDataList?.add(DurationPageData("Between 1-30 min", 1, 30))
        mDataList?.add(DurationPageData("Between 30-60 min", 30, 60))
        mDataList?.add(DurationPageData("Between 60-90 min", 60, 90))
        mDataList?.add(DurationPageData("Between 90-120 min", 90, 120))
        mDataList?.add(DurationPageData("More than 120 min", 120, 0))
        checkPreviousSelectedOptions(pages)

    }

    /**
     * Same shape as movieDuration but in pages; the max 0 on the last option again means
     * open-ended.
     */
    private fun pageCount(pages: List<List<Int>?>?) {
        mDataList?.add(DurationPageData("Between 1-250", 1, 250))
        mDataList?.add(DurationPageData("Between 250-500", 250, 500))
        mDataList?.add(DurationPageData("Between 500-750", 500, 750))
        mDataList?.add(DurationPageData("Between 750-1000", 750, 1000))
        mDataList?.add(DurationPageData("More than 1000 pages", 1000, 0))
        checkPreviousSelectedOptions(pages)

    }

    /**
     * A saved pair matches an option on both bounds, while a single-entry list matches on the
     * minimum only, which is how onItemAction stores open-ended options. Example: [[30,60],[120]]
     * marks "Between 30-60 min" and "More than 120 min". It does not refresh the badge; the caller
     * does.
     */
    private fun checkPreviousSelectedOptions(pages: List<List<Int>?>?) {
        var selected = false

        if (pages != null && pages.isNotEmpty()) {
            pages.forEach { timeList ->
                mDataList!!.forEach { timeData ->
                    if (timeList?.size ?: 0 > 1) {
                        if (timeData.minTime == timeList!![0] && timeData.maxTime == timeList[1]) {
                            timeData.status = true
                            selected = true
                        }
                    } else {
                        if (timeData.minTime == timeList!![0]) {
                            timeData.status = true
                            selected = true
                        }
                    }
                }
            }
        }
        if (selected) mFilterSelected?.put(
            "filter_type_duration_page",
            ""
        ) else mFilterSelected?.remove("filter_type_duration_page")

    }


    /**
     * The text is set to "0" even when hidden, because apply parses it as an integer.
     */
    private fun checkFilterSelectedCount() {
        val number = mFilterSelected?.size ?: 0
        if (number == 0) {
            text_filter_count.text = number.toString()
            text_filter_count.makeGone()
        } else {
            text_filter_count.makeVisible()
            text_filter_count.text = number.toString()
        }
    }


    /**
     * Adds a true flag only for the kinds present in mFilterSelected. The year key maps to
     * "release_year" or "publish_year" depending on category. Category and access point are always
     * added.
     */
    private fun sendFilterAnalytics(categoryValue: String?) {
        val bundle = Bundle()
        if (!mFilterSelected.isNullOrEmpty()) {
            if (mFilterSelected?.contains("filter_type_remove_rated") == true) bundle.putBoolean(
                "remove_rated",
                true
            )
            if (mFilterSelected?.contains("filter_cuisine_selected") == true) bundle.putBoolean(
                "genre",
                true
            )
            if (mFilterSelected?.contains("filter_streaming_selected") == true) bundle.putBoolean(
                "streaming",
                true
            )
            when (mCategory) {
                Category.MOVIE, Category.SERIES -> {
                    if (mFilterSelected?.contains("filter_type_release_year") == true) bundle.putBoolean(
                        "release_year",
                        true
                    )
                }
                Category.BOOK -> {
                    if (mFilterSelected?.contains("filter_type_release_year") == true) bundle.putBoolean(
                        "publish_year",
                        true
                    )
                    if (mFilterSelected?.contains("filter_type_languages") == true) bundle.putBoolean(
                        "languages",
                        true
                    )
                }
                Category.PODCAST -> {
                    if (mFilterSelected?.contains("filter_type_release_year") == true) bundle.putBoolean(
                        "release_year",
                        true
                    )
                    if (mFilterSelected?.contains("filter_type_languages") == true) bundle.putBoolean(
                        "languages",
                        true
                    )
                }
                else -> {
                }
            }
        }

        bundle.putString("category", categoryValue)
        bundle.putString("accesspoint", mAccessPoint)

        // The event bundle is inserted through the local database's eventDao on this fragment's
        // lifecycleScope.
        lifecycleScope.launch {
            Application.AppContext.instance.mDb?.eventDao()
                ?.insertEvent(bundle)
        }
    }

    /**
     * Toggles the tapped chip, then rebuilds pages from every selected option. An open-ended
     * option keeps only its minimum. Example: selecting 30–60 and "More than 120" gives pages
     * [[30,60],[120]] and itemValue "Between 30-60 min, More than 120 min, ", which is passed to
     * StringUtils.subString with ','.
     */
    private val onItemAction: (Int) -> Unit = { position ->

        val intArrayList = arrayListOf<List<Int>>()
        var isItemSelected = false
        var itemValue: String = ""
        mDataList!![position].let {
            it.status = !it.status
            mCuisineGenreAdapter?.notifyItemChanged(position)
        }
            mDataList!!.forEach {
                if (it.status) {
                    itemValue += it.value + ", "
                    isItemSelected = true
                    val listMinMax = arrayListOf<Int>()
                    listMinMax.add(it.minTime)
                    if(it.maxTime > 0){
                        listMinMax.add(it.maxTime)
                    }
                    intArrayList.add(listMinMax)
                }
            }
        mFilterData?.pages = intArrayList
        text_duration_pages_selected.text = StringUtils.subString(itemValue, ',')
        if (isItemSelected) mFilterSelected?.put(
            "filter_type_duration_page",
            ""
        ) else mFilterSelected?.remove("filter_type_duration_page")
        checkFilterSelectedCount()
    }

    /**
     * Same logic as onItemAction but over mYearList and mReleaseYearAdapter, writing the same
     * pages field and duration key.
     */
    private val onYearItemAction: (Int) -> Unit = { position ->

        val intArrayListYear = arrayListOf<List<Int>>()
        var isItemSelected = false
        var itemValue: String = ""
        mYearList!![position].let {
            it.status = !it.status
            mReleaseYearAdapter?.notifyItemChanged(position)
        }
            mYearList!!.forEach {
                if (it.status) {
                    itemValue += it.value + ", "
                    isItemSelected = true
                    val listMinMax = arrayListOf<Int>()
                    listMinMax.add(it.minTime)
                    if(it.maxTime > 0){
                        listMinMax.add(it.maxTime)
                    }
                    intArrayListYear.add(listMinMax)
                }
            }
        mFilterData?.pages = intArrayListYear
        text_duration_pages_selected.text = StringUtils.subString(itemValue, ',')
        if (isItemSelected) mFilterSelected?.put("filter_type_duration_page", "")
        else mFilterSelected?.remove("filter_type_duration_page")
        checkFilterSelectedCount()
    }

    /**
     * The clicked index is ignored; the services are re-read from every item's isSelected flag,
     * and any selection counts as one filter kind.
     */
    private val onStreamingItemClick: (Int) -> Unit = { streamingItem ->
        val selectedServices =
            getSelectedServices()
        mFilterData?.services = selectedServices
        if (selectedServices != null && selectedServices.isNotEmpty() == true) {
            mFilterSelected?.put(
                "filter_streaming_selected",
                ""
            )
        } else {
            mFilterSelected?.remove("filter_streaming_selected")
        }
        checkFilterSelectedCount()
    }
    /**
     * Like the streaming handler, it reads all selected genre values and sets or clears a single
     * key.
     */
    private val onCuisineItemAction: (Int) -> Unit = { cuisinePos ->
        val selectedCuisine =
            getSelectedGenre()
        mFilterData?.genre = selectedCuisine
        if (selectedCuisine != null && selectedCuisine.isNotEmpty() == true) {
            mFilterSelected?.put("filter_cuisine_selected", "")
        } else {
            mFilterSelected?.remove("filter_cuisine_selected")
        }
        checkFilterSelectedCount()
    }

    companion object {

        /**
         * isFromExplore is stored as from_inspiration_screen, and init reads it back under that
         * key.
         */
        fun newInstance(
            category: Int,
            mCategoryList: ArrayList<GenreCuisine>?,
            isFromExplore: Boolean,
            accessPOint: String
        ): MSBFilterFromFriendsDialog = MSBFilterFromFriendsDialog().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("genre_list", mCategoryList)
                putInt("category_type", category)
                putBoolean("from_inspiration_screen", isFromExplore)
                putString("accesspoint", accessPOint)
            }
        }
    }

    /**
     * Confirming the unsaved-changes alert runs the apply handler exactly as tapping Apply would.
     */
    private val onConfirmed: () -> Unit = {
        this.btn_apply.performClick()
    }
    private val onCanceled: () -> Unit = {
        dismiss()
    }

    private fun setStreamingAdapter() {
        mStreamingAdapter = FilterStreamingAdapter(
            mStreamingList,
            onStreamingItemClick
        )
        val layoutManagerFlow = FlowLayoutManager()
        layoutManagerFlow.isAutoMeasureEnabled = true
        recycle_view_streaming.layoutManager = layoutManagerFlow
        recycle_view_streaming.adapter = mStreamingAdapter
    }

    /**
     * Reads stored stream filters from the local database directly, on the thread that calls init;
     * every option starts unselected.
     */
    private fun setUpStreamingList() {
        mStreamingList = arrayListOf<StreamingData>()
        Application.AppContext.instance.mDb?.userDao()?.getAllStreamFilterss()?.forEach {
            mStreamingList?.add(
                StreamingData(it.name, it.color, it.color, it.greyScale, false)
            )
        }
        setStreamingAdapter()
    }

    private fun checkAnyStreamingSelectedBefore() {
        var isFilterSelected = false
        mStreamingList?.forEach { streamingItemList ->
            if (mFilterData?.services?.contains(streamingItemList.serviceName) == true) {
                streamingItemList.isSelected = true
                isFilterSelected = true
            }
        }
        mStreamingAdapter?.notifyDataSetChanged()
        if (isFilterSelected) mFilterSelected?.put("filter_streaming_selected", "")
        else mFilterSelected?.remove("filter_streaming_selected")
    }


    private fun checkAnyCuisineSelectedBefore() {
        var isFilterSelected = false
        mCategoryList?.forEach { cuisineData ->
            if (mFilterData?.genre?.contains(cuisineData.value) == true) {
                cuisineData.status = true
                isFilterSelected = true
            }
        }
        // Notifies a null adapter while called from init, because setGenreAdapter runs later and
        // picks up the flags.
        mGenreAdapter?.notifyDataSetChanged()
        if (isFilterSelected) mFilterSelected?.put("filter_cuisine_selected", "")
        else mFilterSelected?.remove("filter_cuisine_selected")
    }
    private fun checkAnyLanguageSelectedBefore() {
        var languageSelected = false
        mLanguageDataList?.forEach { data ->
            if (mFilterData?.languages?.contains(data?.languageName) == true) {
                data?.isSelected = true
                languageSelected = true
            }
        }
        mLanguageAdapter?.notifyDataSetChanged()
        if (languageSelected) mFilterSelected?.put("filter_type_languages", "")
        else mFilterSelected?.remove("filter_type_languages")
    }


    private fun setGenreAdapter() {
        mGenreAdapter = getLifecycleActivity()?.let {
            CuisineAdapter(
                it,
                mCategoryList, onCuisineItemAction
            )
        }
        val layoutManagerFlow = FlowLayoutManager()
        layoutManagerFlow.isAutoMeasureEnabled = true
        recycle_List_genre.layoutManager = layoutManagerFlow
        recycle_List_genre.adapter = mGenreAdapter
    }

    private fun getSelectedGenre(): List<String>? {
        // Derived from status flags, so it reflects whatever the genre adapter has toggled in
        // mCategoryList.
        return mCategoryList?.filter {
            it.status
        }?.map { it.value }
    }

    private fun getSelectedServices(): List<String>? {
        return mStreamingList?.filter {
            it.isSelected
        }?.mapNotNull { it.serviceName }
    }

    private fun showStreamingView() {
        // Streaming appears only when the current region is GB, US or DK; otherwise both views
        // stay hidden.
        val isValid =
            CurrentRegionHelper.getCurrentRegion(getLifecycleActivity() as Context?) in arrayOf(
                "GB",
                "US",
                "DK"
            )
        if (isValid) {
            text_streaming.makeVisible()

            recycle_view_streaming.makeVisible()
        } else {
            text_streaming.makeGone()

            recycle_view_streaming.makeGone()
        }
    }

    private fun hideStreamingView() {
        text_streaming.makeGone()

        recycle_view_streaming.makeGone()
    }

    private fun showHideReleaseYearSeekBar(show: Boolean) {
        if (show) {
            text_release_year_heading.makeVisible()
            constraintYearRange?.makeVisible()
        } else {
            // Hiding also hides text_release_year, which the show branch leaves as it is.
            text_release_year_heading.makeGone()
            text_release_year.makeGone()
            constraintYearRange?.makeGone()
        }
    }

    override fun onClick(v: View?) {
        // Only the back image is routed here; other views set their own listeners in setListener.
        if (v?.id == R.id.image_back) checkForFilterNotSaved()
    }
}
