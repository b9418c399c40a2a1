package com.drarorex.ui.categoryDetails.rbdetails

import android.annotation.SuppressLint
import android.view.View
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.dialog.rateScreenDialogs.MSBDetailUserListOptionsDialog
import com.drarorex.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RBDetailsFragment {


    private fun hitAllApis() {
        CoroutineScope(Dispatchers.Main).launch {
            async {
                delay(300)
            }
            async {
                hitApi(true)
            }
            async {
                hitApiRBInfoImages(false, mReferenceId, mPageNo, mSkipRecord)

            }
        }
    }


    /**
     * logs the share event to Firebase
     */
    private fun shareFireBaseEvent(eventName: String?) {
        // A null event name logs nothing. Logging runs off the main thread.
        eventName?.let {
            CoroutineScope(Dispatchers.IO).launch {
                Utils.logShareFireBaseEvent(it)
            }
        }
    }


    /**
     * rate option listener click
     */
    private inner class RateOptionsClickListener : View.OnClickListener {
        @SuppressLint("RestrictedApi")
        override fun onClick(view: View) {
            // A null rating state counts as not rated.
            val dialog = MSBDetailUserListOptionsDialog.newInstance(mHasRating ?: false)
            dialog.setRateCallbackListener(object : MSBDetailUserListOptionsDialog.RateCallbackListener {
                override fun rateCallbackListener(type: String) {
                    when (type) {
                        "rate" -> {
                            alreadyRated = false
                            showRatingDialog(mReferenceId, alreadyRated)
                        }
                        "save" -> if (Utils.isNetworkAvailable(mContent)) {

                            // Save runs only when the network is available, and otherwise does
                            // nothing. A fresh request is built each time, so a removal never
                            // carries the type set by an earlier add.
                            mRequestBookmark = BookmarkRequest()
                            mRequestBookmark?.referenceid = mReferenceId

                            // Only an explicit false adds a bookmark. True or null removes it.
                            if (mIsBookMarked == false) {
                                mRequestBookmark?.type = Utils.getCategoryInteger(mCategory!!)
                                mViewModel?.addBookMark(mRequestBookmark!!)
                            } else {
                                mViewModel?.removeBookMark(mRequestBookmark!!)

                            }
                        }
                        "buzz" -> buzzClickControl()
                        "share" -> shareFunctionalityControl()

                    }
                }
            })
            // Whenever the options dialog reports dismissal, the add-to-new-list dialog opens
            // next.
            dialog.setListenerOnDismiss(object : DialogCallbackListener {
                override fun onDismissRateDialog() {
                    addToNewListDialog()
                }

            })
            val transaction = lifecycleActivity?.supportFragmentManager
                ?.beginTransaction()
            // Without an attached activity there is no transaction, so the dialog is not shown.
            if (transaction != null) {
                dialog.show(transaction, MSBDetailUserListOptionsDialog::class.java.name)
            }

        }


    }

}
