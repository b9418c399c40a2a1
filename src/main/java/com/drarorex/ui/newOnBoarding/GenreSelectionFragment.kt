/*
 * Shows a three-column grid of genres for one category, lets the user pick any number of them, and
 * saves the picks before moving on. Observers attached in onCreate receive the genre list and the
 * save result from NewOnBoardingModel. onViewCreated then reads the arguments, builds the grid,
 * wires the buttons and requests the genres. Tapping a genre updates a position-keyed map whose
 * values become mSelectedGenreList; that list drives the next button's look and is what gets
 * saved. A successful save copies the picks into NavigationManager.userInfo and persists it, then
 * either opens RateItemsFragment or posts a GenreLoad event and finishes the activity.
 */
package com.drarorex.ui.newOnBoarding

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.adapter.NewOnBoardingGenreAdapter
import com.drarorex.data.allreviews.GenreLoad
import com.drarorex.data.categorydetails.PrefferedGenre
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.data.newOnBoarding.saveGenres.SaveGenreRequest
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.gson.Gson

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import unnamed.Preferences

class GenreSelectionFragment : BaseFragment() {

    // Selected genre names keyed by their adapter position
    private val genreListSelectionCount: MutableMap<Int, String> by lazy { mutableMapOf<Int, String>() }

    /**
     * Genre names sent on save. After every tap it is rebuilt from genreListSelectionCount's
     * values, so it follows the map's insertion order.
     */
    private var mSelectedGenreList: List<String>? = null
    /**
     * Category code from the arguments. getInt yields 0 when the key is missing, so this stays
     * null only when the fragment has no arguments at all.
     */
    private var mCategory: Int? = null
    /**
     * Backing list handed to the adapter; the genre observer refills this same instance rather
     * than replacing it.
     */
    private var mGenreArrayList: MutableList<Any?>? = null
    private var mGenreAdapter: NewOnBoardingGenreAdapter? = null
    private var mViewModel: NewOnBoardingModel? = null
    /**
     * Read from arguments in init. True hides the introduction text, suppresses the onboarding
     * analytics and makes a successful save post the updated user info on EventBus.
     */
    private var mIsFromFind: Boolean = false
    /**
     * When true, both skip and a successful save end by posting a GenreLoad event and finishing
     * the activity instead of opening RateItemsFragment.
     */
    private var mIsFromFindLikeGenre: Boolean = false
    /**
     * When true, the skip link is hidden and the next button starts disabled, so at least one
     * genre must be picked before saving.
     */
    private var mIsFromFYF = false


    private var mUserID: String? = null

