/*
 * Drives a mixed-type RecyclerView for a details screen: each entry of mDataList is mapped by its
 * runtime class to a view type, inflated into a matching inner ViewHolder and bound from that
 * entry. Several rows (seasons, streaming, properties, cast, crew, featured lists, recommendation
 * grid) host a nested RecyclerView whose adapter is handed one of this class's list fields when
 * the holder is created. The add methods refill those fields and call notifyDataSetChanged. Values
 * such as itemName, the recommendation callbacks and the featured total are read inside holder
 * init blocks, so they must be set before RecyclerView creates those holders. Paging of the
 * featured list runs through setScrollListener, mOnLoadMore, addLoadMore, removeLoader and
 * updateLoadMore, with mIsNoMoreLoading as the gate.
 */
package com.drarorex.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.drarorex.R
import com.drarorex.adapter.detailsSectionAdapter.CastCrewAdapter
import com.drarorex.adapter.detailsSectionAdapter.LogoServicesAdapter
import com.drarorex.adapter.detailsSectionAdapter.PropertyAdapter
import com.drarorex.adapter.detailsSectionAdapter.SeasonAdapter
import com.drarorex.data.AboutText
import com.drarorex.data.Description
import com.drarorex.data.DetailLogoRating
import com.drarorex.data.StreamingServices
import com.drarorex.data.WaterMark
import com.drarorex.data.categorydetails.CastCrew
import com.drarorex.data.categorydetails.CastCrewData
import com.drarorex.data.categorydetails.FeaturedList
import com.drarorex.data.categorydetails.ListDataItem
import com.drarorex.data.categorydetails.MovieProperty
import com.drarorex.data.categorydetails.SeasonData
import com.drarorex.data.categorydetails.ShoutHeading
import com.drarorex.data.categorydetails.ShoutsItem
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.data.streamingService.DataItem
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.getCharactersCountInTv
import com.drarorex.utils.getDoubleFromString
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import kotlinx.android.synthetic.main.item_about_txt.view.*
import kotlinx.android.synthetic.main.item_cast_crew.view.*
import kotlinx.android.synthetic.main.item_descipt.view.*
import kotlinx.android.synthetic.main.item_detail_own_buzz.view.img_buzz_profile
import kotlinx.android.synthetic.main.item_detail_own_buzz.view.text_own_buzz_message
import kotlinx.android.synthetic.main.item_detail_own_buzz.view.text_own_buzz_time
import kotlinx.android.synthetic.main.item_detail_user_buzz.view.*
import kotlinx.android.synthetic.main.item_info_msb_card.view.*
import kotlinx.android.synthetic.main.item_layout_buzz_heading.view.*
import kotlinx.android.synthetic.main.item_logo_rating.view.*
import kotlinx.android.synthetic.main.item_new_feature_list.view.*
import kotlinx.android.synthetic.main.item_streaming_services.view.*
import kotlinx.android.synthetic.main.layout_property_recycler.view.*
import kotlinx.android.synthetic.main.layout_season_recycler.view.*
import kotlinx.android.synthetic.main.layout_watermark.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * mDataList holds the row models in display order, and entries of unmatched class or null become
 * blank rows. onSuggestionClick goes to FeaturedListAdapter, onCastCrewClick to both
 * CastCrewAdapters, and mOnLoadMore is invoked by the scroll listener.
 */
