/*
 * Shows a bottom sheet of the user's created lists that fit the current item's category, and adds
 * that item to whichever list is tapped. The host supplies the lists, category, user id and item
 * id through setCreatedListItemAdapter, and optionally a Bundle through newInstance. Both must be
 * set before the view is created, because onViewCreated reads the arguments, wires the clicks and
 * builds the filtered adapter, in that order. A tap sends an AddItemRequest through
 * CreateListModel, whose observers, attached in onCreate, answer success with a snackbar and a
 * delayed dismissal, and any error with a snackbar.
 */
package com.drarorex.dialog.rateScreenDialogs

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.MSRBDetailCreatedListAdapter
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.createList.addItem.AddItemRequest
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.data.trendingListResponse.DataItem
import com.drarorex.ui.newSaveRate.createList.CreateListModel
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SnackbarHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar

class AddToNewListDialog : BottomSheetDialogFragment() {

    /**
     * Receives onDismissRateDialog when the main container is tapped; it can be assigned directly
     * or through setListenerOnDismiss.
     */
    var dialogCallbackListener: DialogCallbackListener? = null
    private var mCategoryType: Int? = null
    private var mViewModel: CreateListModel? = null

    /**
     * Id of the item being added, sent as the only entry of postsReferenceIds in each add request.
     */
    var mRefItemId: String = ""
    private var mUserID: String? = null
    private var mArrayList: MutableList<SearchDataItem> = mutableListOf()
    private var msrbDetailCreatedListAdapter: MSRBDetailCreatedListAdapter? = null
    private var mListID: String? = null
    private var mCoverPic: String? = null
    private var mListName: String? = null
    private var mListDescription: String? = null
    private var mPostShareLink: String? = null
    protected var mShareText: String? = null

    /**
     * All lists the user has created, before category filtering; it is replaced only when
     * setCreatedListItemAdapter gets a non-null list.
     */
    var listCreatedItems: List<DataItem> = mutableListOf()

