/*
 * Shows a RecyclerView list whose entries may be genre items, String entries or any other object,
 * which becomes a loader row. getItemViewType sorts each entry into one of two view types,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only genre and
 * String rows. A click on a genre row flips its clickStatus inside the shared list and then hands
 * the item and its position to onItemClick. The adapter itself calls no notify method, so the row
 * shows its new tint only once the caller rebinds it.
 */
package com.drarorex.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.loadImageWithoutCropWithShimmer
import kotlinx.android.synthetic.main.item_genre_new_filters.view.*

class NewFilterGenreAdapter(
    val mContext: Context,
    private val mDataList: List<Any>,
    private val onItemClick: (Any, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // View type codes returned by getItemViewType and checked by onCreateViewHolder; any value
    // other than DATA gets the loader layout.
    private val DATA = 1
    private val LOADER = 2
    var type = ""
    // Read once when the adapter is built, so a theme change afterwards keeps the old palette
    // until a new adapter is created.
    private var isDarkMode: Boolean = DarkTheme.isEnabled(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA) {
            ViewHolderItemBlock(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_genre_new_filters, parent, false)
            )
        } else {
            ViewHolderLoader(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_loadmore_explore, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock) {
            // Entries of other types would leave the row unbound, but they never reach this branch
            // because getItemViewType gives them a loader holder.
            if (mDataList[position] is GenreFilterDataItem) {
                holder.bindItems(mDataList[position] as GenreFilterDataItem)
            } else if (mDataList[position] is String) {
                holder.bindFirstStarItem(mDataList[position] as String)
            }
        }
    }

    override fun getItemCount() = mDataList.size


    // GenreFilterDataItem and String both map to DATA and share one layout, and bind time tells
    // them apart; anything else maps to LOADER.
    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is GenreFilterDataItem) {
            DATA
        } else if (mDataList[position] is String) {
            DATA
        } else {
            LOADER
        }
    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Captured from the freshly inflated layout before any bind runs, so the String row can
         * restore the untinted look after this holder was recycled from a tinted genre row.
         */
        private val defaultIconFilter = itemView.img_genre.colorFilter
        private val defaultTextColors = itemView.txt_genre.textColors

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Skips clicks that arrive while the row has no valid index into mDataList,
                    // such as during removal or before layout.
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
                    // a String entry is the "select your favourites" header, reported as an empty item
                    if (mDataList[bindingAdapterPosition] is String) {
                        val newItem = GenreFilterDataItem()
                        onItemClick(newItem, bindingAdapterPosition)
                    } else {
                        val selectedIt = mDataList[bindingAdapterPosition] as GenreFilterDataItem
                        // Toggles the shared model object itself, so the new state survives
                        // recycling and is what the next bindItems reads.
                        selectedIt.clickStatus = !selectedIt.clickStatus
                        onItemClick(selectedIt, bindingAdapterPosition)
                    }
                }
            })

        }

        fun bindItems(dataItem: GenreFilterDataItem) {
            // A missing picture or name falls back to an empty string instead of leaving the
            // previous row's content.
            val pic = dataItem.pic ?: ""
            itemView.img_genre.loadImageWithoutCropWithShimmer(
                pic,
                itemView.shimmer_item_layout
            )
            itemView.txt_genre.text = dataItem.name ?: ""
            // Four tint cases: dark and selected uses white, light and selected uses nightBlue,
            // and unselected uses empty_txt_color in both modes; icon and text always get the same
            // color.
            if (isDarkMode) {
                if (dataItem.clickStatus) {
                    itemView.img_genre.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.white
                        )
                    )
                    itemView.txt_genre.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.white
                        )
                    )

                } else {
                    itemView.img_genre.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.empty_txt_color
                        )
                    )
                    itemView.txt_genre.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.empty_txt_color
                        )
                    )
                }
            } else {
                //light mode
                if (dataItem.clickStatus) {
                    itemView.img_genre.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.nightBlue
                        )
                    )
                    itemView.txt_genre.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.nightBlue
                        )
                    )

                } else {
                    itemView.img_genre.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.empty_txt_color
                        )
                    )
                    itemView.txt_genre.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.empty_txt_color
                        )
                    )
                }
            }
        }

        fun bindFirstStarItem(value: String) {
            // Image, filter and text color are all reset on every bind because the holder may come
            // from a tinted genre row.
            itemView.img_genre.setImageResource(R.drawable.gnere_start_icon)
            itemView.img_genre.colorFilter = defaultIconFilter
            itemView.txt_genre.setTextColor(defaultTextColors)
            itemView.txt_genre.text = "Select your favourites"
        }

    }

    // Loader rows carry no data, and onBindViewHolder leaves them untouched.
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
    // Stores the given type in the public type field and logs it at error level.
    fun genereType(type: String) {
        this.type = type
        Log.e("genereType=", type)
    }

    // The row id equals its position, so ids shift whenever entries are inserted or removed.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
