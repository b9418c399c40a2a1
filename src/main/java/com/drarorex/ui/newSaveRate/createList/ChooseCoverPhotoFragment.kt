/*
 * Lets the user pick a cover photo for a list, either from a three-column grid of the list's items
 * passed in the arguments or by uploading a new image from the camera or gallery. Arguments are
 * read in onCreate, init and setPAdapter, and grid taps come back through onItemClick. A new image
 * is compressed by CompressBitMap, uploaded through the view model's uploadImage, and the returned
 * URL is put into the grid by the mUserImageStatus observer. The Done button either calls
 * addNewList and opens the new list's details screen on success, or hands selectedImageUrl back to
 * CreateListAddItemFragment, depending on mToScreen.
 */
package com.drarorex.ui.newSaveRate.createList

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.drarorex.R
import com.drarorex.adapter.ChooseCoverPhotoAdapter
import com.drarorex.callback.ImageCompressedCallBack
import com.drarorex.data.createList.addList.AddListRequest
import com.drarorex.data.createList.editList.EditListRequest
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.data.foreventbus.ProfileSectionApiRefresh
import com.drarorex.dialog.ChooseImageDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.categoryDetails.MSBDetailsFragment
import com.drarorex.ui.categoryDetails.rbdetails.RBDetailsFragment
import com.drarorex.ui.trendingListDetail.listcreate.NewCreateUserAdminListFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.MultipleClickHandler
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.NetworkStateReceiver
import com.zhihu.matisse.Matisse

import java.io.File

import kotlinx.android.synthetic.main.fragment_choose_cover_photo.*
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import unnamed.Preferences

class ChooseCoverPhotoFragment : BaseFragment() {

    private var mCategory: Int? = null
    private var mDescription: String? = null
    private var mUserID: String? = null
    private var mListID: String? = null
    /**
     * Filled by hitCreateListApi in latitude, longitude order.
     */
    private var latLng: List<Double>? = null
    /**
     * Read from "from_list_screen" in init; setListeners switches on it to decide what Done does.
     */
    private var mToScreen: Int? = null
    /**
     * Set either by onCameraClick with the camera file path or by handleGalleryResult with the
     * last gallery path.
     */
    private var mImagePath: String? = null
    private var mListName: String? = null
    /**
     * Grid data; onItemClick and updateProfilePic both replace index 0, so that slot is rewritten
     * as images are added or reset.
     */
    var mList: MutableList<SearchDataItem>? = null
    var adapter: ChooseCoverPhotoAdapter? = null
    private var mViewModel: CreateListModel? = null
    private var mBroadcastReceiver = NetworkStateReceiver()
    /**
     * Sent as the cover picture of the request; it stays empty until a tap reports a path.
     */
    var selectedImageUrl: String = ""
    /**
     * Item ids in grid order, filled by setPAdapter and sent as postsReferenceIds; a null first id
     * is dropped before the create call.
     */
    private var mArrayList = ArrayList<Any?>()

    private var mAccessPoint: String? = null
    /**
     * Set to true on the camera path and false on the gallery path; the network listener reads it
     * to decide whether to show loading.
     */
    private var mIsImageUploading = false



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the observers in setObservers see only this screen's
        // requests.
        mViewModel = ViewModelProvider(this)
                .get(CreateListModel::class.java)
        val bundle = this.arguments
        if (bundle != null) {
            // Read here rather than in init so that it is already set when setPAdapter looks for
            // the preselected item.
            mCoverPic = bundle.getString("cover_pic")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_choose_cover_photo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { Utils.hideKeyboard(it) }
        // The order matters: init resets mArrayList and reads mToScreen, setPAdapter then fills
        // mArrayList, and setListeners then switches on mToScreen.
        init()
        setPAdapter()
        setListeners()
        setObservers()
        // Replaces the heading text that init just set.
        tv_next.text = getString(R.string.done)
        txtListHeading.text = getString(R.string.choose_cover_photo)
    }


