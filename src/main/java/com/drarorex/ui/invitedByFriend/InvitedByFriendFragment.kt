/*
 * Shows an onboarding screen for a user who arrived through a friend's invite, filled from a
 * serialized DataX passed in the arguments under "invitedUser", and lets them keep or drop that
 * friend before moving on. The view model is created and observed in onCreate, before any view
 * exists; onViewCreated then fills the views, wires the clicks and starts the confetti. A tick
 * toggle keeps status and friends_ids in step. Next either goes straight to the tutorial when the
 * friend is deselected, or sends a follow request whose response replaces this screen with
 * UserInfoFragment. Loading state, API errors and failures from the view model surface through the
 * base fragment's loading and snackbar helpers.
 */
package com.drarorex.ui.invitedByFriend

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.data.invitedByFriend.DataX
import com.drarorex.data.onBoarding.friends.FollowFriendsRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.newOnBoarding.UserInfoFragment
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.ImageLoadingUtils
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch
import nl.dionsegijn.konfetti.KonfettiView
import java.util.Locale

class InvitedByFriendFragment : BaseFragment() {
    /**
     * 1 means the invited friend is selected, which is the default, and 0 means deselected; the
     * Next click branches on this value.
     */
    private var status: Int = 1
    private var friendId: String = ""
    private var viewModel: InvitedByFriendModel? = null
    /**
     * Holds the id list sent in the follow request; setData puts friendId in it, and the tick
     * clicks replace it.
     */
    private var friends_ids: MutableList<String> = mutableListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are attached here with the fragment itself as owner, so they stay attached for
        // the fragment's whole life rather than per view.
        viewModel = ViewModelProvider(this)[InvitedByFriendModel::class.java]
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.invited_friend, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init looks up views through requireView, so it can only run once the layout has been
        // inflated.
        init()
        requireView().findViewById<KonfettiView>(R.id.confetti_view)
            ?.let { Utils.loadConfettiAnimation(it, lifecycleActivity) }
    }

    private fun init() {
        setData()
        setClickListeners()
        uiScope.launch {
            MixPanelUtils.socialGrowthOnBoarding("OB_Invitee Load")
        }
    }

    private fun setData() {
        arguments?.let {

            // The arguments must carry a DataX under "invitedUser"; if the key is missing or holds
            // another type, the non-null cast throws.
            val data = it.getSerializable("invitedUser") as DataX
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg).text =
                "Wahoo! Your friend ${data.firstName} invited you"

            requireView().findViewById<SfuiRegularTextView>(R.id.txt_invited_friend_description).text =
                "Click next to add ${data.firstName} as your first friend \uD83E\uDD73"

           // With a picture, the initials label is hidden and the image is loaded into the circle.
           if (!data.profile_pic.isNullOrEmpty()){
               requireView().findViewById<SfuiBoldTextView>(R.id.txt_invited_friend_profile_picture)?.let { it1 ->
                   makeGoneIfVisible(
                       it1
                   )
               }
               ImageLoadingUtils.loadImageWithPlaceHolder(
                   requireView().findViewById<CircleImageView>(R.id.img_invited_friend_profile_picture), data.profile_pic ?:"",
                   R.drawable.movies_background)
           }else {
               // Initials are built from the first character of each name, uppercased, e.g. "anna"
               // and "lee" give "AL", and "anna" with no last name gives "A".
               var firstChar = ""
               var secondChar = ""
               // The last name initial is only shown together with a first name initial
               if (!data.firstName.isNullOrEmpty()) {
                   firstChar = data.firstName?.first().toString().uppercase(Locale.getDefault())
                   if (!data.lastName.isNullOrEmpty()) {
                       secondChar = data.lastName?.first().toString().uppercase(Locale.getDefault())
                   }
               }

               // No first name means no initials at all, so the label is hidden instead of showing
               // empty text.
               if (firstChar.isEmpty() && secondChar.isEmpty()) {
                   requireView().findViewById<SfuiBoldTextView>(R.id.txt_invited_friend_profile_picture)
                       ?.let { it1 ->
                           makeGoneIfVisible(
                               it1
                           )
                       }
               } else {
                   requireView().findViewById<SfuiBoldTextView>(R.id.txt_invited_friend_profile_picture)
                       ?.let { it1 ->
                           makeVisibleIfNot(
                               it1
                           )
                       }
                   requireView().findViewById<SfuiBoldTextView>(R.id.txt_invited_friend_profile_picture)?.text =
                       TextUtils.concat(firstChar, secondChar)
               }

               ImageLoadingUtils.loadImageWithPlaceHolder(
                   requireView().findViewById<CircleImageView>(R.id.img_invited_friend_profile_picture), data.profile_pic ?:"",
                   R.drawable.movies_background)
           }

            // trimEnd drops the trailing space left when the last name is null or empty, e.g.
            // "Anna " becomes "Anna".
            requireView().findViewById<SfuiBoldTextView>(R.id.text_name).text =
                "${data.firstName} ${data.lastName.orEmpty()}".trimEnd()

            // A null or whitespace-only description clears the field, so no stale text from the
            // layout remains.
            if (data.description != null && !"${data.description}".isBlank()) {
                requireView().findViewById<SfuiRegularTextView>(R.id.text_consult).text = "${data.description}"
            } else {
                requireView().findViewById<SfuiRegularTextView>(R.id.text_consult).text = ""
            }
            // Kept so that re-selecting the friend can rebuild friends_ids after a deselect.
            friendId = "${data._id}"
            friends_ids = mutableListOf(friendId)
            requireView().findViewById<SfuiBoldTextView>(R.id.text_invitedFriendRecomandation).text =
                "${data.totalRecommendation}"
            requireView().findViewById<SfuiBoldTextView>(R.id.text_invitedFriendList).text =
                "${data.list_count}"

        }
    }

    private fun setClickListeners() {

        requireView().findViewById<AppCompatImageView>(R.id.image_tick_selected)?.setOnClickListener {
            status = 0
            // This holds one empty string rather than being empty, but with status 0 the Next
            // click never sends it.
            friends_ids = listOf<String>("").toMutableList()
            setUnSelected()
            ioScope.launch {
                MixPanelUtils.socialGrowthOnBoarding("OB_Invitee Deselect")
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.image_tick_unselected)
            ?.setOnClickListener {
                // Re-selecting restores the stored id; unlike deselecting, it logs no analytics
                // event.
                status = 1
                friends_ids = mutableListOf(friendId)
                setSelected()
            }

        requireView().findViewById<SfuiRegularButton>(R.id.txt_next_invited_friend)
            ?.setOnClickListener {
                ioScope.launch {
                    MixPanelUtils.socialGrowthOnBoarding("OB_Invitee Complete")

                }
                // When deselected, the follow request is skipped and the user goes straight to the
                // tutorial.
                if(status==0){
                    lifecycleActivity?.let { it1 -> NavigationManager.moveToTutorialScreen(it1) }
                }else
                inviteUser()
            }

    }

    /**
     * setUnSelected and setSelected swap the two tick images, so only one of them is visible at a
     * time and its click sets the opposite state.
     */
    private fun setUnSelected() {
        requireView().findViewById<AppCompatImageView>(R.id.image_tick_selected)
            ?.let { makeGoneIfVisible(it) }
        requireView().findViewById<AppCompatImageView>(R.id.image_tick_unselected)
            ?.let { makeVisibleIfNot(it) }
    }

    private fun setSelected() {
        requireView().findViewById<AppCompatImageView>(R.id.image_tick_selected)
            ?.let { makeVisibleIfNot(it) }
        requireView().findViewById<AppCompatImageView>(R.id.image_tick_unselected)
            ?.let { makeGoneIfVisible(it) }
    }

    /**
     * The endpoint path embeds the current user's id; the outcome arrives through the LiveData
     * observers in attachObserver, not as a return value.
     */
    private fun inviteUser() {
        viewModel?.requestFollowUsers(
            "sync_friends/customers/${NavigationManager.userInfo?.data?.id}/follow-all",
            FollowFriendsRequest(friends_ids = friends_ids)
        )
    }

    private fun attachObserver() {
        // The emitted value is ignored; any response moves on to UserInfoFragment.
        viewModel?.responseFollowFriends?.observe(this, {
            replaceFragment(UserInfoFragment(), true)
        })

        viewModel?.apiError?.observe(this, { value ->
            showSnackBar(value, lifecycleActivity)
        })
        // Null failures are ignored; other values are turned into a message by ApiFailureTypes
        // before being shown.
        viewModel?.onFailure?.observe(this, { value ->
            if (value != null) {
                val errorMsg = ApiFailureTypes().getFailureMessage(value, lifecycleActivity)
                showSnackBar(errorMsg, lifecycleActivity)

            }
        })
        // Each non-null value turns the loading indicator on or off as the request starts and
        // ends.
        viewModel?.isLoading?.observe(this, { value ->
            if (value != null) {
                showLoading(value)
            }
        })
    }

}
