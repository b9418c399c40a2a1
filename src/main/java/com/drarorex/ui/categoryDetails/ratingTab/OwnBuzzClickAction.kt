/*
 * Opens the user's own buzz entry in a dialog, or sends a logged-out user to the login screen. A
 * review is built from the list entry, the fragment's own rating and the signed-in profile
 * picture, then shown with the fragment's title and poster. The dialog's listener writes edits
 * back into that list entry or removes it on delete, refreshing the adapter each time.
 */
package com.drarorex.ui.categoryDetails.ratingTab

import android.app.Activity

import com.drarorex.data.OwnReview
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.dialog.ShowOwnRecommendation
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Utils

internal class OwnBuzzClickAction(
    private val fragment: RatingListFragment
) : (Int) -> Unit{
    override fun invoke(
        position: Int
    ) {
        if(fragment.isUserLoggedIn()){
                // Negative positions are ignored, with no dialog and no login prompt.
                if (position >= 0){
                    val list = fragment.mDataList[position] as ReviewsShoutCombineItem
                    val review = OwnReview(
                        fragment.mOwnReview?.ownRating ?: 0,
                        list.shout ?: "",
                        list.updatedAt ?: "",
                        NavigationManager.userInfo?.data?.profilePic ?: "",
                        fragment.mReferenceId,
                        Utils.getCategoryInteger(fragment.mCategory),
                        list.images
                    )
                    val dialog = ShowOwnRecommendation.newInstance(
                        review,
                        fragment.mUserRating,
                        "For_BUZZ",
                        list.id?:"",
                        Utils.getCategoryInteger(fragment.mCategory),
                        fragment.mPosterImage,
                        fragment.mTitle?:""
                    )
                    val transaction = fragment.lifecycleActivity?.supportFragmentManager?.beginTransaction()
                    dialog.let {
                        if (transaction != null) {
                            it.show(transaction, ShowOwnRecommendation::class.java.name)
                            it.setListener(object : ShowOwnRecommendation.DialogListener{
                                override fun update(shout: String) {
                                    /**
                                     * Refresh adapter
                                     */
                                    list.shout = shout
                                    fragment.mAdapter?.notifyItemChanged(position)
                                }
                                override fun delete() {
                                    /**
                                     * Delete buzz
                                     */
                                    fragment.mDataList.removeAt(position)
                                    // Removing shifts every later row up by one, which is why the
                                    // whole set is redrawn instead of one row.
                                    fragment.mAdapter?.notifyDataSetChanged()
                                }
                            })
                        }
                    }
                }
        }else{
            NavigationManager.goToLoginScreen(fragment.lifecycleActivity as Activity?, "detail")
        }
    }
}
