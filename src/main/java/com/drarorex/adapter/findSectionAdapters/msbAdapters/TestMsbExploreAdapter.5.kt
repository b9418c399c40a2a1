package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.callback.MSBClickHandler
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

class TestMsbExploreAdapter(
    val mContext: FragmentActivity,
    val msbClickHandler: MSBClickHandler,
    val mCategory: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mPickedForYouAdapter: FindListsCarouselsAdapter? = null
    /**
     * This is null until assigned. It is read only during a holder's first bind.
     */
    private var mPickedForYouCarouselTitle: String? = null
    private var mRandomListCarouselTitle: String? = null


    inner class ViewHolderInviteFriends(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        init {
            // The invite layout is shown as soon as the holder is created, without waiting for a
            // bind.
            itemView.findViewById<ConstraintLayout>(R.id.layout_invite_friends).makeVisibleIfNot()
            // The safe call skips the listener when the layout has no button with this id.
            itemView.findViewById<SfuiBoldTextView>(R.id.btn_invite_friends)
                ?.setOnClickListener(InviteFriendsClickListener(this))
        }
    }

    /**
     * This holder only takes up space and is never bound.
     */
    inner class ViewHolderSpace(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolderNewToStreaming(itemView: View, mNewToStreamingAdapter: FindListsCarouselsAdapter?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var mNewToStreamingAdapter: FindListsCarouselsAdapter? = null
        lateinit var layoutManager : LinearLayoutManager

        init {
            this.mNewToStreamingAdapter = mNewToStreamingAdapter
            // Each nested RecyclerView gets its own horizontal LinearLayoutManager, because a
            // layout manager can belong to only one RecyclerView.
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_new_to_streaming).layoutManager = layoutManager
            // This replaces the adapter passed to the constructor. It is rebuilt from hashMap[4]
            // and stays null when that key has no entry.
            this.mNewToStreamingAdapter = hashMap[4]?.let {
                FindListsCarouselsAdapter(
                    it, msbClickHandler, 4)
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_to_streaming).setOnClickListener(NewToStreamingTitleClickListener(this))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_new_to_streaming).setOnClickListener(NewToStreamingSeeMoreClickListener(itemView))
            itemView.findViewById<AppCompatImageView>(R.id.img_new_to_streaming).setOnClickListener(NewToStreamingImageClickListener(itemView))
        }

        fun bindItems() {
            // A missing key gives a null size, which is not 0, so this block still runs; only an
            // empty list skips it. The adapter is then null and the shimmer is hidden anyway.
            if(hashMap[4]?.size != 0) {
                // The adapter and scroll listener are attached only while the RecyclerView has no
                // adapter, so rebinding a recycled holder does not stack scroll listeners.
                if (itemView.findViewById<RecyclerView>(R.id.recycler_new_to_streaming).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_new_to_streaming)?.apply {
                        adapter = mNewToStreamingAdapter
                        addOnScrollListener(scrollListener)
                    }
                    // All three branches set the same title. Any other category keeps the text
                    // from the layout.
                    if (mCategory == Utils.getCategoryInteger(Category.MOVIE)) {
                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_to_streaming).text = mContext.getString(R.string.new_noteworthy)
                    } else if (mCategory == Utils.getCategoryInteger(Category.SERIES)) {
                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_to_streaming).text = mContext.getString(R.string.new_noteworthy)
                    } else if (mCategory == Utils.getCategoryInteger(Category.BOOK)) {
                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_to_streaming).text = mContext.getString(R.string.new_noteworthy)
                    }
                    // The placeholder is hidden only after the adapter is attached. An empty list
                    // leaves it showing.
                    itemView.findViewById<View>(R.id.shimmer_new_to_streaming).makeGoneIfVisible()
                }
            }
            // This runs on every bind, even when setup was skipped, so the carousel redraws from
            // its current list.
            mNewToStreamingAdapter?.notifyDataSetChanged()
        }
    }

    inner class ViewHolderLatestList(itemView: View, mLatestListAdapter: FindListsCarouselsAdapter?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var mLatestListAdapter: FindListsCarouselsAdapter? = null
        lateinit var layoutManager : LinearLayoutManager

        init {
            this.mLatestListAdapter = mLatestListAdapter
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_check_out_latest_list).layoutManager = layoutManager
            // This overrides the constructor argument. The adapter is null when hashMap has no
            // entry for 12.
            this.mLatestListAdapter = hashMap[12]?.let {
                FindListsCarouselsAdapter(
                    it, msbClickHandler, 12)
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_check_out_latest_list).setOnClickListener(LatestListTitleClickListener(this))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_check_out_latest_list).setOnClickListener(LatestListSeeMoreClickListener(itemView))
            itemView.findViewById<AppCompatImageView>(R.id.img_check_out_latest_list).setOnClickListener(LatestListImageClickListener(itemView))
        }

        fun bindItems() {
            // Same rule as the other carousels: a missing key still runs setup, and only an empty
            // list skips it.
            if(hashMap[12]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_check_out_latest_list).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_check_out_latest_list)?.apply {
                        adapter = mLatestListAdapter
                        addOnScrollListener(scrollListener)
                    }
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_check_out_latest_list).text = mContext.getString(R.string.check_out_the_latest_lists)
                    itemView.findViewById<View>(R.id.shimmer_check_out_latest_list).makeGoneIfVisible()
                }
            }
            mLatestListAdapter?.notifyDataSetChanged()
        }
    }

    inner class ViewHolderRandomCarousel(itemView: View, randomCarouselAdapter: FindListsCarouselsAdapter?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var mRandomCarouselAdapter: FindListsCarouselsAdapter? = null
        lateinit var layoutManager: LinearLayoutManager

        init {
            mRandomCarouselAdapter = randomCarouselAdapter
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_random_list_carousel).layoutManager = layoutManager
            // The adapter comes from hashMap[16], not from randomCarouselAdapter. It is null when
            // there is no entry.
            mRandomCarouselAdapter = hashMap[16]?.let {
                FindListsCarouselsAdapter(
                    it, msbClickHandler, 16)
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_random_list_carousel).setOnClickListener(RandomCarouselSeeMoreClickListener(this))
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_random_list_carousel).setOnClickListener(RandomCarouselTitleClickListener(itemView))
            itemView.findViewById<AppCompatImageView>(R.id.img_random_list_carousel).setOnClickListener(RandomCarouselImageClickListener(itemView))
        }

        fun bindItems() {
            if(hashMap[16]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_random_list_carousel).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_random_list_carousel)?.apply {
                        adapter = mRandomCarouselAdapter
                        addOnScrollListener(scrollListener)
                    }
                    // The title is read once, when the adapter is first attached. A null title
                    // gives an empty header, and later changes are not shown on a holder that is
                    // already set up.
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_random_list_carousel).text = mRandomListCarouselTitle
                    itemView.findViewById<View>(R.id.shimmer_random_list_carousel).makeGoneIfVisible()
                }
            }
            mRandomCarouselAdapter?.notifyDataSetChanged()
        }
    }

    inner class ViewHolderPickedForYou(itemView: View, pickedForYouAdapter: FindListsCarouselsAdapter?) : RecyclerView.ViewHolder(itemView) {
        var mPickedForYouAdapter: FindListsCarouselsAdapter? = null
        lateinit var layoutManager : LinearLayoutManager

        init {
            mPickedForYouAdapter = pickedForYouAdapter
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_picked_for_you).layoutManager = layoutManager
            // The adapter comes from hashMap[9]. This holder sets no click listeners.
            mPickedForYouAdapter = hashMap[9]?.let {
                FindListsCarouselsAdapter(
                    it, msbClickHandler, 9)
            }
        }

        fun bindItems() {
            if(hashMap[9]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_picked_for_you).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_picked_for_you)?.apply {
                        adapter = mPickedForYouAdapter
                        addOnScrollListener(scrollListener)
                    }
                    // As with the random carousel, the title is read only on first setup, and null
                    // shows empty text.
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_picked_for_you).text = mPickedForYouCarouselTitle
                    itemView.findViewById<View>(R.id.shimmer_picked_for_you).makeGoneIfVisible()
                }
            }
            mPickedForYouAdapter?.notifyDataSetChanged()
        }
    }

}
