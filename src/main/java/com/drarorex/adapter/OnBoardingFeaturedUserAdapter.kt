/*
 * Displays suggested users as fixed-width cards in a RecyclerView whose backing list mixes
 * DataItem entries with null placeholders that show as loader rows. The caller owns mDataList and
 * adds or drops the trailing placeholder through addLoadMore and removeLoader. setScrollListener
 * watches rightward scrolling and calls mOnLoadMore once the last item is on screen, but only
 * after updateLoadMore(false) has opened that gate. Taps on a card, on follow and on ignore are
 * passed back with the item, its adapter position and mSuggestionProfileListType.
 */
package com.drarorex.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.TutorialInfluencer.DataItem
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.FOLLOWORIGNORE
import com.drarorex.utils.SUGGESTIONPROFILELIST
import com.drarorex.utils.SingleTon
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.loadImageOnProfile
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible

class OnBoardingFeaturedUserAdapter(val mContext: Context, private val mOnLoadMore: () -> Unit,
                                    private val mDataList: MutableList<Any?>,
                                    private val onItemClicked: (Any?, type: SUGGESTIONPROFILELIST, Int) -> Unit,
                                    private val onFollowUnfollowClicked: (Any?, pos: Int, type: SUGGESTIONPROFILELIST, followORignore: FOLLOWORIGNORE) -> Unit, private val onIgnoreClicked: (Any?, Int, SUGGESTIONPROFILELIST, FOLLOWORIGNORE) -> Unit,
                                    private val mSuggestionProfileListType: SUGGESTIONPROFILELIST) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val DATATYPE = 1
    private val LOADER = 2
    private var mFirstVisibleItem: Int = 0
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    /**
     * Starts true, so no load-more request fires until the caller passes false to updateLoadMore.
     * The scroll listener sets it back to true before calling mOnLoadMore, so each further request
     * needs another updateLoadMore(false).
     */
    private var mIsNoMoreLoading = true
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        DATATYPE -> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_new_explore_follow_user, parent, false)
            // Each card is the screen width divided by 1.3, so the next card is partly visible;
            // for example, 1080 px gives 830 px after truncation.
            view.layoutParams?.width = (SingleTon.screenWidth / 1.3).toInt()
            ViewHolderFollowUsers(view)
        }
        else -> ViewHolderLoader(LayoutInflater.from(parent.context).inflate(R.layout.list_item_loader_onboarding, parent, false))
    }

    override fun getItemCount(): Int = mDataList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolderFollowUsers -> {
                // The cast holds because getItemViewType gives DATATYPE, and so this holder type,
                // only for DataItem entries. Loader rows have nothing to bind.
                val data = mDataList[position] as DataItem
                holder.bindItems(data)
            }
        }
    }

    /**
     * Any entry that is not a DataItem, including the null appended by addLoadMore, is drawn as a
     * loader row.
     */
    override fun getItemViewType(position: Int): Int =
        if (mDataList[position] is DataItem) DATATYPE else LOADER

    fun addLoadMore() {
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    fun removeLoader() {
        if (mDataList.size > 0) {
            mDataList.removeAt(mDataList.size - 1)
            // After the removal the size equals the old last index, so this reports the position
            // just removed; for example, size 6 drops index 5 and notifies 5.
            notifyItemRemoved(mDataList.size)
        }
    }

    inner class ViewHolderFollowUsers(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(dataItem: DataItem) {
            // Holders are recycled, so without this clearing a user with no picture would keep the
            // previous user's images.
            if (dataItem.profilePic == null) {
                itemView.findViewById<CircleImageView>(R.id.img_profile)?.setImageDrawable(null)
                itemView.findViewById<AppCompatImageView>(R.id.img_blur_people)?.setImageDrawable(null)
            }
            dataItem.profilePic?.let {
                itemView.findViewById<CircleImageView>(R.id.img_profile)?.let { view ->
                    loadImgProfile(view, 150, 150,
                        mContext.resources.getDimensionPixelSize(R.dimen._16sdp),
                        dataItem.firstName?.trim(), dataItem.lastName?.trim(),
                        it, mContext)
                }
                loadImageOnProfile(itemView.findViewById<AppCompatImageView>(R.id.img_blur_people), it, mContext)
            }

            val name: String = dataItem.firstName + " " + dataItem.lastName
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).text = name

            // Builds HTML so that the three counts render bold, separated by middots; for example,
            // 3, 10 and 2 give "3 Recs · 10 Followers · 2 Following".
            val sb = "<b>" + dataItem.totalRecommendation + "</b> Recs \u00b7 <b>" + dataItem.followers + "</b> Followers \u00b7 <b>" + dataItem.following + "</b> Following"

            // The two-argument fromHtml exists only from API 24 (N). Flag 0 is the legacy parsing
            // mode, which matches the one-argument form used on older versions.
            val following = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(sb, 0)
            else
                Html.fromHtml(sb)


            // A null isInfluncer counts as 0, so the influencer badge shows only for positive
            // values.
            if ((dataItem.isInfluncer?:0) > 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer).makeVisible()
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer).makeGone()
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_follow_following_txt).text = following


        }

        /**
         * Listeners are attached once per holder, not on every bind, so they read
         * bindingAdapterPosition at click time to find the current item. The >= 0 checks skip
         * clicks while the holder has no position (NO_POSITION is -1).
         */
        init {


            itemView.setOnClickListener {
                if (bindingAdapterPosition >= 0) onItemClicked(mDataList[bindingAdapterPosition], mSuggestionProfileListType, bindingAdapterPosition)
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.btn_follow).setOnClickListener {
                if (Utils.singleClick() && bindingAdapterPosition >= 0) {
                    onFollowUnfollowClicked(mDataList[bindingAdapterPosition], bindingAdapterPosition, mSuggestionProfileListType, FOLLOWORIGNORE.FOLLOW)
                    // After the callback, the label is flipped locally between "Follow" and
                    // "Following" without rebinding. Any label other than "Follow" becomes
                    // "Follow".
                    if (itemView.findViewById<SfuiRegularTextView>(R.id.btn_follow).text == "Follow") {
                        itemView.findViewById<SfuiRegularTextView>(R.id.btn_follow).text = "Following"
                    } else {
                        itemView.findViewById<SfuiRegularTextView>(R.id.btn_follow).text = "Follow"
                    }
                }
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_ignore).setOnClickListener {
                if (Utils.singleClick() && bindingAdapterPosition >= 0) {
                    onIgnoreClicked(mDataList[bindingAdapterPosition], bindingAdapterPosition, mSuggestionProfileListType, FOLLOWORIGNORE.IGNORE)
                }
            }
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only rightward scrolls are checked, which fits a horizontal LinearLayoutManager.
                if (dx > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    if (!mIsNoMoreLoading) {
                        // True once the last item is on screen; for example, 3 visible children
                        // starting at position 7 in 10 items gives 10 >= 10.
                        if (mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                            mIsNoMoreLoading = true
                            mOnLoadMore()
                        }
                    }
                }
            }
        })
    }
}
