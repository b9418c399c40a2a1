package com.drarorex.ui.categoryDetails.rbdetails

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager
import com.drarorex.R
import com.drarorex.activities.MapActivity
import com.drarorex.adapter.RBInfoTabImagesAdapter
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.categoryDetails.CategoryDetailsModel
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlin.math.absoluteValue

class RBDetailsFragment : BaseMapFragment(), OnMapReadyCallback {
    private var mLaodMore = false
    private var alreadyChecekdForPagination = false
    var mPageNo = 1
    private var mInfoTabImagesList: MutableList<Any?>? = null
    private var mBackupList: MutableList<Any?>? = null
    private var mRBInfoTabImagesAdapter: RBInfoTabImagesAdapter? = null
    var mSkipRecord = 0
    var alreadyRated = false
    var mViewModel: CategoryDetailsModel? = null
    private var mMapLat = 0.0
    private var mMapLng = 0.0
    private var mUserID: String? = null
    private var url: String = ""

    var mIsBookMarked: Boolean? = null
    var mCategory: Category? = null
    var mReferenceId: String? = null
    var mHasRating: Boolean? = null

    var mRequestBookmark: BookmarkRequest? = null
    private var mSelectedTab: Int? = null
    private var isAppBarCollapsed: Boolean? = null
    private var mFirstTime = false

    /**
     * Holds the last absolute offset that was handled, so unchanged offsets can be skipped.
     */
    private var mPreviousVerticalSet = 0