class CategoryInfoDetailsAdapter(
    val mDataList: MutableList<Any?>,
    private val onSuggestionClick: (ListDataItem) -> Unit,
    private val onCastCrewClick: (CastCrewData) -> Unit,
    private val mOnLoadMore: () -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned from the parent at the top of onCreateViewHolder, before any holder is constructed,
     * so holder init blocks can build layout managers and nested adapters with it; null until the
     * first holder is created.
     */
    var mContext: Context? = null
    /**
     * View type codes: HEADING is 1 and each following constant adds one, ending with DESCRIPTION
     * at 14; BLANK is 0 and is also what getItemViewType returns for unmatched entries.
     */
    private val HEADING = 1
    private val OWN_BUZZ = HEADING + 1
    private val USER_BUZZ = OWN_BUZZ + 1
    private val STREAMING = USER_BUZZ + 1
    private val ABOUT_TXT = STREAMING + 1
    private val LOGO_RATING = ABOUT_TXT + 1
    private val PROPERTY = LOGO_RATING + 1
    private val WATERMARK = PROPERTY + 1
    private val FEATURED_LIST = WATERMARK + 1
    private val GRID_LIST = FEATURED_LIST + 1
    private val SEASON = GRID_LIST + 1
    private val CAST = SEASON + 1
    private val CREW = CAST + 1
    private val DESCRIPTION = CREW + 1
    private val BLANK = 0
    private val viewBinderHelper = ViewBinderHelper()
    /**
     * Snapshot of the layout manager, refreshed on each downward scroll in setScrollListener.
     */
    private var mFirstVisibleItem = 0
    private var mTotalItemCount = 0
    private var mVisibleItemCount = 0
    /**
     * Set to true by the scroll listener just before it calls mOnLoadMore and cleared only through
     * updateLoadMore, so at most one page request fires until the caller resets it.
     */
    private var mIsNoMoreLoading = false
    /**
     * Backing lists for the nested RecyclerViews: each holder passes its list to its nested
     * adapter in init, and the add methods below mutate these same list objects in place.
     */
    private val mStreamingList = arrayListOf<DataItem>()
    private val mSeasonList = arrayListOf<SeasonData>()
    private val mPropertyList = arrayListOf<MovieProperty>()
    private val mCastList = arrayListOf<CastCrewData>()
    private val mCrewList = arrayListOf<CastCrewData>()
    /**
     * Elements are nullable because a trailing null marks the load-more placeholder that
     * addLoadMore appends and removeLoader takes off.
     */
    private val mFeaturedList = arrayListOf<ListDataItem?>()
    /**
     * Starts with the placeholders from addRecommendListLoading and is passed to
     * InfoMSBCardAdapter, which receives fetched data through addFetchedListData.
     */
    private val mRecommendList = arrayListOf<Any>()
    /**
     * Set in ViewHolderFeaturedList's init so pagination notifications reach the nested featured
     * adapter; null until that row is created. Holders declare their own mAdapter, which shadows
     * this field inside them.
     */
    private var mAdapter: FeaturedListAdapter? = null
    /**
     * Replaced each time a recommendation grid holder is created; addRecommendList forwards
     * fetched data to whichever adapter is stored here.
     */
    var mInfoMSBCardAdapter: InfoMSBCardAdapter? = null
    private var mCategory: Category? = null
    /**
     * Adapter position of the recommendation grid row, recorded when it is bound; -1 means not
     * bound yet or already removed.
     */
    private var mGridPosition = -1
    private var mOnImageItemClick: ((String) -> Unit)? = null
    /**
     * Captured by ViewHolderGridData when it is created, so addRecommendListLoading must run
     * before the grid row is first created for these to reach InfoMSBCardAdapter.
     */
    private var onItemSelected: ((RecommendData) -> Unit)? = null
    private var executeRecommendationAPI: (() -> Unit)? = null
    /**
     * Passed to both CastCrewAdapters at holder creation, so setDetailsName must run before the
     * cast and crew rows are created.
     */
    private var itemName = ""

    /**
     * CAST and CREW share item_cast_crew and differ only in holder class and backing list; any
     * unmapped type, including BLANK, gets layout_blank.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        return when (viewType) {
            HEADING -> ViewHolderHeading(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_layout_buzz_heading, parent, false)
            )

            SEASON ->
                ViewHolderSeason(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_season_recycler, parent, false)
                )

            STREAMING ->
                ViewHolderStreaming(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_streaming_services, parent, false)
                )

            CAST ->
                ViewHolderCast(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_cast_crew, parent, false)
                )

            CREW ->
                ViewHolderCrew(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_cast_crew, parent, false)
                )

            OWN_BUZZ -> ViewHolderOwnBuzz(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_detail_own_buzz, parent, false)
            )

            USER_BUZZ -> ViewHolderBuzz(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_detail_user_buzz, parent, false)
            )

            ABOUT_TXT ->
                ViewHolderAbout(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_about_txt, parent, false)
                )

            DESCRIPTION -> ViewHolderDescription(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_descipt, parent, false)
            )

            LOGO_RATING ->
                ViewHolderLogoRating(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_logo_rating, parent, false)
                )

            PROPERTY ->
                ViewHolderProperty(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_property_recycler, parent, false)
                )
            FEATURED_LIST ->
                ViewHolderFeaturedList(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_new_feature_list, parent, false)
                )
            WATERMARK ->
                ViewHolderWaterMark(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_watermark, parent, false)
                )
            GRID_LIST ->
                ViewHolderGridData(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_info_msb_card, parent, false)
                )
            else ->
                ViewHolderBlank(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_blank, parent, false)
                )
        }
    }

    /**
     * Casts the entry to the model class that getItemViewType matched for this type. If a type and
     * an entry class disagree, the cast throws ClassCastException, so both methods must change
     * together.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {

            CAST -> (holder as ViewHolderCast).bindItems(mDataList[position] as CastCrew)
            CREW ->  (holder as ViewHolderCrew).bindItems(mDataList[position] as CastCrew)
            HEADING -> (holder as ViewHolderHeading).bindItems(mDataList[position] as ShoutHeading)
            SEASON -> (holder as ViewHolderSeason).bindItems(mDataList[position] as SeasonData)
            OWN_BUZZ -> (holder as ViewHolderOwnBuzz).bindItems(mDataList[position] as ShoutsItem)
            USER_BUZZ -> (holder as ViewHolderBuzz).bindItems(mDataList[position] as ShoutsItem)
            STREAMING -> (holder as ViewHolderStreaming).bindItems(mDataList[position] as StreamingServices)
            ABOUT_TXT -> (holder as ViewHolderAbout).bindItems(mDataList[position] as AboutText)
            DESCRIPTION -> (holder as ViewHolderDescription).bindItems(mDataList[position] as Description)
            LOGO_RATING ->
                (holder as ViewHolderLogoRating).bindItems(
                mDataList[position] as DetailLogoRating
            )
            PROPERTY -> (holder as ViewHolderProperty).bindItems(mDataList[position] as MovieProperty)
            FEATURED_LIST -> (holder as ViewHolderFeaturedList).bindItems(mDataList[position] as FeaturedList)
            WATERMARK -> (holder as ViewHolderWaterMark).bindItems(mDataList[position] as WaterMark)
            GRID_LIST -> {
                // The grid row is bound without a model because its data lives in mRecommendList;
                // its position is remembered so addRecommendList can remove the row later.
                mGridPosition = position
                (holder as ViewHolderGridData).bindData()
            }
            // Blank rows have nothing to bind.
            BLANK -> (holder as ViewHolderBlank)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Checks classes in order and the first match wins. The current-user check for ShoutsItem must
     * stay before the plain ShoutsItem case, or every buzz would render as USER_BUZZ. A null entry
     * matches no is check and falls through to BLANK.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mDataList[position] is ShoutHeading -> {
                HEADING
            }
            (mDataList[position] is ShoutsItem) &&
                    (Utils.isCurrentUser((mDataList[position] as ShoutsItem).userId?.id ?: ""
                        )) -> {
            // Reached when the shout's user id passes Utils.isCurrentUser; a null userId or id is
            // passed in as an empty string.
            OWN_BUZZ

        }
            mDataList[position] is ShoutsItem -> {
                USER_BUZZ
            }
            mDataList[position] is AboutText -> {
                ABOUT_TXT
            }
            mDataList[position] is SeasonData -> {
                SEASON
            }
            mDataList[position] is StreamingServices -> {
                STREAMING
            }
            mDataList[position] is DetailLogoRating -> {
                LOGO_RATING
            }
            mDataList[position] is MovieProperty -> {
                PROPERTY
            }
            mDataList[position] is FeaturedList -> {
                FEATURED_LIST
            }
            mDataList[position] is WaterMark -> {
                WATERMARK
            }
            mDataList[position] is RecommendData -> {
                GRID_LIST
            }
            mDataList[position] is Description -> {
                DESCRIPTION
            }
            mDataList[position] is CastCrew -> {
                // CastCrew.boolean picks the row: true gives the cast row, false gives the crew
                // row.
                if ((mDataList[position] as CastCrew).boolean) CAST else CREW
            }

            else -> BLANK
        }
    }

    /**
     * Stores the category that ViewHolderDescription and ViewHolderGridData read at bind time. A
     * null category leaves description text plain and grid titles unchanged.
     */
    fun getCategory(category: Category?) {
        mCategory = category
    }

    /**
     * Appends without clearing, unlike the other add methods, so two calls with the same list
     * leave every property twice; a null list only triggers the refresh.
     */
    fun addDataToMoviePropertyList(list: List<MovieProperty>?) {
        if (list != null) mPropertyList.addAll(list)
        notifyDataSetChanged()
    }
    /**
     * Replaces the season list. A null list empties it, which makes the season row hide its layout
     * on the next bind.
     */
    fun addSeasons(list: List<SeasonData>?) {
        mSeasonList.clear()
        if (list != null) mSeasonList.addAll(list)
        this.notifyDataSetChanged()
    }

    /**
     * A null or empty list makes the streaming row show its no-data message on the next bind.
     */
    fun addDataToStreamingList(list: List<DataItem>?) {
        mStreamingList.clear()
        if (list != null) mStreamingList.addAll(list)
        this.notifyDataSetChanged()
    }

    /**
     * Fills the cast list only; the crew list is set separately by addCrewList.
     */
    fun addDataToCastCrewList(list: List<CastCrewData>?) {
        mCastList.clear()
        if (list != null) mCastList.addAll(list)
        this.notifyDataSetChanged()
    }

    /**
     * Also affects the season row, whose bottom padding depends on whether this list is empty.
     */
    fun addCrewList(list: List<CastCrewData>?) {
        mCrewList.clear()
        if (list != null) mCrewList.addAll(list)
        this.notifyDataSetChanged()
    }

    /**
     * Total number of featured lists shown in the featured row header; read once, when that holder
     * is created.
     */
    private var mTotalcountValueFeature = 0
    /**
     * Replaces the items and the total but sends no notify, so the change shows only on a later
     * refresh; the header reads the total at holder creation, so this must be called before that
     * row is created.
     */
    fun addDataToFeaturedList(list: List<ListDataItem>?, count: Int) {
        mFeaturedList.clear()
        mTotalcountValueFeature = count
        if (list != null) mFeaturedList.addAll(list)
    }
    /**
     * Appends a page and refreshes both this adapter and the nested featured adapter. If
     * removeLoader has not run first, the null placeholder stays in front of the new page.
     */
    fun addDataToFeaturedListForPagination(list: List<ListDataItem>?) {
        if (list != null) mFeaturedList.addAll(list)
        this.notifyDataSetChanged()
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Non-empty data goes to the grid's nested adapter, while null or empty data removes the grid
     * row from mDataList if its position was recorded. Example: the grid was bound at position 7
     * and an empty list arrives, so entry 7 is removed, notifyItemRemoved(7) is sent and
     * mGridPosition resets to -1. If the row was never bound, mGridPosition is -1 and nothing
     * changes.
     */
    fun addRecommendList(list: List<RecommendData>?) {
        if (list != null) {
            if (list.isNotEmpty()) {
                mInfoMSBCardAdapter?.addFetchedListData(list)
            } else {
                if (mGridPosition in mDataList.indices) {
                    mDataList.removeAt(mGridPosition)
                    this.notifyItemRemoved(mGridPosition)
                    mGridPosition = -1
                }
            }
        } else {
            if (mGridPosition in mDataList.indices) {
                mDataList.removeAt(mGridPosition)
                this.notifyItemRemoved(mGridPosition)
                mGridPosition = -1
            }
        }
    }

    /**
     * Appends rather than replaces, so each call adds another six placeholders; the two callbacks
     * are stored for ViewHolderGridData's init to pick up.
     */
    fun addRecommendListLoading(
        executeRecommendationAPI: () -> Unit,
        onItemSelected: (RecommendData) -> Unit
    ) {
        // Six identical placeholder entries (type -2) fill the recommendation grid while
        // executeRecommendationAPI runs.
        val blankData = RecommendData(
            -2,
            null, null, null, null,
            0.0, 0.0,
            0.0, null, null, null,
            -2,
        )

        mRecommendList.add(blankData)
        mRecommendList.add(blankData)
        mRecommendList.add(blankData)
        mRecommendList.add(blankData)
        mRecommendList.add(blankData)
        mRecommendList.add(blankData)
        this.notifyDataSetChanged()
        // The callbacks are stored after the refresh call; this is enough because holders are
        // created during a later layout pass, not inside notifyDataSetChanged itself.
        this.executeRecommendationAPI = executeRecommendationAPI
        this.onItemSelected = onItemSelected

    }

    /**
     * Posted through uiScope on the main dispatcher, so the null placeholder is added on a later
     * main-loop pass rather than during this call. The outer adapter is fully refreshed, and the
     * nested one gets an insert at the new last index.
     */
    fun addLoadMore() {
        uiScope.launch {
            mFeaturedList.add(null)
            this@CategoryInfoDetailsAdapter.notifyDataSetChanged()
            mAdapter?.notifyItemInserted(mFeaturedList.size - 1)
        }
    }

    /**
     * Pass false once a page has arrived so the scroll listener may request another; true stops
     * further requests.
     */
    fun updateLoadMore(status: Boolean){
        mIsNoMoreLoading = status
    }


    /**
     * Removes whatever the last entry is, normally the null from addLoadMore, and notifies only
     * the nested adapter; an empty list is left alone.
     */
    fun removeLoader() {
        if (mFeaturedList.size > 0) {
            val lastIndex = mFeaturedList.size - 1
            mFeaturedList.removeAt(lastIndex)
            mAdapter?.notifyItemRemoved(lastIndex)
        }
    }

    /**
     * Main-dispatcher scope used by addLoadMore.
     */
    private val mainJob = Job()
    protected val uiScope = CoroutineScope(Dispatchers.Main + mainJob)

    /**
     * A request fires on a downward scroll once the visible window reaches the end. Example: first
     * visible item 10, 5 visible children and 15 items in total gives 10 + 5 >= 15, so the flag is
     * set and mOnLoadMore runs once; further scrolls do nothing until updateLoadMore(false).
     */
    fun setScrollListener(
        recyclerView: RecyclerView,
        linearLayoutManager: LinearLayoutManager
    ) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    mVisibleItemCount = linearLayoutManager.childCount
                    mTotalItemCount = linearLayoutManager.itemCount
                    mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                    if (!mIsNoMoreLoading &&
                            (mFirstVisibleItem + mVisibleItemCount >= mTotalItemCount)) {
                        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when
                        // nothing is laid out; that case is skipped and leaves the flag unchanged.
                        if (mFirstVisibleItem >= 0) {
                            mIsNoMoreLoading = true
                            mOnLoadMore.invoke()
                        }
                    }
                }
            }
        })
    }

    inner class ViewHolderDescription(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("NewApi")
        fun bindItems(movieProperty: Description) {
            if (movieProperty.txt.isNullOrEmpty()) {
                itemView.text_descript_regular.makeGone()
            } else {
                itemView.text_descript_regular.makeVisible()
                if (mCategory == Category.BOOK) {
                    val maxLength = itemView.text_descript_regular.getCharactersCountInTv() * 6
                    if (movieProperty.txt?.toString()?.length ?: 0 >= maxLength) {
                        itemView.text_descript_regular.setTextMaxLength(maxLength)
                    }
                    itemView.text_descript_regular.setSeeMoreText("  Read more", "")
                    itemView.text_descript_regular.setContentForBold(movieProperty.txt.toString().trim().toString())
                    mContext?.let {
                        // The see-more colour follows the dark theme setting; without a context no
                        // colour is set.
                        if (DarkTheme.isEnabled(it)) {
                            itemView.text_descript_regular.setSeeMoreTextColor(R.color.light_white)
                        } else {
                            itemView.text_descript_regular.setSeeMoreTextColor(R.color.purple)
                        }
                    }
                } else {
                    itemView.text_descript_regular.text = movieProperty.txt
                }
            }
        }
    }

    inner class ViewHolderAbout(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("NewApi")
        fun bindItems(movieProperty: AboutText) {
            // A null or empty text hides the view; otherwise the text is set as is.
            if (movieProperty.txt.isNullOrEmpty()) {
                itemView.text_about.makeGone()
            } else {
                itemView.text_about.text = movieProperty.txt
            }
        }
    }

    inner class ViewHolderProperty(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Built once per holder and handed mPropertyList; bindItems only toggles visibility and
         * ignores its argument.
         */
        private var mAdapter = PropertyAdapter(mPropertyList)

        init {
            val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            itemView.recycler_view_property.layoutManager = linearLayoutManager
            itemView.recycler_view_property.adapter = mAdapter
        }

        @SuppressLint("NewApi")
        fun bindItems(streamingServices: MovieProperty) {
            // Visibility depends on the shared list, not on the bound MovieProperty.
            if (mPropertyList.isNotEmpty()) {
                itemView.recycler_view_property.makeVisible()
            } else {
                itemView.recycler_view_property.makeGone()
            }
        }
    }


    inner class ViewHolderSeason(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mAdapter = SeasonAdapter(mSeasonList)

        init {
            val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            itemView.recycler_view_season.layoutManager = linearLayoutManager
            itemView.recycler_view_season.adapter = mAdapter
        }

        @SuppressLint("NewApi")
        fun bindItems(streamingServices: SeasonData) {
            if (mSeasonList.isNotEmpty()) {
                // Bottom padding is in pixels: 90 when mCrewList is empty, 60 otherwise.
                if(mCrewList.isEmpty()){
                    itemView.layout_season.setPadding(0,0,0,90)

                }else{
                    itemView.layout_season.setPadding(0,0,0,60)

                }
                itemView.recycler_view_season.makeVisible()
                itemView.txt_season.makeVisible()
                itemView.layout_season.makeVisible()
            } else {

                // With no seasons the whole layout is hidden; the recycler and title are made
                // visible again only in the non-empty branch.
                itemView.layout_season.makeGone()
            }
        }
    }


    inner class ViewHolderStreaming(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mAdapter = StreamingServicesAdapter(mStreamingList)

        init {
            // Two-column grid for the streaming tiles.
            val gridLayoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
            itemView.recycler_view_streaming.layoutManager = gridLayoutManager
            itemView.recycler_view_streaming.adapter = mAdapter
        }

        @SuppressLint("NewApi")
        fun bindItems(streamingServices: StreamingServices) {
            // Only the empty branch shows txt_no_data, with the "bummer / no info" message.
            if (mStreamingList.isNotEmpty()) {
                itemView.recycler_view_streaming.makeVisible()
                itemView.txt_no_data.makeGone()
            } else {
                // Built from two string resources with a single character from Character.toChars
                // placed between them; the same message is used by the cast and crew rows.
                val message = "${mContext?.getString(R.string.bummer)}" +
                        " ${String(Character.toChars(128553))} " +
                        "${mContext?.getString(R.string.no_info_available)}"
                itemView.recycler_view_streaming.makeGone()
                itemView.txt_no_data.makeVisible()
                itemView.txt_no_data.text = message
            }
        }
    }

    inner class ViewHolderLogoRating(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Replaced on every bind; the list created in init only serves until the first bind.
         */
        var list = arrayListOf<DetailLogoRating>()
        private lateinit var mAdapter: LogoServicesAdapter

        init {
            list = arrayListOf()
            mAdapter = LogoServicesAdapter(mContext, list)
            val gridLayoutManager = GridLayoutManager(
                mContext, 2, GridLayoutManager.VERTICAL, false
            )
            itemView.recycler_view_logo.layoutManager = gridLayoutManager
            itemView.recycler_view_logo.adapter = mAdapter
        }

        @SuppressLint("InflateParams")
        fun bindItems(detailLogoRating: DetailLogoRating) {
            list = arrayListOf()
            // Adds one entry per rating source that has a non-zero logo and a rating that is
            // non-empty and does not parse to 0.0, so the list holds zero to three entries in
            // source order.
            if (detailLogoRating.logo != 0 && detailLogoRating.rating != "" &&
                detailLogoRating.rating.getDoubleFromString() != 0.0
            ) {
                // The first entry carries its own logo, rating and link, with the other sources'
                // fields blanked.
                list.add(
                    DetailLogoRating(
                        detailLogoRating.logo, detailLogoRating.rating,
                        detailLogoRating.imdbLink, detailLogoRating.category, 0, " ",
                        "", 0, "", ""
                    )
                )
            }
            if (detailLogoRating.rtLogo != 0 && detailLogoRating.rtRating != "" &&
                !detailLogoRating.rtRating.isNullOrEmpty() &&
                detailLogoRating.rtRating.getDoubleFromString() != 0.0
            ) {
                // The second entry carries its own logo, rating and link, and also metaScore and
                // metaLink.
                list.add(
                    DetailLogoRating(
                        0, "", detailLogoRating.imdbLink, detailLogoRating.category,
                        detailLogoRating.rtLogo, detailLogoRating.rtRating,
                        detailLogoRating.rottenLink, 0,
                        detailLogoRating.metaScore, detailLogoRating.metaLink
                    )
                )
            }
            if (detailLogoRating.metaIcon != 0 && detailLogoRating.metaScore != "" &&
                !detailLogoRating.metaScore.isNullOrEmpty() &&
                detailLogoRating.metaScore.getDoubleFromString() != 0.0
            ) {
                // The third entry holds metaIcon, metaScore and metaLink, with the other rating
                // fields blanked.
                list.add(
                    DetailLogoRating(
                        0, "", detailLogoRating.imdbLink, detailLogoRating.category,
                        0, "", "",
                        detailLogoRating.metaIcon,
                        detailLogoRating.metaScore,
                        detailLogoRating.metaLink
                    )
                )
            }
            // Example: a non-zero logo with rating "", rtLogo 0 and a metaScore of "" adds
            // nothing, so the list is empty and lnr_topMain is hidden.
            if (list.isEmpty()) {
                itemView.lnr_topMain?.makeGone()
            }
            // A new adapter and layout manager replace the ones from init on every bind.
            mAdapter = LogoServicesAdapter(mContext, list)
            val gridLayoutManager = GridLayoutManager(
                mContext, 2, GridLayoutManager.VERTICAL, false
            )
            itemView.recycler_view_logo?.layoutManager = gridLayoutManager
            itemView.recycler_view_logo?.adapter = mAdapter
        }
    }

    inner class ViewHolderCast(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast holder passes 0 as the last CastCrewAdapter argument and the crew holder passes
         * 1; mCastList and itemName are read here, at holder creation.
         */
        private var mAdapter = CastCrewAdapter(mCastList,onCastCrewClick,itemName,0)

        init {
            val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.recycler_view_cast.layoutManager = linearLayoutManager
            itemView.recycler_view_cast.adapter = mAdapter
            // Registers CastCrewAdapter's scroll hook on the horizontal list.
            mAdapter?.setMixpanelEventOnScroll(itemView.recycler_view_cast)
        }

        @SuppressLint("NewApi")
        fun bindItems(streamingServices: CastCrew) {
            // Only the shared cast list decides the state; the bound CastCrew is ignored.
            if (mCastList.isNotEmpty()) {
                itemView.txt_titte_tag.text = mContext?.getString(R.string.star_in_it)
                itemView.recycler_view_cast.makeVisible()
                itemView.txt_no_data_cast.makeGone()
            } else {
                val message = "${mContext?.getString(R.string.bummer)}" +
                        " ${String(Character.toChars(128553))} " +
                        "${mContext?.getString(R.string.no_info_available)}"
                itemView.recycler_view_cast.makeGone()
                itemView.txt_no_data_cast.makeVisible()
                itemView.txt_no_data_cast.text = message
            }

        }
    }
    inner class ViewHolderCrew(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private lateinit var mAdapter: CastCrewAdapter

        init {
            // The crew holder clears the item's padding, while the cast holder keeps the layout's
            // padding.
            itemView.setPadding(0,0,0,0)
            mAdapter = CastCrewAdapter(mCrewList,onCastCrewClick,itemName,1)
            val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.recycler_view_cast.layoutManager = linearLayoutManager
            itemView.recycler_view_cast.adapter = mAdapter
            mAdapter?.setMixpanelEventOnScroll(itemView.recycler_view_cast)
        }

        @SuppressLint("NewApi")
        fun bindItems(streamingServices: CastCrew) {
            if (mCrewList.isNotEmpty()) {
                // The title here is a literal string, whereas the cast row uses
                // R.string.star_in_it.
                itemView.txt_titte_tag.text = "Who made it?"
                itemView.recycler_view_cast.makeVisible()
                itemView.txt_no_data_cast.makeGone()
            } else {
                val message = "${mContext?.getString(R.string.bummer)}" +
                        " ${String(Character.toChars(128553))} " +
                        "${mContext?.getString(R.string.no_info_available)}"
                itemView.recycler_view_cast.makeGone()
                itemView.txt_no_data_cast.makeVisible()
                itemView.txt_no_data_cast.text = message
            }

        }
    }
    inner class ViewHolderHeading(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The empty listener makes the view-all text clickable but gives it no action.
            itemView.text_buzz_view_all.setOnClickListener { }
        }

        @SuppressLint("NewApi")
        fun bindItems(heading: ShoutHeading) {
            // A null listSize counts as 0. Example: 0 shows the no-buzz text, 3 hides both texts,
            // and 5 or more shows view-all.
            if (heading.listSize ?: 0 <= 0) {
                itemView.text_buzz_view_all.makeGone()
                itemView.text_no_buzz.makeVisible()
            } else if (heading.listSize ?: 0 > 0 &&
                    heading.listSize?: 0 < 5) {
                itemView.text_buzz_view_all.makeGone()
                itemView.text_no_buzz.makeGone()

            } else {
                itemView.text_no_buzz.makeGone()
                itemView.text_buzz_view_all.makeVisible()
            }
        }
    }

    inner class ViewHolderOwnBuzz(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val adapter get() = this@CategoryInfoDetailsAdapter
        init {
            // Empty listeners make these views clickable and absorb the click without action; only
            // the profile image is routed to onClick.
            itemView.txt_comments_count?.setOnClickListener { }
            itemView.img_buzz_profile?.setOnClickListener(this)
            itemView.setOnClickListener { }
            itemView.text_own_buzz_message.setOnClickListener { }
        }

        override fun onClick(view: View) {
            // Profile clicks on own buzz items are ignored
            if (mDataList[bindingAdapterPosition] is ShoutsItem) {

            }
        }

        @SuppressLint("NewApi", "SetTextI18n")
        fun bindItems(reviewsItem: ShoutsItem) {
            // An empty shout hides the message, and a non-empty shout shows it with no line limit.
            // A null shout leaves whatever visibility the recycled view had.
            if (reviewsItem.shout?.isEmpty() == true) {
                itemView.text_own_buzz_message.visibility = View.GONE
            } else if (reviewsItem.shout != null) {
                itemView.text_own_buzz_message.visibility = View.VISIBLE
                itemView.text_own_buzz_message.maxLines = Int.MAX_VALUE
            }
            // Formatted by Utils.getDateFromUtc with the pattern d MMM, yyyy.
            itemView.text_own_buzz_time.text =
                Utils.getDateFromUtc(reviewsItem.updatedAt, "d MMM, yyyy")
            // Null like and comment counts are passed to the Utils formatters as 0.
            itemView.txt_like_count?.text =
                Utils.likeCount(reviewsItem.likeCount ?: 0)
            itemView.txt_comments_count?.text =
                Utils.commentCount(reviewsItem.commentCount ?: 0)
            mContext?.let {
                // Passes 100, 100, the _11sdp dimension in pixels (0 if resources are missing),
                // the names and the profile picture (empty when absent); nothing loads without a
                // context.
                itemView.img_buzz_profile?.loadImgProfile(
                    100, 100, it.resources?.getDimensionPixelSize(R.dimen._11sdp) ?: 0,
                    reviewsItem.userId?.firstName, reviewsItem.userId?.lastName,
                    reviewsItem.userId?.profilePic ?: "", it
                )
            }
        }
    }

    inner class ViewHolderBuzz(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@CategoryInfoDetailsAdapter
        init {
            // Clicks are absorbed by empty listeners, and long clicks by listeners that return
            // true, which marks the long press as consumed.
            itemView.txt_comments_count?.setOnClickListener { }
            itemView.buzz_content_container?.setOnClickListener { }
            itemView.text_buzz_message.setOnClickListener { }
            itemView.buzz_content_container?.setOnLongClickListener { true }
            itemView.text_buzz_message.setOnLongClickListener { true }
            itemView.setOnLongClickListener { true }
            itemView.img_user_buzz_profile.setOnClickListener { }
            itemView.text_buzz_user_name.setOnClickListener { }
        }

        @SuppressLint("NewApi", "SetTextI18n")
        fun bindItems(reviewsItem: ShoutsItem) {
            // A null first or last name appears as the text null, and the string keeps a trailing
            // space.
            val userName = "${reviewsItem.userId?.firstName} ${reviewsItem.userId?.lastName} "

           // Influencers get the tick drawable at the end of txt_userName_two; the name text is
           // set the same way in both branches.
           if (reviewsItem.userId?.isInfluencer ==
                Constants.InfluencerStatus.INFLUENCER.type) {
                itemView.text_buzz_user_name?.text = userName
                itemView.txt_userName_two.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0,
                    R.drawable.ic_tick_new_trial, 0
                )
            } else {
                itemView.text_buzz_user_name?.text = userName
            }




            // Uses the same shout visibility rule as ViewHolderOwnBuzz.
            if (reviewsItem.shout?.isEmpty() == true) {
                itemView.text_buzz_message.makeGone()
            } else if (reviewsItem.shout != null) {
                itemView.text_buzz_message.makeVisible()
                itemView.text_buzz_message.maxLines = Int.MAX_VALUE
            }
            itemView.text_buzz_time.text =
                Utils.getDateFromUtc(reviewsItem.updatedAt, "d MMM, yyyy")
            itemView.txt_like_count?.text =
                Utils.likeCount(reviewsItem.likeCount ?: 0)
            itemView.txt_comments_count?.text =
                Utils.commentCount(reviewsItem.commentCount ?: 0)
          mContext?.let {
                // The same image call as the own-buzz row, except that it passes mContext instead
                // of the let parameter; both refer to the same context here.
                itemView.img_user_buzz_profile?.loadImgProfile(
                    100, 100, it.resources?.getDimensionPixelSize(R.dimen._11sdp) ?: 0,
                    reviewsItem.userId?.firstName, reviewsItem.userId?.lastName,
                    reviewsItem.userId?.profilePic ?: "", mContext
                )
            }
        }
    }

    fun setDetailsName(detailsItemName: String) {
        itemName = detailsItemName
    }

    inner class ViewHolderWaterMark(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@CategoryInfoDetailsAdapter
        init {
            // Empty listeners make the watermark images clickable without any action.
            itemView.img_movie_watermark?.setOnClickListener { }
            itemView.img_justwatch_watermark?.setOnClickListener { }
            itemView.img_water_mark?.setOnClickListener { }
            itemView.img_podcast_water_mark?.setOnClickListener { }
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        fun bindItems(waterMark: WaterMark) {
            // The category code picks which watermark views show: 1001 shows only the podcast
            // image, 1002 only img_water_mark, and 1003 and 1004 both show layout_new_watermark
            // with the same two images. Any other code leaves the views as the recycled holder had
            // them.
            when (waterMark.category) {
                1001 -> {
                    itemView.layout_new_watermark.makeGone()
                    itemView.img_water_mark.makeGone()
                    itemView.img_podcast_water_mark.makeVisible()
                    itemView.img_podcast_water_mark.setImageResource(R.drawable.listen_notes_watermark)
                }
                1002 -> {
                    itemView.layout_new_watermark.makeGone()
                    itemView.img_podcast_water_mark.makeGone()
                    itemView.img_water_mark.makeVisible()
                    itemView.img_water_mark.setImageResource(R.drawable.ic_goodreads)
                }
                1003 -> {
                    itemView.img_water_mark.makeGone()
                    itemView.img_podcast_water_mark.makeGone()
                    itemView.layout_new_watermark.makeVisible()
                    itemView.img_movie_watermark.setImageResource(R.drawable.ic_movies_db)
                    itemView.img_justwatch_watermark.setImageResource(R.drawable.ic_justwatch)
                }
                1004 -> {
                    itemView.img_water_mark.makeGone()
                    itemView.img_podcast_water_mark.makeGone()
                    itemView.layout_new_watermark.makeVisible()
                    itemView.img_movie_watermark.setImageResource(R.drawable.ic_movies_db)
                    itemView.img_justwatch_watermark.setImageResource(R.drawable.ic_justwatch)
                }
            }
        }
    }

    inner class ViewHolderBlank(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolderGridData(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@CategoryInfoDetailsAdapter

        init {

            // mContext is set in onCreateViewHolder just before this runs. The new adapter
            // replaces mInfoMSBCardAdapter, so addRecommendList feeds the most recently created
            // grid.
            mInfoMSBCardAdapter = if (mContext != null) {
                InfoMSBCardAdapter(
                    mContext!!,
                    mRecommendList,
                    onItemSelected, executeRecommendationAPI
                )
            } else {
                null
            }

            // Hands the moreData view to the nested adapter.
            mInfoMSBCardAdapter?.addLoadMoreTextView(itemView.moreData)
            // Three-column grid for the recommendation cards.
            val gridLayoutManager = GridLayoutManager(
                mContext,
                3, GridLayoutManager.VERTICAL, false
            )
            itemView.recyclerview_featuredList.layoutManager = gridLayoutManager

            itemView.recyclerview_featuredList.adapter = mInfoMSBCardAdapter
        }

        fun bindData() {
            // An empty mRecommendList hides the whole row. With items, the title and see-more text
            // follow the category, and other or null categories keep the layout's text.
            if (mRecommendList.size > 0) {
                itemView.makeVisible()
                mCategory?.let {
                    when (it) {
                        Category.MOVIE -> {
                            itemView.titleDetail.text = "Similar movies you haven't seen"
                            itemView.moreData.text = "See more similar movies"
                        }
                        Category.SERIES -> {
                            itemView.titleDetail.text = "Similar TV shows you haven't seen"
                            itemView.moreData.text = "See more similar TV shows"
                        }
                        Category.BOOK -> {
                            itemView.titleDetail.text = "Similar books you haven't read"
                            itemView.moreData.text = "See more similar books"
                        }
                        Category.PODCAST -> {
                            itemView.titleDetail.text = "Similar podcasts you haven't heard"
                            itemView.moreData.text = "See more similar podcasts"
                        }
                        else -> {

                        }
                    }
                }
                // The see-more click has no action.
                itemView.moreData.setOnClickListener { }
            } else {
                itemView.makeGone()
            }
        }
    }

    inner class ViewHolderFeaturedList(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Two-column grid, created once per holder.
         */
        val layoutManager = GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)

        init {
            // Assigns the outer mAdapter so that addDataToFeaturedListForPagination, addLoadMore
            // and removeLoader notify this adapter; null is passed as the third argument.
            mAdapter = FeaturedListAdapter(mFeaturedList, onSuggestionClick, null)
            itemView.recyclerview_featured_List.layoutManager = layoutManager
            itemView.recyclerview_featured_List.adapter = mAdapter
            // The header count is fixed at creation: a total of 3 uses R.string.lists_, while 1 or
            // 0 uses R.string.list_value.
            if (mTotalcountValueFeature > 1) {
                itemView.txt_featured_on.text =
                    TextUtils.concat(
                        mContext?.getString(R.string.txt_featured_on),
                        " ",
                        mTotalcountValueFeature.toString(),
                        " ",
                        mContext?.getString(R.string.lists_)
                    )
            } else {
                itemView.txt_featured_on.text =
                    TextUtils.concat(
                        mContext?.getString(R.string.txt_featured_on),
                        " ",
                        mTotalcountValueFeature.toString(),
                        " ",
                        mContext?.getString(R.string.list_value)
                    )
            }
        }

        /**
         * Nothing is rebound here: items come from mFeaturedList through the nested adapter, and
         * the header stays as set in init.
         */
        fun bindItems(featuredList: FeaturedList) {
        }
    }
}
