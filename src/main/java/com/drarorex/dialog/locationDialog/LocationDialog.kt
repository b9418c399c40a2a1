/*
 * Shows a bottom-anchored location picker where the user can choose a Places autocomplete result,
 * a recently searched place, the current location or, when enabled, everywhere. Typing in
 * edt_location drives the autocomplete adapter's filter. Choosing a result saves it at the front
 * of a JSON list kept in Preferences under location_searched. When the view is created, that list
 * is read back, cut to five entries and shown with the stored coordinates. Every choice is
 * reported through OnActionListener, so setCallBackListener must be called before the user acts,
 * or the choice goes nowhere.
 */
package com.drarorex.dialog.locationDialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarorex.R
import com.drarorex.adapter.LatestSearchedLocationAdapter
import com.drarorex.adapter.PlacesAutoCompleteAdapter
import com.drarorex.data.SearchedLocation
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.dialog_location.*
import unnamed.Preferences
import java.util.Locale

/**
 * showEveryWhere decides whether txt_everywhere is shown; init copies it into mShowEverywhere each
 * time the view is created.
 */
class LocationDialog(var showEveryWhere: Boolean = false) : BaseDialogFragment(),
	PlacesAutoCompleteAdapter.ClickListener {

	companion object {
		fun newInstance(showEveryWhere: Boolean): LocationDialog = LocationDialog(showEveryWhere)
	}

	private val PLACE_AUTOCOMPLETE_REQUEST_CODE = 1
	private var mAutoCompleteAdapter: PlacesAutoCompleteAdapter? = null
	/**
	 * These stay null unless Utils.mIsLocationEnable is true when init runs; then they hold the
	 * saved lat and long, or 0.0 when nothing is stored.
	 */
	private var mCurrentLat: Double? = null
	private var mCurrentLng: Double? = null
	/**
	 * Holds the recent searches in display order; the same list object is handed to
	 * LatestSearchedLocationAdapter, so an adapter position indexes it directly in onItemClicked.
	 */
	private var mSearchedArray: ArrayList<SearchedLocation>? = null
	private var mLatestLocationAdapter: LatestSearchedLocationAdapter? = null
	var mShowEverywhere: Boolean = false
	private var mListener: OnActionListener? = null
	private var mGson = Gson()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
		// Re-created after a rotation or process restore, the dialog has lost its caller's choice and listener.
		if (savedInstanceState != null) dismiss()

		// Places is initialized once per process with the device's default locale; the call is
		// skipped when the fragment has no activity.
		if (!Places.isInitialized()) {
			lifecycleActivity?.let {
				Places.initialize(
					it,
					"YOUR_PLACES_API_KEY",
					Locale.getDefault()
				)
			}
		}
	}

	override fun onActivityCreated(arg0: Bundle?) {
		super.onActivityCreated(arg0)
		// Anchors the dialog at the bottom with a zoom animation, and a touch outside cancels it.
		dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
		dialog?.setCanceledOnTouchOutside(true)
		dialog?.window?.setGravity(Gravity.BOTTOM)
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.dialog_location, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		init()
		setListener()
		getFilteredLatestSearched()
	}

	private fun setListener() {
		txt_everywhere.setOnClickListener {
			mListener?.onEverywhereClick()
			dismiss()
		}
		txt_clear?.setOnClickListener {
			txt_clear.makeGone()
			edt_location.text?.clear()
		}
		img_close?.setOnClickListener {
			dismiss()
		}
		txt_nearby?.setOnClickListener {
			mListener?.onCurrentLocationClick()
			dismiss()
		}
		// The icon forwards to the text's click, so both report the current location and dismiss.
		img_nearBy?.setOnClickListener {
			txt_nearby?.performClick()
		}
	}

	private fun init() {
		mShowEverywhere = showEveryWhere
		if (mShowEverywhere) {
			txt_everywhere.makeVisible()
		} else {
			txt_everywhere.makeGone()
		}
		mSearchedArray = ArrayList()
		mSearchedArray?.clear()
		if (Utils.mIsLocationEnable) {
			mCurrentLat =
				(Preferences.prefs?.getFloat("lat", 0f) ?: 0f).toDouble()
			mCurrentLng =
				(Preferences.prefs?.getFloat("long", 0f) ?: 0f).toDouble()
		}
		Utils.showKeyboard(edt_location)
		edt_location.addTextChangedListener(filterTextWatcher)
		mAutoCompleteAdapter = lifecycleActivity?.let { PlacesAutoCompleteAdapter(it) }
		places_recycler_view?.layoutManager = LinearLayoutManager(lifecycleActivity)
		mAutoCompleteAdapter?.setClickListener(this)
		places_recycler_view?.adapter = mAutoCompleteAdapter
		mAutoCompleteAdapter?.notifyDataSetChanged()
	}

	private val filterTextWatcher = object : TextWatcher {
		override fun afterTextChanged(s: Editable) {
			// Any non-empty text, even a single space, runs the autocomplete filter and shows the
			// results; clearing the field hides them and the clear button.
			if (s.toString() != "") {
				txt_clear.makeVisible()
				mAutoCompleteAdapter?.getFilter()?.filter(s.toString())
				if (places_recycler_view.visibility == View.GONE) {
					places_recycler_view.visibility = View.VISIBLE
				}
			} else {
				txt_clear.makeGone()
				if (places_recycler_view.visibility == View.VISIBLE) {
					places_recycler_view.visibility = View.GONE
				}
			}
		}

		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

		}

		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
		}
	}

	/**
	 * Only changes the field; init overwrites it from the constructor argument when the view is
	 * created, so visibility still follows showEveryWhere.
	 */
	fun showeverywhere(bool: Boolean) {
		mShowEverywhere = bool
	}

	/**
	 * Unlike the other choices, this does not dismiss the dialog; a missing name or coordinate
	 * becomes null in the SearchedLocation.
	 */
	override fun click(place: Place?) {
		Log.e("places", place.toString())
		val searchedLocation = SearchedLocation(place?.name, place?.latLng?.latitude, place?.latLng?.longitude)
		saveSearchedLocationList(searchedLocation)
		mListener?.onPlacesSelect(searchedLocation)
	}

	fun setCallBackListener(onActionListener: OnActionListener) {
		mListener = onActionListener
	}

	private fun getFilteredLatestSearched() {
		// For example, eight saved entries keep the first five, which are the newest because saves
		// insert at index 0; an empty list leaves list_location without an adapter.
		mSearchedArray?.addAll(fetchSearchedLocationList())
		mSearchedArray?.let {
			if (it.size > 0) {
				// only the five most recent searches are shown
				if (it.size > 5) {
					val listFiltered = it.take(5)
					mSearchedArray?.clear()
					mSearchedArray?.addAll(listFiltered)
					mSearchedArray?.let { searchedList -> setSearchedLocation(searchedList) }
				} else {
					mSearchedArray?.let { searchedList -> setSearchedLocation(searchedList) }
				}
			}
		}
	}

	private fun fetchSearchedLocationList(): ArrayList<SearchedLocation> {
		val list = Preferences.prefs?.getString("location_searched", "")
		// A missing or empty preference yields an empty list; otherwise the stored string is
		// parsed as a JSON array of SearchedLocation.
		return if (list.isNullOrEmpty()) {
			ArrayList()
		} else {
			val typeFilter = object : TypeToken<List<SearchedLocation?>?>() {}.type
			mGson.fromJson(list, typeFilter)
		}
	}

	private fun setSearchedLocation(list: ArrayList<SearchedLocation>) {
		// mCurrentLat and mCurrentLng may still be null here and are passed to the adapter as they
		// are.
		mLatestLocationAdapter =
			lifecycleActivity?.let { LatestSearchedLocationAdapter(it, list, mCurrentLat, mCurrentLng, onItemClicked) }
		list_location.layoutManager = LinearLayoutManager(lifecycleActivity)
		list_location.adapter = mLatestLocationAdapter
	}

	/**
	 * A null position reports null to the listener; either way the dialog closes.
	 */
	private val onItemClicked = { adapterPosition: Int? ->
		mListener?.onPlacesSelect(if (adapterPosition != null) mSearchedArray?.get(adapterPosition) else null)
		dismiss()
	}

	private fun saveSearchedLocationList(searchedLocation: SearchedLocation) {
		// most recent search goes first
		if (mSearchedArray?.contains(searchedLocation) == true) {
			mSearchedArray?.remove(searchedLocation)
			mSearchedArray?.add(0, searchedLocation)
		} else {
			mSearchedArray?.add(0, searchedLocation)
		}
		val json = mGson.toJson(mSearchedArray)
		Preferences.prefs?.saveValue("location_searched", json)
	}

	/**
	 * Callers implement this to receive the user's choice; its methods are invoked only if a
	 * listener was set.
	 */
	interface OnActionListener {
		fun onEverywhereClick()
		fun onCurrentLocationClick()
		fun onPlacesSelect(searchLocation: SearchedLocation?)
	}
}
