/*
 * Holds shared keys, texts and codes. Top-level string constants name stored flags and dialog
 * arguments, and pair each dialog key with its heading and sub-heading text. The Constants object
 * groups a paging size, screen and action codes, location field indexes, title and path pairs,
 * preference keys, and enums whose type values are integer codes. Everything is a compile-time
 * constant except IS_FROM_PROFILE, a single mutable flag shared through the object.
 */
package com.drarorex.utils

const val TUTORIAL_STATUS = "tutorial_status"
const val REACHED_HOME = "reached_home"
const val PROFILE_COMPLETED = "profile_complete"

/**
 * Keys for a dialog's screen type, heading, sub-heading and icon type; the texts below are values
 * stored under them.
 */
const val SCREEN_TYPE = "screen_type"
const val DIALOG_HEADING="heading"
const val DIALOG_SUB_HEADING="subheading"
const val DIALOG_ICON_TYPE="ICON_TYPE"

const val DIALOG_EXPLORE_HEADING="Welcome to ‘Home’"
/**
 * The embedded \n breaks split each sub-heading over several lines, and the other sub-headings
 * follow the same pattern.
 */
const val DIALOG_EXPLORE_SUB_HEADING= "In this section you explore\nnew stuff. You can switch \nbetween categories in the top"

const val DIALOG_SAVED="dialog_saved"
const val DIALOG_SAVED_HEADING="This is ‘Saved’"
const val DIALOG_SAVED_SUB_HEADING="Here we organize all your\nsaved items and saved lists \n"


const val DIALOG_PROFILE="dialog_profile"
const val DIALOG_PROFILE_HEADING="This is ‘Profile’"
const val DIALOG_PROFILE_SUB_HEADING="In this section we store all\nyour ratings, your lists and the\nDrarorex leaderboards"

const val DIALOG_FEED="dialog_feed"
const val DIALOG_FEED_HEADING="This is ‘Friends’"
const val DIALOG_FEED_SUB_HEADING="Here we show you the\nactivity of the people you \nfollow on Drarorex"

const val DIALOG_NOTIFICATION="dialog_notification"
const val DIALOG_NOTIFICATION_HEADING="This is ‘Notifications’"
const val DIALOG_NOTIFICATION_SUB_HEADING="Here you will be prompted\nwhenever something important\nhappens on Drarorex"

const val DIALOG_SEARCH="dialog_search"
const val DIALOG_SEARCH_HEADING="Search"
const val DIALOG_SEARCH_SUB_HEADING="This is where you search\nfor things or people"


const val DIALOG_FOR_YOU_FEED="dialog_for_you_feed"
const val DIALOG_FOR_YOU_FEED_HEADING="This is ‘For you’"
const val DIALOG_FOR_YOU_FEED_SUB_HEADING="Click here when you’re looking\nfor a recommendation and\nlet us work our magic"


const val DIALOG_RATE_HEADING="This is ‘Add’"
const val DIALOG_RATE_SUB_HEADING="Use this section when\nyou want to rate stuff or\nmake a new list"

const val DIALOG_FEED_NEW="dialog_feed_new"
/**
 * DIALOG_EXPLORE is the key whose texts are DIALOG_EXPLORE_HEADING and DIALOG_EXPLORE_SUB_HEADING
 * further up.
 */
const val DIALOG_EXPLORE="dialog_explore"

object Constants {
    const val LOAD_MORE_LIMIT = 10
    const val ONE = 1
    /**
     * As a var in a singleton, it keeps its value for the life of the process until some caller
     * sets it again.
     */
    var IS_FROM_PROFILE = false

    const val FRAGMENT_DETAILS_MSB = 101
    const val FRAGMENT_DETAILS_RB = 102
    const val FRAGMENT_USER_PROFILE = 103
    /**
     * FRAGMENT_DETAILS_MSB, ACTION_MSB_PROFILE_TO_MSB_DETAIL and
     * COLLECTION_TO_MSB_REVIEW_DETAILS_SCREEN all equal 101, so comparing a value against them
     * cannot tell them apart.
     */
    const val ACTION_MSB_PROFILE_TO_MSB_DETAIL = 101
    const val COLLECTION_TO_MSB_REVIEW_DETAILS_SCREEN = 101

    /**
     * DISCOVER to JOINED are the consecutive codes 0 to 3.
     */
    const val DISCOVER = 0
    const val INVITE = 1
    const val PENDING = 2
    const val JOINED = 3

    /**
     * Location field indexes run 0 to 5 without gaps.
     */
    const val LOCATION_ADDRESS = 0
    const val LOCATION_CITY = 1
    const val LOCATION_COUNTRY = 2
    const val LOCATION_ZIPCODE = 3
    const val LOCATION_LATLONG = 4
    const val LOCATION_SET_CITY = 5

    /**
     * FOOD_TAB_RESTAURANT equals 5, the same number RESTAURANT has in CategorySelected and
     * BadgeInfo.
     */
    const val FOOD_TAB_RESTAURANT = 5
    const val MOVE_UP_TRANS = 1

