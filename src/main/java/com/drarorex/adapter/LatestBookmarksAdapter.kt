/*
 * Shows a scrolling list of bookmarked posts, each drawn with like and comment counts, poster and
 * blurred images, an optional review and a category-specific subtitle, plus a trailing progress
 * row while another page loads. One mixed list holds both LibraryDataItem rows and Loader
 * placeholders. getItemViewType picks the row layout from each element's runtime type, and
 * onBindViewHolder binds only data rows. Callers fill the list through appendDataToList, addLoader
 * and clearList, and call updateDataItem after a comment change so the shown count stays in step.
 * Taps are reported through the constructor callbacks, tagged with the bookmarked list type.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.dinuscxj.ellipsize.EllipsizeTextView
import com.drarorex.R
import com.drarorex.data.Loader
import com.drarorex.data.latestRecommendations.LibraryDataItem
import com.drarorex.data.rating.UpdateReview
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.LikeType
import com.drarorex.utils.ListType
import com.drarorex.utils.Utils
import com.drarorex.utils.buildClickableSpan
import com.drarorex.utils.loadImgWithCenterCrop
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

class LatestBookmarksAdapter(
    private val mContext: Context?,
    private val onItemSelected: (LibraryDataItem, Int) -> Unit,
    private val onSpanClicked: (String, Int) -> Unit,
    private val onCommentClick: (LibraryDataItem, Int, Boolean, ListType) -> Unit,
    private val onLikeUnlikeClick: (LibraryDataItem, Int, LikeType, ListType) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions in this list are the adapter positions passed to every callback, so it should
     * change only through the methods below that notify the adapter.
     */
    private val mServiceCateList: ArrayList<Any> = ArrayList()
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any value
     * other than DATA gets the progress row.
     */
    private var DATA = 1
    private var LOADER = 2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // The cast holds because a ViewHolder is only created for positions whose element is a
            // LibraryDataItem.
            holder.bind(mServiceCateList[position] as LibraryDataItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DATA -> {
                val itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_profile_rating, parent, false)
                ViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.list_item_loadmore_profile,
                    parent, false
                )
                ProgressViewHolder(itemView)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})
    }

    override fun getItemViewType(position: Int): Int {
        // Anything that is not a LibraryDataItem, such as the Loader added by addLoader, gets the
        // progress row.
        return if (mServiceCateList[position] is LibraryDataItem) DATA else LOADER
    }

    override fun getItemCount(): Int {
        return mServiceCateList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Listeners are set once per holder and read the item at bindingAdapterPosition on each
         * tap, so a recycled holder reports whatever item it currently shows; Utils.singleClick
         * gates every tap.
         */
        init {
            itemView.setOnClickListener {
                if (Utils.singleClick())
                    onItemSelected(
                        mServiceCateList[bindingAdapterPosition] as LibraryDataItem,
                        bindingAdapterPosition
                    )
            }
            // The root view and parent_layout both report selection, so a tap on either surface
            // opens the item.
            itemView.findViewById<ConstraintLayout>(R.id.parent_layout).setOnClickListener {
                if (Utils.singleClick())
                    onItemSelected(
                        mServiceCateList[bindingAdapterPosition] as LibraryDataItem,
                        bindingAdapterPosition
                    )
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count)
                .setOnClickListener {
                    if (Utils.singleClick())
                        // Every comment tap from this list passes false and ListType.BOOKMARKED.
                        onCommentClick(
                            mServiceCateList[bindingAdapterPosition] as LibraryDataItem,
                            bindingAdapterPosition,
                            false,
                            ListType.BOOKMARKED
                        )
                }
            // The safe call means a layout without img_like or txt_like_count simply gets no
            // listener on that view.
            itemView.findViewById<AppCompatImageView>(R.id.img_like)
                ?.setOnClickListener {
                    if (Utils.singleClick())
                        onLikeClicked()
                }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count)
                ?.setOnClickListener {
                    if (Utils.singleClick())
                        onLikeClicked()
                }
        }

        /**
         * The action follows the item's current state: isLiked equal to 1 asks to unlike, and any
         * other value asks to like. isLiked is not changed here, so the caller must update the
         * data and rebind.
         */
        private fun onLikeClicked() {
            val item = mServiceCateList[bindingAdapterPosition] as LibraryDataItem
            onLikeUnlikeClick(
                item,
                bindingAdapterPosition,
                if (item.isLiked == 1) LikeType.UNLIKE else LikeType.LIKE,
                ListType.BOOKMARKED
            )
        }

        /**
         * Holders are recycled, so every view is set on each bind; the description and rating are
         * hidden first so text from a previous item cannot remain.
         */
        fun bind(data: LibraryDataItem) {
            if (data.isLiked == 1)
                itemView.findViewById<AppCompatImageView>(R.id.img_like)
                    .setImageResource(R.drawable.ic_like_filled)
            else
                itemView.findViewById<AppCompatImageView>(R.id.img_like)
                    .setImageResource(R.drawable.ic_like_empty)

            // Missing counts are formatted as zero.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text =
                Utils.likeCount(data.likeCount ?: 0)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).text =
                Utils.commentCount(data.commentCount ?: 0)

            // A missing post or type is looked up as type 0.
            val category: Category = Utils.getCategory(data.post?.type ?: 0)
            var description: String?
            var time: String
            itemView.findViewById<AppCompatImageView>(R.id.img_type)
                .setImageResource(R.drawable.ic_bookmark_yellow)

            itemView.findViewById<EllipsizeTextView>(R.id.txt_desc).makeGone()
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_rating).makeGone()

            // The first URL has "size" replaced with "400x400", e.g. ".../size/a.jpg" becomes
            // ".../400x400/a.jpg"; an empty image list loads an empty URL. If post or image is
            // null, neither image is loaded in this bind.
            data.post?.image?.let { image ->
                val url = if (image.isNotEmpty()) image[0].replace("size", "400x400") else ""

                // The poster loads with the adapter's context and is skipped when it is null; the
                // blurred background uses the view's own context.
                mContext?.let {
                    itemView.findViewById<AppCompatImageView>(R.id.img_poster)
                        .loadImgWithCenterCrop(url, it)
                }
                itemView.context?.let { c ->
                    itemView.findViewById<ImageView>(R.id.image_blur)
                        .loadImgWithCenterCrop(url, c)
                }
            }

            // A null or empty review leaves the description hidden; a non-empty one becomes
            // clickable spans that report this position to onSpanClicked.
            if (data.userReview != null) {
                if (data.userReview?.isNotEmpty() == true) {
                    itemView.findViewById<EllipsizeTextView>(R.id.txt_desc).makeVisible()
                    description = data.userReview
                    itemView.findViewById<EllipsizeTextView>(R.id.txt_desc).buildClickableSpan(
                        description ?: "",
                        bindingAdapterPosition,
                        onSpanClicked = onSpanClicked
                    )
                } else {
                    itemView.findViewById<EllipsizeTextView>(R.id.txt_desc).makeGone()
                }
            }

            // toString on a null title yields the text "null".
            val name = data.post?.title.toString()
            // Categories without a branch leave the name and subtitle views as they are.
            when (category) {
                Category.MOVIE -> {
                    // joinToString separates with ", ", e.g. ["Drama", "Crime"] gives "Drama,
                    // Crime"; a null genre list gives "null".
                    val genres = data.post?.genre?.joinToString().toString()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).text = name
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text =
                        genres

                }

                Category.SERIES -> {
                    val genres = data.post?.genre?.joinToString().toString()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).text = name
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text =
                        genres
                }

                Category.BOOK -> {
                    // Books show the author in the subtitle, or "null" when it is missing.
                    time = data.post?.author.toString()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).text = name
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text =
                        time
                }

                Category.PODCAST -> {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).text = name
                    // Podcast genres get the " | " prefix from getGenres.
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text =
                        getGenres(data.post?.genre)
                }

                Category.RESTAURANT -> {
                    // Example: city "Rome" and cuisine ["Pizza"] give "Rome |  Pizza"; an empty
                    // city gives " Pizza"; a null cuisine appends "null".
                    val city = getCity(data.post?.city) + " " + data.post?.cuisine?.joinToString()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).text = name
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text =
                        city
                }

                Category.BAR -> {
                    // Bars use the same city and cuisine format as restaurants.
                    val city = getCity(data.post?.city) + " " + data.post?.cuisine?.joinToString()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).text = name
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text =
                        city
                }
                else -> {
                }
            }
        }

        /**
         * Example: ["Tech", "News"] gives " | Tech, News"; a null or empty list gives "".
         */
        private fun getGenres(genre: List<String>?): String {
            return if (genre != null && genre.isNotEmpty()) {
                " | ${genre.joinToString().toString()}"
            } else {
                ""
            }
        }

        /**
         * Example: "Paris" gives "Paris | "; null or empty gives "".
         */
        private fun getCity(city: String?): String {
            return if (city != null && city.isNotEmpty()) {
                "$city | "
            } else {
                ""
            }
        }

        /**
         * Example: 135 gives "2h 15m", 60 gives "1h 0m" and 45 gives "45m".
         */
        private fun minutesToHours(t: Int): String {
            var hours = t / 60
            var minutes = t % 60
            return if (t >= 60) {
                "${hours}h ${minutes}m"
            } else {
                "${t}m";
            }

        }

    }

    /**
     * A trailing Loader is removed first so the progress row disappears when a page arrives; a
     * null list only removes it. The full refresh then redraws every row.
     */
    fun appendDataToList(list: List<LibraryDataItem>?) {
        if (mServiceCateList.isNotEmpty()) {
            val index = mServiceCateList.size - 1
            if (mServiceCateList[index] is Loader) {
                mServiceCateList.removeAt(index)
                notifyItemRemoved(index)
            }
        }
        if (list != null) {
            mServiceCateList.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Each call appends one placeholder, shown as a progress row, so two calls show two rows.
     */
    fun addLoader() {
        mServiceCateList.add(Loader())
        notifyItemInserted(mServiceCateList.size - 1)
    }

    /**
     * Removes data rows and loaders alike.
     */
    fun clearList() {
        mServiceCateList.clear()
        notifyDataSetChanged()
    }

    /**
     * Holds the load-more row; it has no data to bind.
     */
    inner class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The position must hold a LibraryDataItem. Commenting adds one and deleting subtracts one,
     * e.g. 3 becomes 4 or 2; other action types and a null count leave the value as it is, and the
     * row is redrawn either way.
     */
    fun updateDataItem(itemPosition: Int, review: UpdateReview) {

        (mServiceCateList[itemPosition] as LibraryDataItem).apply {

            when (review.actionType) {
                Constants.ActionType.COMMENTED -> {
                    commentCount = commentCount?.plus(1)
                }
                Constants.ActionType.COMMENTDELETED -> {
                    commentCount = commentCount?.minus(1)
                }
                else -> {
                }
            }

        }
        notifyItemChanged(itemPosition)
    }
}
