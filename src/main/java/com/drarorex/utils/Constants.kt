package com.drarorex.utils

/**
 * Renaming a value here changes the string the code looks up, so anything stored under the old
 * string is no longer found.
 */
const val TUTORIAL_STATUS = "tutorial_status"
const val REACHED_HOME = "reached_home"
const val PROFILE_COMPLETED = "profile_complete"

const val SCREEN_TYPE = "screen_type"
const val DIALOG_HEADING="heading"
const val DIALOG_SUB_HEADING="subheading"
/**
 * This key is uppercase, unlike the other keys here.
 */
const val DIALOG_ICON_TYPE="ICON_TYPE"

/**
 * Sub-heading line breaks come from the embedded newlines.
 */
const val DIALOG_EXPLORE_HEADING="Welcome to ‘Home’"
const val DIALOG_EXPLORE_SUB_HEADING= "In this section you explore\nnew stuff. You can switch \nbetween categories in the top"

const val DIALOG_SAVED="dialog_saved"
const val DIALOG_SAVED_HEADING="This is ‘Saved’"
/**
 * Ends with a trailing newline, unlike the other sub-headings.
 */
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


/**
 * No matching dialog id constant is defined for these texts.
 */
const val DIALOG_RATE_HEADING="This is ‘Add’"
const val DIALOG_RATE_SUB_HEADING="Use this section when\nyou want to rate stuff or\nmake a new list"

/**
 * This id has no heading or sub-heading constants.
 */
const val DIALOG_FEED_NEW="dialog_feed_new"
const val DIALOG_EXPLORE="dialog_explore"