    companion object {
        /**
         * Only user_id is stored here, so the category and flags read in init fall back to 0 and
         * false for fragments built this way.
         */
        fun newInstance(userID: String?) = GenreSelectionFragment()
            .apply {
                arguments = Bundle().apply {
                    putString("user_id", userID)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this)[NewOnBoardingModel::class.java]
        // Observers use the fragment as owner, so LiveData delivers only once the fragment is
        // started. That is after onViewCreated has created mGenreArrayList and the adapter.
        attachObserver()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_onboarding_genre_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run first: it creates the list that setAdapter hands to the adapter, and it
        // reads mCategory, which hitGenreApi and setHeadingText both need.
        init()
        setAdapter()
        setListeners()
        hitGenreApi()
        setHeadingText()
    }

    private fun init() {
        arguments?.apply {
            mUserID = getString("user_id")
            mCategory = getInt("category")
            mIsFromFind = getBoolean("is_from_find")
            mIsFromFindLikeGenre = getBoolean("is_from_find_genre")
            mIsFromFYF = getBoolean("IS_FROM_FYF")
        }
        mGenreArrayList = ArrayList()
        mSelectedGenreList = ArrayList()
        genreListSelectionCount.clear()
        // From find with FYF: introduction and skip both hidden. From find without FYF:
        // introduction hidden, skip shown. Otherwise: introduction shown, skip hidden.
        if (mIsFromFind) {

            if (mIsFromFYF) {
                SfuiBoldTextView::class.java.cast(requireView().findViewById(R.id.txt_introduction)).makeGoneIfVisible()
                SfuiRegularTextView::class.java.cast(requireView().findViewById(R.id.txt_skip)).makeGoneIfVisible()
            } else {
                SfuiBoldTextView::class.java.cast(requireView().findViewById(R.id.txt_introduction)).makeGoneIfVisible()
                SfuiRegularTextView::class.java.cast(requireView().findViewById(R.id.txt_skip)).makeVisibleIfNot()
            }
        } else {
            SfuiBoldTextView::class.java.cast(requireView().findViewById(R.id.txt_introduction)).makeVisibleIfNot()
            SfuiRegularTextView::class.java.cast(requireView().findViewById(R.id.txt_skip)).makeGoneIfVisible()
        }
        setTextUnselected()
    }

    private fun setListeners() {
        // Saves whatever is selected, which outside the FYF flow may be nothing; navigation waits
        // for the save observer. The completion event is sent on click, before the save result is
        // known.
        SfuiRegularButton::class.java.cast(requireView().findViewById(R.id.text_next))?.setOnClickListener {
            hitSaveGenreApi()
            if (!mIsFromFind) {
                lifecycleScope.launch {
                    Utils.sendAnalyticsData("accesspoint", "onBoarding", "OB_genre_completed")
                }
            }
        }
        SfuiRegularTextView::class.java.cast(requireView().findViewById(R.id.txt_skip))?.setOnClickListener {
            // Skipping saves nothing and leaves the stored preferences untouched.
            if (mIsFromFindLikeGenre) {
                val mloadevent =
                        GenreLoad()
                mloadevent.mCategory = mCategory ?: 0
                EventBus.getDefault().post(mloadevent)
                lifecycleActivity?.finish()
            } else {
                // Passes only category, user id and is_from_find to the next screen.
                val fragment = RateItemsFragment()
                val bundle = Bundle()
                mCategory?.let {
                    bundle.putInt("category", it)
                }
                bundle.putString("user_id", mUserID)
                bundle.putBoolean("is_from_find", mIsFromFind)
                fragment.arguments = bundle
                addFragment(fragment, true, true)
            }
        }
    }

    private fun setHeadingText() {
        // Picks the heading by category; a code that matches none of the four branches keeps the
        // layout's own text.
        when (mCategory) {
            Utils.getCategoryInteger(Category.MOVIE) -> {
                SfuiBoldTextView::class.java.cast(requireView().findViewById(R.id.txt_top_msg))
                        .text = "Select your favorite movie genres \uD83C\uDF7F"
            }
            Utils.getCategoryInteger(Category.SERIES) -> {
                SfuiBoldTextView::class.java.cast(requireView().findViewById(R.id.txt_top_msg))
                        .text = "Select your favorite TV show genres \uD83D\uDCFA"
            }
            Utils.getCategoryInteger(Category.BOOK) -> {
                SfuiBoldTextView::class.java.cast(requireView().findViewById(R.id.txt_top_msg))
                        .text = "Select your favorite book genres \uD83D\uDCDA"
            }
            Utils.getCategoryInteger(Category.PODCAST) -> {
                SfuiBoldTextView::class.java.cast(requireView().findViewById(R.id.txt_top_msg))
                        .text = "Select your favorite podcast genres \uD83C\uDF99"
            }
        }
    }

    /**
     * Puts the next button in its zero-selection state: unselected background, text colour chosen
     * by theme, bold font. In the FYF flow it is disabled with a prompt to pick one. Otherwise it
     * stays enabled with a no-favorites label, so an empty list can be saved.
     */
    private fun setTextUnselected() {
        val typeface = Typeface.createFromAsset(
                context?.assets,
                "fonts/KPSans-Bold.otf"
        )
        context?.apply {
            SfuiRegularButton::class.java.cast(requireView().findViewById(R.id.text_next))
                    .setBackground(
                            ContextCompat.getDrawable(
                                    this,
                                    R.drawable.bg_btn_unselected_new
                            )
                    )
            if (DarkTheme.isEnabled(this)) {
                SfuiRegularButton::class.java.cast(requireView().findViewById(R.id.text_next))
                        .setTextColor(ContextCompat.getColor(this, R.color.light_white))
            } else {
                SfuiRegularButton::class.java.cast(requireView().findViewById(R.id.text_next))
                        .setTextColor(ContextCompat.getColor(this, R.color.purple_blue))
            }
            if (mIsFromFYF) {
                SfuiRegularButton::class.java.cast(requireView().findViewById(R.id.text_next))
                        .text = getString(R.string.select_at_least_one)
                SfuiRegularButton::class.java.cast(requireView().findViewById(R.id.text_next))
                        .setTypeface(typeface, Typeface.BOLD)
                SfuiRegularButton::class.java.cast(requireView().findViewById(R.id.text_next))
                        .isEnabled = false
            } else {
                SfuiRegularButton::class.java.cast(requireView().findViewById(R.id.text_next))
                        .text = getString(R.string.i_have_no_favorites)
                SfuiRegularButton::class.java.cast(requireView().findViewById(R.id.text_next))
                        .setTypeface(typeface, Typeface.BOLD)
                SfuiRegularButton::class.java.cast(requireView().findViewById(R.id.text_next))
                        .isEnabled = true
            }
        }
    }

    /**
     * Switches the button to its active look and shows the count. It is only called with a
     * non-empty selection, and it always re-enables the button, which the FYF flow depends on.
     */
    private fun setTextOnGenreSelected(numberOfItemSelected: Int?) {
        val typeface = Typeface.createFromAsset(
                context?.assets,
                "fonts/KPSans-Regular.otf"
        )
        context?.apply {
            SfuiRegularButton::class.java.cast(requireView().findViewById(R.id.text_next))
                    .setBackground(
                            ContextCompat.getDrawable(
                                    this,
                                    R.drawable.bg_btn
                            )
                    )
            SfuiRegularButton::class.java.cast(requireView().findViewById(R.id.text_next))
                    .setTextColor(ContextCompat.getColor(this, R.color.white))
            SfuiRegularButton::class.java.cast(requireView().findViewById(R.id.text_next))
                    .setTypeface(typeface, Typeface.NORMAL)

        }
        // For example, a count of 1 gives "1 genre selected " and 3 gives "3 genres selected ".
        if (numberOfItemSelected == 1) {
            SfuiRegularButton::class.java.cast(requireView().findViewById(R.id.text_next))
                    .text = TextUtils.concat(
                    numberOfItemSelected.toString(),
                    " genre selected "
            )
        } else {
            SfuiRegularButton::class.java.cast(requireView().findViewById(R.id.text_next))
                    .text = TextUtils.concat(
                    numberOfItemSelected.toString(),
                    " genres selected "
            )
        }
        SfuiRegularButton::class.java.cast(requireView().findViewById(R.id.text_next))
                .isEnabled = true
    }


    private fun hitGenreApi() {
        // Genres are requested only when a category is known; the result arrives through
        // responseGetGenreFilters.
        mCategory?.let { category ->
            mViewModel?.getGenreFilters(category)
        }
    }

    private fun hitSaveGenreApi() {
        val saveGenreRequest = SaveGenreRequest()
        saveGenreRequest.category = mCategory
        saveGenreRequest.genre = mSelectedGenreList
        // Utils.mSavedOnBoardingGenres is given the same list reference as the request.
        Utils.mSavedOnBoardingGenres = mSelectedGenreList
        mViewModel?.saveGenres(saveGenreRequest)
    }

    private fun setAdapter() {
        mGenreArrayList?.apply {
            // The adapter receives the very list instance that the observer refills; the cast only
            // changes its static type. If lifecycleActivity is null, the adapter stays null and
            // later notify calls are skipped.
            mGenreAdapter = lifecycleActivity?.let {
                NewOnBoardingGenreAdapter(
                        it,
                        this as MutableList<Any>,
                        onItemClick
                )
            }
            // Three genres per row.
            val gridLayoutManager = GridLayoutManager(lifecycleActivity, 3)
            RecyclerView::class.java.cast(requireView().findViewById(R.id.recycler_genres))
                    .layoutManager = gridLayoutManager
            RecyclerView::class.java.cast(requireView().findViewById(R.id.recycler_genres))
                    .adapter = mGenreAdapter
        }
    }

    /**
     * Relies on the tapped item's clickStatus as it stands when the callback runs: true stores its
     * name under the position, false removes it. Example: tapping positions 4 then 1 gives [name4,
     * name1]; untapping 4 leaves [name1], and the button reads "1 genre selected ". Emptying the
     * map returns the button to its unselected state.
     */
    private val onItemClick = { it: Any, position: Int ->
        mGenreAdapter?.notifyItemChanged(position)
        val selectedGenre = it as GenreFilterDataItem
        if (selectedGenre.clickStatus) {
            // Keyed by adapter position; a reload replaces the list in the same order.
            genreListSelectionCount[position] = selectedGenre.name.toString()
            val genreName = selectedGenre.name.toString()

            // Per-genre analytics are logged only during onboarding, not when the screen is opened
            // from find.
            if (!mIsFromFind) {
                logMixPanelGenreSelectedEvent(genreName)
            }

        } else {
            genreListSelectionCount.remove(position)
        }
        mSelectedGenreList = genreListSelectionCount.values.toList()
        if (mSelectedGenreList?.isEmpty() == true) {
            setTextUnselected()
        } else {
            setTextOnGenreSelected(mSelectedGenreList?.size ?: 0)
        }
    }

    /**
     * Logs the OB_genre event with the category's event name, using 0 when mCategory is null.
     */
    private fun logMixPanelGenreSelectedEvent(genreName: String) {
        lifecycleScope.launch {
            val params = Bundle()
            params.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
            params.putString("Genre name", genreName)
            Utils.logFireBaseEvents("OB_genre", params)
        }
    }

    private fun attachObserver() {
        mViewModel?.responseGetGenreFilters?.observe(this) { genreFilters ->
            if (genreFilters != null) {
                // A null response or null data leaves the grid unchanged.
                genreFilters.data?.apply {
                    // Replaces the previous contents. The adapter shares this list.
                    mGenreArrayList?.clear()
                    mGenreArrayList?.addAll(this)
                    mGenreAdapter?.notifyDataSetChanged()
                }
            }
        }

        mViewModel?.mResponseSaveGenreFilters?.observe(this) { saveGenreFiltersResponse ->
            if (saveGenreFiltersResponse != null && saveGenreFiltersResponse.status == 1) {
                val mUserInfo = NavigationManager.userInfo
                // When the user info has no preferred genres, creates empty ones for all four
                // categories so that the branch below has lists to fill.
                if (mUserInfo?.data?.mPrefferedGenre == null) {
                    mUserInfo?.data?.mPrefferedGenre = PrefferedGenre(
                            ArrayList(), ArrayList(), ArrayList(), ArrayList(),
                            0, 0, 0, 0
                    )
                }

                mCategory?.let {
                    // For the saved category only: clears its stored list, sets its selected flag
                    // to 1 whether or not anything was chosen, then copies the picks in. The other
                    // categories keep their values.
                    when (Utils.getCategory(it)) {
                        Category.MOVIE -> {
                            mUserInfo?.data?.mPrefferedGenre?.movies?.clear()
                            if (mSelectedGenreList?.isEmpty() == true) {
                                mUserInfo?.data?.mPrefferedGenre?.moviesSelected = 1
                            } else {
                                mUserInfo?.data?.mPrefferedGenre?.moviesSelected = 1
                                mSelectedGenreList?.forEach { str ->
                                    mUserInfo?.apply {
                                        data?.mPrefferedGenre?.movies?.add(
                                                str
                                        )
                                    }
                                }
                            }


                        }
                        Category.SERIES -> {
                            mUserInfo?.data?.mPrefferedGenre?.series?.clear()
                            if (mSelectedGenreList?.isEmpty() == true) {
                                mUserInfo?.data?.mPrefferedGenre?.seriesSelected = 1
                            } else {
                                mUserInfo?.data?.mPrefferedGenre?.seriesSelected = 1
                                mSelectedGenreList?.forEach { str ->
                                    mUserInfo?.apply {
                                        data?.mPrefferedGenre?.series?.add(str)
                                    }
                                }
                            }


                        }
                        Category.BOOK -> {
                            mUserInfo?.data?.mPrefferedGenre?.books?.clear()
                            if (mSelectedGenreList?.isEmpty() == true) {
                                mUserInfo?.data?.mPrefferedGenre?.booksSelected = 1
                            } else {
                                mUserInfo?.data?.mPrefferedGenre?.booksSelected = 1
                                mSelectedGenreList?.forEach { str ->
                                    mUserInfo?.apply {
                                        data?.mPrefferedGenre?.books?.add(str)
                                    }
                                }
                            }
                        }
                        Category.PODCAST -> {
                            mUserInfo?.data?.mPrefferedGenre?.podcasts?.clear()
                            if (mSelectedGenreList?.isEmpty() == true) {
                                mUserInfo?.data?.mPrefferedGenre?.podcastsSelected = 1
                            } else {
                                mUserInfo?.data?.mPrefferedGenre?.podcastsSelected = 1
                                mSelectedGenreList?.forEach { str ->
                                    mUserInfo?.apply {
                                        data?.mPrefferedGenre?.podcasts?.add(
                                                str
                                        )
                                    }
                                }
                            }
                        }
                        else -> {

                        }
                    }
                }
                // Persists the whole updated user info as JSON under login_response.
                Preferences.prefs?.let {
                    saveValue(
                            it, "login_response",
                            Gson().toJson(mUserInfo)
                    )
                }
                if (mIsFromFind) {
                    // Posts the same user info object so that listeners see the new preferences.
                    EventBus.getDefault().post(mUserInfo)
                }

                // Marks genre onboarding as done however many genres were saved.
                Preferences.prefs?.let {
                    saveValue(
                            it,
                            "ob_genre_completed", true
                    )
                }
                Utils.mIsSkipClicked = false
                // Unlike the skip path, this also forwards IS_FROM_FYF to RateItemsFragment.
                if (!mIsFromFindLikeGenre) {
                    val fragment = RateItemsFragment()
                    val bundle = Bundle()
                    mCategory?.let {
                        bundle.putInt("category", it)
                    }
                    bundle.putString("user_id", mUserID)
                    bundle.putBoolean("is_from_find", mIsFromFind)
                    bundle.putBoolean("IS_FROM_FYF", mIsFromFYF)
                    fragment.arguments = bundle
                    addFragment(fragment, true, true)
                } else {
                    val mloadevent =
                            GenreLoad()
                    // Falls back to category 0 when mCategory is null.
                    mloadevent.mCategory = mCategory ?: 0
                    EventBus.getDefault().post(mloadevent)
                    lifecycleActivity?.finish()
                }
            }
        }

        // Failures are turned into a readable message by ApiFailureTypes and shown as a snackbar.
        mViewModel?.onFailure?.observe(this) { failure ->
            if (failure != null) {
                showSnackBar(
                        ApiFailureTypes().getFailureMessage(failure, lifecycleActivity),
                        lifecycleActivity
                )
            }
        }

        // API error strings are shown as they arrive.
        mViewModel?.apiError?.observe(this) { apiError ->
            if (apiError != null) {
                showSnackBar(apiError, lifecycleActivity)
            }
        }


    }


}
