/*
 * Shows search recommendations in a RecyclerView, with an optional loading row at the end while
 * more results are fetched. The caller's mutable list of Any? is shared with the adapter:
 * SearchRecommendation entries become item rows, and anything else, such as the null added by
 * addLoadMore, becomes a loader row. getItemViewType picks the row type, onCreateViewHolder
 * inflates the matching layout, and ViewHolderItem.bind fills the title and image according to the
 * current category. Taps on the rate area open a rating dialog on the host fragment, and taps on
 * the card pass the entry to onItemSelected.
 */
package com.drarorex.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.ui.newExplore.SearchNewExploreFragment
import com.drarorex.utils.Category
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import kotlinx.android.synthetic.main.item_new_save_rate_rb.view.*

class PreSuggestionRBPAdapter(
    val onItemSelected: (SearchRecommendation) -> Unit,
    val mDataList: ArrayList<Any?>?, private var mCategory: Category?,
    val frag: Fragment, val fromRating: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // View type for rows backed by a SearchRecommendation entry.
    private val DATA = 1
    // View type for any other entry, which is shown as the loading row.
    private val LOADER = 2
    private var parent: RecyclerView? = null
    // Set in onCreateViewHolder, and bind loads the image only once it is set.
    private var mContext: Context? = null

    // Rows already on screen are not refreshed here, so they keep their old layout until they are
    // bound again.
    fun updateCategory(category: Category) {
        this.mCategory = category
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        return when (viewType) {
            DATA ->
                ViewHolderItem(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_new_save_rate_rb, parent, false)
                )
            else ->
                ViewItemLoader(
                    LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
                )
        }
    }

    // A null list gives zero rows.
    override fun getItemCount(): Int {
        return if (mDataList != null)
            mDataList.size
        else
            0
    }

    // A null entry is not a SearchRecommendation, so it falls to LOADER.
    override fun getItemViewType(position: Int): Int {
        return if (mDataList?.get(position) is SearchRecommendation)
            DATA
        else
            LOADER
    }

    // Loader rows have no data to bind, so only DATA rows do any work here.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            DATA -> {
                val item = holder as PreSuggestionRBPAdapter.ViewHolderItem
                val dataObject: Any? = mDataList?.get(position)
                // The cast holds because DATA is returned only for SearchRecommendation entries.
                item.bind(dataObject as SearchRecommendation)
            }

            else -> {
                val loader = holder as PreSuggestionRBPAdapter.ViewItemLoader
            }
        }
    }

    // A null entry at the end of the list is shown as the loading row.
    fun addLoadMore() {
        mDataList?.add(null)
        // The new null sits at index size - 1, so with 10 items the size becomes 11 and row 10 is
        // announced as inserted.
        mDataList?.size?.minus(1)?.let { notifyItemInserted(it) }
    }

    fun removeLoadMore() {
        // The last entry is removed only when it is the null loader, so calling this when no
        // loader is present leaves real items alone.
        if (mDataList != null && mDataList.isNotEmpty()) {
            val position: Int = mDataList.size - 1
            val item: Any? = mDataList[position]
            if (item == null) {
                mDataList.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    fun changeRating(position: Int, value: Int) {
        // A position at or past the list size is ignored; otherwise the entry is dropped and every
        // row is redrawn.
        if (mDataList != null && mDataList.isNotEmpty() && position < mDataList.size) {
            mDataList.removeAt(position)
            notifyDataSetChanged()
        }
    }

    inner class ViewItemLoader(view: View) : RecyclerView.ViewHolder(view)

    inner class ViewHolderItem(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: SearchRecommendation) {
            // Falls back to an empty string when the entry has no images.
            var imageUrl: String = item.imageCategoryList?.firstOrNull() ?: ""
            Log.i("yeareValue", mCategory.toString())
            // With a null or unmatched category, the title is not set and the URL keeps its "size"
            // token.
            if(mCategory!=null) {
                when (mCategory) {
                    Category.MOVIE -> {

                        // The "size" token in the URL is replaced with a dimension: 400x400 for
                        // movies, series and books, and 800x800 for podcasts, restaurants and
                        // bars.
                        imageUrl = imageUrl.replace("size", "400x400")
                        val defaultImage: Int = R.drawable.ic_movie_placeholder
                        itemView.txt_rb.text = item.title
                    }
                    Category.SERIES -> {

                        imageUrl =
                            imageUrl.replace("size", "400x400")
                        val defaultImage: Int = R.drawable.ic_tv_placeholder
                        itemView.txt_rb.text = item.title
                        // A year of zero or null becomes blank, and these values are only written
                        // to the log.
                        var endValue: Any? = if (item.end_year != null && (item.end_year == null || item.end_year != 0)) item.end_year else ""
                        var startValue: Any? = if (item.start_year != null && (item.start_year == null || item.start_year != 0)) item.start_year else ""
                        Log.i("yeareValue", "${startValue} == > ${endValue}" )

                    }
                    Category.BOOK -> {

                        imageUrl =
                            imageUrl.replace("size", "400x400")
                        val defaultImage: Int = R.drawable.ic_book_placeholder
                        itemView.txt_rb.text = item.title
                    }
                    Category.PODCAST -> {

                        imageUrl =
                            imageUrl.replace("size", "800x800")
                        val defaultImage: Int = R.drawable.ic_podcast_placeholder
                        itemView.txt_rb.text = item.title

                    }
                    Category.RESTAURANT -> {

                        imageUrl =
                            imageUrl.replace("size", "800x800")
                        val defaultImage: Int = R.drawable.ic_res_placeholder
                        itemView.txt_rb.text = item.title
                    }
                    Category.BAR -> {

                        imageUrl =
                            imageUrl.replace("size", "800x800")
                        val defaultImage: Int = R.drawable.ic_bar_placeholder
                        itemView.txt_rb.text = item.title
                    }
                    else -> {}
                }
            }

            // mContext is set by the time any holder exists, so the image loads with its shimmer
            // whenever a row is bound.
            if (mContext != null)
                itemView?.img_rb?.loadImageWithShimmer(imageUrl, itemView?.shimmer_item_layout)

            // Hides the row's loading placeholder once the content has been bound.
            itemView.shimmer_loading_layout_rbp.makeGone()
        }

        /**
         * Listeners are attached once per holder and read the entry at tap time through
         * bindingAdapterPosition, so a recycled holder acts on the item it currently shows.
         */
        init {

            itemView.layout_rate.setOnClickListener {
                // NO_POSITION occurs while the row is being removed or is not yet laid out, and
                // the tap is ignored then.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The dialog opens only if the entry has at least one image and the host fragment
                // is a SearchNewExploreFragment; otherwise the tap does nothing.
                if (fromRating) {
                    (mDataList?.get(bindingAdapterPosition) as SearchRecommendation?)?.let { recommendation ->
                        recommendation.imageCategoryList?.firstOrNull()
                            ?.let { imageUrl ->
                                (frag as? SearchNewExploreFragment)?.showRatingDialog(
                                    recommendation.id,
                                    imageUrl, bindingAdapterPosition, true, recommendation.title ?: ""
                                )
                            }
                    }
                } else {
                    (mDataList?.get(bindingAdapterPosition) as SearchRecommendation?)?.let { recommendation ->
                        recommendation.imageCategoryList?.firstOrNull()
                            ?.let { imageUrl ->
                                (frag as? SearchNewExploreFragment)?.showRatingDialog(
                                    recommendation.id,
                                    imageUrl, bindingAdapterPosition, true, recommendation.title ?: ""
                                )
                            }
                    }
                }
            }


            // The card tap hands the tapped entry to the caller's onItemSelected callback.
            itemView.cardView_rb.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION)
                    onItemSelected(mDataList?.get(bindingAdapterPosition) as SearchRecommendation)
            }
        }
    }

}
