/*
 * Feeds a RecyclerView from a mixed list in which each entry's runtime type picks its row: search
 * results become selectable rows, Int and Boolean markers become empty or suggestion placeholders,
 * and any other value, including null, becomes a loading footer. A row counts as chosen when its
 * own selectedStatus is true or its id is in mStatusList, and taps report each change through
 * onItemSelected. Paging is driven by the scroll listener and mIsNoMoreLoading: the caller arms it
 * with updateLoadMore(false), the listener disarms it before calling mOnLoadMore, and the caller
 * then uses addLoadMore, removeLoader and populateNewList to show results. The line under each
 * title depends on mCategory.
 */
package com.drarorex.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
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

import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.Category
import com.drarorex.utils.CustomTypefaceSpan
import com.drarorex.utils.Utils
import com.drarorex.utils.clearGlide
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * mDataList and mStatusList are kept as the very objects passed in, not copies, so removals made
 * here, such as on a cross tap, are seen by the caller, and the caller's changes are seen here.
 */
class SaveAddItemWithSearchAdapter(
    internal val mDataList: MutableList<Any?>,
    var mStatusList:ArrayList<String>,
    internal val onItemSelected: (Boolean, Int, SearchDataItem) -> Unit,
    private val mOnLoadMore: () -> Unit,
    private val mCategory: Int,
    private val mToScreen: Int?,
    private val suggestionForList: (String, Boolean, Int, SearchDataItem) -> Unit,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Taken from the parent on each onCreateViewHolder call; it stays null until the first row is
     * created.
     */
    private var mContext: Context? = null
    private var DATA = 0
    private val LOADER = 1
    private val SUGGESTION = 2
    private val EMPTY = 3
    private val EMPTY_FOR_SUGGESTION = 4
    private val EMPTY_SAVE = 5
    private var mFirstVisibleItem = 0
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    /**
     * Load-more gate, where true means no request may start. It starts true, so paging stays off
     * until updateLoadMore(false), and the scroll listener sets it back to true before each
     * mOnLoadMore call so a burst of scroll events asks only once.
     */
    private var mIsNoMoreLoading = true
    private var mSelect = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // Assigned before any holder is built, because the empty holders' init blocks read
        // mContext to fill their text.
        mContext = context
        return if (viewType == EMPTY_SAVE) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.layout_empty, parent, false)
            ViewHolderEmptySave(view)
        } else if (viewType == EMPTY) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.layout_empty, parent, false)
            ViewHolderEmpty(view)
        }  else if (viewType == EMPTY_FOR_SUGGESTION) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_empty_suggestion, parent, false)
                ViewHolderExmptySuggestion(view)
            } else if (viewType == DATA) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_create_list_add_item_recommendation, parent, false)
                ViewHolderItem(view)
            } else if (viewType == SUGGESTION) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_suggestion, parent, false)
                ViewHolderSuggestion(view)
            } else {
                // This branch handles LOADER and any view type not matched above.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_loadmore, parent, false)
                ViewHolderLoader(view)
            }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only result rows are rebound; placeholder and loader rows get their content from their
        // layout or their init block.
        when (holder) {
            is ViewHolderItem -> holder.bindItems(mDataList[position] as SearchDataItem)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Example: [item, item, null] gives DATA, DATA, LOADER; the Int 2 gives EMPTY_SAVE while any
     * other Int, such as 1, gives SUGGESTION; true gives EMPTY and false gives
     * EMPTY_FOR_SUGGESTION.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is SearchDataItem) {
            DATA
        } else if (mDataList[position] is Int) {
            val status = mDataList[position] as Int
            if (status == 2) EMPTY_SAVE else SUGGESTION
        } else if (mDataList[position] is Boolean) {
            val status = mDataList[position] as Boolean
            if (status) EMPTY else EMPTY_FOR_SUGGESTION
        } else LOADER
    }

    /**
     * Uses the same layout and string as ViewHolderEmptySave, so both show identical text.
     */
    inner class ViewHolderEmpty(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            val textViewEmpty = itemView.findViewById<SfuiRegularTextView>(R.id.text_empty)
            textViewEmpty.text = mContext?.getString(R.string.saved_yet)
        }
    }

    inner class ViewHolderExmptySuggestion(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    inner class ViewHolderItem(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {
                // bindingAdapterPosition is -1 when the holder is no longer bound to a position,
                // so this range check keeps a late click from indexing outside mDataList.
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                    val item = mDataList[bindingAdapterPosition] as SearchDataItem
                    // Changing the item and then notifying makes bindItems run again, which dims
                    // the row and swaps the deselect icon for the cross.
                    item.selectedStatus = true
                    notifyItemChanged(bindingAdapterPosition)
                    onItemSelected(true, bindingAdapterPosition, item)
                }
            }
            // The deselect icon repeats exactly what a tap on the row does.
            itemView.findViewById<AppCompatImageView>(R.id.img_deselect)
                .setOnClickListener {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                        val item = mDataList[bindingAdapterPosition] as SearchDataItem
                        item.selectedStatus = true
                        notifyItemChanged(bindingAdapterPosition)
                        onItemSelected(true, bindingAdapterPosition, item)
                    }
                }
            itemView.findViewById<AppCompatImageView>(R.id.img_cross)
                .setOnClickListener {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                        val item = mDataList[bindingAdapterPosition] as SearchDataItem
                        // Clearing the flag is not enough on its own: bindItems still treats the
                        // row as selected while its id stays in mStatusList, so both are cleared
                        // before the rebind.
                        item.selectedStatus=false
                        Log.i("checkStatusListSize",mStatusList.size.toString())
                        Log.i("checkStatusListSize",mStatusList.toString())
                        if (mStatusList.contains(item.id)){
                            Log.i("checkStatusListSize",item.id.toString())
                            mStatusList.remove(item.id)
                        }
                        notifyItemChanged(bindingAdapterPosition)
                        onItemSelected(false, bindingAdapterPosition, item)
                    }
                }
        }


        fun bindItems(dataItem: SearchDataItem) {
            // Either source selects the row; for example, an item whose selectedStatus is null but
            // whose id is in mStatusList is still drawn dimmed to half opacity with the cross
            // showing.
            if (dataItem.selectedStatus==true || mStatusList.contains(dataItem.id)) {
                itemView.findViewById<AppCompatImageView>(R.id.img_deselect).makeGone()
                itemView.findViewById<AppCompatImageView>(R.id.img_cross).makeVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_icon).alpha = .5f
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).alpha = .5f
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).alpha =
                    .5f
                // A disabled row does not fire its own click listener, while img_cross is a
                // separate view and keeps its listener, so a selected row can only be undone
                // through the cross.
                itemView.isEnabled = false
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_deselect).makeVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_cross).makeGone()
                itemView.findViewById<AppCompatImageView>(R.id.img_icon).alpha = 1f
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).alpha = 1f
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).alpha = 1f
                itemView.isEnabled = true
            }
            val imageList: List<String>? = dataItem.image

            // No image URL clears img_icon, and any load still running for it, so a recycled view
            // shows no earlier picture.
            if (imageList != null && imageList.isNotEmpty()) {
                loadImageWithShimmer(
                    itemView.findViewById<AppCompatImageView>(R.id.img_icon),
                     imageList[0] ?: "",
                     itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                )
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_icon).clearGlide()
            }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = dataItem.title

            val secondTitle = setSecondTitle(dataItem)

            // When author or address is null, toString() gives the text "null", which is why that
            // exact string also hides the second line.
            if (secondTitle.isNullOrEmpty() || secondTitle == "null") {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).makeGone()
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text =
                    secondTitle
            }

        }
    }

    /**
     * Chooses the subtitle from mCategory: year text for movies, podcasts and series, author for
     * books, address for restaurants and bars, and an empty string for any other category.
     */
    fun setSecondTitle(dataItem: SearchDataItem): String {
        return when {
            //for movie and podcast release year
            mCategory == Utils.getCategoryInteger(Category.MOVIE) || mCategory == Utils.getCategoryInteger(
                Category.PODCAST
            ) -> {
                setYear(dataItem.year, dataItem.endYear, dataItem.startYear)
            }

            //for book author name
            mCategory == Utils.getCategoryInteger(Category.BOOK) -> {
                dataItem.author.toString()
            }

            //for restaurant and bar address
            mCategory == Utils.getCategoryInteger(Category.RESTAURANT) || mCategory == Utils.getCategoryInteger(
                Category.BAR
            ) -> {
                // Example: a list address printed as [12 Main St, Town] becomes 12 Main St, Town;
                // any brackets inside the text itself are removed too.
                dataItem.address.toString().replace("[", "").replace("]", "")
            }

            //for series release year
            mCategory == Utils.getCategoryInteger(Category.SERIES) -> {
                setYear(dataItem.year, dataItem.endYear, dataItem.startYear)
            }
            else -> {
                ""
            }
        }
    }


    inner class ViewHolderLoader(itemView: View) :
        RecyclerView.ViewHolder(itemView)


    /**
     * null serves as the loader entry because getItemViewType maps every value that is not a
     * SearchDataItem, Int or Boolean to LOADER.
     */
    fun addLoadMore() {
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }


    /**
     * Removes the last entry whatever its type, so it only takes away the footer from addLoadMore
     * if that footer is still last; an empty list is left as is.
     */
    fun removeLoader() {
        if (mDataList.size > 0) {
            val lastIndex = mDataList.size - 1
            mDataList.removeAt(lastIndex)
            notifyItemRemoved(lastIndex)
        }
    }

    /**
     * Each call registers another listener, and the RecyclerView's context must be an Activity or
     * the cast in onScrolled throws.
     */
    fun setScrollListener(
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager
    ) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls hide the keyboard and check for paging.
                if (dy > 0) {
                    Utils.hideKeyboard(recyclerView.context as Activity)
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // Example: 10 children shown, first visible position 40 and 50 items in total
                    // gives 40 + 10 >= 50, so one load starts if the gate is open.
                    if (!mIsNoMoreLoading && (mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount) {
                        mIsNoMoreLoading = true
                        mOnLoadMore()
                    }
                }
            }
        })
    }

    /**
     * The first matching case wins: a non-zero year alone is returned; otherwise both ends give a
     * range. Example: year 0, start 2010, end 2015 gives "2010 - 2015"; year null, start 2010, end
     * 0 gives "2010"; all zero or null gives "".
     */
    fun setYear(year: Int?, endYear: Int?, startYear: Int?): String {
        return when {
            (year != 0) && year != null -> {
                "$year"
            }
            (startYear != 0) && (endYear != 0) && startYear != null && endYear != null -> {
                "${startYear} - ${endYear}"
            }
            (endYear != 0) && endYear != null -> {
                "${endYear}"
            }
            (startYear != 0) && startYear != null -> {
                "${startYear}"
            }
            else -> {
                ""
            }
        }
    }

    fun updateSlectedItem(mlist: List<String>) {
        // The cast throws unless mlist is an ArrayList at runtime, and no rows are notified, so
        // rows already on screen keep their old look until they are bound again.
        mStatusList=mlist as ArrayList<String>

    }

    @SuppressLint("NotifyDataSetChanged")
    fun populateNewList(newList: List<Any>) {
        // New entries go after whatever is already there, so a loader entry that is still last
        // ends up above them unless removeLoader runs first.
        mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun loadBackupList(newList: List<Any>) {
        // Replaces the whole contents in place, keeping the same list object that the caller
        // passed in.
        mDataList.clear()
        mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearList() {
        mDataList.clear()
        notifyDataSetChanged()
    }

    /**
     * Builds the text plus one trailing space, styles it bold in the asset font with a color
     * chosen by DarkTheme, and puts a bulb icon over that space; mContext must already be set or
     * the non-null assertion throws.
     */
    private fun setSpannable(nameOne: String): SpannableString {
        val context = mContext!!
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_bulb_frie)
        val text = "$nameOne "
        val spannable = SpannableString(text)
        // The width is used for both sides, so the icon is drawn as a square 10 pixels smaller
        // than its own width.
        drawable!!.setBounds(0, 0, drawable.intrinsicWidth - 10, drawable.intrinsicWidth - 10)
        val imageSpan = ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE)
        val customFont = Typeface.createFromAsset(context.assets, "fonts/KPSans-Bold.otf")
        val typefaceSpan = CustomTypefaceSpan("", customFont)
        spannable.setSpan(typefaceSpan, 0, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        if (mContext != null) {
            if (DarkTheme.isEnabled(mContext!!)) {
                val foreGroundColor = Color.parseColor("#FFFFFF")
                spannable.setSpan(
                    ForegroundColorSpan(foreGroundColor), 0,
                    spannable.length, 0
                )
            } else {
                val foreGroundColor = Color.parseColor("#02064C")
                spannable.setSpan(
                    ForegroundColorSpan(foreGroundColor), 0,
                    spannable.length, 0
                )
            }
        }
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The image span covers only the last character, the added space, so the icon appears
        // after the name without hiding any of it.
        spannable.setSpan(
            imageSpan,
            spannable.length - 1,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return spannable
    }


    /**
     * Carries no bindings; everything shown comes from layout_suggestion.
     */
    inner class ViewHolderSuggestion(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    }

    inner class ViewHolderEmptySave(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            val textViewEmpty = itemView.findViewById<SfuiRegularTextView>(R.id.text_empty)
            textViewEmpty.text = mContext?.getString(R.string.saved_yet)
        }
    }

}
