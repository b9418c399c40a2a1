/*
 * Keeps the selected items in a map keyed by id, the rows shown in mArrayList, and a separate page
 * counter for the saved list, the search and the food and drink search. Observers are attached in
 * onCreate, before onViewCreated reads the arguments, builds both adapters and asks for the genre
 * filters and the first page. Each ViewModel response goes through showResults with its own
 * counter. Typing and genre clicks restart from page 1 through makeRequestForGenreStream, and
 * loadMore asks for the next page of whichever mode is active.
 */
package com.drarorex.ui.newSaveRate.createList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.AddItemWithSearchAdapter
import com.drarorex.adapter.CreateListGenreFilterAdapter
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.createList.addItem.AddItemRequest
import com.drarorex.data.createList.editList.EditListRequest
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.data.createList.searchItem.SearchItemRequest
import com.drarorex.data.createList.searchItem.SearchItemResponse
import com.drarorex.data.Status
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularEditText
import kotlinx.coroutines.launch

/**
 * Search screen for picking the items of a list. Items already in the list come in through the
 * "list" argument and start out selected. With no search text it shows the user's saved items of
 * the list's category; with text it searches. Next hands the selection back according to
 * "from_list_screen" (see AddItemClickListener).
 */
class AddItemWithSearchFragment : BaseFragment() {

    /**
     * Null only when there are no arguments, and a missing key reads as 0; callers pass 0 in place
     * of null.
     */
    var mCategory: Int? = null
    var mToScreen: Int? = null
    /**
     * Null or blank means saved-items mode, and any other text means search mode, in both hitApi
     * and loadMore.
     */
    var mSearchText: String? = null
    /**
     * Adapter rows: SearchDataItem results, a trailing null that showResults treats as the loader,
     * or a single true when nothing was found.
     */
    val mArrayList: MutableList<Any?> = ArrayList()
    /**
     * Saved items gathered while there is no search text; it is cleared on every restart.
     */
    val mBookMarkedList: MutableList<Any?> = ArrayList()
    /**
     * Page last requested for the saved list; mSavePageNo and mSaveFoodDrinkPageNo do the same for
     * the two search endpoints.
     */
    var mBookMarkNo = 1
    var mSavePageNo = 0
    var mSaveFoodDrinkPageNo = 0
    var mSaveSuggPgNo = 0
    var mSuggestionPageNo = 0
    /**
     * A LinkedHashMap keeps the order of selection, so hitUpdateApi sends ids in the order they
     * were picked; a repeated id replaces its entry.
     */
    val mSelectionList = LinkedHashMap<String, SearchDataItem>()
    /**
     * Only hitEditListApi sends these ids; it replaces the list's items with them.
     */
    val mAddListItemsIds = ArrayList<String>()
    var nextActive = true
    var clickGenreOrSearchBool = false
    var mCreateListGenreFilterAdapter: CreateListGenreFilterAdapter? = null
    /**
     * Values are genre names, or numbers as strings when the category is 1 (see hitApi); the map
     * is created on first use.
     */
    val genereListSelectionCount: MutableMap<Int, String> by lazy { mutableMapOf<Int, String>() }
    var mArrayListFilterGenres: MutableList<Any?>? = null