    private fun setListener() {
        requireView().findViewById<View>(R.id.view_click)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The coordinates and title travel as a nested bundle under the "data"
                        // extra, not as top-level extras, so the receiver has to unwrap that
                        // bundle.
                        val bun = Bundle()
                        bun.putDouble("lat", mMapLat)
                        bun.putDouble("long", mMapLng)
                        bun.putString("TITLE", mTitle)
                        val intent = Intent(lifecycleActivity as Context, MapActivity::class.java)
                        intent.putExtra("data", bun)
                        startActivity(intent)
                    }
                })

        requireView().findViewById<CardView>(R.id.card_text_loc)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The place is given as "loc:lat,lng" followed by the title in parentheses
                        // as the label.
                        val uriString = "http://maps.google.com/maps?q=loc:" + mMapLat.toString() + "," + mMapLng.toString() + " (" + mTitle + ")"
                        val intent = Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uriString))
                        // This targets the Google Maps app explicitly rather than letting the
                        // system pick a handler for the URI.
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
                        startActivity(intent)
                    }
                })

        requireView().findViewById<SfuiRegularTextView>(R.id.text_phone)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is involved.
                        val sendIntent = Intent(Intent.ACTION_DIAL)
                        sendIntent.data = Uri.parse("tel:" + mPhoneContact)
                        startActivity(sendIntent)
                    }
                })

        // moves up to four images from the backup list to the shown list and loads the next page when the backup runs low
        requireView().findViewById<SfuiRegularTextView>(R.id.moreData)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // A null backup list counts as size 0 and falls through every branch, so
                        // nothing moves and only the adapter refresh runs. The elvis operator
                        // binds tighter than the comparison, so this reads as (size ?: 0) >= 4.
                        if (mBackupList?.size ?: 0  >= 4) {
                            // The next page is requested only when this batch of four will empty
                            // the backup exactly; with more than four left, the remainder is
                            // enough for the next tap.
                            if (mBackupList?.size ?: 0 == 4) {
                                mPageNo += 1
                                hitApiRBInfoImages(false, mReferenceId, mPageNo, mSkipRecord)
                            }
                            // All four items are read before any is removed, because each removal
                            // shifts the rest down by one.
                            mInfoTabImagesList?.add(mBackupList?.get(0))
                            mInfoTabImagesList?.add(mBackupList?.get(1))
                            mInfoTabImagesList?.add(mBackupList?.get(2))
                            mInfoTabImagesList?.add(mBackupList?.get(3))
                            // Removing index 0 four times drops the first four items. For example,
                            // backup [a,b,c,d,e] becomes [e].
                            mBackupList?.removeAt(0)
                            mBackupList?.removeAt(0)
                            mBackupList?.removeAt(0)
                            mBackupList?.removeAt(0)
                        } else if (mBackupList?.size == 3) {
                            mInfoTabImagesList?.add(mBackupList?.get(0))
                            mInfoTabImagesList?.add(mBackupList?.get(1))
                            mInfoTabImagesList?.add(mBackupList?.get(2))
                            mPageNo += 1
                            hitApiRBInfoImages(false, mReferenceId, mPageNo, mSkipRecord)
                            mBackupList?.removeAt(0)
                            mBackupList?.removeAt(0)
                            mBackupList?.removeAt(0)
                        } else if (mBackupList?.size == 2) {
                            mInfoTabImagesList?.add(mBackupList?.get(0))
                            mInfoTabImagesList?.add(mBackupList?.get(1))
                            mPageNo += 1
                            hitApiRBInfoImages(false, mReferenceId, mPageNo, mSkipRecord)
                            mBackupList?.removeAt(0)
                            mBackupList?.removeAt(0)
                        } else if (mBackupList?.size == 1) {
                            mInfoTabImagesList?.add(mBackupList?.get(0))
                            mPageNo += 1
                            hitApiRBInfoImages(false, mReferenceId, mPageNo, mSkipRecord)
                            mBackupList?.removeAt(0)
                        }
                        mRBInfoTabImagesAdapter?.notifyDataSetChanged()
                        // The button hides once the backup is empty, even if a page request was
                        // just made.
                        if (mBackupList?.size == 0) {
                            val iMoreData = requireView().findViewById<SfuiRegularTextView>(R.id.moreData) ?: null
                            iMoreData?.makeGoneIfVisible()
                        }
                    }
                })


        requireView().findViewById<AppCompatImageView>(R.id.img_options_background)
                .setOnClickListener(OptionsBackgroundClickListener(this))

        val iViewPager2 = requireView().findViewById<ViewPager>(R.id.viewPager2) ?: null
        if (iViewPager2 != null) {
            iViewPager2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

                // Keeps viewPager on the same page index as viewPager2.
                override fun onPageSelected(i: Int) {
                    val iViewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
                    iViewPager.currentItem = i
                }

                override fun onPageScrollStateChanged(i: Int) {}
            })
        }

        val iAppbarLayout = requireView().findViewById<AppBarLayout>(R.id.htab_appbar) ?: null
        if (iAppbarLayout != null) {
            iAppbarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {

                    //handle below logic for right margin of the button
                    val pixel = verticalOffset.absoluteValue

                    // The first callback always applies the margin, even when its offset matches
                    // the stored previous value (0 at start), which the check below would
                    // otherwise skip.
                    if (mFirstTime){
                        mFirstTime = false
                        setButtonsLayoutMargin(pixel)
                    }

                    // Repeated offsets are ignored, so the margin, the rating views and the scrim
                    // are only reapplied when the offset actually moves.
                    if (mPreviousVerticalSet == pixel){
                        //do nothing do not take any action
                    }else{
                        mPreviousVerticalSet = pixel

                        setButtonsLayoutMargin(pixel)

                        //handle below logic for collapsed and not collapsed state
                        if ((verticalOffset.absoluteValue.minus(appBarLayout!!.totalScrollRange)) == 0) {
                            //Collapsed
                            showViewAsPerRating(true)
                            // The scrim only changes when mHasRating is exactly false. A null
                            // value leaves it as it is.
                            if (mHasRating == false){
                                requireView().findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar)?.setContentScrimResource(R.color.black_forty_percent)
                            }
                        } else {
                            //Not collapsed
                            showViewAsPerRating(false)
                            if (mHasRating == false){
                                requireView().findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar)?.setContentScrimResource(R.color.transparent)
                            }
                        }
                    }

                }

            })
        }


        requireView().findViewById<LinearLayout>(R.id.layout_rate)?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                requireView().findViewById<LinearLayout>(R.id.layout_rate)?.let { performClickAnimation(it,true) }
                // false marks this as a new rating, not an edit.
                alreadyRated = false
                showRatingDialog(mReferenceId, alreadyRated)

            }

        })

        requireView().findViewById<LinearLayout>(R.id.layout_rate_circle)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                requireView().findViewById<LinearLayout>(R.id.layout_rate_circle)?.let { performClickAnimation(it,true) }
                alreadyRated = false
                showRatingDialog(mReferenceId, alreadyRated)
            }

        })

        requireView().findViewById<LinearLayout>(R.id.layout_share)
                ?.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View?) {
                        addToNewListDialog()
                    }

                })

        requireView().findViewById<LinearLayout>(R.id.layout_share_circle)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                requireView().findViewById<LinearLayout>(R.id.layout_share_circle)?.let { performClickAnimation(it,true) }
                addToNewListDialog()
            }

        })

        val infoRecyclerView = requireView().findViewById<LinearLayout>(R.id.text_new_rating) ?: null
        infoRecyclerView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A null collapse state is treated like collapsed, so the bar is left alone.
                // setExpanded(false) collapses the bar so the list gets the space.
                if (isAppBarCollapsed==false){
                    requireView().findViewById<AppBarLayout>(R.id.htab_appbar)?.setExpanded(false)
                }
                mSelectedTab = 101

                showWhichRecyclerView(1)
            }
        })

        val commentsRecyclerView = requireView().findViewById<LinearLayout>(R.id.text_new_buzz) ?: null
        commentsRecyclerView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (isAppBarCollapsed==false){
                    requireView().findViewById<AppBarLayout>(R.id.htab_appbar)?.setExpanded(false)
                }
                mSelectedTab = 102

                showWhichRecyclerView(1)
            }
        })

        val infoLayout = requireView().findViewById<LinearLayout>(R.id.text_new_info) ?: null
        infoLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (isAppBarCollapsed==false){
                    requireView().findViewById<AppBarLayout>(R.id.htab_appbar)?.setExpanded(false)
                }
                mSelectedTab = 102

                showWhichRecyclerView(0)
            }
        })


        requireView().findViewById<AppCompatImageView>(R.id.img_back)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        lifecycleActivity?.onBackPressed()
                    }
                })

        requireView().findViewById<AppCompatImageView>(R.id.img_share)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        shareFunctionalityControl()
                    }
                })

        requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark)?.let { performClickAnimation(it, true) }
                        val iTextEdit = requireView().findViewById<SfuiRegularTextView>(R.id.txtEdit) ?: null
                        if (iTextEdit?.visibility == View.VISIBLE) { // if it's already rated then edit dialog
                            // true opens the dialog in edit mode for an existing rating.
                            alreadyRated = true
                            showRatingDialog(mReferenceId, alreadyRated)
                        } else {
                            // When there is a rating but no edit label, this button shares instead
                            // of bookmarking.
                            if (mHasRating == true) {
                                shareFunctionalityControl()
                            } else { //book mark functionality
                                // Without a network connection the tap does nothing and shows no
                                // message.
                                if (Utils.isNetworkAvailable(mContent)) {
                                    mRequestBookmark = BookmarkRequest()
                                    mRequestBookmark?.referenceid = mReferenceId
                                    // Only an explicit false adds a bookmark. Both true and null
                                    // go to the remove branch.
                                    if (mIsBookMarked == false) {
                                        // The type is set only when adding, and it throws if
                                        // mCategory is null.
                                        mRequestBookmark?.type = Utils.getCategoryInteger(mCategory!!)
                                        mViewModel?.addBookMark(mRequestBookmark!!)
                                    } else {
                                        mViewModel?.removeBookMark(mRequestBookmark!!)
                                    }
                                }
                            }
                        }
                    }
                })

        requireView().findViewById<LinearLayout>(R.id.layout_detail_edit_rating)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        requireView().findViewById<LinearLayout>(R.id.layout_detail_edit_rating)?.let { performClickAnimation(it, false) }
                        alreadyRated = true
                        showRatingDialog(mReferenceId, alreadyRated)
                    }
                })

        requireView().findViewById<LinearLayout>(R.id.layout_detail_add_to_list)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        requireView().findViewById<LinearLayout>(R.id.layout_detail_add_to_list)?.let { performClickAnimation(it, false) }
                        addToNewListDialog()
                    }
                })

        // The circle button always toggles the bookmark, without the rating or edit checks of
        // layout_saveBookmark.
        requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark_circle)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        requireView().findViewById<LinearLayout>(R.id.layout_saveBookmark_circle)?.let { performClickAnimation(it, true) }
                        if (Utils.isNetworkAvailable(mContent)) {
                            mRequestBookmark = BookmarkRequest()
                            mRequestBookmark?.referenceid = mReferenceId
                            if (mIsBookMarked == false) {
                                mRequestBookmark?.type = Utils.getCategoryInteger(mCategory!!)
                                mViewModel?.addBookMark(mRequestBookmark!!)
                            } else {
                                mViewModel?.removeBookMark(mRequestBookmark!!)
                            }
                        }
                    }
                })

        requireView().findViewById<CardView>(R.id.card_text_url)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        lifecycleActivity?.let { Utils.moveToWebUrl(url, it) }
                    }
                })
        requireView().findViewById<ImageView>(R.id.image_foursquare_link)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        lifecycleActivity?.let { Utils.moveToWebUrl("http://www.google.com", it) }
                    }
                })
    }


    /**
     * The profile is only requested once a user id is known. A null id does nothing.
     */
    fun getUserCreatedListData() {
        val userId = mUserID
        if(userId!=null){
            mViewModel?.getProfile(userId)
        }
    }


    /**
     * Both pagination flags are always set to the same value.
     */
    fun updateLoadMore(status: Boolean) {
        mLaodMore = status
        alreadyChecekdForPagination = status
    }

}
