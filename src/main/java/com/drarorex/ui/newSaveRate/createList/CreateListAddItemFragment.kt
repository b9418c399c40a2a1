/*
 * Runs one screen that builds the item set, name and description of a user list, for creating a
 * new list or editing an existing one. The mode comes from the "from_list_screen" argument and
 * picks both the visible controls (setData) and what Next does (setListeners): it opens the
 * cover-photo screen, or sends an edit request through CreateListModel. Two collections are kept
 * side by side: mList backs the grid and always starts with an empty "add item" cell, while
 * mArrayList holds only the ids of real items in the same order. Other screens push results back
 * through the public send/set methods, and the edit response observer refreshes and pops the
 * screens beneath.
 */
package com.drarorex.ui.newSaveRate.createList

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.CreateListAddItemAdapter
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.createList.editList.EditListRequest
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.library.LibraryFragment
import com.drarorex.ui.trendingListDetail.listcreate.NewCreateUserAdminListFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImageOnProfile
import com.drarorex.utils.loadImgWithCenterCrop
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.toSearchDataItem
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView

class CreateListAddItemFragment : BaseFragment() {

    private var mViewModel: CreateListModel? = null
    private var mCategory : Int? = null
    /**
     * Grid contents; index 0 is the id-less "add item" cell once setPAdapter has run, so a size of
     * 1 means no real items.
     */
    var mList : MutableList<SearchDataItem>? = null
    var adapter : CreateListAddItemAdapter? = null
    private var mListName : String? = null
    private var mListDescription : String? = null
    /**
     * Screen mode read from arguments; a mode not matched by any branch leaves Next with no click
     * handler.
     */
    private var mToScreen : Int? = null
    private var mListID:String?=null
    private var mCoverPic:String?=null
    private var mUserID:String?=null
    /**
     * Ids of the real items in grid order, offset by one from mList because the add cell has no
     * id; sent as postsReferenceIds.
     */
    private var mArrayList: ArrayList<Any?> = arrayListOf()
    /**
     * Cover URL for the edit request; stays empty until setCoverPic is called.
     */
    var selectedImageUrl: String = ""
    private var mAccessPoint:String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.create_list_layout, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model and observer are set up here, not in onViewCreated, so the edit response
        // is observed once per fragment rather than once per view.
        mViewModel = ViewModelProvider(this).get(CreateListModel::class.java)
        attachObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: init may fill mList from arguments before setPAdapter inserts the add
        // cell, so the cell is added exactly once. setData must fill the name field before
        // setListeners, because nextButtonEnable only enables Next when that field has text.
        init()
        setData()
        setListeners()
        setPAdapter()
    }

    private fun setListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.imgBack).setOnClickListener {
            requireView().findViewById<AppCompatImageView>(R.id.imgBack).performClickAnimation()
            if(Utils.singleClick()){
                goBack()
            }
        }

        requireView().findViewById<SfuiRegularEditText>(R.id.edt_favourites).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Typing only enables Next when the grid holds the add cell plus at least one item,
            // for example mList [cell, a] gives size 2 and a null first id.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0.toString().trim().isEmpty()){
                    nextButtonDisable()
                }else{
                    val size = mList?.size?:0
                    val id = mList?.get(0)?.id
                    if (id==null && size>1){
                        nextButtonEnable()
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
        when(mToScreen){
            Constants.LISTSTATUS.FROMCREATELIST.type -> {
                nextButtonDisable()
                requireView().findViewById<SfuiBoldTextView>(R.id.tvNext).setOnClickListener {
                    // Every Next path first rejects names that Utils.isAlpha refuses, showing an
                    // alert instead of moving on.
                    if (!Utils.isAlpha(requireView().findViewById<SfuiRegularEditText>(R.id.edt_favourites).text.toString().trim())){
                        showAlert(getString(R.string.unicode_standard))
                    }else{
                    val list = ArrayList<SearchDataItem>()
                    // A new ArrayList copy of mList, add cell included, is what goes to the
                    // cover-photo screen.
                    mList?.let { it -> list.addAll(it) }
                    val desc = requireView().findViewById<SfuiRegularEditText>(R.id.edt_desc).text.toString()
                    val listName = requireView().findViewById<SfuiRegularEditText>(R.id.edt_favourites).text.toString()
                        addFragment(ChooseCoverPhotoFragment.newInstance(mCoverPic,list,desc,listName,mCategory?:0,mToScreen?:0,mUserID,mListID,mAccessPoint),true,true)
                }
                }
            }
            Constants.LISTSTATUS.FROMEDITLIST.type -> {
                // Edit mode starts with Next enabled; nextButtonEnable still leaves it disabled if
                // the loaded name is empty.
                nextButtonEnable()
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_change_cover).setOnClickListener {
                    val list = ArrayList<SearchDataItem>()
                    mList?.let { it -> list.addAll(it) }
                    val desc = requireView().findViewById<SfuiRegularEditText>(R.id.edt_desc).text.toString()
                    val listName = requireView().findViewById<SfuiRegularEditText>(R.id.edt_favourites).text.toString()
                    addFragment(ChooseCoverPhotoFragment.newInstance(mCoverPic,list,desc,listName,mCategory?:0,mToScreen?:0,mUserID,mListID,mAccessPoint),true,true)
                }
                requireView().findViewById<SfuiBoldTextView>(R.id.tvNext).setOnClickListener {
                    if (!Utils.isAlpha(requireView().findViewById<SfuiRegularEditText>(R.id.edt_favourites).text.toString().trim())){
                        showAlert(getString(R.string.unicode_standard))
                    }else{
                        // A size of 1 means only the add cell is present, so an edit with no items
                        // is refused.
                        if (mList!=null && mList?.size==1){
                            showSnackBar("Please add item first.",activity)
                            return@setOnClickListener
                        }
                    hitEditListApi()}
                }
            }
            Constants.LISTSTATUS.FROMADDTOLIST.type -> {
            }
            Constants.LISTSTATUS.FROM_MSB_DETAIL_SCREEN.type ->{
                requireView().findViewById<SfuiBoldTextView>(R.id.tvNext).setOnClickListener {
                    if (!Utils.isAlpha(requireView().findViewById<SfuiRegularEditText>(R.id.edt_favourites).text.toString().trim())){
                        showAlert(getString(R.string.unicode_standard))
                    }else{
                        if (mList!=null && mList?.size==1){
                            showSnackBar("Please add item first.",activity)
                            return@setOnClickListener
                        }
                        val list = ArrayList<SearchDataItem>()
                        mList?.let { it -> list.addAll(it) }
                        val desc = requireView().findViewById<SfuiRegularEditText>(R.id.edt_desc).text.toString()
                        val listName = requireView().findViewById<SfuiRegularEditText>(R.id.edt_favourites).text.toString()
                        // The cover-photo screen is told FROMCREATELIST here, so it treats this
                        // flow as creating a list rather than as this screen's own mode.
                        addFragment(ChooseCoverPhotoFragment.newInstance(mCoverPic,list,desc,listName,mCategory?:0,Constants.LISTSTATUS.FROMCREATELIST.type,mUserID,mListID,mAccessPoint),true,true)
                    }
                }
            }
        }
    }

    /**
     * Builds the edit request from the ids in mArrayList and the current text fields; the result
     * arrives through responseEditList in attachObserver.
     */
    private fun hitEditListApi() {
        val request = EditListRequest()
        request.postsReferenceIds = mArrayList
        request.description = requireView().findViewById<SfuiRegularEditText>(R.id.edt_desc).text.toString()
        request.name = requireView().findViewById<SfuiRegularEditText>(R.id.edt_favourites).text.toString()
        request.pic = selectedImageUrl
        request.listId = mListID
        request.userId = mUserID
        mViewModel?.editList(request)
    }

    private fun setData() {
        when(mToScreen){
            Constants.LISTSTATUS.FROMCREATELIST.type -> {
                requireView().findViewById<LinearLayout>(R.id.layout_change_cover).makeGone()
                requireView().findViewById<SfuiBoldTextView>(R.id.tvNext).text = getString(R.string.next)
            }
            Constants.LISTSTATUS.FROMEDITLIST.type -> {
                requireView().findViewById<LinearLayout>(R.id.layout_change_cover).makeVisible()
                // The cover image loads only when an existing cover URL was passed in.
                if (mCoverPic!=null) requireView().findViewById<AppCompatImageView>(R.id.img_cover_pic).loadImageOnProfile(mCoverPic!!,activity)
                requireView().findViewById<SfuiBoldTextView>(R.id.tvNext).text = getString(R.string.done)
            }
            Constants.LISTSTATUS.FROMADDTOLIST.type -> {
            }
            Constants.LISTSTATUS.FROM_MSB_DETAIL_SCREEN.type ->{
                requireView().findViewById<LinearLayout>(R.id.layout_change_cover).makeGone()
                nextButtonDisable()
            }
        }

        // Runs for every mode; a missing argument yields null, which leaves the field empty.
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_desc).setText(mListDescription)
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_favourites).setText(mListName)
    }


    private fun setPAdapter(){
        // The add cell is inserted at index 0 ahead of any items that init already loaded from
        // arguments.
        if (mList == null)mList = mutableListOf()
        adapter = CreateListAddItemAdapter(onItemClick)
        val manager = GridLayoutManager(activity,3)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
        // Empty leading item is the "add item" cell
        mList?.add(0, SearchDataItem())
        adapter?.addItem(mList!!)
    }

    /**
     * Replaces the whole selection with a search result. A non-empty mList is reset to just the
     * add cell before the new items are appended, so the cell stays at index 0. mArrayList is
     * rebuilt from every item with an id, and those items are unselected. When called from init,
     * the adapter does not exist yet and mList has no add cell, so only the items are stored.
     */
    fun sendDataFromAddItemSearch(list: List<SearchDataItem>) {
        if (mList==null){
            mList = mutableListOf()
        }
        if (mList!=null && mList!!.isNotEmpty()){
            mList?.clear()
            mList?.add(0, SearchDataItem())
        }
        mList?.addAll(list)
        adapter?.addListAgain(mList!!)
        if (mArrayList.isNotEmpty()) mArrayList.clear()
        for (item in mList!!){
            if (item.id!=null){
                item.selectedStatus = false
                mArrayList.add(item.id)
            }
        }
        // Next follows whether the incoming list had items, and still needs a non-empty name to
        // turn on.
        if (list.isNotEmpty()) nextButtonEnable() else nextButtonDisable()
    }

    /**
     * Appends instead of replacing: only items with an id not already in mArrayList are added,
     * deduplicated by id. For example, with mArrayList [a, b] and an incoming list [b, c, c,
     * null], only c is appended to the grid and the ids.
     */
    fun sendDataFromUserListOptionDialog(list: List<SearchDataItem>) {
        if (mList==null){
            mList = mutableListOf()
        }
        val newItems = list.filter { it.id!=null && !mArrayList.contains(it.id) }.distinctBy { it.id }.toMutableList()
        mList?.addAll(newItems)
        adapter?.addItem(newItems)
        for (item in mList!!){
            if (item.id!=null && !mArrayList.contains(item.id)){
                mArrayList.add(item.id)
            }
        }
        if (list.isNotEmpty()) nextButtonEnable() else nextButtonDisable()
    }

    /**
     * Reads every argument; Bundle.getInt returns 0 for a missing key, so the edit newInstance,
     * which sets no category, leaves mCategory at 0.
     */
    private fun init() {
        val data = arguments
        if (data != null){
            mCategory = data.getInt("category")
            mListName = data.getString("list_name")
            mListDescription = data.getString("description")
            mToScreen = data.getInt("from_list_screen")
            mUserID = data.getString("user_id")
            mListID = data.getString("list_id")
            mCoverPic = data.getString("cover_pic")
            mAccessPoint = data.getString("accesspoint")
            // A list being edited brings its items, which fill the grid and the id list.
            data.getParcelableArrayList<ReviewDataItem>("array_list")?.let { items -> sendDataFromAddItemSearch(items.map { it.toSearchDataItem() }) }
        }
        setCatagoryToolbar()
    }

    private fun setCatagoryToolbar() {
        requireView().findViewById<SfuiBoldTextView>(R.id.txtHeading).makeVisible()
        // A null category or one not matched below falls through to the restaurant heading.
        when(mCategory?.let { Utils.getCategory(it) }){
            Category.MOVIE ->{
                requireView().findViewById<SfuiBoldTextView>(R.id.txtHeading).text = "Movie list"
            }
            Category.SERIES ->{
                requireView().findViewById<SfuiBoldTextView>(R.id.txtHeading).text = "TV shows list"
            }
            Category.BOOK ->{
                requireView().findViewById<SfuiBoldTextView>(R.id.txtHeading).text = "Book list"
            }
            Category.PODCAST ->{
                requireView().findViewById<SfuiBoldTextView>(R.id.txtHeading).text = "Podcast list"
            }
            else ->{
                requireView().findViewById<SfuiBoldTextView>(R.id.txtHeading).text = getString(R.string.restaurantListText)
            }
        }
    }

    /**
     * The layout value 0 marks the add cell and opens the search screen; any other value removes
     * the item at that grid position.
     */
    private val onItemClick: (layout:Int,position:Int) -> Unit = { layout, position ->
        when(layout){
            0 ->{
                val fragment = AddItemWithSearchFragment()
                val list = ArrayList<SearchDataItem>()
                // The search screen receives the full list, add cell included, and its result
                // returns through sendDataFromAddItemSearch.
                list.addAll(mList!!)
                val bund = Bundle()
                bund.putParcelableArrayList("list",list)
                bund.putInt("category",Utils.getCategoryInteger(mCategory?.let { Utils.getCategory(it) }))
                fragment.arguments = bund
                addFragment(fragment,true,true)
            }
            else ->{
                // Grid position p maps to mArrayList index p−1. For example, with mList [cell, a,
                // b], removing position 2 drops b and mArrayList index 1.
                mList?.removeAt(position)
                // mArrayList has no entry for the leading "add item" cell
                if (mArrayList.isNotEmpty()) mArrayList.removeAt(position-1)
                if (mArrayList.isEmpty()){
                    nextButtonDisable()
                }
            }
        }
    }

    /**
     * Called by the cover-photo screen; a null URL clears selectedImageUrl, and the image only
     * loads while an activity is attached.
     */
    fun setCoverPic(mCoverPicUrl: String?) {
       selectedImageUrl = mCoverPicUrl?:""
        if (mCoverPicUrl!=null) requireView().findViewById<AppCompatImageView>(R.id.img_cover_pic).loadImgWithCenterCrop(mCoverPicUrl,activity?:return)
    }

    companion object{
        /**
         * Create-mode entry: carries category, mode and access point, but no list id, name or
         * items.
         */
        fun newInstance(category:Int,mToScreen:Int,accessPoint:String?):CreateListAddItemFragment{
            val fragment = CreateListAddItemFragment()
            val data = Bundle()
            data.putInt("category",category)
            data.putInt("from_list_screen",mToScreen)
            data.putString("accesspoint",accessPoint)
            fragment.arguments = data
            return fragment
        }

        /**
         * Edit-mode entry: fixes the mode to FROMEDITLIST and passes the existing items, which
         * init converts into grid entries.
         */
        fun newInstance(listID:String,userID:String,name:String,description:String,mArrayList: ArrayList<ReviewDataItem>):CreateListAddItemFragment{
            val fragment = CreateListAddItemFragment()
            val data = Bundle()
            data.putParcelableArrayList("array_list",mArrayList)
            data.putString("list_id",listID)
            data.putString("user_id",userID)
            data.putString("list_name",name)
            data.putString("description",description)
            data.putInt("from_list_screen",Constants.LISTSTATUS.FROMEDITLIST.type)
            fragment.arguments = data
            return fragment
        }
    }

    /**
     * Enables Next only when the name field has text, so a list never advances without a name.
     */
    fun nextButtonEnable(){
        if (requireView().findViewById<SfuiRegularEditText>(R.id.edt_favourites)==null) return
        if (!requireView().findViewById<SfuiRegularEditText>(R.id.edt_favourites).text.isNullOrEmpty()) {
            if (activity != null) requireView().findViewById<SfuiBoldTextView>(R.id.tvNext).setTextColor(ContextCompat.getColor(activity as Context,R.color.purple))
            requireView().findViewById<SfuiBoldTextView>(R.id.tvNext).isEnabled = true
        }
    }

    /**
     * Turns Next off and grey whatever the field contents are.
     */
    fun nextButtonDisable(){
        if (requireView().findViewById<SfuiBoldTextView>(R.id.tvNext)==null) return
        if (activity != null) requireView().findViewById<SfuiBoldTextView>(R.id.tvNext).setTextColor(ContextCompat.getColor(activity as Context,R.color.hit_grey))
        requireView().findViewById<SfuiBoldTextView>(R.id.tvNext).isEnabled = false
    }

    private fun attachObserver(){
        mViewModel?.responseEditList?.observe(this, Observer {
            // Status 1 or 2 counts as success; any other status leaves the screen as it is.
            if ((it?.status == 1)||(it?.status == 2)) {
                val supportFragmentManager = activity?.supportFragmentManager
                val actFragment = supportFragmentManager?.findFragmentByTag("NewCreateUserAdminListFragment")
                val fragments = supportFragmentManager?.fragments
                // When the tagged list screen is present, it refreshes its data and one back-stack
                // entry is popped, returning to it.
                if (actFragment is NewCreateUserAdminListFragment) {
                    actFragment.hitApiUserCreateListInfoUpdate()
                    supportFragmentManager?.popBackStack()
                }
               else if (fragments?.let { list -> list.getOrNull(list.size -3) } is LibraryFragment){
                    (fragments!![fragments.size -3] as LibraryFragment).hitApiFromDialog()
                    activity?.supportFragmentManager?.popBackStack()
                    (activity?.supportFragmentManager)?.popBackStack()
                }
            }
        })
    }

    /**
     * Goes back only when Utils.singleClick allows it, which guards against repeated taps.
     */
    private val onConfirmed: () -> Unit = {
        if(Utils.singleClick()){
            goBack()
        }
    }

}
