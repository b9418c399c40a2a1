package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.callback.FSCDistanceListener
import com.drarorex.callback.FindFoodDrinkFilter
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Map screen of saved places that keeps a marker list and a horizontal card list in step, and
 * switches the empty, no-result and count views for the saved and list tabs.
 */
class SaveScreenMapPagerFragment : BaseMapFragment(), OnMapReadyCallback,
    OnSnapPositionChangeListener,
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnCameraMoveStartedListener, FindFoodDrinkFilter,
    FSCDistanceListener {
    private var mMapTouched = false

    /**
     * Set by a marker click and cleared by the next user drag, so the marker reset runs once per
     * click.
     */
    private var mIsAnyMarkerZoomed = false

    private var mSavedValue = 0
    private var mListValue = 0
    private var mSearchText: String? = null
    private var mAlreadyExisting = false
    /**
     * Only 0 and 1 are checked below; 0 is the tab that shows the map and list toggle.
     */
    private var mSelectedTab = 0
    lateinit var mArrayList: ArrayList<Any>
    lateinit var mBookMarkedItemsList: ArrayList<Any>
    internal var mGoogleMap: GoogleMap? = null
    /**
     * Maps each marker to the index shared by the cards and the markers list; a marker missing
     * from it falls back to index 0.
     */
    private var mMarkersPosList: Map<Marker, Int>? = null
    private var mFilterTypeList = ArrayList<Int>()
    private var markers = ArrayList<MarkerOptions>()


    /**
     * Positions at or past the marker count are ignored, so an empty marker list never moves the
     * camera.
     */
    private fun animateToMarker(position: Int) {
        if (markers.isNotEmpty() && position < markers.size) {
            val markerOptions = markers[position]
            val loc = markerOptions.position
            val zoom = mZoom?.let { CameraPosition.Builder().target(loc).zoom(it).build() }
            mGoogleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(zoom))
        }
    }

    /**
     * Highlights the clicked marker and scrolls the card list to the same index.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        marker?.let {
            val index = mMarkersPosList?.get(marker)
            updateMarkers(index ?: 0)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_map_food_drinks)
                .post(Runnable {
                    val position = index ?: 0
                    val recyclerView =
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_map_food_drinks)
                    recyclerView.smoothScrollToPosition(position)

                    val manager = (recyclerView.layoutManager as LinearLayoutManager)
                    // When the target is at or before the first visible card and is already laid
                    // out, it is pinned to the leading edge with no offset.
                    if (position <= manager.findFirstVisibleItemPosition()) {
                        if (recyclerView.layoutManager?.findViewByPosition(position) != null) {
                            manager.scrollToPositionWithOffset(position, 0)
                        }
                    }
                })
            Log.e("Marker Clicked", index.toString())
            mIsAnyMarkerZoomed = true
        }

        // Returning false keeps the map's default click handling, so the camera also centres on
        // the marker and shows its info window.
        return false
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Camera callbacks can arrive while detached; without a context nothing is touched.
        context?.let {

            when (reason) {
                GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE -> {
                    // Camera moved by a user gesture
                    mMapTouched = true
                    // A user drag and an API animation give the current location button different
                    // margins.
                    val curLocationBtn =
                        requireView().findViewById<AppCompatImageView>(R.id.img_current_loc)
                    setMargin(20, 75, 0, curLocationBtn)
                    // After a marker click, the first drag resets the markers with -1 rather than
                    // a real index, and the flag is cleared first so later drags skip this.
                    if (mIsAnyMarkerZoomed) {
                        mIsAnyMarkerZoomed = false
                        updateMarkers(-1)
                    }
                }
                GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION -> {
                    // Camera moved by an API animation, e.g. after a marker click
                    val curLocationBtn =
                        requireView().findViewById<AppCompatImageView>(R.id.img_current_loc)
                    setMargin(20, 4, 0, curLocationBtn)
                }

            }
        }
    }

    /**
     * 0 means the saved tab, any other value the list tab. When both counts are zero the count bar
     * is hidden. Otherwise a non-zero count becomes its number, a space and the label, for example
     * 3 saved items give "3 " plus the saved string. A zero count shows the bare label and the
     * no-save text.
     */
    private fun setSaveTabText(value: Int) {
        val v = requireView().findViewById<View>(R.id.layout_save_count)
        makeVisible(v)
        if (value == 0) {
            // Saved is selected

            if (mSavedValue == 0) {
                // no saved items
                if (mListValue == 0) {
                    val layout_save_count =
                        requireView().findViewById<View>(R.id.layout_save_count)
                    makeGone(layout_save_count)
                } else {
                    requireView().findViewById<SfuiRegularTextView>(R.id.text_saved)
                        .text = getString(R.string.saved)
                    val noSave =
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                    makeVisible(noSave)
                }
            } else {
                requireView().findViewById<SfuiRegularTextView>(R.id.text_saved).text =
                    TextUtils.concat(
                        mSavedValue.toString(),
                        " ",
                        getString(R.string.saved),
                    )
            }
        } else if (mListValue == 0) {
            // list is selected
            if (mSavedValue == 0) {
                // no saved items either
                val layout_save_count =
                    requireView().findViewById<View>(R.id.layout_save_count)
                makeGone(layout_save_count)
            } else {
                requireView().findViewById<SfuiRegularTextView>(R.id.text_list).text =
                    getString(R.string.list)
                val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                makeVisible(noSave)
            }
        } else {
            // Both counts are written here, because this branch runs for the list tab whenever
            // lists exist.
            requireView().findViewById<SfuiRegularTextView>(R.id.text_list).text =
                TextUtils.concat(
                    mListValue.toString(),
                    " ",
                    getString(R.string.list)
                )

            if (mSavedValue == 0) {
                // no saved items
                requireView().findViewById<SfuiRegularTextView>(R.id.text_saved).text =
                    getString(R.string.saved)
                val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                makeVisible(noSave)
            } else {
                requireView().findViewById<SfuiRegularTextView>(R.id.text_saved).text =
                    TextUtils.concat(
                        mSavedValue.toString(),
                        " ",
                        getString(R.string.saved)
                    )
            }
        }
    }

    /**
     * Chooses which empty, no-result or content views show, checking the list count, then the
     * saved count, then the tab and search state. It reads both lateinit lists, so they must be
     * set first.
     */
    private fun checkForSavedListEmpty() {
        var isSearching = false
        // Only a non-null, non-empty search counts as searching; a blank string of spaces still
        // counts.
        if (mSearchText != null && mSearchText!!.isNotEmpty()) {
            isSearching = true
        }
        if (mListValue != 0) {
            // list exists
            val saved_empty_layout = requireView().findViewById<LinearLayout>(R.id.saved_empty_layout)
            makeGone(saved_empty_layout)
            val no_result_layout = requireView().findViewById<LinearLayout>(R.id.no_result_layout)
            makeGone(no_result_layout)

            // With lists present, an empty visible list on the list tab changes nothing.
            if (mArrayList.isEmpty()) {
                if (mSelectedTab == 0) {
                    if (isSearching) {
                        val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                        makeVisible(noSave)
                    } else {
                        val txt_no_saved_item_list_msg = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_saved_item_list_msg)
                        txt_no_saved_item_list_msg.text =
                            getString(R.string.saved_items_empty_default_msg)
                        // Without filters the filter bar is also hidden; with filters it stays so
                        // they can be changed.
                        if (mFilterTypeList.isEmpty()) {

                            val layout_filter_fd_deep_dive =
                                requireView().findViewById<View>(R.id.layout_filter_fd_deep_dive)
                            makeGone(layout_filter_fd_deep_dive)


                            val saved_empty_layout = requireView().findViewById<LinearLayout>(R.id.saved_empty_layout)
                            makeGone(saved_empty_layout)
                            val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                            makeVisible(noSave)
                            if (mArrayList.isEmpty()) {
                                val img_map_list_toggle_save_list = requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list)
                                makeGone(img_map_list_toggle_save_list)
                            } else {
                                val img_map_list_toggle_save_list =
                                    requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list)
                                makeVisible(img_map_list_toggle_save_list)
                            }
                        } else {
                            val saved_empty_layout = requireView().findViewById<LinearLayout>(R.id.saved_empty_layout)
                            makeGone(saved_empty_layout)
                            val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                            makeVisible(noSave)
                        }
                    }
                }
            } else {
                // The map and list toggle is shown only on tab 0.
                if (mSelectedTab == 0) {
                    val img_map_list_toggle_save_list = requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list)
                    makeVisible(img_map_list_toggle_save_list)
                } else {
                    val img_map_list_toggle_save_list = requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list)
                    makeGone(img_map_list_toggle_save_list)
                }
                val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                makeGone(noSave)
            }
        } else {
            // list not exists
            if (mSavedValue == 0) {
                // With no lists and no saved items, a search shows only the no-result layout.
                if (isSearching) {
                    // Hide all and show the result empty
                    val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                    makeGone(noSave)
                    val layout_filter_fd_deep_dive =
                        requireView().findViewById<View>(R.id.layout_filter_fd_deep_dive)
                    makeGone(layout_filter_fd_deep_dive)
                    val saved_empty_layout = requireView().findViewById<LinearLayout>(R.id.saved_empty_layout)
                    makeGone(saved_empty_layout)
                    val no_result_layout = requireView().findViewById<LinearLayout>(R.id.no_result_layout)
                    makeVisible(no_result_layout)

                    val img_map_list_toggle_save_list = requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list)
                    makeGone(img_map_list_toggle_save_list)
                } else {
                    val txt_no_saved_item_list_msg = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_saved_item_list_msg)
                    txt_no_saved_item_list_msg.text =
                        getString(R.string.saved_items_empty_default_msg)
                    // The saved-empty layout is only made visible, never hidden, here; it shows
                    // when nothing is bookmarked and mAlreadyExisting is set.
                    if (mBookMarkedItemsList.isEmpty() && mAlreadyExisting) {
                        val saved_empty_layout = requireView().findViewById<LinearLayout>(R.id.saved_empty_layout)
                        makeVisible(saved_empty_layout)
                    }
                    val no_result_layout =
                        requireView().findViewById<LinearLayout>(R.id.no_result_layout)
                    makeGone(no_result_layout)
                    val layout_filter_fd_deep_dive =
                        requireView().findViewById<View>(R.id.layout_filter_fd_deep_dive)
                    makeGone(layout_filter_fd_deep_dive)
                    val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                    makeGone(noSave)
                    val imgMapListToggleSaveList =
                        requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list)
                    makeGone(imgMapListToggleSaveList)
                }
            } else {
                // Saved items exist but no lists: tab 1 shows the empty-list message and hides the
                // recycler.
                if (mSelectedTab == 1) {
                    if (isSearching) {
                        val saved_empty_layout = requireView().findViewById<LinearLayout>(R.id.saved_empty_layout)
                        makeGone(saved_empty_layout)
                        val no_result_layout = requireView().findViewById<LinearLayout>(R.id.no_result_layout)
                        makeGone(no_result_layout)
                        val recycler_save_rate = requireView().findViewById<RecyclerView>(R.id.recycler_save_rate)
                        makeGone(recycler_save_rate)
                        val txt_no_save = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                        makeVisible(txt_no_save)
                    } else {
                        val layout_filter_fd_deep_dive =
                            requireView().findViewById<View>(R.id.layout_filter_fd_deep_dive)
                        makeGone(layout_filter_fd_deep_dive)
                        val saved_empty_layout = requireView().findViewById<LinearLayout>(R.id.saved_empty_layout)
                        makeGone(saved_empty_layout)
                        val txt_no_saved_item_list_msg = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_saved_item_list_msg)
                        // Tab 1 uses the list-empty message, unlike the saved-items message used
                        // elsewhere.
                        txt_no_saved_item_list_msg.text =
                            getString(R.string.saved_list_empty_default_msg)
                        val no_result_layout = requireView().findViewById<LinearLayout>(R.id.no_result_layout)
                        makeGone(no_result_layout)
                        val recycler_save_rate = requireView().findViewById<RecyclerView>(R.id.recycler_save_rate)
                        makeGone(recycler_save_rate)
                        val txt_no_save = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                        makeVisible(txt_no_save)
                    }
                } else {
                    // Tab 0 with saved items restores the filter bar, count bar, toggle and
                    // recycler that other branches hide.
                    val img_map_list_toggle_save_list = requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list)
                    makeVisible(img_map_list_toggle_save_list)
                    val saved_empty_layout = requireView().findViewById<LinearLayout>(R.id.saved_empty_layout)
                    makeGone(saved_empty_layout)
                    val no_result_layout = requireView().findViewById<LinearLayout>(R.id.no_result_layout)
                    makeGone(no_result_layout)
                    val layout_filter_fd_deep_dive = requireView().findViewById<View>(R.id.layout_filter_fd_deep_dive)
                    makeVisible(layout_filter_fd_deep_dive)
                    val layout_save_count = requireView().findViewById<View>(R.id.layout_save_count)
                    makeVisible(layout_save_count)
                    val recycler_save_rate = requireView().findViewById<RecyclerView>(R.id.recycler_save_rate)
                    makeVisible(recycler_save_rate)
                    // Saved items are present, hide the text
                    val noSave = requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save)
                    makeGone(noSave)
                }
            }
        }
    }
}
