/*
 * Shows one mixed, horizontally scrolled list of profile suggestions from four item classes, with
 * null entries drawn as a loading row. getItemViewType maps each entry's runtime class to a view
 * type. onCreateViewHolder inflates the layout and holder for that type, and onBindViewHolder
 * casts the entry back to its class to fill the row. Paging runs in a set order: the scroll
 * listener calls mOnLoadMore once and blocks further calls. The owner then calls addLoadMore,
 * appends data, calls removeLoader and re-arms with updateLoadMore(false). Row, follow and ignore
 * taps go to the constructor callbacks with the entry, its position and
 * mSuggestionProfileListType.
 */
package com.drarorex.adapter

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.data.TutorialInfluencer.DataItem
import com.drarorex.data.newOnBoarding.fbFriendsSuggestions.FriendsItem
import com.drarorex.data.onBoarding.coolProfileSuggestions.SuggestedUserProfileData
import com.drarorex.data.suggestions.SuggestionsItem
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Constants
import com.drarorex.utils.FOLLOWORIGNORE
import com.drarorex.utils.SUGGESTIONPROFILELIST
import com.drarorex.utils.SingleTon
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.loadImageOnProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible

/**
 * mDataList is read and changed in place here, and each click passes an entry of it to a callback.
 * Code outside that changes the list must also call the matching notify method, or the view types
 * and casts below will not match the rows on screen.
 */