    const val INSPIRATION_ACCESSPOINT = "inspiration_accesspoint"
    const val INSPIRATION_ONLOCATIONCHANGE = "inspiration_onlocationchange"
    const val EXPLORE_LIST_SEMI = "explore_list_semi"
    const val EXPLORE_LIST_PINCODE_SAVE = "explore_list_pincode_save"
    const val MY_CURRENT_ADDRESS = "my_current_address"
    const val NOTIFICATION_COUNT = "notification_count"
    const val NOTI_COUNT = "noti_count"
    const val CATEGORY_AT_TIME_OF_SEARCHING = "category_at_time_of_searching"
    const val IS_SEARCH_DIRECT_EXPLORE = "from_explore_tab"
    const val FRIEND_FEED_PROFILE = "friend_feed_profile"
    const val EK_CATEGORY = "category"
    const val KEY_DATA = "data"
    const val RATE_BUZZ_TYPE = "rate_buzz_type"

    const val LIST_SHARED = "list_shared"
    const val PROFILE_SHARE = "profile_share"
    const val INVITE_FRIENDS_CLICK = "invite_friends_click"

    /**
     * Each title is followed by its matching _API path, so a new entry needs both constants.
     */
    const val ALL_TIME_GREATEST_TITLE = "All Time Greatest"
    const val ALL_TIME_GREATEST_API = "explore/all_time_greatest"
    const val LATEST_FROM_FRIENDS_TITLE = "Latest From Friends"
    const val LATEST_FROM_FRIENDS_API = "explore/friends"
    const val MY_FAVOURITES_TITLE = "My Favourites"
    const val MY_FAVOURITES_API = "explore/friends_favourite"

    object Analytics {
        const val PERSONAL_LIST_LISTING = "personal_list_listing"
    }

    object SharePostLink {
        const val SHARE_LABEL = "share_link"
    }

    /**
     * These are key names only; the stored values live wherever callers write them.
     */
    object PrefsKey {
        const val KEY_NEW_FEED_COUNT = "new_feed_count"
        const val KEY_IS_NOTIFICATION_OPENED = "is_notification_opened"
        const val KEY_NEW_CATEGORY_NOTI_COUNT = "new_category_noti_count"
    }

    enum class EATANDBAR { FOOD, DRINKS }

    enum class TOGGLEBADGES { VSFRIENDS, TOPLIST }

    enum class TOGGLEBADGESWITHFLAGS { VSFRIENDS, TOPLIST, FLAGS }

    enum class ActionType { GIVEN, UPDATED, DELETED, COMMENTED, COMMENTDELETED }

    enum class IndexDirection(val value: Int) { SELECTED_ITEM(0) }

    enum class InfluencerStatus(val type: Int) { INFLUENCER(1) }

    /**
     * NOT_CONNECTED is 0, and the other follow states are 1 to 4.
     */
    enum class FollowStatus(val type: Int) { NOT_CONNECTED(0), FOLLOWING(1), REQUESTED(2), FOLLOW_BACK(3), OTHER(4) }

    enum class Gender(val type: Int) { MALE(1), FEMALE(2), OTHER(3) }

    enum class MileKm(val type: Int) { MILES(1), KMS(2) }

    enum class ToggleLoginSignUp(val type: Int) { FROMLOGIN(1) }

    /**
     * LISTSTATUS codes run 1 to 5 in declaration order.
     */
    enum class LISTSTATUS(val type: Int) {
        FROMCREATELIST(1), FROMADDTOLIST(2), FROMEDITLIST(3), FROM_DETAIL_SCREEN(4), FROM_MSB_DETAIL_SCREEN(5)
    }

    enum class ActivityReason(val type: Int) {
        RATING(1), BOOKMARK(2), COMMENT(3), BUZZ(4), BUZZ_COMMENT(5), ADMIN_LIST(6)
    }

    enum class BadgeType(val type: Int) { RECOMMENDATION(1), GLOBETROTTER(2), CITYGUIDE(3) }

    /**
     * BadgesCount uses the same codes 1 to 3 as BadgeType but names the third entry CITY instead
     * of CITYGUIDE.
     */
    enum class BadgesCount(val type: Int) { RECOMMENDATION(1), GLOBETROTTER(2), CITY(3) }

    /**
     * WELCOME is 0, MOVIE to BAR reuse the CategorySelected codes 1 to 6, and 7 and 8 follow for
     * GLOBETROTTER and CITYGUIDE.
     */
    enum class BadgeInfo(val type: Int) {
        WELCOME(0), MOVIE(1), SERIES(2), BOOK(3), PODCAST(4), RESTAURANT(5), BAR(6), GLOBETROTTER(7), CITYGUIDE(8)
    }

    /**
     * Each entry's type is its rating from 1 to 10, so a 7 pairs with Good and a 10 with Amazing.
     */
    enum class RatingTxt(val type: Int) {
        Horrible(1), Terrible(2), Poor(3), Bad(4), Meh(5), Decent(6), Good(7), Great(8), Fantastic(9), Amazing(10)
    }
}
