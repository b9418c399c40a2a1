/*
 * Shows a bottom-anchored options sheet for one saved list, with share, edit, delete, add and
 * cancel rows. newInstance packs the list's ids, category, items and text into arguments, and init
 * copies them into fields once the view exists, before setListener wires the rows. Share and
 * delete requests go through a CreateListModel created in onCreate, and its results are observed
 * from onCreate onward, so the observers exist before any click can start a request. A share
 * result opens the system chooser and logs an analytics event. A delete result refreshes a
 * LibraryFragment and pops the back stack.
 */
package com.drarorex.dialog.rateScreenDialogs

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.ui.library.LibraryFragment
import com.drarorex.ui.newSaveRate.createList.CreateListAddItemFragment
import com.drarorex.ui.newSaveRate.createList.CreateListModel
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.toSearchDataItem
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

class UserListOptionsDialog : BaseDialogFragment() {

    /**
     * These fields stay null or default until init runs in onViewCreated; the click handlers read
     * them only after that.
     */
    private var mUserID: String? = null
    private var mListID: String? = null
    private var mCategoryType: Int? = null
    /**
     * init replaces this with the parcelled items; the edit row converts each one to a
     * SearchDataItem.
     */
    private var mArrayList: List<ReviewDataItem> = ArrayList()
    private var mCoverPic: String? = null
    private var mListName: String? = null
    private var mListDescription: String? = null
    private var mViewModel: CreateListModel? = null
    private var mPostShareLink: String? = null
    /**
     * Prefix of the shared message, built in init; the observer appends the link when a share
     * response arrives.
     */
    protected var mShareText: String? = null
    /**
     * Only the add-to-list row notifies this listener, just before the dialog dismisses.
     */
    var dialogCallbackListener: DialogCallbackListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle3)
        // Scoping the model to this dialog keeps its results separate from other fragments;
        // attachObserver must run after this line because it reads mViewModel.
        mViewModel = ViewModelProvider(this).get(CreateListModel::class.java)
        attachObserver()
    }

    companion object {

        /**
         * A null category is stored as 0, and the items must be a java.util.ArrayList because that
         * is what putParcelableArrayList accepts.
         */
        fun newInstance(
            userID: String?, listID: String?, mCategory: Int?, mArrayList: java.util.ArrayList<ReviewDataItem>,
            mListName: String?, mListDescription: String?, mCoverPicURl: String?
        ): UserListOptionsDialog {

            val userListOptionsDialog = UserListOptionsDialog()
            val bundle = Bundle()
            bundle.putString("user_id", userID)
            bundle.putString("list_id", listID)
            bundle.putInt("category", mCategory ?: 0)
            bundle.putParcelableArrayList("array_list", mArrayList)
            bundle.putString("list_name", mListName)
            bundle.putString("description", mListDescription)
            bundle.putString("cover_pic", mCoverPicURl)
            userListOptionsDialog.arguments = bundle
            return userListOptionsDialog
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        // Bottom gravity makes the dialog sit at the foot of the screen like a sheet.
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isCancelable = true
        return inflater.inflate(R.layout.dialog_created_list_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setListener()
    }

    private fun init() {
        arguments?.let {
            mUserID = it.getString("user_id")
            mListID = it.getString("list_id")
            // getInt yields 0 when the key is absent, so mCategoryType is never null after init.
            mCategoryType = it.getInt("category")
            // The non-null assertion throws if array_list is missing; newInstance always puts it.
            mArrayList =
                it.getParcelableArrayList("array_list")!!
            mCoverPic = it.getString("cover_pic")
            mListName = it.getString("list_name")
            mListDescription = it.getString("description")
        }
        // For example, a list named Top Ten gives "Check out Top Ten on Drarorex! ", with a
        // trailing space.
        mShareText = "Check out ".plus(mListName).plus(" on Drarorex! ")
    }

    private fun setListener() {
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_share_list).setOnClickListener {
            // A link is requested only when Utils.singleClick() returns true. Missing ids fall
            // back to "" and 0, and the dialog stays open until the observer sees status 1.
            if (Utils.singleClick()) {
                mViewModel?.getShareableLink(mListID ?: "", mCategoryType ?: 0)
            }
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_add_to_list).setOnClickListener {
            // Nothing else happens here; the listener decides what adding means.
            dialogCallbackListener?.onDismissRateDialog()
            dismiss()
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_delete_list).setOnClickListener {
            // onConfirmed runs only on confirmation; null is passed for the other action.
            Utils.showAlertDialog(
                lifecycleActivity,
                getString(R.string.app_name),
                getString(R.string.delete_list),
                onConfirmed,
                null
            )
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_edit_list).setOnClickListener {
            // The editor expects SearchDataItem, so each ReviewDataItem is converted in the same
            // order.
            val listOfSearchModel: MutableList<SearchDataItem> = ArrayList<SearchDataItem>()
            mArrayList.forEach {
                listOfSearchModel.add(it.toSearchDataItem())
            }


            Log.i("checkListGoingOn", mArrayList.toString())
            val fragment = CreateListAddItemFragment()

            val bundle = Bundle()
            bundle.putInt("category", mCategoryType ?: 0)
            bundle.putString("list_name", mListName)
            bundle.putString("description", mListDescription)
            bundle.putInt("from_list_screen", Constants.LISTSTATUS.FROMEDITLIST.type)
            bundle.putString("list_id", mListID)
            bundle.putString("user_id", mUserID)
            bundle.putString("cover_pic", mCoverPic)
            fragment.arguments = bundle
            addFragment(fragment, true, true)
            // Running the pending transaction right away attaches the new fragment before it
            // receives the items. The items go by method call, not in the bundle.
            lifecycleActivity?.supportFragmentManager?.executePendingTransactions()
            fragment.sendDataFromAddItemSearch(listOfSearchModel)
            // The dialog closes only after the editor has its data.
            dismiss()
        }
    }


    private fun hitEditListApi() {
    }

    private fun hitDeleteApi() {
        // Both ids are required; onConfirmed has already checked them, so the request is sent
        // whenever it is reached from there.
        mListID?.let { listId ->
            mUserID?.let {
                mViewModel?.deleteList(listId, it)
            }
        }
    }


    private fun addMoreInListApi() {

    }

    // Runs when the user confirms deleting the list
    private val onConfirmed = {
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_delete_list)
            .performClickAnimation(false)
        if (mListID != null && mUserID != null) hitDeleteApi() else closeAfterDelete()

        Unit
    }

    // Refreshes the library and closes this dialog once the delete request has finished
    private fun closeAfterDelete() {
        // Only the first LibraryFragment in the activity's fragment manager is asked to reload;
        // the break stops the search there.
        val fragmentList = lifecycleActivity?.supportFragmentManager?.fragments
        if (fragmentList != null) {
            for (fragment in fragmentList) {
                if (fragment is LibraryFragment) {
                    fragment.hitApiFromDialog()
                    break
                }
            }
        }
        // After the reload request, the top back-stack entry is removed and then the dialog
        // closes.
        lifecycleActivity?.supportFragmentManager?.popBackStack()
        dismiss()
    }

    private fun attachObserver() {
        // The observer is tied to the dialog's lifecycle. Only status 1 shares and dismisses; any
        // other status leaves the sheet open.
        mViewModel?.mResponseShareableLink?.observe(this, Observer {
            if (it != null) {
                if (it.status == 1) {
                    mPostShareLink = it.link
                    // Because mShareText already ends in a space, the joined text has two spaces
                    // before the link.
                    val shareText = "$mShareText $mPostShareLink"
                    val viewPostString = getString(R.string.view_post)
                    // The category's event name becomes the analytics label in shareAdminList.
                    shareAdminList(viewPostString, shareText, Utils.getEventCategoryName( mCategoryType ?: 0 ))
                    dismiss()
                }
            }
        })

        // Any non-null delete response closes the dialog; the toast appears only when the response
        // carries a message.
        mViewModel?.responseDeleteList?.observe(this, Observer {
            if (it != null) {
                if (it.message != null) {
                    Toast.makeText(lifecycleActivity, "List Deleted SuccessFully", Toast.LENGTH_SHORT)
                        .show()
                }
                closeAfterDelete()
            }

        })
    }

    /**
     * Sends plain text through the system chooser with the given subject. When a category name is
     * passed, it also logs a share_list event.
     */
    fun shareAdminList(
        subject: String,
        message: String,
        sharedCategory: String? = null
    ) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            shareIntent.putExtra(Intent.EXTRA_TEXT, message)
            startActivity(Intent.createChooser(shareIntent, getString(R.string.sharekit_heading)))
            // A null category skips logging entirely.
            if(sharedCategory != null){
                // Known category names map to readable mediatype labels, and any other name is
                // logged unchanged.
                when(sharedCategory) {
                    "MOVIE" -> lifecycleScope.launch {
                        Utils.logFireBaseEvents("share_list", Bundle().apply { putString("mediatype", "Movies")})
                    }
                    "SERIES" -> lifecycleScope.launch {
                        Utils.logFireBaseEvents("share_list", Bundle().apply { putString("mediatype", "TV Shows")})
                    }
                    "BAR" -> lifecycleScope.launch {
                        Utils.logFireBaseEvents("share_list", Bundle().apply { putString("mediatype", "Bars & Clubs")})
                    }
                    "BOOK" -> lifecycleScope.launch {
                        Utils.logFireBaseEvents("share_list", Bundle().apply { putString("mediatype", "Books")})
                    }
                    "PODCAST" -> lifecycleScope.launch {
                        Utils.logFireBaseEvents("share_list", Bundle().apply { putString("mediatype", "Podcasts")})
                    }
                    "RESTAURANT" -> lifecycleScope.launch {
                        Utils.logFireBaseEvents("share_list", Bundle().apply { putString("mediatype", "category_img_restaurants")})
                    }
                    else -> lifecycleScope.launch {
                        Utils.logFireBaseEvents("share_list", Bundle().apply { putString("mediatype", sharedCategory)})
                    }
                }
            }
        } catch (e: Exception) {

        }
    }
    /**
     * Same effect as assigning dialogCallbackListener directly.
     */
    fun setListenerOnDismiss(dialogCallbackListener: DialogCallbackListener) {
        this.dialogCallbackListener = dialogCallbackListener
    }

}
