/*
 * Shows a three-column grid of phone contacts already on the service followed by taste makers, and
 * lets the user pick whom to follow during onboarding. Every item starts selected, and friends_ids
 * mirrors the selection as each tap or select-all toggle updates both the item flags and that id
 * list. On Next, an empty id list moves straight to the next onboarding screen; otherwise the ids
 * are posted through the view model, and the observer attached in onCreate navigates once the
 * follow response arrives. In onViewCreated, init must run before setAdapter, because the adapter
 * is built over the list that init fills.
 */
package com.drarorex.ui.phoneBookConnect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.adapter.FriendsOnBoardingAdapter
import com.drarorex.data.onBoarding.friends.FollowFriendsRequest
import com.drarorex.data.phoneContactFollow.ContactsOnDraroRex
import com.drarorex.data.phoneContactFollow.PhoneContactDrarorexResponse
import com.drarorex.data.phoneContactFollow.TasteMakersOnDrarorex
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.invitedByFriend.InvitedByFriendModel
import com.drarorex.ui.newOnBoarding.GenreSelectionFragment
import com.drarorex.ui.newOnBoarding.StreamingSelectionFragment
import com.drarorex.utils.Category
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularTextView

import kotlinx.coroutines.launch

class OnBoardingFriendsFragment : BaseFragment() {

