package com.drarorex.ui.mapFragments

import android.util.Log
import com.drarorex.R
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.OnSnapPositionChangeListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Fragment that builds a MarkerOptions for each FoodDrinkDataItem, choosing the icon from mode,
 * bookmark, top20 and sub-category state, then hands the markers to setMarkers().
 */
class MapWorkFragment : BaseMapFragment(), OnMapReadyCallback,
    OnSnapPositionChangeListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener {

    /**
     * When true, createMarkersList applies the saved-list rules, split at index
     * LIMIT_TO_SHOW_GPS_MARKER; when false, it branches on each item's top20 flag.
     */
    private var mFromSaved: Boolean = false
    /**
     * Selected sub-category ids. Icon choice branches on the size (0 to 3) and on whether ID_CAFE
     * or ID_BREWERY is present; with more than 3 entries no branch matches and markers keep the
     * Maps default pin.
     */
    var mSubCategories: ArrayList<Int> = ArrayList()
    private var bar: String? = null
    private var cafe: String? = null
    /**
     * Nullable. A null value never equals 7, so in saved mode the numbered-circle branch is then
     * skipped.
     */
    var deepDiveValue: Int? = null

    // Parent Markers Properties
    private var mMarkerLabel = 0
    /**
     * createMarkersList only appends to this list, so a second call adds its markers after those
     * from the first call.
     */
    var markers = ArrayList<MarkerOptions>()
    /**
     * Compared with the loop index, not with the number of markers built: in saved mode, indices 0
     * to 19 use the bookmark-only rules and index 20 onward uses the deepDiveValue rules.
     */
    private val LIMIT_TO_SHOW_GPS_MARKER = 20
    /**
     * Sub-category ids matched against mSubCategories, never against the item's own isCafe/isBar
     * flags.
     */
    private val ID_CAFE = 11
    /**
     * With two sub-categories this is checked only after ID_CAFE, so a selection holding both ids
     * follows the ID_CAFE rules.
     */
    private val ID_BREWERY = 12 //BAR

    // Builds a marker for each item; its icon depends on saved state, the top-20 flag,
    // the item's category and the selected sub-categories.
    fun createMarkersList(
        list: List<FoodDrinkDataItem>,
        drawIconsWithLabel: Boolean = false
    ) {
        Log.e("MARKERS", "createMarkersList " + list.size)
        // Any exception in the loop ends it for all remaining items. Markers already appended stay
        // in markers and still reach setMarkers below; for example, an item whose location holds a
        // single value throws on get(1), and every item after it gets no marker.
        try {
            for (i in list.indices) {
                // Incremented for every item before any branch and not reset per call. With 25
                // items on a first call, index 20 gets label "21"; a second call then starts
                // counting at 26.
                mMarkerLabel = mMarkerLabel + 1
                // A null location falls back to 0.0, 0.0, so the item is placed at latitude 0,
                // longitude 0 rather than skipped. Index 0 is used as latitude and index 1 as
                // longitude.
                val latLng =
                    LatLng(list[i].location?.get(0) ?: 0.0, list[i].location?.get(1) ?: 0.0)
                // If no branch below sets an icon (for example, no category flag equals 1), this
                // marker shows the Maps default pin.
                val marker = MarkerOptions()
                marker.position(latLng)
                // A null title becomes an empty label, so createMarker and
                // createMarkerForPurpleDot always receive a non-null name.
                var placeName: String? = list[i].title;
                if (placeName == null) {
                    placeName = "";
                }

                // MARKER IMAGE DRAW ON BASIS OF SAVED LIST DATA
                if (mFromSaved) {
                    // Among the first 20 indices only bookmarked items get a category icon; the
                    // others are still added to markers, with the default pin.
                    if (i < LIMIT_TO_SHOW_GPS_MARKER) {
                        // A null isBookmarked counts as not bookmarked.
                        if (list[i].isBookmarked == true) {
                            // With no sub-category selected, the icon comes from the item's flags,
                            // checked in the order restaurant, bar, night club, cafe, bakery. The
                            // first flag equal to 1 wins, so an item flagged as both bar and cafe
                            // gets the bar pin. Night clubs share the bar pin and bakeries share
                            // the cafe pin.
                            if (mSubCategories.size == 0) {
                                if (list[i].isRestaurant == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_restaurant,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isBar == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_bar,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isNightClub == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_bar,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isCafe == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_cafe,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isBakery == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_cafe,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                }
                            } else {
                                // With exactly one sub-category, the item's own flags are ignored:
                                // every bookmarked item gets the same pin, picked only by which id
                                // is selected.
                                if (mSubCategories.size == 1) {
                                    if (mSubCategories.contains(ID_CAFE)) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (mSubCategories.contains(ID_BREWERY)) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                } else if (mSubCategories.size == 2) {
                                    // With two sub-categories including ID_CAFE, the icon follows
                                    // the item's flags in the same order as with none selected; an
                                    // item with no flag equal to 1 keeps the default pin.
                                    if (mSubCategories.contains(ID_CAFE)) {
                                        if (list[i].isRestaurant == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_restaurant,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBar == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isNightClub == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isCafe == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBakery == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    } else {
                                        // Without ID_CAFE the restaurant flag is not checked here,
                                        // so an item flagged only as a restaurant keeps the
                                        // default pin. If neither id is selected, every item gets
                                        // the cafe pin.
                                        if (mSubCategories.contains(ID_BREWERY)) {
                                            if (list[i].isBar == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isNightClub == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isCafe == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isBakery == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            }
                                        } else {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    }
                                } else if (mSubCategories.size == 3) {
                                    // With three sub-categories the icon follows the item's flags
                                    // whichever ids are selected.
                                    if (list[i].isRestaurant == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBar == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isNightClub == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isCafe == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBakery == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        // Only indices 20 and up reach this point. A deepDiveValue of 7 gives
                        // every item, bookmarked or not, a circle labelled with the running
                        // mMarkerLabel count instead of the place name.
                        if (deepDiveValue?.toInt() == 7) {
                            marker.icon(
                                createMarkerForPurpleDot(
                                    mMarkerLabel.toString(),
                                    R.drawable.marker_circle
                                )
                            )
                        } else {
                            // From index 20 on, when deepDiveValue is not 7, non-bookmarked items
                            // get no icon and show the default pin.
                            if (list[i].isBookmarked == true) {
                                if (mSubCategories.size == 0) {
                                    if (list[i].isRestaurant == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBar == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isNightClub == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isCafe == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBakery == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else {
                                        // Unlike the first 20 indices, a bookmarked item here with
                                        // no category flag equal to 1 falls back to the saved
                                        // restaurant pin.
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                } else {
                                    if (mSubCategories.size == 1) {
                                        if (mSubCategories.contains(ID_CAFE)) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_restaurant,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (mSubCategories.contains(ID_BREWERY)) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    } else if (mSubCategories.size == 2) {
                                        if (mSubCategories.contains(ID_CAFE)) {
                                            if (list[i].isRestaurant == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_restaurant,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isBar == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isNightClub == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isCafe == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isBakery == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            }
                                        } else {
                                            if (mSubCategories.contains(ID_BREWERY)) {
                                                if (list[i].isBar == 1) {
                                                    marker.icon(
                                                        createMarker(
                                                            placeName,
                                                            R.drawable.pin_saved_bar,
                                                            drawIconsWithLabel = drawIconsWithLabel
                                                        )
                                                    )
                                                } else if (list[i].isNightClub == 1) {
                                                    marker.icon(
                                                        createMarker(
                                                            placeName,
                                                            R.drawable.pin_saved_bar,
                                                            drawIconsWithLabel = drawIconsWithLabel
                                                        )
                                                    )
                                                } else if (list[i].isCafe == 1) {
                                                    marker.icon(
                                                        createMarker(
                                                            placeName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = drawIconsWithLabel
                                                        )
                                                    )
                                                } else if (list[i].isBakery == 1) {
                                                    marker.icon(
                                                        createMarker(
                                                            placeName,
                                                            R.drawable.pin_saved_cafe,
                                                            drawIconsWithLabel = drawIconsWithLabel
                                                        )
                                                    )
                                                }
                                            } else {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            }
                                        }
                                    } else if (mSubCategories.size == 3) {
                                        if (list[i].isRestaurant == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_restaurant,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBar == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isNightClub == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isCafe == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBakery == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else {
                                            // Same restaurant fallback for three sub-categories;
                                            // the one- and two-sub-category branches here have no
                                            // such fallback.
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_restaurant,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Non-saved mode. When top20 equals 1, every item gets a category pin: saved
                    // variants if bookmarked, plain variants otherwise. A null top20 counts as not
                    // top-20.
                    if (list[i].top20 == 1) {
                        //SHOWING LIMIT PINS
                        if (list[i].isBookmarked == true) {
                            if (mSubCategories.size == 0) {
                                if (list[i].isRestaurant == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_restaurant,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isBar == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_bar,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isNightClub == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_bar,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isCafe == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_cafe,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isBakery == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_cafe,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                }
                            } else {
                                if (mSubCategories.size == 1) {
                                    if (mSubCategories.contains(ID_CAFE)) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (mSubCategories.contains(ID_BREWERY)) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                } else if (mSubCategories.size == 2) {
                                    if (mSubCategories.contains(ID_CAFE)) {
                                        if (list[i].isRestaurant == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_restaurant,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBar == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isNightClub == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isCafe == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBakery == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    } else {
                                        if (mSubCategories.contains(ID_BREWERY)) {
                                            if (list[i].isBar == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isNightClub == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isCafe == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isBakery == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            }
                                        } else {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    }
                                } else if (mSubCategories.size == 3) {
                                    if (list[i].isRestaurant == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBar == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isNightClub == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isCafe == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBakery == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                }
                            }
                        } else {
                            // Non-bookmarked top-20 items use the plain pin drawables under the
                            // same sub-category rules as the saved pins above.
                            if (mSubCategories.size == 0) {
                                if (list[i].isRestaurant == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_restaurant,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isBar == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_bar,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isNightClub == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_bar,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isCafe == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_cafe,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isBakery == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_cafe,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                }
                            } else {
                                if (mSubCategories.size == 1) {
                                    if (mSubCategories.contains(ID_CAFE)) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (mSubCategories.contains(ID_BREWERY)) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                } else if (mSubCategories.size == 2) {
                                    if (mSubCategories.contains(ID_CAFE)) {
                                        if (list[i].isRestaurant == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_restaurant,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBar == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isNightClub == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isCafe == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBakery == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    } else {
                                        if (mSubCategories.contains(ID_BREWERY)) {
                                            if (list[i].isBar == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isNightClub == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isCafe == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isBakery == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            }
                                        } else {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    }
                                } else if (mSubCategories.size == 3) {
                                    if (list[i].isRestaurant == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBar == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isNightClub == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isCafe == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBakery == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                }
                            }

                        }
                    } else {
                        // Outside the top 20, only bookmarked items get a category pin.
                        if (list[i].isBookmarked == true) {
                            if (mSubCategories.size == 0) {
                                if (list[i].isRestaurant == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_restaurant,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isBar == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_bar,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isNightClub == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_bar,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isCafe == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_cafe,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                } else if (list[i].isBakery == 1) {
                                    marker.icon(
                                        createMarker(
                                            placeName,
                                            R.drawable.pin_saved_cafe,
                                            drawIconsWithLabel = drawIconsWithLabel
                                        )
                                    )
                                }
                            } else {
                                if (mSubCategories.size == 1) {
                                    if (mSubCategories.contains(ID_CAFE)) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (mSubCategories.contains(ID_BREWERY)) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                } else if (mSubCategories.size == 2) {
                                    if (mSubCategories.contains(ID_CAFE)) {
                                        if (list[i].isRestaurant == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_restaurant,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBar == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isNightClub == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_bar,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isCafe == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        } else if (list[i].isBakery == 1) {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    } else {
                                        if (mSubCategories.contains(ID_BREWERY)) {
                                            if (list[i].isBar == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isNightClub == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_bar,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isCafe == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            } else if (list[i].isBakery == 1) {
                                                marker.icon(
                                                    createMarker(
                                                        placeName,
                                                        R.drawable.pin_saved_cafe,
                                                        drawIconsWithLabel = drawIconsWithLabel
                                                    )
                                                )
                                            }
                                        } else {
                                            marker.icon(
                                                createMarker(
                                                    placeName,
                                                    R.drawable.pin_saved_cafe,
                                                    drawIconsWithLabel = drawIconsWithLabel
                                                )
                                            )
                                        }
                                    }
                                } else if (mSubCategories.size == 3) {
                                    if (list[i].isRestaurant == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_restaurant,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBar == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isNightClub == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_bar,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isCafe == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    } else if (list[i].isBakery == 1) {
                                        marker.icon(
                                            createMarker(
                                                placeName,
                                                R.drawable.pin_saved_cafe,
                                                drawIconsWithLabel = drawIconsWithLabel
                                            )
                                        )
                                    }
                                }
                            }
                        } else {
                            // Non-bookmarked items outside the top 20 become a circle labelled
                            // with the place name, whatever the sub-categories. The saved-mode
                            // circle is labelled with a running number instead.
                            marker.icon(
                                createMarkerForPurpleDot(
                                    placeName,
                                    R.drawable.marker_circle
                                )
                            )
                        }
                    }
                }

                // Every item is appended, even when no icon was chosen, so markers grows by
                // list.size whenever nothing throws.
                markers.add(marker)
            }
        } catch (e: Exception) {
            // The exception is only logged; the caller gets no signal that the rest of the list
            // was skipped.
            Log.i("marker", e.toString())
        }

 Log.e("MARKERS", "MARKERS ABOUT TO ADD " + markers.size)
        // On a first call, an empty input builds nothing and setMarkers is skipped. On a later
        // call, this check also counts markers left from earlier calls, so setMarkers can still
        // run with only those.
        if (markers.isNotEmpty()) {
            setMarkers()
        }
    }

}
