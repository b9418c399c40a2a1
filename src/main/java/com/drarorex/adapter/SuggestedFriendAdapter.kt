/*
 * Adapter for a RecyclerView list that mixes headings, friend rows, suggestion rows and a loading
 * row. getItemViewType picks a view type from the runtime class of each element,
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder casts the element
 * back and hands it to the matching holder. Taps on friend and suggestion rows go out through two
 * callbacks, with an action string ("for_request", "for_navigation" or "for_ignore") and the
 * position. The list passed in is read at bind time and again at click time, so it must still
 * match the positions the adapter was last told about.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.HeadingOne
import com.drarorex.data.suggestions.FriendsItem
import com.drarorex.data.suggestions.SuggestionsItem
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Constants
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.loadImageOnProfile
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.setSpannable

/**
 * A null list counts as empty. Any element that is not a HeadingOne, FriendsItem or
 * SuggestionsItem, including null, is shown as the loading row.
 */
class SuggestedFriendAdapter(
    val list: MutableList<Any>?,
    private val mContext: Context,
    val onItemSelected: (data: FriendsItem, action: String, pos: Int) -> Unit,
    val onSuggestedItemSelected: (data: SuggestionsItem, action: String, pos: Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; they only need to differ from one another.
     */
    private val HEADING = 1
    private val FROM_FACEBOOK = 2
    private val FROM_SUGGESTIONS = 4
    private val LOADER = 5

    /**
     * viewType comes from getItemViewType. The else branch covers LOADER and any other code, so
     * every position gets some holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder =
            when {
                viewType == HEADING -> {
                    val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_facebook_heading, parent, false)
                    ViewHolderHeading(v)
                }
                viewType == FROM_FACEBOOK -> {
                    val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_onboarding_suggested_user, parent, false)
                    ViewHolderItem(v)
                }
                viewType == FROM_SUGGESTIONS -> {
                    val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_suggestions, parent, false)
                    ViewHolderSuggestion(v)
                }
                else -> {
                    val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_loadmore, parent, false)
                    ViewHolderLoader(v)
                }

            }
        return holder
    }

    /**
     * Each cast assumes the element at this position is still the class that chose the view type;
     * if the list changed without a notify call, the cast throws ClassCastException. Loader
     * holders fall through with nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == FROM_FACEBOOK) {
            (holder as ViewHolderItem).bindItems(list?.get(position) as FriendsItem)
        } else if (holder.itemViewType == FROM_SUGGESTIONS) {
            (holder as ViewHolderSuggestion).bindItems(list?.get(position) as SuggestionsItem)
        } else if (holder.itemViewType == HEADING) {
            (holder as ViewHolderHeading).bindItems((list?.get(position) as HeadingOne).heading)
        }
    }

    /**
     * With a null list this returns 0, so RecyclerView never calls the bind or view-type methods,
     * which index into the list.
     */
    override fun getItemCount(): Int = list?.size ?: 0

    /**
     * Example: [HeadingOne, FriendsItem, null, SuggestionsItem] gives 1, 2, 5, 4. A null element
     * matches no "is" branch and becomes a loader.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list?.get(position)) {
            is HeadingOne -> HEADING
            is FriendsItem -> FROM_FACEBOOK
            is SuggestionsItem -> FROM_SUGGESTIONS
            else -> LOADER
        }
    }

    /**
     * Listeners are set once per holder in init and look up the element by bindingAdapterPosition
     * when tapped. A recycled holder therefore always reports the row it currently shows, not the
     * row it was first created for.
     */
    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) while the holder
                        // is not tied to a position, for example during a removal animation. The
                        // guard drops such taps instead of indexing the list with -1.
                        if (bindingAdapterPosition >= 0) {
                            onItemSelected(
                                list?.get(bindingAdapterPosition) as FriendsItem,
                                "for_request",
                                bindingAdapterPosition
                            )
                            // The label flips at once, after the callback and without waiting for
                            // its result. Exactly "Follow" becomes "Following", and any other text
                            // becomes "Follow". The next bindItems call replaces this text from
                            // the item's status.
                            if (itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).text == "Follow") {
                                itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).text =
                                    "Following"
                            } else {
                                itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).text =
                                    "Follow"
                            }
                        }
                    }
                })
            // A tap on the follow button or the ignore text is handled by that child's own
            // listener and does not also reach this row listener.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (bindingAdapterPosition >= 0) {
                        onItemSelected(
                            list?.get(bindingAdapterPosition) as FriendsItem,
                            "for_navigation",
                            bindingAdapterPosition
                        )
                    }
                }
            })

            itemView.findViewById<SfuiRegularTextView>(R.id.text_ignore)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (bindingAdapterPosition >= 0) {
                            onItemSelected(
                                list?.get(bindingAdapterPosition) as FriendsItem,
                                "for_ignore",
                                bindingAdapterPosition
                            )
                        }
                    }
                })
        }

        /**
         * Every lookup is null-safe. A missing profile picture becomes "", and a missing name part
         * shows up as the text "null" in the name template.
         */
        fun bindItems(mDataItem: FriendsItem?) {
            val imgeUrl = mDataItem?.userId?.profilePic ?: ""
            val firstName = mDataItem?.userId?.firstName
            val lastName = mDataItem?.userId?.lastName

            itemView.findViewById<CircleImageView>(R.id.user_image).loadImgProfile(
                150, 150,
                mContext.resources.getDimensionPixelSize(R.dimen._16sdp),
                firstName,
                lastName, imgeUrl, mContext
            )
            itemView.findViewById<ImageView>(R.id.img_blur).loadImageOnProfile(
                imgeUrl, mContext
            )
            val userName = "$firstName $lastName"
            // The tick is made visible only when isInfluencer equals INFLUENCER.type exactly. A
            // null or any other value takes the makeGone branch, so a recycled row does not keep
            // an earlier user's tick.
            val isInfluencer = mDataItem?.userId?.isInfluencer
            val status = Constants.InfluencerStatus.INFLUENCER.type
            val imgInfluencer = itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick)
            imgInfluencer.let {
                if (isInfluencer == status) {
                    imgInfluencer.makeVisible()
                } else {
                    imgInfluencer.makeGone()
                }
            }
            // The rating is fixed at "0 rating" for every row, whatever the item holds.
            itemView.findViewById<SfuiRegularTextView>(R.id.fb_user_rating).text =
                "0" + " rating"
            itemView.findViewById<SfuiRegularTextView>(R.id.fb_user_name).text = userName

            val followStatus = mDataItem?.status
            // Every bind sets the button, so a recycled view keeps nothing of its last user. Any
            // status but REQUESTED, or none, gets the Follow look; FOLLOWING then reads
            // "Following", as a tap on Follow leaves it.
            if (followStatus == Constants.FollowStatus.REQUESTED.type) {
                requestedBtn()
            } else {
                followButton()
                if (followStatus == Constants.FollowStatus.FOLLOWING.type) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn).text = mContext.getString(R.string.following)
                }
            }

        }

        /**
         * Sets text, background, text colour and padding together, so it fully undoes requestedBtn
         * on a recycled view. setPadding takes raw pixels, so 10 and 12 are not scaled by screen
         * density.
         */
        private fun followButton() {
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn)?.text =
                mContext.getString(R.string.follow)
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn)
                ?.setBackgroundResource(R.drawable.follow_background_button)
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn)?.setPadding(10, 12, 10, 12)
        }

        /**
         * Sets the same four properties as followButton, so whichever of the two runs last decides
         * the whole look of the button.
         */
        private fun requestedBtn() {
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn)?.text =
                mContext.getString(R.string.requested)
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn)
                ?.setBackgroundResource(R.drawable.share_background_button)
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.text_heading_description_color))
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn)?.setPadding(10, 12, 10, 12)
        }
    }

    /**
     * Each listener is attached with ?., so if a view id is missing from the inflated layout, that
     * listener is skipped rather than crashing. As in the friend holder, the element is looked up
     * at tap time.
     */
    inner class ViewHolderSuggestion(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request_suggestion)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (bindingAdapterPosition >= 0) {
                            onSuggestedItemSelected(
                                list?.get(bindingAdapterPosition) as SuggestionsItem,
                                "for_request",
                                bindingAdapterPosition
                            )
                        }
                    }
                })

            itemView.findViewById<ConstraintLayout>(R.id.layout_parent_suggestion)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (bindingAdapterPosition >= 0) {
                            onSuggestedItemSelected(
                                list?.get(bindingAdapterPosition) as SuggestionsItem,
                                "for_navigation",
                                bindingAdapterPosition
                            )
                        }
                    }

                })

            itemView.findViewById<ConstraintLayout>(R.id.layout_ignore_suggestion)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (bindingAdapterPosition >= 0) {
                            onSuggestedItemSelected(
                                list?.get(bindingAdapterPosition) as SuggestionsItem,
                                "for_ignore",
                                bindingAdapterPosition
                            )
                        }
                    }
                })
        }

        /**
         * The elvis turns a missing picture into "", so the let block, and with it the image load,
         * runs on every bind.
         */
        fun bindItems(mDataItem: SuggestionsItem?) {
            (mDataItem?.userId?.profilePic ?: "").let {
                itemView.findViewById<CircleImageView>(R.id.img_poster_suggestion).loadImgProfile(
                    100, 100,
                    mContext.resources.getDimensionPixelSize(R.dimen._11sdp),
                    mDataItem?.userId?.firstName,
                    mDataItem?.userId?.lastName, it, mContext
                )
            }
            val userName = "${mDataItem?.userId?.firstName} ${mDataItem?.userId?.lastName}"
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_name_suggestion).text = userName
            val isInfluencer = mDataItem?.userId?.isInfluencer
            val status = Constants.InfluencerStatus.INFLUENCER.type
            // Both branches overwrite the plain name set just above. Only an exact match with
            // INFLUENCER.type takes the setSpannable branch; null or any other value shows the
            // plain text.
            if (isInfluencer == status) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_name_suggestion)?.text =
                    setSpannable(mContext, userName)
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_name_suggestion)?.text =
                    userName
            }
            // Suggestion items carry no follow status here, so every bind resets the button to the
            // Follow look, whatever an earlier row left on the recycled view.
            followButton()
            // Example: common = 3 gives "(3 mutual friends)". A null item or a null common gives
            // "(null mutual friends)".
            val mutalFrnd = "(" + mDataItem?.common + " mutual friends)"
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_mutual_friends).text = mutalFrnd
        }

        private fun followButton() {
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request_suggestion)?.text =
                mContext.getString(R.string.follow)
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request_suggestion)
                ?.setBackgroundResource(R.drawable.follow_background_button)
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request_suggestion)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request_suggestion)
                ?.setPadding(10, 12, 10, 12)
        }
    }


    /**
     * Holds only the inflated loading layout; onBindViewHolder has nothing to bind for it.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolderHeading(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * A null heading clears the text view, because TextView shows null text as empty.
         */
        fun bindItems(heading: String?) {
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_heading).text = heading
        }
    }
}
