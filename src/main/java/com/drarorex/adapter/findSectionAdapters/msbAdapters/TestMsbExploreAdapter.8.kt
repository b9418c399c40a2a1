package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.callback.MSBClickHandler
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

// Explore list adapter. Its holder classes bind the Because You Love Two, Get Inspired By,
// Picked For You Trending and New Seasons rows; each row's items are kept in hashMap
// under the row's key.
class TestMsbExploreAdapter(
    val mContext: FragmentActivity,
    val msbClickHandler: MSBClickHandler,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mBecauseYouLoveTwoAdapter: NewExploreMSBAdapter? = null
    private var mBecauseYouLoveTwoTitle: String = ""
    private var mGetInspiredByAdapter: NewFindGetInspiredByAdapter? = null
    private var mNewSeasonsAdapter: NewExploreMSBAdapter? = null
    private var mPickedForYouTrendingAdapter: NewExploreMSBAdapter? = null


    inner class ViewHolderBecauseYouLoveTwo(
        itemView: View,
        var mBecauseYouLoveTwoAdapter: NewExploreMSBAdapter?
    ) :
        RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var layoutManager: LinearLayoutManager =
            LinearLayoutManager(mContext as Context, LinearLayoutManager.HORIZONTAL, false)

        init {
            // The horizontal layout manager is created per holder because a LayoutManager can be
            // attached to only one RecyclerView at a time.
            itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_two).layoutManager =
                layoutManager
            // This assigns the holder's own constructor property, not the outer field of the same
            // name. It stays null when hashMap has no entry under 11.
            mBecauseYouLoveTwoAdapter =
                hashMap[11]?.let {
                    NewExploreMSBAdapter(
                        mContext as Context,
                        it,
                        msbClickHandler,
                        11
                    )
                }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_two)
                .setOnClickListener(
                    View.OnClickListener {
                        MsbUtils.onNavigation(
                            11,
                            0,
                            mContext.getString(R.string.explore_item_name),
                            this.itemView.findNavController()
                        )
                    }
                )
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_two)
                .setOnClickListener(View.OnClickListener {
                    MsbUtils.onNavigation(
                        11,
                        0,
                        itemView.context.getString(R.string.explore_item_name),
                        itemView.findNavController()
                    )
                })
            // The image goes back up the navigation stack instead of opening the row's list like
            // the title and see-more text do.
            itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_two)
                .setOnClickListener(
                    View.OnClickListener {
                        itemView.findNavController()
                            .navigateUp()
                    }
                )
        }

        fun bindItems() {
            // The title is rewritten on every bind, unlike the other rows, which set theirs only
            // on first attach.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_two).text =
                mBecauseYouLoveTwoTitle
            // True when the key is absent or its list is non-empty; only a present but empty list
            // skips attaching. The null-adapter check makes the scroll listener and shimmer hiding
            // run once per holder, not on every rebind.
            if (!(hashMap[11] != null && hashMap[11]?.size == 0) && itemView.findViewById<RecyclerView>(
                    R.id.recycler_because_you_love_two
                ).adapter == null
            ) {
                itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_two).adapter =
                    mBecauseYouLoveTwoAdapter
                itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_two)
                    .addOnScrollListener(scrollListener)
                itemView.findViewById<View>(R.id.shimmer_because_you_love_two)
                    .makeGoneIfVisible()

            }
            // Runs on every bind, even when the attach block was skipped.
            mBecauseYouLoveTwoAdapter?.notifyDataSetChanged()
        }
    }

    inner class ViewHolderGetInspiredBy(
        itemView: View,
        var mGetInspiredByAdapter: NewFindGetInspiredByAdapter?
    ) :
        RecyclerView.ViewHolder(itemView) {
        var layoutManager: LinearLayoutManager =
            LinearLayoutManager(mContext as Context, LinearLayoutManager.HORIZONTAL, false)

        init {
            itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by).layoutManager =
                layoutManager
            // Built from hashMap[7], but the attach guard below checks the size of hashMap[13]. A
            // missing 13 counts as 0, so it attaches.
            mGetInspiredByAdapter = hashMap[7]?.let {
                NewFindGetInspiredByAdapter(
                    mContext as Context,
                    it,
                    mCategory,
                    msbClickHandler
                )
            }
        }

        fun bindItems() {
            if (!(hashMap[7] != null && hashMap[7]?.size == 0)) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by).adapter == null) {
                    // When hashMap[13] has more than 15 items, no adapter is attached, so this
                    // whole block reruns on every bind until that size drops to 15 or below.
                    if ((hashMap[13]?.size
                            ?: 0) <= 15
                    ) {
                        itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by)
                            .setItemViewCacheSize(10)
                        itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by)
                            .setHasFixedSize(true)
                        itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by).adapter =
                            mGetInspiredByAdapter
                        itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by)
                            .addOnScrollListener(
                                scrollListener
                            )
                    } else {
                        // The position passed here is this holder's position in the outer list,
                        // not a position inside the inner adapter.
                        mGetInspiredByAdapter?.notifyItemChanged(bindingAdapterPosition)
                    }
                    // Disabling the animator and hiding the shimmer happen in both branches, but
                    // only while no adapter is set.
                    itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by)
                        .setItemAnimator(null)
                    itemView.findViewById<View>(R.id.shimmer_get_inspired_by)
                        .makeGoneIfVisible()
                }
            }
            // Called on every bind, so the inner adapter is given the same RecyclerView and layout
            // manager again each time.
            mGetInspiredByAdapter?.setScrollListener(
                itemView.findViewById(R.id.recycler_get_inspired_by),
                layoutManager
            )

            mGetInspiredByAdapter?.notifyDataSetChanged()
        }
    }

    inner class ViewHolderPickedForYouTrending(
        itemView: View,
        var mPickedForYouTrendingAdapter: NewExploreMSBAdapter?
    ) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var layoutManager: LinearLayoutManager =
            LinearLayoutManager(mContext as Context, LinearLayoutManager.HORIZONTAL, false)

        init {
            // Safe calls here let the holder bind without error when a view id is missing from the
            // inflated layout; the action is then silently skipped.
            itemView.findViewById<RecyclerView>(R.id.recycler_picked_for_you_trending)
                ?.layoutManager = layoutManager
            mPickedForYouTrendingAdapter = hashMap[18]?.let {
                NewExploreMSBAdapter(
                    mContext as Context,
                    it,
                    msbClickHandler,
                    18
                )
            }
            // The see-more text, title and background image all open the same list, with key 18
            // and 0 as the second argument.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_picked_for_you_trending)
                ?.setOnClickListener(View.OnClickListener {
                    MsbUtils.onNavigation(
                        18,
                        0,
                        mContext.getString(R.string.picked_for_you),
                        this.itemView.findNavController()
                    )
                })
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_picked_for_you_trending)
                ?.setOnClickListener(View.OnClickListener {
                    MsbUtils.onNavigation(
                        18,
                        0,
                        itemView.context.getString(R.string.picked_for_you),
                        itemView.findNavController()
                    )
                })
            itemView.findViewById<AppCompatImageView>(R.id.img_more_picked_for_you_trending_background)
                ?.setOnClickListener(View.OnClickListener {
                    MsbUtils.onNavigation(
                        18,
                        0,
                        itemView.context.getString(R.string.picked_for_you),
                        itemView.findNavController()
                    )
                })

        }

        fun bindItems() {
            if (!(hashMap[18] != null && hashMap[18]?.size == 0)) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_picked_for_you_trending)?.adapter == null
                ) {
                    // The title is set only on the first attach; later binds leave it as it is.
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_picked_for_you_trending)?.text =
                        mContext.getString(R.string.picked_for_you)
                    itemView.findViewById<RecyclerView>(R.id.recycler_picked_for_you_trending)?.adapter =
                        mPickedForYouTrendingAdapter
                    itemView.findViewById<RecyclerView>(R.id.recycler_picked_for_you_trending)
                        ?.addOnScrollListener(scrollListener)
                    itemView.findViewById<View>(R.id.shimmer_picked_for_you_trending)
                        ?.makeGoneIfVisible()
                }
            }
            // Refreshes the inner row on every bind whether or not the adapter was just attached;
            // a null adapter makes this a no-op.
            mPickedForYouTrendingAdapter?.notifyDataSetChanged()

        }
    }

    inner class ViewHolderNewSeasons(
        itemView: View,
        var mNewSeasonsAdapter: NewExploreMSBAdapter?
    ) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var layoutManager: LinearLayoutManager =
            LinearLayoutManager(mContext as Context, LinearLayoutManager.HORIZONTAL, false)

        init {
            itemView.findViewById<RecyclerView>(R.id.recycler_new_seasons)?.layoutManager =
                layoutManager
            // Stays null when hashMap has no entry under 19. The attach guard below still runs in
            // that case and sets a null adapter.
            mNewSeasonsAdapter = hashMap[19]?.let {
                NewExploreMSBAdapter(mContext as Context, it, msbClickHandler, 19)
            }
            // All three views navigate with key 19 and 0 as the second argument. They differ only
            // in which context supplies the string.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_new_seasons)
                ?.setOnClickListener(View.OnClickListener {
                    MsbUtils.onNavigation(
                        19,
                        0,
                        mContext.getString(R.string.new_seasons),
                        this.itemView.findNavController()
                    )
                })
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_seasons)
                ?.setOnClickListener(View.OnClickListener {
                    MsbUtils.onNavigation(
                        19,
                        0,
                        itemView.context.getString(R.string.new_seasons),
                        itemView.findNavController()
                    )
                })
            itemView.findViewById<AppCompatImageView>(R.id.img_more_new_seasons_background)
                ?.setOnClickListener(View.OnClickListener {
                    MsbUtils.onNavigation(
                        19,
                        0,
                        itemView.context.getString(R.string.new_seasons),
                        itemView.findNavController()
                    )
                })
        }

        fun bindItems() {
            if (!(hashMap[19] != null && hashMap[19]?.size == 0)) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_new_seasons)?.adapter == null
                ) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_seasons)?.text =
                        mContext.getString(R.string.new_seasons)
                    itemView.findViewById<RecyclerView>(R.id.recycler_new_seasons)?.adapter =
                        mNewSeasonsAdapter
                    itemView.findViewById<RecyclerView>(R.id.recycler_new_seasons)
                        ?.addOnScrollListener(scrollListener)
                    // Hidden only on the first attach; an empty list under 19 leaves the shimmer
                    // visible.
                    itemView.findViewById<View>(R.id.shimmer_new_seasons)?.makeGoneIfVisible()

                }
            }
            mNewSeasonsAdapter?.notifyDataSetChanged()
        }
    }
}
