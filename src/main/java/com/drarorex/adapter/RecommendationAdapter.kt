/*
 * Shows search results as a list of rows and requests more rows as the user scrolls, with a
 * trailing loader row while a page is loading. getItemViewType sorts each entry of one shared list
 * by its runtime type, so SearchRecommendation and ListDatum entries get the item layout and
 * everything else gets the progress layout. The caller installs paging with setRecyclerView, and
 * the scroll listener calls mOnLoadMore near the end of the list. The caller is then expected to
 * call addLoadMoreLoader and later appendDataToList, which removes that last row, adds the page
 * and clears the loading flag. The flags mIsMoreLoading and mIsLastPage are shared between the
 * listener and these list methods.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.Loader
import com.drarorex.data.search.ListDatum
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImg
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

class RecommendationAdapter(
    private val mContext: Context?,
    private val mOnLoadMore: () -> Unit,
    private val category: Category,
    val onSearch: () -> Unit,
    private val onItemSelected: (SearchRecommendation) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes from getItemViewType; entries of unknown type get 0, which
     * onCreateViewHolder also turns into a progress row.
     */
    private val DATA = 1
    private val SEARCH = 2
    private val LOADER = 3
    private val mViewItem = 1

    private var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * Single backing list whose index is the adapter position; it mixes SearchRecommendation,
     * ListDatum and Loader objects.
     */
    private val mServiceCateList: MutableList<Any> = mutableListOf<Any>()

    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    private var mFirstVisibleItem = 0
    /**
     * Set once a load is requested and cleared only in appendDataToList, so no second request
     * fires while one is pending.
     */
    private var mIsMoreLoading = false
    /**
     * Set when a page brings fewer than 10 items and reset only by clearList; while true,
     * scrolling never requests more.
     */
    private var mIsLastPage = false


    /**
     * Only DATA inflates the item layout; LOADER and the fallback 0 both inflate the load-more
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var recyclerView: RecyclerView.ViewHolder? = null
        when (viewType) {
            DATA ->
                recyclerView =
                    ViewHolderItem(
                        LayoutInflater.from(mContext).inflate(
                            R.layout.item_recommendation,
                            parent,
                            false
                        )
                    )
            else ->
                recyclerView =
                    ProgressViewHolder(
                        LayoutInflater.from(mContext).inflate(
                            R.layout.list_item_loadmore,
                            parent,
                            false
                        )
                    )
        }
        return recyclerView
    }

    override fun getItemCount(): Int {
        return mServiceCateList.size
    }

    inner class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (Utils.singleClick()) {
                        (mServiceCateList.getOrNull(bindingAdapterPosition) as? SearchRecommendation)?.let {
                            onItemSelected.invoke(it)
                        }
                    }

                }

            })
        }

        fun bind(item: SearchRecommendation) {
            var placeHolder: Int? = null
            // Uses the first entry of imageCategoryList, or an empty string when the list is null
            // or empty.
            var imageUrl: String = item.imageCategoryList?.let {
                if (it.isNotEmpty()) {
                    it.first()
                } else ""
            } ?: ""

            when (category) {
                Category.MOVIE -> {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.title
                    // item.year must be non-null for MOVIE and PODCAST rows, or binding throws
                    // NullPointerException.
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text = item.year!!.toString()
                    // Swaps every SX1000 in the URL for SX300; a URL without that text is left as
                    // it is.
                    imageUrl = imageUrl.replace("SX1000", "SX300")
                    placeHolder = R.drawable.ic_movie_placeholder
                }
                Category.SERIES -> {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.title
                    // With start_year 2010 the subtitle reads "2010 - " when end_year is null or
                    // 0, and "2010 - 2015" when end_year is 2015.
                    val year = "${item.start_year} - ${
                        if (item.end_year == null || item.end_year == 0) {
                            ""
                        } else item.end_year
                    }"
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text = year
                    imageUrl = imageUrl.replace("SX1000", "SX300")
                    placeHolder = R.drawable.ic_tv_placeholder
                }
                Category.BOOK -> {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.title
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text =
                        item.author
                    imageUrl = imageUrl.replace("SX1000", "SX300")
                    placeHolder = R.drawable.ic_book_placeholder
                }
                Category.RESTAURANT -> {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.title
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text =
                        item.address?.joinToString()
                    // Replaces every occurrence of the literal text "size" with "50x50".
                    imageUrl = imageUrl.replace("size", "50x50")
                    placeHolder = R.drawable.ic_res_placeholder
                }
                Category.BAR -> {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.title
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text =
                        item.address?.joinToString()
                    imageUrl = imageUrl.replace("size", "50x50")
                    placeHolder = R.drawable.ic_bar_placeholder
                }
                Category.PODCAST -> {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.title
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text =
                        item.year!!.toString()
                    imageUrl = imageUrl.replace("1400x1400", "300x300")
                    placeHolder = R.drawable.ic_podcast_placeholder
                }
                else -> {

                }
            }
            // The image loads only when a context was given and a category branch picked a
            // placeholder.
            mContext?.let { context ->
                placeHolder?.let { drawable ->
                    itemView.findViewById<AppCompatImageView>(R.id.img_icon)
                        .loadImg(imageUrl, context, drawable)
                }
            }

        }


        /**
         * Fills only the title from a ListDatum; the subtitle view is not touched here.
         */
        fun bind(item: ListDatum) {
            var placeHolder: Int? = null
            // A null pic becomes an empty string, and an empty pic stays empty.
            var imageUrl: String = item.pic?.let {
                if (it.isNotEmpty()) {
                    it
                } else ""
            } ?: ""

            when (category) {
                Category.MOVIE -> {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.name
                    imageUrl = imageUrl.replace("SX1000", "SX300")
                    placeHolder = R.drawable.ic_movie_placeholder
                }
                Category.SERIES -> {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.name
                    imageUrl = imageUrl.replace("SX1000", "SX300")
                    placeHolder = R.drawable.ic_tv_placeholder
                }
                Category.BOOK -> {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.name
                    imageUrl = imageUrl.replace("SX1000", "SX300")
                    placeHolder = R.drawable.ic_book_placeholder
                }
                Category.RESTAURANT -> {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.name
                    imageUrl = imageUrl.replace("size", "50x50")
                    placeHolder = R.drawable.ic_res_placeholder
                }
                Category.BAR -> {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.name
                    imageUrl = imageUrl.replace("size", "50x50")
                    placeHolder = R.drawable.ic_bar_placeholder
                }
                Category.PODCAST -> {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.name
                    imageUrl = imageUrl.replace("1400x1400", "300x300")
                    placeHolder = R.drawable.ic_podcast_placeholder
                }
                else -> {

                }
            }

            mContext?.let { context ->
                placeHolder?.let { drawable ->
                    itemView.findViewById<AppCompatImageView>(R.id.img_icon)
                        .loadImg(imageUrl, context, drawable)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Progress rows show a static layout and need no data.
        if (holder.itemViewType == DATA) { // Only data rows are bound.
            (holder as ViewHolderItem)
            // DATA rows hold one of two types, so anything that is not a SearchRecommendation is
            // cast to ListDatum.
            if (mServiceCateList[position] is SearchRecommendation) {
                holder.bind(mServiceCateList[position] as SearchRecommendation)
            } else holder.bind(mServiceCateList[position] as ListDatum)

        }
    }

    override fun getItemViewType(position: Int): Int {
        // Classification goes by the class of the entry, so adding a new row class needs a branch
        // here and in onCreateViewHolder.
        return if (mServiceCateList[position] is SearchRecommendation || mServiceCateList[position] is ListDatum) {
            DATA
        } else if (mServiceCateList[position] is Loader) {
            LOADER
        } else {
            0
        }
    }

    /**
     * Appends data to list.
     *
     * @param list The list.
     */
    fun appendDataToList(list: List<Any>) {
        // removeLoader drops the last entry whatever it is, so this assumes addLoadMoreLoader ran
        // before the page arrived.
        removeLoader()
        mServiceCateList.addAll(list)
        // The page-size threshold is 10. A page of 7 items ends paging, while a page of exactly 10
        // leaves another load possible.
        if (list.isEmpty() || list.size < 10) {
            mIsLastPage = true
        }
        mIsMoreLoading = false
        // Redraws the whole list, since both a removal and an insertion happened.
        notifyDataSetChanged()
    }

    /**
     * Appends a Loader as the last row, which getItemViewType maps to LOADER and so shows the
     * progress layout.
     */
    fun addLoadMoreLoader() {
        val loader = Loader()
        mServiceCateList.add(loader)
        notifyItemInserted(mServiceCateList.size - 1)
    }

    fun clearList() {
        mServiceCateList.clear()
        // mIsMoreLoading is not reset here, so a request made before clearing still blocks new
        // ones until appendDataToList runs.
        mIsLastPage = false
        notifyDataSetChanged()
    }

    /**
     * Removes the last entry without checking its type; on an empty list nothing happens.
     */
    fun removeLoader() {
        if (mServiceCateList.size > 0) {
            mServiceCateList.removeAt(mServiceCateList.size - 1)
            notifyDataSetChanged()
        }
    }

    /**
     * Setup loadmore listener.
     *
     * @param linearLayoutManager The linear layout manager.
     * @param recyclerView        The recycler view object.
     */
    fun setRecyclerView(linearLayoutManager: LinearLayoutManager, recyclerView: RecyclerView) {
        mLinearLayoutManager = linearLayoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Upward and horizontal scrolls never trigger paging.
                if (dy > 0) {
                    mVisibleItemCount = linearLayoutManager.childCount
                    mTotalItemCount = linearLayoutManager.itemCount
                    mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

                    if (!mIsMoreLoading && !mIsLastPage) {
                        // Fires when the last visible position reaches the end. With first visible
                        // 15, 5 visible and 20 in total, 15 + 5 >= 20 triggers a load. The check
                        // against 0 skips the -1 returned when nothing is visible, and the 10-item
                        // minimum stops a short first list from requesting more.
                        if (mFirstVisibleItem + mVisibleItemCount >= mTotalItemCount && mFirstVisibleItem >= 0 && mTotalItemCount >= 10) {
                            mOnLoadMore.invoke()
                            // The flag is set right after the callback and stays set until
                            // appendDataToList clears it.
                            mIsMoreLoading = true
                        }
                    }
                }
            }
        })
    }
}
