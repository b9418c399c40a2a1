/*
 * Shows a mixed list of rows in a RecyclerView: a heading, comment rows, a tab header, a "click to
 * comment" row and a loading footer. Each element's runtime class picks its row type, and a null
 * element becomes the loading footer. Row clicks find the current element by its adapter position
 * when tapped and pass it to the constructor callbacks, with an action string such as "like",
 * "unlike", "likesList", "AddComment", "onLongClick" or "". Paging works through shared state:
 * setScrollListener calls mOnLoadMore near the end of the list only while mIsNoMoreLoading is
 * false, and addLoadMore and removeLoader add and remove the null footer.
 */
package com.drarorex.adapter

import android.content.Context
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.categorydetails.Heading
import com.drarorex.data.collection.HeaderCommentEditText
import com.drarorex.data.collection.HeaderTabAdminList
import com.drarorex.data.newadminlist.getshoutslist.DataItem
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.MultipleClickHandler
import com.drarorex.utils.Utils
import com.drarorex.utils.autoScrollViewPager.TimeAgo
import com.drarorex.utils.buildClickableSpan
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * mDataList is the caller's list, and the adapter changes it in place. onItemSelected gets the
 * position, the DataItem and an action string that tells which part of the row was used.
 */
class AdminListCommentTabAdapter(
    private val mDataList: MutableList<Any?>,
    private val onItemSelected: (Int, DataItem, text: String) -> Unit,
    private val onCommentSpanClicked: (String, Int) -> Unit,
    private val mCategory: Int?,
    private val onAdminListOwnerNameClicked: (DataItem, Int) -> Unit,
    private val infoClick: ((View, View) -> Unit)?,
    private val clickPerformOnEdiText: ((View) -> Unit)?,
    private val edittext_reply: EditText
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder, so it is null until the first row is created. The
     * bind code uses it for strings, theme checks and time text.
     */
    private var mContext: Context? = null

    /**
     * These are the row-type codes returned by getItemViewType. Any element that matches no known
     * class, null included, uses LOADER.
     */
    private val DATA = 1
    private val LOADER = 2
    private var HEADING = 0
    private val TAB_HEADER = 3
    private val TAB_EDITTEXT = 4

    /**
     * Starts as true, so scrolling never asks for more data until updateLoadMore(false) is called.
     * The scroll listener sets it back to true when it fires, so one load request is made per
     * reset.
     */
    private var mIsNoMoreLoading = true
    /**
     * These three values are counts from the layout manager, taken on the last downward scroll and
     * used only by the load-more check.
     */
    private var mTotalItemCount = 0
    private var mFirstVisibleItem = 0
    private var mVisibleItemCount = 0
    private var mFromFriends: Boolean = false
    private var mFromOthers: Boolean = false
    var mOnLoadMore: (() -> Unit)? = null

    /**
     * The else branch inflates the loading footer for LOADER and for any other type code.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        val view: View?
        return when (viewType) {
            HEADING -> {
                view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_layout_heading, parent, false)
                ViewHolderHeading(view)
            }
            DATA -> {
                view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_admin_list_comment_recycler, parent, false)
                ViewHolderItem(view)
            }
            TAB_HEADER -> {
                view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.header_comment_admin_list, parent, false)

                TabHeaderItemView(view)
            }
            TAB_EDITTEXT -> {
                view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_admin_list_click_to_comment, parent, false)

                TabEditTextItemView(view)
            }
            else -> {
                view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_loadmore, parent, false)
                ViewHolderLoader(view)
            }
        }
    }

    /**
     * The casts depend on getItemViewType giving this holder's type for the same position. Loader
     * rows have nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewType = holder.itemViewType

        if (viewType == HEADING) {
            val viewHolderHeading = holder as ViewHolderHeading
            viewHolderHeading.bindItems(mDataList[position] as Heading)

        } else if (viewType == DATA) {
            val viewHolderItem = holder as ViewHolderItem
            viewHolderItem.bindItems(mDataList[position] as DataItem)

        } else if (viewType == TAB_HEADER) {
            val viewHolderItem = holder as TabHeaderItemView
            viewHolderItem.bind()

        } else if (viewType == TAB_EDITTEXT) {
            val viewHolderItem = holder as TabEditTextItemView
            viewHolderItem.bind()

        } else if (viewType == LOADER) {
            val viewHolderLoading = holder as ViewHolderLoader
            // loader

        } else {
            val viewHolderLoading = holder as ViewHolderLoader
            // loader
        }

    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * The checks run in order. For example, the list [HeaderTabAdminList, HeaderCommentEditText,
     * DataItem, null] gives the types 3, 4, 1, 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is Heading) {
            HEADING
        } else if (mDataList[position] is DataItem) {
            DATA
        } else if (mDataList[position] is HeaderTabAdminList) {
            TAB_HEADER
        } else if (mDataList[position] is HeaderCommentEditText) {
            TAB_EDITTEXT
        } else {
            LOADER
        }
    }


    /**
     * Listeners are set once, when the holder is created. Each one reads bindingAdapterPosition at
     * click time, so it still finds the right element after rows are added or removed.
     */
    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {


        init {
            itemView.findViewById<AppCompatImageView>(R.id.img_comment)
                .makeGone()
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).makeGone()

            itemView.setOnClickListener {
                // getOrNull returns null for NO_POSITION (-1), so a tap on a row that is being
                // removed does nothing.
                val dataItem = mDataList.getOrNull(bindingAdapterPosition)

                dataItem?.let {
                    if (it is DataItem) {
                        onItemSelected(bindingAdapterPosition, it, "")
                    }
                }
            }

            // Long presses on the comment text, the like area and the name all go through
            // performLongClickOnItemView.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_comment)
                .setOnLongClickListener {
                    performLongClickOnItemView()
                    true
                }

            itemView.findViewById<View>(R.id.like_layout)
                .setOnLongClickListener {
                    performLongClickOnItemView()
                    true
                }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name)
                .setOnLongClickListener {
                    performLongClickOnItemView()
                    true
                }

            // Only isLiked == 1 counts as liked. For example, null or 0 sends "like", and 1 sends
            // "unlike".
            itemView.findViewById<ConstraintLayout>(R.id.like_button_layout).setOnClickListener {
                val dataItem = mDataList.getOrNull(bindingAdapterPosition)


                dataItem?.let {
                    if (it is DataItem) {
                        val isLiked = it.isLiked
                        if (isLiked == null || isLiked != 1) {
                            onItemSelected(bindingAdapterPosition, it, "like")
                        } else {
                            onItemSelected(bindingAdapterPosition, it, "unlike")
                        }
                    }
                }
            }

            // singleClick drops quick repeat taps. The range check covers NO_POSITION. The cast
            // holds because this holder is bound only to positions that getItemViewType maps to
            // DataItem.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count)?.setOnClickListener {
                if (MultipleClickHandler.singleClick()) {

                    val currentList = mDataList
                    val clickedPosition = bindingAdapterPosition
                    if (clickedPosition !in 0 until currentList.size) return@setOnClickListener
                    val item = currentList[clickedPosition] as DataItem

                    onItemSelected(clickedPosition, item, "likesList")
                }


            }

            itemView.findViewById<AppCompatImageView>(R.id.img_comment).setOnClickListener {
                val dataItem = mDataList.getOrNull(bindingAdapterPosition)
                dataItem?.let {
                    if (it is DataItem) {
                        onItemSelected(bindingAdapterPosition, it, "AddComment")
                    }
                }
            }

            // A tap on the avatar reports the same owner callback as a tap on the name span in
            // bindItems.
            itemView.findViewById<CircleImageView>(R.id.img_user_profile_pic).setOnClickListener {
                // clicked position
                val currentList = mDataList
                val clickedPosition = bindingAdapterPosition
                if (clickedPosition !in 0 until currentList.size) return@setOnClickListener
                val item = currentList[clickedPosition]

                item?.let {
                    if (it is DataItem) {
                        onAdminListOwnerNameClicked(it, clickedPosition)
                    }

                }
            }


        }

        /**
         * Reports "onLongClick" for the element under this row, and does nothing when the row has
         * no valid position.
         */
        fun performLongClickOnItemView() {
            val dataItem = mDataList.getOrNull(bindingAdapterPosition)

            dataItem?.let {
                if (it is DataItem) {
                    onItemSelected(bindingAdapterPosition, it, "onLongClick")
                }
            }
        }

        /**
         * Fills one comment row: avatar, a tappable name followed by relative time, the like
         * label, comment text with spans, and the like icon. Every view is set on each bind, so a
         * recycled row shows nothing from its last element.
         */
        fun bindItems(dataItem: DataItem?) {
            val imgProfilePic =
                itemView.findViewById<CircleImageView>(R.id.img_user_profile_pic)

            // A pixel size read from the _16sdp dimension and passed to loadImgProfile, or 0 if
            // the context or resources are null.
            val firstNam = itemView.context?.resources?.getDimensionPixelSize(R.dimen._16sdp) ?: 0

            loadImgProfile(
                imgProfilePic,
                150,
                150,
                firstNam,
                dataItem?.userData?.firstName ?: "",
                dataItem?.userData?.lastName ?: "",
                dataItem?.userData?.profilePic ?: "",
                itemView.context
            )

            // Writes the adapter-level mColor on every bind, using the dark-theme state, and the
            // name styling below uses it. If mContext is null, the last value is kept.
            mContext?.let { context ->
                mColor = if (DarkTheme.isEnabled(context)) {
                    "#FFFFFF"
                } else {
                    "#02064C"
                }
            }

            val ago = TimeAgo()
            // A null ratedAt is passed as an empty string. The result goes after the name in the
            // name view.
            val timeCovert = ago.covertTimeToText(dataItem?.ratedAt ?: "", mContext)

            // The name is shown only if the first name is not empty. For example, "Ann" and "Lee"
            // give "Ann Lee", "Ann" and "" give "Ann", and an empty first name clears the view
            // even if a last name exists.
            if (dataItem?.userData?.firstName?.isNotEmpty() == true) {
                var userDisplayName = ""
                userDisplayName = if (dataItem.userData?.lastName?.isNotEmpty() == true) {
                    TextUtils.concat(
                        dataItem.userData?.firstName,
                        " ",
                        dataItem.userData?.lastName
                    )
                        .toString()
                } else {
                    TextUtils.concat(dataItem.userData?.firstName).toString()
                }

                // The span is built on each bind, but on click it reads the position again, so it
                // reports the element now at this row.
                val userNameClick = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (MultipleClickHandler.singleClick()) {

                            val currentList = mDataList
                            val clickedPosition = bindingAdapterPosition

                            if (clickedPosition !in 0 until currentList.size) return
                            val item = currentList[clickedPosition]
                            item?.let {
                                if (it is DataItem) {
                                    onAdminListOwnerNameClicked(it, clickedPosition)
                                }

                            }
                        }
                    }

                    // Removes the link underline that ClickableSpan draws by default.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }

                }

                // The click span is set across the whole styled name, but not the time text joined
                // after it.
                val builder =
                    Utils.setSpannableBold(userDisplayName, mContext, mColor ?: "")

                builder.setSpan(
                    userNameClick,
                    0,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )


                val txtName =
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name)

                // A ClickableSpan gets taps only when a LinkMovementMethod is set on the TextView.
                txtName.movementMethod = LinkMovementMethod.getInstance()

                val spanBulderUserName = itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name)
                // The name and the time text are joined with no separator, so any space must come
                // from the time text.
                spanBulderUserName.text = TextUtils.concat(builder, timeCovert)
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name).text = ""
            }


            // Show like count
            val likeCount = dataItem?.likeCount ?: 0

            // Builds the like label from likeCount, where null counts as 0. For example, 0 shows
            // the like_capital string, 1 shows "1 " plus like_small, and 7 shows "7 " plus
            // likes_small.
            if (likeCount == 0) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text =
                    mContext?.getString(R.string.like_capital)
            } else {
                val textViewLikeCount = itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count)
                textViewLikeCount.makeVisible()
                if (likeCount == 1) {
                    val likeSingularText: CharSequence = TextUtils.concat(
                        likeCount.toString(),
                        " ",
                        mContext?.getString(R.string.like_small)
                    ).toString()
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text =
                        likeSingularText
                } else {

                    val likePluralText: CharSequence = TextUtils.concat(
                        likeCount.toString(),
                        " ",
                        mContext?.getString(R.string.likes_small)
                    ).toString()
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text =
                        likePluralText
                }
            }


            // The shout is trimmed before spans are built. The click callback ignores the position
            // handed back and reads bindingAdapterPosition again, skipping NO_POSITION.
            dataItem?.shout?.let { shout ->
                buildClickableSpan(
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_comment),
                    shout.trim(),
                    bindingAdapterPosition,
                    { text: String, _: Int ->
                        val clickedPosition = bindingAdapterPosition
                        if (clickedPosition != RecyclerView.NO_POSITION) {
                            onCommentSpanClicked(text, clickedPosition)
                        }
                    }
                )
            }
            // Clears the comment view when there is no shout, since buildClickableSpan is not
            // called in that case.
            if (dataItem?.shout == null) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_comment).text = ""
            }

            // A filled icon is shown only for isLiked == 1. Otherwise the empty icon matches the
            // theme, and if mContext is null the icon is left unchanged.
            if (dataItem?.isLiked != null && dataItem.isLiked == 1) {
                itemView.findViewById<AppCompatImageView>(R.id.img_like)
                    .setImageResource(R.drawable.ic_like_filled)
            } else {

                mContext?.let { context ->
                    if (DarkTheme.isEnabled(context)) {
                        itemView.findViewById<AppCompatImageView>(R.id.img_like)
                            .setImageResource(R.drawable.ic_like_not_filled_dark_mode)
                    } else {
                        itemView.findViewById<AppCompatImageView>(R.id.img_like)
                            .setImageResource(R.drawable.ic_like_empty)
                    }
                }

            }
        }

    }

    /**
     * Shows one of four heading states. A non-null message shows it and hides the other texts. A
     * listSize of 0, below 0 or null shows the "no review" text. A positive multiple of 15 (15,
     * 30, …) shows "view all", but 16 does not. Any other size hides all three views.
     */
    inner class ViewHolderHeading(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(heading: Heading) {
            if (heading.message != null) {
                itemView.findViewById<SfuiBoldTextView>(R.id.text_heading_review).makeVisible()

                itemView.findViewById<SfuiBoldTextView>(R.id.text_heading_review).text =
                    heading.message

                itemView.findViewById<SfuiRegularTextView>(R.id.text_no_review).makeGone()
                itemView.findViewById<SfuiRegularTextView>(R.id.text_view_all).makeGone()
            } else if ((heading.listSize ?: 0) <= 0) {
                itemView.findViewById<SfuiBoldTextView>(R.id.text_heading_review).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.text_view_all).makeGone()
                itemView.findViewById<SfuiRegularTextView>(R.id.text_no_review).makeVisible()
            } else if ((heading.listSize ?: 0) > 0 && (heading.listSize ?: 0) % 15 == 0) {
                itemView.findViewById<SfuiBoldTextView>(R.id.text_heading_review).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.text_view_all).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.text_no_review).makeGone()
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.text_no_review).makeGone()
                itemView.findViewById<SfuiRegularTextView>(R.id.text_view_all).makeGone()
                itemView.findViewById<SfuiBoldTextView>(R.id.text_heading_review).makeGone()
            }

        }

    }

    /**
     * Only inflates the loading footer; it has no data to bind.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Passes the comment and info views to infoClick on each bind, so the caller decides how they
     * behave. Nothing happens if infoClick is null.
     */
    inner class TabHeaderItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            val comment = itemView.findViewById<SfuiRegularTextView>(R.id.txt_comment)
            val info = itemView.findViewById<SfuiRegularTextView>(R.id.txt_info)
            infoClick?.invoke(comment, info)
        }
    }

    /**
     * Shows the signed-in user's avatar from NavigationManager.userInfo, using empty strings if
     * any part is missing. It passes the comment card to clickPerformOnEdiText so the caller can
     * set up the tap.
     */
    inner class TabEditTextItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            val imgProfilePic =
                itemView.findViewById<CircleImageView>(R.id.img_profile)
            if (imgProfilePic != null) {
                loadImgProfile(
                    imgProfilePic,
                    150,
                    150,
                    mContext?.resources?.getDimensionPixelSize(R.dimen._16sdp) ?: 0,
                    NavigationManager.userInfo?.data?.firstName ?: "",
                    NavigationManager.userInfo?.data?.lastName ?: "",
                    NavigationManager.userInfo?.data?.profilePic ?: "",
                    mContext
                )
            }
            val cardComment = itemView.findViewById<CardView>(R.id.card_item_add_comment)
            clickPerformOnEdiText?.invoke(cardComment)
        }
    }

    /**
     * Sets the callback that setScrollListener calls when it needs the next page.
     */
    fun initializeListenerLoadMore(mOnLoadMore: () -> Unit) {
        this.mOnLoadMore = mOnLoadMore
    }

    /**
     * Adds the null footer, which getItemViewType maps to LOADER.
     */
    fun addLoadMore() {
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Removes the last element whether or not it is the footer, so call it only while the footer
     * is last. The notify index is the new size, which equals the old last index: for size 11,
     * index 10 is removed and 10 is notified.
     */
    fun removeLoader() {
        if (mDataList.size != 0) {
            mDataList.removeAt(mDataList.size - 1)
            notifyItemRemoved(mDataList.size)
        }
    }

    /**
     * Adds the new items after whatever is in the list, footer included, and redraws the whole
     * list.
     */
    fun populateNewList(newList: MutableList<DataItem>) {
        mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Replaces every element, headings and tab rows included, with the given items only.
     */
    fun loadBackupList(newList: MutableList<DataItem>) {
        mDataList.clear()
        mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Empties the shared list, so getItemCount becomes 0 until items are added again.
     */
    fun clearList() {
        mDataList.clear()
        notifyDataSetChanged()
    }


    /**
     * Adds a listener that reacts only to downward scrolls (dy > 0). Load-more fires when visible
     * plus first-visible reaches the total. For example, 5 visible, first at 15 and total 20 gives
     * 20 >= 20, so it fires. The flag is set before the callback so later scroll events cannot
     * fire it again until updateLoadMore(false).
     */
    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    mVisibleItemCount = (layoutManager.childCount)
                    mTotalItemCount = (layoutManager.itemCount)
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    if (!mIsNoMoreLoading && (mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount
                    ) {
                        mIsNoMoreLoading = true
                        mOnLoadMore?.invoke()
                    }
                }
            }
        })
    }

    /**
     * The position must be a valid index. Only that row is rebound.
     */
    fun updateItem(dataItem: DataItem, position: Int) {
        mDataList[position] = dataItem
        notifyItemChanged(position)
    }

    /**
     * Removes the element at position; later rows move up by one, so saved positions after it
     * become stale.
     */
    fun deleteItem(position: Int) {
        notifyItemRemoved(position)
        mDataList.removeAt(position)
    }

    /**
     * Always inserts at index 0 and notifies only that insertion, so every existing row moves down
     * by one.
     */
    fun addItem(dataItem: DataItem, position: Int) {
        mDataList.add(0, dataItem)
        notifyItemInserted(0)
    }

    /**
     * Shared by all rows and written in bindItems before the name is styled. If null, an empty
     * string is passed to setSpannableBold.
     */
    private var mColor: String? = null


}
