/*
 * Lets the user choose one favourite content category from four cards (movies, TV shows, books,
 * podcasts), saves the choice locally, sends it through ChooseCategoryModel, and opens the
 * dashboard once the save response arrives. The current choice lives in mCategoryMap. Each card's
 * click handler clears the map, stores its own category, dims the other cards and refreshes the
 * done button. On done, selectionMadePreferences turns the map into a list, writes it as JSON
 * under "categories" and into shared Utils holders, and setCategoryData hands it to the view
 * model. LiveData observers attached in onCreate then drive the loading state, the error snackbars
 * and the final navigation.
 */
package com.drarorex.ui.newSettings.userPreferences

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.data.onBoarding.categoryImages.CategoryImagesResponse
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiRegularButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.launch

import unnamed.Preferences

class UserFavoriteCategoryFragment : BaseFragment() {

    /**
     * Created in onCreate. Because it is nullable, every use goes through a safe call. mRequest is
     * built fresh in init each time the view is created and is reused as the payload for
     * addCategories.
     */
    private var mViewModel: ChooseCategoryModel? = null
    private var mRequest: CategoryImagesResponse? = null

    /**
     * Holds the selection keyed by category integer. The value always equals the key, and only the
     * keys are read. Card clicks leave exactly one entry, and selectionMadePreferences checks
     * these keys to build the saved list.
     */
    private var mCategoryMap = HashMap<Int, Int>()

