/*
 * Shows a horizontal, paged list of top raters for one category, where each card shows a profile
 * picture with a blurred copy, the name, a category-specific recommendation count and an
 * influencer badge. The owner passes in a mutable list that can hold TopRatersCategoryData rows
 * and null loader slots, and getItemViewType picks each row's layout from the entry's type.
 * setScrollListener asks msbClickHandler for the next page. The caller uses addLoadMore,
 * removeLoader and updateLoadMore to show a loader and then reopen paging once the page arrives.
 * Follow and ignore taps report to msbClickHandler and drop the row at once.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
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
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.FOLLOWORIGNORE
import com.drarorex.utils.Utils
import com.drarorex.utils.clearGlide
import com.drarorex.utils.loadImageOnProfile
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * mCategory is compared with Utils.getCategoryInteger values to choose the count label, and a null
 * or unmatched value leaves the label empty.
 */
class NewExploreTopRatersAdapter(val mContext: Context,
    internal val mDataList: MutableList<Any?>,
    internal val msbClickHandler: MSBClickHandler,
    private var mCategory: Int?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This flag gates paging. The scroll listener sets it to true before it requests a page and
     * makes no further request until updateLoadMore(false) is called.
     */
    var mIsNoMoreLoading: Boolean = false
    /**
     * These three values are refreshed on each rightward scroll event and are read only by the
     * load-more check.
     */
    private var mFirstVisibleItem: Int = 0
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    private val DATATYPE = 1
    private val LOADER = 2


    /**
     * Rows typed DATATYPE get the user card layout, and every other type gets the loader layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == DATATYPE) {
            val view1 = LayoutInflater.from(parent.context).inflate(R.layout.item_new_explore_follow_user_new_two, parent, false)
            viewHolder = ViewHolderFollowUsers(view1)
        } else {
            val view1 = LayoutInflater.from(parent.context).inflate(R.layout.list_item_loader_onboarding, parent, false)
            viewHolder = ViewHolderLoader(view1)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Only user rows are bound, so loader holders stay as they were inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == DATATYPE) {
            val view_holder_follow_users = holder as ViewHolderFollowUsers
            val data = mDataList[position]

            view_holder_follow_users.bindItems(position, data as TopRatersCategoryData )

        }

    }

    /**
     * Any entry that is not TopRatersCategoryData, including the null that addLoadMore appends,
     * counts as a loader row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is TopRatersCategoryData) {
            DATATYPE
        } else {
            LOADER
        }

    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Appends a null entry at the end so that a loader row appears, and removeLoader later takes
     * off the last entry.
     */
    fun addLoadMore() {
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Removes the last entry whatever it holds. After the removal, the new size equals the old
     * last index, so that index is the one reported. An empty list is left unchanged.
     */
    fun removeLoader() {
        if (mDataList.size > 0) {
            mDataList.removeAt(mDataList.size - 1)
            notifyItemRemoved(mDataList.size)
        }
    }

    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Horizontal list: request the next page when scrolling right near the end
                if (dx > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    // The threshold is half the adapter's item count. With 10 items it is 5, so 3
                    // visible rows starting at position 2 reach it (3 + 2 >= 5) and a page is
                    // requested.
                    mTotalItemCount = layoutManager.itemCount/2
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                    // A negative first position means nothing is laid out yet. A halved count
                    // below 4, meaning fewer than 8 entries, never triggers a request.
                    if (mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount && mFirstVisibleItem >= 0 && mTotalItemCount >= 4 && !mIsNoMoreLoading) {
                        mIsNoMoreLoading = true
                        msbClickHandler.loadMoreData(13)
                    }
                }
            }
        })
    }

    /**
     * Replaces the contents in place, so the caller's list object stays shared, and then redraws
     * every row.
     */
    fun addDataToList(list: List<Any?>) {
        mDataList.clear()
        mDataList.addAll(list)
        notifyDataSetChanged()
    }


    inner class ViewHolderFollowUsers(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * Clears earlier image requests on the recycled views before loading this row's images, so
         * that pictures from the row this holder last showed are not left behind.
         */
        fun bindItems(position: Int, dataItem: TopRatersCategoryData) {
            val imgProfile = itemView.findViewById<CircleImageView>(R.id.img_profile)
            if (imgProfile != null) {
                clearGlide(imgProfile)
            }

            val imgBlurPeople = itemView.findViewById<AppCompatImageView>(R.id.img_blur_people)
            if (imgBlurPeople != null) {
                clearGlide(imgBlurPeople)
            }

                // A null picture becomes an empty URL, which is passed to both image loaders.
                var imgUrl = ""
                if (dataItem.profilePic == null) {
                    imgUrl = ""
                } else {
                    imgUrl = dataItem.profilePic
                }

            val imgProfileLoad = itemView.findViewById<CircleImageView>(R.id.img_profile)
            if (imgProfileLoad != null) {
                // Passes the fixed 150 by 150 values, a pixel size taken from _16sdp, and both
                // names to loadImgProfile together with the URL.
                loadImgProfile(imgProfileLoad,
                    150,
                    150,
                    mContext.resources.getDimensionPixelSize(R.dimen._16sdp),
                    dataItem.firstName,
                    dataItem.lastName,
                    imgUrl,
                    mContext)
            }

            loadImageOnProfile(itemView.findViewById(R.id.img_blur_people), imgUrl, mContext)


            val nameProfile = dataItem.firstName + " " + dataItem.lastName
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).text = nameProfile

                // The count is shown in bold and followed by the category label. A null mCategory,
                // or any category other than movie, series, book or podcast, keeps the empty
                // string, so the line shows nothing.
                var htmlString = ""
                val category_id = mCategory
                if (category_id != null && category_id== Utils.getCategoryInteger(Category.MOVIE)) {

                    htmlString = "<b>" + dataItem.totalRecommendation + "</b> Movie recs <b>"

                } else if (category_id != null && category_id== Utils.getCategoryInteger(Category.SERIES)) {

                    htmlString = "<b>" + dataItem.totalRecommendation + "</b> TV show recs <b>"

                }
                else  if (category_id != null && category_id== Utils.getCategoryInteger(Category.BOOK)) {
                    htmlString = "<b>" + dataItem.totalRecommendation + "</b> Book recs <b>"

                } else if (category_id != null && category_id== Utils.getCategoryInteger(Category.PODCAST)) {
                    htmlString = "<b>" + dataItem.totalRecommendation + "</b> Podcast recs <b>"

                }


            val result: Spanned
                // The flags overload of Html.fromHtml exists from Android N onward, and older
                // versions use the deprecated single-argument call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    result = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    @Suppress("DEPRECATION")
                    result = Html.fromHtml(htmlString)
                }
            // A null isInfluncer counts as 0, so the badge shows only for positive values.
            if((dataItem.isInfluncer ?: 0) <= 0){
                makeGone(itemView.findViewById<AppCompatImageView>(R.id.img_influencer))
            } else {
                makeVisible(itemView.findViewById<AppCompatImageView>(R.id.img_influencer))
            }
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_follow_following_txt).text = result

        }

        init {

            // The card reports its binding position together with 13 to onItemClick. The position
            // is read at tap time rather than at bind time.
            itemView.setOnClickListener(object :View.OnClickListener{

                override fun onClick(view: View) {
                    msbClickHandler.onItemClick(bindingAdapterPosition, 13)
                }
            })

            // On a follow tap, Utils.singleClick filters repeated taps, and the NO_POSITION check
            // skips rows that are being removed or are unbound. The item is reported as FOLLOW and
            // removed from the shared list, and the removal is then announced at the position that
            // was read before notifying.
            itemView.findViewById<SfuiRegularTextView>(R.id.btn_follow).setOnClickListener(object :View.OnClickListener{

                override fun onClick(view: View) {

                    if(Utils.singleClick() && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                        val dataItem = mDataList[bindingAdapterPosition] as TopRatersCategoryData
                        msbClickHandler.onFollowUnFollowClick(dataItem, FOLLOWORIGNORE.FOLLOW)
                        mDataList.remove(dataItem)
                        notifyItemRemoved(bindingAdapterPosition)
                    }
                }
            })



            // An ignore tap works like a follow tap but reports IGNORE, and the row is also
            // dropped at once without waiting for the handler.
            itemView.findViewById<AppCompatImageView>(R.id.txt_ignore).setOnClickListener(object :View.OnClickListener{

                override fun onClick(view: View) {

                    if(Utils.singleClick() && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                        val dataItem = mDataList[bindingAdapterPosition] as TopRatersCategoryData
                        msbClickHandler.onFollowUnFollowClick(dataItem, FOLLOWORIGNORE.IGNORE)
                        mDataList.remove(dataItem)
                        notifyItemRemoved(bindingAdapterPosition)
                    }
                }
            })

        }

    }

}
