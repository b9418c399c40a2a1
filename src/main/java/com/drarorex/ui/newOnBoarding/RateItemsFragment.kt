/*
 * Runs a screen where the user rates or selects items from a paged three-column grid of
 * suggestions or search results. The fragment arguments choose one of three modes: first-time
 * onboarding, find, or find-like-genre (which has a for-you-feed variant). onViewCreated wires the
 * views, builds the adapter over mArrayList and requests the first page, while the PostListModel
 * LiveData observers attached in onCreate push pages, search results, loading state and errors
 * back into the UI. In onboarding mode a tap toggles a local selection kept in
 * mSelectedItemsDataList, which the Next button submits; in find modes a tap opens
 * ShowRatingDialog and each confirmed rating is counted. mItemsRated drives the heading text and
 * unlocks Next once it reaches three.
 */
package com.drarorex.ui.newOnBoarding

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.adapter.NewOnBoardingPostListAdapter
import com.drarorex.data.SearchedItem
import com.drarorex.data.allreviews.RecomLoad
import com.drarorex.data.foreventbus.FindSectionRefresh
import com.drarorex.data.onBoarding.getPostList.PostListData
import com.drarorex.data.onBoarding.getPostList.SavedOnBoardingRating
import com.drarorex.data.onBoarding.ratingScreenSuggestions.RatingScreenSuggestionRequest
import com.drarorex.data.onBoarding.savePreferenceCategory.SavedPreferenceRequest
import com.drarorex.data.rating.saverating.SaveRatingRequest
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.data.selectLanguage.updateTrendingLanguage.UpdateTrendingLanguageRequest
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.onBoarding.postList.PostListModel
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.EqualSpaceItemDecoration
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView

import io.branch.referral.util.BranchEvent

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import unnamed.Preferences

/**
 * Holds the paging counters, the selection state and the mode flags that every click handler and
 * observer below reads, so each of them depends on init() having run first.
 */
class RateItemsFragment : BaseFragment() {

    /**
     * Adapter position of the last tapped item, used by notifyItemChanged after its rated flag
     * changes.
     */
    private var mSelectedPos: Int = 0
    /**
     * Numeric category compared against Utils.getCategoryInteger values; Bundle.getInt stores 0
     * when the "category" argument is absent, which newInstance never sets.
     */
    var mCategory: Int? = null
    private var mSelectedItemID: String = ""
    private var mAccessPoint: String? = null
    /**
     * Paging offsets copied from the last rate-screen response and sent with the next request;
     * both being 0 marks a first page.
     */
    private var mBestRatedCount: Int = 0
    private var mNewItemsCount: Int = 0
    /**
     * Last suggestion request built by hitApi; loadMore writes the counters into it, but hitApi
     * then builds a fresh request from the same fields.
     */
    private var mRequest: RatingScreenSuggestionRequest? = null
    /**
     * Page number sent with every recommendation search; nothing in this class changes it from 1.
     */
    private var mPageRecommendationNo: Int = 1
    private var mLanguageList: ArrayList<Int> = ArrayList()
    /**
     * Backing list handed to the adapter in setAdapter; init replaces it with a new list, so init
     * must run before setAdapter.
     */
    private var mArrayList: ArrayList<Any?> = ArrayList()
    /**
     * Count of items rated or selected on this screen; 3 or more unlocks the Next button, and
     * onboarding deselection can lower it again.
     */
    private var mItemsRated: Int = 0
    var mIsFromFind: Boolean = false
    var mAdapter: NewOnBoardingPostListAdapter? = null
    var mViewModel: PostListModel? = null
    var mIsFromFindLikeGenre: Boolean = false
    private var mSelectedItem: Any? = null
    private var mUserID: String? = null
    private var mSelectedItemsIDList: MutableList<String>? = null
    /**
     * Items chosen on this screen, each stored with a fixed rating of 10; it is used to re-mark
     * search results as rated and is submitted from the Next button in onboarding mode.
     */
    private var mSelectedItemsDataList: MutableList<SavedOnBoardingRating>? = null
    private var mIsFromFYF: Boolean = false
    /**
     * Every suggestion page received so far, kept apart from the adapter's list, which search
     * results replace; a rated search pick is moved to its front.
     */
    var mBackUpArrayList: ArrayList<Any?> = ArrayList()
    /**
     * Coordinates formatted into the recommendation search; they stay 0.0 unless something outside
     * this class assigns them.
     */
    var lat: Double? = 0.0
    var lng: Double? = 0.0
    var latLng: String = ""

