/*
 * Shows a paged list of saved items in a RecyclerView, with a trailing loader row while the next
 * page is fetched. The backing list holds DataItem entries plus null placeholders, and
 * getItemViewType turns each entry into a data row or a loader row. The row layout depends on
 * which fragment hosts the adapter, not on the item. Paging is gated by mIsNoMoreLoading: the
 * scroll listener calls mOnLoadMore only after updateLoadMore(false), and the host uses
 * addLoadMore, removeLoader and updateLoadMore around each fetch. Clicks on data rows pass the
 * item at the current adapter position to onSuggestionClick.
 */
package com.drarorex.adapter

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.listSave.DataItem
import com.drarorex.ui.newSaveRate.saveSection.SaveScreenFragment
import com.drarorex.ui.newSaveRate.saveSection.foodanddrinks.SaveScreenMapPagerFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.performClickAnimation
import kotlinx.android.synthetic.main.item_bookmarked_list.view.img_item
import kotlinx.android.synthetic.main.item_bookmarked_list.view.shimmer_item_layout
import kotlinx.android.synthetic.main.item_bookmarked_list.view.shimmer_loading_layout
import kotlinx.android.synthetic.main.item_bookmarked_list.view.txt_description
import kotlinx.android.synthetic.main.item_rate_new_design.view.img_trending
import kotlinx.android.synthetic.main.item_rate_new_design.view.shimmer_item_layout_large
import kotlinx.android.synthetic.main.item_rate_new_design.view.txt_item_trending

/**
 * mDataList is not copied. addLoadMore and removeLoader change it in place, so anyone else holding
 * the same list sees those changes.
 */
