/*
 * Shows a scrolling feed of rated library items, with an optional loading row at the end. Every
 * row comes from one mixed list, mServiceCateList, which holds LibraryDataItem entries and Loader
 * placeholders, and getItemViewType picks the layout from each element's type. The host adds pages
 * with appendDataToList or appendMoreDataToList and calls addLoader while it fetches more;
 * appendDataToList removes a trailing loader before it adds items. Row taps go to the constructor
 * callbacks with the row's current position, while updateRating and updateDataItem change an item
 * in place and rebind only that row.
 */
package com.drarorex.adapter

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dinuscxj.ellipsize.EllipsizeTextView
import com.drarorex.R
import com.drarorex.callback.ReviewNameClickedCallBack
import com.drarorex.data.Loader
import com.drarorex.data.latestRecommendations.LibraryDataItem
import com.drarorex.data.rating.UpdateReview
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.LikeType
import com.drarorex.utils.ListType
import com.drarorex.utils.ReadMoreOption
import com.drarorex.utils.Utils
import com.drarorex.utils.loadProfileSectionRatingImage
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * Each callback that takes a position receives the bindingAdapterPosition at the moment of the
 * tap, which is also the item's index in mServiceCateList.
 */
class LatestRecommendationAdapter(private val mContext: Context?, private val mUserId: String?, private val mOnLoadMore: () -> Unit,
                                  private val onItemSelected: (LibraryDataItem, position: Int) -> Unit,
                                  private val onPostShare: (LibraryDataItem) -> Unit,
                                  private val onRate: (LibraryDataItem, position: Int) -> Unit,
                                  private val onSpanClicked: (String, position: Int) -> Unit,
                                  private val onCommentClick: (LibraryDataItem, position: Int, withKeyboard: Boolean, listTye: ListType) -> Unit,
                                  private val onLikeUnlikeClick: (LibraryDataItem, position: Int, type:LikeType, listTye: ListType) -> Unit
)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter positions are indexes into this list, and any element that is not a LibraryDataItem
     * is drawn as a loader row.
     */
    val mServiceCateList = ArrayList<Any>()
    /**
     * View type codes: onCreateViewHolder compares against DATA, and every other value gets the
     * loader layout.
     */
    private var DATA = 1
    private var LOADER = 2
    /**
     * Stays null when the adapter is built without a context, and then bind adds no read-more
     * handling to descriptions.
     */
    private var readMoreOption: ReadMoreOption? = null
    private var mImgProfileUrl = ""

    init {
        mContext?.let {
            // Both the more and less labels use the description text colour, and expanding is not
            // animated.
            readMoreOption = ReadMoreOption.Builder(it).textLength(70, 2).moreLabel("Read more").lessLabel("Read less").moreLabelColor(ContextCompat.getColor(it, R.color.text_heading_description_color))
                    .lessLabelColor(ContextCompat.getColor(it, R.color.text_heading_description_color)).labelUnderLine(false).expandAnimation(false).build()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        (if (viewType == DATA) {
            return ViewHolderItem(LayoutInflater.from(mContext).inflate(R.layout.item_profile_rating_new, parent, false))
        } else {
            return ProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_loadmore, parent, false))
        })
    }

    override fun getItemCount(): Int {
        return mServiceCateList.size
    }

    /**
     * Loader rows have nothing to bind, so only data rows are filled in.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItem) {
            holder.bind(mServiceCateList[position] as LibraryDataItem)
        }
    }

    /**
     * The id is just the position, so an item gets a new id whenever rows before it are inserted
     * or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        (return if (mServiceCateList[position] is LibraryDataItem) {
            DATA
        } else {
            LOADER
        })
    }

    /**
     * Example: 10 items plus a loader (size 11) gives lastIndex 10, the loader is removed,
     * sizeBeforeAdd is 10, and adding 5 items sends notifyItemRangeInserted(10, 5). lastIndex is
     * set even when the last element is not a loader.
     */
    fun appendDataToList(list: List<LibraryDataItem>?) {
        var lastIndex = 0
        if (mServiceCateList.isNotEmpty()) {
            lastIndex = mServiceCateList.size - 1
            if (mServiceCateList[lastIndex] is Loader) {
                mServiceCateList.removeAt(lastIndex)
                notifyItemRemoved(lastIndex)
            }
        }
        val sizeBeforeAdd = mServiceCateList.size
        mServiceCateList.addAll(list.orEmpty())
        // lastIndex stays 0 only when the list was empty or held a single element, and in that
        // case the whole list is redrawn instead of a range.
        if (lastIndex == 0) {
            notifyDataSetChanged()
        } else {
            list?.let {
                Log.e("range-", "$sizeBeforeAdd and size ${mServiceCateList.size}")
                notifyItemRangeInserted(sizeBeforeAdd, it.size)
            }
        }
    }

    /**
     * Adds items after whatever is last, including a trailing loader, and sends one insert
     * notification per item.
     */
    fun appendMoreDataToList(list: List<LibraryDataItem>?) {
        list?.forEach {
            mServiceCateList.add(it)
            notifyItemInserted(mServiceCateList.size - 1)
        }
    }

    /**
     * appendDataToList later removes this placeholder only if it is still the last element.
     */
    fun addLoader() {
        mServiceCateList.add(Loader())
        notifyItemInserted(mServiceCateList.size - 1)
    }

    fun setProfileUrl(url: String) {
        mImgProfileUrl = url
    }

    /**
     * pos must point to a LibraryDataItem, otherwise the cast throws. The shared item object
     * itself is changed, so any other holder of it sees the new rating and review.
     */
    fun updateRating(review: UpdateReview, pos: Int){
        val item = mServiceCateList[pos] as LibraryDataItem
        item.rating = review.rating
        item.userReview = review.message
        notifyItemChanged(pos)
    }

    fun clearList(){
        mServiceCateList.clear()
        notifyDataSetChanged()
    }

   /**
    * Listeners are attached once here and look up the item at click time, so a recycled holder
    * always acts on the row it shows now.
    */
   inner class ViewHolderItem(view: View) : RecyclerView.ViewHolder(view) {

       init {
           itemView.setOnClickListener {
               // NO_POSITION shows up while the row is being removed or a layout is pending, and
               // indexing the list with it would fail.
               if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
               if (Utils.singleClick()) {
                  performClickAnimation(itemView, true)
                   // Both the whole row and parent_layout report a selection, but only this one
                   // plays the click animation.
                   onItemSelected.invoke(mServiceCateList[bindingAdapterPosition] as LibraryDataItem, bindingAdapterPosition)
               }
           }

           itemView.findViewById<ConstraintLayout>(R.id.parent_layout).setOnClickListener {
               if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
               if (Utils.singleClick()) {
                   onItemSelected.invoke(mServiceCateList[bindingAdapterPosition] as LibraryDataItem, bindingAdapterPosition)
               }
           }

           itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).setOnClickListener {
               if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
               // Tapping the comment count opens the comments with withKeyboard false.
               onCommentClick.invoke(mServiceCateList[bindingAdapterPosition] as LibraryDataItem,bindingAdapterPosition , false, ListType.LISTRECOMMENDATION)
           }

           // The like button is optional in the layout and gets no listener if it is missing.
           // After the LIKEDISLIKED callback returns, the icon and count are redrawn from whatever
           // isLiked and likeCount hold at that point.
           itemView.findViewById<ConstraintLayout>(R.id.like_button_layout)?.let { it ->
               it.setOnClickListener {
                   if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                   if ((mServiceCateList[bindingAdapterPosition] is LibraryDataItem)){
                       onLikeUnlikeClick.invoke(mServiceCateList[bindingAdapterPosition] as LibraryDataItem, bindingAdapterPosition, LikeType.LIKEDISLIKED, ListType.LISTRECOMMENDATION)
                   }
                   setLikeUnlikeImage(mServiceCateList[bindingAdapterPosition] as LibraryDataItem)
               }
            }

           itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count)?.let { it ->
               it.setOnClickListener {
                   if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                   if ((mServiceCateList[bindingAdapterPosition] is LibraryDataItem)){
                       // Tapping the like count asks for the list of likes (LIKESLIST) instead of
                       // toggling the like.
                       onLikeUnlikeClick.invoke(mServiceCateList[bindingAdapterPosition] as LibraryDataItem, bindingAdapterPosition, LikeType.LIKESLIST, ListType.LISTRECOMMENDATION)
                   }
               }
           }
        }

        /**
         * Only isLiked == 1 shows the filled icon, and null or any other value shows the empty
         * icon, with a dark-theme variant. If mContext is null the empty icon is not set, so the
         * recycled image stays. A null likeCount is shown as 0.
         */
        internal fun setLikeUnlikeImage(item: LibraryDataItem) {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text = Utils.likeCount(item.likeCount ?: 0)
            if (item.isLiked == null || item.isLiked != 1) {
                mContext?.let {
                    if (DarkTheme.isEnabled(it)) {
                        itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_not_filled_dark_mode)
                    } else {
                        itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_empty)
                    }
                }
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_filled)
            }
        }

        /**
         * Holders are recycled, so each view set here replaces the value left by the previous
         * item.
         */
        fun bind(item: LibraryDataItem) {
            setLikeUnlikeImage(item)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).text = Utils.commentCount(item.commentCount?:0)
            val category: Category = Utils.getCategory(item.post?.type ?: 0)
            val rating = item.rating ?: 0
            // A null or zero rating clears the icon (resource 0) and the text, so a recycled row
            // does not keep an old score.
            if (rating > 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_type).setImageResource(R.drawable.ic_rating)
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_rating).text =  rating.toString()
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_type).setImageResource(0)
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_rating).text =  ""
            }
            // Uses the first image URL with "size" replaced, e.g. ".../size/a.jpg" becomes
            // ".../100x100/a.jpg". An empty list passes an empty string, and a null post or image
            // list leaves both image views untouched.
            item.post?.image?.let { images ->
                val img = if (images.isNotEmpty()) images[0].replace("size", "100x100") else ""
                itemView.context?.let { c ->
                    itemView.findViewById<AppCompatImageView>(R.id.img_poster).loadProfileSectionRatingImage(img, c)
                    itemView.findViewById<AppCompatImageView>(R.id.image_blur).loadProfileSectionRatingImage(img, c)
                }
            }
            // The description is shown only for a non-empty review. mContext!! throws if the
            // adapter was built without a context.
            if (item.userReview != null && item.userReview!!.isNotEmpty()) {
                itemView.findViewById<EllipsizeTextView>(R.id.txt_desc).makeVisible()
                itemView.findViewById<EllipsizeTextView>(R.id.txt_desc).setTextColor(ContextCompat.getColor(mContext!!, R.color.text_heading_description_color))
            } else {
                itemView.findViewById<EllipsizeTextView>(R.id.txt_desc).makeGone()
                itemView.findViewById<EllipsizeTextView>(R.id.txt_desc).setTextColor(ContextCompat.getColor(mContext!!, R.color.text_heading_description_color))
            }
            // Read-more is applied even to an empty review, and span taps report the tapped text
            // with the row's current position.
            readMoreOption?.addReadMoreTo(itemView.findViewById(R.id.txt_desc), item.userReview ?: "", object : ReviewNameClickedCallBack {
                override fun onClick(text: String, textView: TextView) {
                    onSpanClicked.invoke(text, bindingAdapterPosition)
                }
                override fun onReadMoreClick() {

                }
            })

            // The category comes from post.type, or 0 when it is missing. Categories without a
            // branch leave txt_name and txt_genre as the previous bind left them.
            when (category) {
                Category.MOVIE -> {
                    val txtName = item.post?.title.toString()
                    val txtContent = item.post?.genre?.joinToString().toString()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).text = txtName
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text = txtContent
                }
                Category.SERIES -> {
                    val txtName = item.post?.title.toString()
                    val txtContent = item.post?.genre?.joinToString().toString()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).text = txtName
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text = txtContent
                }
                Category.BOOK -> {
                    val txtName = item.post?.title.toString()
                    val txtAuthor = item.post?.author.toString()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).text = txtName
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text = txtAuthor
                }
                // Year and genres are combined, e.g. year 2020 with [Comedy, News] gives "2020 |
                // Comedy, News", and with no genres just "2020".
                Category.PODCAST -> {
                    val txtName = item.post?.title.toString()
                    val txtAuthor = item.post?.year
                    val genre = item.post?.genre.getGenres()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).text = txtName
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text = TextUtils.concat(txtAuthor.toString(), genre)
                }
                // The city suffix and the cuisines are joined by a space, e.g. "Paris | French,
                // Wine". With no city, [Thai] gives " Thai", which keeps the leading space.
                Category.BAR, Category.RESTAURANT -> {
                    val txtContent = item.post?.city.getCity() + " " + item.post?.cuisine?.joinToString().orEmpty()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).text = item.post?.title.toString()
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text = txtContent
                }
                else -> {

                }
            }
        }

        /**
         * A null or empty genre list gives "", otherwise the genres are joined after a " | "
         * separator.
         */
        private fun List<String>?.getGenres(): String {
            return this?.let { g ->
                if (g.isNotEmpty()) {
                    " | " + g.joinToString()
                } else {
                    ""
                }
            } ?: ""
        }

        /**
         * A null or empty city gives "", otherwise the city is followed by " | ".
         */
        private fun String?.getCity(): String {
            return this?.let { c ->
                if (c.isNotEmpty()) {
                    "$c | "
                } else {
                    ""
                }
            } ?: ""
        }
    }

    /**
     * Holds the loader layout; nothing is bound to it.
     */
    inner class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * COMMENTED adds one comment and COMMENTDELETED removes one (3 becomes 4 or 2), and a null
     * count stays null. Other action types change nothing, but the row is still rebound.
     */
    fun updateDataItem(itemPosition: Int, review: UpdateReview) {

        val item = mServiceCateList[itemPosition] as LibraryDataItem

        when(review.actionType){
            Constants.ActionType.COMMENTED -> {
                item.commentCount = item.commentCount?.plus(1)
            }

            Constants.ActionType.COMMENTDELETED -> {
                item.commentCount = item.commentCount?.minus(1)
            }

            else -> {}
        }
        notifyItemChanged(itemPosition)
    }
}