    /**
     * Bound to the main looper, so the delayed dismissal runs on the UI thread.
     */
    private val dismissHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle3)
        // Scoped to this fragment rather than to the hosting activity.
        mViewModel = ViewModelProvider(this).get(CreateListModel::class.java)
        // Observers are attached here, before any view exists, with the fragment itself as
        // lifecycle owner.
        attachObserver()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message on this handler, not just the
        // dismissal.
        dismissHandler.removeCallbacksAndMessages(null)
    }

    override fun onActivityCreated(arg0: Bundle?) {
        super.onActivityCreated(arg0)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
        // This second assignment replaces the first, so DialogAnimation is the animation applied.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Lets a back press or a tap outside the sheet close it.
        isCancelable = true
        return inflater.inflate(
            R.layout.add_to_new_list,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setListener()
        setAdapter()
    }


    private fun init() {
        // A key missing from the Bundle gives null, or 0 for category, while item_id and
        // mCreateList keep the field's current value. When a Bundle is present, this overwrites
        // the user id and category given earlier through setCreatedListItemAdapter.
        if (arguments != null) {
            mUserID = arguments!!.getString("user_id")
            mRefItemId = arguments!!.getString("item_id", mRefItemId)
            mListID = arguments!!.getString("list_id")
            mCategoryType = arguments!!.getInt("category")
            mArrayList = arguments!!.getParcelableArrayList<SearchDataItem>("mCreateList") ?: mArrayList
            mCoverPic = arguments!!.getString("cover_pic")
            mListName = arguments!!.getString("list_name")
            mListDescription = arguments!!.getString("description")
        }
    }

    private fun setListener() {
        // A tap on the main container only notifies the listener, and the sheet stays open unless
        // the listener closes it; the top view closes it directly.
        requireView().findViewById<ConstraintLayout>(R.id.cl_main).setOnClickListener {
            dialogCallbackListener?.onDismissRateDialog()
        }
        requireView().findViewById<View>(R.id.view_top)?.setOnClickListener { dismiss() }

    }

    private fun attachObserver() {

        mViewModel?.responseUpdateList?.observe(this, Observer {
            when (it.status) {
                // Status 1 is handled as success, and other statuses are ignored.
                1 -> {
                    val snb = getString(R.string.item_list)
                    showSnackBar(snb, requireView().findViewById<ConstraintLayout>(R.id.root_view))
                    // Dismissal waits 1000 ms so the confirmation snackbar is visible before the
                    // sheet closes, even if the app has gone to the background meanwhile; a sheet
                    // destroyed before then (a rotation) drops it in onDestroy.
                    dismissHandler.postDelayed({
                        dismissAllowingStateLoss()


                    }, 1000)
                }
            }
        })

        // Every API error shows the same fixed message, whatever the error holds.
        mViewModel?.apiError?.observe(this, Observer {
            showSnackBar("item already on list", requireView().findViewById<ConstraintLayout>(R.id.root_view))
        })
    }


    fun setListenerOnDismiss(dialogCallbackListener: DialogCallbackListener) {
        this.dialogCallbackListener = dialogCallbackListener
    }

    companion object {


        fun newInstance(): AddToNewListDialog {
            return AddToNewListDialog()
        }

        fun newInstance(
            userID: String?,
            listID: String?,
            mCategory: Int?,
            mArrayList: ArrayList<ReviewDataItem>,
            mListName: String?,
            mListDescription: String?,
            mCoverPicURl: String?
        ): AddToNewListDialog {

            val dialog = AddToNewListDialog()
            val bundle = Bundle()
            bundle.putString("user_id", userID)
            bundle.putString("list_id", listID)
            // A null category is stored as 0.
            bundle.putInt("category", mCategory ?: 0)
            bundle.putParcelableArrayList("array_list", mArrayList)
            bundle.putString("list_name", mListName)
            bundle.putString("description", mListDescription)
            bundle.putString("cover_pic", mCoverPicURl)
            dialog.arguments = bundle
            return dialog
        }

    }


    /**
     * The position is unused; a list with a null id is ignored, and any other list receives the
     * current item.
     */
    private val onItemClick: (Int, DataItem) -> Unit =
        { pos: Int, slotData: DataItem ->

            slotData.id?.let { hitUpdateApi(it) }


        }

    fun setCreatedListItemAdapter(
        listCreatedItems: List<DataItem>?,
        mCategory: Int,
        mUserID: String?,
        mReferenceId: String?
    ) {
        // A null list leaves all four fields unchanged. A null reference id becomes the text
        // "null" through toString.
        if (listCreatedItems != null) {
            this.listCreatedItems = listCreatedItems
            mCategoryType = mCategory
            this.mUserID = mUserID
            this.mRefItemId = mReferenceId.toString()
        }
    }

    fun setAdapter() {

        var filterList: MutableList<DataItem> = mutableListOf()

        // Bar and restaurant lists are interchangeable; other lists must match the category exactly
        listCreatedItems.forEach {
            // For example, with mCategoryType set to the restaurant value, both bar and restaurant
            // lists are kept and lists of any other category are dropped. With any other
            // mCategoryType, only lists of exactly that category remain.
            if ((it.category == Utils.getCategoryInteger(Category.BAR) || it.category == Utils.getCategoryInteger(
                    Category.RESTAURANT
                ))) {
                if(mCategoryType== Utils.getCategoryInteger(Category.RESTAURANT) || mCategoryType== Utils.getCategoryInteger(Category.BAR)){
                    filterList.add(it)
                }

            } else {
                if (it.category == mCategoryType) {
                    filterList.add(it)
                }

            }
        }


        // Without a category no adapter is created, and the recycler shows nothing.
        msrbDetailCreatedListAdapter = if (mCategoryType != null)

                MSRBDetailCreatedListAdapter(
                    filterList,
                    onItemClick,
                    mCategoryType!!
                )
            else null

        val LayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = LayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.adapter = msrbDetailCreatedListAdapter

    }


    fun showSnackBar(message: String, view: View?) {

        // A null view means no snackbar is shown.
        if (view != null) {
            val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view
            val textView =
                snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
            // Allows the message to wrap onto up to three lines.
            textView.maxLines = 3

            // Extra styling is applied only while the fragment is attached to a context.
            context?.let { SnackbarHelper.configSnackbar(it, snackbar) }
            snackbar.show()
        }

    }


    private fun hitUpdateApi(userlistID: String) {

        val data: AddItemRequest = AddItemRequest()
        // Each request carries exactly one item id and targets the tapped list.
        data.postsReferenceIds = mutableListOf(mRefItemId)
        data.listId = userlistID
        data.userId = mUserID
        mViewModel?.updateList(data)
    }

}