    private var mViewModel: CreateListModel? = null
    private var mAdapter: AddItemWithSearchAdapter? = null
    private var mListName: String? = null
    private var mListDescription: String? = null
    private var mListId: String? = null
    private var mListUserId: String? = null
    private var mCoverPic: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_item_with_search, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(CreateListModel::class.java)
        // The owner is the fragment rather than its view, so each observer is registered once per
        // fragment instance.
        attachObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must come first, because setAdapters and both requests below read mCategory,
        // mSelectionList and mSearchText.
        init()
        setAdapters()
        setListeners()
        mViewModel?.getGenreFilters(mCategory ?: 0)
        // On a new screen mSearchText is still null, so this loads page 1 of the saved items.
        hitApi(mSearchText, 1)
    }

    private fun init() {
        mCategory = arguments?.getInt("category")
        // A stored 0 becomes null, so a 0 and a missing key mean the same thing.
        mToScreen = arguments?.getInt("from_list_screen")?.takeIf { it != 0 }
        mListName = arguments?.getString("list_name")
        mListDescription = arguments?.getString("description")
        mListId = arguments?.getString("list_id")
        mListUserId = arguments?.getString("user_id")
        mCoverPic = arguments?.getString("cover_pic")
        // The placeholder row (no id) that the list screens put first is not an item.
        arguments?.getParcelableArrayList<SearchDataItem>("list")?.forEach { item ->
            item?.id?.let { mSelectionList[it] = item }
        }
        // Runs after the selection is filled, so the count and the Next button match the items
        // passed in.
        setHeading()
    }

    private fun setHeading() {
        // For example, 1 gives "1 item added" and 3 gives "3 items added".
        requireView().findViewById<SfuiBoldTextView>(R.id.txtListHeading).text =
            mSelectionList.size.toString() + if (mSelectionList.size == 1) " item added" else " items added"
        if (mSelectionList.isEmpty()) nextButtonDisable() else {
            nextActive = false
            nextButtonEnable()
        }
    }

    private fun setAdapters() {
        // The adapter gets a copy of the ids selected at this moment; later changes to
        // mSelectionList do not change that copy.
        mAdapter = AddItemWithSearchAdapter(mArrayList, ArrayList(mSelectionList.keys), SearchItemClickHandler(this),
            { loadMore() }, mCategory ?: 0, mToScreen, { _, _, _, _ -> })
        val layoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
        val recycler = requireView().findViewById<RecyclerView>(R.id.rv)
        recycler.layoutManager = layoutManager
        recycler.adapter = mAdapter
        mAdapter?.setScrollListener(recycler, layoutManager)

        // Starts empty; the responseGetGenreFilters observer fills it.
        mArrayListFilterGenres = mutableListOf()
        mCreateListGenreFilterAdapter = CreateListGenreFilterAdapter(requireContext(), mArrayListFilterGenres!!, GenereItemClickHandler(this))
        requireView().findViewById<RecyclerView>(R.id.recycler_genres).apply {
            this.layoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = mCreateListGenreFilterAdapter
        }
    }

    private fun setListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.imgBack).setOnClickListener { goBack() }
        requireView().findViewById<SfuiBoldTextView>(R.id.tvNext).setOnClickListener(AddItemClickListener(this))
        val search = requireView().findViewById<SfuiRegularEditText>(R.id.edt_search_view)
        search.onFocusChangeListener = SearchFocusListener(this)
        search.doAfterTextChanged {
            // This comparison skips callbacks that leave the text as it was; clearing any text to
            // "" switches back to saved items.
            if (it.toString() != (mSearchText ?: "")) {
                mSearchText = it.toString()
                makeRequestForGenreStream()
            }
        }
        // Setting "" goes through the text watcher above, which restarts the saved list.
        requireView().findViewById<AppCompatTextView>(R.id.txt_clear_view).setOnClickListener { search.setText("") }
    }

    private fun isFoodDrink(): Boolean =
        Utils.getCategory(mCategory ?: 0).let { it == Category.RESTAURANT || it == Category.BAR }

    /**
     * An empty text loads the saved items of the category (page counted by mBookMarkNo); any other
     * text searches, food and drink through their own endpoint. Selected genres narrow both.
     */
    fun hitApi(text: String?, page: Int) {
        // Without a network nothing is requested, and no page counter changes.
        if (!Utils.isNetworkAvailable(context)) return
        if (text.isNullOrBlank()) {
            // The counter is set before the request, so the observer hands the matching page to
            // showResults.
            mBookMarkNo = page
            val request = CollectionRequest()
            request.category = mCategory
            request.page = page
            lifecycleScope.launch { mViewModel?.getBookmarks(request, page == 1) }
            return
        }
        val request = SearchItemRequest()
        request.category = mCategory
        request.page = page
        request.title = text
        // For example, with category 1 and values "2" and "x", sub_category is [2]; "x" is dropped
        // because it is not a number.
        if (genereListSelectionCount.isNotEmpty()) {
            // Category 1 keeps types (numbers) in the selection map, the others genre names.
            if (mCategory == 1) request.sub_category = genereListSelectionCount.values.mapNotNull { it.toIntOrNull() }
            else request.genre = genereListSelectionCount.values.toList()
        }
        // Restaurant and bar categories use the food endpoint and its own counter.
        if (isFoodDrink()) {
            mSaveFoodDrinkPageNo = page
            mViewModel?.addSearchedFoodItems(request, page == 1)
        } else {
            mSavePageNo = page
            mViewModel?.addSearchedItems(request, page == 1)
        }
    }

    private fun loadMore() {
        mAdapter?.addLoadMore()
        // The next page comes from the active mode's counter; after search page 2, this asks for
        // page 3.
        val page = when {
            mSearchText.isNullOrBlank() -> mBookMarkNo
            isFoodDrink() -> mSaveFoodDrinkPageNo
            else -> mSavePageNo
        }
        hitApi(mSearchText, page + 1)
    }

    /** Restarts the current search or saved list from page 1 with the selected genres. */
    fun makeRequestForGenreStream() {
        // Both lists are emptied and the adapter refreshed before page 1, so showResults starts
        // from nothing.
        mArrayList.clear()
        mBookMarkedList.clear()
        mAdapter?.notifyDataSetChanged()
        hitApi(mSearchText, 1)
    }

    fun nextButtonEnable() {
        lifecycleActivity?.let { requireView().findViewById<SfuiBoldTextView>(R.id.tvNext).setTextColor(ContextCompat.getColor(it, R.color.purple)) }
        requireView().findViewById<SfuiBoldTextView>(R.id.tvNext).isEnabled = true
    }

    fun nextButtonDisable() {
        lifecycleActivity?.let { requireView().findViewById<SfuiBoldTextView>(R.id.tvNext).setTextColor(ContextCompat.getColor(it, R.color.hit_grey)) }
        requireView().findViewById<SfuiBoldTextView>(R.id.tvNext).isEnabled = false
    }

    /** Replaces the list's items with mAddListItemsIds, keeping its name, description and cover. */
    fun hitEditListApi() {
        val request = EditListRequest()
        request.postsReferenceIds = mAddListItemsIds
        request.name = mListName
        request.description = mListDescription
        request.pic = mCoverPic
        request.listId = mListId
        request.userId = mListUserId
        mViewModel?.editList(request)
    }

    /** Adds the selected items to the list. */
    fun hitUpdateApi() {
        val request = AddItemRequest()
        request.listId = mListId
        request.userId = mListUserId
        request.postsReferenceIds = mSelectionList.keys.toList()
        mViewModel?.updateList(request)
    }

    private fun showResults(response: SearchItemResponse?, page: Int) {
        // The emptiness check is needed because lastOrNull is also null on an empty list.
        if (mArrayList.lastOrNull() == null && mArrayList.isNotEmpty()) mAdapter?.removeLoader()
        val items = response?.data.orEmpty()
        // Page 1, or any page up to 1, replaces the rows; later pages append.
        if (page <= 1) mArrayList.clear()
        if (mSearchText.isNullOrBlank()) mBookMarkedList.addAll(items)
        // Each result is marked selected if its id is in mSelectionList.
        items.forEach { it.selectedStatus = mSelectionList.containsKey(it.id) }
        mArrayList.addAll(items)
        // true is the adapter's "nothing found" row
        if (mArrayList.isEmpty()) mArrayList.add(true)
        // An empty page tells the adapter that no further page follows.
        mAdapter?.updateLoadMore(items.isEmpty())
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Only status 1 or 2 refreshes the list detail screen and closes this one; null or any other
     * status keeps the user here.
     */
    private val onListChanged = Observer<Status> {
        if (it?.status == 1 || it?.status == 2) {
            (lifecycleActivity?.supportFragmentManager?.findFragmentByTag("UserListDetailFragment") as? UserListDetailFragment)?.hitApi()
            goBack()
        }
    }

    private fun attachObserver() {
        // Each observer reads its counter when the response arrives, so it gets the page set by
        // the last hitApi call.
        mViewModel?.responseSavedList?.observe(this, Observer { showResults(it, mBookMarkNo) })
        mViewModel?.responseAddSearchedItems?.observe(this, Observer { showResults(it, mSavePageNo) })
        mViewModel?.responseAddFoodSearchedItems?.observe(this, Observer { showResults(it, mSaveFoodDrinkPageNo) })
        mViewModel?.responseGetGenreFilters?.observe(this, Observer {
            mArrayListFilterGenres?.clear()
            it?.data?.let { list -> mArrayListFilterGenres?.addAll(list) }
            mCreateListGenreFilterAdapter?.notifyDataSetChanged()
        })
        mViewModel?.responseEditList?.observe(this, onListChanged)
        mViewModel?.responseUpdateList?.observe(this, onListChanged)
        mViewModel?.isLoading()?.observe(this, Observer { showLoading(it) })
    }
}
