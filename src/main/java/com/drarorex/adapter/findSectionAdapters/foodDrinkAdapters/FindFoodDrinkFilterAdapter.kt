/*
 * Lists genre filters for food and drink in a RecyclerView and sends taps on a genre to a click
 * handler. Each row inflates one genre layout and binds its icon and name. It then hides that
 * row's shimmer placeholder. Clicks resolve the genre from the shared list at the moment of the
 * tap, so the list must hold only GenreFilterDataItem entries.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.callback.FindFoodDrinkClickHandler
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiRegularTextView

class FindFoodDrinkFilterAdapter(
    val mContext: Context,
    private val mDataList: List<Any>,
    val mFoodDrinkClickHandler: FindFoodDrinkClickHandler,
) : RecyclerView.Adapter<FindFoodDrinkFilterAdapter.ViewHolderFDGenres>() {

    private var isDarkMode = DarkTheme.isEnabled(mContext)

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int,
    ): ViewHolderFDGenres {
        val v: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_food_drink_find_genre,
            parent,
            false
        )
        return ViewHolderFDGenres(v)
    }

    override fun onBindViewHolder(holder: ViewHolderFDGenres, position: Int) {
        // A null entry makes the !! throw, and an entry of another type makes the cast fail.
        val item = mDataList[position] as GenreFilterDataItem?
        holder.bindItems(item!!)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    inner class ViewHolderFDGenres(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // The listener is attached once per holder and reads bindingAdapterPosition at click
            // time, so it stays correct when the holder is rebound to other rows.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val position = bindingAdapterPosition
                    // Position -1 (no longer bound) or an index past the list's end is ignored. In
                    // that case the row plays no animation and the handler is not called.
                    if (position >= 0 && position < mDataList.size) {
                        itemView.performClickAnimation(false)
                        mFoodDrinkClickHandler.onGenreItemClick(
                            mDataList[position] as GenreFilterDataItem,
                            position
                        )
                    }
                }
            })
        }

        fun bindItems(dataItem: GenreFilterDataItem) {
            // A null icon clears whatever image the recycled view last showed.
            val imgGenre = itemView.findViewById<AppCompatImageView>(R.id.img_genre_food_drink)
            dataItem.icon?.let { imgGenre.setImageResource(it) } ?: imgGenre.setImageDrawable(null)

            val txtTitle: SfuiRegularTextView = itemView.findViewById(R.id.txt_genre_food_drink)
            // A null name shows as blank text rather than the previous row's title.
            txtTitle.text = dataItem.name ?: ""

            val shimmerFrame =
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout_food_drink)
            // The shimmer placeholder is hidden once real content is bound. It is only hidden when
            // currently visible.
            shimmerFrame.makeGoneIfVisible()
        }
    }
}