    /**
     * Done is enabled only on the first tap that reports a path; later taps only change
     * selectedImageUrl.
     */
    var oneTimeSelectedShowNext = false
    private fun setObservers() {

        activity?.run {



            // Hides the progress bar for every result. The message is shown only when no image URL
            // came back, and a returned URL goes into the grid.
            mViewModel?.mUserImageStatus?.observe(viewLifecycleOwner, Observer {
                this@ChooseCoverPhotoFragment.progress_bar?.makeGone()

                if (it != null) {
                    if (it.firebaseStoreImage == null) it.message?.run { showSnackBar(this, activity) }
                    it.firebaseStoreImage?.run { updateProfilePic(this) }
                }


            })

            // Only status 1 is handled; any other status leaves the screen unchanged.
            mViewModel?.responseAddNewList?.observe(viewLifecycleOwner, Observer {
                if (it.status != null && it.status == 1) {
                    val listDetailsFragment = NewCreateUserAdminListFragment()
                    val bundle = Bundle()
                    // Re-read from preferences with an empty default, overwriting the value taken
                    // from the arguments.
                    mUserID = Preferences.prefs?.getString("_id", "")
                    bundle.putString("user_id", mUserID)
                    bundle.putString("_id", it.data?.id)
                    bundle.putString("choose_cover_photo", "choose_cover_photo")
                    mCategory?.run { bundle.putInt("category", this) }
                    val pic = it.data?.pic ?: ""
                    bundle.putString("detail_image", pic)
                    listDetailsFragment.arguments = bundle
                    val fm = activity?.supportFragmentManager
                    EventBus.getDefault().post(ProfileSectionApiRefresh(true))
                    // Refreshes an existing details screen's user lists: the MSB fragment when
                    // present, otherwise the RB fragment.
                    val fragment = fm?.findFragmentByTag("MSBDetailsFragment")
                    val rBDetailsFragment = fm?.findFragmentByTag("RBDetailsFragment")
                    if (fragment is MSBDetailsFragment) fragment.getUserCreatedListData()
                    else if (rBDetailsFragment is RBDetailsFragment) {
                        rBDetailsFragment.getUserCreatedListData()

                    }
                    // Pops two back-stack entries, then pushes the new list's details screen with
                    // the bundle built above.
                    activity?.supportFragmentManager?.popBackStack()
                    activity?.supportFragmentManager?.popBackStack()
                    addFragment(listDetailsFragment, true)

                }
            })
        }
    }

    private var mCoverPic: String? = null
    private fun updateProfilePic(it: String) {
        // Without a network the URL is dropped and the grid stays unchanged.
        if (Utils.isNetworkAvailable(mContent)) {
            val mSearchDataItem = SearchDataItem()
            val list = mutableListOf(it)
            mSearchDataItem.image = list
            // Replaces the first entry: [A,B,C] becomes [A,X,B,C] after the insert, then [X,B,C]
            // after removeAt(0), and slot 0 is selected.
            mList?.add(1, mSearchDataItem)
            mList?.removeAt(0)
            adapter?.notifyDataSetChanged()
            adapter?.selectStorageImage(0)
        }
    }

    private fun setListeners() {
        img_back.setOnClickListener { activity?.supportFragmentManager?.popBackStack() }
        // Any other value leaves Done without a click listener, so only the back button does
        // anything.
        when (mToScreen) {
            Constants.LISTSTATUS.FROMCREATELIST.type -> {
                tv_next.setOnClickListener {
                    // Ignores rapid repeated taps so that only one create request is sent.
                    if (MultipleClickHandler.singleClick()) {
                        uiScope.launch {
                            MixPanelUtils.setListBuild(mAccessPoint, mCategory, mListName)
                        }

                        // Example: [null,"a"] becomes ["a"] and is sent; [null] becomes empty and
                        // shows the snackbar instead.
                        if (mArrayList.isNotEmpty() && mArrayList[0] == null)
                            mArrayList.removeAt(0)
                        if (mArrayList.isEmpty()) {
                            showSnackBar("Please add item first.", activity)
                        } else hitCreateListApi()
                    }
                }
            }
            Constants.LISTSTATUS.FROMEDITLIST.type -> {
                tv_next.setOnClickListener {
                    (activity?.supportFragmentManager?.findFragmentByTag("CreateListAddItemFragment") as
                            CreateListAddItemFragment).setCoverPic(selectedImageUrl)
                    activity?.supportFragmentManager?.popBackStack()
                }

            }
        }
    }

