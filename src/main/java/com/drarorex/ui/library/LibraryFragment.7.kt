package com.drarorex.ui.library

import android.view.View
import androidx.cardview.widget.CardView
import com.drarorex.data.profile.Data
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import kotlinx.android.synthetic.main.fragment_library.*

class LibraryFragment : BaseFragment(), View.OnClickListener {

    // Applies the given alpha to every direct child of the card
    private fun getChildLayouts(constraintLayout: CardView, alpha: Float) {
        // Only direct children are dimmed, so the card's own background stays at full opacity.
        for (i in 0 until constraintLayout.childCount) {
            var v = constraintLayout.getChildAt(i)
            v?.alpha = alpha
        }
    }

    // Index 0 of each category list is shown as the rating count. A null profile or a null list
    // shows 0.
    private fun setRatingCounts(data: Data) {
        txt_recommendation_movie_count.text =
            (data.profileData?.movie?.get(0) ?: 0).toString()

        txt_recommendation_television_count.text =
            (data.profileData?.tv?.get(0) ?: 0).toString()

        txt_recommendation_book_count.text =
            (data.profileData?.books?.get(0) ?: 0).toString()

        txt_recommendation_restaurant_count.text =
            (data.profileData?.restaurant?.get(0) ?: 0).toString()

        txt_recommendation_bar_count.text =
            (data.profileData?.bar?.get(0) ?: 0).toString()

        txt_recommendation_podcast_count.text =
            (data.profileData?.podcast?.get(0) ?: 0).toString()


    }

    // Index 1 is used for bookmarks. These are the same text views as the ratings, so whichever
    // method runs last sets the visible counts. Coffee is not updated by either method.
    private fun setBookmarksCounts(data: Data) {
        txt_recommendation_movie_count.text =
            (data.profileData?.movie?.get(1) ?: 0).toString()

        txt_recommendation_television_count.text =
            (data.profileData?.tv?.get(1) ?: 0).toString()

        txt_recommendation_book_count.text =
            (data.profileData?.books?.get(1) ?: 0).toString()

        txt_recommendation_restaurant_count.text =
            (data.profileData?.restaurant?.get(1) ?: 0).toString()

        txt_recommendation_bar_count.text =
            (data.profileData?.bar?.get(1) ?: 0).toString()

        txt_recommendation_podcast_count.text =
            (data.profileData?.podcast?.get(1) ?: 0).toString()
    }

    // A count of exactly 0 shows the category's overlay and dims its contents to half opacity. Any
    // other count hides the overlay and restores full opacity.
    private fun showCategoryRatings(data: Data) {


        val movieCounts = data.profileData?.movie?.get(0) ?: 0
        if (movieCounts == 0) {
            layer_movie.visibility = View.VISIBLE
            getChildLayouts(layout_movie, 0.5F)
        } else {
            layer_movie.visibility = View.GONE
            getChildLayouts(layout_movie, 1F)
        }
        txt_recommendation_movie_count.text = "$movieCounts"

        val televisionCounts = data.profileData?.tv?.get(0) ?: 0
        if (televisionCounts == 0) {
            makeVisible(layer_television)
            getChildLayouts(layout_television, 0.5F)
        } else {
            makeGone(layer_television)
            getChildLayouts(layout_television, 1F)
        }
        txt_recommendation_television_count.text = "$televisionCounts"
        val booksCounts = data.profileData?.books?.get(0) ?: 0
        if (booksCounts == 0) {
            makeVisible(layer_books)
            getChildLayouts(layout_books, 0.5F)
        } else {
            makeGone(layer_books)
            getChildLayouts(layout_books, 1F)
        }
        txt_recommendation_book_count.text = "$booksCounts"
        val restaurantCounts = data.profileData?.restaurant?.get(0) ?: 0
        if (restaurantCounts == 0) {
            makeVisible(layer_restaurant)
            getChildLayouts(layout_restaurant, 0.5F)
        } else {
            makeGone(layer_restaurant)
            getChildLayouts(layout_restaurant, 1F)
        }
        txt_recommendation_restaurant_count.text = "$restaurantCounts"
        val barsCount = data.profileData?.bar?.get(0) ?: 0
        if (barsCount == 0) {
            makeVisible(layer_bars)
            getChildLayouts(layout_bars, 0.5F)
        } else {
            makeGone(layer_bars)
            getChildLayouts(layout_bars, 1F)
        }
        txt_recommendation_bar_count.text = "$barsCount"

        loadProfilePic(data.profilePic, data.firstName, data.lastName)

        val podCastCounts = data.profileData?.podcast?.get(0) ?: 0
        if (podCastCounts == 0) {
            makeVisible(layer_podcast)
            getChildLayouts(layout_podcast, 0.5F)
        } else {
            makeGone(layer_podcast)
            getChildLayouts(layout_podcast, 1F)
        }
        txt_recommendation_podcast_count.text = "$podCastCounts"
        // Coffee is always shown as empty
        val coffeeCounts = 0
        // Coffee has no count in the data, so its card is always overlaid and dimmed.
        makeVisible(layer_coffee)
        getChildLayouts(layout_coffee, 0.5F)
        txt_recommendation_coffee_count.text = "$coffeeCounts"

    }

    // Marks six categories as empty without changing their counts. Coffee is left untouched.
    private fun hideLibraryList() {
        layer_movie.visibility = View.VISIBLE
        getChildLayouts(layout_movie, 0.5F)

        layer_television.visibility = View.VISIBLE
        getChildLayouts(layout_television, 0.5F)

        layer_books.visibility = View.VISIBLE
        getChildLayouts(layout_books, 0.5F)

        layer_podcast.visibility = View.VISIBLE
        getChildLayouts(layout_podcast, 0.5F)

        layer_restaurant.visibility = View.VISIBLE
        getChildLayouts(layout_restaurant, 0.5F)

        layer_bars.visibility = View.VISIBLE
        getChildLayouts(layout_bars, 0.5F)
    }
}
