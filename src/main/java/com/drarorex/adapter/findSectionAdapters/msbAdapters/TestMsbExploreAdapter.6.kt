package com.drarorex.adapter.findSectionAdapters.msbAdapters

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.drarorex.R
import com.drarorex.utils.getString
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

class TestMsbExploreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ViewHolderBecauseYouLikeOne(itemView: View, mBecauseYouLikeOneAdapter: NewExploreMSBAdapter?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var layoutManager: LinearLayoutManager
        var mBecauseYouLikeOneAdapter: NewExploreMSBAdapter? = mBecauseYouLikeOneAdapter

        init {
            // Each holder gets its own horizontal LinearLayoutManager, because one LayoutManager
            // instance cannot be attached to two RecyclerViews.
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_one).let {
                it.layoutManager = layoutManager
                // Replaces the adapter passed to the constructor. It is built once, when the
                // holder is created, from the list stored under key 5, and stays null when hashMap
                // has no entry for 5.
                this.mBecauseYouLikeOneAdapter = hashMap[5]?.let { items ->
                    NewExploreMSBAdapter(
                        mContext,
                        items,
                        msbClickHandler,
                        5
                    )
                }
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_one).setOnClickListener(SeeMoreOneClickListener(this))

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one).setOnClickListener(TitleOneClickListener(itemView))

            itemView.findViewById<AppCompatImageView>(R.id.img_because_you_like_one).setOnClickListener(ImageOneClickListener(itemView))

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_locked).setOnClickListener(LockedOneClickListener(this))
        }

        public fun bindItems() {
            setLikeLockVisible()
            // The adapter == null check means the adapter and scroll listener are attached only
            // once per RecyclerView. Without it, every rebind of a recycled holder would add
            // another scroll listener.
            if (hashMap.get(5)?.size != 0 && itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_one).adapter == null) {
                itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_one).also {
                    it.adapter = mBecauseYouLikeOneAdapter
                    it.addOnScrollListener(scrollListener)
                    itemView.findViewById<View>(R.id.shimmer_because_you_like_one).also {
                        it.makeGoneIfVisible()
                    }
                }
            }
            // Runs on every bind, so the inner carousel redraws from the current contents of its
            // list even when it was attached earlier.
            mBecauseYouLikeOneAdapter?.notifyDataSetChanged()

        }

        private fun setLikeLockVisible() {

            // There are three states. An empty list with lockLikeCouselValue at 0 shows the locked
            // prompt. An empty list otherwise hides the row and shows the shimmer. Anything else
            // shows the carousel, including a missing key, since a null size is not equal to 0.
            if (hashMap.get(5)?.size == 0 && lockLikeCouselValue == 0) {
                // Locked textview and image must be visible
                itemView.run {
                    findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one).text = getString(R.string.becauseYouLikeText)
                    findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_locked).text = mContext.getString(R.string.select_favorite_genres_to_unlock)
                    findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one).isEnabled = false
                    findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_one).makeGoneIfVisible()
                    findViewById<AppCompatImageView>(R.id.img_because_you_like_one).makeGoneIfVisible()
                    findViewById<View>(R.id.shimmer_because_you_like_one).also { it.makeGoneIfVisible() }
                    findViewById<ConstraintLayout>(R.id.layout_because_you_like_one_locked).makeVisible()
                    findViewById<AppCompatImageView>(R.id.img_because_you_like_one_locked).makeVisible()
                    findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_locked).makeVisible()
                    findViewById<RecyclerView>(R.id.recycler_because_you_like_one).makeGone()
                }
            } else if (hashMap.get(5)?.size == 0) {

                with(itemView)
                {
                    makeGone()
                    findViewById<View>(R.id.shimmer_because_you_like_one).also { it.makeVisible() }
                }
            } else {
                // Holders are recycled, so this branch must undo everything the locked branch
                // disabled or hid.
                itemView.run {
                    findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one).text = mBecauseYouLikeOneTitle
                    findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one).isEnabled = true
                    findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_one).isEnabled = true
                    findViewById<AppCompatImageView>(R.id.img_because_you_like_one).isEnabled = true

                    findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_one).makeVisible()
                    findViewById<AppCompatImageView>(R.id.img_because_you_like_one).makeVisible()

                    findViewById<ConstraintLayout>(R.id.layout_because_you_like_one_locked).makeGone()
                    findViewById<AppCompatImageView>(R.id.img_because_you_like_one_locked).makeGone()
                    findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_locked).makeGone()
                    findViewById<RecyclerView>(R.id.recycler_because_you_like_one).makeVisible()
                }
            }
            // Set on every path, so the locked label holds this text whichever branch ran.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_locked).text = mContext.getString(R.string.select_favorite_genres_to_unlock)
        }
    }

    inner class ViewHolderBecauseYouLikeTwo(itemView: View, mBecauseYouLikeTwoAdapter: NewExploreMSBAdapter?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var layoutManager: LinearLayoutManager
        var mBecauseYouLikeTwoAdapter: NewExploreMSBAdapter? = mBecauseYouLikeTwoAdapter

        init {
            // Same rule as the first row: a separate horizontal layout manager for this
            // RecyclerView.
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_two).also {
                it.layoutManager = layoutManager
                // Keyed by 14 and built once, like the first row's adapter; null when hashMap has
                // no entry for 14.
                this.mBecauseYouLikeTwoAdapter = hashMap[14]?.let { items ->
                    NewExploreMSBAdapter(mContext, items, msbClickHandler, 14)
                }
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_two).setOnClickListener(SeeMoreTwoClickListener(this))

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_two).setOnClickListener(TitleTwoClickListener(itemView))

            itemView.findViewById<AppCompatImageView>(R.id.img_because_you_like_two).setOnClickListener(ImageTwoClickListener(itemView))
        }

        /**
         * This row has no locked state, so only the title and the one-time adapter attach happen
         * here.
         */
        public fun bindItems() {
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_two).text = mBecauseYouLikeTwoTitle


            if (hashMap.get(14)?.size != 0 && itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_two).adapter == null) {
                itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_two).also {
                    it.adapter = mBecauseYouLikeTwoAdapter
                    it.addOnScrollListener(scrollListener)
                    itemView.findViewById<View>(R.id.shimmer_because_you_like_two).also {
                        it.makeGoneIfVisible()
                    }
                }
            }
            mBecauseYouLikeTwoAdapter?.notifyDataSetChanged()

        }
    }
}
