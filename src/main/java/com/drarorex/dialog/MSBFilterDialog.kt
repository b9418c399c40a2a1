/*
 * Builds and runs a full-screen filter dialog for one category (movie, book, podcast or series):
 * it restores the last applied filter from Preferences, lets the user edit it, and on apply saves
 * it back, logs an analytics event and posts it on EventBus. newInstance packs the arguments,
 * onCreate attaches the language observers, and onViewCreated calls setListener before init, so
 * restoring saved values can already fire listeners. Every control writes into the shared working
 * copy mFilterData and adds or removes a key in mFilterSelected. The size of that map drives the
 * count badge, and apply stores that count in the request. mFilterDataBackup keeps the loaded
 * state so back can detect unsaved edits.
 */
package com.drarorex.dialog

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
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
import com.drarorex.dialog.languageDialog.LanguageDialogModel
import com.drarorex.utils.Category
import com.drarorex.utils.Category.BOOK
import com.drarorex.utils.Category.MOVIE
import com.drarorex.utils.Category.PODCAST
import com.drarorex.utils.Category.SERIES
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.StringUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.google.gson.Gson
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import kotlinx.android.synthetic.main.layout_filter_dailog.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.Preferences
import java.util.Calendar
import java.util.Locale

/**
 * Only the back image is routed through onClick; every other control gets its own lambda listener
 * in setListener.
 */
