/*
 * Shows genre filter entries in a RecyclerView, picking each row's layout from the runtime type of
 * its list element. GenreFilterDataItem and String elements get the genre row, and anything else,
 * such as null, gets the load-more row. A String row shows a fixed star icon and prompt. A genre
 * row loads its picture and tints the icon and text from the item's clickStatus and from whether
 * dark theme was on when the adapter was built. A tap flips a genre item's clickStatus in place
 * before calling onItemClick, and nothing here calls a notify method, so the caller must rebind
 * the row for the new tint to show.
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

class NewFilterTrialGenreAdapter(
    val mContext: Context,
    private val mDataList: List<Any?>,
    private val onItemClick: (item: Any?, position: Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // View type codes shared by getItemViewType and onCreateViewHolder; onCreateViewHolder
    // inflates the loader layout for any code other than DATA.
    private val DATA = 1
    private val LOADER = 2
    var type = ""
    private var isDarkMode = false


    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


    init {
        // The theme is read once here, so a theme change after construction has no effect until a
        // new adapter is created.
        isDarkMode = DarkTheme.isEnabled(mContext)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == DATA) {
            val viewItem: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_genre_new_filters, parent, false)
            viewHolder = ViewHolderItemBlock(viewItem)
        } else {

            val viewLoading: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loadmore_explore, parent, false)
            viewHolder = ViewHolderLoader(viewLoading)
        }
        return viewHolder
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Loader holders need no binding. A DATA holder always holds one of the two checked types,
        // because getItemViewType gives DATA only to those.
        if (holder is ViewHolderItemBlock) {
            if (mDataList.get(position) is GenreFilterDataItem) {

                holder.bindItems(mDataList.get(position) as GenreFilterDataItem)
            } else if (mDataList.get(position) is String) {
                holder.bindFirstStarItem(mDataList.get(position) as String)
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }


    // Example: the list ["star", genreItem, null] gives the types DATA, DATA, LOADER, so a null
    // element at the end appears as the load-more row.
    override fun getItemViewType(position: Int): Int {
        return when {
            mDataList.get(position) is GenreFilterDataItem -> {
                DATA
            }
            mDataList.get(position) is String -> {
                DATA
            }
            else -> {
                return LOADER
            }
        }
    }

    public fun genereType(type: String) {
        this.type = type
        Log.e("genereType=", type)
    }

    // Each row's id is its position, so ids move when items are inserted or removed ahead of a
    // row.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    inner class ViewHolderItemBlock(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Keeps the layout's own text colors so bindFirstStarItem can undo a tint left by a genre
         * row that was bound earlier to this recycled view.
         */
        private val defaultTextColors = itemView.txt_genre.textColors

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // While a row is being removed or laid out it has no adapter position, and
                    // without this check the list lookup below would be called with -1.
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
                    if (mDataList.get(bindingAdapterPosition) is String) {
                        // The star row passes a new, empty GenreFilterDataItem, so the callback
                        // receives no list element for it and must identify the row by its
                        // position.
                        onItemClick(GenreFilterDataItem(), bindingAdapterPosition)
                    } else {
                        val item = mDataList.get(bindingAdapterPosition) as GenreFilterDataItem
                        // This changes the shared list element itself, so the toggled state stays
                        // in place when the row is bound again and is visible to whoever owns
                        // mDataList.
                        item.clickStatus = !item.clickStatus
                        onItemClick(item, bindingAdapterPosition)
                    }
                }

            })
        }

        fun bindFirstStarItem(value: String) {

            itemView.img_genre.setImageResource(R.drawable.gnere_start_icon)
            // Removes a color filter set by bindItems when this view last showed a genre.
            itemView.img_genre.clearColorFilter()
            itemView.txt_genre.setTextColor(defaultTextColors)
            itemView.txt_genre.setText("Select your favourites")


        }

        fun bindItems(dataItem: GenreFilterDataItem) {

            loadImageWithoutCropWithShimmer(
                itemView.img_genre,
                dataItem.pic ?: "",
                itemView.shimmer_item_layout
            )
            itemView.txt_genre.setText("${dataItem.name ?: ""}")
            // There are four cases: dark and selected uses white, light and selected uses
            // nightBlue, and both unselected cases use empty_txt_color. Every branch sets both the
            // image filter and the text color, so a recycled view never keeps a tint from its
            // previous item.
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

    }
}
