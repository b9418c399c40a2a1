/*
 * Shows genre filter entries as image-and-name cells and reports taps to an MSBClickHandler with
 * the tapped item and its position. The list is shared with the caller: GenreFilterDataItem
 * entries become genre cells, and any other entry becomes the loader row. The adapter has no
 * paging or scroll logic of its own, so loader rows appear only if the caller puts non-genre
 * entries into the list.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.utils.loadImageWithoutCropWithShimmer
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiRegularTextView

class NewFilterFindNowGenreAdapter(
    val mContext: Context,
    private val mDataList: MutableList<Any?>,
    val mCategory: Int?,
    val msbClickHandler: MSBClickHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val DATA = 1
    private val LOADER = 2
    var type: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA) {
            ViewHolderItemBlock(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_genre_find_now_explore,
                    parent, false
                )
            )
        } else {
            ViewHolderLoader(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.list_item_loadmore_explore,
                    parent, false
                )
            )
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock) {
            // Checks the entry type again before the cast, so a holder whose entry is not a genre
            // item is left unbound.
            if (mDataList[position] is GenreFilterDataItem) {
                holder.bindItems(mDataList[position] as GenreFilterDataItem)
            }
        }
    }

    override fun getItemCount() = mDataList.size

    override fun getItemViewType(position: Int) =
        if (mDataList[position] is GenreFilterDataItem) DATA else LOADER


    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Excludes NO_POSITION (-1) and positions past the end of a list that has
                    // shrunk since layout; only a valid tap plays the animation and reaches the
                    // handler.
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                        itemView.performClickAnimation(false)

                        msbClickHandler.onGenreItemClick(
                            mDataList[bindingAdapterPosition] as GenreFilterDataItem,
                            bindingAdapterPosition
                        )
                    }
                }
            })
        }

        fun bindItems(dataItem: GenreFilterDataItem) {
            val imageView: ImageView = itemView.findViewById<AppCompatImageView>(R.id.img_genre)

            // A null pic is passed as an empty string, and the cell's shimmer layout is handed to
            // the loader along with the image view.
            imageView.loadImageWithoutCropWithShimmer(
                dataItem.pic ?: "",
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
            )


            // A null name shows as empty text, so a recycled view does not keep the previous
            // genre's name.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text =
                dataItem.name ?: ""
        }
    }
}
