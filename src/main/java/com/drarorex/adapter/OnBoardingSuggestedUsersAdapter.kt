/*
 * Shows onboarding profile suggestions in a RecyclerView whose backing list mixes three data
 * classes with null loader entries. getItemViewType picks a view type from each element's runtime
 * class, onCreateViewHolder builds the matching holder, and onBindViewHolder casts the element
 * back to that class to fill the row. Row, follow and ignore clicks pass the clicked element, its
 * position and the list type to the constructor callbacks; follow also flips the button label and
 * records the element in mFollowedItems, which each bind reads to restore the label. Paging works
 * through addLoadMore/removeLoader, which edit the shared list, and through setScrollListener,
 * which calls mOnLoadMore once per updateLoadMore(false).
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.TutorialInfluencer.DataItem
import com.drarorex.data.onBoarding.coolProfileSuggestions.SuggestedUserProfileData
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Constants
import com.drarorex.utils.FOLLOWORIGNORE
import com.drarorex.utils.SUGGESTIONPROFILELIST
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.loadImageOnProfile
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible

/**
 * mDataList is the list the caller passes in, not a copy, so addLoadMore and removeLoader change
 * that same list; mSuggestionProfileListType is passed unchanged to every click callback.
 */
class OnBoardingSuggestedUsersAdapter(
    val mContext: Context,
    private val mOnLoadMore: () -> Unit,
    private val mDataList: MutableList<Any?>,
    private val onItemClicked: (Any?, SUGGESTIONPROFILELIST, position: Int) -> Unit,
    private val onFollowUnfollowClicked: (Any?, position: Int, SUGGESTIONPROFILELIST, FOLLOWORIGNORE) -> Unit,
    private val onIgnoreClicked: (Any?, position: Int, SUGGESTIONPROFILELIST, FOLLOWORIGNORE) -> Unit,
    private val mSuggestionProfileListType: SUGGESTIONPROFILELIST) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>()
{

    /**
     * These three counts hold the values last read from the layout manager by the scroll listener;
     * nothing else reads them.
     */
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount = 0
    private var mFirstVisibleItem = 0
    /**
     * View type ids returned by getItemViewType; DATATYPE1 to DATATYPE3 match the three data
     * classes checked there.
     */
    private val DATATYPE1 = 1
    private val DATATYPE2 = 2
    private val DATATYPE3 = 3
    /**
     * Any element that matches none of the three classes gets this type, including the null added
     * by addLoadMore.
     */
    private val LOADER = 4
    /**
     * While true, the scroll listener does not call mOnLoadMore; it starts true, so no page is
     * requested until updateLoadMore(false) is called.
     */
    private var mIsNoMoreLoading = true
    /** The rows followed here: a recycled row shows its own item's label. */
    private val mFollowedItems = mutableSetOf<Any>()

    /**
     * All three item types inflate the same item_onboarding_suggested_user layout and differ only
     * in holder class; any other type gets the loader layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == DATATYPE1)
        {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_onboarding_suggested_user, parent, false)
            viewHolder = ViewHolderItem(itemView)
        }
        else if (viewType == DATATYPE2)
        {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_onboarding_suggested_user, parent, false)
            viewHolder = ViewHolderItemFeaturedUser(itemView)
        }
        else if (viewType == DATATYPE3)
        {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_onboarding_suggested_user, parent, false)
            viewHolder = ViewHolderItemOtherUser(itemView)
        }
        else
        {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loader_onboarding, parent, false)
            viewHolder = ViewHolderLoader(itemView)
        }
        return viewHolder
    }

    override fun getItemCount(): Int
    {
        // The count includes a trailing null loader entry when one is present.
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // LOADER has no branch, so loader rows are created but never bound.
        when (holder.itemViewType)
        {
            DATATYPE1 ->
            {
                val item = holder as ViewHolderItem
                // Each cast matches the class test in getItemViewType for the same view type, so
                // the element at this position has that class.
                item.bindItems(mDataList[position] as SuggestedUserProfileData)
            }

            DATATYPE2 ->
            {
                val item = holder as ViewHolderItemFeaturedUser
                item.bindItems(mDataList[position] as DataItem)
            }
            DATATYPE3 ->
            {
                val item = holder as ViewHolderItemOtherUser
                item.bindItems(mDataList[position] as com.drarorex.data.suggestions.SuggestionsItem)
            }
        }
    }

    override fun getItemViewType(position: Int): Int
    {
        // The checks run in this order, and an `is` test is false for null, so a null element
        // falls through to LOADER.
        return if(mDataList[position] is SuggestedUserProfileData)
        {
            DATATYPE1
        }
        else if(mDataList[position] is DataItem)
        {
            DATATYPE2
        }
        else if(mDataList[position] is com.drarorex.data.suggestions.SuggestionsItem)
        {
            DATATYPE3
        }
        else {
            LOADER
        }
    }

    /**
     * Listeners are set once here but read bindingAdapterPosition when clicked, so they act on
     * whatever element the recycled row currently shows.
     */
    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        init
        {
            itemView.setOnClickListener(object : View.OnClickListener
            { override fun onClick(view: View) {
                // Like the follow button, this row click checks for NO_POSITION (-1)
                // before indexing mDataList.
                if (bindingAdapterPosition >= 0)
                onItemClicked(mDataList[bindingAdapterPosition],
                    mSuggestionProfileListType,
                    bindingAdapterPosition)
            }
            })
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The follow action needs both Utils.singleClick() to return true and a valid
                    // position.
                    if (Utils.singleClick() && bindingAdapterPosition >= 0)
                    {
                        // The callback runs before the label changes and gets
                        // FOLLOWORIGNORE.FOLLOW whichever way the label then flips.
                        onFollowUnfollowClicked(mDataList[bindingAdapterPosition],
                            bindingAdapterPosition, mSuggestionProfileListType, FOLLOWORIGNORE.FOLLOW)
                        val followText = itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn)
                        // The current label decides the direction: "Follow" becomes "Following"
                        // and the element is added to mFollowedItems; any other text becomes
                        // "Follow" and the element is removed.
                        if(followText.text == "Follow") {
                            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).text = "Following"
                            // A null element is skipped here, because mFollowedItems holds
                            // non-null values only.
                            mDataList[bindingAdapterPosition]?.let { mFollowedItems.add(it) }
                        } else {
                            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).text = "Follow"
                            mFollowedItems.remove(mDataList[bindingAdapterPosition])
                        }
                    }
                }
            })

            itemView.findViewById<SfuiRegularTextView>(R.id.text_ignore).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (Utils.singleClick())
                    {
                        // This position check is nested inside the singleClick check, so both must
                        // pass before onIgnoreClicked runs.
                        if (bindingAdapterPosition >= 0)
                        onIgnoreClicked(mDataList[bindingAdapterPosition],
                            bindingAdapterPosition, mSuggestionProfileListType, FOLLOWORIGNORE.IGNORE)
                    }
                }
            })

        }

        /**
         * Membership in mFollowedItems is tested with the element's equals/hashCode; for example,
         * an element followed at position 2, scrolled away and bound again shows "Following".
         */
        fun bindItems(dataItem: SuggestedUserProfileData)
        {
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).text =
                if (mFollowedItems.contains(dataItem)) "Following" else "Follow"
            // Without this, a recycled row for an element with no picture would keep the previous
            // element's two images.
            if (dataItem.profilePic == null) {
                itemView.findViewById<ImageView>(R.id.user_image)?.setImageDrawable(null)
                itemView.findViewById<ImageView>(R.id.img_blur)?.setImageDrawable(null)
            }
            // The same profilePic feeds both views: the circle view gets a 150 by 150 request with
            // the _16sdp size and trimmed names, and the blur view gets the picture alone.
            dataItem.profilePic?.let { profilePic ->
                itemView.findViewById<CircleImageView>(R.id.user_image)?.let { imageView ->
                    imageView.loadImgProfile(
                        150,
                        150,
                        mContext.resources.getDimensionPixelSize(R.dimen._16sdp),
                        dataItem.firstName?.trim(),
                        dataItem.lastName?.trim(),
                        profilePic,
                        mContext
                    )
                }
                itemView.findViewById<ImageView>(R.id.img_blur).loadImageOnProfile(
                    profilePic,
                    mContext
                )
            }
            // A null name part prints as the text "null", so firstName "Ann" with a null lastName
            // shows "Ann null".
            val fullName = "${dataItem.firstName} ${dataItem.lastName}"
            itemView.findViewById<SfuiRegularTextView>(R.id.fb_user_name).text = fullName
            // The tick is shown only when isInfluncer equals INFLUENCER.ordinal; null or any other
            // value hides it, so a recycled row never keeps a stale tick.
            dataItem.isInfluncer.let {
                if (it != null) {
                    if (it == Constants.InfluencerStatus.INFLUENCER.ordinal) {
                        itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick)
                            .makeVisible()
                    } else {
                        itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick).makeGone()
                    }
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick)
                        .makeGone()
                }
            }
            // For example, a totalRecommendation of 5 shows "5 ratings".
            itemView.findViewById<SfuiRegularTextView>(R.id.fb_user_rating).text = "${dataItem.totalRecommendation} ratings"
        }
    }
    /**
     * Works like ViewHolderItem, with the same listeners and label handling, but binds DataItem
     * elements.
     */
    inner class ViewHolderItemFeaturedUser(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        init
        {
            itemView.setOnClickListener(object : View.OnClickListener
            { override fun onClick(view: View) {
                if (bindingAdapterPosition >= 0)
                onItemClicked(mDataList[bindingAdapterPosition],
                    mSuggestionProfileListType,
                    bindingAdapterPosition)
            }
            })

            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Like ViewHolderItem, bindingAdapterPosition is checked to be >= 0
                    // before indexing mDataList.
                    if (Utils.singleClick() && bindingAdapterPosition >= 0)
                    {
                        onFollowUnfollowClicked(mDataList[bindingAdapterPosition],
                            bindingAdapterPosition, mSuggestionProfileListType, FOLLOWORIGNORE.FOLLOW)
                        val followText = itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn)
                        if(followText.text == "Follow") {
                            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).text = "Following"
                            mDataList[bindingAdapterPosition]?.let { mFollowedItems.add(it) }
                        } else {
                            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).text = "Follow"
                            mFollowedItems.remove(mDataList[bindingAdapterPosition])
                        }

                    }
                }
            })


            itemView.findViewById<SfuiRegularTextView>(R.id.text_ignore).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (Utils.singleClick() && bindingAdapterPosition >= 0)
                    {
                        onIgnoreClicked(mDataList[bindingAdapterPosition],bindingAdapterPosition, mSuggestionProfileListType, FOLLOWORIGNORE.IGNORE)
                    }
                }
            })

        }

        fun bindItems(dataItem: DataItem)
        {
            // As in ViewHolderItem, the label comes from mFollowedItems on every bind.
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).text =
                if (mFollowedItems.contains(dataItem)) "Following" else "Follow"
            if (dataItem.profilePic == null) {
                itemView.findViewById<ImageView>(R.id.user_image)?.setImageDrawable(null)
                itemView.findViewById<ImageView>(R.id.img_blur)?.setImageDrawable(null)
            }
            dataItem.profilePic?.let { profilePic ->
                itemView.findViewById<CircleImageView>(R.id.user_image)?.let { imageView ->
                    imageView.loadImgProfile(
                        150,
                        150,
                        mContext.resources.getDimensionPixelSize(R.dimen._16sdp),
                        dataItem.firstName?.trim(),
                        dataItem.lastName?.trim(),
                        profilePic,
                        mContext
                    )
                }
                itemView.findViewById<ImageView>(R.id.img_blur).loadImageOnProfile(
                    profilePic,
                    mContext
                )
            }

            val fullName = "${dataItem.firstName} ${dataItem.lastName}"
            itemView.findViewById<SfuiRegularTextView>(R.id.fb_user_name).text = fullName
            // As in ViewHolderItem, the tick is compared with INFLUENCER.ordinal, and null hides
            // it.
            dataItem.isInfluncer.let {
                if (it != null) {
                    if (it == Constants.InfluencerStatus.INFLUENCER.ordinal) {
                        itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick)
                            .makeVisible()
                    } else {
                        itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick).makeGone()
                    }
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick)
                        .makeGone()
                }
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.fb_user_rating).text = "${dataItem.totalRecommendation} ratings"
        }
    }
    /**
     * Works like the other item holders for SuggestionsItem elements, whose profile fields sit
     * under userId; it shows a mutual-friend count instead of ratings.
     */
    inner class ViewHolderItemOtherUser(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        init
        {
            itemView.setOnClickListener(object : View.OnClickListener
            { override fun onClick(view: View) {
                if (bindingAdapterPosition >= 0)
                onItemClicked(mDataList[bindingAdapterPosition],
                    mSuggestionProfileListType,
                    bindingAdapterPosition)
            }
            })
            // Here the follow check combines singleClick and the position test in one condition,
            // as in ViewHolderItemFeaturedUser.
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (Utils.singleClick() && bindingAdapterPosition >= 0)
                    {
                        onFollowUnfollowClicked(mDataList[bindingAdapterPosition],
                            bindingAdapterPosition, mSuggestionProfileListType, FOLLOWORIGNORE.FOLLOW)
                        val followText = itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn)
                        if(followText.text == "Follow") {
                            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).text = "Following"
                            mDataList[bindingAdapterPosition]?.let { mFollowedItems.add(it) }
                        } else {
                            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).text = "Follow"
                            mFollowedItems.remove(mDataList[bindingAdapterPosition])
                        }
                    }
                }
            })


            itemView.findViewById<SfuiRegularTextView>(R.id.text_ignore).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (Utils.singleClick() && bindingAdapterPosition >= 0)
                    {
                        onIgnoreClicked(mDataList[bindingAdapterPosition],bindingAdapterPosition, mSuggestionProfileListType, FOLLOWORIGNORE.IGNORE)
                    }
                }
            })
        }

        fun bindItems(dataItem: com.drarorex.data.suggestions.SuggestionsItem)
        {
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).text =
                if (mFollowedItems.contains(dataItem)) "Following" else "Follow"
            // Both images are loaded only when userId and its profilePic are non-null. Otherwise
            // both image views are cleared.
            if (dataItem.userId?.profilePic == null) {
                itemView.findViewById<ImageView>(R.id.user_image)?.setImageDrawable(null)
                itemView.findViewById<ImageView>(R.id.img_blur)?.setImageDrawable(null)
            }
            dataItem.userId?.profilePic?.let { profilePic ->
                itemView.findViewById<CircleImageView>(R.id.user_image)?.let { imageView ->
                    imageView.loadImgProfile(
                        150,
                        150,
                        mContext.resources.getDimensionPixelSize(R.dimen._16sdp),
                        dataItem.userId.firstName?.trim(),
                        dataItem.userId.lastName?.trim(),
                        profilePic,
                        mContext
                    )
                }
                itemView.findViewById<ImageView>(R.id.img_blur).loadImageOnProfile(
                    profilePic,
                    mContext
                )
            }
            // When userId is null, both parts are null and the row shows "null null".
            val fullName = "${dataItem.userId?.firstName} ${dataItem.userId?.lastName}"
            itemView.findViewById<SfuiRegularTextView>(R.id.fb_user_name).text = fullName
            // This holder compares with INFLUENCER.type rather than ordinal; a null userId or null
            // isInfluencer hides the tick.
            dataItem.userId?.isInfluencer.let {
                if (it != null) {
                    if (it == Constants.InfluencerStatus.INFLUENCER.type) {
                        itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick)
                            .makeVisible()
                    } else {
                        itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick).makeGone()
                    }
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick)
                        .makeGone()
                }
            }

            // Only a count of exactly 1 uses the singular form, so 0 shows "0 mutual friends" and
            // 1 shows "1 mutual friend".
            if (dataItem.common == 1){
                itemView.findViewById<SfuiRegularTextView>(R.id.fb_user_rating).text = "${dataItem.common} mutual friend"
            }else{
                itemView.findViewById<SfuiRegularTextView>(R.id.fb_user_rating).text = "${dataItem.common} mutual friends"
            }
        }
    }

    /**
     * The holder for loader rows; nothing is bound to it.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun addLoadMore()
    {
        /**
         * The appended null makes getItemViewType return LOADER for this last position.
         */
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    /**
     * Passing false allows the scroll listener to request one more page; passing true stops
     * requests.
     */
    fun updateLoadMore(status: Boolean)
    {
        mIsNoMoreLoading = status
    }

    fun removeLoader()
    {
        // An empty list is left alone. Otherwise the last element is removed whatever it is, so
        // callers use this while a loader entry is last.
        if (mDataList.size > 0)
        {
            mDataList.removeAt(mDataList.size - 1)
            // After removeAt, size equals the removed index; for example, a size of 11 drops index
            // 10 and then notifies position 10.
            notifyItemRemoved(mDataList.size)
        }
    }

    /**
     * Each call adds another listener, and the counts come from the layoutManager passed in rather
     * than from the view.
     */
    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager)
    {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener()
        {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
            {
                super.onScrolled(recyclerView, dx, dy)
                // Only a positive horizontal scroll runs the check, so vertical scrolling never
                // requests a page.
                if (dx > 0)
                {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    if (!mIsNoMoreLoading)
                    {
                        // The request fires when the visible rows reach the end; for example, 3
                        // visible plus a first index of 7 against 10 items gives 10 >= 10.
                        if ((mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount)
                        {
                            // The flag is set before the callback so that later scroll events make
                            // no second request until updateLoadMore(false) is called again.
                            mIsNoMoreLoading = true
                            mOnLoadMore()
                        }
                    }
                }
            }
        })
    }
}
