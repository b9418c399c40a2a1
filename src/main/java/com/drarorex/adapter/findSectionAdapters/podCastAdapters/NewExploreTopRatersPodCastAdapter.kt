/*
 * Shows a list of top raters for one category, each row with an avatar, name, recommendation count
 * and follow and ignore controls, plus a trailing spinner row while more data loads. The backing
 * list mixes TopRatersCategoryData entries with null placeholders, and getItemViewType picks each
 * row's layout from that. The host calls setScrollListener once, then addLoadMore, removeLoader
 * and addDataToList as pages arrive, and calls updateLoadMore(false) to allow the next request.
 * Row clicks, follows and ignores go out through MSBClickHandler, and follows and ignores also
 * drop the row from the list at once.
 */
package com.drarorex.adapter.findSectionAdapters.podCastAdapters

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
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryData
import com.drarorex.utils.Category
import com.drarorex.utils.FOLLOWORIGNORE
import com.drarorex.utils.Utils
import com.drarorex.utils.clearGlide
import com.drarorex.utils.loadImageOnProfile
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.android.synthetic.main.item_new_explore_follow_user_new_two.view.*

public class NewExploreTopRatersPodCastAdapter(
    val mContext: Context, private val mDataList: MutableList<Any?>,
    private val msbClickHandler: MSBClickHandler, private var mCategory: Int?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // View type codes: DATATYPE rows hold TopRatersCategoryData, and LOADER covers every other
    // entry, including the null placeholder.
    private val DATATYPE = 1
    private val LOADER = 2
    // Scratch values, refreshed on each qualifying scroll event in setScrollListener.
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    private var mFirstVisibleItem = 0
    // Paging guard. It starts true, so no load is requested until the host calls
    // updateLoadMore(false), and it is set back to true just before each loadMoreData call so that
    // one scroll burst asks for only one page.
    var mIsNoMoreLoading: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == DATATYPE) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_new_explore_follow_user_new_two,
                parent, false
            )
            holder = ViewHolderFollowUsers(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_loader_onboarding,
                parent, false
            )
            holder = ViewHolderLoader(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    // Loader rows have nothing to bind, so only data rows are filled.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.getItemViewType() == DATATYPE) {
            val holderFollowUsers = holder as ViewHolderFollowUsers
            holderFollowUsers.bindItems(position, mDataList.get(position) as TopRatersCategoryData)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (mDataList.get(position) is TopRatersCategoryData) DATATYPE else LOADER
    }

    // Appends a null entry, which getItemViewType maps to LOADER, so the spinner shows as the last
    // row.
    public fun addLoadMore() {
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    public fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    // Removes the last entry whatever it is, so it should be called only while the loader added by
    // addLoadMore is still last; otherwise a data row is dropped. After removal the size equals
    // the old last index, which is the position reported as removed. An empty list is left alone.
    public fun removeLoader() {
        if (mDataList.size > 0) {
            mDataList.removeAt(mDataList.size - 1)
            notifyItemRemoved(mDataList.size)
        }
    }

    public fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only rightward horizontal scrolling is checked, so vertical or leftward movement
                // never requests more data.
                if (dx > 0) {
                    mVisibleItemCount = layoutManager.getChildCount()
                    // The threshold is half the adapter's item count. With 10 items it becomes 5,
                    // so 3 visible rows starting at index 2 give 5 >= 5 and a load fires. The >= 4
                    // check means at least 8 items must be present, and a first position of -1
                    // (nothing laid out) is excluded.
                    mTotalItemCount = layoutManager.getItemCount() / 2
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    if ((mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount && mFirstVisibleItem >= 0 && mTotalItemCount >= 4) {
                        if (!mIsNoMoreLoading) {
                            mIsNoMoreLoading = true;
                            msbClickHandler.loadMoreData(13)
                        }
                    }
                }
            }
        })
    }

    // Replaces the whole list, including any loader placeholder, and redraws every row.
    public fun addDataToList(list: List<Any?>) {
        mDataList.clear()
        mDataList.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolderFollowUsers(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Listeners are attached once per holder and read bindingAdapterPosition at click time, so
         * they follow whichever row the holder currently shows. The range checks skip clicks while
         * the position is unknown (-1) or the row has just been removed.
         */
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                        msbClickHandler.onItemClick(
                            bindingAdapterPosition,
                            13
                        )
                    }
                }
            })

            val tv_follow = itemView.findViewById<SfuiRegularTextView>(R.id.btn_follow)
            tv_follow.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (Utils.singleClick()) {
                        if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                            // The item goes to the handler before it is removed here, so the
                            // handler still gets the tapped entry. The row vanishes locally
                            // without waiting for any reply.
                            val dataItem =
                                mDataList.get(bindingAdapterPosition) as TopRatersCategoryData
                            msbClickHandler.onFollowUnFollowClick(dataItem, FOLLOWORIGNORE.FOLLOW)
                            val position = bindingAdapterPosition
                            mDataList.removeAt(position)
                            notifyItemRemoved(position)
                        }
                    }
                }
            })

            val tv_ignore = itemView.findViewById<AppCompatImageView>(R.id.txt_ignore)
            tv_ignore.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (Utils.singleClick()) {
                        if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                            // Works the same way as follow, but the click is reported as IGNORE.
                            val dataItem =
                                mDataList.get(bindingAdapterPosition) as TopRatersCategoryData
                            msbClickHandler.onFollowUnFollowClick(dataItem, FOLLOWORIGNORE.IGNORE)
                            val position = bindingAdapterPosition
                            mDataList.removeAt(position)
                            notifyItemRemoved(position)
                        }
                    }
                }
            })
        }

        fun bindItems(position: Int, dataItem: TopRatersCategoryData) {
            // Holders are recycled, so image loads left over from the previous row are cleared
            // before new ones start.
            itemView.img_profile?.let { clearGlide(it) }
            itemView.img_blur_people?.let { clearGlide(it) }

            val URI = dataItem.profilePic ?: ""
            val fontSize = mContext.resources.getDimensionPixelSize(R.dimen._16sdp)

            itemView.img_profile?.let {
                loadImgProfile(
                    it,
                    150,
                    150,
                    fontSize,
                    dataItem.firstName,
                    dataItem.lastName,
                    URI,
                    mContext
                )
            }
            loadImageOnProfile(itemView.img_blur_people, URI, mContext)

            val name: String = (dataItem.firstName + " " + dataItem.lastName)
            itemView.txt_name.setText(name)

            var textMessage = ""
            // Copied into a local so every comparison reads the same value. If it is null or
            // matches none of the four categories, textMessage stays empty and this line of text
            // is blanked.
            val category = mCategory
            if (category == Utils.getCategoryInteger(Category.MOVIE)) {
                textMessage =
                    "<b>" + dataItem.totalRecommendation + "</b>" + " Movie recs <b>"
            } else if (category == Utils.getCategoryInteger(Category.SERIES)) {
                textMessage =
                    "<b>" + dataItem.totalRecommendation + "</b>" + " TV show recs <b>"
            } else if (category == Utils.getCategoryInteger(Category.BOOK)) {
                textMessage =
                    "<b>" + dataItem.totalRecommendation + "</b>" + " Book recs <b>"
            } else if (category == Utils.getCategoryInteger(Category.PODCAST)) {
                textMessage =
                    "<b>" + dataItem.totalRecommendation + "</b>" + " Podcast recs <b>"
            }
            // The overload of Html.fromHtml that takes a flag exists from API 24 (N), and older
            // devices use the single-argument form.
            val styledText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                textMessage,
                Html.FROM_HTML_MODE_LEGACY
            ) else Html.fromHtml(textMessage)
            // A null flag counts as 0. Both branches set visibility so that a recycled holder
            // never keeps the badge from an earlier influencer row.
            if ((dataItem.isInfluncer ?: 0) > 0) {
                itemView.img_influencer.makeVisible()
            } else {
                itemView.img_influencer.makeGone()
            }
            itemView.txt_follow_following_txt.setText(styledText)
        }
    }

    inner class ViewHolderLoader(view: View) : RecyclerView.ViewHolder(view) {

    }

    // Ids equal positions, so an item's id changes when rows before it are removed.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
