/*
 * Handles a rate tap on a saved item. It stores the item and its position on the fragment, then
 * opens a rating dialog filled from the item's fields. When a rating is given, it marks the item
 * rated, removes it from the food list, refreshes the RBP adapter and plays an animation.
 */
package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.dialog.ShowRatingDialog

internal class ItemRatedAction(private val fragment: FoodMapSavedFragment) : (Any?, Int) -> Unit {
    override fun invoke(placeData: Any?, position: Int) {
        // These are stored on the fragment because the dialog callback runs later and reads them
        // from there.
        this@ItemRatedAction.fragment.mSelectedItem = placeData
        this.fragment.mSelectedPos = position

        invokeRated()
    }

    private fun invokeRated() {
        // If the item is not a ReviewDataItem, these defaults stay, so the dialog opens with empty
        // text and type 0.
        var mReviewId = ""
        var mType = 0
        var mPlaceName = ""
        var mImageUrl = ""

        if (this@ItemRatedAction.fragment.mSelectedItem is ReviewDataItem) {
            val mAdapterItem = (this.fragment.mSelectedItem as ReviewDataItem?)
            mReviewId = mAdapterItem!!.id ?: ""

            val mType1 = mAdapterItem.type

            if (mType1 != null) mType = mType1

            mPlaceName = mAdapterItem.title ?: ""

            val mImages = mAdapterItem.image
            if (mImages != null) {
                // Only the first image is used; an empty list or a null first entry leaves the URL
                // empty.
                val temp = if (mImages.isNotEmpty()) {
                    mImages[0]
                } else {
                    ""
                }

                if (temp != null) {
                    mImageUrl = temp
                }
            }
        }
        val mFragmentManager = this.fragment.lifecycleActivity?.supportFragmentManager
        val mFragmentTransaction = mFragmentManager?.beginTransaction()

        val mShowRatingDialog = ShowRatingDialog.newInstance(mReviewId, mType, "Saved",
                mImageUrl, mPlaceName)
        // Without an activity there is no transaction, so the dialog is not shown, but its
        // listener is still set below.
        if (mFragmentTransaction != null) {
            mShowRatingDialog.show(mFragmentTransaction, ShowRatingDialog::class.java.name)
        }

        mShowRatingDialog.setOnboardDilaogListenr(object : ShowRatingDialog.DialogOnBoardRatedListener {
            override fun onRated(score: Int) {
                if (this@ItemRatedAction.fragment.mSelectedItem is ReviewDataItem) {
                    (this@ItemRatedAction.fragment.mSelectedItem as ReviewDataItem).isRated = true
                    // Removes by the position stored at tap time, then refreshes the RBP adapter
                    // rather than the horizontal one.
                    this@ItemRatedAction.fragment.mDataListFood?.removeAt(this@ItemRatedAction.fragment.mSelectedPos)
                    this@ItemRatedAction.fragment.mSaveRateRBPAdapter?.notifyDataSetChanged()
                }
                // The animation plays on every rating, whatever the type of the selected item.
                this@ItemRatedAction.fragment.showKettiAnimation()
            }
        })
    }
}
