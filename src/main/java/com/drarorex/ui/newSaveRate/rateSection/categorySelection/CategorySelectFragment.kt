/*
 * Shows five category cards (movies, TV shows, books, podcasts, restaurants) and reports the
 * user's pick to a registered CallBackListener. onCreate gets the CategorySelectionModel and
 * starts observing its response before any view exists. onViewCreated fills each card from bundled
 * drawables behind a shimmer, then wires the click handlers. When a response arrives, its first
 * five entries replace those images with remote ones, in fixed card order. A card tap or the
 * cancel icon pops the back stack, but only a card tap calls the listener, so setListener must run
 * before the user taps.
 */
package com.drarorex.ui.newSaveRate.rateSection.categorySelection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.newExplore.SearchNewExploreFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImageWithResourceShimmer
import com.drarorex.utils.loadImageWithShimmer

class CategorySelectFragment : BaseFragment()
{
    /**
     * Implemented by the host to receive the chosen category as the integer from
     * Utils.getCategoryInteger.
     */
    interface CallBackListener
    {
        fun categorySelecetd(category: Int)
    }

    /**
     * Created in onCreate and scoped to this fragment; it is nullable, so every use goes through a
     * safe call.
     */
    private var mViewModel: CategorySelectionModel? = null

    /**
     * Stays null until setListener is called; a card tap before then only pops the back stack.
     */
    private var mCallBackListener: CallBackListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_new_rate_category_selection, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this)[CategorySelectionModel::class.java]
        // The fragment itself, not its view lifecycle, is the observer owner, and LiveData
        // delivers only while the owner is at least started. That comes after onViewCreated, so
        // requireView in the observer finds a view.
        attachObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init()
    {
        // Bundled drawables are loaded first so each card has an image before the network response
        // arrives, or if it never does. Each card's shimmer layout is handed to the loader along
        // with the image.
        requireView().findViewById<AppCompatImageView>(R.id.img_category_movie)?.let {
            loadImageWithResourceShimmer(
                    it,
                    R.drawable.category_img_movies,
                    requireView().findViewById(R.id.shimmer_movies_layout)
            )
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_category_tvshows)?.let {
            loadImageWithResourceShimmer(
                    it,
                    R.drawable.category_img_series,
                    requireView().findViewById(R.id.shimmer_shows_layout)
            )
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_category_books)?.let {
            loadImageWithResourceShimmer(
                    it,
                    R.drawable.category_img_books,
                    requireView().findViewById(R.id.shimmer_books_layout)
            )
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_category_podcasts)?.let {
            loadImageWithResourceShimmer(
                    it,
                    R.drawable.category_img_podcast,
                    requireView().findViewById(R.id.shimmer_podcasts_layout)
            )
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_category_restaurants)?.let {
            loadImageWithResourceShimmer(
                    it,
                    R.drawable.category_img_restaurants,
                    requireView().findViewById(R.id.shimmer_restaurant_layout)
            )
        }

        initUI()
    }

    private fun initUI()
    {
        setAnimation()
        setListener()
    }

    private fun setAnimation()
    {
        // Rotates the cancel icon by 45 degrees using the animator's default duration.
        requireView().findViewById<AppCompatImageView>(R.id.img_cancel)
                ?.animate()
                ?.rotation(45.0F)
                ?.start()
    }

    private fun setListener()
    {
        // Each card passes its tab label and the integer for its Category to moveToSearch. For
        // example, the books card reports Utils.getCategoryInteger(Category.BOOK) to the listener.
        requireView().findViewById<CardView>(R.id.movies_card)
                .setOnClickListener {
                    moveToSearch(
                            getString(R.string.movies_tab),
                            Utils.getCategoryInteger(Category.MOVIE)
                    )
                }

        requireView().findViewById<CardView>(R.id.tv_shows_card)
                .setOnClickListener {
                    moveToSearch(
                            getString(R.string.tv_show_tab),
                            Utils.getCategoryInteger(Category.SERIES)
                    )
                }

        requireView().findViewById<CardView>(R.id.books_card).setOnClickListener {
            moveToSearch(
                    getString(R.string.books_tab),
                    Utils.getCategoryInteger(Category.BOOK)
            )
        }

        requireView().findViewById<CardView>(R.id.podcasts_card).setOnClickListener {
            moveToSearch(
                    getString(R.string.podcast_tab),
                    Utils.getCategoryInteger(Category.PODCAST)
            )
        }

        requireView().findViewById<CardView>(R.id.restaurants_card)
                .setOnClickListener {
                    moveToSearch(
                            getString(R.string.food_drink_tab),
                            Utils.getCategoryInteger(Category.RESTAURANT)
                    )
                }

        requireView().findViewById<AppCompatImageView>(R.id.img_cancel)
                .setOnClickListener {
                    // Cancel only pops the back stack; the listener is not called.
                    lifecycleActivity?.supportFragmentManager?.popBackStack()
                }
    }

    /**
     * Builds a bundle holding from_rate = true, the label under from_rate_category and the
     * category integer, and sets it as the arguments of a new SearchNewExploreFragment. It then
     * pops this screen and reports the category; value is used only for the bundle.
     */
    private fun moveToSearch(
            value: String,
            category: Int
    )
    {
        val bundle = Bundle().apply {
            val searchNewExploreFragment = SearchNewExploreFragment()
            putBoolean("from_rate", true)
            putString("from_rate_category", value)
            putInt("category", category)
            searchNewExploreFragment.arguments = this
        }
        // popBackStack only schedules the pop, so the callback on the next line runs before this
        // fragment is actually removed.
        lifecycleActivity?.supportFragmentManager?.popBackStack()
        mCallBackListener?.categorySelecetd(category)
    }

    private fun attachObserver()
    {
        mViewModel?.response?.observe(this, androidx.lifecycle.Observer {
                categoryImagesResponse ->

            categoryImagesResponse.data?.let {
                // Every returned entry is appended to the shared list from
                // Utils.getCategoryRateDailogList. Nothing here clears that list, so each emission
                // adds its entries again.
                Utils.getCategoryRateDailogList().apply {
                    addAll(it)
                }
                // Entries are read by position: 0 movies, 1 TV shows, 2 books, 3 podcasts, 4
                // restaurants. A null entry or a null image becomes an empty string before it
                // reaches the loader.
                val movieImage = it[0]?.image ?: ""
                val tvImage = it[1]?.image ?: ""
                val bookImage = it[2]?.image ?: ""
                val podcastImage = it[3]?.image ?: ""
                val restaurantImage = it[4]?.image ?: ""

                // Remote images replace the drawables loaded in init, using the same shimmer
                // layouts.
                requireView().findViewById<AppCompatImageView>(R.id.img_category_movie)?.let {
                    loadImageWithShimmer(
                            it,
                            movieImage,
                            requireView().findViewById(R.id.shimmer_movies_layout)
                    )
                }

                requireView().findViewById<AppCompatImageView>(R.id.img_category_tvshows)?.let {
                    loadImageWithShimmer(
                            it,
                            tvImage,
                            requireView().findViewById(R.id.shimmer_shows_layout)
                    )
                }

                requireView().findViewById<AppCompatImageView>(R.id.img_category_books)?.let {
                    loadImageWithShimmer(
                            it,
                            bookImage,
                            requireView().findViewById(R.id.shimmer_books_layout)
                    )
                }

                requireView().findViewById<AppCompatImageView>(R.id.img_category_podcasts)?.let {
                    loadImageWithShimmer(
                            it,
                            podcastImage,
                            requireView().findViewById(R.id.shimmer_podcasts_layout)
                    )
                }

                requireView().findViewById<AppCompatImageView>(R.id.img_category_restaurants)?.let {
                    loadImageWithShimmer(
                            it,
                            restaurantImage,
                            requireView().findViewById(R.id.shimmer_restaurant_layout)
                    )
                }
            }

        })
    }

    /**
     * This public overload takes a listener; the private no-argument setListener wires the click
     * handlers.
     */
    fun setListener(callBackListener: CallBackListener)
    {
        mCallBackListener = callBackListener
    }

}
