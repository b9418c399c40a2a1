/*
 * Lists one row per like-minded category, and each row is either a match row or a no-match row.
 * getItemViewType sends items whose categoryCount is 0 to the no-match holder and all others to
 * the match holder. onCreateViewHolder inflates the layout for that type, and onBindViewHolder
 * passes the item at the position to that holder's bindItems. Both holders take their wording from
 * the item's index in mDataList rather than from a field on the item. The colour of the bold count
 * is chosen once, at construction, from the theme.
 */
package com.drarorex.adapter.likeMindedAdapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.data.LikemindedData
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

import java.util.Locale

/**
 * The order of the list matters, because indexes 0 to 3, and every index after them, map to fixed
 * categories in both holders.
 */
class LikeMindedAdapter(val mContext: Context, private val mDataList: List<LikemindedData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * DATA and DRINK are the only codes getItemViewType returns; onCreateViewHolder checks only
     * for DATA and inflates the empty layout for anything else.
     */
    private val DATA = 1
    private val DRINK = 3
    /**
     * Colour string passed to Utils.setSpannableBold; it is set once in init, so a theme switch
     * takes effect only in a new adapter.
     */
    private var mColor: String? = null
    var type: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA) {
            val dataItem =
                LayoutInflater.from(parent.context).inflate(R.layout.layout_likeminded_data, parent, false)
            ViewHolderItemBlock(dataItem)
        } else {
            val drink =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_empty_likeminded_data,
                    parent,
                    false
                )
            ViewHolderDrink(drink)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The is-checks choose which holder's bindItems runs; the holder type was already fixed by
        // getItemViewType for this position.
        if (holder is ViewHolderItemBlock) run { holder.bindItems(mDataList[position]) }
        else if (holder is ViewHolderDrink) run { holder.bindItems(mDataList[position]) }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // For example, categoryCount 0 yields DRINK and a no-match message, while categoryCount 42
        // yields DATA and a row reading 42 followed by the percent string.
        return if (mDataList[position].categoryCount == 0) DRINK else DATA
    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(dataItem: LikemindedData) {
            itemView.findViewById<AppCompatImageView>(R.id.img_movies).setImageResource(dataItem.icon)
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_movies).text =
                TextUtils.concat(dataItem.categoryCount.toString(), mContext.getString(R.string.percent))
            // The item's place in the list picks its category: movies, TV shows, books, podcasts, food & drink
            when (mDataList.indexOf(dataItem)) {
                // Every branch builds match_acroos, then a space and totalCount bolded in mColor,
                // then the category label. Only the label differs, and every label except the TV
                // shows one is lowercased with the default locale. Index 4 and above use the food
                // & drink label.
                0 -> itemView.findViewById<SfuiRegularTextView>(R.id.txt_total_movie).text =
                    TextUtils.concat(
                        mContext.resources.getString(R.string.match_acroos),
                        Utils.setSpannableBold(
                            " " + dataItem.totalCount,
                            mContext,
                            mColor  ?: ""
                        ),
                        mContext.resources.getString(R.string.movies_tab).lowercase(Locale.getDefault())
                    )
                1 -> itemView.findViewById<SfuiRegularTextView>(R.id.txt_total_movie).text =
                    TextUtils.concat(
                        mContext.resources.getString(R.string.match_acroos),
                        Utils.setSpannableBold(
                            " " + dataItem.totalCount,
                            mContext,
                            mColor  ?: ""
                        ),
                        mContext.resources.getString(R.string.tv_shows)
                    )
                2 -> itemView.findViewById<SfuiRegularTextView>(R.id.txt_total_movie).text =
                    TextUtils.concat(
                        mContext.resources.getString(R.string.match_acroos),
                        Utils.setSpannableBold(
                            " " + dataItem.totalCount,
                            mContext,
                            mColor  ?: ""
                        ),
                        mContext.resources.getString(R.string.books_tab).lowercase(Locale.getDefault())
                    )
                3 -> itemView.findViewById<SfuiRegularTextView>(R.id.txt_total_movie).text =
                    TextUtils.concat(
                        mContext.resources.getString(R.string.match_acroos),
                        Utils.setSpannableBold(
                            " " + dataItem.totalCount,
                            mContext,
                            mColor  ?: ""
                        ),
                        mContext.resources.getString(R.string.podcast_tab).lowercase(Locale.getDefault())
                    )
                else -> itemView.findViewById<SfuiRegularTextView>(R.id.txt_total_movie).text =
                    TextUtils.concat(
                        mContext.resources.getString(R.string.match_acroos),
                        Utils.setSpannableBold(
                            " " + dataItem.totalCount,
                            mContext,
                            mColor ?: ""
                        ),
                        mContext.resources.getString(R.string.food_drink_tab).lowercase(Locale.getDefault())
                    )
            }
        }
    }

    /**
     * Holder for categories with no match; it shows the item's icon and a fixed no-match message,
     * with no counts.
     */
    inner class ViewHolderDrink(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(dataItem: LikemindedData) {
            itemView.findViewById<AppCompatImageView>(R.id.img_movies_no_data)
                .setImageResource(dataItem.icon)
            // indexOf finds the first element equal to dataItem, so an item equal to an earlier
            // one gets the earlier index's message; index 4 and above all show the food message.
            when (mDataList.indexOf(dataItem)) {
                0 -> itemView.findViewById<SfuiRegularTextView>(R.id.txt_movies_nodta).text =
                    mContext.getString(R.string.no_match_mov)
                1 -> itemView.findViewById<SfuiRegularTextView>(R.id.txt_movies_nodta).text =
                    mContext.getString(R.string.no_match_tvshows)
                2 -> itemView.findViewById<SfuiRegularTextView>(R.id.txt_movies_nodta).text =
                    mContext.getString(R.string.no_match_books)
                3 -> itemView.findViewById<SfuiRegularTextView>(R.id.txt_movies_nodta).text =
                    mContext.getString(R.string.no_match_podcast)
                else -> itemView.findViewById<SfuiRegularTextView>(R.id.txt_movies_nodta).text =
                    mContext.getString(R.string.no_match_food)
            }
        }
    }

    /**
     * Runs after the property initialisers and picks one of two fixed hex colours, depending on
     * whether DarkTheme reports dark mode for mContext.
     */
    init {
        mColor = if (DarkTheme.isEnabled(mContext))
            "#FFFFFF" else "#02064C"
    }
}