    /**
     * The ViewModel and its observers are created here, before any view exists, and are bound to
     * the fragment's lifecycle rather than to the view's.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(PostListModel::class.java)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_onboarding_rate_screen, container, false)
    }

    /**
     * The order matters: init reads arguments and creates the lists, setAdapter wraps mArrayList,
     * and only then does hitApi(true) request the first page with both counters at 0.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shimmerStart()
        init()
        setAdapter()
        setListeners()
        hitApi(true)

        // Chooses the heading and search hint by mode; both branches overwrite txt_top_msg after
        // init.
        if (mIsFromFind) {
            setHeadingAndTextWhenFromFind()
        } else {
            setHeadingAndText()
        }
    }

    private fun shimmerStart() {
        requireView().findViewById<View>(R.id.saved_items_shimmer_layout).makeVisible()
    }

    private fun shimmerStop() {
        requireView().findViewById<View>(R.id.saved_items_shimmer_layout).makeGone()
    }

    /**
     * Reads the mode flags from the arguments and sets the Next text, intro and skip visibility,
     * access point, language list, empty selection lists and search focus listener.
     */
    private fun init() {
        // Called first so the button starts disabled; the mode branches below only replace its
        // text afterwards.
        setDoneButtonLocked()

        Preferences.getPrefs()?.saveValue("mix_panel_onboarding_sync", true)

        arguments?.let {
            mUserID = it.getString("user_id")
            mCategory = it.getInt("category")
            mIsFromFind = it.getBoolean("is_from_find")
            mIsFromFindLikeGenre = it.getBoolean("is_from_find_genre")
            mIsFromFYF = it.getBoolean("IS_FROM_FYF")
        }

        // an empty user id falls back to the logged-in user
        if (mUserID?.isEmpty() == true) {
            mUserID = NavigationManager.getUserInfo()?.data?.id.orEmpty()
        }

        //if from on boarding fresher
        if (!mIsFromFindLikeGenre && !mIsFromFind && !mIsFromFYF) {
            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                ?.text = resources.getString(R.string.select_at_least_three)
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_introduction)
                .makeVisibleIfNot()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_skip)
                .makeGoneIfVisible()

        } else if (mIsFromFYF) {
            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                ?.text = resources.getString(R.string.rate_at_least_three)
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_introduction)
                .makeGoneIfVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_skip)
                .makeGoneIfVisible()

        } else {
            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                ?.text = resources.getString(R.string.rate_at_least_three)
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_introduction)
                .makeGoneIfVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_skip)
                .makeVisibleIfNot()
        }

        // The access point is only set in find mode: find+genre+FYF gives "For you feed",
        // find+genre gives "Locked Carousel", and find alone gives "Personalize my Category".
        // Onboarding leaves it null when it is passed to ShowRatingDialog.
        if (mIsFromFind) {
            mAccessPoint = if (mIsFromFindLikeGenre) {
                if (mIsFromFYF) {
                    "For you feed"
                } else {
                    "Locked Carousel"
                }
            } else {
                "Personalize my Category"
            }
        }

        mLanguageList = Utils.getSaveOnBoardingLanguage().languageList
        mArrayList = ArrayList()
        mSelectedItemsIDList = ArrayList()
        mSelectedItemsDataList = ArrayList()
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)
            .onFocusChangeListener = RateItemsFocusListener(this)
    }

    /**
     * loader is passed straight to the ViewModel: the first load sends true, while pagination
     * through loadMore sends false.
     */
    private fun hitApi(loader: Boolean) {
        val request = RatingScreenSuggestionRequest()
        request.category = mCategory
        request.bestRatedCount = mBestRatedCount
        request.newItemsCount = mNewItemsCount
        mRequest = request
        mViewModel?.getOnBoardingRateScreenItems(request, loader)
    }

    /**
     * Registers the search text watcher, the IME search action, keyboard hiding on grid touch, the
     * clear button, Next and Skip.
     */
    private fun setListeners() {
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)?.addTextChangedListener(SearchTextWatcher(this))

        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Returns true for every IME search action, even with empty text, so the editor does
            // not fall back to its default action handling.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)?.text?.length ?: 0 > 0) {
                        val search_txt = requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)?.text.toString()
                        // A search runs only when the network is up and the text is non-empty;
                        // otherwise the grid is left as it is.
                        if (Utils.isNetworkAvailable(mContent) && search_txt.length > 0) {
                            mAdapter?.clearList()
                            // Formats the coordinates as a bracketed pair, for example lat 12.5
                            // and lng 77.1 give "[12.5,77.1]", and the defaults give "[0.0,0.0]".
                            latLng = "[" + lat.toString() + "," + lng.toString() + "]"
                            // The category falls back to 0 when it is null; the results arrive
                            // through the searchRecommendationResponse observer, which replaces
                            // the cleared grid.
                            mViewModel?.getRecommendations(search_txt, mCategory ?: 0, mPageRecommendationNo, latLng)
                            lifecycleActivity?.let { Utils.hideKeyboard(it) }
                        }
                    }
                    handled = true
                }
                return handled
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recycler_rate_items)?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                lifecycleActivity?.let { Utils.hideKeyboard(it) }
                // Returns false so the RecyclerView still receives the touch and scrolls after the
                // keyboard is hidden.
                return false
            }
        })

        requireView().findViewById<AppCompatTextView>(R.id.txt_clear_view)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing the text is also triggered in code through performClick after a rated
                // search pick.
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)?.text?.clear()
            }
        })

        requireView().findViewById<SfuiRegularButton>(R.id.text_next)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // In find-genre mode, Next posts a RecomLoad for the category plus a
                // FindSectionRefresh and closes the activity; plain find resets
                // Utils.mIsSkipClicked, posts only the refresh and then closes.
                if (mIsFromFind) {
                    if (mIsFromFindLikeGenre) {
                        val shelf_refesh = RecomLoad()
                        shelf_refesh.mCategory = mCategory ?: 0
                        EventBus.getDefault().post(shelf_refesh)
                        EventBus.getDefault().post(FindSectionRefresh(mCategory, false))
                        lifecycleActivity?.finish()
                    } else {
                        //eventbus for findrefresh
                        Utils.mIsSkipClicked = false
                        EventBus.getDefault().post(FindSectionRefresh(mCategory, false))
                        lifecycleActivity?.finish()
                    }
                } else {
                    // mark the user as new and the rating step as completed
                    Preferences.getPrefs()?.saveValue("NEW_USER", true)
                    // Sets the flags before submitting the selections, showing the closing
                    // tutorials and logging completion on ioScope, which does not block the UI
                    // thread.
                    Preferences.getPrefs()?.saveValue("ob_rate_completed", true)
                    hitApiForSelectedItems()
                    lifecycleActivity?.let { NavigationManager.finalTheTutorials(it) }
                    //sync in the background
                    ioScope.launch { RatingCompletedLog().run() }
                }
            }
        })

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_skip)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // In find mode, Skip posts a section refresh only when at least one item was
                // rated, so the caller does not reload for nothing; in every mode it closes the
                // activity.
                if (mIsFromFind) {
                    if (mItemsRated > 0) {
                        //eventbus for findrefresh
                        EventBus.getDefault().post(FindSectionRefresh(mCategory, false))
                    }
                    lifecycleActivity?.finish()
                } else {
                    lifecycleActivity?.finish()
                }
            }
        })
    }

    /**
     * Sets the onboarding heading and a category-specific search hint; an unlisted category keeps
     * the hint from the layout.
     */
    private fun setHeadingAndText() {
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg)
            ?.text = resources.getString(R.string.finally_select_3_nof_your_favorites)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_msg)
            ?.text = resources.getString(R.string.this_will_help_us_find_better_nrecommendations_for_you)
        val type = mCategory
        when (type) {
            Utils.getCategoryInteger(Category.MOVIE) -> {
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)
                    .hint = resources.getString(R.string.search_movie_heading)
            }
            Utils.getCategoryInteger(Category.PODCAST) -> {
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)
                    .hint = resources.getString(R.string.search_podcast_heading)
            }
            Utils.getCategoryInteger(Category.BOOK) -> {
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)
                    .hint = resources.getString(R.string.search_book_heading)
            }
            Utils.getCategoryInteger(Category.SERIES) -> {
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)
                    .hint = resources.getString(R.string.search_tv_show_heading)
            }
            else -> {

            }
        }
    }

    /**
     * Same as setHeadingAndText but with the find-mode heading and hint strings.
     */
    private fun setHeadingAndTextWhenFromFind() {
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg)
            ?.text = resources.getString(R.string.finally_review_3_nof_your_favorites)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_msg)
            ?.text = resources.getString(R.string.this_will_help_us_find_better_nrecommendations_for_you)
        val type = mCategory
        when (type) {
            Utils.getCategoryInteger(Category.MOVIE) -> {
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view).hint = resources.getString(R.string.search_for_movies)
            }
            Utils.getCategoryInteger(Category.PODCAST) -> {
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view).hint = resources.getString(R.string.search_for_podcasts)
            }
            Utils.getCategoryInteger(Category.BOOK) -> {
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view).hint = resources.getString(R.string.search_for_books)
            }
            Utils.getCategoryInteger(Category.SERIES) -> {
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view).hint = resources.getString(R.string.search_for_series)
            }
            else -> {

            }
        }
    }

    /**
     * Used after ratings in find mode, where the count only goes up, so it has no zero case and
     * never locks the button again; the button unlocks at 3 or more.
     */
    private fun setTextWhenItemsRated() {
        if (mItemsRated == 1) {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg)
                ?.text = "Good choice \uD83D\uDC4D \nJust two more to go "
        } else if (mItemsRated == 2) {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg)
                ?.text = "2 ratings \uD83D\uDC4F What\u2019s\nyour final choice?"

        } else if (mItemsRated >= 3) {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg)
                ?.text = "$mItemsRated ratings \uD83D\uDC4F Keep rating or get started"

            //change button text to lets start
            setDoneButtonUnlocked()
        }
    }

    /**
     * Used after onboarding toggles, where deselecting can lower the count: for example, 3
     * selections unlock Next, and removing one drops the count to 2, relocks the button and
     * restores the two-ratings heading.
     */
    private fun setTextOnRate() {
        if (mItemsRated == 0) {
            //not rated
            setDoneButtonLocked()
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg)
                ?.text = resources.getString(R.string.finally_select_3_nof_your_favorites)

        } else if (mItemsRated == 1) {
            //1st item rated
            setDoneButtonLocked()
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg)
                ?.text = "Good choice \uD83D\uDC4D \nJust two more to go "
        } else if (mItemsRated == 2) {
            //2nd item rated
            setDoneButtonLocked()
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg)
                ?.text = "2 ratings \uD83D\uDC4F What\u2019s\nyour final choice?"
        } else if (mItemsRated >= 3) {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg)
                ?.text = "$mItemsRated ratings \uD83D\uDC4F Keep rating or get started"
            //change button text to lets start
            setDoneButtonUnlocked()
        }
    }

    /**
     * Disables Next and styles it as inactive, using a theme-dependent text colour, the unselected
     * background and a bold font; it also resets the text to the select-at-least-three string,
     * replacing any mode text from init.
     */
    private fun setDoneButtonLocked() {
        val context = context
        val typeface = Typeface.createFromAsset(
            context?.assets, "fonts/" + "KPSans-Bold" + ".otf"
        )

        // The styling needs a Context, but the button is disabled below even when there is none.
        if (context != null) {

            if (DarkTheme.isEnabled(context)) {
                requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                    ?.setTextColor(ContextCompat.getColor(context, R.color.light_white))
            } else {
                requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                    ?.setTextColor(ContextCompat.getColor(context, R.color.purple_blue))
            }


            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                ?.background = ContextCompat.getDrawable(context, R.drawable.bg_btn_unselected_new)
            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                ?.text = resources.getString(R.string.select_at_least_three)
            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                ?.setTypeface(typeface, Typeface.BOLD)
            requireView().findViewById<View>(R.id.background_blur_view)
                ?.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.on_board_rating_background
                    )
                )
        }
        requireView().findViewById<SfuiRegularButton>(R.id.text_next)?.isEnabled = false
    }

    /**
     * Restyles Next as active with the lets-start text and enables it; the enable step runs even
     * when there is no Context.
     */
    private fun setDoneButtonUnlocked() {
        val context = context
        val typeface = Typeface.createFromAsset(
            context?.assets, "fonts/" + "KPSans-Regular" + ".otf"
        )
        if (context != null) {
            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                ?.background = ContextCompat.getDrawable(context, R.drawable.bg_btn)
            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                ?.setTextColor(ContextCompat.getColor(context, R.color.white))
            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                ?.text = resources.getString(R.string.lets_start)
            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                ?.setTypeface(typeface, Typeface.NORMAL)

        }
        requireView().findViewById<SfuiRegularButton>(R.id.text_next)?.isEnabled = true
    }

    /**
     * Builds a three-column grid with 20-unit spacing; the adapter calls loadMore to page and
     * onItemClicked when an item is tapped.
     */
    private fun setAdapter() {
        val dataList = mArrayList
        // The lambdas passed here are properties set when the fragment is constructed, so they
        // already exist even though they are declared further down.
        mAdapter = lifecycleActivity?.let { NewOnBoardingPostListAdapter(it, loadMore, dataList, onItemClicked) }
        //Grid Layout Manager
        val layoutManager = GridLayoutManager(lifecycleActivity, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_rate_items)
            .setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(R.id.recycler_rate_items)
            .addItemDecoration(EqualSpaceItemDecoration(20))
        requireView().findViewById<RecyclerView>(R.id.recycler_rate_items)
            .setAdapter(mAdapter)
        // The adapter installs its own scroll listener on the grid and layout manager, which is
        // what calls loadMore.
        mAdapter?.setRecyclerViewScrollListener(
            layoutManager,
            requireView().findViewById<RecyclerView>(R.id.recycler_rate_items)
        )
    }

    /**
     * Shows the load-more footer and asks for the next suggestion page without the full-screen
     * loader, using the offsets from the last response.
     */
    private val loadMore: () -> Unit = {
        mAdapter?.addLoadMore()
        mRequest?.bestRatedCount = mBestRatedCount
        mRequest?.newItemsCount = mNewItemsCount
        hitApi(false)
    }

    /**
     * In onboarding mode a tap toggles the item's selection locally and logs the click; in find
     * modes a tap on an unrated item opens the rating dialog, while a tap on an already rated item
     * does nothing.
     */
    private val onItemClicked: (Any?, Int) -> Unit = { dataItem: Any?, pos: Int ->

        if (!mIsFromFind) {
            setSelectUnSelectDataFromOnBoardingRating(dataItem, pos)
            Log.e("onItemClicked", "onItemClicked: ${mSelectedItemsDataList.toString()}")
            lifecycleScope.launch {
                ItemClickLog().run()
            }

        } else {

            // Only PostListData and SearchRecommendation carry a rated flag; any other item counts
            // as unrated.
            var isRated = false
            if (dataItem is PostListData) {
                isRated = dataItem.isRated
            } else if (dataItem is SearchRecommendation) {
                isRated = dataItem.isRated
            }

            if (!isRated) {
                //let the user rate it
                setDataWhenFromFindFYF(dataItem, pos)
            }
        }
    }

    /**
     * Treats a tap as an immediate rating of 10 sent to the server, marks the item rated, counts
     * it, updates the heading and analytics, and handles the search-pick reordering.
     */
    private fun setDataWhenFromOnBoarding(dataItem: Any?, pos: Int) {
        mSelectedItem = dataItem
        mSelectedPos = pos
        var id: String? = ""
        var type: Int? = 0
        if (dataItem is PostListData) {
            id = dataItem.id.orEmpty()
            type = dataItem.type
        } else if (dataItem is SearchRecommendation) {
            id = dataItem.id.orEmpty()
            type = dataItem.type
        }

        // Must be set before filterListAfterItemRated below, which removes entries by this id.
        mSelectedItemID = id ?: ""

        // When user first time click save Item Id
        mSelectedItemsIDList?.add(id ?: "")

        //call api for saving rating
        hitApiForRating(id ?: "", type ?: 0)

        if (mSelectedItem is PostListData) {
            (mSelectedItem as PostListData).isRated = true
        } else if (mSelectedItem is SearchRecommendation) {
            (mSelectedItem as SearchRecommendation).isRated = true
        }

        //update the list
        mAdapter?.notifyItemChanged(mSelectedPos)

        // Incremented after the item is marked rated so that setTextOnRate sees the new count.
        mItemsRated++
        setTextOnRate()


        Utils.mixPanelEventLogging.searchItemList?.add(
            SearchedItem(
                Utils.getCategoryName(mCategory ?: 0),
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)?.text.toString()
            )
        )


        // Only while a search is shown: any older copy of the item is removed from the backup, the
        // picked item is put at its front, and the search text is cleared.
        if (requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)?.text.toString().length > 0) {
            //in case user select any items this is to remove it from the suggestions
            filterListAfterItemRated(mBackUpArrayList)
            mBackUpArrayList.add(0, mSelectedItem)
            requireView().findViewById<AppCompatTextView>(R.id.txt_clear_view).performClick()
        }

        mixPanelRatedItemEvent(10)

        showKettiAnimation()
    }

    /**
     * Sends a rating with the fixed score 10 and an empty review; the result comes back through
     * the responseRating observer.
     */
    fun hitApiForRating(id: String, type: Int) {
        val rating = SaveRatingRequest()
        rating.rating = 10 //Default Rating
        rating.review = ""  //Default
        rating.type = type
        rating.referenceid = id

        mViewModel?.saveRating(rating)
    }

    /**
     * Collects the id, type, title and first image (empty when there are no images) and shows
     * ShowRatingDialog; the screen's state changes only when the dialog reports a rating.
     */
    private fun setDataWhenFromFindFYF(dataItem: Any?, pos: Int) {
        mSelectedItem = dataItem
        mSelectedPos = pos
        var id = ""
        var type = 0
        var title = ""
        var imageUrl: String? = ""
        if (dataItem is PostListData) {
            id = dataItem.id.orEmpty()
            type = dataItem.type ?: 0
            title = dataItem.title.orEmpty()
            imageUrl = if (dataItem.image?.isNotEmpty() == true) dataItem.image?.get(0) else ""
        } else if (dataItem is SearchRecommendation) {
            id = dataItem.id.orEmpty()
            type = dataItem.type ?: 0
            title = dataItem.title.orEmpty()
            imageUrl = if (dataItem.imageCategoryList?.isNotEmpty() == true) dataItem.imageCategoryList?.get(0) else ""
        }

        //adding dialog for review
        val ft: FragmentTransaction? = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        val showRatingDialog = ShowRatingDialog.newInstance(
            id,
            type,
            mAccessPoint,
            imageUrl ?: "",
            title
        )
        // Without an activity there is no transaction, so the dialog is not shown, although its
        // listener is still set.
        if (ft != null) {
            showRatingDialog.show(ft, ShowRatingDialog::class.java.name)
        }

        showRatingDialog.setOnboardDilaogListenr(object :
            ShowRatingDialog.DialogOnBoardRatedListener {
            // Marks the item rated, counts it and records it with a fixed 10, while analytics
            // receive the score the dialog actually reported.
            override fun onRated(score: Int) {
                if (mSelectedItem is PostListData) {
                    (mSelectedItem as PostListData).isRated = true
                } else if (mSelectedItem is SearchRecommendation) {
                    (mSelectedItem as SearchRecommendation).isRated = true
                }

                //update the list
                mAdapter?.notifyItemChanged(mSelectedPos)

                mItemsRated++
                mSelectedItemID = id
                mSelectedItemsDataList?.add(SavedOnBoardingRating(10, id, "", type, title))
                setTextWhenItemsRated()
                if (requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)?.text.toString().length > 0) {
                    //in case user select any items this is to remove it from the suggestions
                    filterListAfterItemRated(mBackUpArrayList)
                    mBackUpArrayList.add(0, mSelectedItem)
                    requireView().findViewById<AppCompatTextView>(R.id.txt_clear_view).performClick()
                }
                mixPanelRatedItemEvent(score)

                showKettiAnimation()

            }
        })
    }

    /**
     * Sends a "Made Rating" Branch event with media type, score and access point, launched on
     * lifecycleScope so it is dropped if the fragment is destroyed first.
     */
    private fun mixPanelRatedItemEvent(rating: Int) {
        lifecycleScope.launch {
            val mixpanelEventProperties = Bundle()
            mixpanelEventProperties.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
            mixpanelEventProperties.putString("score", rating.toString())
            val event = BranchEvent("Made Rating")
            // When mIsFromFindLikeGenre is set, FYF ratings report "For you feed" and the others
            // report "Locked Carousel".
            if (mIsFromFind) {
                if (mIsFromFindLikeGenre) {
                    val accessPoint = if (mIsFromFYF) "For you feed" else "Locked Carousel"
                    mixpanelEventProperties.putString("accesspoint", accessPoint)
                    event.addCustomDataProperty("accesspoint", accessPoint)
                } else {
                    mixpanelEventProperties.putString("accesspoint", "Personalize my Category")
                    event.addCustomDataProperty("accesspoint", "Personalize my Category")
                }
            } else {
                mixpanelEventProperties.putString("accesspoint", "Personalize my Category")
                event.addCustomDataProperty("accesspoint", "Personalize my Category")
            }
            event.addCustomDataProperty("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
            event.addCustomDataProperty("score", rating.toString())

            lifecycleActivity?.let { Utils.registerEventOnBranch(event, it, "Made Rating") }
        }
    }

    /**
     * Subscribes to every PostListModel stream using the fragment as lifecycle owner; these
     * observers call requireView, so they rely on the view existing when updates arrive.
     */
    private fun attachObserver() {
        mViewModel?.apply {
            // The returned counters become the offsets for the next page, and missing values count
            // as 0.
            responseOnBoardRateScreen.observe(this@RateItemsFragment, { it ->
                mBestRatedCount = it?.bestRatedCount ?: 0
                mNewItemsCount = it?.newItemsCount ?: 0
                it?.let {

                    // Both counters at 0 means the first page, so the grid and the backup are
                    // emptied before the new data is added.
                    if (mBestRatedCount == 0 && mNewItemsCount == 0) {
                        mAdapter?.clearList()
                        mBackUpArrayList.clear()
                    }

                    mAdapter?.removeLoadMore()

                    it.data?.let { data ->
                        mAdapter?.populateNewList(data)
                    }
                    // Passes whether the combined offset is still below Constants.LOAD_MORE_LIMIT,
                    // for example 10 best-rated plus 5 new against that limit.
                    mAdapter?.updateLoadmore(mBestRatedCount + mNewItemsCount < Constants.LOAD_MORE_LIMIT)

                    // Every suggestion page is also added to the backup, so the full set survives
                    // search results replacing the adapter's list.
                    it.data?.let { data ->
                        mBackUpArrayList.addAll(data)
                    }
                }
            })

//Search api
            responseSearch.observe(this@RateItemsFragment, { it ->
                it?.let {
                    //set data
                    mAdapter?.clearList()
                    // Null entries are dropped, and results the user already picked on this screen
                    // are marked rated before display.
                    it.data?.let { list ->
                        val listPostData: MutableList<PostListData> = ArrayList()
                        listPostData.addAll(list.filterNotNull())
                        filterListForAlreadyRatedItems(listPostData)
                        mAdapter?.populateNewList(listPostData)
                    }
                }
            })

            //Recommendation search api
            searchRecommendationResponse.observe(this@RateItemsFragment, {
                // Recommendation search results replace the grid in the same way, using the
                // adapter's recommendation-specific populate method.
                it?.let {
                    mAdapter?.clearList()
                    it.data?.let { data ->
                        data.result?.let { list ->
                            val listSearchPostData: MutableList<SearchRecommendation> = ArrayList()
                            listSearchPostData.addAll(list)
                            filterListForAlreadyRatedItems(listSearchPostData)
                            mAdapter?.populateNewRecommendedList(listSearchPostData)
                        }
                    }
                }
            })

            //response of rating
            responseRating.observe(this@RateItemsFragment, { it ->
                it?.let {
                    // Only a status of 1 is treated as success, and it is logged; other statuses
                    // are ignored here.
                    if (it.status != null && it.status == 1) {
                        //successfull
                        Log.e("item_rated", "attachObserver: $mSelectedItemID")
                    }
                }
            })

            // Shows error
            apiError.observe(this@RateItemsFragment, {
                // Server error messages are shown as a snackbar.
                it?.let { mError ->
                    showSnackBar(mError, lifecycleActivity)
                }
            })

            // Shows/hides progressbar
            isLoading.observe(this@RateItemsFragment, {
                // The progress bar and the shimmer layout are shown and hidden together.
                it?.let { loading ->
                    if (loading) {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar_view).makeVisible()
                        shimmerStart()
                    } else {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar_view).makeGone()
                        shimmerStop()
                    }
                }
            })

            // Displays failure
            onFailure.observe(this@RateItemsFragment, {
                // ApiFailureTypes turns the throwable into a user-facing message.
                it?.let { throwable ->
                    val message: String = ApiFailureTypes().getFailureMessage(
                        throwable,
                        lifecycleActivity
                    )
                    showSnackBar(message, lifecycleActivity)
                }
            })
        }
    }

    /**
     * Only on a first-time signup: saves the chosen categories and languages, then sends one
     * rating request for each entry in Utils.listOfRatings.
     */
    private fun syncData() {
        val request = SavedPreferenceRequest()
        val languageRequest = UpdateTrendingLanguageRequest()
        if (Preferences.getPrefs()?.getBoolean(
                "first_time_signup",
                false
            ) == true
        ) {
            request.category = Utils.selectedCategoryData.selectedCategories
            languageRequest.languages = Utils.getSaveOnBoardingLanguage().languageList

            mViewModel?.saveCategoryPreference(request)
            mViewModel?.updateLanguages(languageRequest)

            //rating storage
            for (item in Utils.listOfRatings) {
                val rating = SaveRatingRequest()
                rating.rating = item.rating
                rating.review = item.mReview
                rating.type = item.type
                rating.referenceid = item.referenceId

                mViewModel?.saveRating(rating)
            }
        }
    }

    /**
     * Marks each list item whose id matches an entry in mSelectedItemsDataList as rated, so search
     * results keep showing earlier picks; it compares each list item against every selection
     * entry.
     */
    private fun filterListForAlreadyRatedItems(list: MutableList<out Any>) {
        for (index in list.size - 1 downTo 0) {
            val data = list[index]
            var id: String? = ""

            if (data is PostListData) {
                id = data.id.orEmpty()
            } else if (data is SearchRecommendation) {
                id = data.id.orEmpty()
            }

            mSelectedItemsDataList?.let { it ->
                for (item in it) {
                    if (item.referenceId == id) {
                        if (data is PostListData) {
                            (data as PostListData).isRated = true
                        } else if (data is SearchRecommendation) {
                            (data as SearchRecommendation).isRated = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every entry whose id equals mSelectedItemID, walking backwards so removeAt does not
     * shift entries that have not been checked yet.
     */
    private fun filterListAfterItemRated(list: MutableList<Any?>) {
        for (index: Int in list.size - 1 downTo 0) {
            val data = list[index]
            var id: String? = ""

            if (data is PostListData) {
                id = data.id.orEmpty()
            } else if (data is SearchRecommendation) {
                id = data.id.orEmpty()
            }

            if (id == mSelectedItemID) {
                list.removeAt(index)
            }
        }
    }

    /**
     * Clears the rated flag on backup entries matching mSelectedItemID so they show as unselected
     * again; no entries are removed.
     */
    private fun filterListAfterItemDeselected(list: MutableList<Any?>) {
        for (index: Int in list.size - 1 downTo 0) {
            val data = list[index]
            var id: String? = ""

            if (data is PostListData) {
                id = data.id.orEmpty()
            } else if (data is SearchRecommendation) {
                id = data.id.orEmpty()
            }

            if (id == mSelectedItemID) {
                if (data is PostListData) {
                    (data).isRated = false
                } else if (data is SearchRecommendation) {
                    (data).isRated = false
                }
            }
        }
    }

    /**
     * Onboarding tap handler: a rated item is deselected, with its entry removed and the count
     * lowered, while an unrated one is selected, with an entry added at rating 10 and the count
     * raised; nothing is sent to the server here.
     */
    private fun setSelectUnSelectDataFromOnBoardingRating(dataItem: Any?, pos: Int) {
        mSelectedItem = dataItem
        mSelectedPos = pos
        var id: String = ""
        var type: Int = 0
        var title: String = ""
        if (dataItem is PostListData) {
            id = dataItem.id.orEmpty()
            type = dataItem.type ?: 0
            title = dataItem.title.orEmpty()
        } else if (dataItem is SearchRecommendation) {
            id = dataItem.id.orEmpty()
            type = dataItem.type ?: 0
            title = dataItem.title.orEmpty()
        }
        // Recorded before the toggle because the backup filters used by the after-select and
        // after-deselect helpers match on this id.
        mSelectedItemID = id

        if (dataItem is PostListData) {
            if (dataItem.isRated) {
                //Unselect that item
                dataItem.isRated = false
                // Ends on the index of the last selection entry whose reference id matches the
                // tapped item.
                var index = 0
                mSelectedItemsDataList?.forEachIndexed { loopInd, item ->
                    if (item.referenceId == id) {
                        index = loopInd
                    }
                }
                //Remove that item from the list
                mSelectedItemsDataList?.removeAt(index)
                mItemsRated--
                setDataAfterItemDeSelected()

            } else if (!dataItem.isRated) {
                //Select that item
                dataItem.isRated = true
                // The entry holds a fixed rating of 10, an empty review, and the type and title,
                // for later submission.
                mSelectedItemsDataList?.add(SavedOnBoardingRating(10, id, "", type, title))
                mItemsRated++
                setDataAfterItemSelected()
            }
        } else if (dataItem is SearchRecommendation) {
            if (dataItem.isRated) {
                //Unselect that item
                dataItem.isRated = false
                var index = 0
                mSelectedItemsDataList?.forEachIndexed { loopInd, item ->
                    if (item.referenceId == id) {
                        index = loopInd
                    }
                }
                //Remove that item from the list
                mSelectedItemsDataList?.removeAt(index)
                mItemsRated--
                setDataAfterItemDeSelected()

            } else if (!dataItem.isRated) {
                //Select that item
                dataItem.isRated = true
                mSelectedItemsDataList?.add(SavedOnBoardingRating(10, id, "", type, title))
                mItemsRated++
                setDataAfterItemSelected()
            }
        }

        //update the list
        mAdapter?.notifyItemChanged(mSelectedPos)
        // Called after either branch so the heading and lock state follow the new count, including
        // relocking when it falls below 3.
        setTextOnRate()
    }

    /**
     * Logs the search text and category for analytics and plays the animation; during a search it
     * moves the pick to the front of the backup and clears the text.
     */
    private fun setDataAfterItemSelected() {

        Utils.mixPanelEventLogging.searchItemList?.add(
            SearchedItem(
                Utils.getCategoryName(mCategory ?: 0),
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)?.text.toString()
            )
        )

        if (requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)?.text.toString().length > 0) {
            //in case user select any items this is to remove it from the suggestions
            filterListAfterItemRated(mBackUpArrayList)
            mBackUpArrayList.add(0, mSelectedItem)
            requireView().findViewById<AppCompatTextView>(R.id.txt_clear_view).performClick()
        }

        showKettiAnimation()
    }

    /**
     * Outside a search the backup is left unchanged, and only the adapter item's flag has been
     * reset.
     */
    private fun setDataAfterItemDeSelected() {
        if (requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)?.text.toString().length > 0) {
            // mark the deselected item as unrated in the backed-up suggestions
            filterListAfterItemDeselected(mBackUpArrayList)
        }
    }

    /**
     * Only on a first-time signup: launches one SelectedRatingSubmit per selected item on uiScope,
     * so the submissions run concurrently and are not awaited before navigation.
     */
    private fun hitApiForSelectedItems() {
        if (Preferences.getPrefs()?.getBoolean(
                "first_time_signup",
                false
            ) == true
        ) {
            mSelectedItemsDataList?.forEach { item ->
                uiScope.launch {
                    SelectedRatingSubmit(item, this@RateItemsFragment).run(this)
                }
            }
        }

    }

    companion object {
        /**
         * Only the user id is put into the arguments, so category and every mode flag read as
         * their Bundle defaults of 0 and false.
         */
        fun newInstance(userID: String?): RateItemsFragment {
            val fragment = RateItemsFragment()
            val args = Bundle()
            args.putString("user_id", userID)
            fragment.setArguments(args)
            return fragment
        }
    }
}