    private fun init() {
        txtListHeading.text = "Choose cover photo"
        txtListHeading.makeVisible()
        mArrayList = ArrayList()
        val bundle = this.arguments
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so mCategory and mToScreen become 0
            // rather than null.
            mCategory = bundle.getInt("category")
            mDescription = bundle.getString("description")
            mListName = bundle.getString("list_name")
            mUserID = bundle.getString("user_id")
            mListID = bundle.getString("list_id")
            mToScreen = bundle.getInt("from_list_screen")
            mAccessPoint = bundle.getString("accesspoint")
        }
        // Must follow the bundle reads, because the text depends on mCategory.
        tv_choose.text = setChooseCoverPhotoText()
    }

    internal fun hitCreateListApi() {
        // With location enabled, mLat and mLong are read after calling currentLatLng().
        if (Utils.mIsLocationEnable) {
            currentLatLng()
            latLng = listOf(mLat, mLong)
        } else {
            if (NavigationManager.userInfo?.data?.longlat?.isNotEmpty() == true) {
                // The stored pair is longitude first, so [77.2, 28.6] becomes latLng [28.6, 77.2];
                // with no stored pair, [0.0, 0.0] is sent.
                val lat = NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0
                val long = NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0
                latLng = listOf(lat, long)
            } else latLng = listOf(0.0, 0.0)
        }
        val listRequest = AddListRequest(
                postsReferenceIds = mArrayList, location = latLng,
                category = mCategory, description = mDescription, name = mListName,
                coverPic = selectedImageUrl
        )
        mViewModel?.addNewList(listRequest)
    }

    private fun hitEditListApi() {
        // Drops a null first id, then builds the edit request from the same fields as the create
        // request, plus the list and user ids.
        if (mArrayList[0] == null) {
            mArrayList.removeAt(0)
        }
        val listRequest = EditListRequest(postsReferenceIds = mArrayList, description = mDescription,
                name = mListName, pic = selectedImageUrl, listId = mListID, userId = mUserID)
        mViewModel?.editList(listRequest)
    }

    private fun setPAdapter() {
        mList = ArrayList()
        val bundle = this.arguments
        // Replaces the empty list just created with the "list" argument.
        mList = bundle?.getParcelableArrayList<SearchDataItem>("list") as MutableList<SearchDataItem>
        var selectedImagePos = -1
        val listTemp = mList ?: listOf()
        listTemp.forEach { it ->
            mArrayList.add(it.id)
            // Compares each item's first image with mCoverPic, ignoring case. The loop does not
            // stop, so when several items match, the last one is preselected.
            if (!mCoverPic.isNullOrEmpty() && it.image != null && it.image!!.firstOrNull().equals(mCoverPic, true)) {
                selectedImagePos = listTemp.indexOf(it)
            }
        }

        adapter = ChooseCoverPhotoAdapter(mList, onItemSelected = onItemClick)
        val manager = GridLayoutManager(activity, 3)
        rv.layoutManager = manager
        rv.adapter = adapter
        // A preselected cover enables Done straight away; otherwise Done stays disabled until a
        // tap reports a path.
        if (selectedImagePos > -1) {
            adapter?.notifySelectedImage(selectedImagePos)
            nextButtonEnable()
        } else {
            nextButtonDisable()
        }
    }

    /**
     * Runs once compression finishes and uploads the result under the user's id, or an empty id
     * when no user info is loaded.
     */
    private val callBack = object : ImageCompressedCallBack {
        override fun imageREady(result: Uri) {
            if (Utils.isNetworkAvailable(mContent)) {
                progress_bar.makeVisible()
                if (Utils.isNetworkAvailable(mContent))
                    mViewModel?.run {

                        uploadImage(result, NavigationManager.userInfo?.data?.id ?: "")
                    }
            }
        }

    }


    private fun choosePic() {
        // The dialog gets onCameraClick so that it can report the camera file path into
        // mImagePath.
        val dialogFragment = ChooseImageDialog.newInstance(onCameraClick)
        val ft = activity?.supportFragmentManager?.beginTransaction()
        ft?.run { dialogFragment.show(this, ChooseImageDialog::class.java.name) }
    }

    private val onItemClick: (it: Int, path: String?) -> Unit = { it, path ->
        if (it == 0) {
            // The picker opens here only if the permission check passes;
            // onRequestPermissionsResult with request 98 also opens it once permission is granted.
            if (checkForStoragePermission())
                choosePic()
        } else {
            selectedImageUrl = path ?: ""
            if(!oneTimeSelectedShowNext){
                nextButtonEnable()
                oneTimeSelectedShowNext = !oneTimeSelectedShowNext
            }
        }
        if (it == 3) {
            // Resets the first grid entry to an empty item and selects slot 1.
            mList?.removeAt(0)
            mList?.add(0, SearchDataItem())
            adapter?.notifyDataSetChanged()
            adapter?.selectStorageImage(1)
        }
    }

    private val onCameraClick: (it: String) -> Unit = {
        mImagePath = it
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only request 98 is handled, and only the first grant result is checked.
        if (requestCode == 98) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                choosePic()
            } else {
                permissionDenied()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {

                // photo taken with the camera
                298 -> {
                    // Needs both the permission and a camera path. It registers the connectivity
                    // receiver before compressing, so loading can be shown while the upload is
                    // flagged.
                    if (Utils.checkPermission(this) && mImagePath != null) {
                        if (Utils.isNetworkAvailable(mContent)) {
                            checkUserConnectionStatus()
                            mIsImageUploading = true
                            CompressBitMap(callBack).execute(Uri.fromFile(File(mImagePath!!)))
                        }
                    }
                }
                291 -> {
                    // Both of these request codes are read as Matisse results. The intent is
                    // assumed to be present.
                    handleGalleryResult(data!!)
                }
                299 -> {
                    handleGalleryResult(data!!)
                }
                0 -> Log.e("RESULT CANCELED:", "RESULT CANCELED")
            }
        }
    }

    fun handleGalleryResult(data: Intent) {
        mIsImageUploading = false
        // Only the last selected path is kept: with two images picked, the second is uploaded. If
        // nothing was selected, mImagePath keeps its earlier value.
        val mSelected = Matisse.obtainResult(data)
        for (i in 0 until mSelected.size) {
            mImagePath = Matisse.obtainPathResult(data)[i]
        }
        if (mImagePath != null) {
            CompressBitMap(callBack).execute(Uri.fromFile(File(mImagePath!!)))

        } else context?.run { showSnackBar(getString(R.string.image_not_found), this) }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, which happens when no camera upload ran, so that case is ignored.
            mBroadcastReceiver.removeListener(receiver)
            activity?.unregisterReceiver(mBroadcastReceiver)
        } catch (e: IllegalArgumentException) {
        }

        // Resets the activity's soft-input mode as this screen goes away.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }


    private fun checkUserConnectionStatus() {
        // Listens for both connectivity and Wi-Fi state broadcasts.
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        mBroadcastReceiver.addListener(receiver)
        activity?.registerReceiver(mBroadcastReceiver, intentFilter)
    }

    private val receiver = object : NetworkStateReceiver.NetworkStateReceiverListener {
        // Shows loading only while a camera upload is flagged and hides it otherwise.
        override fun networkAvailable() {
            // it is called when network is available
            if (mIsImageUploading) {
                showLoading(true)

            } else {
                showLoading(false)
            }

        }

        override fun networkUnavailable() {
            // it is called when network is Unavailable
            showLoading(false)
        }
    }

    /**
     * Purple marks the enabled state and hit_grey the disabled state in nextButtonDisable.
     */
    fun nextButtonEnable() {
        activity?.let { tv_next.setTextColor(ContextCompat.getColor(it, R.color.purple)) }
        tv_next?.isEnabled = true
    }

    fun nextButtonDisable() {
        activity?.let { tv_next.setTextColor(ContextCompat.getColor(it, R.color.hit_grey)) }
        tv_next?.isEnabled = false
    }

    fun setChooseCoverPhotoText(): String {
        // RESTAURANT and BAR share the restaurant text, and any other category gets an empty
        // heading.
        return when (mCategory) {
            Utils.getCategoryInteger(Category.MOVIE) -> "Choose a cover photo for your movie list"
            Utils.getCategoryInteger(Category.PODCAST) -> "Choose a cover photo for your podcast list"
            Utils.getCategoryInteger(Category.BOOK) -> "Choose a cover photo for your book list"
            Utils.getCategoryInteger(Category.RESTAURANT), Utils.getCategoryInteger(Category.BAR) -> "Choose a cover photo for your restaurant list"
            Utils.getCategoryInteger(Category.SERIES) -> "Choose a cover photo for your TV show list"
            else -> ""
        }
    }

    companion object {
        /**
         * The bundle keys must match those read in onCreate, init and setPAdapter; mCategory and
         * mToScreen are stored as ints.
         */
        fun newInstance(
                mCoverPic: String?,
                mList: ArrayList<SearchDataItem>,
                mDescription: String?,
                listName: String?,
                mCategory: Int,
                mToScreen: Int,
                mUserID: String?,
                mListID: String?,
                accessPoint: String?): ChooseCoverPhotoFragment {
            val fragment = ChooseCoverPhotoFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("list", mList)
            bundle.putString("description", mDescription)
            bundle.putString("list_name", listName)
            bundle.putInt("category", mCategory)
            bundle.putInt("from_list_screen", mToScreen)
            bundle.putString("user_id", mUserID)
            bundle.putString("list_id", mListID)
            bundle.putString("cover_pic", mCoverPic)
            bundle.putString("accesspoint", accessPoint)
            fragment.arguments = bundle
            return fragment
        }
    }
}