    /**
     * After any card click, setBooleansTrueFalse leaves exactly one of these flags true. Only
     * isMovieClicked is read: the movie handler checks it and does nothing while movies is already
     * the choice.
     */
    private var isMovieClicked = false
    private var isShowClicked = false
    private var isBookClicked = false
    private var isPodCastClicked = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_settings_choose_category, container, false)
    }

    /**
     * The view model and its observers are set up here, before any view exists, with the fragment
     * itself as lifecycle owner. They are therefore attached once per fragment instance, not once
     * per view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(ChooseCategoryModel::class.java)
        attachObserver()
    }

    /**
     * Order matters here. The card listeners must be attached before getPreviouslySavedCategory
     * calls performClick on them, or the restored clicks would do nothing. init runs first, so a
     * recognised saved category's click clears the map and replaces whatever init prefilled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setCategoryListeners()
        setListeners()
        getPreviouslySavedCategory()
    }

    private fun init() {
        mRequest = CategoryImagesResponse()
        //Prefill category data from other flow.

        val categories = Utils.selectedCategoryData.selectedCategories
        if (categories != null && categories.isNotEmpty()) {
            mCategoryMap.clear()
            mCategoryMap[categories[0]] = categories[0]
        }
        val skipButton = requireView().findViewById<SfuiRegularButton>(R.id.text_next)
        skipButton.text = getString(R.string.done)

        // Reset static data list, which holds the list prefilled or selected during selection.
        Utils.selectedCategoryData.selectedCategories = ArrayList()
    }

    private fun setListeners() {

        // The request is sent only when at least one category is chosen. With an empty map,
        // selectionMadePreferences still saves "[]" under "categories" and empties the shared
        // holders before the empty result stops the call.
        requireView().findViewById<SfuiRegularButton>(R.id.text_next).setOnClickListener(View.OnClickListener {
            val categoryList = selectionMadePreferences()
            if (categoryList.isNotEmpty()) {
                setCategoryData(categoryList)
            }
        })


    }

    /**
     * Sets the list on the reusable request and starts the save. A successful save reaches the
     * responseSaveList observer, which moves to the dashboard.
     */
    private fun setCategoryData(categoryList: List<Int>) {
        mRequest?.category = categoryList
        mRequest?.let { mViewModel?.addCategories(it) }
    }


    /**
     * A selected card gets full opacity and a visible arrow. setUnselected dims the card to a
     * quarter opacity and removes its arrow from the layout.
     */
    private fun setSelected(
        constraintLayout: ConstraintLayout,
        appCompatImageView: AppCompatImageView
    ) {
        constraintLayout.alpha = 1f
        appCompatImageView.makeVisible()

    }

    private fun setUnselected(
        constraintLayout: ConstraintLayout,
        appCompatImageView: AppCompatImageView
    ) {
        constraintLayout.alpha = 0.25f
        appCompatImageView.makeGone()
    }

    /**
     * Every card handler follows the same steps. It disables only its own card, replaces the map's
     * content with its category, marks itself selected and the other three unselected, sets its
     * flag, and refreshes the done button. Because the map is cleared on each click, clicking
     * books after movies leaves only the book category chosen.
     */
    private fun setCategoryListeners() {

        requireView().findViewById<CardView>(R.id.card_movies)?.let {
            it.setOnClickListener(View.OnClickListener {
                // Only the movie handler checks its flag. A second movie click while movies is
                // selected changes nothing, while the other handlers rerun in full on every click.
                if (!isMovieClicked) {
                    setLayoutEnableDisable(false, true, true, true)
                    mCategoryMap.clear()
                    mCategoryMap[Utils.getCategoryInteger(Category.MOVIE)] =
                        Utils.getCategoryInteger(Category.MOVIE)
                    setSelected(
                        requireView().findViewById(R.id.layout_movies),
                        requireView().findViewById(R.id.img_arrow_movies)
                    )
                    setUnselected(
                        requireView().findViewById(R.id.layout_books),
                        requireView().findViewById(R.id.img_arrow_books)
                    )
                    setUnselected(
                        requireView().findViewById(R.id.layout_tv_shows),
                        requireView().findViewById(R.id.img_arrow_tv_shows)
                    )
                    setUnselected(
                        requireView().findViewById(R.id.layout_podcasts),
                        requireView().findViewById(R.id.img_arrow_podcasts)
                    )

                    //Click Status boolean one at a time.
                    setBooleansTrueFalse(true, false, false, false)
                    hideShowDoneButton()
                }

            })
        }

        requireView().findViewById<CardView>(R.id.card_tv_shows)?.let {
            it.setOnClickListener(View.OnClickListener {
                setLayoutEnableDisable(true, false, true, true)
                mCategoryMap.clear()
                mCategoryMap[Utils.getCategoryInteger(Category.SERIES)] =
                    Utils.getCategoryInteger(Category.SERIES)

                setUnselected(
                    requireView().findViewById(R.id.layout_movies),
                    requireView().findViewById(R.id.img_arrow_movies)
                )
                setUnselected(
                    requireView().findViewById(R.id.layout_books),
                    requireView().findViewById(R.id.img_arrow_books)
                )
                setSelected(
                    requireView().findViewById(R.id.layout_tv_shows),
                    requireView().findViewById(R.id.img_arrow_tv_shows)
                )

                setUnselected(
                    requireView().findViewById(R.id.layout_podcasts),
                    requireView().findViewById(R.id.img_arrow_podcasts)
                )

                //Click Status boolean one at a time.
                setBooleansTrueFalse(false, true, false, false)
                hideShowDoneButton()
            })
        }

        requireView().findViewById<CardView>(R.id.card_books)?.let {
            it.setOnClickListener(View.OnClickListener {
                setLayoutEnableDisable(true, true, false, true)
                mCategoryMap.clear()
                mCategoryMap[Utils.getCategoryInteger(Category.BOOK)] =
                    Utils.getCategoryInteger(Category.BOOK)

                setUnselected(
                    requireView().findViewById(R.id.layout_movies),
                    requireView().findViewById(R.id.img_arrow_movies)
                )

                setSelected(
                    requireView().findViewById(R.id.layout_books),
                    requireView().findViewById(R.id.img_arrow_books)
                )
                setUnselected(
                    requireView().findViewById(R.id.layout_tv_shows),
                    requireView().findViewById(R.id.img_arrow_tv_shows)
                )
                setUnselected(
                    requireView().findViewById(R.id.layout_podcasts),
                    requireView().findViewById(R.id.img_arrow_podcasts)
                )
                //Click Status boolean one at a time.
                setBooleansTrueFalse(false, false, true, false)
                hideShowDoneButton()
            })
        }

        requireView().findViewById<CardView>(R.id.card_podcasts)?.let {
            it.setOnClickListener(View.OnClickListener {
                setLayoutEnableDisable(true, true, true, false)
                mCategoryMap.clear()
                mCategoryMap[Utils.getCategoryInteger(Category.PODCAST)] =
                    Utils.getCategoryInteger(Category.PODCAST)

                setUnselected(
                    requireView().findViewById(R.id.layout_movies),
                    requireView().findViewById(R.id.img_arrow_movies)
                )
                setUnselected(
                    requireView().findViewById(R.id.layout_books),
                    requireView().findViewById(R.id.img_arrow_books)
                )

                setUnselected(
                    requireView().findViewById(R.id.layout_tv_shows),
                    requireView().findViewById(R.id.img_arrow_tv_shows)
                )
                setSelected(
                    requireView().findViewById(R.id.layout_podcasts),
                    requireView().findViewById(R.id.img_arrow_podcasts)
                )
                //Click Status boolean one at a time.
                setBooleansTrueFalse(false, false, false, true)
                hideShowDoneButton()
            })
        }
    }


    /**
     * The chosen card is disabled and the other three are enabled. Taps on the chosen card stop
     * working until another card is picked and re-enables it.
     */
    private fun setLayoutEnableDisable(
        isMovieEnable: Boolean,
        isSeriesEnable: Boolean,
        isBookEnable: Boolean,
        isPodCastEnable: Boolean
    ) {

        requireView().findViewById<CardView>(R.id.card_movies).let {
            it.isEnabled = isMovieEnable
        }

        requireView().findViewById<CardView>(R.id.card_tv_shows).let {
            it.isEnabled = isSeriesEnable
        }

        requireView().findViewById<CardView>(R.id.card_books).let {
            it.isEnabled = isBookEnable
        }

        requireView().findViewById<CardView>(R.id.card_podcasts).let {
            it.isEnabled = isPodCastEnable
        }
    }

    /**
     * The parameter order here (movie, TV show, book, podcast) differs from the order in which the
     * fields are assigned. Callers pass the values by position, so they must follow the parameter
     * order.
     */
    private fun setBooleansTrueFalse(
        isMovieClick: Boolean,
        isTvShowClick: Boolean,
        isBookClick: Boolean,
        isPodCast: Boolean
    ) {
        isMovieClicked = isMovieClick
        isBookClicked = isBookClick
        isPodCastClicked = isPodCast
        isShowClicked = isTvShowClick
    }

    /**
     * After any card click the map holds one entry, so the bottom bar is shown. It is hidden only
     * while the map is empty.
     */
    private fun hideShowDoneButton() {
        if (mCategoryMap.isNotEmpty()) {
            requireView().findViewById<View>(R.id.layout_bottom_next).makeVisible()
        } else {
            requireView().findViewById<View>(R.id.layout_bottom_next).makeGone()
        }
    }

    /**
     * Each saved integer clicks its card in list order, and every click clears the map, so only
     * the last recognised category stays selected. For a saved list of a movie value followed by a
     * book value, books ends up chosen. Integers that map to other categories, such as restaurant
     * or bar, fall to the empty branch, and a missing or empty string skips the loop.
     */
    private fun getPreviouslySavedCategory() {
        //If there's any previously saved category selection, auto click that category
        val localSavedList = Preferences.prefs?.getString("categories", "")
        if (localSavedList != null && localSavedList.isNotEmpty()) {
            val type = object : TypeToken<List<Int>>() {}.type
            val categoryIntegerList: List<Int> = Gson().fromJson(localSavedList, type)
            for (i in categoryIntegerList) {
                when (Utils.getCategory(i)) {
                    Category.MOVIE -> requireView().findViewById<CardView>(R.id.card_movies)
                        .performClick()
                    Category.SERIES -> requireView().findViewById<CardView>(R.id.card_tv_shows)
                        .performClick()
                    Category.BOOK -> requireView().findViewById<CardView>(R.id.card_books)
                        .performClick()
                    Category.PODCAST -> requireView().findViewById<CardView>(R.id.card_podcasts)
                        .performClick()
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Checks six categories in a fixed order: movie, series, book, podcast, restaurant, bar. It
     * returns those whose integer is a key in the map, so the list keeps this order no matter when
     * each category was chosen. Card clicks only add the first four, while the init prefill can
     * add any value.
     */
    private fun selectionMadePreferences(): List<Int> {
        val categorySelected = ArrayList<Int>() // Selected List.
        val categoryUnselected = ArrayList<Int>() // Unselected list.

        if (mCategoryMap.containsKey(Utils.getCategoryInteger(Category.MOVIE))) {
            categorySelected.add(Utils.getCategoryInteger(Category.MOVIE))
        } else {
            categoryUnselected.add(Utils.getCategoryInteger(Category.MOVIE))
        }
        if (mCategoryMap.containsKey(Utils.getCategoryInteger(Category.SERIES))) {
            categorySelected.add(Utils.getCategoryInteger(Category.SERIES))
        } else {
            categoryUnselected.add(Utils.getCategoryInteger(Category.SERIES))
        }
        if (mCategoryMap.containsKey(Utils.getCategoryInteger(Category.BOOK))) {
            categorySelected.add(Utils.getCategoryInteger(Category.BOOK))
        } else {
            categoryUnselected.add(Utils.getCategoryInteger(Category.BOOK))
        }
        if (mCategoryMap.containsKey(Utils.getCategoryInteger(Category.PODCAST))) {
            categorySelected.add(Utils.getCategoryInteger(Category.PODCAST))
        } else {
            categoryUnselected.add(Utils.getCategoryInteger(Category.PODCAST))
        }
        if (mCategoryMap.containsKey(Utils.getCategoryInteger(Category.RESTAURANT))) {
            categorySelected.add(Utils.getCategoryInteger(Category.RESTAURANT))
        } else {
            categoryUnselected.add(Utils.getCategoryInteger(Category.RESTAURANT))
        }
        if (mCategoryMap.containsKey(Utils.getCategoryInteger(Category.BAR))) {
            categorySelected.add(Utils.getCategoryInteger(Category.BAR))
        } else {
            categoryUnselected.add(Utils.getCategoryInteger(Category.BAR))
        }

        Utils.categoryList.clear() // Remove all earlier selection(s) to update with the new one(s).

        Utils.categoryList.addAll(categorySelected)  // Add all selected category. (Here the category
                                                     // is integer number - which is mapped to a category.
        val json = Gson().toJson(Utils.categoryList) // Format the selected list.

        // The key "categories" is the one getPreviouslySavedCategory reads back, so the choice is
        // restored the next time the view is created.
        Preferences.prefs?.saveValue("categories", json) // Then save the selected list.
        saveList(categorySelected) // Finally, store the selection for the Explore config.
        return categorySelected
    }

    /**
     * Both holders receive the same ArrayList object, not copies, so a change made through one is
     * seen through the other. init later assigns a new list to selectedCategories, which leaves
     * selectedCategoriesNewExplore unchanged.
     */
    private fun saveList(categorySelected: ArrayList<Int>) {
        Utils.selectedCategoryData.selectedCategories = categorySelected
        Utils.selectedExploredData.selectedCategoriesNewExplore = categorySelected
    }

     /**
      * Stores the logged-in flag and a USER_TYPE of 2. finishAffinity then closes this activity
      * and those below it with the same affinity in the task, and DashboardActivity is started
      * from the same activity reference.
      */
     fun moveToDashBoard() {
        Preferences.prefs?.saveValue("is_logged_in", true)
        Preferences.prefs?.saveValue("USER_TYPE", 2)
        lifecycleActivity?.finishAffinity()
        startActivity(Intent(lifecycleActivity, DashboardActivity::class.java))
    }

    /**
     * These observers use the fragment, not its view, as lifecycle owner, matching their single
     * registration in onCreate. On a save response, the Utils.setUserForMixPanel call is launched
     * in uiScope without waiting for it, and navigation happens at once.
     */
    private fun attachObserver() {
        mViewModel?.responseSaveList?.observe(
            this,
            {
                uiScope.launch { lifecycleActivity?.let { Utils.setUserForMixPanel(it) } }
                moveToDashBoard()
            }
        )

        // Null values are ignored. A non-null error message is shown as a snackbar on the hosting
        // activity.
        mViewModel?.apiError?.observe(
            this,
            { error ->
                if (error != null) {
                    showSnackBar(error, lifecycleActivity)
                }
            }
        )

        // Forwards each non-null loading state to BaseFragment's showLoading, so the indicator
        // follows the view model's request state.
        mViewModel?.isLoading?.observe(
            this,
            { isLoading ->
                if (isLoading != null) {
                    this.showLoading(isLoading)
                }
            }
        )
        // ApiFailureTypes turns the throwable into a readable message, which is shown the same way
        // as apiError messages.
        mViewModel?.onFailure?.observe(
            this,
            { throwable ->
                if (throwable != null) {
                    val errorMsg = ApiFailureTypes().getFailureMessage(throwable, lifecycleActivity)
                    showSnackBar(errorMsg, lifecycleActivity)
                }
            }
        )
    }
}
