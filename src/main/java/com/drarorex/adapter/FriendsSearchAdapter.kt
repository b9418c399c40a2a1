/*
 * Shows one scrolling list that mixes search results (DataUserProfile), follow suggestions
 * (SuggestionsItem) and a trailing loader row for any other entry, such as null. getItemViewType
 * picks the row kind from each entry's runtime class, and onCreateViewHolder and onBindViewHolder
 * then build and fill the matching holder. Row taps and follow taps pass the adapter position to
 * the owner's callbacks. Paging is a handshake: the scroll listener calls mOnLoadMore once and
 * blocks further calls, and the owner calls updateLoadMore(false) to allow the next page and uses
 * addLoadMore and removeLoader to show and hide the loader row.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.suggestions.SuggestionsItem
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Constants
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiBoldTextView

/**
 * The list is shared with the caller and changed in place by clearList, addLoadMore, removeLoader
 * and removeFollowedPerson. Each callback receives an adapter position, which is also the list
 * index.
 */
class FriendsSearchAdapter(
    private val mDataList: MutableList<Any?>?,
    private val onItemSelected: (Int) -> Unit,
    private val onFollowPerson: (Int) -> Unit,
    private val mOnLoadMore: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These view type codes come from getItemViewType and are switched on in onCreateViewHolder
     * and onBindViewHolder.
     */
    private val DATA = 1
    private val DATA2 = 2
    private val LOADER = 3
    /**
     * This is set at the top of onCreateViewHolder before any holder is built, so the holder init
     * blocks can read it with !!.
     */
    private var mContext: Context? = null

    /**
     * It starts true, so the scroll listener never asks for more until the owner calls
     * updateLoadMore(false).
     */
    private var mIsNoMoreLoading: Boolean = true
    /**
     * These three are refreshed only on downward scrolls and read right away in the same event.
     */
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    private var mFirstVisibleItem: Int = 0


    inner class ViewHolderItem constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // The range check skips taps while the holder has no position (-1) or after the
                // list has shrunk below its position.
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                        ?: 0)
                ) {
                    onItemSelected(bindingAdapterPosition)
                }
            }
            // A follow tap plays the click animation first and then reports the position to
            // onFollowPerson.
            itemView?.findViewById<SfuiRegularTextView>(R.id.text_follow)!!
                .setOnClickListener {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                            ?: 0)
                    ) {
                        perFomAnimation(itemView?.findViewById<SfuiRegularTextView>(R.id.text_follow)!!)
                        onFollowPerson(bindingAdapterPosition)
                    }
                }
            // The follow button's text, background, color and padding are set once per holder
            // here, while bindItems only toggles its visibility.
            itemView?.findViewById<SfuiRegularTextView>(R.id.text_follow)!!
                .text = mContext?.getString(R.string.follow)
            itemView?.findViewById<SfuiRegularTextView>(R.id.text_follow)!!
                .setBackgroundResource(R.drawable.follow_background_button)
            itemView?.findViewById<SfuiRegularTextView>(R.id.text_follow)!!
                .setTextColor(ContextCompat.getColor(mContext!!, R.color.white))
            itemView?.findViewById<SfuiRegularTextView>(R.id.text_follow)!!
                .setPadding(10, 12, 10, 12)
        }

        private fun perFomAnimation(itemView: View) {
            performClickAnimation(itemView, true)
        }

        fun bindItems(data: DataUserProfile?) {
            // The button shows only when is_following() is exactly false. True or null data hides
            // it, because null?.is_following() is null, which is not false.
            if (data?.is_following() == false) {
                itemView.findViewById<SfuiRegularTextView>(R.id.text_follow).makeVisible()
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.text_follow).makeGone()

            }
            // The name is the first and last names joined by one space.
            val name = "${data?.getFirstName()} ${data?.getLastName()}"
            itemView.findViewById<SfuiSemiBoldTextView>(R.id.txt_name).text = name
            val influencerFlag:Int? = data?.isInfluencer()

            if (influencerFlag != null) {
                // Both branches set the tick's visibility. A recycled holder would otherwise keep
                // the tick from its previous row. The tick shows only when the flag equals the
                // INFLUENCER type.
                if (influencerFlag == Constants.InfluencerStatus.INFLUENCER.type) {
                    itemView?.findViewById<AppCompatImageView>(R.id.img_tick)!!.makeVisible()
                } else {
                    itemView?.findViewById<AppCompatImageView>(R.id.img_tick)!!.makeGone()
                }
            }else{
                itemView?.findViewById<AppCompatImageView>(R.id.img_tick)!!.makeGone()
            }
            itemView.findViewById<SfuiSemiBoldTextView>(R.id.txt_name).text = name

            // A missing picture URL becomes an empty string. The names are also passed to
            // loadImgProfile alongside the URL.
            val profileImgUrl = data?.getProfilePic() ?: ""

            if (mContext != null) {
                // The corner radius comes from the _16sdp dimension in pixels, with a 150 by 150
                // requested size.
                val roundedCorners = mContext!!.resources.getDimensionPixelSize(R.dimen._16sdp)
                loadImgProfile(
                    itemView.findViewById<CircleImageView>(R.id.img_poster),
                    150,
                    150,
                    roundedCorners,
                    data?.getFirstName() ?: "",
                    data?.getLastName() ?: "",
                    profileImgUrl,
                    mContext!!
                )
            }

        }

    }

    /**
     * Suggestion rows use the same item_search layout and the same click wiring as search rows but
     * bind from SuggestionsItem.userId.
     */
    inner class ViewHolderPeople constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                        ?: 0)
                ) {
                    onItemSelected(bindingAdapterPosition)
                }
            }
            itemView?.findViewById<SfuiRegularTextView>(R.id.text_follow)!!
                .setOnClickListener {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                            ?: 0)
                    ) {
                        perFomAnimation(itemView?.findViewById<SfuiRegularTextView>(R.id.text_follow)!!)
                        onFollowPerson(bindingAdapterPosition)
                    }
                }
            itemView?.findViewById<SfuiRegularTextView>(R.id.text_follow)!!
                .text = mContext?.getString(R.string.follow)
            itemView?.findViewById<SfuiRegularTextView>(R.id.text_follow)!!
                .setBackgroundResource(R.drawable.follow_background_button)
            itemView?.findViewById<SfuiRegularTextView>(R.id.text_follow)!!
                .setTextColor(ContextCompat.getColor(mContext!!, R.color.white))
            itemView?.findViewById<SfuiRegularTextView>(R.id.text_follow)!!
                .setPadding(10, 12, 10, 12)
        }

        private fun perFomAnimation(itemView: View) {
            performClickAnimation(itemView, true)
        }

        fun bindItems(data: SuggestionsItem?) {
            // The follow button is always shown for suggestions, with no check of following state.
            itemView.findViewById<SfuiRegularTextView>(R.id.text_follow).makeVisible()
            val name = "${data?.userId?.firstName} ${data?.userId?.lastName}"
            itemView.findViewById<SfuiSemiBoldTextView>(R.id.txt_name).text = name
            val influencerFlag = data?.userId?.isInfluencer

            if (influencerFlag != null) {
                if (influencerFlag == Constants.InfluencerStatus.INFLUENCER.type) {
                    itemView?.findViewById<AppCompatImageView>(R.id.img_tick)!!.makeVisible()
                } else {
                    itemView?.findViewById<AppCompatImageView>(R.id.img_tick)!!.makeGone()
                }
            }else{
                itemView?.findViewById<AppCompatImageView>(R.id.img_tick)!!.makeGone()
            }
            itemView.findViewById<SfuiSemiBoldTextView>(R.id.txt_name).text = name

            if (mContext != null) {

                // The image view is looked up as nullable and only loaded when present.
                val imageView: CircleImageView? = itemView?.findViewById(R.id.img_poster)

                if (imageView != null) {
                    // Suggestion avatars use the _17sdp radius and a 160 by 160 requested size.
                    val roundedCorners = mContext!!.resources.getDimensionPixelSize(R.dimen._17sdp)
                    loadImgProfile(
                        imageView,
                        160,
                        160,
                        roundedCorners,
                        data?.userId?.firstName ?: "",
                        data?.userId?.lastName ?: "",
                        data?.userId?.profilePic?:"",
                        mContext!!
                    )
                }
            }

        }

    }

    /**
     * The loader row has nothing to bind. It only shows list_item_loadmore.
     */
    inner class ViewHolderLoader constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        return if (viewType == DATA) {
            ViewHolderItem(
                LayoutInflater.from(parent.context).inflate(R.layout.item_search, parent, false)
            )
        } else if (viewType == DATA2) {
            ViewHolderPeople(
                LayoutInflater.from(parent.context).inflate(R.layout.item_search, parent, false)
            )
        } else {

            ViewHolderLoader(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader rows fall through both branches and are left unbound. The casts hold because
        // getItemViewType chose the type from the same entry.
        if (holder.itemViewType == DATA)
        {
            val item = holder as ViewHolderItem
            item.bindItems(mDataList?.get(position) as DataUserProfile)
        }
        else if (holder.itemViewType == DATA2)
        {
            val item = holder as ViewHolderPeople
            item.bindItems(mDataList?.get(position) as SuggestionsItem)
        }
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Entries are checked as DataUserProfile first, then SuggestionsItem, and anything else,
        // including null, is a loader.
        val obj = mDataList?.get(position)
        return if (obj is DataUserProfile){
            DATA
        } else if (obj is SuggestionsItem){
            DATA2
        }else{
            LOADER
        }
    }

    fun clearList() {
        mDataList?.clear()
        // A full refresh is used because every row was removed at once.
        notifyDataSetChanged()
    }

    /**
     * With 10 entries, null is appended at index 10 and notifyItemInserted(10) is sent.
     */
    fun addLoadMore() {
        // a null entry is shown as the loader row
        mDataList?.add(null)
        if (mDataList != null) {
            notifyItemInserted(mDataList.size - 1)
        }
    }

    fun updateLoadMore(status: Boolean) {
        // Passing true stops further paging requests. Passing false re-arms the scroll listener.
        mIsNoMoreLoading = status
    }

    fun removeFollowedPerson(pos: Int, del: Boolean) {
        // When del is true the row is dropped. Otherwise the entry must be a DataUserProfile,
        // which is marked as followed so that bindItems hides its button.
        if (del) {
            mDataList?.removeAt(pos)
        } else {
            val item = mDataList?.get(pos) as DataUserProfile
            item.set_following(true)
            mDataList?.set(pos, item)
        }
        // A full refresh redraws every row after either change.
        notifyDataSetChanged()
    }

    fun removeLoader() {
        if (mDataList != null && mDataList.size > 0) {
            // The last entry is taken to be the loader. With 11 entries, index 10 is removed, the
            // size becomes 10, and notifyItemRemoved(10) names the removed index.
            mDataList.removeAt(mDataList.size - 1)
            mDataList?.let { notifyItemRemoved(it.size) }
        }
    }

    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        // Each call adds one more listener to the RecyclerView.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) { // check for scroll down
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    if (!mIsNoMoreLoading) {
                        // With 5 children visible, the first at position 15 and 20 items in total,
                        // 5 + 15 >= 20 reaches the end and triggers a load.
                        if (mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                            // The flag is set before the callback so that later scroll events in
                            // the same fling do not request the page again.
                            mIsNoMoreLoading = true
                            mOnLoadMore()
                        }
                    }
                }
            }
        })
    }
}