class SavedBookmarkListsAdapter(
    val mContext: Fragment,
    private val mDataList: MutableList<Any?>,
    private val mOnLoadMore: () -> Unit,
    private val onSuggestionClick: (DataItem?) -> Unit,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * DATA marks entries that are DataItem. LOADER marks every other entry, including the null
     * placeholder.
     */
    private val DATA = 1
    private val LOADER = 2

    /**
     * Starts true, so no page is requested until updateLoadMore(false) is called. The listener
     * sets it back to true before calling mOnLoadMore, so one scroll gesture cannot fire several
     * requests.
     */
    private var mIsNoMoreLoading: Boolean = true

    /**
     * These counts are recomputed on every downward scroll and are only read inside the scroll
     * listener.
     */
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    private var mFirstVisibleItem = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view: View
        return when (viewType) {

            DATA -> {
                // Both save-screen fragments get the large item_rate_new_design row with
                // ViewHolderNewDesign. Any other host gets the compact item_bookmarked_list row.
                when (mContext) {
                    is SaveScreenFragment -> {
                        view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_rate_new_design, parent, false)
                        ViewHolderNewDesign(view)

                    }
                    is SaveScreenMapPagerFragment -> {
                        Log.i("dfjsdhfjsd","1")
                        view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_rate_new_design, parent, false)
                        ViewHolderNewDesign(view)

                    }
                    else -> {
                        view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_bookmarked_list, parent, false)
                        ViewHolderItemBlock(view)
                    }
                }
            }
            else -> {
                // Any type other than DATA inflates the load-more row.
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_loadmore_explore, parent, false)
                ViewHolderLoader(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader holders need no binding. The DataItem casts hold because only DATA positions
        // create these holder types.
        when (holder) {
            is ViewHolderItemBlock -> {

                holder.bindItems(mDataList[position] as DataItem)
            }
            is ViewHolderNewDesign -> {

                holder.bindItems(mDataList[position] as DataItem)
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // For example, the list [item, item, null] gives the types 1, 1, 2.
        return if (mDataList[position] is DataItem) DATA else LOADER
    }

    /*--------------Method that handles the task of implementing the loader component---------------*/

    fun addLoadMore() {
        // The null entry shows as the loader row because it is not a DataItem.
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    /**
     * true stops further page requests. false lets the next scroll to the end call mOnLoadMore.
     */
    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * This removes the last entry whatever it is, so call it only while the loader placeholder is
     * last. On an empty list it does nothing.
     */
    fun removeLoader() {
        if (mDataList.size > 0) {
            val lastIndex = mDataList.size - 1
            mDataList.removeAt(lastIndex)
            notifyItemRemoved(lastIndex)
        }
    }

    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls, where dy is positive, can trigger loading.
                if (dy > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem =
                        layoutManager.findFirstVisibleItemPosition()

                    // if there are more items to load and the end of the list is reached, load the next page
                    if (!mIsNoMoreLoading && mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                        mIsNoMoreLoading = true
                        mOnLoadMore.invoke()
                    }
                }
            }
        })
    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    itemView.performClickAnimation(true)

                    // The position is NO_POSITION while the holder is being removed or an update
                    // is pending. The safe cast passes null to the callback if the entry is not a
                    // DataItem.
                    val position = bindingAdapterPosition
                    if (position == RecyclerView.NO_POSITION) return
                    onSuggestionClick.invoke(mDataList[position] as? DataItem)
                }
            })
        }

        fun bindItems(dataItem: DataItem) {
            // A missing picture becomes an empty string, and the shimmer layout is handed over so
            // the loader can manage it while the image loads.
            itemView.img_item.loadImageWithShimmer(dataItem.pic ?: "", itemView.shimmer_item_layout)
            itemView.txt_description.text = dataItem.name ?: ""
            // Hides the loading overlay once the text and image request are set.
            itemView.shimmer_loading_layout.makeGone()
        }
    }

    inner class ViewHolderNewDesign(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    itemView.performClickAnimation(true)

                    // bindingAdapterPosition is read once for the check and again for the lookup.
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
                    onSuggestionClick.invoke(mDataList[bindingAdapterPosition] as? DataItem)
                }
            })
        }

        fun bindItems(dataItem: DataItem) {
            itemView.img_trending.loadImageWithShimmer(
                dataItem.pic ?: "",
                itemView.shimmer_item_layout_large
            )
            itemView.txt_item_trending.text = dataItem.name ?: ""

            // Stays empty for any category not listed below.
            var category: String? = ""
            // Checks run in order and the first matching category picks the phrase.
            if (dataItem.category == Utils.getCategoryInteger(Category.MOVIE))
                category = itemView.context.getString(R.string.movies_by)
            else if (dataItem.category == Utils.getCategoryInteger(Category.BOOK))
                category = itemView.context.getString(R.string.books_by)
            else if (dataItem.category == Utils.getCategoryInteger(Category.SERIES))
                category = itemView.context.getString(R.string.series_by)
            else if (dataItem.category == Utils.getCategoryInteger(Category.PODCAST))
                category = itemView.context.getString(R.string.podcasts_by)
            else if (dataItem.category == Utils.getCategoryInteger(Category.BAR))
                category = itemView.context.getString(R.string.bar_club_by)
            else if (dataItem.category == Utils.getCategoryInteger(Category.RESTAURANT))
                category = itemView.context.getString(R.string.restaurant_by)

            // The description reads as count, category phrase, then a bold white name. The name
            // comes from the first user if userData has entries, otherwise from the author,
            // otherwise from the app name string. Example: count 3 on a movie item whose first
            // user is First Last gives "3 <movies_by> First Last".
            if ((dataItem.count ?: 0) > 0) {
                if (!dataItem.userData.isNullOrEmpty()) {
                    // A null first or last name becomes empty, so a user with neither gives a
                    // single space.
                    var firstUserName = dataItem.userData!![0]?.firstName ?: ""
                    firstUserName += " " + (dataItem.userData!![0]?.lastName ?: "")
                    // The safe call skips setting the text if the inflated layout has no
                    // txt_item_trending_desc.
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)
                        ?.text = TextUtils.concat(
                        (dataItem.count ?: 0).toString(),
                        " ",
                        category,
                        " ",
                        Utils.setSpannableBold(
                            firstUserName,
                            itemView.context,
                            "#FFFFFF"
                        )
                    )


                } else if (!dataItem.author.isNullOrEmpty()) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)
                        ?.text = TextUtils.concat(
                        (dataItem.count ?: 0).toString(),
                        " ",
                        category,
                        " ",
                        Utils.setSpannableBold(
                            dataItem.author,
                            itemView.context,
                            "#FFFFFF"
                        )
                    )

                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)
                        ?.text = TextUtils.concat(
                        (dataItem.count ?: 0).toString(),
                        " ",
                        category,
                        " ",
                        Utils.setSpannableBold(
                            itemView.context.getString(R.string.drarorex),
                            itemView.context,
                            "#FFFFFF"
                        )
                    )
                }
            } else {
                // A null or zero count clears the text, so a recycled row does not keep the
                // previous item's description.
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)?.text = ""
            }
            // Hides the large shimmer once binding is finished.
            itemView.shimmer_item_layout_large.makeGone()
        }
    }

    /**
     * Holds the load-more row only; onBindViewHolder never binds it.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The id equals the position, so an item's id changes whenever entries before it are added or
     * removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
