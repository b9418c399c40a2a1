package com.drarorex.ui.mapFragments

import com.drarorex.R
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.OnSnapPositionChangeListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker

/**
 * This map fragment draws one marker per food and drink item. It implements OnMapReadyCallback,
 * OnMarkerClickListener, OnCameraMoveStartedListener and OnSnapPositionChangeListener, so it can
 * be registered directly for those map and carousel events.
 */
class MapWorkFragment : BaseMapFragment(), OnMapReadyCallback,
    OnSnapPositionChangeListener, GoogleMap.OnMarkerClickListener,
    GoogleMap.OnCameraMoveStartedListener {

    /**
     * Markers match items by index, so markerList[i] shows mDataListFood[i]. Both lists must be
     * built and reordered together, or icons land on the wrong places.
     */
    private val markerList = ArrayList<Marker>()
    /**
     * This is public and mutable, so the list can be replaced from outside. updateMarkers reads
     * whichever list is current when it runs.
     */
    var mDataListFood = ArrayList<FoodDrinkDataItem>()
    /**
     * This is read only in saved mode, for items at index 20 and above.
     */
    var deepDiveValue: Int? = null

    /**
     * These are the selected sub-category ids. Reading them before assignment throws
     * UninitializedPropertyAccessException. Their count picks the icon rule: 1 uses the selection
     * alone, 2 mixes the selection with the item's flags, and 0 or 3 uses the item's flags only.
     */
    lateinit var mSubCategories: ArrayList<Int>
    /**
     * This is passed to every createMarker call, so all pins drawn in one pass follow the same
     * setting.
     */
    var markersWithNames = false
    /**
     * When true, saved-mode rules apply and the index decides the layout. When false, the item's
     * top20 flag decides it.
     */
    private var mFromSaved = false

    private var cafe: String? = null
    private var bar: String? = null

    // Sets each marker's icon from its item's saved state, top-20 flag and category flags
    // (sub-category 11 is restaurants, 12 is bars), then highlights the selected one again.
    private fun updateMarkers(position: Int) {
        // The loop index links each marker to its item and also sets the cutoff of 20 in saved
        // mode. Some branches below set no icon, so a marker can keep whatever it showed before
        // this call.
        for ((i, currentMarker) in markerList.withIndex()) {
            // Markers with no item at the same index are skipped. For example, 12 markers with 10
            // items leaves markers 10 and 11 untouched, and an empty list leaves every marker as
            // it is.
            if (mDataListFood.isNotEmpty() && i < mDataListFood.size) {
                val food_drinkDataItem = mDataListFood[i]
                // A null title becomes an empty label rather than stopping the pass.
                val markerName = food_drinkDataItem.title ?: ""
                if (food_drinkDataItem is FoodDrinkDataItem) {
                    if (mFromSaved) {
                        // In saved mode only indices 0 to 19 get category pins here. From index 20
                        // on, for example the 21st marker, the else branch below decides.
                        if (i < 20) {
                            // This compares with true, so false and null both count as not
                            // bookmarked.
                            if (food_drinkDataItem.isBookmarked == true) {
                                // Branches on how many sub-categories are selected, not which
                                // ones. A size outside 0 to 3 matches no branch, and the marker
                                // keeps its current icon.
                                when (mSubCategories.size) {
                                    1 -> {
                                        when {
                                            // With one selection the item's own flags are ignored.
                                            // Selecting only 11 gives every bookmarked item the
                                            // restaurant pin, even one whose isBar is 1.
                                            mSubCategories.contains(11) -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_restaurant,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            }
                                            // If the single selection is 12, every bookmarked item
                                            // gets the bar pin. Any other single id falls through
                                            // to the cafe pin.
                                            mSubCategories.contains(12) -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_bar,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            }
                                            else -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_cafe,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    // With two selections, 11 is tested first, so a pair holding
                                    // both 11 and 12 always takes the 11 branch.
                                    2 -> {
                                        when {
                                            mSubCategories.contains(11) -> {
                                                // Flags are tried in the order restaurant, bar,
                                                // night club, cafe, bakery, and the first one equal
                                                // to 1 wins. An item with isBar and isCafe both 1
                                                // gets the bar pin. Any other value, null included,
                                                // counts as unset. An item with no flag set keeps
                                                // its current icon.
                                                if (food_drinkDataItem.isRestaurant == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_restaurant,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBar == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isNightClub == 1) {
                                                    // Night clubs share the bar pin.
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isCafe == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBakery == 1) {
                                                    // Bakeries share the cafe pin.
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                            // This branch is reached when 12 is paired with an id
                                            // other than 11. isRestaurant is not tested, so only
                                            // the bar, night club, cafe and bakery flags pick a
                                            // pin here.
                                            mSubCategories.contains(12) -> {
                                                if (food_drinkDataItem.isBar == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isNightClub == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isCafe == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBakery == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                            else -> {
                                                // When two ids are selected and neither is 11 nor
                                                // 12, the item gets the cafe pin without its flags
                                                // being read.
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_cafe,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    // Size 0, meaning nothing is selected, and size 3 both take
                                    // the pin from the item's own flags only, in the same order as
                                    // the branch for two selections.
                                    0, 3 -> {
                                        if (food_drinkDataItem.isRestaurant == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_restaurant,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isBar == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_bar,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isNightClub == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_bar,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isCafe == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_cafe,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isBakery == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_cafe,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        } else {
                            // In saved mode, for indices 20 and up, a deepDiveValue of 7 overrides
                            // bookmarks and every such marker becomes a circle marker. A null or
                            // any other value falls through to the bookmark check.
                            if (deepDiveValue != null && deepDiveValue!! == 7) {
                                currentMarker.setIcon(createMarkerForPurpleDot(markerName, R.drawable.marker_circle))

                            } else {
                                // Otherwise, bookmarked items past index 19 get the same saved
                                // pins as the first 20, under the same selection rules.
                                if (food_drinkDataItem.isBookmarked == true) {
                                    when (mSubCategories.size) {
                                        1 -> {
                                            when {
                                                mSubCategories.contains(11) -> {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_restaurant,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                }
                                                mSubCategories.contains(12) -> {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                }
                                                else -> {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                        2 -> {
                                            when {
                                                mSubCategories.contains(11) -> {
                                                    if (food_drinkDataItem.isRestaurant == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_restaurant,
                                                                markersWithNames = markersWithNames
                                                            )
                                                        )
                                                    } else if (food_drinkDataItem.isBar == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_bar,
                                                                markersWithNames = markersWithNames
                                                            )
                                                        )
                                                    } else if (food_drinkDataItem.isNightClub == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_bar,
                                                                markersWithNames = markersWithNames
                                                            )
                                                        )
                                                    } else if (food_drinkDataItem.isCafe == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_cafe,
                                                                markersWithNames = markersWithNames
                                                            )
                                                        )
                                                    } else if (food_drinkDataItem.isBakery == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_cafe,
                                                                markersWithNames = markersWithNames
                                                            )
                                                        )
                                                    }
                                                }
                                                mSubCategories.contains(12) -> {
                                                    if (food_drinkDataItem.isBar == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_bar,
                                                                markersWithNames = markersWithNames
                                                            )
                                                        )
                                                    } else if (food_drinkDataItem.isNightClub == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_bar,
                                                                markersWithNames = markersWithNames
                                                            )
                                                        )
                                                    } else if (food_drinkDataItem.isCafe == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_cafe,
                                                                markersWithNames = markersWithNames
                                                            )
                                                        )
                                                    } else if (food_drinkDataItem.isBakery == 1) {
                                                        currentMarker.setIcon(
                                                            createMarker(
                                                                markerName,
                                                                R.drawable.pin_saved_cafe,
                                                                markersWithNames = markersWithNames
                                                            )
                                                        )
                                                    }
                                                }
                                                else -> {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                        0, 3 -> {
                                            if (food_drinkDataItem.isRestaurant == 1) {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_restaurant,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            } else if (food_drinkDataItem.isBar == 1) {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_bar,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            } else if (food_drinkDataItem.isNightClub == 1) {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_bar,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            } else if (food_drinkDataItem.isCafe == 1) {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_cafe,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            } else if (food_drinkDataItem.isBakery == 1) {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_cafe,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                } else {
                                    // Non-bookmarked items past index 19 become circle markers.
                                    // This call takes the name but is not given markersWithNames.
                                    currentMarker.setIcon(
                                        createMarkerForPurpleDot(
                                            markerName,
                                            R.drawable.marker_circle
                                        )
                                    )
                                }
                            }
                        }
                    } else {
                        // Outside saved mode, the item's top20 flag decides whether it gets a full
                        // category pin, not its index. Only the value 1 counts.
                        if (food_drinkDataItem.top20 == 1) {
                            // Top-20 items that are bookmarked get the saved variants of the pins.
                            if (food_drinkDataItem.isBookmarked == true) {
                                when (mSubCategories.size) {
                                    1 -> {
                                        when {
                                            mSubCategories.contains(11) -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_restaurant,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            }
                                            mSubCategories.contains(12) -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_bar,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            }
                                            else -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_cafe,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    2 -> {
                                        when {
                                            mSubCategories.contains(11) -> {
                                                if (food_drinkDataItem.isRestaurant == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_restaurant,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBar == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isNightClub == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isCafe == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBakery == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                            mSubCategories.contains(12) -> {
                                                if (food_drinkDataItem.isBar == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isNightClub == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isCafe == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBakery == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                            else -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_cafe,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    0, 3 -> {
                                        if (food_drinkDataItem.isRestaurant == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_restaurant,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isBar == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_bar,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isNightClub == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_bar,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isCafe == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_cafe,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isBakery == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_cafe,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        }
                                    }
                                }
                            } else {
                                // Top-20 items that are not bookmarked get the plain pins
                                // (pin_restaurant, pin_bar, pin_cafe). The selection rules are the
                                // same as for the saved variants.
                                when (mSubCategories.size) {
                                    1 -> {
                                        when {
                                            mSubCategories.contains(11) -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_restaurant,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            }
                                            mSubCategories.contains(12) -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_bar,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            }
                                            else -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_cafe,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    2 -> {
                                        when {
                                            // Within this branch only the flags decide the pin.
                                            // With [11, 12] or with [11, 5] selected, an item
                                            // whose isBar is 1 and isRestaurant is 0 gets pin_bar
                                            // either way.
                                            mSubCategories.contains(11) -> {
                                                if (food_drinkDataItem.isRestaurant == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_restaurant,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBar == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_bar,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isNightClub == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_bar,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isCafe == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBakery == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                            mSubCategories.contains(12) -> {
                                                if (food_drinkDataItem.isBar == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_bar,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isNightClub == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_bar,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isCafe == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBakery == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                            else -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_cafe,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    0, 3 -> {
                                        if (food_drinkDataItem.isRestaurant == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_restaurant,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isBar == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_bar,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isNightClub == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_bar,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isCafe == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_cafe,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isBakery == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_cafe,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        }
                                    }
                                }

                            }
                        } else {
                            // Items outside the top 20 still get a saved pin when bookmarked,
                            // under the same selection rules.
                            if (food_drinkDataItem.isBookmarked == true) {
                                when (mSubCategories.size) {
                                    1 -> {
                                        when {
                                            mSubCategories.contains(11) -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_restaurant,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            }
                                            mSubCategories.contains(12) -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_bar,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            }
                                            else -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_cafe,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    2 -> {
                                        when {
                                            mSubCategories.contains(11) -> {
                                                if (food_drinkDataItem.isRestaurant == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_restaurant,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBar == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isNightClub == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isCafe == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBakery == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                            mSubCategories.contains(12) -> {
                                                if (food_drinkDataItem.isBar == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isNightClub == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_bar,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isCafe == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                } else if (food_drinkDataItem.isBakery == 1) {
                                                    currentMarker.setIcon(
                                                        createMarker(
                                                            markerName,
                                                            R.drawable.pin_saved_cafe,
                                                            markersWithNames = markersWithNames
                                                        )
                                                    )
                                                }
                                            }
                                            else -> {
                                                currentMarker.setIcon(
                                                    createMarker(
                                                        markerName,
                                                        R.drawable.pin_saved_cafe,
                                                        markersWithNames = markersWithNames
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    0, 3 -> {
                                        if (food_drinkDataItem.isRestaurant == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_restaurant,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isBar == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_bar,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isNightClub == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_bar,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isCafe == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_cafe,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        } else if (food_drinkDataItem.isBakery == 1) {
                                            currentMarker.setIcon(
                                                createMarker(
                                                    markerName,
                                                    R.drawable.pin_saved_cafe,
                                                    markersWithNames = markersWithNames
                                                )
                                            )
                                        }
                                    }
                                }
                            } else {
                                // Items that are neither top-20 nor bookmarked become circle
                                // markers.
                                currentMarker.setIcon(
                                    createMarkerForPurpleDot(
                                        markerName,
                                        R.drawable.marker_circle
                                    )
                                )
                            }
                        }

                    }
                }
            }
        }
        // This runs after the loop, so the category icon set above does not replace the highlight.
        // A negative position means nothing is selected. An empty list skips it because there is
        // no item to highlight.
        if (position >= 0 && mDataListFood.isNotEmpty())
            setSelectedIcon(position)
    }
}