@Suppress("IMPLICIT_CAST_TO_ANY")
class MSBFilterDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Genre chips from the arguments; each item's status flag is read and reset in place by this
     * class and by the adapter built over the same list.
     */
    private var mCategoryList: ArrayList<GenreCuisine>? = null
    /**
     * Duration or page-count options shown in recycler_view_between. movieDuration or pageCount
     * append to it, so reset clears it before refilling to avoid duplicates.
     */
    private var mDataList: MutableList<DurationPageData>? = null
    private var mYearList: MutableList<DurationPageData>? = null
    /**
     * Working copy that every listener writes; on apply it is serialized with Gson and posted, or
     * replaced by an empty request when the count is zero.
     */
    private var mFilterData: CollectionRequest ?= null
    /**
     * Parsed separately from the same JSON as mFilterData, so it is a distinct object;
     * checkForFilterNotSaved compares the two with CollectionRequest's equals.
     */
    private var mFilterDataBackup: CollectionRequest ?= null
    /**
     * Upper end of the default year range; a range of exactly 1950 to this year counts as no year
     * filter.
     */
    private var mCurrentYear = Calendar.getInstance()[Calendar.YEAR]
    /**
     * Used as a set of active filter groups: values are always empty strings and only keys matter.
     * Its size is the badge number and the filterCount sent on apply. IMDB and Goodreads share
     * "filter_type_imdb_rating", and language selection shares "filter_type_remove_rated" with the
     * switch, so each pair counts once.
     */
    private var mFilterSelected: MutableMap<String ,String> ?= null
    /**
     * Set only by reset and never cleared here; it makes back ask for confirmation even when the
     * badge is hidden.
     */
    private var mIsResetPressed = false
    private var mCategory : Category ?= null

    private var mViewModel: LanguageDialogModel? = null
    private var mLangList: ArrayList<String>? = null
    var mCurrentRegion: String? = ""

    private var mStreamingAdapter : FilterStreamingAdapter?= null
    private var mStreamingList  : ArrayList<StreamingData> ?= null
    private var mGenreList : List<CuisineRestoFilterData> ?= null
    private var mLanguageAdapter : FilterLanguagesAdapter ?= null
    /**
     * Filled only by the language response observer; items are nullable, so every access uses safe
     * calls.
     */
    private var mLanguageDataList  : MutableList<LanguagesDataItem>?= null
    private var mCuisineGenreAdapter : FilterCuisineGenreAdapter?= null
    private var mReleaseYearAdapter : ReleaseYearAdapter ?= null
    private var mGenreAdapter : CuisineAdapter ?= null
    /**
     * Only forwarded into the analytics bundle as "accesspoint".
     */
    private var mAccessPoint :String ?= null

    companion object {
        /**
         * The argument keys must match the ones init reads back; category is an int that init
         * turns into a Category with Utils.getCategory.
         */
        fun newInstance(category: Int, mCategoryList: ArrayList<GenreCuisine>?, isFromExplore: Boolean ,accessPOint:String) : MSBFilterDialog {
            val dialog = MSBFilterDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList("genre_list", mCategoryList)
            bundle.putInt("category_type", category)
            bundle.putString("accesspoint", accessPOint)
            bundle.putBoolean("from_inspiration_screen", isFromExplore)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment and must exist before attachObserver,
        // otherwise the safe calls there register nothing.
        mViewModel = ViewModelProvider(this).get(LanguageDialogModel::class.java)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        // Observers use the fragment as lifecycle owner, so they are attached once per instance;
        // the language request itself is only sent later from init.
        attachObserver()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The animation is set on the dialog's window, which exists by this callback.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_filter_dailog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners come first, so values restored in init (the switch in particular) trigger the
        // same handlers as user input.
        setListener()
        init()
    }

    private fun init() {
        // Stored in mCurrentRegion; showStreamingView looks up the region itself.
        mCurrentRegion = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)
        val calendar = Calendar.getInstance()
        mCurrentYear = calendar[Calendar.YEAR]
        mDataList = ArrayList()
        mLangList = ArrayList()
        mLanguageDataList = ArrayList()
        // Default year range shown before any saved range overwrites it.
        txtStartYear?.text = "1950"
        txtEndYear?.text = "$mCurrentYear"

        // The streaming rows are built and their adapter is attached before the saved services are
        // marked below.
        setUpStreamingList()
        // This attaches the still-empty mDataList; movieDuration or pageCount fill the same list
        // instance later.
        setAdapter()

        // Missing arguments fall back to category 0, an empty access point and not-from-explore.
        val categoryType = arguments?.getInt("category_type") ?: 0
        mCategoryList = arguments?.getParcelableArrayList("genre_list")
        mAccessPoint = arguments?.getString("accesspoint") ?: ""
        val isFromExplore = arguments?.getBoolean("from_inspiration_screen") ?: false

        mCategory = Utils.getCategory(categoryType)
        mFilterSelected = mutableMapOf()
        var filterType: String? = ""

        // Language and streaming sections start hidden; the category branch below shows only what
        // applies.
        text_language_heading.makeGone()
        recycle_view_languages.makeGone()
        hideStreamingView()


        // Picks the Preferences key holding the saved JSON and the visible sections. Only PODCAST
        // loads languages and hides the year range, only MOVIE and SERIES may show streaming, and
        // unmatched categories read the books key.
        when (mCategory) {
            MOVIE -> {
                showStreamingView()
                filterType  =   Preferences.prefs?.getString("movie_filter","")
                // The remove-rated container depends on Utils.isFromInspirationScreen(), which is
                // separate from the isFromExplore argument used at the end of init.
                if(Utils.isFromInspirationScreen()){
                    manageRemoveRated()
                }
                showHideReleaseYearSeekBar(true)
            }

            BOOK -> {
                filterType  =   Preferences.prefs?.getString("books_filter","")
                if(Utils.isFromInspirationScreen()){
                    manageRemoveRated()
                }
                showHideReleaseYearSeekBar(true)
            }

            PODCAST -> {
                // The adapter is created before the request so the response observer has an
                // adapter to notify.
                setLanguagesAdapter()
                hitLanguageApi()
                filterType  =   Preferences.prefs?.getString("podcast_filter","")
                if(Utils.isFromInspirationScreen()){
                    manageRemoveRated()
                }
                text_language_heading.makeVisible()
                recycle_view_languages.makeVisible()
                showHideReleaseYearSeekBar(false)
            }

            SERIES -> {
                showStreamingView()
                filterType  =   Preferences.prefs?.getString("series_filter","")
                if(Utils.isFromInspirationScreen()){
                    manageRemoveRated()
                }
                showHideReleaseYearSeekBar(true)
            }

            else -> {
                filterType  =   Preferences.prefs?.getString("books_filter","")
                if(Utils.isFromInspirationScreen()){
                    manageRemoveRated()
                }
                showHideReleaseYearSeekBar(true)
            }
        }
        // A null or empty stored string gives a fresh CollectionRequest; otherwise the JSON is
        // parsed.
        mFilterData = if(filterType?.isNotEmpty() == true){
            Gson().fromJson<CollectionRequest>(filterType, CollectionRequest::class.java)
        } else{
            CollectionRequest()
        }
        // A second parse, not a reference to mFilterData, so later edits do not change the backup
        // used for the unsaved-changes check.
        mFilterDataBackup = if(filterType?.isNotEmpty() == true){
            Gson().fromJson<CollectionRequest>(filterType, CollectionRequest::class.java)
        } else{
            CollectionRequest()
        }

        // Marks streaming and genre items that the saved request lists. The genre adapter is only
        // built later in setGenreAdapter, so it starts from items that are already marked.
        checkAnyStreamingSelectedBefore()
        checkAnyCuisineSelectedBefore()
        // Saved ratings are read as [min, max]; an empty list leaves the bars at their defaults.
        mFilterData?.drarorexRating?.let { drarorexRating ->
            if(drarorexRating.isNotEmpty()){
                seekbar_drarorex_rating.setSelectedMinValue(drarorexRating[0])
                seekbar_drarorex_rating.setSelectedMaxValue(drarorexRating[1])
            }
        }

        // One saved rating field drives both the IMDB bar and the Goodreads bar.
        mFilterData?.rating?.let { rating ->
            if(rating.isNotEmpty()){
                seekbar_imdb_rating.setSelectedMinValue(rating[0])
                seekbar_imdb_rating.setSelectedMaxValue(rating[1])
                seekbar_good_rating.setSelectedMinValue(rating[0])
                seekbar_good_rating.setSelectedMaxValue(rating[1])
            }
        }

        // Shows the saved years in the labels. A start other than 1950 or an end other than the
        // current year marks the year filter active; a saved range of 1950 to the current year
        // does not.
        mFilterData?.releaseYear?.let { releaseYear ->
            if(releaseYear.isNotEmpty()){
                txtStartYear?.text = releaseYear[0]?.toString()
                txtEndYear?.text = releaseYear[1]?.toString()
                if(releaseYear[0] != 1950 || releaseYear[1] != mCurrentYear) mFilterSelected?.put("filter_type_release_year","")
            }
        }

        // Handled the same way as releaseYear; if both are saved, publishYear sets the labels
        // last.
        mFilterData?.publishYear?.let { publishYear ->
            if(publishYear.isNotEmpty()){
                txtStartYear?.text = publishYear[0]?.toString()
                txtEndYear?.text = publishYear[1]?.toString()
                if(publishYear[0] != 1950 || publishYear[1] != mCurrentYear) mFilterSelected?.put("filter_type_release_year","")
            }
        }

        // Fills duration options in minutes for movies, podcasts and series, or page-count options
        // for books and others, then restores the saved selections from pages.
        when (mCategory) {
            MOVIE -> {
                movieDuration(mFilterData?.pages)
            }
            BOOK -> {
                text_release_year_heading.text = getString(R.string.publish_year)
                setupBooksFilterUi()
                pageCount(mFilterData?.pages)
            }
            PODCAST -> {
                movieDuration(mFilterData?.pages)
            }

            SERIES -> {
                movieDuration(mFilterData?.pages)
            }

            else -> {
                text_release_year_heading.text = getString(R.string.publish_year)
                setupBooksFilterUi()
                pageCount(mFilterData?.pages)
            }
        }

        // Setting the switch fires its change listener, which writes removeRated again and updates
        // the remove-rated key.
        if(mFilterData?.removeRated != null){
            val unWatchedState = mFilterData?.removeRated == 1
            switch_remove_rated.isChecked = unWatchedState
        }

        // Renders the year labels from txtStartYear and txtEndYear, which now hold the restored
        // values.
        setDefaultYearRelease()
        setGenreAdapter()
        // Outside explore the remove-rated value is cleared and its key removed. A language
        // selection restored later by the response observer can put the shared key back.
        if(!isFromExplore){
            mFilterData?.removeRated    =   null
            mFilterSelected?.remove("filter_type_remove_rated")
        }
        // The badge is computed once, after every restore step has updated mFilterSelected.
        checkFilterSelectedCount()
    }

    /**
     * Called on back. There are three cases: a visible badge with a changed working copy asks
     * whether to save, a reset asks with no cancel action, and otherwise the dialog closes
     * directly.
     */
    fun checkForFilterNotSaved(){
        val isFilterUnchanged = mFilterData == mFilterDataBackup
        // onConfirmed applies through btn_apply and onCanceled just dismisses.
        if(text_filter_count.visibility == View.VISIBLE && !isFilterUnchanged) {
            Utils.showAlertDialog(
                    lifecycleActivity,
                    getString(R.string.filter_warning_dailog_title),
                    getString(R.string.filter_save_changes_warning),
                    onConfirmed,
                    onCanceled
            )
        } else if(mIsResetPressed) {
            // A null cancel action is passed here, so only confirming is wired.
            Utils.showAlertDialog(
                    lifecycleActivity,
                    getString(R.string.filter_warning_dailog_title),
                    getString(R.string.filter_save_changes_warning),
                    onConfirmed,
                    null
            )
        } else{
            dismiss()
        }
    }

    private fun hitLanguageApi() {
        if (Utils.isNetworkAvailable(parentLayout)) {
            // No request is sent without network, so the language list stays empty and no saved
            // language is re-marked.
            mViewModel?.getLanguages(6, false, true)
        }
    }

    private fun attachObserver() {
        // Each response rebuilds the list with every language unselected, then
        // checkAnyLanguageSelectedBefore re-marks the saved ones and notifies again.
        mViewModel?.response?.observe(this, Observer { response ->
            response?.let {
                mLanguageDataList?.clear()
                for(item in it.data.orEmpty()) mLanguageDataList?.add(LanguagesDataItem(item,false))
                mLanguageAdapter?.notifyDataSetChanged()
                checkAnyLanguageSelectedBefore()
            }
        })

        mViewModel?.apiError?.observe(this, Observer {
            it?.let {
                showSnackBar(it, root_view)
            }
        })

        // Loading state is observed but not shown.
        mViewModel?.isLoading?.observe(this, Observer<Boolean> { })
        mViewModel?.onFailure?.observe(this, Observer {
            it?.let {
                // Failures are turned into a message through ApiFailureTypes and shown in a
                // snackbar on root_view.
                showSnackBar(ApiFailureTypes().getFailureMessage(it, lifecycleActivity),root_view)
            }
        })
    }

    /**
     * Both branches parse the tapped label as an Int. For the end label the picker gets the
     * current end, 0 and the start year (1950 if the start label is null); for the start label it
     * gets the current start, the end year and 1910.
     */
    private fun showYearPickerDialog(textView : TextView? ) {
        val dialog  : MonthYearPickerDialog
        dialog  =   if (textView == txtEndYear) {
            val curYear =    (textView?.text).toString().toInt()
            val month   =   0
            val startYear   =  txtStartYear?.text?.toString()?.toInt() ?: 1950
            MonthYearPickerDialog(curYear,month,startYear)
        } else {
            val curYear =    (textView?.text).toString().toInt()
            val endYear   =  txtEndYear?.text?.toString()?.toInt()
            MonthYearPickerDialog(curYear,endYear,1910)

        }
        lifecycleActivity?.supportFragmentManager?.run {
            dialog.show(beginTransaction(), MonthYearPickerDialog::class.java.name)
        }
        // The callback is attached after show; on OK it writes the year to the label, and
        // listenSeekBarForYear rebuilds the filter from both labels.
        dialog.setCallBackListener(object : MonthYearPickerDialog.OnActionListener {

            override  fun onActionOk(year: Int) {
                textView?.text   =   year.toString()
                listenSeekBarForYear()
            }
        })
    }

    private fun setListener() {
        setClick(image_back, this)
        txtStartYear?.setOnClickListener {
            showYearPickerDialog(txtStartYear)
        }

        txtEndYear?.setOnClickListener {
            showYearPickerDialog(txtEndYear)
        }

        // Each rating handler ignores the reported values and reads the bar's selected values
        // itself.
        seekbar_imdb_rating.setOnRangeSeekBarRatingChangeListener { _: Number, _: Number ->
            listenerSeekbarIMDBRating()
        }

        seekbar_drarorex_rating.setOnRangeSeekBarRatingChangeListener { _: Number, _: Number ->
            listenerSeekbarDrarorexRating()
        }

        seekbar_good_rating.setOnRangeSeekBarRatingChangeListener { _: Number, _: Number ->
            listenerSeekbarGoodReadsRating()
        }

        // Checked sets removeRated to 1 and adds the key. Unchecked sets it to 0 and removes the
        // key only when no language is selected, since languages share the key.
        switch_remove_rated.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            if(isChecked) {
                mFilterData?.removeRated    =   1
                mFilterSelected?.put("filter_type_remove_rated","")
            } else {
                mFilterData?.removeRated    =   0
                if(mFilterData?.languages.isNullOrEmpty())
                    mFilterSelected?.remove("filter_type_remove_rated")
            }
            checkFilterSelectedCount()
        }

        btn_apply?.setOnClickListener {
            //update filter count in mFilterData
            mFilterData?.filterCount = text_filter_count.text.toString().toInt()
            // No active group means a fresh request is saved instead of one holding default-range
            // values; removeRated is kept at 0 when the switch is off.
            if(mFilterData?.filterCount!=null && mFilterData?.filterCount == 0){
                mFilterData = CollectionRequest()
                if(!switch_remove_rated.isChecked)
                    mFilterData?.removeRated = 0
            }
            // Saves under the same per-category keys that init reads. The else branch saves
            // nothing, and series is reported to analytics as "tv show".
            val filterData  =   Gson().toJson(mFilterData)
            Log.e("filterData",filterData)
            Log.e("filterMAP","&&${mFilterSelected}")
            var category: String? = null
            when (mCategory) {
                MOVIE -> {
                    category = Category.MOVIE.name
                    Preferences.prefs?.saveValue("movie_filter",filterData)
                }
                BOOK -> {
                    category = Category.BOOK.name
                    Preferences.prefs?.saveValue("books_filter",filterData)
                }
                PODCAST -> {
                    category = Category.PODCAST.name
                    Preferences.prefs?.saveValue("podcast_filter",filterData)
                }
                SERIES -> {
                    category = "tv show"
                    Preferences.prefs?.saveValue("series_filter",filterData)
                }
                else -> {
                }
            }
            // The category is lowercased for analytics; unmatched categories send null.
            sendFilterAnalytics(category?.lowercase(Locale.getDefault()))
            dismiss()
            // Subscribers receive the applied request object itself after the dialog is asked to
            // close.
            EventBus.getDefault().post(mFilterData)
        }

        // Reset returns the labels and bars to their defaults (1 to 10 for IMDB and the app
        // rating, 1 to 5 for Goodreads) and nulls every filter field. mFilterData stays the same
        // object, so fields not listed here keep their values.
        layoutReset.setOnClickListener {
            txtStartYear?.text = "1950"
            txtEndYear?.text = "$mCurrentYear"
            seekbar_imdb_rating.setSelectedMinValue(1.0)
            seekbar_imdb_rating.setSelectedMaxValue(10.0)
            seekbar_good_rating.setSelectedMinValue(1.0)
            seekbar_good_rating.setSelectedMaxValue(5.0)
            seekbar_drarorex_rating.setSelectedMinValue(1.0)
            seekbar_drarorex_rating.setSelectedMaxValue(10.0)

            // Cleared first because movieDuration and pageCount append; the empty list passed to
            // them pre-selects nothing.
            mDataList?.clear()

            when (mCategory) {
                MOVIE -> movieDuration(ArrayList())
                PODCAST -> movieDuration(ArrayList())
                SERIES -> movieDuration(ArrayList())
                else -> pageCount(ArrayList())
            }
            resetGenreFilters()
            resetStreamingList()
            mFilterData?.rating = null
            mFilterData?.drarorexRating = null
            mFilterData?.releaseYear = null
            mFilterData?.publishYear = null
            mFilterData?.pages = null
            mFilterData?.genre = null
            mFilterData?.services = null
            mFilterData?.languages = null
            mLanguageDataList?.forEach { it?.isSelected = false }
            mLanguageAdapter?.notifyDataSetChanged()

            mIsResetPressed = true
            // Unchecking fires the switch listener, which sets removeRated to 0; the map is
            // cleared next, so the count restarts at zero.
            switch_remove_rated.isChecked = false
            mFilterSelected?.clear()
            // A new adapter is bound to the refilled mDataList.
            setAdapter()
            checkFilterSelectedCount()
        }
    }

    private fun resetGenreFilters(){
        // Only clears the flags; mFilterData.genre is nulled by the reset handler.
        mCategoryList?.forEach { it.status = false }
        mGenreAdapter?.notifyDataSetChanged()
    }

    private fun resetStreamingList(){
        mStreamingList?.forEach { it.isSelected = false }
        // The country code is cleared together with the service selections.
        mFilterData?.countryCode = null
        mStreamingAdapter?.notifyDataSetChanged()
    }

    private fun setAdapter() {
        // The adapter stays null if there is no activity; the recycler then gets a null adapter.
        mCuisineGenreAdapter = lifecycleActivity?.let { FilterCuisineGenreAdapter(it,mDataList,onItemAction) }
        val  layoutManager = FlowLayoutManager()
        layoutManager.setAutoMeasureEnabled(true)
        recycler_view_between.layoutManager  =   layoutManager
        recycler_view_between.adapter =   mCuisineGenreAdapter
    }

    private fun setLanguagesAdapter() {
        mLanguageAdapter = FilterLanguagesAdapter(mLanguageDataList,onLanguageClick)
        val layoutManager = FlowLayoutManager()
        layoutManager.setAutoMeasureEnabled(true)
        recycle_view_languages.layoutManager  =   layoutManager
        recycle_view_languages.adapter =   mLanguageAdapter
    }

    private fun manageRemoveRated() {
        // Only makes the remove-rated container visible; the switch state is handled elsewhere.
        rl_layout.makeVisible()

    }


    /**
     * The position is ignored; the selection is rebuilt from every item's isSelected flag, so the
     * flag must already reflect the click. The shared key is kept while the switch is on even when
     * no language is selected.
     */
    private val onLanguageClick  : (Int) ->Unit = {
        val languagesList = mLanguageDataList?.filter {it?.isSelected == true}?.mapNotNull {
            it?.languageName
        }
        mFilterData?.languages  =   languagesList
        if(!languagesList.isNullOrEmpty()){
            mFilterSelected?.put("filter_type_remove_rated","")
        } else if (mFilterData?.removeRated != 1) {
            mFilterSelected?.remove("filter_type_remove_rated")

        }
        checkFilterSelectedCount()
    }

    private fun setupBooksFilterUi() {
        // Books replace the duration heading with the page heading and show the genre chips.
        text_heading.text  =   getString(R.string.filter_book_page)
        text_genre_heading.makeVisible()
        recycle_List_genre.makeVisible()
    }

    /**
     * A start of 1950 is shown with the before_1950 string instead of the number.
     */
    private fun setDefaultYearRelease() {
        val minYear =  txtStartYear?.text?.toString()
        val maxYear =  txtEndYear?.text?.toString()
        if(minYear!=null && minYear.toInt() == 1950){
            text_year_min?.text = getString(R.string.before_1950)
        } else{
            text_year_min?.text =   minYear.toString()
        }
        text_year_max?.text =   maxYear.toString()
    }

    /**
     * Builds [start, end] from the labels, with an unreadable label giving 0. Books store it in
     * publishYear and others in releaseYear. With 1950 and the current year the key is removed;
     * any other pair, such as 1950 and an earlier year, adds it.
     */
    private fun listenSeekBarForYear() {
        val pair = ArrayList<Int>()
        val minYear =  txtStartYear?.text?.toString()
        val maxYear =  txtEndYear?.text?.toString()
        if(minYear!=null && minYear.toInt() == 1950){
            text_year_min.text = getString(R.string.before_1950)
        } else{
            text_year_min.text =   minYear.toString()
        }
        text_year_max.text =   maxYear.toString()
        pair.add(minYear?.toInt() ?: 0)
        pair.add(maxYear?.toInt() ?: 0)
        when (mCategory) {
            BOOK -> {
                mFilterData?.publishYear = pair
            }

            else -> {
                mFilterData?.releaseYear = pair
            }
        }
        if(minYear!=null && minYear.toInt() == 1950 && (maxYear!=null && maxYear.toInt() == mCurrentYear)){
            mFilterSelected?.remove("filter_type_release_year")
        } else{
            mFilterSelected?.put("filter_type_release_year","")
        }
        checkFilterSelectedCount()
    }

    /**
     * The podcast bar is labelled "Listen Rating: ". Both rounded values go into rating, and the
     * group counts as active unless the range is exactly 1.0 to 10.0; for example, 1.0 to 8.5 adds
     * the key.
     */
    private fun listenerSeekbarIMDBRating() {
        val pair = ArrayList<Float>()
        val minValueRating = seekbar_imdb_rating.selectedMinValue
        val maxValueRating = seekbar_imdb_rating.selectedMaxValue

        val mMinValue = Utils.getFloatToOneDecimalPlae(minValueRating)
        val mMaxValue = Utils.getFloatToOneDecimalPlae(maxValueRating)

        val minTxt =   if(mCategory == PODCAST) "Listen Rating: " else "IMDB Rating: "
        val sText   =   StringBuilder(minTxt)
        sText.append(mMinValue).append(" - ").append(mMaxValue)
        text_imdb_Rating.text = sText

        text_imdb_rating_min.text  =   mMinValue.toString()
        text_imdb_rating_max.text  =   mMaxValue.toString()

        pair.add(mMinValue)
        pair.add(mMaxValue)
        mFilterData?.rating    =   pair

        if(mMinValue.toDouble() !=1.0 || mMaxValue.toDouble() != 10.0){
            mFilterSelected?.put("filter_type_imdb_rating","")
        } else{
            mFilterSelected?.remove("filter_type_imdb_rating")
        }
        checkFilterSelectedCount()
    }

    /**
     * Writes the same rating field, key and text_imdb labels as the IMDB handler, but its default
     * range is 1.0 to 5.0.
     */
    private fun listenerSeekbarGoodReadsRating() {
        val pair = ArrayList<Float>()
        val minValueRating = seekbar_good_rating.selectedMinValue
        val maxValueRating = seekbar_good_rating.selectedMaxValue

        val mMinValue = Utils.getFloatToOneDecimalPlae(minValueRating)
        val mMaxValue = Utils.getFloatToOneDecimalPlae(maxValueRating)

        val minTxt =  "Goodreads: "
        val sText   =   StringBuilder(minTxt)
        sText.append(mMinValue).append(" - ").append(mMaxValue)
        text_imdb_Rating.text = sText

        text_imdb_rating_min.text  =   mMinValue.toString()
        text_imdb_rating_max.text  =   mMaxValue.toString()

        pair.add(mMinValue)
        pair.add(mMaxValue)
        mFilterData?.rating    =   pair
        if(mMinValue.toDouble() !=1.0 || mMaxValue.toDouble() != 5.0){
            mFilterSelected?.put("filter_type_imdb_rating","")
        } else{
            mFilterSelected?.remove("filter_type_imdb_rating")
        }
        checkFilterSelectedCount()
    }

    /**
     * The app's own rating goes to drarorexRating under its own key and is active unless the range
     * is 1.0 to 10.0.
     */
    private fun listenerSeekbarDrarorexRating() {
        val pair = ArrayList<Float>()
        val minValue = seekbar_drarorex_rating.selectedMinValue.toFloat()
        val maxValue = seekbar_drarorex_rating.selectedMaxValue.toFloat()

        val mMinValue = Utils.getFloatToOneDecimalPlae(minValue)
        val mMaxValue = Utils.getFloatToOneDecimalPlae(maxValue)

        val sText   =   StringBuilder("Drarorex Rating: ")
        sText.append(mMinValue).append(" - ").append(mMaxValue)
        text_drarorex_Rating.text = sText

        text_drarorex_rating_min.text  =   mMinValue.toString()
        text_drarorex_rating_max.text  =   mMaxValue.toString()

        pair.add(mMinValue)
        pair.add(mMaxValue)
        mFilterData?.drarorexRating =   pair
        if(mMinValue.toDouble() !=1.0 || mMaxValue.toDouble() != 10.0){
            mFilterSelected?.put("filter_type_drarorex_rating","")
        } else{
            mFilterSelected?.remove("filter_type_drarorex_rating")
        }
        checkFilterSelectedCount()
    }

    /**
     * The last option uses maxTime 0 to mean open-ended, so selecting it stores [120] instead of a
     * pair.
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
     * Same layout as movieDuration in pages; "More than 1000 pages" is stored as [1000].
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
     * Toggles the tapped option, then rebuilds pages from every selected option. For example,
     * "Between 30-60 min" plus "More than 120 min" gives [[30, 60], [120]]. With nothing selected
     * it writes an empty list, not null, and removes the key.
     */
    private val onItemAction  : (Int) ->Unit = {
        val pairArray = ArrayList<MutableList<Int>>()
        mDataList!![it].status   =   !mDataList!![it].status
        mCuisineGenreAdapter?.notifyItemChanged(it)
        var isAnySelected    =  false
        var value  =  ""
        for (item in mDataList!!) {
            if (item.status) {
                value  +=  "${item.value}, "
                pairArray.add(arrayListOf(item.minTime).apply {
                    if (item.maxTime > 0) {
                        this.add(item.maxTime)
                    }
                })
                isAnySelected    =   true
            }
        }
        mFilterData?.pages   =   pairArray
        text_duration_pages_selected.text  =   StringUtils.subString(value,',')
        if(isAnySelected){
            mFilterSelected?.put("filter_type_duration_page","")
        } else{
            mFilterSelected?.remove("filter_type_duration_page")
        }
        checkFilterSelectedCount()
    }

    /**
     * Same toggling and rebuild as onItemAction, over mYearList and mReleaseYearAdapter, and it
     * also writes pages.
     */
    private val onYearItemAction = {position : Int ->
        val pairArray = ArrayList<MutableList<Int>>()
        mYearList!![position].status   =   !mYearList!![position].status
        mReleaseYearAdapter?.notifyItemChanged(position)
        var isAnySelected    =  false
        var value  =  ""
        for (item in mYearList!!) {
            if (item.status) {
                value  +=  "${item.value}, "
                pairArray.add(arrayListOf(item.minTime).apply {
                    if (item.maxTime > 0) {
                        this.add(item.maxTime)
                    }
                })
                isAnySelected    =   true
            }
        }
        mFilterData?.pages   =   pairArray
        text_duration_pages_selected.text  =   StringUtils.subString(value,',')
        if(isAnySelected){
            mFilterSelected?.put("filter_type_duration_page","")
        } else{
            mFilterSelected?.remove("filter_type_duration_page")
        }
        checkFilterSelectedCount()
    }

    /**
     * Applies by clicking btn_apply, so confirming a prompt saves exactly like the apply button.
     */
    private val onConfirmed  : () ->Unit = {
        btn_apply.performClick()
    }

    private val onCanceled  : () ->Unit = {
        dismiss()
    }

    /**
     * A saved two-value entry must match both minTime and maxTime; a one-value entry matches
     * minTime only. So [120] selects "More than 120 min", and [30] would select "Between 30-60
     * min".
     */
    private fun checkPreviousSelectedOptions(pages: List<List<Int>?>?) {
        var isAnySelected    =  false
        if(!pages.isNullOrEmpty()) {
            for (item in pages) {
                for (it in mDataList!!) {
                    if ((item?.size ?: 0) > 1) {
                        if (it.minTime == item!![0] && it.maxTime == item[1]) {
                            it.status = true
                            isAnySelected    =   true
                        }
                    } else {
                        if (it.minTime == item!![0]) {
                            it.status = true
                            isAnySelected    =   true
                        }
                    }
                }
            }
        }
        if(isAnySelected){
            mFilterSelected?.put("filter_type_duration_page","")
        } else{
            mFilterSelected?.remove("filter_type_duration_page")
        }
    }

    /**
     * At zero the text is still set to "0" before hiding, because apply parses this text into
     * filterCount.
     */
    private fun checkFilterSelectedCount(){
        val filterCount =mFilterSelected?.size?:0
        if(filterCount == 0) {
            text_filter_count.text    =   "$filterCount"
            text_filter_count.makeGone()
        }else{
            text_filter_count.makeVisible()
            text_filter_count.text    =   "$filterCount"
        }
    }

    /**
     * Runs in lifecycleScope. Flags are added only for keys present in mFilterSelected, and the
     * remove-rated key is also reported as "languages" for books and podcasts. Category and access
     * point are always added.
     */
    private fun sendFilterAnalytics(categoryValue:String?) {
        lifecycleScope.launch {
            val bundle = Bundle()
            mFilterSelected?.let {
                if (it.isNotEmpty()) {
                    if (it.containsKey("filter_type_remove_rated")) {
                        bundle.putBoolean("remove_rated", true)
                    }
                    if (it.containsKey("filter_cuisine_selected")) {
                        bundle.putBoolean("genre", true)
                    }
                    if (it.containsKey("filter_streaming_selected")) {
                        bundle.putBoolean("streaming",true)
                    }

                    when (mCategory) {
                        MOVIE -> {
                            if (it.containsKey("filter_type_release_year")) {
                                bundle.putBoolean("release_year", true)
                            }
                        }

                        BOOK -> {
                            if (it.containsKey("filter_type_release_year")) {
                                bundle.putBoolean("publish_year", true)
                            }
                            if (it.containsKey("filter_type_remove_rated")) {
                                bundle.putBoolean("languages",true)
                            }
                        }

                        PODCAST -> {
                            if (it.containsKey("filter_type_release_year")) {
                                bundle.putBoolean("release_year", true)
                            }
                            if (it.containsKey("filter_type_remove_rated")) {
                                bundle.putBoolean("languages",true)
                            }
                        }
                        SERIES -> {
                            if (it.containsKey("filter_type_release_year")) {
                                bundle.putBoolean("release_year", true)
                            }
                        }
                        else -> {}
                    }
                }
            }


            bundle.putString("category", categoryValue)
            bundle.putString("accesspoint", mAccessPoint)
            Utils.logFireBaseEvents("list_filter", bundle)

        }
    }

    private fun setGenreAdapter() {
        // Built over mCategoryList, whose status flags were already set from the saved genres.
        mGenreAdapter = lifecycleActivity?.let { CuisineAdapter(it,mCategoryList,onCuisineItemAction) }
        val  layoutManager = FlowLayoutManager()
        layoutManager.setAutoMeasureEnabled(true)
        recycle_List_genre.layoutManager  =   layoutManager
        recycle_List_genre.adapter =   mGenreAdapter
    }
    /**
     * The position is ignored; the genre list is recomputed from all status flags and an empty
     * result removes the key.
     */
    private val onCuisineItemAction  : (Int) ->Unit = {
        val genreList   =  getSelectedGenre()
        mFilterData?.genre = genreList
        if(!genreList.isNullOrEmpty()){
            mFilterSelected?.put("filter_cuisine_selected","")
        } else{
            mFilterSelected?.remove("filter_cuisine_selected")
        }
        checkFilterSelectedCount()
    }

    private fun setUpStreamingList() {
        mStreamingList  =   ArrayList()
        // Rows come from the local database, all unselected; if the database or DAO is null the
        // list stays empty.
        Application.AppContext.instance.mDb?.userDao()?.getAllStreamFilterss()?.forEach {
            // The color value is passed twice, followed by the grey-scale value.
            mStreamingList?.add(StreamingData(it.name, it.color, it.color, it.greyScale,false,it.displayName))
        }

        setStreamingAdapter()
    }

    /**
     * Marks each row whose serviceName appears in the saved services; a null or empty saved list
     * marks nothing and removes the key.
     */
    private fun checkAnyStreamingSelectedBefore() {
        var isAnySelected    =  false
        for (item in mStreamingList.orEmpty()) {
            if(mFilterData?.services?.contains(item.serviceName) == true){
                item.isSelected   =   true
                isAnySelected    =   true
            }
        }
        mStreamingAdapter?.notifyDataSetChanged()

        if(isAnySelected){
            mFilterSelected?.put("filter_streaming_selected","")
        } else{
            mFilterSelected?.remove("filter_streaming_selected")
        }
    }
    private fun checkAnyCuisineSelectedBefore() {
        var isAnySelected    =  false
        for (item in mCategoryList.orEmpty()) {
            // Genres are matched by value against the saved genre names.
            if(mFilterData?.genre?.contains(item.value) == true) {
                item.status   =   true
                isAnySelected    =   true
            }
        }
        mGenreAdapter?.notifyDataSetChanged()

        if(isAnySelected){
            mFilterSelected?.put("filter_cuisine_selected","")
        } else{
            mFilterSelected?.remove("filter_cuisine_selected")
        }
    }

    private fun checkAnyLanguageSelectedBefore() {
        var isAnySelected    =  false
        for (item in mLanguageDataList.orEmpty()) {
            // Matched by languageName; the key is removed only when the switch value is not 1,
            // since both share the key.
            if(mFilterData?.languages?.contains(item?.languageName) == true) {
                item?.isSelected   =   true
                isAnySelected    =   true
            }
        }
        mLanguageAdapter?.notifyDataSetChanged()

        if(isAnySelected){
            mFilterSelected?.put("filter_type_remove_rated","")
        } else if (mFilterData?.removeRated != 1) {
            mFilterSelected?.remove("filter_type_remove_rated")
        }
    }

    private fun setStreamingAdapter() {
        mStreamingAdapter = FilterStreamingAdapter(mStreamingList,onStreamingItemClick)
        val  layoutManager = FlowLayoutManager()
        layoutManager.setAutoMeasureEnabled(true)
        recycle_view_streaming.layoutManager  =   layoutManager
        recycle_view_streaming.adapter =   mStreamingAdapter
    }

    /**
     * Recomputes services from all rows' isSelected flags, ignoring the position.
     */
    private val onStreamingItemClick  : (Int) ->Unit = {
        val servicesList  =  getSelectedServices()
        mFilterData?.services = servicesList
        if(!servicesList.isNullOrEmpty()){
            mFilterSelected?.put("filter_streaming_selected","")
        } else{
            mFilterSelected?.remove("filter_streaming_selected")
        }
        checkFilterSelectedCount()
    }

    private fun getSelectedGenre(): List<String>? {
        return mCategoryList?.filter {
            it.status
        }?.map { it.value }
    }
    private fun getSelectedServices(): List<String>? {
        return mStreamingList?.filter {
            // Rows with a null serviceName are dropped from the saved services.
            it.isSelected
        }?.mapNotNull { it.serviceName }
    }



    /**
     * show streaming icon view on basis of region, only for GB, US, DK and IN
     */
    private fun showStreamingView(){
        val bookNowPartnerIds = arrayOf("GB", "US", "DK", "IN")
        // Any other region, including null, hides the streaming section.
        if(bookNowPartnerIds.contains(CurrentRegionHelper.getCurrentRegion(lifecycleActivity))) {
            text_streaming.makeVisible()
            recycle_view_streaming.makeVisible()
        }else{
            text_streaming.makeGone()
            recycle_view_streaming.makeGone()
        }
    }

    /**
     * hide streaming icon view
     */
    private fun hideStreamingView(){
        text_streaming.makeGone()
        recycle_view_streaming.makeGone()
    }

    private fun showHideReleaseYearSeekBar(isShown:Boolean){
        if(isShown){
            text_release_year_heading.makeVisible()
            constraintYearRange?.makeVisible()
        } else{
            text_release_year_heading.makeGone()
            // Hiding also hides text_release_year, and showing does not restore it.
            text_release_year.makeGone()
            constraintYearRange?.makeGone()
        }
    }

    override fun onClick(v: View?) {
        // Back goes through the unsaved-changes check instead of dismissing directly.
        if (v?.id == R.id.image_back) checkForFilterNotSaved()
    }
}
