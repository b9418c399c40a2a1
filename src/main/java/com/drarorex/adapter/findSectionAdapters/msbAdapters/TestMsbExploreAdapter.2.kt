package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.NewFilterFindNowStreamingAdapter
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SfuiBoldTextView
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * Hosts one row per key of hashMap. A row's view type is its section key, or TYPE_SPACE when the
 * section is hidden.
 */
class TestMsbExploreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mBecauseYouLikeOneAdapter: NewExploreMSBAdapter? = null
    private var mCategoryTopRatersAdapter: NewExploreTopRatersAdapter? = null
    private var mFindNowStreamingAdapter: NewFilterFindNowStreamingAdapter? = null
    private var mGetInspiredByAdapter: NewFindGetInspiredByAdapter? = null
    private var topCarouselAdapter: TopCarouselAdapter? = null
    private val TYPE_SPACE: Int
    private val hashMap: HashMap<Int, MutableList<Any?>>
    private var lockLoveCouselValue = 0
    private var lockLikeCouselValue = 0

    inner class ViewHolderInviteFriends(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        /**
         * Runs once per created holder, not on every bind.
         */
        init {
            val layoutInviteFriends: ConstraintLayout = itemView.findViewById(R.id.layout_invite_friends)
            makeVisibleIfNot(layoutInviteFriends)
            itemView.findViewById<SfuiBoldTextView>(R.id.btn_invite_friends)?.setOnClickListener {
            }
        }
    }

    // Sections whose list is present but empty are shown as a spacer row.
    override fun getItemViewType(position: Int): Int {
        // Row order follows the HashMap key iteration order, which is not insertion order.
        // Position must stay below the key count, or the array lookup throws.
        val keys: MutableSet<Int> = hashMap.keys
        when {
            // A key whose list is null still gets its own view type. Only an empty list collapses
            // to a spacer.
            keys.toIntArray()[position] == 0 -> if (hashMap[0] != null && hashMap[0]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 0
            }
            // Section 18 shows only while lockLikeCouselValue is above zero. With zero or less it
            // is a spacer even when its list has items.
            keys.toIntArray()[position] == 18 -> {
                if (hashMap[18] != null && hashMap[18]!!.size == 0) {
                    return TYPE_SPACE
                } else if (lockLikeCouselValue > 0) {
                    return 18
                } else return TYPE_SPACE
            }
            keys.toIntArray()[position] == 1 -> if (hashMap[1] != null && hashMap[1]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 1
            }
            keys.toIntArray()[position] == 2 -> if (hashMap[2] != null && hashMap[2]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 2
            }
            keys.toIntArray()[position] == 19 -> if (hashMap[19] != null && hashMap[19]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 19
            }
            keys.toIntArray()[position] == 3 -> if (hashMap[3] != null && hashMap[3]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 3
            }
            keys.toIntArray()[position] == 4 -> if (hashMap[4] != null && hashMap[4]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 4
            }
            // Unlike most sections, an empty list here becomes a spacer only when
            // lockLikeCouselValue is non-zero. With zero, the row keeps type 5 even with no items.
            keys.toIntArray()[position] == 5 -> if (hashMap[5] != null && hashMap[5]!!.size == 0 && lockLikeCouselValue != 0) {
                return TYPE_SPACE
            } else {
                return 5
            }
            // Same rule as section 5, but gated by lockLoveCouselValue instead.
            keys.toIntArray()[position] == 6 -> if (hashMap[6] != null && hashMap[6]!!.size == 0 && lockLoveCouselValue != 0) {
                return TYPE_SPACE
            } else {
                return 6
            }
            keys.toIntArray()[position] == 7 -> if (hashMap[7] != null && hashMap[7]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 7
            }
            keys.toIntArray()[position] == 8 -> if (hashMap[8] != null && hashMap[8]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 8
            }
            keys.toIntArray()[position] == 9 -> if (hashMap[9] != null && hashMap[9]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 9
            }
            keys.toIntArray()[position] == 10 -> if (hashMap[10] != null && hashMap[10]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 10
            }
            keys.toIntArray()[position] == 11 -> if (hashMap[11] != null && hashMap[11]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 11
            }
            keys.toIntArray()[position] == 12 -> {
                if (hashMap[12] != null && hashMap[12]!!.size == 0) {
                    return TYPE_SPACE
                } else return 12
            }
            keys.toIntArray()[position] == 13 -> {
                if (hashMap[13] != null && hashMap[13]!!.size == 0) {
                    return TYPE_SPACE
                } else return 13
            }
            keys.toIntArray()[position] == 14 -> {
                if (hashMap[14] != null && hashMap[14]!!.size == 0) {
                    return TYPE_SPACE
                } else return 14
            }
            keys.toIntArray()[position] == 15 -> {
                if (hashMap[15] != null && hashMap[15]!!.size == 0) {
                    return TYPE_SPACE
                } else return 15
            }
            keys.toIntArray()[position] == 16 -> {
                if (hashMap[16] != null && hashMap[16]!!.size == 0) {
                    return TYPE_SPACE
                } else return 16
            }
            // Section 17 always renders, whatever its list holds, even when empty.
            keys.toIntArray()[position] == 17 -> {
                return keys.toIntArray()[position]
            }
            else -> return TYPE_SPACE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The default implementation runs the full bind first. So bindItems runs again before the
        // payloads are appended to the nested adapters.
        super.onBindViewHolder(holder, position, payloads)
        when (holder.itemViewType) {
            1 -> {
                val viewHolderGenre = holder as ViewHolderGenre
                // A negative lockLoveCouselValue leaves the prompt's visibility as it was.
                if (lockLoveCouselValue == 0) {
                    makeVisible(viewHolderGenre.itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre))
                } else if (lockLoveCouselValue > 0) {
                    makeGone(viewHolderGenre.itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre))
                }
            }
            2 -> mFindNowStreamingAdapter?.addDataToList(payloads)
            5 -> mBecauseYouLikeOneAdapter?.addDataToList(payloads)
            7 -> {
                mGetInspiredByAdapter?.addDataToList(payloads)
                // The flag is reset after every payload batch, including an empty one.
                mGetInspiredByAdapter?.setMIsNoMoreLoading(false)
            }
            13 -> {
                mCategoryTopRatersAdapter?.addDataToList(payloads)
                mCategoryTopRatersAdapter?.setMIsNoMoreLoading(false)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast assumes the holder was created for the same view type; a mismatch throws
        // ClassCastException. TYPE_SPACE matches no branch here, so spacer rows bind nothing.
        when (holder.itemViewType) {
            0 -> {
                val viewHolderViewPager = holder as ViewHolderViewPager
                viewHolderViewPager.bindItems()
            }
            1 -> {
                val viewHolderGenre = holder as ViewHolderGenre
                viewHolderGenre.bindItems()
            }
            2 -> {
                val viewHolderStream = holder as ViewHolderStream
                viewHolderStream.bindItems()
            }
            3 -> {
                val viewHolderTrendingNow = holder as ViewHolderTrendingNow
                viewHolderTrendingNow.bindItems()
            }
            4 -> {
                val viewHolderNewToStreaming = holder as ViewHolderNewToStreaming
                viewHolderNewToStreaming.bindItems()
            }
            5 -> {
                val viewHolderBecauseYouLikeOne = holder as ViewHolderBecauseYouLikeOne
                viewHolderBecauseYouLikeOne.bindItems()
            }
            6 -> {
                val viewHolderBecauseYouLoveOne = holder as ViewHolderBecauseYouLoveOne
                viewHolderBecauseYouLoveOne.bindItems()
            }
            7 -> {
                val viewHolderGetInspiredBy = holder as ViewHolderGetInspiredBy
                viewHolderGetInspiredBy.bindItems()
            }
            8 -> {
                val viewHolderAllTimeGreatest = holder as ViewHolderAllTimeGreatest
                viewHolderAllTimeGreatest.bindItems()
            }
            9 -> {
                val viewHolderLoveOne = holder as ViewHolderPickedForYou
                viewHolderLoveOne.bindItems()
            }
            10 -> {
                val viewHolderLatestFromFriends = holder as ViewHolderLatestFromFriends
                viewHolderLatestFromFriends.bindItems()
            }
            11 -> {
                val viewHolderBecauseYouLoveTwo = holder as ViewHolderBecauseYouLoveTwo
                viewHolderBecauseYouLoveTwo.bindItems()
            }
            12 -> {
                val viewHolderLatestList = holder as ViewHolderLatestList
                viewHolderLatestList.bindItems()
            }
            13 -> {
                val viewHolderFollowOthers = holder as ViewHolderFollowOthers
                viewHolderFollowOthers.bindItems()
            }
            14 -> {
                val viewHolderBecauseYouLikeTwo = holder as ViewHolderBecauseYouLikeTwo
                viewHolderBecauseYouLikeTwo.bindItems()
            }
            15 -> {
                val viewHolderYourSaved = holder as ViewHolderYourSaved
                viewHolderYourSaved.bindItems()
            }
            16 -> {
                val viewHolderRandomCarousel = holder as ViewHolderRandomCarousel
                viewHolderRandomCarousel.bindItems()
            }
            17 -> {
                // The invite row's setup happens once in the holder's init, so binding only checks
                // the holder type.
                val viewHolderInviteFriends = holder as ViewHolderInviteFriends
            }
            18 -> {
                val viewHolderPickedForYouTrending = holder as ViewHolderPickedForYouTrending
                viewHolderPickedForYouTrending.bindItems()
            }
            19 -> {
                val viewHolderNewSeasons = holder as ViewHolderNewSeasons
                viewHolderNewSeasons.bindItems()
            }
        }
    }

    fun addListValue() {
        topCarouselAdapter?.setListItem()
    }

    var recyclerViewIndicator: ScrollingPagerIndicator? = null
    private var recyclerView: RecyclerView? = null
    private var mBecauseYouLikeOneTitle: String? = null
    private var mPickedForYouCarouselTitle: String? = null
    private var mBecauseYouLoveOneTitle: String? = null
    private var mBecauseYouLikeTwoTitle: String? = null
    private var mBecauseYouLoveTwoTitle: String? = null
    private var mRandomListCarouselTitle: String? = null

    /**
     * Carousel types match the section keys used as view types. Any other type is ignored and
     * leaves every title unchanged.
     */
    fun setHeadingForCarousels(mCarouselType: Int, mHeading: String?) {
        when (mCarouselType) {
            5 -> mBecauseYouLikeOneTitle = mHeading
            6 -> mBecauseYouLoveOneTitle = mHeading
            9 -> mPickedForYouCarouselTitle = mHeading
            11 -> mBecauseYouLoveTwoTitle = mHeading
            14 -> mBecauseYouLikeTwoTitle = mHeading
            16 -> mRandomListCarouselTitle = mHeading
        }
    }

    fun refreshStreamingAdapter() {
        mFindNowStreamingAdapter?.notifyDataSetChanged()
    }

    /**
     * The dot threshold is applied even when no RecyclerView is set. Attaching happens only when
     * both the indicator and recyclerView exist.
     */
    fun setIndicationRecycler(dotThreshold: Int) {
        recyclerViewIndicator?.setVisibleDotThreshold(dotThreshold)
        if (recyclerView != null) {
            recyclerViewIndicator?.let {
                recyclerViewIndicator?.attachToRecyclerView(recyclerView!!)
            }
        }
    }

}
