/*
 * Shows a ranking list in a RecyclerView, where each element of the supplied list becomes a
 * friends row, an everyone row or a load-more row. The row kind depends only on the element's
 * runtime class. getItemViewType maps each element to a view-type code, onCreateViewHolder turns
 * that code into a holder class, and onBindViewHolder uses the holder class to cast the element
 * back. Both row kinds share one layout and the same styling rules: the row whose id equals
 * currentUserId is highlighted, and the other rows follow the dark or light theme. A tap passes
 * the tapped element and its position back through onItemClick.
 */
package com.drarorex.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.newBadges.badgeDetails.VsEveryOneListItem
import com.drarorex.data.newBadges.badgeDetails.VsFriendsListItem
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * mDataList may mix VsFriendsListItem, VsEveryOneListItem and any other object, and any other
 * object is shown as a loader row. The adapter only reads mDataList, so the caller must call the
 * notify methods after changing it. currentUserId is compared with each row's id using ==, so a
 * null currentUserId matches only a null id.
 */
class NewBadgesListAdapter(
    val mContext: Context,
    private val onItemClick: (dataItem: Any, position: Int) -> Unit,
    private val currentUserId: String?,
    private val mDataList: List<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private var mIsNoMoreLoading: Boolean = true
    /**
     * These are view-type codes shared by getItemViewType and onCreateViewHolder. They only need
     * to differ from one another.
     */
    private val DATA1 = 1
    private val DATA2 = 2
    private val LOADER = 3
    private var mRecyclerView: RecyclerView? = null
    private var mTotalItemCount: Int = 0
    private var mVisibleItemCount: Int = 0
    private var mFirstVisibleItem: Int = 0
    /**
     * The holder class chosen here is what onBindViewHolder later tests with "is", so each view
     * type must map to its own holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == DATA1) {
            holder = ViewHolderVsList(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_badges_details_msbp, parent, false
                )
            )
        } else if (viewType == DATA2) {
            // This inflates the same layout as DATA1. It gets a separate holder class so that
            // onBindViewHolder knows to cast the element to VsEveryOneListItem.
            holder = ViewHolderTopHundredList(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_badges_details_msbp, parent, false)
            )
        } else {
            // Every other code, including LOADER, gets the load-more layout.
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loadmore, parent, false)
            holder = ViewHolderLoader(v)
        }
        return holder
    }

    /**
     * RecyclerView reuses a holder only for positions with the same view type, and that type came
     * from the element's class, so each cast below matches its holder. Loader holders fall through
     * both branches and are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolderVsList) {
            holder.bindItems(mDataList[position] as VsFriendsListItem)
        } else if (holder is ViewHolderTopHundredList) {
            holder.bindItems(mDataList[position] as VsEveryOneListItem)
        }

    }

    /**
     * The count includes loader elements, because they are part of mDataList like any other row.
     */
    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * The checks run in order, and anything that is neither class becomes LOADER. For example, a
     * list of [VsFriendsListItem, VsEveryOneListItem, some other object] yields the types 1, 2, 3.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is VsFriendsListItem) {
            DATA1
        } else if (mDataList[position] is VsEveryOneListItem) {
            DATA2
        } else {
            LOADER
        }
    }


    /**
     * This holder shows a VsFriendsListItem row.
     */
    inner class ViewHolderVsList(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The listener is attached once per holder and reads bindingAdapterPosition at tap
            // time, so it reports the row's current position even after items move. That value is
            // -1 while the holder has no valid position, which is why both bounds are checked
            // before indexing.
            itemView.setOnClickListener {

                if (
                    bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size
                ) {
                    // The element is passed as Any, so the callback has to check its class itself.
                    onItemClick(mDataList[bindingAdapterPosition], bindingAdapterPosition)

                }
            }
        }

        /**
         * Every style property is set in every branch because holders are recycled. Without that,
         * a highlighted row reused for another user would keep its border width, white text and
         * colorPrimary background.
         */
        fun bindItems(dataItem: VsFriendsListItem) {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_ranking).text =
                TextUtils.concat("#", dataItem.rank.toString())
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name).text =
                TextUtils.concat(dataItem.firstName, " ", dataItem.lastName)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_points).text =
                dataItem.count.toString()
            // Only a value of exactly 1 shows the tick, and any other value hides it. Both cases
            // are set so that a recycled row does not keep an earlier state.
            if (dataItem.isInfluncer == 1) {
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick).makeVisible()
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick).makeGone()
            }
            // A null profilePic is replaced with an empty string before it is passed to
            // loadImgProfile.
            val profileNo = dataItem.profilePic ?: ""
            val ctx = mContext
            // The pixel size of R.dimen._11sdp is looked up from resources on each bind.
            itemView.findViewById<CircleImageView>(R.id.img_user)?.loadImgProfile(
                100, 100, ctx.resources.getDimensionPixelSize(R.dimen._11sdp),
                dataItem.firstName, dataItem.lastName, profileNo, ctx
            )
            // The current user's row gets a 2px white avatar border, white text and a colorPrimary
            // background.
            if (dataItem.id == currentUserId) {
                itemView.findViewById<CircleImageView>(R.id.img_user)
                    .borderColor = ContextCompat.getColor(mContext, R.color.white)
                itemView.findViewById<CircleImageView>(R.id.img_user).borderWidth = 2
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_ranking).setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.white
                    )
                )
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name).setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.white
                    )
                )
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_points).setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.white
                    )
                )
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext, R.color.colorPrimary
                    )
                )
            } else {
                // The theme is checked on every bind, so a theme change shows up on rows as they
                // are rebound. A border width of 0 hides the ring whatever its colour is.
                if (DarkTheme.isEnabled(mContext)) {
                    itemView.findViewById<CircleImageView>(R.id.img_user)
                        .borderColor = ContextCompat.getColor(mContext, R.color.white)
                    itemView.findViewById<CircleImageView>(R.id.img_user).borderWidth = 0
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_ranking).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.text_heading_description_color
                        )
                    )
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.text_heading_description_color
                        )
                    )
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_points).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.text_heading_description_color
                        )
                    )
                    // In dark theme the row background is black.
                    itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black))
                } else {
                    itemView.findViewById<CircleImageView>(R.id.img_user)
                        .borderColor = ContextCompat.getColor(mContext, R.color.white)
                    itemView.findViewById<CircleImageView>(R.id.img_user).borderWidth = 0
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_ranking).setTextColor(
                        ContextCompat.getColor(
                            mContext, R.color.text_heading_description_color
                        )
                    )
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name).setTextColor(
                        ContextCompat.getColor(
                            mContext, R.color.text_heading_description_color
                        )
                    )
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_points).setTextColor(
                        ContextCompat.getColor(
                            mContext, R.color.text_heading_description_color
                        )
                    )
                    // In light theme the row background is white, with the same text colour as in
                    // dark theme.
                    itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))


                }
            }
        }
    }

    /**
     * This holder shows a VsEveryOneListItem row and applies the same rules as ViewHolderVsList.
     * The only difference is that the avatar loads before the influencer tick is set.
     */
    inner class ViewHolderTopHundredList(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Like the other holder, this reads bindingAdapterPosition when tapped and ignores -1
            // or any out-of-range value.
            itemView.setOnClickListener {

                if (
                    bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size
                ) {
                    onItemClick(mDataList[bindingAdapterPosition], bindingAdapterPosition)

                }
            }
        }

        /**
         * Any change to the styling here must be mirrored in ViewHolderVsList.bindItems, or the
         * two row kinds will look different.
         */
        fun bindItems(dataItem: VsEveryOneListItem) {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_ranking).text =
                TextUtils.concat("#", dataItem.rank.toString())
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name).text =
                TextUtils.concat(dataItem.firstName, " ", dataItem.lastName)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_points).text =
                dataItem.count.toString()
            // A null profilePic becomes an empty string here too.
            val profileNo = dataItem.profilePic ?: ""
            val ctx = mContext
            itemView.findViewById<CircleImageView>(R.id.img_user)?.loadImgProfile(
                100, 100, ctx.resources.getDimensionPixelSize(R.dimen._11sdp),
                dataItem.firstName, dataItem.lastName, profileNo, ctx
            )
            // The tick is shown only when isInfluncer is exactly 1, and it is reset on every bind.
            if (dataItem.isInfluncer == 1) {
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick).makeVisible()

            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick).makeGone()

            }

            // The highlight depends on dataItem.id equalling currentUserId, and a highlighted row
            // gets a 2px border.
            if (dataItem.id == currentUserId) {
                itemView.findViewById<CircleImageView>(R.id.img_user)
                    .borderColor = ContextCompat.getColor(mContext, R.color.white)
                itemView.findViewById<CircleImageView>(R.id.img_user).borderWidth = 2
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_ranking).setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.white
                    )
                )
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name).setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.white
                    )
                )
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_points).setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.white
                    )
                )
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext, R.color.colorPrimary
                    )
                )
            } else {
                // For rows that are not the current user's, dark theme decides whether the
                // background is black or white, and the border width stays 0.
                if (DarkTheme.isEnabled(mContext)) {
                    itemView.findViewById<CircleImageView>(R.id.img_user)
                        .borderColor = ContextCompat.getColor(mContext, R.color.white)
                    itemView.findViewById<CircleImageView>(R.id.img_user).borderWidth = 0
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_ranking).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.text_heading_description_color
                        )
                    )
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.text_heading_description_color
                        )
                    )
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_points).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.text_heading_description_color
                        )
                    )
                    itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black))
                } else {
                    itemView.findViewById<CircleImageView>(R.id.img_user)
                        .borderColor = ContextCompat.getColor(mContext, R.color.white)
                    itemView.findViewById<CircleImageView>(R.id.img_user).borderWidth = 0
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_ranking).setTextColor(
                        ContextCompat.getColor(
                            mContext, R.color.text_heading_description_color
                        )
                    )
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name).setTextColor(
                        ContextCompat.getColor(
                            mContext, R.color.text_heading_description_color
                        )
                    )
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_points).setTextColor(
                        ContextCompat.getColor(
                            mContext, R.color.text_heading_description_color
                        )
                    )
                    itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))


                }
            }
        }
    }

    /**
     * The loader row has no fields and no bind step, so its inflated layout is shown exactly as it
     * was inflated.
     */
    inner class ViewHolderLoader(v: View) : RecyclerView.ViewHolder(v)

}
