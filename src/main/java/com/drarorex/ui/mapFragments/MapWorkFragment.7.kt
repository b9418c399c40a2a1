package com.drarorex.ui.mapFragments

import com.drarorex.R
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.OnSnapPositionChangeListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Shows food and drink items as map markers. The marker for the selected item gets a highlighted
 * icon, and the camera follows the selection.
 */
class MapWorkFragment :
    BaseMapFragment(),
    OnMapReadyCallback,
    OnSnapPositionChangeListener,
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnCameraMoveStartedListener {
    private var mGoogleMap: GoogleMap? = null
    /**
     * Holds the markers placed on the map. setSelectedIcon reads it by the same index as
     * mDataListFood.
     */
    private val markerList: ArrayList<Marker> = arrayListOf()
    /**
     * Options the markers were built from. animateToMarker reads the camera target from here, by
     * the same position used for markerList.
     */
    private var markers: ArrayList<MarkerOptions> = arrayListOf()
    private var mSelectedPos: Int = 0
    private var mSelectedItem: FoodDrinkDataItem? = null

    private val mDataListFood: ArrayList<FoodDrinkDataItem> = arrayListOf()
    private var bar: String? = null
    private var cafe: String? = null
    /**
     * Must be assigned before setSelectedIcon runs with a non-empty marker list, or reading it
     * throws.
     */
    lateinit var mSubCategories: ArrayList<Int>

    /**
     * Animate or move camera to marker location..
     * */
    private fun animateToMarker(position: Int) {
        // Positions at or past the end of markers are ignored, so a stale index after the list
        // shrinks does not move the camera.
        if (markers.isNotEmpty()) {
            if (position < markers.size) {
                val markerPos = markers[position].position
                // The zoom comes from mZoom. When mZoom is null, no CameraPosition is built.
                val cameraPosition =
                    mZoom?.let {
                        CameraPosition
                            .Builder()
                            .target(markerPos)
                            .zoom(it) // Sets the zoom
                            .build() // Creates a CameraPosition from the builder
                    }

                // Does nothing until the map has been stored in mGoogleMap.
                mGoogleMap?.animateCamera(
                    CameraUpdateFactory.newCameraPosition(cameraPosition),
                )
            }
        }
    }

    /**
     * Set selected item marker icon..
     * */
    private fun setSelectedIcon(position: Int) {
        // Recorded even when the guard below skips the icon change, for example for -1 or before
        // any markers exist.
        mSelectedPos = position
        // Only negative positions and an empty marker list are screened out, so the caller must
        // pass a position below the sizes of both markerList and mDataListFood, or the lookups
        // below throw. The same index is used in both lists, so they must stay in the same order.
        if (markerList.isNotEmpty() && position >= 0) {
            val currentMarker = markerList[position]
            mSelectedItem = mDataListFood[position]
            // A null title becomes an empty label rather than failing.
            val tittle = mDataListFood[position].title.orEmpty()

            // Sub-category 11 picks restaurant icons, 12 picks bar icons
            if (mDataListFood[position].isBookmarked() == true) {
                // The number of selected sub-categories picks the rule. With 0 or 3, the item's
                // own flags decide. With 1, the single sub-category decides. With 2, it is a mix.
                // Any other size matches no branch and leaves the marker's icon as it was.
                when (mSubCategories.size) {
                    0, 3 -> {
                        // In the bookmarked branch, an item with none of these flags keeps its
                        // current icon. The order below gives restaurant priority over bar or
                        // night club, and those over cafe or bakery.
                        if (mDataListFood[position].isRestaurant() == 1 ||
                            mDataListFood[position].isBar() == 1 ||
                            mDataListFood[position].isNightClub() == 1 ||
                            mDataListFood[position].isCafe() == 1 ||
                            mDataListFood[position].isBakery() == 1
                        ) {
                            // A flag only counts when it equals exactly 1. Any other value is
                            // treated as not set.
                            if (mDataListFood[position].isRestaurant() == 1) {
                                currentMarker.setIcon(createMarker(tittle, R.drawable.ic_save_click_rest, true))
                            } else if (mDataListFood[position].isBar() == 1 || mDataListFood[position].isNightClub() == 1) {
                                currentMarker.setIcon(
                                    createMarker(
                                        tittle,
                                        R.drawable.ic_save_click_bars,
                                        true,
                                    ),
                                )
                            } else if (mDataListFood[position].isCafe() == 1 || mDataListFood[position].isBakery() == 1) {
                                currentMarker.setIcon(
                                    createMarker(
                                        tittle,
                                        R.drawable.ic_save_click_cafe,
                                        true,
                                    ),
                                )
                            }
                        }
                    }

                    // With one sub-category the item's flags are ignored. 11 gives the restaurant
                    // icon, 12 the bar icon, and any other value the cafe icon.
                    1 -> {
                        if (mSubCategories.contains(11)) {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_save_click_rest,
                                    true,
                                ),
                            )
                        } else if (mSubCategories.contains(12)) {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_save_click_bars,
                                    true,
                                ),
                            )
                        } else {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_save_click_cafe,
                                    true,
                                ),
                            )
                        }
                    }

                    // With two sub-categories that include 11, the item's flags decide as in the
                    // 0/3 case. With 12 but not 11, only bar, night club, cafe and bakery count.
                    // With neither, the cafe icon is used.
                    2 -> {
                        if (mSubCategories.contains(11)) {
                            if (mDataListFood[position].isRestaurant() == 1 ||
                                mDataListFood[position].isBar() == 1 ||
                                mDataListFood[position].isNightClub() == 1 ||
                                mDataListFood[position].isCafe() == 1 ||
                                mDataListFood[position].isBakery() == 1
                            ) {
                                if (mDataListFood[position].isRestaurant() == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_save_click_rest,
                                            true,
                                        ),
                                    )
                                } else if (mDataListFood[position].isBar() == 1 || mDataListFood[position].isNightClub() == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_save_click_bars,
                                            true,
                                        ),
                                    )
                                } else if (mDataListFood[position].isCafe() == 1 || mDataListFood[position].isBakery() == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_save_click_cafe,
                                            true,
                                        ),
                                    )
                                }
                            }
                        } else if (mSubCategories.contains(12)) {
                            // The restaurant flag is not checked under 12. An item flagged only as
                            // a restaurant keeps its current icon here.
                            if (mDataListFood[position].isBar() == 1 ||
                                mDataListFood[position].isNightClub() == 1 ||
                                mDataListFood[position].isCafe() == 1 ||
                                mDataListFood[position].isBakery() == 1
                            ) {
                                if (mDataListFood[position].isBar() == 1 || mDataListFood[position].isNightClub() == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_save_click_bars,
                                            true,
                                        ),
                                    )
                                } else if (mDataListFood[position].isCafe() == 1 || mDataListFood[position].isBakery() == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_save_click_cafe,
                                            true,
                                        ),
                                    )
                                }
                            }
                        } else {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_save_click_cafe,
                                    true,
                                ),
                            )
                        }
                    }
                }
            } else {
                when (mSubCategories.size) {
                    0, 3 -> {
                        if (mDataListFood[position].isRestaurant() == 1) {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_rated_click_rest,
                                    true,
                                ),
                            )
                        } else if (mDataListFood[position].isBar() == 1 || mDataListFood[position].isNightClub() == 1) {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_rated_bar_click,
                                    true,
                                ),
                            )
                        } else if (mDataListFood[position].isCafe() == 1 || mDataListFood[position].isBakery() == 1) {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_rated_cafe_click,
                                    true,
                                ),
                            )
                        } else {
                            // Unlike the bookmarked branch, an item with none of the flags set
                            // still gets an icon here, falling back to the restaurant one.
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_rated_click_rest,
                                    true,
                                ),
                            )
                        }
                    }
                    1 -> {
                        if (mSubCategories.contains(11)) {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_rated_click_rest,
                                    true,
                                ),
                            )
                        } else if (mSubCategories.contains(12)) {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_rated_bar_click,
                                    true,
                                ),
                            )
                        } else {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_rated_cafe_click,
                                    true,
                                ),
                            )
                        }
                    }
                    2 -> {
                        if (mSubCategories.contains(11)) {
                            if (mDataListFood[position].isRestaurant() == 1 ||
                                mDataListFood[position].isBar() == 1 ||
                                mDataListFood[position].isNightClub() == 1 ||
                                mDataListFood[position].isCafe() == 1 ||
                                mDataListFood[position].isBakery() == 1
                            ) {
                                if (mDataListFood[position].isRestaurant() == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_rated_click_rest,
                                            true,
                                        ),
                                    )
                                } else if (mDataListFood[position].isBar() == 1 || mDataListFood[position].isNightClub() == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_rated_bar_click,
                                            true,
                                        ),
                                    )
                                } else if (mDataListFood[position].isCafe() == 1 || mDataListFood[position].isBakery() == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_rated_cafe_click,
                                            true,
                                        ),
                                    )
                                }
                            }
                        } else if (mSubCategories.contains(12)) {
                            if (mDataListFood[position].isBar() == 1 ||
                                mDataListFood[position].isNightClub() == 1 ||
                                mDataListFood[position].isCafe() == 1 ||
                                mDataListFood[position].isBakery() == 1
                            ) {
                                if (mDataListFood[position].isBar() == 1 || mDataListFood[position].isNightClub() == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_rated_bar_click,
                                            true,
                                        ),
                                    )
                                } else if (mDataListFood[position].isCafe() == 1 || mDataListFood[position].isBakery() == 1) {
                                    currentMarker.setIcon(
                                        createMarker(
                                            tittle,
                                            R.drawable.ic_rated_cafe_click,
                                            true,
                                        ),
                                    )
                                }
                            }
                        } else {
                            currentMarker.setIcon(
                                createMarker(
                                    tittle,
                                    R.drawable.ic_rated_cafe_click,
                                    true,
                                ),
                            )
                        }
                    }
                }
            }
        }
        // These two calls run whether or not the icon was changed above. animateToMarker ignores
        // positions it cannot resolve.
        setItemBoxBelow(position)
        animateToMarker(position)
    }
}
