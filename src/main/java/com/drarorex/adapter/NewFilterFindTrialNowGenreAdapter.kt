/*
 * Shows a genre grid in which each element of a shared mutable list becomes a row by its runtime
 * type. A String is shown as a "select your favorites" star row, with its icon picked from the
 * adapter's category number, and a GenreFilterDataItem is shown with its picture and name. Any
 * other element gets the load-more layout. Both kinds of item row share one holder class, and a
 * click passes either the genre element or a newly built GenreFilterDataItem, with its position,
 * to onItemSelected.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImageWithoutCropWithShimmer
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiRegularTextView

class NewFilterFindTrialNowGenreAdapter(
    val mContext: Context,
    private val mDataList : MutableList<Any>,
    private val onItemSelected: (GenreFilterDataItem, Int) -> Unit,
    val mCategory: Int?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val DATA = 1
    private val LOADER = 2

    var type: String =""


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == DATA) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_genre_find_now_explore, parent, false)
            return ViewHolderItemBlock(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore_explore, parent, false)
            return ViewHolderLoader(v)
        }
    }

    /**
     * One holder class serves both the star row and the genre rows, so whichever bind method runs
     * must set everything the row shows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolderItemBlock) {
            if (mDataList[position] is GenreFilterDataItem) {
                holder.bindItems(mDataList[position] as GenreFilterDataItem)
            }else if (mDataList[position] is String){
                holder.bindFirstStarItem(mDataList[position] as String)
            }
        }

    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Callers that change the returned list must notify the adapter themselves, because this
     * returns the live backing list.
     */
    fun getList(): MutableList<Any> {
        return mDataList
    }



    /**
     * Strings and genre items share the DATA type, so their holders are recycled between each
     * other.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is GenreFilterDataItem) {
            DATA
        }else if(mDataList[position] is String){
            DATA
        } else {
            LOADER
        }
    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // A click while bindingAdapterPosition is -1 is ignored, so the list is never indexed
            // at -1.
            itemView.setOnClickListener{
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                itemView.performClickAnimation(true)
                if(mDataList[bindingAdapterPosition] is String){
                    // For the star row the callback gets a new default GenreFilterDataItem, not
                    // the list element, so the receiver can only tell this row apart by the
                    // position or by the item's default fields.
                    onItemSelected(GenreFilterDataItem(), bindingAdapterPosition)
                }else{
                    onItemSelected(mDataList[bindingAdapterPosition] as GenreFilterDataItem, bindingAdapterPosition)
                }
            }
        }

        /**
         * A null picture URL or name becomes "" before it is shown.
         */
        fun bindItems(dataItem: GenreFilterDataItem) {
            val genreLogo = dataItem.pic ?: ""
            itemView.findViewById<AppCompatImageView>(R.id.img_genre)
                .loadImageWithoutCropWithShimmer(genreLogo, itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text = dataItem.name ?: ""

        }

        /**
         * The value argument is not read, and the label always comes from the string resource.
         */
        fun bindFirstStarItem( value: String){
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text = mContext.getString(R.string.select_your_favorites)
            // If mCategory is null, or maps to a category not listed below, no image is set, so a
            // recycled holder keeps the picture it showed last.
            val category = mCategory?.let { Utils.getCategory(it) }
            category?.let {
                when(it){
                    Category.MOVIE ->{
                        itemView.findViewById<AppCompatImageView>(R.id.img_genre).setImageResource(R.drawable.gnere_start_icon)
                    }
                    Category.SERIES ->{
                        itemView.findViewById<AppCompatImageView>(R.id.img_genre).setImageResource(R.drawable.sky_blue_star_icon)
                    }
                    Category.BOOK ->{
                        itemView.findViewById<AppCompatImageView>(R.id.img_genre).setImageResource(R.drawable.green_star_icon)
                    }
                    Category.PODCAST ->{
                        itemView.findViewById<AppCompatImageView>(R.id.img_genre).setImageResource(R.drawable.yellow_star_icon)
                    }
                    else -> {}
                }
            }
        }


    }


    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
}
