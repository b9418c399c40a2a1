/*
 * Lets the user pick favourite genres for one category (movies, TV shows, books or podcasts) and
 * saves the choice. Genres are fetched through NewOnBoardingModel into a three-column grid, and
 * genres already stored in the cached user info are pre-selected. mSelectedGenreList is the shared
 * selection state: taps change it, the button label is rebuilt from its size, and the save request
 * sends it. When the save response reports status 1, the selection is written into the cached user
 * info. That info is stored as JSON in preferences and broadcast on EventBus before the screen
 * closes.
 */
package com.drarorex.ui.newSettings.userPreferences

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.NewSettingsGenreAdapter
import com.drarorex.data.allreviews.GenreLoad
import com.drarorex.data.categorydetails.PrefferedGenre
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.data.newOnBoarding.saveGenres.SaveGenreRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.newOnBoarding.NewOnBoardingModel
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import unnamed.Preferences

class UserPreferredGenreFragment : BaseMapFragment() {

    /**
     * Scoped to this fragment by ViewModelProvider(this), so its LiveData lives only as long as
     * this fragment.
     */
    private var mViewModel: NewOnBoardingModel? = null
    /**
     * Category code from the arguments. It stays null when there are no arguments, and then no
     * genres are requested.
     */
    private var mCategory: Int? = null
    /**
     * Holds GenreFilterDataItem objects typed as Any, so onItemClick and setDataInList cast each
     * element back before use.
     */
    private var mGenreArrayList: MutableList<Any>? = null
    private var mGenreAdapter: NewSettingsGenreAdapter? = null
    private var mOnActionListener: OnActionListener? = null
    /**
     * Genre names currently chosen; its size drives the button label and its contents are sent on
     * save and copied into the user info.
     */
    private var mSelectedGenreList: MutableList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are attached here, with the fragment as lifecycle owner, so they exist before
        // hitGenreApi triggers a request in onViewCreated.
        mViewModel = ViewModelProvider(this).get(NewOnBoardingModel::class.java)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_settings_genre_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run first: setAdapter only builds an adapter when mGenreArrayList is non-null,
        // and the observer appends into that same list.
        init()
        setAdapter()
        setListeners()
        hitGenreApi()
        setHeadingText()
    }

    private fun init() {
        arguments?.let {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "category" still
            // yields a non-null category of 0.
            mCategory = it.getInt("category")
        }
        mGenreArrayList = ArrayList()
        mSelectedGenreList = ArrayList()
        // The screen starts with no selection, so the button starts in its unselected style with
        // the "no favorites" text.
        requireView().findViewById<SfuiRegularButton>(R.id.text_next).setBackgroundResource(R.drawable.bg_btn_unselected)
        requireView().findViewById<SfuiRegularButton>(R.id.text_next).setText(getString(R.string.i_have_no_favorites))

    }

    private fun setHeadingText() {
        val category = mCategory
        // A category matching none of the four branches leaves both header texts as the layout
        // defines them.
        if (category == Utils.getCategoryInteger(Category.MOVIE)) {
            requireView().findViewById<SfuiBoldTextView>(R.id.text_header).text =
                getString(R.string.movies)
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg).setText("Select your favorite movie genres \uD83C\uDF7F")
        } else if (category == Utils.getCategoryInteger(Category.SERIES)) {
            requireView().findViewById<SfuiBoldTextView>(R.id.text_header).text =
                getString(R.string.tv_shows)
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg).setText("Select your favorite TV show genres \uD83D\uDCFA")
        } else if (category == Utils.getCategoryInteger(Category.BOOK)) {
            requireView().findViewById<SfuiBoldTextView>(R.id.text_header).text =
                getString(R.string.books)
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg).setText("Select your favorite book genres \uD83D\uDCDA")
        } else if (category == Utils.getCategoryInteger(Category.PODCAST)) {
            requireView().findViewById<SfuiBoldTextView>(R.id.text_header).text =
                getString(R.string.podcasts)
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg).setText("Select your favorite podcast genres \uD83C\uDF99")
        }
    }

    /**
     * The adapter calls this with the tapped item and its position. The branch follows the item's
     * current clickStatus: when true the name is added to the selection, otherwise it is removed.
     * Only that row is then redrawn.
     */
    private val onItemClick =
        { items: Any, pos: Int ->
            val item = items as GenreFilterDataItem
            if (item.clickStatus) {
                item.clickStatus = true
                mSelectedGenreList?.add(item.name.toString())
            } else {
                item.clickStatus = false
                mSelectedGenreList?.remove(item.name.toString())
            }
            mGenreAdapter?.notifyItemChanged(pos)
            Log.e("GENRE", mSelectedGenreList.toString())
            if (mSelectedGenreList != null && mSelectedGenreList!!.isEmpty()) {
                requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                    .setBackgroundResource(R.drawable.bg_btn_unselected)
                requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                    .setText(getString(R.string.i_have_no_favorites))
            } else {
                val count = mSelectedGenreList?.size
                requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                    .setBackgroundResource(R.drawable.bg_btn)
                if (count == 1) requireView().findViewById<SfuiRegularButton>(R.id.text_next).setText(
                    TextUtils.concat("Save", " $count", " genre")
                )
                else requireView().findViewById<SfuiRegularButton>(R.id.text_next).setText(
                    TextUtils.concat("Save", " $count", " genres")
                )
            }
        }

    private fun setListeners() {
        // Saving runs whatever the selection, so with nothing chosen the request carries an empty
        // genre list.
        requireView().findViewById<SfuiRegularButton>(R.id.text_next).setOnClickListener {
            hitSaveGenreApi()
        }

        requireView().findViewById<AppCompatImageView>(R.id.image_back)?.setOnClickListener {
            goBack()
        }
    }

    private fun hitGenreApi() {
        // No request is made when mCategory is null.
        mCategory?.let { mViewModel?.getGenreFilters(it) }
    }

    private fun hitSaveGenreApi() {
        val request = SaveGenreRequest()
        request.category = mCategory
        request.genre = mSelectedGenreList
        // Utils.mSavedOnBoardingGenres is pointed at the same list object that this fragment keeps
        // editing.
        Utils.mSavedOnBoardingGenres = mSelectedGenreList
        mViewModel?.saveGenres(request)
    }

    private fun setAdapter() {
        mGenreArrayList?.let {
            mGenreAdapter =
                lifecycleActivity?.let { activity -> NewSettingsGenreAdapter(activity, it, onItemClick) }
            // Three columns per row.
            val manager = GridLayoutManager(lifecycleActivity, 3)
            requireView().findViewById<RecyclerView>(R.id.recycler_genres).layoutManager = manager
            requireView().findViewById<RecyclerView>(R.id.recycler_genres).adapter = mGenreAdapter
        }
    }

    private fun attachObserver() {
        mViewModel?.let {
            // Genre list arrives: non-null items are appended to the adapter's list, saved choices
            // are marked, then the whole grid is redrawn.
            it.responseGetGenreFilters?.observe(this, Observer { response ->
                response?.let {
                    response.data?.let { data ->
                        mGenreArrayList?.addAll(data.filterNotNull())
                        setPreviousUserData()
                        mGenreAdapter?.notifyDataSetChanged()
                    }
                }
            })
        }
        mViewModel?.let {
            it.mResponseSaveGenreFilters?.observe(this, Observer { status ->
                if (status != null && status.status == 1) {
                    val userInfo = NavigationManager.getUserInfo()
                    var mGenre: PrefferedGenre? = userInfo?.data?.mPrefferedGenre
                    // User info without a preferred-genre block gets an empty one attached, so the
                    // category branches below have lists to fill.
                    if (mGenre == null) {
                        mGenre = PrefferedGenre(
                            movies = mutableListOf(),
                            books = mutableListOf(),
                            series = mutableListOf(),
                            podcasts = mutableListOf(),
                            moviesSelected = 0,
                            booksSelected = 0,
                            podcastsSelected = 0,
                            seriesSelected = 0
                        )
                        userInfo?.data?.apply {
                            mPrefferedGenre = mGenre
                        }
                    }
                    val category = mCategory
                    // For the matching category the stored list is cleared and refilled from the
                    // selection. The Selected flag becomes 1 in both branches, so an empty choice
                    // is still recorded as answered.
                    category?.let { categoryValue ->
                        when (Utils.getCategory(categoryValue)) {
                            Category.MOVIE -> {
                                userInfo?.data?.mPrefferedGenre?.movies?.clear()
                                if (mSelectedGenreList?.isEmpty() == true) {
                                    userInfo?.data?.mPrefferedGenre?.moviesSelected = 1
                                } else {
                                    userInfo?.data?.mPrefferedGenre?.moviesSelected = 1
                                    for (list in mSelectedGenreList.orEmpty()) {
                                        userInfo?.data?.mPrefferedGenre?.movies?.add(list)
                                    }
                                }
                            }
                            Category.SERIES -> {
                                userInfo?.data?.mPrefferedGenre?.series?.clear()
                                if (mSelectedGenreList?.isEmpty() == true) {
                                    userInfo?.data?.mPrefferedGenre?.seriesSelected = 1
                                } else {
                                    userInfo?.data?.mPrefferedGenre?.seriesSelected = 1
                                    for (list in mSelectedGenreList.orEmpty()) {
                                        userInfo?.data?.mPrefferedGenre?.series?.add(list)
                                    }
                                }
                            }
                            Category.BOOK -> {
                                userInfo?.data?.mPrefferedGenre?.books?.clear()
                                if (mSelectedGenreList?.isEmpty() == true) {
                                    userInfo?.data?.mPrefferedGenre?.booksSelected = 1
                                } else {
                                    userInfo?.data?.mPrefferedGenre?.booksSelected = 1
                                    for (list in mSelectedGenreList.orEmpty()) {
                                        userInfo?.data?.mPrefferedGenre?.books?.add(list)
                                    }
                                }
                            }
                            Category.PODCAST -> {
                                userInfo?.data?.mPrefferedGenre?.podcasts?.clear()
                                if (mSelectedGenreList?.isEmpty() == true) {
                                    userInfo?.data?.mPrefferedGenre?.podcastsSelected = 1
                                } else {
                                    userInfo?.data?.mPrefferedGenre?.podcastsSelected = 1
                                    for (list in mSelectedGenreList.orEmpty()) {
                                        userInfo?.data?.mPrefferedGenre?.podcasts?.add(list)
                                    }
                                }
                            }
                            else -> {
                            }
                        }
                    }
                    // The whole updated user info is serialized after the edits, so the stored
                    // copy matches the in-memory one.
                    val data = Gson().toJson(userInfo)

                    val pref = Preferences.getPrefs()
                    pref?.let {
                        // Stored under "login_response", the key the cached user info is saved
                        // under here.
                        it.saveValue("login_response", data.toString())
                    }

                    // Subscribers receive the updated user info and then a GenreLoad naming the
                    // category; a null category is sent as 0.
                    EventBus.getDefault().post(userInfo)
                    val load = GenreLoad()
                    load.mCategory = category ?: 0
                    EventBus.getDefault().post(load)
                    // The screen closes only after the data is stored and the events are posted.
                    goBack()
                }
            })
        }
    }

    interface OnActionListener {
        fun onGenreSelected()
    }

    fun attachOnActionListener(mOnActionListener: OnActionListener) {
        this.mOnActionListener = mOnActionListener
    }

    /**
     * Runs after each genre response. It looks up the stored list for mCategory, marks matching
     * items through setDataInList, and then sets the button label the same way onItemClick does.
     */
    fun setPreviousUserData() {
        val userInfo = NavigationManager.getUserInfo()
        mCategory?.let {
            when (Utils.getCategory(it)) {
                Category.MOVIE -> {
                    userInfo?.data?.let { data ->
                        data.mPrefferedGenre?.let { mPrefferedGenre ->
                            mPrefferedGenre.movies?.let { movies ->
                                setDataInList(movies)
                            }
                        }
                    }
                }
                Category.SERIES -> {
                    userInfo?.data?.let { data ->
                        data.mPrefferedGenre?.let { mPrefferedGenre ->
                            mPrefferedGenre.series?.let { series ->
                                setDataInList(series)
                            }
                        }
                    }
                }
                Category.BOOK -> {
                    userInfo?.data?.let { data ->
                        data.mPrefferedGenre?.let { mPrefferedGenre ->
                            mPrefferedGenre.books?.let { books ->
                                setDataInList(books)
                            }
                        }
                    }
                }
                Category.PODCAST -> {
                    userInfo?.data?.let { data ->
                        data.mPrefferedGenre?.let { mPrefferedGenre ->
                            mPrefferedGenre.podcasts?.let { podcasts ->
                                setDataInList(podcasts)
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
        // Sets the initial label from the restored selection, e.g. two stored names that match
        // loaded genres give "Save 2 genres".
        if (mSelectedGenreList != null && mSelectedGenreList!!.isEmpty()) {
            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                .setBackgroundResource(R.drawable.bg_btn_unselected)
            requireView().findViewById<SfuiRegularButton>(R.id.text_next)
                .setText(getString(R.string.i_have_no_favorites))
        } else {
            val count = mSelectedGenreList?.size
            requireView().findViewById<SfuiRegularButton>(R.id.text_next).setBackgroundResource(R.drawable.bg_btn)
            if (count == 1) requireView().findViewById<SfuiRegularButton>(R.id.text_next).text = TextUtils.concat("Save", " $count", " genre")
            else requireView().findViewById<SfuiRegularButton>(R.id.text_next).text = TextUtils.concat("Save", " $count", " genres")
        }
    }

    // Marks the saved genres as selected in the loaded genre list
    private fun setDataInList(movies: List<Any>) {
        // Each saved entry is compared with every loaded genre, so one saved name marks every
        // loaded item with that name.
        for (item in movies) {
            // A stored entry that is not a String throws ClassCastException here.
            val selectedMovie = item as String
            for (allGenreMovie in mGenreArrayList.orEmpty()){
                val movieItem = allGenreMovie as GenreFilterDataItem
                if (selectedMovie == movieItem.name){
                    movieItem.clickStatus = true
                    // The name equals a non-null String here, so the !! cannot fail.
                    mSelectedGenreList?.add(movieItem.name!!)
                }

            }

        }
    }

}
