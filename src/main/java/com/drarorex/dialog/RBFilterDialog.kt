/*
 * Lets the user choose restaurant or bar list filters (distance, two rating ranges, price levels,
 * open now, remove rated, cuisines) and saves them as JSON in preferences. init reads the saved
 * JSON for the category into mFilterData and into a separate backup copy. It pushes those values
 * into the seek bars, switches and checkboxes, and records each non-default filter as a key in
 * mFilterSelected. Every listener then updates both mFilterData and that key set, and
 * checkFilterSelectedCount shows the number of keys as a badge. Apply stores the badge count in
 * the request, saves and logs it, posts it on the EventBus and dismisses; back compares against
 * the backup to decide whether to warn first.
 */
package com.drarorex.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.adapter.CuisineAdapter
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.ui.collection.CollectionModel
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.StringUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.drarorex.utils.seekbar.SeekBarRating
import com.drarorex.utils.seekbar.SeekBarYear
import com.google.gson.Gson
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import kotlinx.android.synthetic.main.layout_rbfilter_dailog.view.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.Preferences
import androidx.lifecycle.lifecycleScope
import java.util.TreeMap

/**
 * Serves as the listener for the four price checkboxes and for the back image, so onCheckedChanged
 * and onClick below are wired in setListener.
 */
class RBFilterDialog : BaseDialogFragment(), CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private var mCategory: Category? = null
    private var mCategoryList: ArrayList<GenreCuisine>? = null
    private var mViewModel: CollectionModel? = null
    private var mCuisinesAdapter: CuisineAdapter? = null
    private var mFilterData: CollectionRequest? = null
    /**
     * Parsed separately from the same saved string as mFilterData and not edited afterwards, so it
     * keeps the state the dialog opened with for the unsaved-changes check.
     */
    private var mFilterDataBackup: CollectionRequest? = null
    private var mIsFromInspiration = false
    /**
     * Set by the reset button and read only by checkForFilterNotSaved, so a reset still prompts
     * even when it leaves the badge hidden.
     */
    private var mIsResetPressed = false
    private var mCustomFilterLocation: Boolean = false
    private var mAccessPoint: String? = null
    /**
     * Works as a set of active filter types: values are always empty strings, and only key
     * membership and size are read. The badge shows its size.
     */
    private var mFilterSelected: MutableMap<String, String?>?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(CollectionModel::class.java)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onActivityCreated(arg0: Bundle?) {
        super.onActivityCreated(arg0)
        // Runs after the dialog exists, so the window whose animation is set here is available.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_rbfilter_dailog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // init runs before setListener, so the restored switch and checkbox states are set before
        // their change listeners are attached and do not pass through those handlers.
        super.onViewCreated(view, savedInstanceState)
        init()
        setListener()
    }

    /**
     * Chooses between warning and closing. A visible badge means at least one filter key, and a
     * state unequal to the opening backup gets a prompt that can apply or discard. Otherwise, a
     * pending reset gets a prompt whose cancel does nothing. Any other case closes. Example: with
     * no saved filter, tapping reset hides the badge, but back still prompts.
     */
    fun checkForFilterNotSaved() {
        val checkEquals = mFilterData == mFilterDataBackup
        if (requireView().text_filter_count.visibility == View.VISIBLE && !checkEquals) {
            Utils.showAlertDialog(getLifecycleActivity()!!, getString(R.string.filter_warning_dailog_title), getString(R.string.filter_save_changes_warning), onConfirmed = onConfirmed, onCanceled = onCanceled)
        } else if (mIsResetPressed) {
            Utils.showAlertDialog(getLifecycleActivity() as Context?, getString(R.string.filter_warning_dailog_title),
                    getString(R.string.filter_save_changes_warning), onConfirmed = onConfirmed, onCanceled = null)
        } else {
            dismiss()
        }
    }

    /**
     * Confirming reuses the apply button's click handler, so saving, logging and posting follow
     * the same single path.
     */
    private val onConfirmed: () -> Unit = {
        val view = requireView()
        view.btn_apply.performClick()
    }
    /**
     * Discarding only dismisses; nothing was written to preferences, so the saved filter stays as
     * it was.
     */
    private val onCanceled: () -> Unit = {
        dismiss()
    }

    @SuppressLint("ResourceType")
    private fun setListener() {
        setClick(requireView().image_back, this)

        // Every distance change goes through listenSeekBarForDistance, which rounds the value,
        // updates the label and the range key.
        requireView().seekbar_miles.setOnRangeSeekBarChangeYearListener(object : SeekBarYear.OnRangeSeekBarChangeYearListener {
            override fun onRangeSeekBarValuesChanged(minValue: Number?, maxValue: Number?) {
                listenSeekBarForDistance()
            }
        })
        requireView().seekbar_foursquare_rating.setOnRangeSeekBarRatingChangeListener(object : SeekBarRating.OnRangeSeekBarChangeRatingListener {
            override fun onRangeSeekBarValuesChanged(minValue: Number?, maxValue: Number?) {
                listenerSeekbarFourSquareRating()
            }
        })
        requireView().seekbar_drarorex_rating.setOnRangeSeekBarRatingChangeListener(object : SeekBarRating.OnRangeSeekBarChangeRatingListener {
            override fun onRangeSeekBarValuesChanged(minValue: Number?, maxValue: Number?) {
                listenerSeekbarDrarorexRating()
            }
        })
        // Restores the same defaults the rest of the dialog treats as not selected: distance 1.5
        // and ratings 1 to 10. The rating lists and cuisine are nulled in the request rather than
        // set to the default range.
        requireView().layoutReset.setOnClickListener {
            requireView().seekbar_miles.selectedMaxValue = 1.5f
            requireView().seekbar_drarorex_rating.selectedMinValue = 1.0
            requireView().seekbar_drarorex_rating.selectedMaxValue = 10.0
            requireView().seekbar_foursquare_rating.selectedMinValue = 1.0
            requireView().seekbar_foursquare_rating.selectedMaxValue = 10.0
            requireView().switch_isopen.isChecked = false
            // Unchecking a box that was checked fires onCheckedChanged, which rewrites the price
            // list. If no box was checked, price in mFilterData is left unchanged.
            requireView().cost1.isChecked = false
            requireView().cost2.isChecked = false
            requireView().cost3.isChecked = false
            requireView().cost4.isChecked = false
            setValues(requireView().cost1, 0f, R.color.text_heading_description_color)
            setValues(requireView().cost2, 0f, R.color.text_heading_description_color)
            setValues(requireView().cost3, 0f, R.color.text_heading_description_color)
            setValues(requireView().cost4, 0f, R.color.text_heading_description_color)
            resetGenreFilters()
            mFilterData?.rating = null
            mFilterData?.drarorexRating = null
            mFilterData?.cuisine = null
            setDefaultDistanceValue()
            requireView().switch_remove_rated.isChecked = false
            mIsResetPressed = true
            // Cleared last, so keys that the listeners above may have re-added during the reset
            // are discarded and the badge drops to zero.
            mFilterSelected?.clear()
            checkFilterSelectedCount()
        }
        // Stores 1 or 0 in the request. init reads the same values back when restoring the switch.
        requireView().switch_remove_rated.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mFilterData?.removeRated = 1
                mFilterSelected?.put("filter_type_remove_rated","")
            } else {
                mFilterSelected?.remove("filter_type_remove_rated")
                mFilterData?.removeRated = 0
            }
            checkFilterSelectedCount()
        }
        requireView().btn_apply.setOnClickListener {
            mFilterData?.let {
                // The badge text is set even while the badge is hidden (see
                // checkFilterSelectedCount), so it parses to 0 rather than failing when no filter
                // is active.
                it.filterCount = requireView().text_filter_count.text.toString().toInt()
            }
            // With no active filters, the request is replaced by a fresh one, so leftover values
            // such as an empty price list or a 1.5 distance are not saved. removeRated is forced
            // to 0 only when the switch is off.
            if (mFilterData?.filterCount == 0) {
                mFilterData = CollectionRequest()
                if (!requireView().switch_remove_rated.isChecked){
                    mFilterData?.removeRated = 0
                }
            }

            val gson = Gson()
            val jsonString = gson.toJson(mFilterData)
            var category: String? = null
            // Only restaurant and bar filters are persisted, under the same keys init reads. Other
            // categories are still logged and posted.
            when (mCategory) {
                Category.RESTAURANT -> {
                    category = Category.RESTAURANT.name
                    Preferences.prefs?.saveValue("restaurant_filter", jsonString)
                }
                Category.BAR -> {
                    category = "bar/club"
                    Preferences.prefs?.saveValue("bar_filter", jsonString)
                }
                else -> {
                }
            }
            // Example: RESTAURANT becomes "restaurant", and bar becomes "bar/club" unchanged.
            collectionRequest(category?.toLowerCase())
            EventBus.getDefault().post(mFilterData)
            dismiss()
        }
        // Open now is stored as the string "1" or as null. init restores the switch only for
        // exactly "1".
        requireView().switch_isopen.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mFilterData?.isOpen = "1"
                mFilterSelected?.put("filter_type_is_open","")
            } else {
                mFilterSelected?.remove("filter_type_is_open")
                mFilterData?.isOpen = null
            }
            checkFilterSelectedCount()
        }
        // All four price boxes share onCheckedChanged, which rebuilds the whole price list from
        // every box, whatever box changed.
        requireView().cost1.setOnCheckedChangeListener(this)
        requireView().cost2.setOnCheckedChangeListener(this)
        requireView().cost3.setOnCheckedChangeListener(this)
        requireView().cost4.setOnCheckedChangeListener(this)

    }

    private fun manageRemoveRated() {
        requireView().rl_layout.makeVisible()
    }

    /**
     * The Int from the adapter is ignored. The selection is recomputed from the status flags of
     * the whole list, and an empty list counts as no cuisine selected.
     */
    private val onCuisineItemAction: (Int) -> Unit = {
        val selectedCuisine = getSelectedCuisine()
        mFilterData?.cuisine = selectedCuisine
        if (!selectedCuisine.isNullOrEmpty()) {
            mFilterSelected?.put("filter_cuisine_selected","")
        } else {
            mFilterSelected?.remove("filter_cuisine_selected")
        }
        checkFilterSelectedCount()
    }

    private fun init() {
        mFilterSelected=TreeMap()
        // Missing arguments fall back to category 0, no custom location, not from inspiration, and
        // an empty access point.
        val category_type = arguments?.getInt("category_type") ?: 0
        mCustomFilterLocation = arguments?.getBoolean("custom_location_filter") ?: false
        mIsFromInspiration = arguments?.getBoolean("from_inspiration_screen") ?: false
        mAccessPoint = arguments?.getString("accesspoint") ?: ""
        mCategory = Utils.getCategory(category_type)
        mCategoryList = arguments?.getParcelableArrayList("genre_list")
        var filter: String? = null
        when (mCategory) {
            Category.RESTAURANT -> {
                // An empty default string, like a missing preferences object leaving filter null,
                // leads to a fresh request with filterCount 0 below.
                filter = Preferences.prefs?.getString("restaurant_filter", "")
                if (Utils.isFromInspirationScreen()) {
                    manageRemoveRated()
                }
            }
            Category.BAR -> {
                filter = Preferences.prefs?.getString("bar_filter", "")
                if (Utils.isFromInspirationScreen()) {
                    manageRemoveRated()
                }
            }
            else -> {
            }
        }

        // Parsed twice rather than shared, so edits to mFilterData never alter the backup that
        // checkForFilterNotSaved compares against.
        mFilterData = if (!filter.isNullOrEmpty()) {
            Gson().fromJson(filter, CollectionRequest::class.java)
        } else {
            CollectionRequest(filterCount = 0)
        }

        mFilterDataBackup = if (!filter.isNullOrEmpty()) {
            Gson().fromJson(filter, CollectionRequest::class.java)
        } else {
            CollectionRequest(filterCount = 0)
        }
        // Runs before setAdapterCuisines creates the adapter, so the notify inside has no effect.
        // The status flags it sets are in the list the adapter is then built from.
        checkAnyCuisineSelectedBefore()
            requireView().seekbar_miles.selectedMaxValue = mFilterData?.distanceSelected
               ?: 1.5f
            // The key is added for any distance other than exactly 1.5, the reset default.
            // Example: a saved 3.0 counts, a saved 1.5 does not.
            if (java.lang.Float.compare(requireView().seekbar_miles.selectedMaxValue.toFloat(), 1.5f) != 0)
                mFilterSelected?.put("filter_type_range","")

            // Expects the two-entry [min, max] list written by listenerSeekbarDrarorexRating. The
            // isNotEmpty check guards against an empty list only.
            mFilterData?.drarorexRating?.let {
                if (it.isNotEmpty()) {
                    requireView().seekbar_drarorex_rating.selectedMinValue = it[0]
                    requireView().seekbar_drarorex_rating.selectedMaxValue = it[1]
                    // Example: a saved [1.0, 8.5] differs from the full 1 to 10 range, so it
                    // counts as a selected filter.
                    if (it[0].toDouble() != 1.0 || it[1].toDouble() != 10.0)
                        mFilterSelected?.put("filter_type_drarorex_rating","")
                }
            }

            mFilterData?.rating?.let {
                if (it.isNotEmpty()) {
                    requireView().seekbar_foursquare_rating.selectedMinValue = it[0]
                    requireView().seekbar_foursquare_rating.selectedMaxValue = it[1]
                    if (it[0].toDouble() != 1.0 || it[1].toDouble() != 10.0)
                        mFilterSelected?.put("filter_type_foursquare_rating","")
                }
            }

        // Only levels 1 to 4 tick a box and set makeEntry. Other saved values neither tick a box
        // nor count.
        var makeEntry = false
        mFilterData?.price?.let {
            if (it.isNotEmpty()) {
                it.forEach {
                    if (it == 1) {
                        makeEntry = true
                        requireView().cost1.isChecked = true
                        setValues(requireView().cost1, 6f, R.color.purple)
                    } else if (it == 2) {
                        makeEntry = true
                        requireView().cost2.isChecked = true
                        setValues(requireView().cost2, 6f, R.color.purple)
                    } else if (it == 3) {
                        makeEntry = true
                        requireView().cost3.isChecked = true
                        setValues(requireView().cost3, 6f, R.color.purple)
                    } else if (it == 4) {
                        makeEntry = true
                        requireView().cost4.isChecked = true
                        setValues(requireView().cost4, 6f, R.color.purple)
                    }
                }
            }
            if (makeEntry)
                mFilterSelected?.put("filter_type_price","")
        }
         val unitOfDistance = Preferences.prefs?.getInt("distance_units", 0)

        when {
            (unitOfDistance == Constants.MileKm.MILES.type) -> {
            }
            (unitOfDistance == Constants.MileKm.KMS.type) -> {
            }
        }
        // Only the string "1" restores the switch and counts. null or any other value leaves it
        // off.
        mFilterData?.isOpen?.let { if(it=="1"){
            requireView().switch_isopen.isChecked = true
            mFilterSelected?.put("filter_type_is_open","")
        } }

        // The switch shows on only for 1. The key is added for the same condition on the next
        // line.
        mFilterData?.removeRated?.let { requireView().switch_remove_rated.isChecked = it == 1 }
        if (mFilterData?.removeRated == 1) mFilterSelected?.put("filter_type_remove_rated","")

        // Refreshes the distance label from the restored seek bar value and writes back the
        // rounded distanceSelected.
        setDefaultDistanceValue()
        setAdapterCuisines()
        // Outside the inspiration screen, removeRated is cleared to null and its key dropped even
        // when the saved value was 1, so it is neither counted nor saved on apply.
        if (!mIsFromInspiration) {
            mFilterData?.removeRated=null
            mFilterSelected?.remove("filter_type_remove_rated")
        }

        checkFilterSelectedCount()
    }

    /**
     * Rebuilds price state from all four boxes. Each checked box adds its text to the label, adds
     * its tag parsed as an int to the list and is raised; unchecked boxes are flattened. Example:
     * boxes 1 and 3 checked give the list of their two tag values and a label built from their two
     * texts.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val priceSB = StringBuilder()
        var priceList=arrayListOf<Int>()
        if (requireView().cost1.isChecked) {
            priceSB.append("${requireView().cost1.text}").append(", ")
            priceList?.add(Utils.getIntvalue(requireView().cost1.getTag().toString()))
            setValues(requireView().cost1, 6f, R.color.purple)
        } else {
            setValues(requireView().cost1, 0f, R.color.text_heading_description_color)
        }
        if (requireView().cost2.isChecked) {
            priceSB.append("${requireView().cost2.text}").append(", ")
            priceList?.add(Utils.getIntvalue(requireView().cost2.getTag().toString()))
            setValues(requireView().cost2, 6f, R.color.purple)
        } else {
            setValues(requireView().cost2, 0f, R.color.text_heading_description_color)
        }
        if (requireView().cost3.isChecked) {
            priceSB.append("${requireView().cost3.text}").append(", ")
            priceList?.add(Utils.getIntvalue(requireView().cost3.getTag().toString()))
            setValues(requireView().cost3, 6f, R.color.purple)
        } else {
            setValues(requireView().cost3, 0f, R.color.text_heading_description_color)
        }
        if (requireView().cost4.isChecked) {
            priceSB.append("${requireView().cost4.text}").append(", ")
            priceList?.add(Utils.getIntvalue(requireView().cost4.getTag().toString()))
            setValues(requireView().cost4, 6f, R.color.purple)
        } else {
            setValues(requireView().cost4, 0f, R.color.text_heading_description_color)
        }

        mFilterData?.price=priceList
        // The builder ends with a trailing ", ", and the string goes through StringUtils.subString
        // with ',' before display.
        requireView().text_price_level.text = StringUtils.subString(priceSB.toString(), ',')
        if(priceList.size>0)
            mFilterSelected?.put("filter_type_price","")
        else
            mFilterSelected?.remove("filter_type_price")

        checkFilterSelectedCount()
    }

    /**
     * The same number drives both elevation and translationZ: 6 lifts a selected price box, 0
     * flattens it. It needs an attached context because of the !!.
     */
    private fun setValues(checkBox: CheckBox, alpha: Float, color: Int) {
        checkBox.elevation = alpha
        checkBox.translationZ = alpha
        checkBox.setTextColor(ContextCompat.getColor(context!!, color))
    }

    @SuppressLint("SetTextI18n")
    private fun setDefaultDistanceValue() {
        var maxValue: Number = requireView().seekbar_miles.selectedMaxValue
        var unitString = ""
        val unitType = Preferences.prefs?.getInt("distance_units", 0)
        when {
            (unitType == Constants.MileKm.MILES.type) -> unitString = "$maxValue Miles"
            (unitType == Constants.MileKm.KMS.type) -> unitString = "$maxValue Kms"
        }
        requireView().text_distance.text = unitString
        mFilterData?.distanceSelected = Utils.getFloatToOneDecimalPlae(maxValue)
    }

    @SuppressLint("SetTextI18n")
    private fun listenSeekBarForDistance() {
        val maxValue: Number = requireView().seekbar_miles.selectedMaxValue
        var unitString = ""
        val unitType = Preferences.prefs?.getInt("distance_units", 0)
        when {
            (unitType == Constants.MileKm.MILES.type) -> {
                unitString = "${Utils.getFloatToOneDecimalPlae(maxValue)} Miles"
            }
            (unitType == Constants.MileKm.KMS.type) -> {
                unitString = "${Utils.getFloatToOneDecimalPlae(maxValue)} Kms"
            }
        }
        requireView().text_distance.text = unitString
        mFilterData?.distanceSelected = Utils.getFloatToOneDecimalPlae(maxValue)
        if(java.lang.Float.compare(maxValue.toFloat(),1.5f)!=0){
            mFilterSelected?.put("filter_type_range","")
        } else {
            mFilterSelected?.remove("filter_type_range")
        }
        checkFilterSelectedCount()
    }

    @SuppressLint("SetTextI18n")
    private fun listenerSeekbarDrarorexRating() {
        val rating = mutableListOf<Float>()

        val minValue: Float = requireView().seekbar_drarorex_rating.selectedMinValue.toFloat()
        val maxValue: Float = requireView().seekbar_drarorex_rating.selectedMaxValue.toFloat()
        val minFloat = Utils.getFloatToOneDecimalPlae(minValue)
        val maxFloat = Utils.getFloatToOneDecimalPlae(maxValue)
        val drarorexRatingString: String = "Drarorex Rating: $minFloat - $maxFloat"
        requireView().text_imdb_Rating.text = drarorexRatingString

        requireView().text_imdb_rating_min.text = minFloat.toString()
        requireView().text_imdb_rating_max.text = maxFloat.toString()

        rating.add(minFloat)
        rating.add(maxFloat)
        mFilterData?.drarorexRating = rating

        if (minFloat.toDouble()==1.0 && maxFloat.toDouble()==10.0){
            mFilterSelected?.remove("filter_type_drarorex_rating")
        }else{
            mFilterSelected?.put("filter_type_drarorex_rating","")
        }


        checkFilterSelectedCount()
    }

    @SuppressLint("SetTextI18n")
    private fun listenerSeekbarFourSquareRating() {
        val rating = mutableListOf<Float>()
        val minValue: Float = requireView().seekbar_foursquare_rating.selectedMinValue.toFloat()
        val maxValue: Float = requireView().seekbar_foursquare_rating.selectedMaxValue.toFloat()
        val minFloat = Utils.getFloatToOneDecimalPlae(minValue)
        val maxFloat = Utils.getFloatToOneDecimalPlae(maxValue)
        val fourSquareRatingString: String = "Foursquare Rating: $minFloat - $maxFloat"
        requireView().text_drarorex_Rating.text = fourSquareRatingString

        requireView().text_drarorex_rating_min.text = minFloat.toString()
        requireView().text_drarorex_rating_max.text = maxFloat.toString()

        rating.add(minFloat)
        rating.add(maxFloat)
        mFilterData?.rating = rating
        // The same default-range rule applies here as for the Drarorex rating.
        if (minFloat.toDouble()==1.0 && maxFloat.toDouble()==10.0){
            mFilterSelected?.remove("filter_type_foursquare_rating")
        }else{
            mFilterSelected?.put("filter_type_foursquare_rating","")
        }

        checkFilterSelectedCount()
    }

    /**
     * The badge shows the size of mFilterSelected. The text is set before hiding, so the apply
     * handler can still parse "0" from it.
     */
    private fun checkFilterSelectedCount(){
        var totalSelected=0
        if(mFilterSelected!=null){
            totalSelected=mFilterSelected?.size!!
        }
        if(totalSelected ==0){
            requireView().text_filter_count.text = totalSelected.toString()
            requireView().text_filter_count.makeGone()
        }else{
            requireView().text_filter_count.makeVisible()
            requireView().text_filter_count.text = totalSelected.toString()
        }

    }

    @SuppressLint("CheckResult")
    private fun collectionRequest(category: String?) {
        lifecycleScope.launch {
            val data: Bundle = Bundle()
            if (mFilterSelected != null && mFilterSelected!!.isNotEmpty()) {
                if (mFilterSelected!!.contains("filter_type_remove_rated")) {
                    data.putBoolean("remove_rated", true)
                }

                if (mFilterSelected!!.contains("filter_type_range")) {
                    data.putBoolean("distance", true)
                }

                if (mFilterSelected!!.contains("filter_type_price")) {
                    data.putBoolean("price", true)
                }

                if (mFilterSelected!!.contains("filter_cuisine_selected")) {
                    data.putBoolean("cuisine", true)
                }

                if (mCustomFilterLocation) {
                    data.putBoolean("custom_location", true)
                }
            }
            // Category and access point are always sent, even when no filter is selected.
            data.putString("category", category)
            data.putString("accesspoint", mAccessPoint)
            com.drarorex.utils.Utils.logFireBaseEvents("list_filter", data)
        }
    }
    private fun setAdapterCuisines() {
        // The adapter is created only when an activity is attached. Otherwise the list gets a null
        // adapter.
        mCuisinesAdapter = getLifecycleActivity()?.let { CuisineAdapter(it, mCategoryList, onCuisineItemAction) }
        // FlowLayoutManager wraps cuisine items across lines. Auto-measure lets the list size
        // itself to its content.
        val cuisineLayoutManager = FlowLayoutManager()
        cuisineLayoutManager.setAutoMeasureEnabled(true)
        requireView().list_cuisine.layoutManager = cuisineLayoutManager
        requireView().list_cuisine.adapter = mCuisinesAdapter
    }

    /**
     * Returns the values of entries whose status is true. It is empty when none is selected and
     * null when the list is missing.
     */
    private fun getSelectedCuisine(): List<String>? {
        return mCategoryList?.filter { it.status }?.map { it.value }
    }

    /**
     * Clears every status flag in place, since the adapter was given this list, and redraws the
     * list.
     */
    private fun resetGenreFilters() {
        mCategoryList?.forEach {
            it.status = false
        }
        mCuisinesAdapter?.notifyDataSetChanged()
    }

    /**
     * Marks entries whose value appears in the saved cuisine list. It adds the cuisine key only if
     * at least one saved value still matches an entry in the current list.
     */
    private fun checkAnyCuisineSelectedBefore() {
        var anyCuisineSelectedBefore = false
        mCategoryList?.forEach {
            if (mFilterData?.cuisine?.contains(it.value) == true) {
                it.status = true
                anyCuisineSelectedBefore = true
            }
        }
        mCuisinesAdapter?.notifyDataSetChanged()
        if (anyCuisineSelectedBefore) {
            mFilterSelected?.put("filter_cuisine_selected","")
        } else {
            mFilterSelected?.remove("filter_cuisine_selected")
        }
    }
    companion object {
        /**
         * The argument keys must match those read in init. isFromExplore is stored under
         * from_inspiration_screen, which controls whether removeRated is kept.
         */
        fun newInstance(category: Int, mIsCustomLocation: Boolean, mCategoryList: ArrayList<GenreCuisine>?, isFromExplore: Boolean, accessPOint: String): RBFilterDialog {
            val rbfilterDialog = RBFilterDialog()
            val args = Bundle()
            args.putInt("category_type", category)
            args.putBoolean("custom_location_filter", mIsCustomLocation)
            args.putBoolean("from_inspiration_screen", isFromExplore)
            args.putString("accesspoint", accessPOint)
            args.putParcelableArrayList("genre_list", mCategoryList)
            rbfilterDialog.arguments = args
            return rbfilterDialog

        }
    }

    override fun onClick(v: View?) {
        // Only the back image is handled. It goes through the unsaved-changes check rather than
        // dismissing directly.
        if (v?.id == R.id.image_back) checkForFilterNotSaved()
    }
}
