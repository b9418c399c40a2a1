/*
 * Shows a mixed list in a RecyclerView, where the runtime type of each element picks the row kind.
 * A SearchDataItem becomes a selectable item row, an Int becomes a suggestion row, a Boolean
 * becomes one of two empty states, and a null (or any other value) becomes a load-more spinner.
 * Tapping a row or its icons changes the item's selectedStatus and mStatusList, redraws the row
 * and reports the change through onItemSelected. For paging, setScrollListener calls mOnLoadMore
 * near the end of the list; the caller re-arms it with updateLoadMore(false) and adds or removes
 * the trailing spinner with addLoadMore and removeLoader.
 */
package com.drarorex.adapter.superAdminAdapter

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * mDataList is changed in place by the list methods below, so callers that keep a reference to it
 * see every insert and clear.
 */
class AddItemSaveAdapter(
    private val mDataList: MutableList<Any?>,
    mStatusList: ArrayList<String>,
    private val onItemSelected: (Boolean, Int, SearchDataItem) -> Unit,
    private val mOnLoadMore: () -> Unit,
    private val mCategory: Int,
    private val mToScreen: Int?,
    private val suggestionForList: (String, Boolean, Int, SearchDataItem) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mContext: Context? = null
    /**
     * Type codes that getItemViewType returns and onCreateViewHolder matches on.
     */
    private var DATA = 0
    private val LOADER = 1
    private val SUGGESTION = 2
    private val EMPTY = 3
    private val EMPTY_FOR_SUGGESTION = 4
    /**
     * While true, the scroll listener never asks for more data. It starts true, so paging stays
     * off until updateLoadMore(false) is called, and it is set back to true before each
     * mOnLoadMore so that only one request is made per page.
     */
    private var mIsNoMoreLoading = true
    /**
     * Scroll snapshot fields, refreshed on every downward scroll and read only by the end-of-list
     * check.
     */
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var firstVisibleItem = 0
    private var mSelect = false
    /**
     * Ids of items treated as already selected. bindItems greys out a row whose id is in this list
     * even when its selectedStatus is false.
     */
    var mStatusList: ArrayList<String> = mStatusList


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // mContext is set before any holder is built, so the ViewHolderEmpty init that reads it
        // runs with a non-null context.
        mContext = parent.context
        when (viewType) {
            EMPTY -> {
                return ViewHolderEmpty(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_empty, parent, false)
                )
            }
            EMPTY_FOR_SUGGESTION -> {
                return ViewHolderExmptySuggestion(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_empty_suggestion, parent, false)
                )
            }
            DATA -> {
                return ViewHolderItem(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_create_list_add_item_recommendation, parent, false)
                )
            }

            SUGGESTION -> {
                return ViewHolderSuggestion(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_suggestion, parent, false)
                )
            }

            else -> {
                // Covers LOADER, which getItemViewType returns for null and for any element type
                // not matched above.
                return ViewHolderLoader(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_loadmore, parent, false)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only item rows take data; the other holders show fixed layouts.
        when (holder) {

            is ViewHolderItem -> {
                holder.bindItems(mDataList[position] as SearchDataItem)
            }

        }
    }


    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * For example, [item, 3, true, null] maps to DATA, SUGGESTION, EMPTY, LOADER, and a false
     * element maps to EMPTY_FOR_SUGGESTION.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is SearchDataItem) {
            DATA
        } else if (mDataList[position] is Int) {
            SUGGESTION
        } else if (mDataList[position] is Boolean) {
            if (mDataList[position] as Boolean) {
                EMPTY
            } else {
                EMPTY_FOR_SUGGESTION
            }
        } else LOADER
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // bindingAdapterPosition is negative once the row has been removed or while it is
                // not yet bound, so the guard avoids indexing outside mDataList.
                if (bindingAdapterPosition < 0 || bindingAdapterPosition >= mDataList.size) return@setOnClickListener
                val currentItem = mDataList[bindingAdapterPosition] as SearchDataItem
                // Marks the item selected, then redraws the row so bindItems swaps in the cross
                // icon and dims it before the caller is told.
                currentItem.selectedStatus = true
                notifyItemChanged(bindingAdapterPosition)
                onItemSelected(true, bindingAdapterPosition, currentItem)
            }

            // The deselect icon does exactly what a tap on the row does.
            itemView.findViewById<AppCompatImageView>(R.id.img_deselect).setOnClickListener {
                if (bindingAdapterPosition < 0 || bindingAdapterPosition >= mDataList.size) return@setOnClickListener
                val currentItem = mDataList[bindingAdapterPosition] as SearchDataItem
                currentItem.selectedStatus = true
                notifyItemChanged(bindingAdapterPosition)
                onItemSelected(true, bindingAdapterPosition, currentItem)
            }

            // The cross must also drop the id from mStatusList. Otherwise bindItems would keep the
            // row greyed, because either flag alone is enough to dim it.
            itemView.findViewById<AppCompatImageView>(R.id.img_cross).setOnClickListener {
                if (bindingAdapterPosition < 0 || bindingAdapterPosition >= mDataList.size) return@setOnClickListener
                val currentItem = mDataList[bindingAdapterPosition] as SearchDataItem
                currentItem.selectedStatus = false
                Log.i("checkStatusListSize", "${mStatusList.size}")
                if (mStatusList.contains(currentItem.id)) {
                    mStatusList.remove(currentItem.id)
                }
                notifyItemChanged(bindingAdapterPosition)
                onItemSelected(false, bindingAdapterPosition, currentItem)
            }
        }

        fun bindItems(dataItem: SearchDataItem) {
            // A row is active only when the item is neither flagged selected nor listed in
            // mStatusList.
            if (!dataItem.selectedStatus && !mStatusList.contains(dataItem.id)) {
                itemView.findViewById<AppCompatImageView>(R.id.img_deselect).makeVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_cross).makeGone()
                itemView.findViewById<AppCompatImageView>(R.id.img_icon).alpha = 1f
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).alpha = 1f
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).alpha = 1f
                itemView.isEnabled = true
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_deselect).makeGone()
                itemView.findViewById<AppCompatImageView>(R.id.img_cross).makeVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_icon).alpha = 0.5f
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).alpha = 0.5f
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).alpha = 0.5f
                itemView.isEnabled = false
            }
            // Only the first image is shown, and a null first entry is passed on as an empty
            // string.
            if (!dataItem.image.isNullOrEmpty()) {
                itemView.findViewById<AppCompatImageView>(R.id.img_icon).loadImageWithShimmer(
                    dataItem.image!![0] ?: "",
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                )
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = dataItem.title

            val secondTitle = setSecondTitle(dataItem)
            // The "null" check is needed because setSecondTitle calls toString on author and
            // address, which turns a null into the text "null".
            if (!secondTitle.equals("null") && secondTitle.isNotEmpty()) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text =
                    secondTitle
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).makeGone()
            }
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class ViewHolderEmpty(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<SfuiRegularTextView>(R.id.text_empty).text =
                mContext?.getString(R.string.saved_yet)
        }
    }
    inner class ViewHolderExmptySuggestion(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class ViewHolderSuggestion(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Chooses the subtitle by mCategory. Movies, podcasts and series show setYear, books show the
     * author, restaurants and bars show the address, and any other category shows nothing.
     */
    fun setSecondTitle(dataItem: SearchDataItem): String {
        return if (mCategory == Utils.getCategoryInteger(Category.MOVIE) || mCategory == Utils.getCategoryInteger(
                Category.PODCAST
            )
        ) {
            setYear(dataItem.year, dataItem.endYear, dataItem.startYear)

        } else if (mCategory == Utils.getCategoryInteger(Category.BOOK)) {
            dataItem.author.toString()

        } else if (mCategory == Utils.getCategoryInteger(Category.RESTAURANT) || mCategory == Utils.getCategoryInteger(
                Category.BAR
            )
        ) {
            // An address list such as ["A", "B"] prints as "[A, B]" and becomes "A, B" once the
            // brackets are removed.
            dataItem.address.toString().replace("[", "").replace("]", "")

        } else if (mCategory == Utils.getCategoryInteger(Category.SERIES)) {
            setYear(dataItem.year, dataItem.endYear, dataItem.startYear)

        } else {
            ""
        }
    }

    /**
     * Appends a null, which getItemViewType shows as the spinner row at the end of the list.
     */
    fun addLoadMore() {
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Removes the last element whatever it is, so call it only while the spinner is last. After
     * removal, size equals the old last index, which is the one reported.
     */
    fun removeLoader() {
        if (mDataList.size > 0) {
            mDataList.removeAt(mDataList.size - 1)
            notifyItemRemoved(mDataList.size)
        }
    }

    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    // Recycle view scrolling downwards...
                    Utils.hideKeyboard(recyclerView.context as Activity)
                    visibleItemCount = layoutManager.childCount
                    totalItemCount = layoutManager.itemCount
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                    // For example, with childCount 5, first visible 15 and itemCount 20, 5 + 15 >=
                    // 20, so the next page is requested.
                    if (!mIsNoMoreLoading && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        // end has been reached
                        mIsNoMoreLoading = true
                        mOnLoadMore()
                    }
                }
            }
        })
    }

    /**
     * Examples: year 2010 gives "2010"; year 0 with start 2001 and end 2005 gives "2001 - 2005";
     * only end 2005 gives "2005"; all null or zero gives "".
     */
    fun setYear(year: Int?, endYear: Int?, startYear: Int?): String {
        return if (year != null && year != 0) {
            year.toString()
        } else if (startYear != null && startYear != 0 && endYear != null && endYear != 0) {
            "${startYear.toString()} - ${endYear.toString()}"

        } else if (endYear != null && endYear != 0) {
            "${endYear}"
        } else if (startYear != null && startYear != 0) {
            "${startYear}"
        } else {
            ""
        }
    }

    fun updateSlectedItem(mlist: List<String>) {
        // The argument must be an ArrayList at runtime for the cast to succeed. The same list
        // object is then shared, so removals made by the cross icon show up in the caller's list.
        // Rows are not redrawn here.
        mStatusList = mlist as ArrayList<String>
    }

    /**
     * Appends after the current contents, including any spinner still at the end, and then redraws
     * every row.
     */
    fun populateNewList(newList: List<Any?>) {
        mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Replaces the whole contents with newList in one pass before the full redraw.
     */
    fun loadBackupList(newList: List<Any?>) {
        mDataList.clear()
        mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Leaves the list empty with no spinner or empty-state row, so nothing is shown until new data
     * arrives.
     */
    fun clearList() {
        mDataList.clear()
        notifyDataSetChanged()
    }
}
