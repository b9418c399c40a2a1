/*
 * Shows a RecyclerView list of search recommendations that may end with a loading row, working
 * directly on the list passed in. getItemViewType treats each SearchRecommendation entry as a data
 * row and any other entry, such as the null appended by addLoadMore, as a loader row.
 * removeLoadMore takes that null off the end again. Each data row binds a title and a
 * category-sized image. Tapping the card hands the item to onItemSelected, and tapping the rate
 * area opens the rating dialog of a SearchNewExploreFragment host.
 */
package com.drarorex.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.ui.newExplore.SearchNewExploreFragment
import com.drarorex.utils.Category
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.views.SfuiMediumTextView

/**
 * mCategory decides the image size and title handling in bind, and frag only receives rating
 * dialog calls when it is a SearchNewExploreFragment.
 */
class PreSuggestionAdapter(
    val onItemSelected: (SearchRecommendation) -> Unit,
    val mDataList: ArrayList<Any?>?,
    private var mCategory: Category?,
    val frag: Fragment,
    val fromRating: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * DATA and LOADER are the view type codes returned by getItemViewType and matched again in
     * onCreateViewHolder and onBindViewHolder.
     */
    private val DATA = 1
    private val LOADER = 2


    /**
     * Any view type other than DATA inflates the load-more layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA) {
            val layoutInflater = LayoutInflater.from(viewGroup.context)
            val view =
                    layoutInflater.inflate(R.layout.item_new_save_rate_msb, viewGroup, false)
            ViewHolderItem(view)
        } else {
            val layoutInflater = LayoutInflater.from(viewGroup.context)
            val view =
                layoutInflater.inflate(R.layout.list_item_loadmore, viewGroup, false)
            ViewItemLoader(view)
        }
    }


    override fun getItemCount(): Int {
        // A null list counts as empty, so the adapter shows no rows.
        return if (mDataList == null) 0 else mDataList!!.size
    }

    override fun getItemViewType(position: Int): Int {
        // This is a type test, not a null check, so a null entry or any object that is not a
        // SearchRecommendation is shown as a loader row.
        return if (mDataList?.get(position) is SearchRecommendation) {
            DATA
        } else {
            LOADER
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        // Loader rows get no data binding.
        if (viewHolder.itemViewType == DATA) {
            val viewHolderItem = viewHolder as ViewHolderItem
            viewHolderItem.bind(mDataList?.get(position) as SearchRecommendation)
        } else {
            val viewItemLoader = viewHolder as ViewItemLoader
        }


    }


    inner class ViewHolderItem(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<ConstraintLayout>(R.id.layout_rate).setOnClickListener(View.OnClickListener {


                // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) while a row is being
                // removed or before layout, so this bounds check keeps a stale click from indexing
                // outside the list.
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                    if (fromRating) {
                        (mDataList?.get(bindingAdapterPosition) as SearchRecommendation?)?.let {
                            // The dialog needs an image URL, so an item without a first image, or
                            // a host that is not SearchNewExploreFragment, makes the tap do
                            // nothing. A null title is sent as an empty string.
                            val s: String? = it.imageCategoryList?.firstOrNull()
                            if (s != null && frag is SearchNewExploreFragment) {
                                (frag as SearchNewExploreFragment)?.showRatingDialog(
                                    referenceId = it.id,
                                    url = s,
                                    pos = bindingAdapterPosition,
                                    preSuggestionOrNot = true,
                                    mTitle = it.title ?: ""
                                )
                            }
                        }
                    } else {

                        (mDataList?.get(bindingAdapterPosition) as SearchRecommendation?)?.let {
                            val s: String? = it.imageCategoryList?.firstOrNull()
                            if (s != null && frag is SearchNewExploreFragment) {
                                (frag as SearchNewExploreFragment)?.showRatingDialog(
                                    referenceId = it.id,
                                    url = s,
                                    pos = bindingAdapterPosition,
                                    preSuggestionOrNot = true,
                                    mTitle = it.title ?: ""
                                )
                            }
                        }

                    }
                }
            })
            // The card tap uses the same bounds check before handing the item to onItemSelected.
            view.findViewById<CardView>(R.id.cardView_msb).setOnClickListener(View.OnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0))
                    onItemSelected(mDataList?.get(bindingAdapterPosition) as SearchRecommendation)
            })
        }


        /**
         * imageUrl starts as the first image or an empty string. Each listed category replaces the
         * literal text "size" in it, so ".../size/a.jpg" becomes ".../400x400/a.jpg" for MOVIE,
         * SERIES and BOOK and ".../800x800/a.jpg" for RESTAURANT, BAR and PODCAST. The title is
         * set only inside those branches. With a null or other category, the URL is used unchanged
         * and the title is not touched.
         */
        fun bind(item: SearchRecommendation) {
            var imageUrl =
                if (!item.imageCategoryList.isNullOrEmpty()) item.imageCategoryList!!.first() ?: "" else ""

            var image: Int = R.drawable.ic_movie_placeholder
            Log.i("yeareValue", mCategory.toString())


            mCategory?.let {
                when (it) {
                    Category.MOVIE -> {
                        imageUrl = imageUrl.replace("size", "400x400")

                        image = R.drawable.ic_movie_placeholder
                        itemView.findViewById<SfuiMediumTextView>(R.id.txt_msb).text = item.title

                    }
                    Category.SERIES -> {
                        imageUrl = imageUrl.replace("size", "400x400")

                        image = R.drawable.ic_tv_placeholder
                        itemView.findViewById<SfuiMediumTextView>(R.id.txt_msb).text = item.title
                        // For SERIES, a null or 0 year becomes an empty string, and the years are
                        // only logged.
                        var ptTv: Any? = if (item.end_year != null) {
                            if (item.end_year == 0) "" else item.end_year
                        } else ""
                        var start: Any? = if (item.start_year != null) {
                            if (item.start_year == 0) "" else item.start_year
                        } else ""

                        Log.i("yeareValue", start.toString() + " == > " + ptTv)

                    }
                    Category.BOOK -> {
                        imageUrl = imageUrl.replace("size", "400x400")

                        image = R.drawable.ic_book_placeholder
                        itemView.findViewById<SfuiMediumTextView>(R.id.txt_msb).text = item.title

                    }
                    Category.RESTAURANT -> {
                        imageUrl = imageUrl.replace("size", "800x800")

                        image = R.drawable.ic_res_placeholder
                        itemView.findViewById<SfuiMediumTextView>(R.id.txt_msb).text = item.title

                    }
                    Category.BAR -> {
                        imageUrl = imageUrl.replace("size", "800x800")

                        image = R.drawable.ic_bar_placeholder
                        itemView.findViewById<SfuiMediumTextView>(R.id.txt_msb).text = item.title

                    }

                    Category.PODCAST -> {
                        imageUrl = imageUrl.replace("size", "800x800")

                        image = R.drawable.ic_podcast_placeholder
                        itemView.findViewById<SfuiMediumTextView>(R.id.txt_msb).text = item.title

                    }

                    else -> {
                    }
                }
            }
            // The possibly empty URL is loaded through loadImageWithShimmer together with this
            // row's shimmer_item_layout.
            if (itemView.context != null) {


                val imageViewRes = itemView.findViewById<AppCompatImageView>(R.id.img_msb)
                if (imageViewRes != null) {
                    loadImageWithShimmer(
                        imageViewRes,
                        imageUrl,
                        itemView.findViewById(R.id.shimmer_item_layout)
                    )
                }

            }
            // The separate shimmer_loading_layout is hidden on every bind, whatever the category
            // or URL.
            val shimmerLayout =
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout)
            makeGone(shimmerLayout)
        }
    }

    inner class ViewItemLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Appends null as the loader marker and reports the insert at the last index, so a list of 5
     * items gets the marker at index 5.
     */
    fun addLoadMore() {
        mDataList?.add(null)
        val position = mDataList?.size?.minus(1)
        if (position != null) notifyItemInserted(position)
    }

    /**
     * Removes only when the last entry is null, so a call without a prior addLoadMore leaves data
     * rows alone. After removal the size equals the removed index: with 6 entries the marker at
     * index 5 goes and notifyItemRemoved(5) is sent.
     */
    fun removeLoadMore() {
        if (!mDataList.isNullOrEmpty()) {
            if (mDataList!![mDataList!!.size - 1] == null) {
                mDataList!!.removeAt(mDataList!!.size - 1)
                notifyItemRemoved(mDataList!!.size)
            }
        }
    }

    /**
     * Drops the item at position, which shifts later items up by one, then redraws the whole list.
     * Positions at or beyond the list size are ignored.
     */
    fun changeRating(position: Int, value: Int) {
        if (!mDataList.isNullOrEmpty()) {
            if (position < mDataList!!.size) {
                mDataList!!.removeAt(position)
                notifyDataSetChanged()
            }
        }
    }

}
