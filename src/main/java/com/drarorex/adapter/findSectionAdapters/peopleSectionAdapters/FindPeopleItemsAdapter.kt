/*
 * Turns a mixed list of profile records into people cards for a RecyclerView carousel; the
 * carousel number passed in, together with each item's class, decides which card layout and view
 * holder render an item. getItemViewType maps each position to a type, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder casts the holder and item back and calls
 * the holder's bindItems. bindItems fills in the name, avatar, blurred backdrop, bold counts,
 * influencer tick and follow-button style. Paging runs through setScrollListener: when the list is
 * scrolled rightward to its end and loading is allowed, the listener blocks further requests and
 * asks mFindPeopleClickHandler for more data for this carousel. The caller appends a null loader
 * row with addLoadMore and re-opens loading with updateLoadMore(false); the adapter adds to the
 * list it was given in place.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.callback.FindPeopleClickHandler
import com.drarorex.data.newExplore.peopleSection.peopleSectionCategoryRaters.PeopleCategoryRatersDataItem
import com.drarorex.data.newExplore.peopleSection.peopleSectionCoolProfiles.PeopleCoolProfilesDataItem
import com.drarorex.data.newExplore.peopleSection.peopleSectionPopularProfiles.PeoplePopularProfilesDataItem
import com.drarorex.data.newExplore.peopleSection.peopleSectionTasteMaker.PeopleTasteMakerDataItem
import com.drarorex.data.newOnBoarding.fbFriendsSuggestions.FriendsItem
import com.drarorex.data.phoneContactFollow.PhoneContactDrarorexResponse
import com.drarorex.data.suggestions.SuggestionsItem
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.ImageLoadingUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * mDataList holds items of several model classes plus the null loader rows. mCarouselValue is a
 * var that getItemViewType and the scroll listener read on every call. Assigning it changes how
 * later-queried rows are classified and which carousel the next onLoadMore names. Rows already
 * created keep their holders until RecyclerView queries them again.
 */