    /**
     * Holds contacts first, then taste makers, in display order; the adapter gets this same list,
     * so item flags changed here appear after a notify call.
     */
    var mOnBoardingFriendsList: MutableList<Any>? = null
    var mFriendsOnBoardingAdapter: FriendsOnBoardingAdapter? = null
    /**
     * Starting at true makes the first addRemoveIdFromApiRequest call in init mark every item
     * selected and collect all their ids.
     */
    private var selected = true
    private var mUserID: String? = null
    private var phoneContactResponse: PhoneContactDrarorexResponse? = null
    private var mCategory: Int? = null
    /**
     * Ids to send in the follow request; its size is compared with the list size to decide whether
     * the header link reads select all or deselect all.
     */
    private var friends_ids: MutableList<String>? = null
    private var mViewModel: InvitedByFriendModel? = null
    /**
     * Analytics Type value, set in init to say whether the user has contacts on the service.
     */
    private var mFriendsValue = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are attached here with the fragment as lifecycle owner, so they exist before
        // any request can be sent from the view.
        mViewModel = ViewModelProvider(this).get(InvitedByFriendModel::class.java)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_on_boarding_friends, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setClickListener()
        setAdapter()
        setMixpanelEventOnLoad()
    }

    private fun init() {
        // When arguments exist but a key is missing, getInt returns 0, so mCategory is null only
        // when there are no arguments at all.
        mUserID = arguments?.getString("user_id")
        mCategory = arguments?.getInt("category")
        phoneContactResponse =
            arguments?.getParcelable("contact_response")

        mOnBoardingFriendsList = arrayListOf()
        friends_ids = arrayListOf()

        // The contacts branch is chosen only when the response has at least one contact; otherwise
        // the page shows the no-friends header and counts the taste makers in its description.
        if (phoneContactResponse?.data?.contactsOnDraroRex != null && phoneContactResponse?.data?.contactsOnDraroRex?.isNotEmpty() == true) {
            mFriendsValue = "Friend Page"
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg_phonebook_connect).text =
                resources.getString(R.string.yay)
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_phonebook_connect_description).text =
                resources.getString(R.string.click_next_)
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_phonebook_connect_description).text =
                "Click next to follow your friends and our top ${mCategory?.let {
                    Utils.getCategoryNameSmallLetters(it)
                }} profiles "
            mOnBoardingFriendsList?.addAll(phoneContactResponse?.data?.contactsOnDraroRex ?: arrayListOf())
        } else {
            mFriendsValue = "No Friend Page"
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg_phonebook_connect).text =
                resources.getString(R.string.no_friends_drarorex)
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_phonebook_connect_description).text =
                "If you love ${mCategory?.let { Utils.getCategoryNameSmallLetters(it) }}s, these ${phoneContactResponse?.data?.tasteMakersOnDrarorex?.size} profiles are the ones to follow"
        }

        // Taste makers are appended in both branches, so the grid is never contacts only when
        // taste makers exist.
        mOnBoardingFriendsList?.addAll(phoneContactResponse?.data?.tasteMakersOnDrarorex ?: arrayListOf())

        // Selects every item and fills friends_ids, because selected is still true at this point.
        addRemoveIdFromApiRequest()
    }

    private fun setClickListener() {
        requireView().findViewById<SfuiRegularTextView>(R.id.text_deselect)?.setOnClickListener {

            // Resets selected to the current all-selected state before it is flipped: with 5 items
            // and 3 ids, selected becomes false, then true, so the 2 missing ids are added; with 5
            // and 5 it ends false and everything is cleared.
            getSelectUnSelectedValue()
            // toggle between selecting and deselecting every item
            selected = !selected
            addRemoveIdFromApiRequest()
            mOnBoardingFriendsList?.size?.let { range ->
                if (range > 0) {
                    for (index in 0 until range) {
                        when (mOnBoardingFriendsList?.get(index)) {
                            is ContactsOnDraroRex -> {
                                (mOnBoardingFriendsList?.get(index) as ContactsOnDraroRex).isSelected =
                                    selected
                            }
                            is TasteMakersOnDrarorex -> {
                                (mOnBoardingFriendsList?.get(index) as TasteMakersOnDrarorex).isSelected =
                                    selected
                            }
                        }
                    }
                }
            }
            mFriendsOnBoardingAdapter?.notifyDataSetChanged()

            // Runs after friends_ids has changed so that the link text matches the new counts.
            checkForSelectDeselectAll()
            ioScope.launch {
                MixPanelUtils.socialGrowthOnBoarding(
                    "OB_Person Deselect All",
                    "Type",
                    mFriendsValue
                )
            }
        }


        requireView().findViewById<SfuiRegularButton>(R.id.txt_next_phonebook_connect)?.setOnClickListener {
            ioScope.launch {
                MixPanelUtils.socialGrowthOnBoarding("OB_Person Complete")
            }

            // With nothing selected, no request is made and navigation happens here instead of in
            // the response observer.
            if (friends_ids?.isEmpty() == true) {
                mCategory?.let { moveToRateScreen(it, mUserID) }
            } else {
                inviteUser()
            }
        }
    }

    private fun inviteUser() {
        // Uses the id of the logged-in user from NavigationManager, not the user_id argument.
        val url =
            "sync_friends/customers/${NavigationManager.getUserInfo()?.data?.id}/follow-all"
        val followFriendsRequest = friends_ids?.let { it1 -> FollowFriendsRequest(it1) }
        followFriendsRequest?.let { mViewModel?.requestFollowUsers(url, it) }
    }

    private fun moveToRateScreen(category: Int, userId: String?) {
        val bundle = Bundle()
        bundle.putInt("category", category)
        bundle.putString("user_id", userId)
        when {
            // Movie and series go to streaming selection unless Utils.streamingListEmpty is set,
            // in which case they go to genre selection; every other category goes to genre
            // selection.
            category == Utils.getCategoryInteger(Category.MOVIE) || category == Utils.getCategoryInteger(Category.SERIES) -> {
                if (Utils.streamingListEmpty) {
                    val mRateFragment = GenreSelectionFragment()
                    mRateFragment.arguments = bundle
                    addFragment(mRateFragment, addToBackStack = true)
                } else {
                    val streamingSelectionFragment = StreamingSelectionFragment()
                    streamingSelectionFragment.arguments = bundle
                    addFragment(streamingSelectionFragment, addToBackStack = true)
                }
            }
            else -> {
                val mRateFragment = GenreSelectionFragment()
                mRateFragment.arguments = bundle
                addFragment(mRateFragment, addToBackStack = true)
            }
        }
    }

    private fun setAdapter() {
        mOnBoardingFriendsList?.let { list ->
            mFriendsOnBoardingAdapter =
                lifecycleActivity?.let { FriendsOnBoardingAdapter(it, list, onItemClickedToSetSelectUnselected) }
            val gridLayoutManager: GridLayoutManager
            gridLayoutManager = GridLayoutManager(lifecycleActivity, 3)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_phonebook_connect)
                ?.let { it ->
                    it.layoutManager = gridLayoutManager
                    // With no item animator, notifyItemChanged redraws the tapped cell without the
                    // default change animation.
                    it.itemAnimator = null
                    it.adapter = mFriendsOnBoardingAdapter
                }
        }
    }

    /**
     * Receives the tapped adapter position and flips that item's flag and its id in friends_ids.
     * Name and type are filled only when an item is deselected, so selecting sends the analytics
     * event with empty strings. A null position changes no item but still refreshes the link and
     * sends the event.
     */
    private val onItemClickedToSetSelectUnselected = fun(i: Int?) {
        var name = ""
        var type = ""
        when (val item = if (i != null) mOnBoardingFriendsList?.get(i) else null) {
            is ContactsOnDraroRex -> {
                if (item.isSelected) {
                    item.isSelected = false
                    if (friends_ids?.contains(item._id) == true) {
                        friends_ids?.remove(item._id)
                    }
                    name = "${item.firstName} ${item.lastName}"
                    type = "Friend"
                } else if (!item.isSelected) {
                    item.isSelected = true
                    // An item whose _id is null can be marked selected without any id being added.
                    item._id?.let { friends_ids?.add(it) }
                }
            }
            is TasteMakersOnDrarorex -> {
                if (item.isSelected) {
                    if (friends_ids?.contains(item._id) == true) {
                        friends_ids?.remove(item._id)
                    }
                    item.isSelected = false
                    name = "${item.firstName} ${item.lastName}"
                    type = "TastemakerPlus"
                } else if (!item.isSelected) {
                    item.isSelected = true
                    item._id?.let { friends_ids?.add(it) }
                }
            }
        }
        if (i != null) {
            mFriendsOnBoardingAdapter?.notifyItemChanged(i)
        }
        checkForSelectDeselectAll()

        ioScope.launch {
            MixPanelUtils.onBoardingFriendsSuggestions(name, type)
        }
    }


    /**
     * Applies the current selected value to every item; the contains check keeps repeated calls
     * from adding an id twice, and remove simply finds nothing when the id is absent.
     */
    internal fun addRemoveIdFromApiRequest() {
        mOnBoardingFriendsList?.let { items ->
            items.forEach {
                if (it is ContactsOnDraroRex) {
                    if (selected) {
                        it.isSelected = true
                        it._id?.let { it1 -> if (friends_ids?.contains(it1) != true) friends_ids?.add(it1) }
                    } else {
                        friends_ids?.remove(it._id)
                        it.isSelected = false
                    }
                } else if (it is TasteMakersOnDrarorex) {
                    if (selected) {
                        it._id?.let { it1 -> if (friends_ids?.contains(it1) != true) friends_ids?.add(it1) }
                        it.isSelected = true
                    } else {
                        friends_ids?.remove(it._id)
                        it.isSelected = false
                    }
                }
            }
        }
        mFriendsOnBoardingAdapter?.notifyDataSetChanged()
    }


    private fun attachObserver() {
        mViewModel?.let {
            // A follow response of any value triggers navigation, provided a category was passed
            // in.
            it.responseFollowFriends.observe(this, Observer { _ ->
                mCategory?.let { it1 -> moveToRateScreen(it1, mUserID) }
            })
        }

        mViewModel?.let { yo ->
            yo.apiError.observe(this, Observer {
                showSnackBar(it!!, lifecycleActivity)
            })
        }


        mViewModel?.let { yo ->
            yo.onFailure.observe(this, Observer {
                // Null failure values are ignored, so no snackbar is shown for them.
                if (it == null) return@Observer
                val failureMessage = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                showSnackBar(failureMessage, lifecycleActivity)
            })
        }

        mViewModel?.let { yo ->
            yo.isLoading.observe(this, Observer {
                if (it == null) return@Observer
                showLoading(it)
            })
        }
    }


    internal fun checkForSelectDeselectAll() {
        // Equal counts mean everything is selected: for example, 4 items and 4 ids show deselect
        // all, while 4 items and 3 ids show select all.
        if (mOnBoardingFriendsList?.size == friends_ids?.size) {
            requireView().findViewById<SfuiRegularTextView>(R.id.text_deselect).text =
                Utils.setSpannableUnderLine(resources.getString(R.string.deselect_all))
        } else {
            requireView().findViewById<SfuiRegularTextView>(R.id.text_deselect).text =
                Utils.setSpannableUnderLine(resources.getString(R.string.select_all))
        }
    }

    /**
     * Uses the same size comparison as checkForSelectDeselectAll; the click handler then inverts
     * the result, so the button performs the action its label shows.
     */
    internal fun getSelectUnSelectedValue() {
        if (mOnBoardingFriendsList?.size == friends_ids?.size) {
            selected = true
        }
        if (mOnBoardingFriendsList?.size != friends_ids?.size) {
            selected = false
        }
    }

    private fun setMixpanelEventOnLoad() {
        // Runs on the UI scope after init has set mFriendsValue, so the load event carries the
        // correct page type.
        uiScope.launch {
            MixPanelUtils.socialGrowthOnBoarding(
                "OB_Person Load",
                "Type",
                mFriendsValue
            )
        }
    }

}
