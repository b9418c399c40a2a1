package com.drarorex.ui.mapFragments

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.drarorex.R
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.Category
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.TimeAgo2
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImgWithCenterCrop
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

class MapWorkFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener {

    /**
     * internal so other classes in the module can set it. The shown code compares it only against
     * 162 and 163.
     */
    internal var deepDiveValue: Int? = null
    private var mComingFromList = false
    private var mFromSaved = false

    // Binds a food or drink item to the info box below the map: image, title, rating, bookmark state and details.
    @SuppressLint("SetTextI18n")
    fun setItemBoxBelow(position: FoodDrinkDataItem) {
        val rating = position.userRating

        // Uses only the first image and replaces every "size" in its URL with "800x800", e.g.
        // ".../size/a.jpg" becomes ".../800x800/a.jpg". A null or empty list gives "". A null
        // first entry gives a single space.
        val imageUrl = if (!position.image.isNullOrEmpty()) position.image?.get(0)?.replace("size", "800x800") ?: " " else ""

        loadImgWithCenterCrop(requireView().findViewById(R.id.img_poster_friend_everyone), imageUrl, lifecycleActivity!!)

        requireView().findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone).text =
            position.title.toString()

        makeVisible(requireView().findViewById(R.id.markerClickIT))

        // isRated wins over userRating. The rate and save circles are hidden and the bookmark icon
        // is not touched in this branch.
        if (position.isRated == true) {
            makeGone(requireView().findViewById<LinearLayout>(R.id.layout_rate_circle))
            makeGone(requireView().findViewById<LinearLayout>(R.id.layout_save_circle))
            makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked))
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).setBackgroundResource(R.color.coral_red)
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).setText(getString(R.string.rated))
        } else {
            // When isRated is not true, the "rated" label still appears for a positive userRating,
            // but only when coming from the list or for deepDiveValue 162 or 163. A null
            // userRating counts as 0.
            if (mComingFromList) {
                if ((position.userRating ?: 0) > 0) {
                    makeGone(requireView().findViewById<LinearLayout>(R.id.layout_rate_circle))
                    makeGone(requireView().findViewById<LinearLayout>(R.id.layout_save_circle))
                    makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked))
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).setBackgroundResource(R.color.coral_red)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).setText(getString(R.string.rated))
                }

            } else if (deepDiveValue == 162 || deepDiveValue == 163) {
                if ((position.userRating ?: 0) > 0) {
                    makeGone(requireView().findViewById<LinearLayout>(R.id.layout_rate_circle))
                    makeGone(requireView().findViewById<LinearLayout>(R.id.layout_save_circle))
                    makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked))
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).setBackgroundResource(R.color.coral_red)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).setText(getString(R.string.rated))
                }
            }

            // Both bookmark states set the icon and background explicitly, so the box reflects the
            // current item rather than whichever item was bound before.
            if (position.isBookmarked == true) {
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                    .setImageResource(R.drawable.ic_bookmark_white)
                requireView().findViewById<LinearLayout>(R.id.layout_save_circle).background =
                    ContextCompat.getDrawable(lifecycleActivity!!, R.drawable.bg_save_btn)
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                    .setImageResource(R.drawable.ic_not_bookmark_new)
                requireView().findViewById<LinearLayout>(R.id.layout_save_circle).background =
                    ContextCompat.getDrawable(lifecycleActivity!!, R.drawable.bg_white_btn)
            }

        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone).text =
            getDetailsAboutResBar(position)

        // For deepDiveValue 163 the badge shows the item's userRating. For every other value it
        // shows highAvgRatng. Null or zero hides both the rating text and its logo.
        if (deepDiveValue != 163) {
            if ((position.highAvgRatng ?: 0.0).toDouble() != 0.0) {
                Utils.getFormattedRating(position.friendsRating ?: 0f.toFloat())
                makeVisible(requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating))
                makeVisible(requireView().findViewById<AppCompatImageView>(R.id.img_friends_rating_logo))
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.text =
                    Utils.getFormattedRating((position.highAvgRatng ?: 0.0).toFloat())
            } else {
                makeGone(requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating))
                makeGone(requireView().findViewById<AppCompatImageView>(R.id.img_friends_rating_logo))
            }
        } else {
            if ((position.userRating ?: 0) != 0) {
                Utils.getFormattedRating(position.friendsRating ?: 0f.toFloat())
                makeVisible(requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating))
                makeVisible(requireView().findViewById<AppCompatImageView>(R.id.img_friends_rating_logo))
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.text =
                    Utils.getFormattedRating((position.userRating ?: 0).toFloat())
            } else {
                makeGone(requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating))
                makeGone(requireView().findViewById<AppCompatImageView>(R.id.img_friends_rating_logo))

            }
        }

        // Runs after the rating block on purpose: in saved mode the rating text set above is
        // replaced with drarorexRating. It only sets text, so if the block above hid the rating
        // view, it stays hidden.
        if (mFromSaved) {
            makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone))
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)

                ?.text = Utils.getFormattedRating(position.drarorexRating?.toFloat())
            val timeAgo = TimeAgo2.getTimeAgo(position.ratedAt)
            requireView().findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)
                ?.setText(TextUtils.concat(getString(R.string.saved_), " ", timeAgo.toString()))
        } else {
            // Skipped entirely when recommendUsers is null. A null recommendation count is passed
            // as 0.
            position.recommendUsers?.let { recommendUsers ->
                val count = position.friendsRecommendationCount
                getReasonString(recommendUsers, count ?: 0)
            }
        }

    }


    @SuppressLint("SetTextI18n")
    private fun getDetailsAboutResBar(dataItem: Any?): String {
        Log.e("print_data", dataItem.toString())
        var type = 0
        var distance = 0.0
        var cities = ""
        var priceTier = 0
        var cuisines: List<String> = emptyList<String>()
        var listCuisines: List<String>
        when (dataItem) {
            is FoodDrinkDataItem -> {
                type = dataItem.type ?: 0
                distance = dataItem.distance ?: 0.0
                cities = dataItem.city ?: ""
                priceTier = dataItem.priceTier ?: 0
                dataItem.cuisine?.let {
                    listCuisines = it
                    cuisines = listCuisines
                }
            }
        }

        // cuisines.joinToString() uses the default ", " separator. priceTier counts as present
        // only when positive, so 0 and negative tiers are omitted.
        return if (type == Utils.getCategoryInteger(Category.RESTAURANT) || type == Utils.getCategoryInteger(
                Category.BAR
            )
        ) {
            // distance defaults to 0.0, so a missing distance takes this branch. Both branches
            // build the same strings, so the sign of distance never changes the output.
            if (distance >= 0.0) {
                if (cities.isNotEmpty()) {
                    if (cuisines.isNotEmpty()) {
                        if (priceTier > 0) {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), "· ", getCity(cities), " · ", cuisines.joinToString(), " · ", Utils.getPriceTierWithSymbol(priceTier)
                            ).toString()
                        } else {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), "· ", getCity(cities), " · ", cuisines.joinToString()
                            ).toString()
                        }
                    } else {
                        if (priceTier > 0) {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), "· ", getCity(cities), " · ",Utils.getPriceTierWithSymbol( priceTier)
                            ).toString()
                        } else {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), "· ", getCity(cities)
                            ).toString()
                        }
                    }
                 } else {
                    if (cuisines.isNotEmpty()) {
                        if (priceTier > 0) {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", cuisines.joinToString(), " · ", Utils.getPriceTierWithSymbol(
                                    priceTier)
                            ).toString()
                        } else {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", cuisines.joinToString()
                            ).toString()
                        }
                    } else {
                        if (priceTier > 0) {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", Utils.getPriceTierWithSymbol(priceTier)
                            ).toString()
                        } else {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                )
                            ).toString()
                        }
                    }
                }
            } else {
                if (cities.isNotEmpty()) {
                    if (cuisines.isNotEmpty()) {
                        if (priceTier > 0) {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), "· ", getCity(cities), " · ", cuisines.joinToString(), " · ", Utils.getPriceTierWithSymbol(priceTier)
                            ).toString()
                        } else {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), "· ", getCity(cities), " · ", cuisines.joinToString()
                            ).toString()
                        }
                    } else {
                        if (priceTier > 0) {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), "· ", getCity(cities), " · ",Utils.getPriceTierWithSymbol( priceTier)
                            ).toString()
                        } else {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), "· ", getCity(cities)
                            ).toString()
                        }
                    }
                } else {
                    if (cuisines.isNotEmpty()) {
                        if (priceTier > 0) {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", cuisines.joinToString(), " · ", Utils.getPriceTierWithSymbol(
                                    priceTier)
                            ).toString()
                        } else {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", cuisines.joinToString()
                            ).toString()
                        }
                    } else {
                        if (priceTier > 0) {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                ), " · ", Utils.getPriceTierWithSymbol(priceTier)
                            ).toString()
                        } else {
                            TextUtils.concat(
                                Utils.getDistanceFoodAndDrinks(
                                    distance
                                )
                            ).toString()
                        }
                    }
                }
            }

        } else {
            ""
        }
    }
}