class FindPeopleItemsAdapter(private val mContext: FragmentActivity,
                             internal val mDataList: MutableList<Any?>?,
                             val mFindPeopleClickHandler: FindPeopleClickHandler,
                             var mCarouselValue: Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** view types of the carousel items **/
    private val FRIENDS_ON_DRAROREX = 1
    private val FEATURED_PROFILES = 2
    private val DISCOVER_TASTE_MAKERS = 3
    private val MIGHT_KNOW = 4
    private val FOLLOW_OTHERS = 5
    private val POPULAR_PROFILES = 6
    /**
     * The values only need to be distinct. A new type needs a branch in getItemViewType,
     * onCreateViewHolder and onBindViewHolder; otherwise it is inflated as a loader row and left
     * unbound.
     */
    private val FIND_FRIENDS = 8
    private val COOL_PROFILES = 7
    /**
     * Returned for null rows and for any item whose class does not suit the current carousel.
     * onCreateViewHolder reaches it through its else branch, and onBindViewHolder has no branch
     * for it.
     */
    private val ITEM_LOADER = 10

    /** this value is used for Colored Text Color dynamic **/
    private var mColor: String? = if (DarkTheme.isEnabled(mContext)) "#FFFFFF" else "#02064C"

    /**
     * variables for  pagination
     */
    private var mVisibleItemCount: Int = 0
    /**
     * This snapshot of layoutManager.itemCount is taken on each rightward scroll. It counts the
     * null loader row too, because getItemCount is simply the list size.
     */
    private var mTotalItemCount:Int = 0
    private var mFirstVisibleItem: Int = 0
    /**
     * Starts true, so the scroll listener requests nothing until the caller passes false to
     * updateLoadMore. The listener sets it back to true before each onLoadMore call, which allows
     * one request at a time until the caller re-enables it.
     */
    private var mIsNoMoreLoading:  Boolean = true

    /**
     * The view type depends on both the item's class and mCarouselValue, and the checks run in
     * order. A PhoneContactDrarorexResponse is always FIND_FRIENDS, whatever the carousel. A
     * PeopleTasteMakerDataItem becomes FEATURED_PROFILES in carousel 2 and DISCOVER_TASTE_MAKERS
     * in carousel 3. Any item whose class does not match the carousel value, including the null
     * entries appended by addLoadMore, falls through to ITEM_LOADER.
     */
    override fun getItemViewType(position: Int): Int {

        // RecyclerView only passes positions below getItemCount, so the list is non-null whenever
        // this runs. Each branch reads the item at the same position again.
        return when {
            // This check comes first and has no carousel test, so a phone-contact row gets the
            // connect card in every carousel.
            this.mDataList?.get(position) is PhoneContactDrarorexResponse -> {
                FIND_FRIENDS
            }

            // Example: a FriendsItem placed in carousel 4 fails this test and all later ones, so
            // it becomes ITEM_LOADER and shows the loading layout instead of a card.
            this.mDataList?.get(position) is FriendsItem && this.mCarouselValue == 1 -> {
                FRIENDS_ON_DRAROREX
            }

            this.mDataList?.get(position) is PeopleTasteMakerDataItem && this.mCarouselValue == 2 -> {
                FEATURED_PROFILES
            }

            this.mDataList?.get(position) is PeopleTasteMakerDataItem && this.mCarouselValue == 3 -> {
                DISCOVER_TASTE_MAKERS
            }

            this.mDataList?.get(position) is SuggestionsItem && this.mCarouselValue == 4 -> {
                MIGHT_KNOW
            }

            this.mDataList?.get(position) is PeopleCategoryRatersDataItem && this.mCarouselValue == 5 -> {
                FOLLOW_OTHERS
            }

            this.mDataList?.get(position) is PeopleCoolProfilesDataItem && this.mCarouselValue == 7 -> {
                COOL_PROFILES
            }

            // This branch is checked after the carousel-7 branch. The order between the two does
            // not matter, because they test different classes.
            this.mDataList?.get(position) is PeoplePopularProfilesDataItem && this.mCarouselValue == 6 -> {
                POPULAR_PROFILES
            }
            else -> ITEM_LOADER
        }
    }

    /**
     * A null list reports zero rows, so RecyclerView never calls getItemViewType or
     * onBindViewHolder against it.
     */
    override fun getItemCount(): Int {
        return this.mDataList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Every branch inflates with attachToRoot false, because RecyclerView adds the row itself.
        // Layouts are shared by card size, so the holder class, not the layout, decides how a row
        // is filled and which listeners it gets.
        return when {
            viewType == FIND_FRIENDS -> {
                val findFriendsConnectSocialMedia: View = LayoutInflater.from(parent.context).
                        inflate(R.layout.item_connect_phonebook, parent, false)
                ViewHolderConnect(findFriendsConnectSocialMedia)
            }
            viewType == FRIENDS_ON_DRAROREX -> {
                val friendsOnDraroRexRow: View = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_find_people_recycler_extra_small_card, parent, false)
                ViewHolderFriendsOnDraroRex(friendsOnDraroRexRow)
            }
            // Featured and discover rows inflate the same large-card layout and look up the same
            // view ids. They differ only in the holder class created for them.
            viewType == FEATURED_PROFILES -> {
                val featuredProfilesRow: View = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_find_people_recycler_large_card, parent, false)
                ViewHolderFeaturedProfiles(featuredProfilesRow)
            }
            viewType == DISCOVER_TASTE_MAKERS -> {
                val discoverTasteMakersRow: View = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_find_people_recycler_large_card, parent, false)
                ViewHolderDiscoverTasteMakers(discoverTasteMakersRow)
            }
            viewType == MIGHT_KNOW -> {
                val mightKnowRow: View = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_find_people_recycler_extra_small_card, parent, false)
                ViewHolderPeopleYouMightKnow(mightKnowRow)
            }
            viewType == FOLLOW_OTHERS -> {
                val followOthersRow: View = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_find_people_recycler_small_card, parent, false)
                ViewHolderFollowOthers(followOthersRow)
            }
            viewType == POPULAR_PROFILES -> {
                val popularProfilesRow: View = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_find_people_recycler_medium_card, parent, false)
                ViewHolderPopularProfiles(popularProfilesRow)
            }
            // FRIENDS_ON_DRAROREX and MIGHT_KNOW use this extra-small layout too, so all three
            // holders bind the same *_extra_small_card ids.
            viewType == COOL_PROFILES -> {
                val coolProfilesRow: View = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_find_people_recycler_extra_small_card, parent, false)
                ViewHolderCoolProfiles(coolProfilesRow)
            }
            else -> {
                // This branch is reached by ITEM_LOADER and by any view type not matched above.
                val itemLoader: View = LayoutInflater.from(parent.context).
                        inflate(R.layout.list_item_loadmore, parent, false)
                ViewHolderLoader(itemLoader)
            }
        }
    }

    /**
     * The casts rely on the pairing set up by getItemViewType and onCreateViewHolder.
     * holder.itemViewType is the type the holder was created for, and that type came from an `is`
     * check on the item, so the non-null item casts hold. ITEM_LOADER has no branch, so loader
     * rows are never bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType: Int = holder.itemViewType
        when {
            viewType == FRIENDS_ON_DRAROREX -> {
                val dataItem = holder as ViewHolderFriendsOnDraroRex
                dataItem.bindItems(this.mDataList?.get(position) as FriendsItem)
            }
            viewType == FIND_FRIENDS -> {
                // This runs before the holder's own log in bindItems, so tag checkGoingForFriends
                // shows "3" and then "2" for each bound contact row.
                Log.i("checkGoingForFriends", "3")
                val dataItem = holder as ViewHolderConnect
                dataItem.bindItems(this.mDataList?.get(position) as PhoneContactDrarorexResponse)
            }
            viewType == FEATURED_PROFILES -> {
                val dataItem = holder as ViewHolderFeaturedProfiles
                dataItem.bindItems(this.mDataList?.get(position) as PeopleTasteMakerDataItem)
            }
            viewType == DISCOVER_TASTE_MAKERS -> {
                val dataItem = holder as ViewHolderDiscoverTasteMakers
                dataItem.bindItems(this.mDataList?.get(position) as PeopleTasteMakerDataItem)
            }
            viewType == MIGHT_KNOW -> {
                val dataItem = holder as ViewHolderPeopleYouMightKnow
                dataItem.bindItems(this.mDataList?.get(position) as SuggestionsItem)
            }
            viewType == FOLLOW_OTHERS -> {
                val dataItem = holder as ViewHolderFollowOthers
                dataItem.bindItems(this.mDataList?.get(position) as PeopleCategoryRatersDataItem)
            }
            viewType == COOL_PROFILES -> {
                val dataItem = holder as ViewHolderCoolProfiles
                dataItem.bindItems(this.mDataList?.get(position) as PeopleCoolProfilesDataItem)
            }
            viewType == POPULAR_PROFILES -> {
                val dataItem = holder as ViewHolderPopularProfiles
                dataItem.bindItems(this.mDataList?.get(position) as PeoplePopularProfilesDataItem)
            }
        }
    }

    // ---------------------------------friends on drarorex view holder-------------------------------------//
    inner class ViewHolderFriendsOnDraroRex(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        /**
         * Lets code holding only this view holder reach the enclosing adapter, for example its
         * list, carousel value and click handler.
         */
        val adapter get() = this@FindPeopleItemsAdapter

        /**
         * Listeners are attached once, when the holder is created, not on each bind. Because the
         * holder is later reused for other positions, a listener has to find its row through the
         * holder at click time.
         */
        init {
            itemView.setOnClickListener(ViewHolderFriendsOnDraroRexItemClickListener(this@ViewHolderFriendsOnDraroRex))
            // The follow button and the ignore icon are found with ?. lookups, so a layout without
            // either id simply gets no listener for it.
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn_extra_small_card)?.setOnClickListener(
            ViewHolderFriendsOnDraroRexFollowClickListener(this@ViewHolderFriendsOnDraroRex, itemView)
            )
            itemView.findViewById<AppCompatImageView>(R.id.img_ignore_person_extra_small_card)?.setOnClickListener(ViewHolderFriendsOnDraroRexCrossClickListener(this@ViewHolderFriendsOnDraroRex))
        }

        fun bindItems(dataItem: FriendsItem?) {
            // The name and counts come from the nested id object. When dataItem or id is null, the
            // string template turns each missing part into the text null.
            val userName = "${dataItem?.id?.firstName} ${dataItem?.id?.lastName}"
            val imagePath = dataItem?.id?.profilePic ?: ""

            // User name exists
            this.itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_name_extra_small_card)?.text = userName

            // User description exists
            this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_description_extra_small_card)?.text = TextUtils.concat(
                    Utils.setSpannableBold("${dataItem?.id?.totalRecommendation}", mContext, mColor ?: ""),
                    "${mContext.resources.getString(R.string.recommendations).toLowerCase()}"
            )

            // User profile image
            this.itemView.findViewById<CircleImageView>(R.id.user_image_extra_small_card)?.let{

                // getDimensionPixelSize converts the _16sdp dimension to whole pixels for the
                // current screen before it is passed to loadImgProfile with the names and image
                // path.
                val placeholderDimens = mContext.resources.getDimensionPixelSize(R.dimen._16sdp)
                loadImgProfile(it, 150,
                        150, placeholderDimens,
                        dataItem?.id?.firstName, dataItem?.id?.lastName, imagePath, mContext)
            }

            // User image background blurry photo
            ImageLoadingUtils.loadBlurryImageOnProfile(imagePath,
                    this.itemView.findViewById(R.id.img_background_blur_extra_small_card))

            // User Profile Influencer Tick
            when(dataItem?.id?.isInfluncer) {
                // Values other than 0 and 1, null included, match no branch. They leave the tick
                // as the previous bind of this recycled view left it.
                0 -> {
                    this.itemView.findViewById<AppCompatImageView>(R.id.img_person_influencer_tick_extra_small_card)?.makeGoneIfVisible()
                }

                1 -> {
                    this.itemView.findViewById<AppCompatImageView>(R.id.img_person_influencer_tick_extra_small_card)?.makeVisibleIfNot()
                }
            }

            // User Follow/UnFollow Text
            when(dataItem?.id?.mIsFollowed) {
                // A value of 0 gets the follow style and 1 the following style. Like the tick, any
                // other value leaves the button exactly as the last bind set it.
                0 -> {
                    followButton(this.itemView.findViewById(R.id.follow_btn_extra_small_card))
                }

                1 -> {
                    unFollowButton(this.itemView.findViewById(R.id.follow_btn_extra_small_card))
                }
            }
        }
    }

    // -----------------------------Find People feature profile view holder-----------------------------------//
    inner class ViewHolderFeaturedProfiles(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindPeopleItemsAdapter

        /**
         * The wiring matches the friends holder, but on the large-card ids: the whole row, the
         * follow button and the ignore icon each get a listener built from this holder.
         */
        init {
            itemView.setOnClickListener(ViewHolderFeaturedProfilesItemClickListener(this@ViewHolderFeaturedProfiles))
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn_large_card)?.setOnClickListener(
            ViewHolderFeaturedProfilesFollowClickListener(this@ViewHolderFeaturedProfiles, itemView)
            )
            itemView.findViewById<AppCompatImageView>(R.id.img_ignore_person_large_card)?.setOnClickListener(ViewHolderFeaturedProfilesCrossClickListener(this@ViewHolderFeaturedProfiles))
        }

        /**
         * Reads fields directly from PeopleTasteMakerDataItem. ViewHolderDiscoverTasteMakers
         * receives the same class and fills the same large-card views in the same way.
         */
        fun bindItems(dataItem: PeopleTasteMakerDataItem?) {
            val userName = "${dataItem?.firstName} ${dataItem?.lastName}"
            val imagePath = dataItem?.profilePic ?: ""

            // User profile image
            this.itemView.findViewById<CircleImageView>(R.id.user_image_large_card)?.let{
                val placeholderDimens = mContext.resources.getDimensionPixelSize(R.dimen._16sdp)
                loadImgProfile(it, 150, 150, placeholderDimens,
                        dataItem?.firstName, dataItem?.lastName, imagePath, mContext)
            }

            // User name exists
            this.itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_name_large_card)?.text = userName

            // User image background blur
            ImageLoadingUtils.loadBlurryImageOnProfile(imagePath,
                    this.itemView.findViewById(R.id.img_background_blur_large_card))

            // User description exists
            if (dataItem?.description != null && dataItem.description.isNotEmpty()) {
                // If the description is null or empty, the field is cleared in the else branch.
                this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_description_large_card)?.text = (dataItem.description)
            } else {
                // Setting empty text matters because this recycled view may still show the
                // description of a row it displayed earlier.
                this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_description_large_card)?.text = ""
            }

            // User Recommendation exists
            this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_description_two_large_card)?.text = TextUtils.concat(
                    Utils.setSpannableBold("${dataItem?.totalRecommendation}", mContext, mColor ?: ""),
                    "${mContext.resources.getString(R.string.recommendations).toLowerCase()}"
            )

            // User profile Influencer Tick
            when(dataItem?.isInfluncer) {
                // The large card has its own tick id, img_person_influencer_tick_large_card, and
                // follows the same 0/1 rule as the other cards.
                0 -> {
                    this.itemView.findViewById<AppCompatImageView>(R.id.img_person_influencer_tick_large_card)?.makeGoneIfVisible()
                }

                1 -> {
                    this.itemView.findViewById<AppCompatImageView>(R.id.img_person_influencer_tick_large_card)?.makeVisibleIfNot()
                }
            }

            // User Follow/UnFollow Text
            when(dataItem?.mIsFollowed) {
                0 -> {
                    followButton(this.itemView.findViewById(R.id.follow_btn_large_card))
                }

                1 -> {
                    unFollowButton(this.itemView.findViewById(R.id.follow_btn_large_card))
                }
            }
        }
    }

    //-----------------------------DiscoverTasteMakers feature people view holder-----------------------------------//
    inner class ViewHolderDiscoverTasteMakers(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindPeopleItemsAdapter

        init {
            itemView.setOnClickListener(ViewHolderDiscoverTasteMakersItemClickListener(this@ViewHolderDiscoverTasteMakers))
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn_large_card)?.setOnClickListener(
                    ViewHolderDiscoverTasteMakersFollowClickListener(this@ViewHolderDiscoverTasteMakers, itemView)
            )
            itemView.findViewById<AppCompatImageView>(R.id.img_ignore_person_large_card)?.setOnClickListener(ViewHolderDiscoverTasteMakersCrossClickListener(this@ViewHolderDiscoverTasteMakers))
        }

        /**
         * The binding matches ViewHolderFeaturedProfiles step for step. Only the listener classes
         * attached in init and the view type that selects this holder differ.
         */
        fun bindItems(dataItem: PeopleTasteMakerDataItem?) {
            val userName = "${dataItem?.firstName} ${dataItem?.lastName}"
            val imagePath = dataItem?.profilePic ?: ""

            // User profile image
            this.itemView.findViewById<CircleImageView>(R.id.user_image_large_card)?.let{
                val placeholderDimens = mContext.resources.getDimensionPixelSize(R.dimen._16sdp)
                loadImgProfile(it, 150, 150, placeholderDimens,
                        dataItem?.firstName, dataItem?.lastName, imagePath, mContext)
            }

            // User name exists
            this.itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_name_large_card)?.text = (userName)

            // User image background blur
            ImageLoadingUtils.loadBlurryImageOnProfile(imagePath,
                    this.itemView.findViewById(R.id.img_background_blur_large_card))

            // User description exists
            if (dataItem?.description != null && dataItem.description.isNotEmpty()) {
                // If the description is null or empty, the field is cleared in the else branch.
                this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_description_large_card)?.text = (dataItem.description)
            } else {
                this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_description_large_card)?.text = ""
            }

            // User Recommendation exists
            this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_description_two_large_card)?.text = TextUtils.concat(
                    Utils.setSpannableBold("${dataItem?.totalRecommendation}", mContext, mColor ?: ""),
                    "${mContext.resources.getString(R.string.recommendations).toLowerCase()}"
            )

            // User profile Influencer Tick
            when(dataItem?.isInfluncer) {
                0 -> {
                    this.itemView.findViewById<AppCompatImageView>(R.id.img_person_influencer_tick_large_card)?.makeGoneIfVisible()
                }

                1 -> {
                    this.itemView.findViewById<AppCompatImageView>(R.id.img_person_influencer_tick_large_card)?.makeVisibleIfNot()
                }
            }

            // User Follow/UnFollow Text
            when(dataItem?.mIsFollowed) {
                0 -> {
                    followButton(this.itemView.findViewById(R.id.follow_btn_large_card))
                }

                1 -> {
                    unFollowButton(this.itemView.findViewById(R.id.follow_btn_large_card))
                }
            }
        }
    }

    //------------------------------PeopleYouMightKnow feature people view holder--------------------------------//
    inner class ViewHolderPeopleYouMightKnow(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        init {
            // The fully qualified name points to a package-level class that takes the adapter and
            // this holder. It is not the nested class of the same simple name, which takes only a
            // holder. The same holds for the follow listener below.
            itemView.setOnClickListener(com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters.PeopleYouMightKnowItemClickListener(this@FindPeopleItemsAdapter, this@ViewHolderPeopleYouMightKnow))
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn_extra_small_card)?.setOnClickListener(
            com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters.PeopleYouMightKnowFollowClickListener(this@FindPeopleItemsAdapter, this@ViewHolderPeopleYouMightKnow, itemView)
            )
            itemView.findViewById<AppCompatImageView>(R.id.img_ignore_person_extra_small_card)?.setOnClickListener(
            PeopleYouMightKnowCrossClickListener(this@FindPeopleItemsAdapter, this@ViewHolderPeopleYouMightKnow)
            )
        }

        /**
         * The profile fields sit under userId. The description line pairs the bold mutual count
         * from common with the mutual_friends string, which, unlike the other labels, is not
         * lowercased.
         */
        fun bindItems(dataItem: SuggestionsItem?) {
            val userName = "${dataItem?.userId?.firstName} ${dataItem?.userId?.lastName}"
            val imagePath = dataItem?.userId?.profilePic ?: ""

            // User profile image
            this.itemView.findViewById<CircleImageView>(R.id.user_image_extra_small_card)?.let{
                val placeholderDimens = mContext.resources.getDimensionPixelSize(R.dimen._16sdp)
                loadImgProfile(it, 150, 150, placeholderDimens,
                        dataItem?.userId?.firstName, dataItem?.userId?.lastName, imagePath, mContext)
            }

            // User name and image background blur
            this.itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_name_extra_small_card)?.text = (userName)
            // The blurred backdrop is built from the same imagePath as the round avatar, so both
            // show the same source picture.
            ImageLoadingUtils.loadBlurryImageOnProfile(imagePath,
                    this.itemView.findViewById(R.id.img_background_blur_extra_small_card))

            // User description exists
            this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_description_extra_small_card)?.text = TextUtils.concat(
                    Utils.setSpannableBold("${dataItem?.common}", mContext, mColor ?: ""),
                    "${mContext.resources.getString(R.string.mutual_friends)}"
            )

            // User profile Influencer Tick
            when(dataItem?.userId?.isInfluencer) {
                // Reads the tick flag from userId.isInfluencer and applies the same 0/1 handling
                // as the other holders.
                0 -> {
                    this.itemView.findViewById<AppCompatImageView>(R.id.img_person_influencer_tick_extra_small_card)?.makeGoneIfVisible()
                }

                1 -> {
                    this.itemView.findViewById<AppCompatImageView>(R.id.img_person_influencer_tick_extra_small_card)?.makeVisibleIfNot()
                }
            }

            // User Follow/UnFollow Text
            when(dataItem?.userId?.mIsFollowed) {
                0 -> {
                    followButton(this.itemView.findViewById(R.id.follow_btn_extra_small_card))
                }

                1 -> {
                    unFollowButton(this.itemView.findViewById(R.id.follow_btn_extra_small_card))
                }
            }
        }
    }

    //-----------------------------FollowOthers feature people view holder-----------------------------------//
    inner class ViewHolderFollowOthers(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindPeopleItemsAdapter

        init {
            // Small-card wiring: the row, follow_btn_small_card and img_ignore_person_small_card
            // each get a listener built from this holder.
            itemView.setOnClickListener(ViewHolderFollowOthersItemClickListener(this@ViewHolderFollowOthers))
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn_small_card)?.setOnClickListener(
            ViewHolderFollowOthersFollowClickListener(this@ViewHolderFollowOthers, itemView)
            )
            itemView.findViewById<AppCompatImageView>(R.id.img_ignore_person_small_card)?.setOnClickListener(
            ViewHolderFollowOthersCrossClickListener(this@ViewHolderFollowOthers)
            )
        }

        /**
         * This card has two description lines: recommendations with a category label on the first,
         * and the follower count from followers on the second.
         */
        fun bindItems(dataItem: PeopleCategoryRatersDataItem?) {
            val userName = "${dataItem?.firstName} ${dataItem?.lastName}"
            val imagePath = dataItem?.profilePic ?: ""

            // User profile image
            this.itemView.findViewById<CircleImageView>(R.id.user_image_small_card)?.let{
                val placeholderDimens = mContext.resources.getDimensionPixelSize(R.dimen._16sdp)
                loadImgProfile(it, 150, 150, placeholderDimens,
                        dataItem?.firstName, dataItem?.lastName, imagePath, mContext)
            }
            // User name and image background blur
            this.itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_name_small_card)?.text = userName
            ImageLoadingUtils.loadBlurryImageOnProfile(imagePath,
                    this.itemView.findViewById(R.id.img_background_blur_small_card))

            // Category
            val category = when (dataItem?.mCategory) {
                // Turns the numeric mCategory into a lowercased tab label by comparing it with
                // Utils.getCategoryInteger for four categories; any other value, null included,
                // gives an empty label. Example: when mCategory equals
                // getCategoryInteger(Category.BOOK), the first line reads the bold
                // totalRecommendation, then the lowercased books_tab string, then the literal "
                // recs".
                Utils.getCategoryInteger(Category.MOVIE) -> {
                    "${mContext.resources.getString(R.string.movies_tab).toLowerCase()}"
                }
                Utils.getCategoryInteger(Category.SERIES) -> {
                    "${mContext.resources.getString(R.string.tv_show_tab).toLowerCase()}"
                }
                Utils.getCategoryInteger(Category.BOOK) -> {
                    "${mContext.resources.getString(R.string.books_tab).toLowerCase()}"
                }
                Utils.getCategoryInteger(Category.PODCAST) -> {
                    "${mContext.resources.getString(R.string.podcast_tab).toLowerCase()}"
                }
                else -> ""
            }

            // User total recommendations
            this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_description_small_card)?.text = TextUtils.concat(
                    Utils.setSpannableBold("${dataItem?.totalRecommendation}", mContext, mColor ?: ""),
                    category, " recs"
            )

            // User total followers
            this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_description_two_small_card)?.text = TextUtils.concat(
                    Utils.setSpannableBold("${dataItem?.followers}", mContext, mColor ?: ""),
                    "${mContext.resources.getString(R.string.followers).toLowerCase()}"
            )

            // User profile Influencer Tick
            when(dataItem?.isInfluncer) {
                0 -> {
                    this.itemView.findViewById<AppCompatImageView>(R.id.img_person_influencer_tick_small_card)?.makeGoneIfVisible()
                }

                1 -> {
                    this.itemView.findViewById<AppCompatImageView>(R.id.img_person_influencer_tick_small_card)?.makeVisibleIfNot()
                }
            }

            // User Follow/UnFollow Text
            when(dataItem?.mIsFollowed) {
                0 -> {
                    followButton(this.itemView.findViewById(R.id.follow_btn_small_card))
                }

                1 -> {
                    unFollowButton(this.itemView.findViewById(R.id.follow_btn_small_card))
                }
            }
        }
    }

    //-----------------------------PopularProfiles feature people view holder-----------------------------------//
    inner class ViewHolderPopularProfiles(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        init {
            // Like the might-know holder, this uses package-level listeners that take the adapter
            // and the holder. The unqualified cross listener below takes the same two arguments.
            itemView.setOnClickListener(com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters.PopularProfilesItemClickListener(this@FindPeopleItemsAdapter, this@ViewHolderPopularProfiles))
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn_medium_card)?.setOnClickListener(
            com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters.PopularProfilesFollowClickListener(this@FindPeopleItemsAdapter, this@ViewHolderPopularProfiles, itemView)
            )
            itemView.findViewById<AppCompatImageView>(R.id.img_ignore_person_medium_card)?.setOnClickListener(
            PopularProfilesCrossClickListener(this@FindPeopleItemsAdapter, this@ViewHolderPopularProfiles)
            )
        }

        /**
         * Followers come first here, from followerCount, and recommendations second. That is the
         * reverse of ViewHolderFollowOthers, which reads followers from a field named followers.
         */
        fun bindItems(dataItem: PeoplePopularProfilesDataItem?) {
            val userName = "${dataItem?.firstName} ${dataItem?.lastName}"
            val imagePath = dataItem?.profilePic ?: ""

            // User profile image
            this.itemView.findViewById<CircleImageView>(R.id.user_image_medium_card)?.let{
                val placeholderDimens = mContext.resources.getDimensionPixelSize(R.dimen._16sdp)
                loadImgProfile(it, 150, 150, placeholderDimens,
                        dataItem?.firstName, dataItem?.lastName, imagePath, mContext)
            }

            // User name and image background blur
            this.itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_name_medium_card)?.text = (userName)
            ImageLoadingUtils.loadBlurryImageOnProfile(imagePath,
                    this.itemView.findViewById(R.id.img_background_blur_medium_card))

            // User total followers
            this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_description_medium_card)?.text = TextUtils.concat(
                    Utils.setSpannableBold("${dataItem?.followerCount}", mContext, mColor ?: ""),
                    "${mContext.resources.getString(R.string.followers).toLowerCase()}"
            )

            // User total recommendations
            this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_description_two_medium_card)?.text = TextUtils.concat(
                    Utils.setSpannableBold("${dataItem?.totalRecommendation}", mContext, mColor ?: ""),
                    "${mContext.resources.getString(R.string.recommendations).toLowerCase()}"
            )

            // User profile Influencer Tick
            when(dataItem?.isInfluncer) {
                0 -> {
                    this.itemView.findViewById<AppCompatImageView>(R.id.img_person_influencer_tick_medium_card)?.makeGoneIfVisible()
                }

                1 -> {
                    this.itemView.findViewById<AppCompatImageView>(R.id.img_person_influencer_tick_medium_card)?.makeVisibleIfNot()
                }
            }

            // User Follow/UnFollow Text
            when(dataItem?.mIsFollowed) {
                0 -> {
                    followButton(this.itemView.findViewById(R.id.follow_btn_medium_card))
                }

                1 -> {
                    unFollowButton(this.itemView.findViewById(R.id.follow_btn_medium_card))
                }
            }
        }
    }

    //-----------------------------Cool Profiles feature people view holder-----------------------------------//
    inner class ViewHolderCoolProfiles(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindPeopleItemsAdapter

        init {
            // Extra-small wiring, the same ids as the friends and might-know holders, with the
            // listeners built from this holder.
            itemView.setOnClickListener(ViewHolderCoolProfilesItemClickListener(this@ViewHolderCoolProfiles))
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn_extra_small_card)?.setOnClickListener(
            ViewHolderCoolProfilesFollowClickListener(this@ViewHolderCoolProfiles, itemView)
            )
            itemView.findViewById<AppCompatImageView>(R.id.img_ignore_person_extra_small_card)?.setOnClickListener(
            ViewHolderCoolProfilesCrossClickListener(this@ViewHolderCoolProfiles)
            )
        }

        /**
         * A single description line pairs the bold totalRecommendation count with the lowercased
         * ratings label. The tick and follow button follow the usual 0/1 rule.
         */
        fun bindItems(dataItem: PeopleCoolProfilesDataItem?) {
            val userName = "${dataItem?.firstName} ${dataItem?.lastName}"
            val imagePath = dataItem?.profilePic ?: ""

            // User profile image
            this.itemView.findViewById<CircleImageView>(R.id.user_image_extra_small_card)?.let{
                val placeholderDimens = mContext.resources.getDimensionPixelSize(R.dimen._16sdp)
                loadImgProfile(it, 150, 150, placeholderDimens,
                        dataItem?.firstName, dataItem?.lastName,  imagePath, mContext)
            }

            // User name and image background blur
            this.itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_name_extra_small_card)?.text = userName
            ImageLoadingUtils.loadBlurryImageOnProfile(imagePath,
                    this.itemView.findViewById(R.id.img_background_blur_extra_small_card))

            // User total ratings
            this.itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_description_extra_small_card)?.text = TextUtils.concat(
                    Utils.setSpannableBold("${dataItem?.totalRecommendation}", mContext, mColor ?: ""),
                    "${mContext.resources.getString(R.string.ratings).toLowerCase()}"
            )

            // User profile Influencer Tick
            when(dataItem?.isInfluncer) {
                0 -> {
                    this.itemView.findViewById<AppCompatImageView>(R.id.img_person_influencer_tick_extra_small_card)?.makeGoneIfVisible()
                }

                1 -> {
                    this.itemView.findViewById<AppCompatImageView>(R.id.img_person_influencer_tick_extra_small_card)?.makeVisibleIfNot()
                }
            }

            // User Follow/UnFollow Text
            when(dataItem?.mIsFollowed) {
                0 -> {
                    followButton(this.itemView.findViewById(R.id.follow_btn_extra_small_card))
                }

                1 -> {
                    unFollowButton(this.itemView.findViewById(R.id.follow_btn_extra_small_card))
                }
            }
        }
    }

    /**
     * Loader rows need no fields or listeners. onBindViewHolder has no branch for them, so
     * list_item_loadmore shows as it was inflated.
     */
    inner class ViewHolderLoader(itemView: View)
        : RecyclerView.ViewHolder(itemView)


    /**
     * Used when mIsFollowed is 1: it shows the following label on the share_background_button
     * drawable, in the text_heading_description_color colour.
     */
    private fun unFollowButton(mButtonFollow: SfuiRegularTextView?){
        mButtonFollow?.text = mContext.getString(R.string.following)
        mButtonFollow?.setBackgroundResource(R.drawable.share_background_button)
        mButtonFollow?.setTextColor(ContextCompat.getColor(mContext, R.color.text_heading_description_color))
    }

    /**
     * Used when mIsFollowed is 0. It sets the same three properties that unFollowButton changes,
     * so switching a reused button between the two styles leaves nothing over. A null button, from
     * a layout without the id, is ignored.
     */
    private fun followButton(mButtonFollow: SfuiRegularTextView?){
        mButtonFollow?.text = mContext.getString(R.string.follow)
        mButtonFollow?.setBackgroundResource(R.drawable.follow_background_button)
        mButtonFollow?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
    }

    //------------------------------------------------Click Listeners--------------------------------------------//
    class ConnectItemClickListener(val holder: ViewHolderConnect)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class FriendsOnDraroRexItemClickListener(val holder: ViewHolderFriendsOnDraroRex)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class FriendsOnDraroRexFollowClickListener(val holder: ViewHolderFriendsOnDraroRex, private val itemView: View)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class FriendsOnDraroRexIgnoreClickListener(val holder: ViewHolderFriendsOnDraroRex)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class FeaturedProfilesItemClickListener(val holder: ViewHolderFeaturedProfiles)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class FeaturedProfilesFollowClickListener(val holder: ViewHolderFeaturedProfiles, private val itemView: View)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class FeaturedProfilesIgnoreClickListener(val holder: ViewHolderFeaturedProfiles)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class DiscoverTasteMakersItemClickListener(val holder: ViewHolderDiscoverTasteMakers)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class DiscoverTasteMakersFollowClickListener(val holder: ViewHolderDiscoverTasteMakers, private val itemView: View)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class DiscoverTasteMakersIgnoreClickListener(val holder: ViewHolderDiscoverTasteMakers)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class PeopleYouMightKnowItemClickListener(val holder: ViewHolderPeopleYouMightKnow)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class PeopleYouMightKnowFollowClickListener(val holder: ViewHolderPeopleYouMightKnow, private val itemView: View)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class PeopleYouMightKnowIgnoreClickListener(val holder: ViewHolderPeopleYouMightKnow)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class FollowOthersItemClickListener(val holder: ViewHolderFollowOthers)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class FollowOthersFollowClickListener(val holder: ViewHolderFollowOthers, private val itemView: View)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class FollowOthersIgnoreClickListener(val holder: ViewHolderFollowOthers)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class PopularProfilesItemClickListener(val holder: ViewHolderPopularProfiles)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class PopularProfilesFollowClickListener(val holder: ViewHolderPopularProfiles, private val itemView: View)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class PopularProfilesIgnoreClickListener(val holder: ViewHolderPopularProfiles)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class CoolProfilesItemClickListener(val holder: ViewHolderCoolProfiles)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class CoolProfilesFollowClickListener(val holder: ViewHolderCoolProfiles, private val itemView: View)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    class CoolProfilesIgnoreClickListener(val holder: ViewHolderCoolProfiles)
        : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    /** fetch more data on scrolling **/

    fun addLoadMore() {
        // The null appended here maps to ITEM_LOADER in getItemViewType, so the new last row shows
        // the loading layout. This adapter has no method that removes it; taking it out when
        // results arrive is up to the caller.
        this.mDataList?.add(null)
        // Example: with 10 items the null lands at index 10, and notifyItemInserted(10) animates
        // just that row. mDataList must be non-null here, because the !! throws
        // NullPointerException when it is null.
        notifyItemInserted(mDataList!!.size - 1)
    }

    /**
     * Passing false allows the next end-of-list request, and passing true stops requests. The
     * scroll listener reads this flag on every rightward scroll.
     */
    fun updateLoadMore(status: Boolean) {
        this.mIsNoMoreLoading = status
    }

    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {

        // The listener captures layoutManager, so that manager needs to be the one attached to
        // recyclerView for its counts to describe this list. Each call adds another listener on
        // top of earlier ones.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only rightward horizontal movement is checked. Vertical or leftward scrolling
                // never updates the counters or starts a load.
                if (dx > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                    if (!mIsNoMoreLoading) {
                        // Fires when the visible window reaches the last row. Example: 4 children
                        // on screen, first visible position 16, itemCount 20 gives 4 + 16 = 20 >=
                        // 20, so a load starts. With the first visible position at 15, 19 < 20 and
                        // nothing happens.
                        if (mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                            // The flag is set before calling out, so scroll callbacks that arrive
                            // while the request is running skip this branch. Only
                            // updateLoadMore(false) opens it again.
                            mIsNoMoreLoading = true
                            // The handler receives this adapter's current carousel number, which
                            // tells it which carousel needs the next page.
                            mFindPeopleClickHandler.onLoadMore(mCarouselValue)
                        }
                    }
                }
            }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }
        })
    }

    // ---------------------------------------connect view holder-------------------------------------//
    inner class ViewHolderConnect(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindPeopleItemsAdapter

        init {
            // Only the whole row gets a listener. This card wires no follow or ignore button.
            itemView.setOnClickListener(ViewHolderConnectClickListener(this@ViewHolderConnect))
        }

        /**
         * Nothing item-specific is bound: dataItem is not read and the method only logs, so the
         * row shows item_connect_phonebook as it was inflated.
         */
        fun bindItems(dataItem: PhoneContactDrarorexResponse?) {
            Log.i("checkGoingForFriends", "2")
        }
    }
}
