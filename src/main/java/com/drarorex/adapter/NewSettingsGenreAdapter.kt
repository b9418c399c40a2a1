/*
 * Shows genre tiles that switch between selected and unselected styles. Rows that are
 * GenreFilterDataItem get the genre layout, and any other value gets the loader layout. A tap
 * flips clickStatus on the item stored in mDataList and passes that same item to onItemClick. The
 * adapter does not notify itself of the change, so the new style appears only when the row is
 * rebound. bindItems chooses the tint, text colour and font from clickStatus together with a
 * dark-mode flag that is read once when the adapter is built.
 */
package com.drarorex.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.loadImageWithoutCropWithShimmer
import com.drarorex.utils.views.SfuiRegularTextView

class NewSettingsGenreAdapter (
    val mContext: Context,
    val mDataList: List<Any?>,
    val onItemClick: (dataItem: Any, clickedPos: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Set only in init, so a theme change after construction is not picked up by this adapter
     * instance.
     */
    private var isDarkMode: Boolean = false
    private val DATA = 1
    private val LOADER = 2

    init {
        this.isDarkMode = DarkTheme.isEnabled(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        if (viewType == DATA) {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.item_new_onboarding_genre,
                parent,
                false
            )
            vh = ViewHolderItemBlock(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_loadmore_explore,
                parent,
                false
            )
            vh = ViewHolderLoader(v)
        }
        return vh
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row is checked by holder type instead of by view type. Loader holders are skipped.
        if (holder is ViewHolderItemBlock) {
            holder.bindItems(mDataList[position] as GenreFilterDataItem)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Null or non-genre entries fall through to the loader layout.
        return if (mDataList[position] is GenreFilterDataItem) DATA else LOADER
    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
                    (mDataList[bindingAdapterPosition] as GenreFilterDataItem).clickStatus = !(mDataList[bindingAdapterPosition] as GenreFilterDataItem).clickStatus
                    // No notifyItemChanged is issued here. Refreshing the tile is left to the
                    // callback's owner.
                    onItemClick.invoke(mDataList[bindingAdapterPosition] as GenreFilterDataItem, bindingAdapterPosition)
                }
            })
        }

        fun bindItems(dataItem: GenreFilterDataItem) {
            // A null picture falls back to an empty string before loading.
            val url = dataItem.pic ?: ""
            val imgGenre: AppCompatImageView = itemView.findViewById(R.id.img_genre)
            val shimmer_item_layout: ShimmerFrameLayout = itemView.findViewById(R.id.shimmer_item_layout)
            imgGenre.loadImageWithoutCropWithShimmer(url, shimmer_item_layout)

            val txtGenre: SfuiRegularTextView = itemView.findViewById(R.id.txt_genre)
            txtGenre.text = dataItem.name ?: ""

            // There are four styles. Dark and selected uses white and a bold font. Dark and
            // unselected uses empty_txt_color and a light font. Light and selected uses nightBlue
            // and bold. Light and unselected uses genre_unselected and light. The same colour
            // tints both the image and the label.
            if (this@NewSettingsGenreAdapter.isDarkMode) {
                if (dataItem.clickStatus) {
                    // The typeface is loaded from assets on every bind of this row.
                    val myTypeface = Typeface.createFromAsset(mContext.assets, "fonts/KPSans-Bold.otf")
                    itemView.findViewById<AppCompatImageView>(R.id.img_genre).setColorFilter(ContextCompat.getColor(mContext,
                        R.color.white
                    ))
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).setTextColor(ContextCompat.getColor(mContext,
                        R.color.white
                    ))
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).setTypeface(myTypeface, Typeface.BOLD)
                } else {
                    val myTypeface = Typeface.createFromAsset(mContext.assets, "fonts/sf-ui-text-light.otf")
                    itemView.findViewById<AppCompatImageView>(R.id.img_genre).setColorFilter(ContextCompat.getColor(mContext,
                        R.color.empty_txt_color
                    ))
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).setTextColor(ContextCompat.getColor(mContext,
                        R.color.empty_txt_color
                    ))
                    // The light font is applied with NORMAL style, which undoes the BOLD style set
                    // on a recycled selected row.
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).setTypeface(myTypeface, Typeface.NORMAL)
                }
            } else {
                if (dataItem.clickStatus) {
                    val myTypeface = Typeface.createFromAsset(mContext.assets, "fonts/KPSans-Bold.otf")
                    itemView.findViewById<AppCompatImageView>(R.id.img_genre).setColorFilter(ContextCompat.getColor(mContext,
                        R.color.nightBlue
                    ))
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).setTextColor(ContextCompat.getColor(mContext,
                        R.color.nightBlue
                    ))
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).setTypeface(myTypeface, Typeface.BOLD)
                } else {
                    val myTypeface = Typeface.createFromAsset(mContext.assets, "fonts/sf-ui-text-light.otf")
                    itemView.findViewById<AppCompatImageView>(R.id.img_genre).setColorFilter(ContextCompat.getColor(mContext,
                        R.color.genre_unselected
                    ))
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).setTextColor(ContextCompat.getColor(mContext,
                        R.color.genre_unselected
                    ))
                    // The light font is applied with NORMAL style, which undoes the BOLD style set
                    // on a recycled selected row.
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).setTypeface(myTypeface, Typeface.NORMAL)
                }
            }
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

}