class NewExplorePeopleAdapter(val mContext: Context,
                              private val mOnLoadMore: () -> Unit,
                              internal val mDataList: MutableList<Any?>,
                              internal val onItemClicked: (Any?, SUGGESTIONPROFILELIST, Int) -> Unit,
                              internal val onFollowUnfollowClicked: (Any?, Int, SUGGESTIONPROFILELIST, FOLLOWORIGNORE) -> Unit,
                              internal val onIgnoreClicked: (Any?, Int, SUGGESTIONPROFILELIST, FOLLOWORIGNORE) -> Unit,
                              internal val mSuggestionProfileListType: SUGGESTIONPROFILELIST) :  androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    /**
     * View type ids. getItemViewType returns DATATYPE1 to DATATYPE4 for the four item classes. It
     * returns LOADER for null and for any other class.
     */
    private val DATATYPE1: Int = 1
    private val DATATYPE2: Int = 2
    private val DATATYPE3: Int = 3
    private val DATATYPE4: Int = 4
    private val LOADER: Int = 5
    /**
     * Snapshot of the layout manager's counts. Only the scroll listener writes these fields, and
     * only when dx > 0.
     */
    private var mFirstVisibleItem: Int = 0
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    /**
     * Starts true, so no page load fires until the owner calls updateLoadMore(false). The listener
     * sets it back to true before calling mOnLoadMore, so a burst of scroll events fires at most
     * one load.
     */
    private var mIsNoMoreLoading: Boolean = true
    /**
     * The text color for names and counts is picked once, when the adapter is built, from
     * DarkTheme.isEnabled. A theme change after that is not seen by this adapter.
     */
    private var mColor: String? = if(DarkTheme.isEnabled(mContext)) "#FFFFFF" else "#02064C"

    /**
     * DATATYPE1, DATATYPE3 and DATATYPE4 inflate the same layout but get different holder classes,
     * each with its own bindItems. Any view type not matched falls through to the loader layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {

        val viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder

        if (viewType == DATATYPE1) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_onboarding_suggested_user_new, parent, false)
            viewHolder = ViewHolderItem(view)
        } else if (viewType == DATATYPE2) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_explore_follow_user, parent, false)
            // Featured cards are narrower than the screen so that part of the next card shows.
            // With a screen width of 1080, the width is 1080 / 1.3 = 830.7, truncated to 830 px.
            // If the inflated view has no layout params, the width is left as the layout sets it.
            val layoutParams = view.layoutParams
            layoutParams?.let {
                layoutParams.width = (SingleTon.screenWidth / 1.3).toInt()
            }

            viewHolder = ViewHolderItemFeaturedUser(view)

        } else if (viewType == DATATYPE3) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_onboarding_suggested_user_new, parent, false)
            viewHolder = ViewHolderItemOtherUser(view)

        } else if (viewType == DATATYPE4) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_onboarding_suggested_user_new, parent, false)
            viewHolder = ViewHolderFacebookUser(view)

        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_loader_onboarding, parent, false)
            viewHolder = ViewHolderLoader(view)

        }

        return viewHolder
    }

    /**
     * The count includes any null loader entries, since they are ordinary list elements.
     */
    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * The casts hold only while getItemViewType sees the same entry at this position; otherwise
     * they throw ClassCastException. Loader rows fall through with nothing to bind.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == DATATYPE1) {
            val viewHolderItem = holder as ViewHolderItem
            viewHolderItem.bindItems(mDataList[position] as SuggestedUserProfileData, position)
        } else if (holder.itemViewType == DATATYPE2) {
            val viewHolderItemFeaturedUser = holder as ViewHolderItemFeaturedUser
            viewHolderItemFeaturedUser.bindItems(mDataList[position] as DataItem, position)
        } else if (holder.itemViewType == DATATYPE3) {
            val viewHolderSuggestion = holder as ViewHolderItemOtherUser
            viewHolderSuggestion.bindItems(mDataList[position] as SuggestionsItem, position)
        } else if (holder.itemViewType == DATATYPE4) {
            val viewFb = holder as ViewHolderFacebookUser
            viewFb.bindItems(mDataList[position] as FriendsItem, position)
        }
    }

    /**
     * Each check is an `is` test on the runtime class, so null fails all four and becomes LOADER.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is SuggestedUserProfileData) {
            DATATYPE1
        } else if (mDataList[position] is DataItem) {
            DATATYPE2
        } else if (mDataList[position] is SuggestionsItem) {
            DATATYPE3
        } else if (mDataList[position] is FriendsItem) {
            DATATYPE4
        } else {
            LOADER
        }
    }

    /**
     * Appends null, which getItemViewType shows as the loader row. Nothing checks for a loader
     * already in the list, so each call adds one more.
     */
    fun addLoadMore() {
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    /**
     * false lets the scroll listener fire the next load; true stops it.
     */
    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Removes whatever entry is last, with no check that it is the null loader, so call it only
     * after addLoadMore and before appending new data. An empty list is left unchanged.
     */
    fun removeLoader() {
        if (mDataList.size > 0) {
            val lastIndex = mDataList.size - 1
            mDataList.removeAt(lastIndex)
            notifyItemRemoved(lastIndex)
        }
    }

    /**
     * Each call adds another listener to the RecyclerView. The layoutManager passed in must be the
     * one the RecyclerView uses, or the counts are wrong.
     */
    fun setScrollListener(recyclerView: androidx.recyclerview.widget.RecyclerView,
                          layoutManager: androidx.recyclerview.widget.LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only scrolling with dx > 0, toward later items in a horizontal list, is checked.
                // Vertical scrolls give dx == 0 and never start a load.
                if (dx > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                    // Fires when the last item is on screen. Example: 20 items, first visible
                    // position 17 and 3 children give 20 <= 3 + 17, so mOnLoadMore runs. With the
                    // first visible position at 16, 20 <= 19 is false.
                    if (!mIsNoMoreLoading && mTotalItemCount <= mVisibleItemCount + mFirstVisibleItem) {
                        mIsNoMoreLoading = true
                        mOnLoadMore()
                    }
                }
            }
        })
    }

    /**
     * The loader row has no data to bind; its layout is shown as inflated.
     */
    inner class ViewHolderLoader(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Listeners are set once, when the holder is made, and read bindingAdapterPosition at tap
     * time, so a recycled holder reports its current entry. The range check drops NO_POSITION (-1)
     * and positions past the list end, for example after removeLoader shortens the list.
     */
    inner class ViewHolderItem(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                        onItemClicked(mDataList[bindingAdapterPosition], mSuggestionProfileListType, bindingAdapterPosition)
                    }
                }
            })

            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Follow and ignore fire only when Utils.singleClick() returns true; the row
                    // tap has no such gate.
                    if (Utils.singleClick()) {
                        if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                            onFollowUnfollowClicked(mDataList[bindingAdapterPosition], bindingAdapterPosition, mSuggestionProfileListType, FOLLOWORIGNORE.FOLLOW)
                        }
                    }

                }
            })

            itemView.findViewById<SfuiRegularTextView>(R.id.text_ignore).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (Utils.singleClick()) {
                        if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                            onIgnoreClicked(mDataList[bindingAdapterPosition], bindingAdapterPosition, mSuggestionProfileListType, FOLLOWORIGNORE.IGNORE)
                        }
                    }
                }
            })

        }

        /**
         * Fills a SuggestedUserProfileData row: round avatar, backdrop image, bold name,
         * influencer tick and rating count.
         */
        fun bindItems(dataItem: SuggestedUserProfileData, position: Int) {


            // A null picture becomes an empty string, which goes to both image loaders below.
            val profilepic = dataItem.profilePic ?: ""
            val context = mContext

            // The avatar call runs only if the layout has user_image. It gets first and last
            // names, with null replaced by an empty string, besides the picture path.
            itemView.findViewById<CircleImageView>(R.id.user_image)?.let {
                loadImgProfile(it, 150, 150, context.resources.getDimensionPixelSize(R.dimen._16sdp), dataItem.firstName ?: "", dataItem.lastName ?: "", profilepic, context)
            }

            if (itemView.findViewById<ImageView>(R.id.img_blur) != null) {
                loadImageOnProfile(itemView.findViewById<ImageView>(R.id.img_blur),
                        profilepic, context)
            }

            val fullName = dataItem.firstName + " " + dataItem.lastName
            itemView.findViewById<SfuiRegularTextView>(R.id.fb_user_name).text = Utils.setSpannableBold(fullName, itemView.context, mColor ?: "")
            // Both branches are needed because holders are reused: without makeGone, a tick shown
            // for an earlier entry would stay on this row.
            if (dataItem.isInfluncer != null && dataItem.isInfluncer == Constants.InfluencerStatus.INFLUENCER.type) {
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick).makeVisible()

            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick).makeGone()

            }

            // The count is shown as plain text, for example 12 becomes "12 ratings".
            itemView.findViewById<SfuiRegularTextView>(R.id.fb_user_rating).text = "${dataItem.totalRecommendation} ratings"

        }
    }

    /**
     * Same click rules as ViewHolderItem, but the follow and ignore views here are btn_follow and
     * txt_ignore from the featured card layout.
     */
    inner class ViewHolderItemFeaturedUser(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                        onItemClicked(mDataList[bindingAdapterPosition], mSuggestionProfileListType, bindingAdapterPosition)
                    }
                }

            })

            itemView.findViewById<SfuiRegularTextView>(R.id.btn_follow).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (Utils.singleClick()) {
                        if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                            onFollowUnfollowClicked(mDataList[bindingAdapterPosition], bindingAdapterPosition, mSuggestionProfileListType, FOLLOWORIGNORE.FOLLOW)
                        }
                    }

                }
            })

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_ignore).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (Utils.singleClick()) {
                        if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                            onIgnoreClicked(mDataList[bindingAdapterPosition], bindingAdapterPosition, mSuggestionProfileListType, FOLLOWORIGNORE.IGNORE)
                        }
                    }
                }
            })


        }

        /**
         * Fills a DataItem card. The name is set as plain text, not through setSpannableBold, and
         * a stats line is built from HTML.
         */
        fun bindItems(dataItem: DataItem, position: Int) {


            val profilepic = dataItem.profilePic ?: ""
            val context = mContext

            itemView.findViewById<CircleImageView>(R.id.img_profile)?.let {
                loadImgProfile(it, 150, 150, context.resources.getDimensionPixelSize(R.dimen._16sdp), dataItem.firstName ?: "", dataItem.lastName ?: "", profilepic, context)
            }

            if (itemView.findViewById<AppCompatImageView>(R.id.img_blur_people) != null) {
                loadImageOnProfile(itemView.findViewById(R.id.img_blur_people),
                        profilepic, context)
            }

            val fullName = dataItem.firstName + " " + dataItem.lastName
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).text = fullName


            // The tick here is driven by influncerRegion, compared with the same INFLUENCER type
            // value that the other holders use.
            if (dataItem.influncerRegion != null && dataItem.influncerRegion == Constants.InfluencerStatus.INFLUENCER.type) {
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer).makeVisible()

            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer).makeGone()

            }

            // Example: 5 recommendations, 12 followers and 3 following give "<b>5</b> Recs ·
            // <b>12</b> Followers · <b>3</b> Following", with the three numbers shown bold.
            val stringToSpan = "<b>" + dataItem.totalRecommendation + "</b> Recs · <b>" + dataItem.followers + "</b> Followers · <b>" + dataItem.following + "</b> Following"
            // API 24 and above take the overload with a mode flag; older versions use the
            // one-argument form, which is deprecated on newer APIs.
            val result: Spanned? = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                Html.fromHtml(stringToSpan, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(stringToSpan)
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_follow_following_txt).text = result
        }
    }

    /**
     * Same click wiring as ViewHolderItem and the same view ids, but the bound entry is a
     * SuggestionsItem.
     */
    inner class ViewHolderItemOtherUser(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                        onItemClicked(mDataList[bindingAdapterPosition], mSuggestionProfileListType, bindingAdapterPosition)
                    }
                }
            })

            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (Utils.singleClick()) {
                        if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                            onFollowUnfollowClicked(mDataList[bindingAdapterPosition], bindingAdapterPosition, mSuggestionProfileListType, FOLLOWORIGNORE.FOLLOW)
                        }
                    }
                }
            })

            itemView.findViewById<SfuiRegularTextView>(R.id.text_ignore).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (Utils.singleClick()) {
                        if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                            onIgnoreClicked(mDataList[bindingAdapterPosition], bindingAdapterPosition, mSuggestionProfileListType, FOLLOWORIGNORE.IGNORE)
                        }
                    }
                }
            })


        }

        fun bindItems(dataItem: SuggestionsItem, position: Int) {

            // Profile fields sit on the nested userId object; if it is null, the picture and names
            // given to the image loader are empty strings.
            val profilepic = dataItem.userId?.profilePic ?: ""
            val context = mContext

            itemView.findViewById<CircleImageView>(R.id.user_image)?.let {
                loadImgProfile(it, 150, 150, context.resources.getDimensionPixelSize(R.dimen._16sdp), dataItem.userId?.firstName ?: "", dataItem.userId?.lastName ?: "", profilepic, context)
            }

            if (itemView.findViewById<ImageView>(R.id.img_blur) != null) {
                loadImageOnProfile(itemView.findViewById<ImageView>(R.id.img_blur),
                        profilepic, context)
            }
            val fullName = dataItem.userId?.firstName + " " + dataItem.userId?.lastName
            itemView.findViewById<SfuiRegularTextView>(R.id.fb_user_name).text = Utils.setSpannableBold(fullName, itemView.context, mColor ?: "")
            // After the null check, dataItem.userId is smart-cast, so the second read needs no
            // safe call.
            if (dataItem.userId?.isInfluencer != null && dataItem.userId.isInfluencer == Constants.InfluencerStatus.INFLUENCER.type) {
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick).makeVisible()

            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick).makeGone()

            }

            // Singular only when common is exactly 1: 1 gives "1 mutual friend", while 0 or 4 give
            // "0 mutual friends" or "4 mutual friends". Only the number is bold.
            if (dataItem.common == 1) {
                val commonCount = dataItem.common.toString()
                itemView.findViewById<SfuiRegularTextView>(R.id.fb_user_rating).text = TextUtils.concat(Utils.setSpannableBold(commonCount, itemView.context, mColor ?: ""), " mutual friend")
            } else {
                val commonCount = dataItem.common.toString()
                itemView.findViewById<SfuiRegularTextView>(R.id.fb_user_rating).text = TextUtils.concat(Utils.setSpannableBold(commonCount, itemView.context, mColor ?: ""), " mutual friends")
            }

        }
    }

    /**
     * Same click wiring and view ids as ViewHolderItem; the bound entry is a FriendsItem whose
     * profile fields are on its nested id object.
     */
    inner class ViewHolderFacebookUser(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                        onItemClicked(mDataList[bindingAdapterPosition], mSuggestionProfileListType, bindingAdapterPosition)
                    }
                }
            })

            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (Utils.singleClick()) {
                        if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                            onFollowUnfollowClicked(mDataList[bindingAdapterPosition], bindingAdapterPosition, mSuggestionProfileListType, FOLLOWORIGNORE.FOLLOW)
                        }
                    }
                }
            })

            itemView.findViewById<SfuiRegularTextView>(R.id.text_ignore).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (Utils.singleClick()) {
                        if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                            onIgnoreClicked(mDataList[bindingAdapterPosition], bindingAdapterPosition, mSuggestionProfileListType, FOLLOWORIGNORE.IGNORE)
                        }
                    }
                }
            })


        }

        fun bindItems(dataItem: FriendsItem, position: Int) {


            val profilepic = dataItem.id?.profilePic ?: ""
            // Both images are loaded on every bind. With no picture, an empty path and empty names
            // are given to the image loaders.
            profilepic.let { it ->
                val context = mContext

                // Here the avatar call has no null check on the view, unlike the other holders, so
                // user_image must be in the layout.
                itemView.findViewById<CircleImageView>(R.id.user_image).let {
                    loadImgProfile(it, 150, 150, context.resources.getDimensionPixelSize(R.dimen._16sdp), dataItem.id?.firstName ?: "", dataItem.id?.lastName ?: "", profilepic, context)
                }

                // Inside this let, it is profilepic, the empty-string-for-null picture path.
                if (itemView.findViewById<ImageView>(R.id.img_blur) != null) {
                    loadImageOnProfile(itemView.findViewById<ImageView>(R.id.img_blur),
                            it, context)
                }
            }
            val fullName = dataItem.id?.firstName + " " + dataItem.id?.lastName
            itemView.findViewById<SfuiRegularTextView>(R.id.fb_user_name).text = Utils.setSpannableBold(fullName, itemView.context, mColor ?: "")

            // The tick follows isInfluncer on the nested id; a null id or any other value hides
            // it.
            if (dataItem.id?.isInfluncer != null && dataItem.id.isInfluncer == Constants.InfluencerStatus.INFLUENCER.type) {
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick).makeVisible()

            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick).makeGone()

            }

            // The rating count comes from id.totalRecommendation and is shown as text, for example
            // "7 ratings".
            itemView.findViewById<SfuiRegularTextView>(R.id.fb_user_rating).text = "${dataItem.id?.totalRecommendation} ratings"
        }
    }

}
