/*
 * Shows a RecyclerView list that mixes genre entries with other entries: each GenreFilterDataItem
 * gets a genre row and any other object gets the load-more row. Tapping a genre row flips that
 * item's clickStatus in the shared list and passes the item and its position to onItemClick. The
 * adapter makes no notify call itself, so a tapped row only changes its look when it is bound
 * again. Row styling depends on the selection state and on a dark-mode flag that is read once,
 * when the adapter is created.
 */
package com.drarorex.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.loadImageWithoutCropWithShimmer
import kotlinx.android.synthetic.main.item_new_onboarding_genre.view.*

class NewOnBoardingGenreAdapter(
    val mContext: Context,
    private val mDataList: MutableList<Any>,
    private val onItemClick: (Any, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    //    normal genre view
    private val DATA = 1

    //    loader view
    private val LOADER = 2
    // Read only at construction, so a theme switch after the adapter exists is not picked up until
    // a new adapter is created.
    private var isDarkMode: Boolean = DarkTheme.isEnabled(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // The viewType comes from getItemViewType, and every value other than DATA falls through
        // to the loader layout.
        if (viewType == DATA) {
            val v =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_onboarding_genre, parent, false)
            viewHolder = ViewHolderItemBlock(
                v
            )
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_loadmore_explore, parent, false)
            viewHolder = ViewHolderLoader(
                view
            )
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader holders have nothing to bind. The cast below holds because the DATA type, and so
        // ViewHolderItemBlock, is only chosen for GenreFilterDataItem entries.
        when (holder) {
            is ViewHolderItemBlock -> {
                mDataList[position].apply {
                    holder.bindItems(this as GenreFilterDataItem)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // For example, a list [genreA, genreB, marker object] yields types 1, 1, 2, so only the
        // last position shows the load-more row.
        val viewType: Int = when (mDataList[position] is GenreFilterDataItem) {
            true -> {
                DATA
            }
            else -> {
                LOADER
            }
        }
        return viewType

    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // toggles the selection of the tapped genre and reports it
            itemView.setOnClickListener {
                // The position is read at tap time rather than captured at bind time, so the
                // toggled entry is the one currently shown in this row even after the list has
                // shifted.
                mDataList[bindingAdapterPosition].run {
                    val genreFilterDataItem = this as GenreFilterDataItem
                    // This mutates the shared list object in place, and the same object is handed
                    // to the callback, so the caller sees the new clickStatus.
                    genreFilterDataItem.clickStatus = !genreFilterDataItem.clickStatus
                    onItemClick(this, bindingAdapterPosition)
                }
            }
        }

        fun bindItems(dataItem: GenreFilterDataItem) {
            // Null pic and name are replaced, so the image loader and the text view always receive
            // a non-null String.
            val imagePath = dataItem.pic ?: ""
            itemView.img_genre.loadImageWithoutCropWithShimmer(
                imagePath,
                itemView.shimmer_item_layout
            )
            itemView.txt_genre.text = dataItem.name ?: ""

            // There are four styles: dark and selected uses white with bold, dark and unselected
            // uses empty_txt_color with light, light and selected uses nightBlue with bold, and
            // light and unselected uses genre_unselected with light. Every branch sets the tint,
            // the text colour and the typeface, so a recycled view never keeps the previous row's
            // style.
            if (isDarkMode) {
                if (dataItem.clickStatus) {
                    // The font file is loaded from assets on every bind of a selected row, not
                    // cached.
                    val face = Typeface.createFromAsset(
                        mContext.assets,
                        "fonts/KPSans-Bold.otf"
                    )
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
                    itemView.txt_genre.setTypeface(
                        face,
                        Typeface.BOLD
                    )
                } else {
                    // Unselected rows use the light font with Typeface.NORMAL, so switching back
                    // from selected clears the bold set earlier.
                    val face = Typeface.createFromAsset(
                        mContext.assets,
                        "fonts/sf-ui-text-light.otf"
                    )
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
                    itemView.txt_genre.setTypeface(
                        face,
                        Typeface.NORMAL
                    )
                }
            } else if (dataItem.clickStatus) {
                val face = Typeface.createFromAsset(
                    mContext.assets,
                    "fonts/KPSans-Bold.otf"
                )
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
                itemView.txt_genre.setTypeface(
                    face,
                    Typeface.BOLD
                )
            } else {
                val face = Typeface.createFromAsset(
                    mContext.assets,
                    "fonts/sf-ui-text-light.otf"
                )
                itemView.img_genre.setColorFilter(
                    ContextCompat.getColor(
                        mContext,
                        R.color.genre_unselected
                    )
                )
                itemView.txt_genre.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.genre_unselected
                    )
                )
                itemView.txt_genre.setTypeface(
                    face,
                    Typeface.NORMAL
                )
            }
        }
    }


    // Holds only the inflated load-more layout. onBindViewHolder never binds it, and it has no
    // click handling.
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

}
