/*
 * Shows a mixed list of search results in a RecyclerView: SearchRecommendation and ListDatum
 * entries become recommendation rows, and any other entry, including the null loader, becomes a
 * load-more row. The hosting fragment drives the adapter. It sets the category, fills the list
 * with populateNewList or addMoreData, adds or removes the loader, and writes bookmark and rating
 * results back into the models through changeBookMark and changeRating. A row tap goes to
 * onItemSelected, while bookmark and rating taps are forwarded only when frag is a
 * SearchNewExploreFragment. The category picks each row's secondary text and the image size token
 * written into the URL.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.search.ListDatum
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.ui.newExplore.SearchNewExploreFragment
import com.drarorex.utils.Category
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * onItemSelected receives the raw list entry and its adapter position, so it may get either a
 * SearchRecommendation or a ListDatum.
 */
class SearchAdapter(
    val onItemSelected: (item: Any?, position: Int) -> Unit,
    val onSearch: () -> Unit,
    val frag: Fragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes from getItemViewType: DATA inflates item_recommendation, and every other
     * code inflates list_item_loadmore.
     */
    private val DATA = 1
    private val SEARCH = 2
    /**
     * Captured in onCreateViewHolder from the parent RecyclerView, which is why the holders can
     * use mContext!! once any row exists.
     */
    private var mContext: Context? = null
    private var parent: RecyclerView? = null
    /**
     * Holds SearchRecommendation, ListDatum or null entries, and an index here is the adapter
     * position because no header offset is applied.
     */
    private val list = ArrayList<Any?>()
    /**
     * Starts as MOVIE. setCategory does not notify, so rows that are already bound keep their text
     * until they are bound again.
     */
    private var mCategory: Category? = Category.MOVIE
    fun setCategory(category: Category?) {
        this.mCategory = category
    }

    /**
     * The parent is cast to RecyclerView, so this adapter only works when it is attached to a
     * RecyclerView.
     */
    override fun onCreateViewHolder(gparent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        parent = gparent as RecyclerView
        mContext = parent?.context
        return if (viewType == DATA)
            ViewHolderItem(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_recommendation, gparent, false)
            )
        else
            ViewHolderSearch(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.list_item_loadmore, gparent, false)
            )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * For example, the list [recommendation, listDatum, null] gives the types DATA, DATA, SEARCH.
     */
    override fun getItemViewType(position: Int): Int {
        if (list[position] is SearchRecommendation || list[position] is ListDatum)
            return DATA
        return SEARCH
    }

    /**
     * The runtime type of the entry picks the bind overload, and the load-more row has nothing to
     * bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItem) {
            if (list[position] is SearchRecommendation)
                holder.bind(list[position] as SearchRecommendation)
            else
                holder.bind(list[position] as ListDatum)
        } else if (holder is ViewHolderSearch) {
        }
    }

    inner class ViewHolderSearch(view: View) : RecyclerView.ViewHolder(view)

    inner class ViewHolderItem(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                // bindingAdapterPosition is -1 while the holder is detached or an update is
                // pending, so taps at that moment are ignored.
                if (bindingAdapterPosition >= 0)
                    onItemSelected(list[bindingAdapterPosition], bindingAdapterPosition)
            }
            view.findViewById<LinearLayout>(R.id.layout_saveBookmark_circle).setOnClickListener {
                if (bindingAdapterPosition >= 0) {
                    // The cast expects a SearchRecommendation. ListDatum rows hide this button in
                    // bind(ListDatum), so it cannot be tapped on them.
                    val model = list[bindingAdapterPosition] as SearchRecommendation
                    // Show the toggled state right away
                    if(model.is_bookmarked!=0) {
                        itemView.findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                            .setImageResource(R.drawable.ic_not_bookmark_new)
                        itemView.findViewById<LinearLayout>(R.id.layout_saveBookmark_circle)
                            .background =
                            ContextCompat.getDrawable(mContext!!, R.drawable.bg_white_btn)
                    }
                    else{
                        itemView.findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                            .setImageResource(R.drawable.ic_bookmark_white)
                        itemView.findViewById<LinearLayout>(R.id.layout_saveBookmark_circle)
                            .background =
                            ContextCompat.getDrawable(mContext!!, R.drawable.bg_save_btn)
                    }
                    if (frag is SearchNewExploreFragment) {
                        frag.saveBookMark(model.id.toString(), model.is_bookmarked ?: 0, bindingAdapterPosition)
                    }
                }
            }
            view.findViewById<LinearLayout>(R.id.layout_rate_circle).setOnClickListener {
                // Checks the full index range, which also rejects a stale position after the list
                // has shrunk.
                if (bindingAdapterPosition in 0 until list.size) {
                    var imageUrl = ""
                    val model = list[bindingAdapterPosition] as SearchRecommendation
                    // Sends the first category image, or an empty string when there is none, and
                    // an empty title when the title is null.
                    if (model.imageCategoryList != null && model.imageCategoryList!!.isNotEmpty()) {
                        imageUrl = model.imageCategoryList!![0]
                    }
                    if (frag is SearchNewExploreFragment) {
                        frag.showRatingDialog(
                            model.id.toString(),
                            imageUrl,
                            bindingAdapterPosition,
                            false,
                            model.title?:""
                        )
                    }
                }
            }
        }

        fun bind(item: SearchRecommendation?) {
            // The URL is the first entry of imageCategoryList, or an empty string when the list is
            // null or empty.
            var url = item?.imageCategoryList?.let {
                if (it.isNotEmpty())
                    it.first()
                else
                    ""
            } ?: ""

            // Any value other than 1, null included, shows the unbookmarked icon and white
            // background.
            if (item?.is_bookmarked != 1) {
                itemView.findViewById<AppCompatImageView>(R.id.img_bookmark_circle).setImageResource(R.drawable.ic_not_bookmark_new)
                itemView.findViewById<LinearLayout>(R.id.layout_saveBookmark_circle).background = ContextCompat.getDrawable(mContext!!, R.drawable.bg_white_btn)
            }else {
                itemView.findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                    .setImageResource(R.drawable.ic_bookmark_white)
                itemView.findViewById<LinearLayout>(R.id.layout_saveBookmark_circle).background =
                    ContextCompat.getDrawable(mContext!!, R.drawable.bg_save_btn)
            }


            // Only is_recommended == 0 shows both buttons. Any other value, or a null item, makes
            // the rate button INVISIBLE (it keeps its space) and removes the bookmark button.
            if(item?.is_recommended==0) {
                itemView.findViewById<LinearLayout>(R.id.layout_rate_circle).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.layout_saveBookmark_circle).makeVisible()
            }
            else{
                itemView.findViewById<LinearLayout>(R.id.layout_rate_circle).visibility = View.INVISIBLE
                itemView.findViewById<LinearLayout>(R.id.layout_saveBookmark_circle).makeGone()

            }
            // Each category rewrites a size token in the URL. MOVIE, SERIES and BOOK change
            // "SX1000" to "SX300", so "..._SX1000_.jpg" becomes "..._SX300_.jpg". RESTAURANT and
            // BAR fill "size" with 800x800 or 50x50. Other categories leave the URL unchanged.
            when (mCategory) {
                Category.MOVIE -> {
                    url = url.replace("SX1000", "SX300")
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item?.title
                    // A year of 0 leaves the second line blank instead of showing "0".
                    if (item?.year == 0) {
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text = ""
                    } else {
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text = item?.year.toString()
                    }
                }
                Category.SERIES -> {
                    url = url.replace("SX1000", "SX300")
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item?.title
                    // Null years count as 0. Start 2010 and end 2015 give "2010 - 2015". Equal
                    // years, or only a start, give "2010". Only an end, or neither year, give an
                    // empty line.
                    val end = item?.end_year ?: 0
                    val start = item?.start_year ?: 0
                    if (end != 0) {
                        if (start != 0) {
                            if (start == end) {
                                itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text = "$start"
                            } else {
                                itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text = "$start - $end"
                            }
                        } else {
                            itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text = ""
                        }
                    } else {
                        if (start != 0) {
                            itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text = "$start"
                        } else
                            itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text = ""
                    }
                }
                Category.BOOK -> {
                    url = url.replace("SX1000", "SX300")
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item?.title
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text =
                        item?.author
                }
                Category.RESTAURANT -> {
                    url = url.replace("size", "800x800")
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item?.title
                    // The address parts are joined with joinToString's default ", " separator.
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text = item?.address?.joinToString()
                }
                Category.BAR -> {
                    url = url.replace("size", "50x50")
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item?.title
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text =
                            item?.address?.joinToString()
                }
                Category.PODCAST ->{
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item?.title
                    if (item?.year == 0) {
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text =""
                    }
                    else {
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text = item?.year.toString()
                    }
                }
                else -> {
                }
            }

            // The image loads only once a context has been captured, and the shimmer layout is
            // passed along with it.
            mContext?.also {
                itemView.findViewById<AppCompatImageView>(R.id.img_icon).loadImageWithShimmer(
                    url,
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                )
            }
        }

        /**
         * ListDatum rows show the list name and a fixed label for each category, and they use the
         * same URL size rewrites as recommendations.
         */
        fun bind(item: ListDatum?) {
            var url = item?.pic ?: ""
            // Both buttons are hidden on every bind. bind(SearchRecommendation) also sets their
            // visibility each time, so a recycled holder never keeps the other row type's buttons.
            itemView.findViewById<LinearLayout>(R.id.layout_saveBookmark_circle).makeGone()
            itemView.findViewById<LinearLayout>(R.id.layout_rate_circle).makeGone()
            when (mCategory) {
                Category.MOVIE -> {
                    url = url.replace("SX1000", "SX300")
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item?.name
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text = "Movie list"
                }
                Category.SERIES -> {
                    url = url.replace("SX1000", "SX300")
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item?.name
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text = "TV show list"
                }
                Category.BOOK -> {
                    url = url.replace("SX1000", "SX300")
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item?.name
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text =
                        "Books list"
                }
                Category.RESTAURANT -> {
                    url = url.replace("size", "800x800")
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item?.name
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text = "Restaurant list"
                }
                Category.BAR -> {
                    url = url.replace("size", "50x50")
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item?.name
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text = "Bar list"
                }
                Category.PODCAST ->{
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item?.name
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text = "Podcast list"
                }
                else -> {
                }
            }
            mContext?.also {
                itemView.findViewById<AppCompatImageView>(R.id.img_icon).loadImageWithShimmer(
                    url,
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                )
            }
        }
    }

    // A null entry stands for the load-more row
    fun addLoader() {
        // The null entry maps to the SEARCH view type, so the load-more row appears at the end.
        list.add(null)
        notifyDataSetChanged()
    }

    fun removeLoader() {
        // remove(null) takes out only the first null entry.
        list.remove(null)
        notifyDataSetChanged()
    }

    /**
     * Replaces every entry, so any loader is dropped as well.
     */
    fun populateNewList(newList: List<Any>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    fun addMoreData(newList: List<Any>){
        // Drops the loader first, so the new rows follow the last real item and no null is left
        // between them.
        list.remove(null)
        list.addAll(newList)
        notifyDataSetChanged()
    }

    fun sendListSize():Int{
        // The count includes the loader entry while one is present.
        return list.size
    }

    fun changeBookMark(position: Int, value: Int){
        // There is no range or type check, so position must hold a SearchRecommendation. Removing
        // the model and adding it back at the same index keeps the order.
        val model = list[position] as SearchRecommendation
        model.is_bookmarked = value
        list.removeAt(position)
        list.add(position,model)
        notifyDataSetChanged()
    }
    fun changeRating(position: Int, value: Int){

        // Out-of-range positions are ignored. A non-SearchRecommendation entry is left as it is,
        // but the list is still refreshed.
        if (list.isNotEmpty() && position in 0 until list.size) {
            val `object` = this.list[position]

            if (`object` is SearchRecommendation) {
                `object`.is_recommended = value
            }

            this.notifyDataSetChanged()
        }
    }

    fun changeRatingRemove(position: Int, value: Int){
        if (list.isNotEmpty() && position in 0 until list.size) {
            val `object` = list[position]

            if (`object` is SearchRecommendation) {
                // Sets is_recommended to 1, which bind shows as an invisible rate button and no
                // bookmark button.
                `object`.is_recommended = 1
                list[position] = `object`
                notifyDataSetChanged()
            }

        }
    }

    /**
     * Empties the list, loader included, and refreshes every row.
     */
    fun clearList(){
        list.clear()
        notifyDataSetChanged()
    }

}
