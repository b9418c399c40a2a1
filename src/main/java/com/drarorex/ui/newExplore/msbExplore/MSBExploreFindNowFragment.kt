package com.drarorex.ui.newExplore.msbExplore

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.drarorex.R
import com.drarorex.adapter.NewFilterFindNowListAdapter
import com.drarorex.adapter.NewFilterGenreAdapter
import com.drarorex.callback.BookMarkRatingUpdateListener
import com.drarorex.callback.RatingDeleteUpdateFromDetailsPage
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.data.newFilters.integrationFilters.IntegrationFilterDataItem
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.ui.base.BaseFragment
import com.drarorex.ui.categoryDetails.MSBDetailsFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch
import java.util.TreeSet

/**
 * Find-now list screen with genre and streaming-platform filter chips; rating and bookmark changes
 * made elsewhere are written back into the list items.
 */
class MSBExploreFindNowFragment : BaseFragment() {

        /**
         * This category value is what the analytics events report.
         */
        private var mCategory: Int? = 2
        private var mSelectedPos = 0
        private var mSelectedItem: Any? = null
        private var notRatedSelection = false
        private var mIsClickedOnRemoveStream = false
        private var mArrayList: ArrayList<FindNowDataItem>? = ArrayList()
        private var mListAdapter: NewFilterFindNowListAdapter? = NewFilterFindNowListAdapter(arrayListOf())
        private var mGenreList = ArrayList<GenreFilterDataItem>()
        /**
         * Keyed by adapter position and kept in insertion order, so values.first() is the earliest
         * genre still selected. Reselecting a position overwrites its name rather than adding a
         * second entry.
         */
        private val genereListSelectionCount: MutableMap<Int, String> by lazy { LinkedHashMap<Int, String>() }
        private val mapToDisplayNameStream: MutableMap<String, String> by lazy { LinkedHashMap<String, String>() }
        /**
         * TreeSet keeps platform ids unique and in ascending order, so first() is the lowest
         * selected id. Adding an id already present leaves the size unchanged.
         */
        private val platformListSelectionCount: MutableSet<Int> by lazy { TreeSet() }
        private var mGenreAdapter: NewFilterGenreAdapter? = NewFilterGenreAdapter(mGenreList)

        private val platformList = ArrayList<IntegrationFilterDataItem>()

        // Ignore responses need no handling on this screen
        private val ignoreResponseObserver = Observer<IgnoreResponse> { }

    /**
     * The listeners below capture path, the adapter position at click time, and later update that
     * slot.
     */
    private val mListItemOnClick: (Int, FindNowDataItem, Boolean) -> Unit = { path, data, ratedClicked ->

                mIsClickedOnRemoveStream = false

                val bundle = Bundle()
                bundle.putString("searched_item_id", data.id)
                bundle.putString("referenceId", data.id ?: "")
                bundle.putString("detail_image", data.image?.firstOrNull() ?: "")
                bundle.putString("accesspoint", "newsfeed")
                bundle.putInt("category", data.type ?: 0)
                bundle.putParcelable("msbrb_detail_data", data)

                if (data.activityFlag == Constants.ActivityReason.BUZZ.type || data.activityFlag == Constants.ActivityReason.BUZZ_COMMENT.type) {
                    bundle.putBoolean("IS_BUZZED", true)
                } else {
                    bundle.putBoolean("IS_BUZZED", false)
                }

                val detailsFragment = MSBDetailsFragment()

                if (ratedClicked) {
                    // A click that came from the rating control sets IS_BUZZED to true, replacing
                    // the value set from activityFlag above.
                    bundle.putBoolean("IS_BUZZED", true)
                    bundle.putBoolean("IS_RATED", true)
                }

                detailsFragment.arguments = bundle

                addFragment(detailsFragment, true, true)


                detailsFragment.setBookMarkRateListener(object : BookMarkRatingUpdateListener {
                    override fun bookMarkUpdated(isBookMark: Boolean) {
                        data.bookmarked = isBookMark
                        mListAdapter?.notifyItemChanged(path)
                    }

                    override fun ratingUpdated(updatedRating: Int?) {
                        data.rated = true
                        data.userRating = updatedRating
                        // While the list shows only unrated items, an item that gets rated is
                        // removed instead of redrawn.
                        if (notRatedSelection) {
                            mListAdapter?.removeItemAt(path)
                        } else {
                            mListAdapter?.notifyItemChanged(path)
                        }
                    }

                })

                detailsFragment.setListenerForRatingDeleted(object :
                    RatingDeleteUpdateFromDetailsPage {
                    override fun onRatingDeletedOnDetailsPage() {
                        // A deleted rating is stored as 0, not null.
                        data.userRating = 0
                        mListAdapter?.notifyItemChanged(path)

                    }

                })
        }


