/*
 * Shows a list of user cards from a mixed list: each FindGetInspiredByDataItem is drawn as a card,
 * and any other entry, such as the null added by addLoadMore, is drawn as a loader row. Paging
 * depends on the caller. setScrollListener asks msbClickHandler.loadMoreData(7) for more data when
 * scrolling nears the end. It also sets mIsNoMoreLoading, which blocks further requests until
 * updateLoadMore(false) clears it. The caller is expected to call removeLoader, addDataToList and
 * updateLoadMore in turn. Card clicks pass the current adapter position and 7 to the same handler,
 * and mCategory picks the caption text on every card.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.newExplore.getInspiredBy.FindGetInspiredByDataItem
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Utils
import com.drarorex.utils.clearGlide
import com.drarorex.utils.loadImageOnProfile
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.AutoFitBoldTextView
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

class NewFindGetInspiredByAdapter(
    val mContext: Context,
    private val mDataList: MutableList<Any?>,
    private var mCategory: Int?,
    internal val msbClickHandler: MSBClickHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Shared between the scroll listener and the caller: while true, no more loadMoreData calls
     * are made, so only one page request is pending at a time.
     */
    var mIsNoMoreLoading = false
    private val DATATYPE: Int = 1
    private val LOADER: Int = 2
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    private var mFirstVisibleItem = 0

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (viewType == DATATYPE) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_find_inspired_by_carousel, parent, false)
            holder = ViewHolderGetInspiredBy(view)
        } else {
            val loader: View =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_loader_onboarding, parent, false)
            holder = ViewHolderLoader(loader)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only card rows are bound; loader rows keep their inflated layout as is.
        when (holder.itemViewType) {
            DATATYPE -> {
                val viewHolder = holder as ViewHolderGetInspiredBy
                viewHolder.bindItems(mDataList[position] as FindGetInspiredByDataItem)

            }

        }

    }

    override fun getItemViewType(position: Int): Int {
        // Any entry that is not a FindGetInspiredByDataItem, including null, is shown as a loader.
        return if (mDataList[position] is FindGetInspiredByDataItem) DATATYPE else LOADER
    }

    fun addLoadMore() {
        // The null placeholder at the end becomes a loader row through getItemViewType.
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    fun removeLoader() {
        // This removes the last entry whether or not it is the loader. Passing the new size is the
        // old last index: with 5 items, index 4 is removed and 4 is notified.
        if (mDataList!!.size > 0) {
            mDataList.removeAt(mDataList.size - 1)
            notifyItemRemoved(mDataList.size)
        }
    }

    //this method will help to load more items at end of scroll
    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only a positive dx is checked, so scrolling back never starts a load.
                if (dx > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    // The end is taken as half the item count, so loading starts early. With 10
                    // items the limit is 5, and 3 visible children from index 2 give 3 + 2 = 5,
                    // which triggers it. Integer division means fewer than 8 items never pass the
                    // check that the limit is at least 4.
                    mTotalItemCount = layoutManager.itemCount / 2
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    if ((mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount &&
                        mFirstVisibleItem.toInt() >= 0 &&
                        mTotalItemCount >= 4 && !mIsNoMoreLoading
                    ) {
                        // The flag is set before the request, so the many onScrolled calls in one
                        // fling cannot send duplicate requests.
                        mIsNoMoreLoading = true
                        msbClickHandler.loadMoreData(7)
                    }
                }


            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

            }

        })
    }

    /**
     * Ids follow positions, so an item gets a new id whenever the items before it change.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    /**
     * Replaces the whole list and redraws every row. Any null in payloads will again show as a
     * loader.
     */
    fun addDataToList(payloads: List<Any?>) {
        mDataList.clear()
        mDataList.addAll(payloads)
        notifyDataSetChanged()


    }


    inner class ViewHolderGetInspiredBy(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The listener is set once per holder. The position is read at click time, so a
            // recycled holder reports the item it currently shows.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    itemView.performClickAnimation(false)
                    msbClickHandler.onItemClick(
                        bindingAdapterPosition,
                        7
                    )
                }
            })
        }


        fun bindItems(dataItem: FindGetInspiredByDataItem) {
            val itemView: View = itemView
            val imgUserProfile: CircleImageView? = itemView.findViewById(R.id.img_user_profile)
            if (imgUserProfile != null)
                imgUserProfile.clearGlide()

            val imgBlurTop: AppCompatImageView? = itemView.findViewById(R.id.img_blur_top)
            if (imgBlurTop != null)
                imgBlurTop.clearGlide()

            // A missing picture becomes an empty string that is passed to both image loaders.
            val profilePic = dataItem.profilePic ?: ""

            val context = mContext

            val profilePicImgView: CircleImageView? = itemView.findViewById(R.id.img_user_profile)
            if (profilePicImgView != null) profilePicImgView.loadImgProfile(
                150,
                150,
                context.resources.getDimensionPixelSize(R.dimen._16sdp),
                dataItem.firstName,
                dataItem.lastName,
                profilePic,
                context
            )
            val coverImgView: AppCompatImageView = itemView.findViewById(R.id.img_blur_top)
            coverImgView.loadImageOnProfile(profilePic, context)

            // Null counts as 0, which hides the badge. Any other value besides 0 or 1 leaves the
            // badge as a recycled view last had it.
            val isInfluencer = dataItem.isInfluncer ?: 0
            when (isInfluencer) {
                0 -> {
                    val imgInfluencerImgView: AppCompatImageView = itemView.findViewById(R.id.img_influencer)
                    imgInfluencerImgView.makeGone()
                }
                1 -> {
                    val imgInfluencerImgView: AppCompatImageView = itemView.findViewById(R.id.img_influencer)
                    imgInfluencerImgView.makeVisible()
                }
            }

            // Null names become empty, so a missing last name leaves a trailing space after the
            // first name.
            val userName = TextUtils.concat(
                dataItem.firstName ?: "",
                " ",
                dataItem.lastName ?: ""
            )
            val txtUserName: AutoFitBoldTextView? = itemView.findViewById(R.id.txt_name)
            txtUserName!!.setText(userName)

            // A null count is shown as "0".
            val inspCount = dataItem.friendRecommendationsCount ?: 0
            val txtInspCount: SfuiBoldTextView? = itemView.findViewById(R.id.txt_insp_count)
            txtInspCount!!.setText(inspCount.toString())
            // The category is compared with movie, series, book and podcast in that order. If it
            // is null or matches none of them, the caption is not set, so it keeps the layout text
            // or the text from a previous binding.
            val category: Int? = mCategory;
            val movieType = Utils.getCategoryInteger(Category.MOVIE)
            if (category != null && category == movieType) {
                val txtInspCategory: SfuiRegularTextView? = itemView.findViewById(R.id.txt_insp_category)
                txtInspCategory!!.setText(context.getString(R.string.movie_rec_insp))
            } else {
                val seriesType = Utils.getCategoryInteger(Category.SERIES)
                if (category != null && category == seriesType) {
                    val txtInspCategory: SfuiRegularTextView? = itemView.findViewById(R.id.txt_insp_category)
                    txtInspCategory!!.setText(context.getString(R.string.tv_shows_rec_insp))
                } else {
                    val bookType = Utils.getCategoryInteger(Category.BOOK)
                    if (category != null && category == bookType) {
                        val txtInspCategory: SfuiRegularTextView? = itemView.findViewById(R.id.txt_insp_category)
                        txtInspCategory!!.setText(context.getString(R.string.books_rec_insp))
                    } else {
                        val podcastType = Utils.getCategoryInteger(Category.PODCAST)
                        if (category != null && category == podcastType) {
                            val txtInspCategory: SfuiRegularTextView? = itemView.findViewById(R.id.txt_insp_category)
                            txtInspCategory!!.setText(context.getString(R.string.pod_rec_insp))
                        }

                    }
                }
            }
        }

    }

    /**
     * Holder for the loader row. It has no bind logic because onBindViewHolder skips this view
     * type.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)


}
