package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

class TestMsbExploreAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val hashMap: HashMap<Int, List<Any>>
    val mCategory: Int
    private var lockLoveCouselValue = 0
    inner class ViewHolderBecauseYouLoveOne(itemView: View, mBecauseYouLoveOneAdapter: NewExploreMSBAdapter?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var mBecauseYouLoveOneAdapter: NewExploreMSBAdapter? = mBecauseYouLoveOneAdapter
        val layoutManager: LinearLayoutManager
        fun bindItems()
        {
            loveLockVisible()
            // A missing key gives a null size, which is not 0, so that case also attaches the
            // adapter. Only a list known to be empty skips it.
            if (hashMap[SECTION_BECAUSE_YOU_LOVE_ONE]?.size != 0) {
                // The adapter is attached only on the first bind that finds it unset. Later binds
                // skip this block and only notify at the end.
                if (itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one).adapter == null) {
                    // The pool is cleared before the first attach, so no holders cached from
                    // another adapter get reused.
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one).recycledViewPool.clear()
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one).adapter = mBecauseYouLoveOneAdapter
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one).addOnScrollListener(scrollListener)
                    itemView.findViewById<View>(R.id.shimmer_because_you_love_one).makeGoneIfVisible()
                }
            }
            // This runs on every bind, including rebinds where the adapter was already attached.
            mBecauseYouLoveOneAdapter?.notifyDataSetChanged()
        }

        private fun loveLockVisible()
        {
            when {
                // This locked state needs an empty section list and lockLoveCouselValue at 0. A
                // missing key matches neither empty branch and falls through to the populated
                // layout.
                hashMap[SECTION_BECAUSE_YOU_LOVE_ONE]?.size == 0 && lockLoveCouselValue == 0-> //! this condition is for checking not rated condition
                {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked).text = mContext.getString(R.string.rate_3_podcasts_to_unlock)
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one).text = mContext.getString(R.string.becauseYouLoveText)
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one).isEnabled = false
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one).makeGoneIfVisible()
                    itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one).makeGoneIfVisible()
                    itemView.findViewById<View>(R.id.shimmer_because_you_love_one).makeGoneIfVisible()

                    itemView.findViewById<ConstraintLayout>(R.id.layout_because_you_love_one_locked).makeVisible()
                    itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one_locked).makeVisible()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked).makeVisible()
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one).makeGone()
                }
                // If the list is empty but lockLoveCouselValue is not 0, the whole row is hidden.
                // Its shimmer is left visible for when the row shows again.
                hashMap[SECTION_BECAUSE_YOU_LOVE_ONE]?.size == 0-> {
                    itemView.makeGone()
                    itemView.findViewById<View>(R.id.shimmer_because_you_love_one).makeVisible()
                }
                else->
                {
                    // The title is read at bind time, so a null value here leaves the title empty.
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one).text = mBecauseYouLoveOneTitle
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one).isEnabled = true
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one).isEnabled = true
                    itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one).isEnabled = true

                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one).makeVisible()
                    itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one).makeVisible()

                    itemView.findViewById<ConstraintLayout>(R.id.layout_because_you_love_one_locked).makeGone()
                    itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one_locked).makeGone()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked).makeGone()
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one).makeVisible()
                }
            }
            when {
                mCategory==Utils.getCategoryInteger(Category.MOVIE)->{
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked).text= mContext.getString(R.string.rate_3_movies_to_unlock)
                }
                mCategory==Utils.getCategoryInteger(Category.SERIES)->{
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked).text= mContext.getString(R.string.rate_3_tv_shows_to_unlock)
                }
                mCategory==Utils.getCategoryInteger(Category.PODCAST)->{
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked).text= mContext.getString(R.string.rate_3_podcasts_to_unlock)
                }
                mCategory==Utils.getCategoryInteger(Category.BOOK)->{
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked).text= mContext.getString(R.string.rate_3_books_to_unlock)
                }
            }
        }

        init {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // This runs before the adapter exists, so the first lock state depends only on hashMap
            // and lockLoveCouselValue.
            loveLockVisible()
            itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one).layoutManager = layoutManager
            // This replaces the adapter passed to the constructor. It is null when the map has no
            // entry for this section, and the safe calls in bindItems then do nothing.
            this.mBecauseYouLoveOneAdapter = hashMap[SECTION_BECAUSE_YOU_LOVE_ONE]?.let {
                NewExploreMSBAdapter(mContext, it, msbClickHandler, SECTION_BECAUSE_YOU_LOVE_ONE)
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one).setOnClickListener {
                // adapterPosition is used both to pick the section and as the key into
                // msbFilterMap. A position that matches none of the listed sections does nothing.
                when (adapterPosition) {
                    SECTION_RECOMMENDATION -> setTabCategory(mContext, GlobalConstants.SECTION_RECOMMENDATIONS, forSeeMore = true, msbFilter = msbFilterMap[adapterPosition])
                    SECTION_BECAUSE_YOU_LOVED -> setTabCategory(mContext, GlobalConstants.SECTION_BECAUSE_YOU_LOVED, forSeeMore = true, msbFilter = msbFilterMap[adapterPosition])
                    SECTION_BECAUSE_YOU_LOVE_ONE -> setTabCategory(mContext, GlobalConstants.SECTION_BECAUSE_YOU_LOVE_ONE, forSeeMore = true, msbFilter = msbFilterMap[adapterPosition])
                    SECTION_BECAUSE_YOU_WATCHED -> setTabCategory(mContext, GlobalConstants.SECTION_BECAUSE_YOU_WATCHED, forSeeMore = true, msbFilter = msbFilterMap[adapterPosition])
                    SECTION_PHILOSOPHIES_THAT_WILL_HELP -> setTabCategory(mContext, GlobalConstants.SECTION_MSB_PORTAL, forSeeMore = true, msbFilter = msbFilterMap[adapterPosition])
                    SECTION_POPULAR -> setTabCategory(mContext, GlobalConstants.SECTION_POPULAR, forSeeMore = true, msbFilter = msbFilterMap[adapterPosition])
                }
            }
            // The title delegates to "see more" only while enabled. The locked branch disables it,
            // so taps on a locked row are ignored.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one).setOnClickListener {
                if (itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one).isEnabled) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one).performClick()
                }
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one).setOnClickListener {
                if (itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one).isEnabled) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one).performClick()
                }
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked).setOnClickListener{

                mMsbExploreMainFragmentInterface.msbDataLoadSuccsess(mCategory)
            }
        }
    }
    private var mBecauseYouLoveOneAdapter: NewExploreMSBAdapter? = null
    private var mBecauseYouLoveOneTitle: String? = null


    companion object
    {
        // key of the "because you love one" section in hashMap
        private const val SECTION_BECAUSE_YOU_LOVE_ONE = 6
    }
}
