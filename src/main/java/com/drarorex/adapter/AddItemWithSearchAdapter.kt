/*
 * Shows a mixed list in which each element's runtime type picks the row layout: SearchDataItem
 * elements become selectable search rows, Int and Boolean markers become suggestion or empty-state
 * rows, and null (or any other value) becomes a loading row. Tapping a row or its deselect icon
 * marks the item selected and reports it through onItemSelected. The cross icon unselects the
 * item, drops its id from mStatusList and reports that too. Paging works as a cycle: the caller
 * re-arms loading with updateLoadMore(false), the scroll listener fires mOnLoadMore once near the
 * end, and addLoadMore/removeLoader append and remove a null loading row.
 */
package com.drarorex.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.Category
import com.drarorex.utils.CustomTypefaceSpan
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * mDataList is changed in place by the adapter and holds the items, markers and loader sentinel
 * together. mStatusList holds ids that must render as already selected even when an item's
 * selectedStatus is false.
 */
class AddItemWithSearchAdapter(
    private val mDataList: MutableList<Any?>,
    var mStatusList: ArrayList<String>,
    private val onItemSelected: (mSelect: Boolean, pos: Int, recDataItem: SearchDataItem) -> Unit,
    private val mOnLoadMore: () -> Unit,
    private val mCategory: Int,
    private val mToScreen: Int? = null,
    private val suggestionForList: (data: String, checkStatus: Boolean, position: Int, dataItem: SearchDataItem) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mSelect = false
    /**
     * View-type codes returned by getItemViewType. DATA is 0, and any code not matched in
     * onCreateViewHolder falls through to the loader layout.
     */
    private val LOADER = 1
    private val SUGGESTION = 2
    private val EMPTY = 3
    private val EMPTY_FOR_SUGGESTION = 4
    private val EMPTY_SAVE = 5
    private var DATA = 0

    /**
     * Set on every onCreateViewHolder call. setSpannable and ViewHolderEmptySave read it, and they
     * only run after a holder has been created, so it is non-null by then.
     */
    private var mContext : Context ?= null

    /**
     * Scroll metrics refreshed by the listener from setScrollListener on each downward scroll.
     */
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    private var mFirstVisibleItem: Int = 0
    /**
     * Starts true, so no load-more fires until the caller calls updateLoadMore(false).
     */
    private var mIsNoMoreLoading = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Kept for binding code that has no parent at hand, such as the title spannable built in
        // bindItems.
        mContext = parent.context
        return when {
            viewType == EMPTY_SAVE -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_empty, parent, false)
                ViewHolderEmptySave(view)

            }
            viewType == EMPTY -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_empty, parent, false)
                ViewHolderEmpty(view)

            }
            viewType == EMPTY_FOR_SUGGESTION -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_empty_suggestion, parent, false)
                ViewHolderExmptySuggestion(view)

            }
            viewType == DATA -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_create_list_add_item_recommendation, parent, false)
                ViewHolderItem(view)

            }
            viewType == SUGGESTION -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_suggestion, parent, false)
                ViewHolderSuggestion(view)

            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_loadmore, parent, false)
                ViewHolderLoader(view)
            }
        }
    }

    /**
     * Only search rows need binding. The other rows are static layouts, and the saved-empty row
     * fills its text once in its init block.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolderItem -> {
                val recData = mDataList[position] as SearchDataItem
                holder.bindItems(recData)
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Maps element type to layout. For example, Int 2 gives EMPTY_SAVE and any other Int gives
     * SUGGESTION; Boolean true gives EMPTY and false gives EMPTY_FOR_SUGGESTION; null from
     * addLoadMore gives LOADER.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is SearchDataItem) {
            DATA
        } else if (mDataList[position] is Int) {
            if (mDataList[position] as Int == 2) EMPTY_SAVE else SUGGESTION
        } else if (mDataList[position] is Boolean) {
            if (mDataList[position] as Boolean) EMPTY else EMPTY_FOR_SUGGESTION
        } else {
            LOADER
        }
    }

    inner class ViewHolderItem (itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // A row tap selects the item. The state is set first and the row is rebound before the
            // callback runs, so the row already shows as selected when the caller reacts.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // bindingAdapterPosition is -1 (NO_POSITION) while the holder is not bound to
                    // a position, so this guard keeps the list lookup in range.
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                        val dataItem = mDataList[bindingAdapterPosition] as SearchDataItem
                        dataItem.selectedStatus = true
                        notifyItemChanged(bindingAdapterPosition)
                        onItemSelected(true, bindingAdapterPosition, dataItem)
                    }
                }
            })

            // The deselect icon does the same as a row tap and selects the item.
            itemView.findViewById<AppCompatImageView>(R.id.img_deselect).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                        val dataItem = mDataList[bindingAdapterPosition] as SearchDataItem
                        dataItem.selectedStatus = true
                        notifyItemChanged(bindingAdapterPosition)
                        onItemSelected(true, bindingAdapterPosition, dataItem)
                    }
                }
            })

            // The cross icon unselects the item and sends false to the caller.
            itemView.findViewById<AppCompatImageView>(R.id.img_cross).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                        val dataItem = mDataList[bindingAdapterPosition] as SearchDataItem

                        dataItem.selectedStatus = false

                        Log.i("checkStatusListSize",mStatusList.size.toString())

                        Log.i("checkStatusListSize",mStatusList.toString())

                        // bindItems treats an id found in mStatusList as selected. Without this
                        // removal, the row would still render as selected after rebinding.
                        if (mStatusList.contains(dataItem.id)){
                            Log.i("checkStatusListSize",dataItem.id.toString())
                            mStatusList.remove(dataItem.id)
                        }

                        notifyItemChanged(bindingAdapterPosition)
                        onItemSelected(false, bindingAdapterPosition, dataItem)
                    }
                }
            })
        }

        /**
         * A row counts as selected if either its own flag is set or its id is in mStatusList.
         * Selected rows are dimmed to half alpha, show the cross instead of the deselect icon, and
         * the item view is disabled.
         */
        fun bindItems(dataItem: SearchDataItem) {

            if (dataItem.selectedStatus || mStatusList.contains(dataItem.id)){
                itemView.findViewById<AppCompatImageView>(R.id.img_deselect).makeGone()
                itemView.findViewById<AppCompatImageView>(R.id.img_cross).makeVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_icon).alpha = 0.5f
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).alpha = 0.5f
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).alpha = 0.5f
                itemView.isEnabled = false

            }else{
                itemView.findViewById<AppCompatImageView>(R.id.img_deselect).makeVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_cross).makeGone()
                itemView.findViewById<AppCompatImageView>(R.id.img_icon).alpha = 1f
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).alpha = 1f
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).alpha = 1f
                itemView.isEnabled = true

            }

            if (!dataItem.image.isNullOrEmpty()) {
                // The list is known to be non-empty here, so index 0 exists; the fallback only
                // covers a null first entry.
                val image = dataItem.image?.get(0) ?: ""
                loadImageWithShimmer(
                    itemView.findViewById(R.id.img_icon),
                    image,
                    itemView.findViewById(R.id.shimmer_item_layout)
                )
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_icon).setImageDrawable(null)
            }

            // Category 1 reads rating, and every other category reads ratingForOtherCategories.
            // With title "Titanic" and rating 7, the text reads "Titanic (", then the bulb icon,
            // then " 7)".
            if (mCategory == 1) {
                if (dataItem.rating != null) {
                    val movieName = setSpannable(dataItem.title + " (") // Titanic (
                    val rating = " " + dataItem.rating!!.toInt()
                    val resultMovie = TextUtils.concat(movieName, rating, ")")
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = resultMovie
                } else {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = dataItem.title
                }
            } else {
                if (dataItem.ratingForOtherCategories != null) {
                    val movieName = setSpannable(dataItem.title + " (") // Titanic (
                    val rating = " " + dataItem.ratingForOtherCategories!!.toInt()
                    val resultMovie = TextUtils.concat(movieName, rating, ")")
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = resultMovie
                } else {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = dataItem.title
                }
            }

            // The second title is hidden when empty, or when it is "null", which is the text
            // toString gives for a missing author or address.
            val secondTitle = setSecondTitle(dataItem)
            if (secondTitle != "null" && secondTitle.isNotEmpty()) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text =
                    secondTitle
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).makeGone()
            }
        }

    }

    /**
     * Chooses the subtitle by category. Movies, podcasts and series get a year range from setYear,
     * books get the author, restaurants and bars get the address, and any other category gets an
     * empty string, which hides the line.
     */
    fun setSecondTitle(dataItem: SearchDataItem): String {
        return when (mCategory) {
            Utils.getCategoryInteger(Category.MOVIE), Utils.getCategoryInteger(
                Category.PODCAST
            ) -> {
                setYear(dataItem.year, dataItem.endYear, dataItem.startYear)
            }
            Utils.getCategoryInteger(Category.BOOK) -> {
                dataItem.author.toString()
            }
            Utils.getCategoryInteger(Category.RESTAURANT), Utils.getCategoryInteger(
                Category.BAR
            ) -> {
                // Square brackets are stripped, so text printed as "[A, B]" becomes "A, B".
                dataItem.address.toString().replace("[", "").replace("]", "")
            }
            Utils.getCategoryInteger(Category.SERIES) -> {
                setYear(dataItem.year, dataItem.endYear, dataItem.startYear)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * The null sentinel maps to LOADER in getItemViewType, so this appends a loading row at the
     * end.
     */
    fun addLoadMore() {
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Removes the last element without checking that it is the loader, so call it only while the
     * loader is last. With 11 elements, index 10 is removed, and the new size 10 is exactly the
     * removed position passed to notifyItemRemoved.
     */
    fun removeLoader() {
        if (mDataList.size > 0) {
            mDataList.removeAt(mDataList.size - 1)
            notifyItemRemoved(mDataList.size)
        }
    }

    /**
     * Only downward scrolls are checked; each one also hides the keyboard, which requires the
     * RecyclerView's context to be an Activity. Loading triggers when the visible count plus the
     * first visible index reaches the total. For example, 5 visible rows starting at index 15 of
     * 20 gives 20 >= 20.
     */
    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(view, dx, dy)
                if (dy > 0) //check for scroll down
                {
                    Utils.hideKeyboard(view.context as Activity)
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    if (!mIsNoMoreLoading && (mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount) {
                        // The flag is set before the callback so that further scroll events do not
                        // fire another load. The caller must call updateLoadMore(false) to allow
                        // the next one.
                        mIsNoMoreLoading = true
                        mOnLoadMore()
                    }
                }
            }
        })
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(
        itemView
    )

    inner class ViewHolderEmpty(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class ViewHolderSuggestion(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class ViewHolderExmptySuggestion(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * The text is set once at creation from mContext, which onCreateViewHolder assigned just
     * before constructing this holder.
     */
    inner class ViewHolderEmptySave(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            val mTextEmpty = itemView.findViewById<SfuiRegularTextView>(R.id.text_empty)
            mTextEmpty.text = mContext?.getString(R.string.saved_yet)
        }
    }

    /**
     * Zero and null both count as absent. Priority runs year, then "start - end" when both exist,
     * then end alone, then start alone, else an empty string. For example, year 0, start 5 and end
     * 9 gives "5 - 9".
     */
    fun setYear(year: Int?, endYear: Int?, startYear: Int?): String {
        return if ((year != null) && year != 0) {
            year.toString()
        } else if (((startYear != null) && startYear != 0) && ((endYear != null) && endYear != 0)) {
            "$startYear - $endYear"
        } else if ((endYear != null) && endYear != 0) {
            endYear.toString()
        } else {
            if ((startYear != null) && startYear != 0) {
                startYear.toString()
            } else {
                ""
            }

        }
    }

    /**
     * The adapter keeps the caller's list itself, which must be an ArrayList at runtime or the
     * cast throws. Nothing is notified, so rows on screen change only when they are next bound.
     */
    fun updateSlectedItem(mlist: List<String>) {
        mStatusList = mlist as ArrayList<String>
    }

    /**
     * Appends to the current list and redraws everything, which suits adding a page of results.
     */
    fun populateNewList(newList: List<Any>) {
        mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Replaces the whole contents rather than appending.
     */
    fun loadBackupList(newList: List<Any>){
        mDataList.clear()
        mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    fun clearList(){
        mDataList.clear()
        notifyDataSetChanged()
    }

    /**
     * Builds the styled title prefix. A trailing space is appended and then covered by the bulb
     * icon, so the icon appears right after the given text.
     */
    private fun setSpannable(nameOne: String): SpannableString {
        val icon = ContextCompat.getDrawable(mContext!!,R.drawable.ic_bulb_frie)
        val string: SpannableString = SpannableString("$nameOne ")
        // Both bounds come from the intrinsic width, so the icon is drawn square and 10 pixels
        // smaller than its natural width.
        icon?.setBounds( 0, 0, icon.intrinsicWidth - 10, icon.intrinsicWidth - 10);
        val imageSpan = ImageSpan(icon!!, DynamicDrawableSpan.ALIGN_BASELINE)
        // The typeface is loaded from assets again on every call, which means once per bound rated
        // row.
        val typeface = Typeface.createFromAsset(mContext!!.assets, "fonts/KPSans-Bold.otf")
        string.setSpan(
            CustomTypefaceSpan("", typeface),
            0,
            string.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // White text in dark theme and a fixed dark color otherwise, applied over the whole
        // prefix.
        mContext?.let { context ->
            if (DarkTheme.isEnabled(context)) {
                val color = Color.parseColor("#FFFFFF")// Specify here your desired color
                string.setSpan(
                    ForegroundColorSpan(color),
                    0,
                    string.length,
                    0)
            } else {
                val color = Color.parseColor("#02064C")// Specify here your desired color
                string.setSpan(
                    ForegroundColorSpan(color),
                    0,
                    string.length,
                    0)

            }
        }
        string.setSpan(StyleSpan(Typeface.BOLD), 0, string.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Covers only the final character, the appended space, so the icon replaces that space and
        // leaves the text untouched.
        string.setSpan(
            imageSpan,
            string.length - 1,
            string.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return string
    }

}