    /**
     * The toggled genre row is redrawn before its clickStatus is read.
     */
    private val onGenereItemClick: (Any, Int) -> Unit = { any, position ->
            mIsClickedOnRemoveStream = false
            mGenreAdapter?.notifyItemChanged(position)
            val data: GenreFilterDataItem = any as GenreFilterDataItem
            val view = requireView().findViewById<ConstraintLayout>(R.id.filter_genre)
            view.visibility = View.VISIBLE
            val space = requireView().findViewById<View>(R.id.space)
            space.makeVisible()
            if (data.clickStatus == true) {
                // mixpanel
                ioScope.launch {
                    // Analytics runs on ioScope so the click is not held up; a missing name is
                    // sent as an empty string.
                    MixPanelUtils.eventFilterClick("Find", mCategory, "genre", "Find now", (data.name ?: ""))
                }
                genereListSelectionCount[position] = data.name.toString()
                view.setBackgroundResource(R.drawable.background_purple_rounded)
                // A single genre shows its own name; more show a count, e.g. three selected gives
                // "Genre (3)".
                if (genereListSelectionCount.size == 1) {
                    val genreName =
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name)
                    genreName.text = data.name.toString()
                } else {
                    val genreName =
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name)
                    genreName.text = "Genre" + " " + "(" + genereListSelectionCount.size + ")"
                }
                // The genre request is sent again on every toggle, both when selecting and when
                // deselecting.
                makeRequestForGenreStream()
            } else {
                genereListSelectionCount.remove(position)
                if (genereListSelectionCount.size == 1) {
                    val genreName =
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name)
                    genreName.text = genereListSelectionCount.values.first()

                } else if (genereListSelectionCount.isEmpty()) {
                    val view = requireView().findViewById<ConstraintLayout>(R.id.filter_genre)
                    view.visibility = View.GONE
                    val space = requireView().findViewById<View>(R.id.space)
                    space.makeGone()
                } else {
                    val genreName =
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name)
                    genreName.text = "Genre" + " " + "(" + genereListSelectionCount.size + ")"
                }


                makeRequestForGenreStream()
            }
    }


    private val onStreamItemClick: (IntegrationFilterDataItem?, Int) -> Unit = { data, position ->


            if (data?.clickStatus == true) {
                // mixpanel
                ioScope.launch {
                    MixPanelUtils.eventFilterClick("Find", mCategory, "streaming", "Find now", (data.name ?: ""))
                }
                // A platform with a null id is stored as 0.
                platformListSelectionCount.add(data.id ?: 0)
                // The selection count picks the chip: first selection fills filter_one, second
                // fills filter_two, third and later show filter_three with the fixed label
                // "Platform".
                if (platformListSelectionCount.size == 1) {
                    val view = requireView().findViewById<ConstraintLayout>(R.id.filter_one)

                    view.visibility = View.VISIBLE

                    val platformTextView =
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_view_filter_one)
                    platformTextView.text = data.name
                    val space = requireView().findViewById<View>(R.id.space)
                    view.setBackgroundResource(R.drawable.background_purple_rounded)
                    space.makeVisible()
                } else if (platformListSelectionCount.size == 2) {
                    val view = requireView().findViewById<ConstraintLayout>(R.id.filter_two)
                    view.visibility = View.VISIBLE
                    val platformTextView =
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_view_two)
                    platformTextView.text = data.name
                    view.setBackgroundResource(R.drawable.background_purple_rounded)
                } else {
                    val view = requireView().findViewById<ConstraintLayout>(R.id.filter_three)
                    view.visibility = View.VISIBLE
                    val platformTextView =
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_view_three)
                    platformTextView.text = "Platform"
                    view.setBackgroundResource(R.drawable.background_purple_rounded)
                }
                executeWithLoginCheck {

                }
            } else {
                platformListSelectionCount.remove(data?.id)
                // Chips are rebuilt from how many platforms remain after removal; zero hides both
                // first chips and the spacer.
                when (platformListSelectionCount.size) {
                    0 -> {
                        val view = requireView().findViewById<ConstraintLayout>(R.id.filter_one)
                        requireView().findViewById<ConstraintLayout>(R.id.filter_two).visibility =
                            View.GONE
                        view.visibility = View.GONE
                        val space = requireView().findViewById<View>(R.id.space)
                        space.makeGone()
                    }
                    1 -> {
                        val view = requireView().findViewById<ConstraintLayout>(R.id.filter_one)
                        view.visibility = View.VISIBLE
                        val space = requireView().findViewById<View>(R.id.space)
                        space.makeVisible()
                        val platformTextView =
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_view_filter_one)
                        platformTextView.text = platformList[platformListSelectionCount.first()].name
                        requireView().findViewById<ConstraintLayout>(R.id.filter_two).visibility =
                            View.GONE
                    }
                    2 -> {
                        val view = requireView().findViewById<ConstraintLayout>(R.id.filter_two)
                        view.visibility = View.VISIBLE
                        view.setOnClickListener {

                        }

                        val platformTextView =
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_view_two)
                        platformTextView.text = platformList[platformListSelectionCount.first()].name
                        requireView().findViewById<ConstraintLayout>(R.id.filter_three).visibility =
                            View.GONE
                    }
                    else -> {
                        val view = requireView().findViewById<ConstraintLayout>(R.id.filter_three)
                        view.visibility = View.VISIBLE
                        view.setOnClickListener {

                        }
                        val platformTextView =
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_view_three)
                        platformTextView.text = platformList[platformListSelectionCount.first()].name
                    }

                }

                executeWithLoginCheck {

                }
            }
    }

    private val onItemRated: (Any?, Int) -> Unit = { data, position ->
            mSelectedItem = data
            mSelectedPos = position
            val itemId = if (data is FindNowDataItem) data.id ?: "" else ""
            val itemType = if (data is FindNowDataItem) data.type ?: 0 else 0
            val params = if (data is FindNowDataItem) data.image?.firstOrNull() ?: "" else ""
            val title = if (data is FindNowDataItem) data.title ?: "" else ""

            val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
            val dialogFragment = ShowRatingDialog.newInstance(
                itemId, itemType, "circle carousel",
                params, title
            )
            ft?.let { dialogFragment.show(it, ShowRatingDialog::class.java.name) }

            dialogFragment.setListenerOnItemRated(object : ShowRatingDialog.DialogItemRated {
                override fun onRated(ratingCount: Int) {

                    // Only a FindNowDataItem is updated; the animation below runs either way.
                    if ((mSelectedItem as? FindNowDataItem) != null) {
                        if (notRatedSelection) {
                            (mSelectedItem as FindNowDataItem).userRating = ratingCount
                            // Removes by the stored position, so the list must not have shifted
                            // since the dialog opened.
                            mArrayList?.removeAt(mSelectedPos)
                            mListAdapter?.notifyDataSetChanged()
                        } else {
                            (mSelectedItem as FindNowDataItem).userRating = ratingCount
                            mListAdapter?.notifyDataSetChanged()
                        }

                    }

                    showKettiAnimation()
                }
            })
    }

}
