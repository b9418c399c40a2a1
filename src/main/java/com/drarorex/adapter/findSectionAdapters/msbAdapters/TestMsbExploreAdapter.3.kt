package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.NewFilterFindNowGenreAdapter
import com.drarorex.adapter.NewFilterFindNowStreamingAdapter
import com.drarorex.callback.MSBClickHandler
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

// Nested view holders for the top carousel, genre, streaming and trending-now rows,
// with their binding and click wiring.
class TestMsbExploreAdapter(
        val mContext: FragmentActivity,
        val msbClickHandler: MSBClickHandler,
        val mCategory: Int
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These keys pick each row's list out of hashMap.
     */
    private val VIEW_PAGER_POSITION = 0
    private val GENRE_POSITION = 1
    private val STREAMING_POSITION = 2
    private val TRENDING_NOW_POSITION = 3
    private var mFindNowStreamingAdapter: NewFilterFindNowStreamingAdapter? = null
    private var mTrendingNowAdapter: NewExploreMSBAdapter? = null

    private var lockLoveCouselValue = 1

    inner class ViewHolderViewPager(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        init {

            // This is built once, when the holder is created, from whatever carousel list is
            // present then. If that key is absent, topCarouselAdapter is null.
            topCarouselAdapter = if (hashMap[VIEW_PAGER_POSITION] != null) TopCarouselAdapter(
                mContext,
                hashMap[VIEW_PAGER_POSITION]!!,
                msbClickHandler,
                mCategory
            ) else {
                null
            }

            val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel).layoutManager = layoutManager
            // The carousel gets two scroll listeners: the shared one that the other rows also
            // receive, and its own, which is given this holder and the layout manager.
            itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel).addOnScrollListener(scrollListener)
            // Snaps to one card per fling, so the horizontal carousel moves like a pager.
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel))
            recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel)
            recyclerViewIndicator = itemView.findViewById<ScrollingPagerIndicator>(R.id.recycler_indicator)
            itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel).addOnScrollListener(TopCarouselScrollListener(this, layoutManager))

        }

        fun bindItems() {
            // A present but empty list returns before the shimmer is hidden. A missing key does
            // not return, so the attach below runs with whatever topCarouselAdapter holds.
            if (hashMap[VIEW_PAGER_POSITION] != null &&
                hashMap[VIEW_PAGER_POSITION]!!.size == 0) {
                return
            }
            if (itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel).adapter == null) {
                itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel).adapter = topCarouselAdapter
                itemView.findViewById<View>(R.id.shimmer_top_carousel).makeGoneIfVisible()
            }
        }
    }

    /**
     * Genre view holder, contains recycler view of genre
     */
    inner class ViewHolderGenre(itemView: View, mFindNowGenreAdapter: NewFilterFindNowGenreAdapter?) :
        RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var mFindNowGenreAdapter: NewFilterFindNowGenreAdapter? = null

        init {
            this.mFindNowGenreAdapter = mFindNowGenreAdapter
            val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_genres).layoutManager = layoutManager
            this.mFindNowGenreAdapter =
                if (hashMap[GENRE_POSITION] != null) NewFilterFindNowGenreAdapter(
                    mContext,
                    hashMap[GENRE_POSITION]!!,
                    mCategory,
                    msbClickHandler
                ) else {
                    null
                }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).setOnClickListener(GenreClickListener(this))
        }

        fun bindItems() {
            // There are three states. 0 shows the personalize prompt, any positive value hides it,
            // and a negative value leaves its visibility as it was. The field starts at 1, so the
            // prompt begins hidden.
            if (lockLoveCouselValue == 0) {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).makeVisible()
            } else if (lockLoveCouselValue > 0) {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).makeGone()
            }

            if (hashMap[GENRE_POSITION] != null &&
                hashMap[GENRE_POSITION]!!.size == 0) {
                return
            }
            // Setup runs only while no adapter is attached. Rebinding the recycled row then
            // neither replaces the adapter nor stacks another copy of the shared scroll listener.
            if (itemView.findViewById<RecyclerView>(R.id.recycler_genres).adapter == null) {
                itemView.findViewById<RecyclerView>(R.id.recycler_genres).adapter = mFindNowGenreAdapter

                itemView.findViewById<RecyclerView>(R.id.recycler_genres).addOnScrollListener(scrollListener)

                // The titles are set only once, together with the first attach. A category other
                // than movie, series or book keeps the layout's own text.
                if (mCategory == Utils.getCategoryInteger(Category.MOVIE)) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_find_now).text = mContext.getString(R.string.find_now)
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).text = mContext.getString(R.string.personalize_your_movie_section)
                } else if (mCategory == Utils.getCategoryInteger(Category.SERIES)) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_find_now).text = mContext.getString(R.string.find_now)
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).text = mContext.getString(R.string.personalize_your_tv_show_section)
                } else if (mCategory == Utils.getCategoryInteger(Category.BOOK)) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_find_now).text = mContext.getString(R.string.find_now)
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).text = mContext.getString(R.string.personalize_your_book_section)
                }
                itemView.findViewById<View>(R.id.shimer_genre_filter).makeGoneIfVisible()
            }

        }
    }

    /**
     * Streaming view holder, containing recycler view of streaming
     */
    inner class ViewHolderStream(itemView: View, mFindNowStreamingAdapter: NewFilterFindNowStreamingAdapter?) :
        RecyclerView.ViewHolder(itemView) {
        var mFindNowStreamingAdapter: NewFilterFindNowStreamingAdapter? = null

        init {
            this.mFindNowStreamingAdapter = mFindNowStreamingAdapter
            // Only movies and series show the streaming list. For every other category the list is
            // hidden, though its adapter is still built below.
            if (Utils.getCategoryInteger(Category.MOVIE) == mCategory || Utils.getCategoryInteger(
                    Category.SERIES) == mCategory) {
                itemView.findViewById<RecyclerView>(R.id.recycler_streaming).makeVisible()
            } else {
                itemView.findViewById<RecyclerView>(R.id.recycler_streaming).makeGone()
            }
            val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_streaming).layoutManager = layoutManager
            this.mFindNowStreamingAdapter =
                if (hashMap[STREAMING_POSITION] != null) NewFilterFindNowStreamingAdapter(
                    mContext,
                    hashMap[STREAMING_POSITION]!!,
                    msbClickHandler
                ) else {
                    null
                }
        }

        fun bindItems() {
            if (hashMap[STREAMING_POSITION] != null &&
                hashMap[STREAMING_POSITION]!!.size == 0) {
                return
            }
            if (itemView.findViewById<RecyclerView>(R.id.recycler_streaming).adapter == null) {
                itemView.findViewById<RecyclerView>(R.id.recycler_streaming).adapter = mFindNowStreamingAdapter

                itemView.findViewById<RecyclerView>(R.id.recycler_streaming).addOnScrollListener(scrollListener)
            }

        }

    }

    /**
     * Trending Now view holder, containing recycler view and title
     */
    inner class ViewHolderTrendingNow(itemView: View, mTrendingNowAdapter: NewExploreMSBAdapter?) :
        RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var layoutManager: LinearLayoutManager
        var mTrendingNowAdapter: NewExploreMSBAdapter? = null

        init {
            this.mTrendingNowAdapter = mTrendingNowAdapter
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

            itemView.findViewById<RecyclerView>(R.id.recycler_trending_now).layoutManager = layoutManager

            this.mTrendingNowAdapter = if (hashMap[TRENDING_NOW_POSITION] != null) NewExploreMSBAdapter(
                mContext,
                hashMap[TRENDING_NOW_POSITION]!!,
                msbClickHandler,
                3
            ) else {
                null
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_trending_now).setOnClickListener(SeeMoreTrendingClickListener(this))

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_trending_now).setOnClickListener(TrendingTitleClickListener(itemView))

            itemView.findViewById<AppCompatImageView>(R.id.img_more_trending_now_background).setOnClickListener(
                    TrendingImageClickListener(
                            itemView
                    )
            )

        }

        fun bindItems() {
            // The reverse of the early-return checks in the other holders. The list is attached
            // when its key is missing or the list has items, and only a present but empty list
            // leaves the shimmer showing.
            if (hashMap[TRENDING_NOW_POSITION] == null ||
                hashMap[TRENDING_NOW_POSITION]!!.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_trending_now).adapter == null) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_trending_now).text = mContext.getString(R.string.see_whats_trending)
                    if (itemView.findViewById<RecyclerView>(R.id.recycler_trending_now).adapter == null) {

                        // Keeps up to 10 off-screen item views ready for reuse. Fixed size tells
                        // the list that changes to its items do not change its own size.
                        itemView.findViewById<RecyclerView>(R.id.recycler_trending_now).setItemViewCacheSize(10)
                        itemView.findViewById<RecyclerView>(R.id.recycler_trending_now).setHasFixedSize(true)
                        itemView.findViewById<RecyclerView>(R.id.recycler_trending_now).adapter = mTrendingNowAdapter

                        itemView.findViewById<RecyclerView>(R.id.recycler_trending_now).addOnScrollListener(scrollListener)

                    }
                    itemView.findViewById<View>(R.id.shimmer_trending_now).makeGoneIfVisible()
                }
            }

            // This runs on every bind, even when nothing was attached above, so an attached list
            // redraws from the current contents of its list. With no adapter it does nothing.
            mTrendingNowAdapter?.notifyDataSetChanged()
        }
    }
}
