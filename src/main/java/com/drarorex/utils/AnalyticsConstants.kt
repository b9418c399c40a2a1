/*
 * Gathers the strings used as analytics event names, property keys and property values in one
 * object, so every call site uses the same spelling. Every member is a const val, so the compiler
 * inlines each string at its call sites. Most members are internal to the module, while the first
 * and last groups are public. Several names hold identical strings, so logging under either name
 * produces the same key or value.
 */
package com.drarorex.utils

/**
 * Holds no state and no functions, only compile-time string constants.
 */
object AnalyticsConstants {
    /**
     * Public members like this one can be read from other modules, unlike the internal members
     * that follow; the group at the end of the object is public again.
     */
    const val REPORT = "report"
    const val USER_ID = "user-id"
    const val NONE = "none"
    const val GUEST_USER = "guest_user"
    const val TITLE = "Title"
    /**
     * The name mixes capitals with lower case, but the value is the snake_case string created_at,
     * and callers must use that exact value.
     */
    const val Created_At = "created_at"

    internal const val SEARCH = "search"
    internal const val BOOKMARKS = "bookmarks"
    internal const val BOOKMARKED = "bookmarked"

    internal const val FRIENDS = "friends"
    internal const val NOTIFICATION = "notification"
    internal const val PROFILE = "profile"
    internal const val FIND = "Find"
    internal const val OB_Picture = "OB_Picture"
    internal const val OB_Info_Complete = "OB_Info_Complete"
    internal const val OB_Language_Complete = "OB_Language_Complete"
    internal const val OB_FB_Friends = "OB_FB_Friends"
    internal const val OB_Language = "OB_Language"
    internal const val OB_Gender = "OB_Gender"
    internal const val OB_Year = "OB_Year"
    internal const val OB_Return_Login = "OB_Return_Login"
    /**
     * The OB_ values repeat their names, except that the three _CLick names hold values spelled
     * _Click, and OB_Email_CLick holds OB_E-mail_Click.
     */
    internal const val OB_FB_CLick = "OB_FB_Click"
    internal const val OB_Google_CLick = "OB_Google_Click"
    internal const val OB_Email_CLick = "OB_E-mail_Click"
    internal const val OB_Join_Now = "OB_Join_Now"
    internal const val OB_Return_FBClick = "OB_Return_FBClick"
    internal const val OB_Return_GoogleClick = "OB_Return_GoogleClick"
    internal const val OB_Return_EmailClick = "OB_Return_EmailClick"

    internal const val CATEGORY = "category"
    /**
     * The value is "review length", not a word-count name, and keys are compared as written,
     * spaces included.
     */
    internal const val WORD_COUNT = "review length"
    internal const val MEDIATYPE = "mediatype"

    //Mix Panel Switches & Filters.
    internal const val EVENT_EXPLORE_CATGEORY = "explore_category"
    internal const val EVENT_ADD_FILTER = "add_filter"

    /**
     * All twelve FILTER_ values are distinct, so the string alone identifies the filter;
     * "distance" differs in case from mixPanel_distance, which holds "Distance".
     */
    internal const val FILTER_DISTANCE = "distance"
    internal const val FILTER_DURATION = "duration"
    internal const val FILTER_PRICE = "price"
    internal const val FILTER_RELEASE_YEAR = "release_year"
    internal const val FILTER_RATING = "rating"
    internal const val FILTER_REMOVE_RATED = "remove_rated"
    /**
     * The name says FRIENDS_PIRE_RATING, but the value is "drarorex_rating", and that value is
     * what is matched.
     */
    internal const val FILTER_FRIENDS_PIRE_RATING = "drarorex_rating"
    internal const val FILTER_COUSTOM_LOCATION = "custom_location"
    internal const val FILTER_LAT_LONGS = "lat_long"
    internal const val FILTER_PAGES = "pages"
    internal const val FILTER_PUBLISH_YEAR = "publish_year"
    internal const val FILTER_OPEN_NOW = "open_now"
    internal const val EXPLORE = "explore"

    /**
     * Holds "tab", the same string as FRIENDS_TAB_VISITED.
     */
    internal const val SELECTED_TAB = "tab"

    internal const val SCREEN_TIME = "screen_time"
    internal const val NETWORK = "network"
    /**
     * NOT_FRIEND and NotFriend both hold "not_Friend", and FRIEND and Friend both hold "friend".
     */
    internal const val NOT_FRIEND = "not_Friend"

    internal const val FRIEND = "friend"
    /**
     * The Number_of_ constants form a grid of buzzes, reviews and saved across movies, TV shows,
     * podcasts, restaurants, bars and books, eighteen in all; each value is the full property
     * name, spaces included.
     */
    internal const val Number_of_Buzzes_For_Movies = "Number of Buzzes For Movies"
    internal const val Number_of_Reviews_For_Movies = "Number of Reviews For Movies"
    internal const val Number_of_Saved_For_Movies = "Number of Saved For Movies"

    internal const val Number_of_Buzzes_For_TVShows = "Number of Buzzes For TV Shows"
    internal const val Number_of_Reviews_For_TVShows = "Number of Reviews For TV Shows"
    internal const val Number_of_Saved_For_TVShows = "Number of Saved For TV Shows"

    internal const val Number_of_Buzzes_For_Podcasts = "Number of Buzzes For Podcasts"
    internal const val Number_of_Reviews_For_Podcasts = "Number of Reviews For Podcasts"
    internal const val Number_of_Saved_For_Podcasts = "Number of Saved For Podcasts"

    /**
     * These three values end in category_img_restaurants rather than a readable category name, so
     * anything matching them must use that exact text.
     */
    internal const val Number_of_Buzzes_For_Restaurants = "Number of Buzzes For category_img_restaurants"
    internal const val Number_of_Reviews_For_Restaurants = "Number of Reviews For category_img_restaurants"
    internal const val Number_of_Saved_For_Restaurants = "Number of Saved For category_img_restaurants"

    internal const val Number_of_Buzzes_For_Bars = "Number of Buzzes For Bars & Clubs"
    internal const val Number_of_Reviews_For_Bars = "Number of Reviews For Bars & Clubs"
    internal const val Number_of_Saved_For_Bars = "Number of Saved For Bars & Clubs"

    internal const val Number_of_Buzzes_For_Books = "Number of Buzzes For Books"
    internal const val Number_of_Reviews_For_Books = "Number of Reviews For Books"
    internal const val Number_of_Saved_For_Books = "Number of Saved For Books"

    internal const val Total_Buzz = "Total Buzz"
    internal const val Total_Saved = "Total Saved"
    internal const val Total_Review = "Total Review"
    /**
     * The name is totalOfLikes, but the value is "Total Like" in the singular, like the other
     * Total_ values.
     */
    internal const val totalOfLikes = "Total Like"
    internal const val Friend = "friend"
    internal const val NotFriend = "not_Friend"
    /**
     * Own and OWN further down both hold "own".
     */
    internal const val Own = "own"
    internal const val madeRating = "Made Rating"
    internal const val searchPage = "searchPage"
    internal const val profilePage = "profilePage"
    internal const val feedPage = "feedPage"
    internal const val explorePage = "explorePage"
    /**
     * The value is "Big carousel". mixPanel_list, FROM_LIST and LISTING all hold "list",
     * mixPanel_stream and STREAMING both hold "streaming", and mixPanel_genre and GENRE both hold
     * "genre".
     */
    internal const val mixPanel_bigcraousel = "Big carousel"
    internal const val mixPanel_list = "list"
    internal const val mixPanel_item = "item"
    internal const val mixPanel_stream = "streaming"
    internal const val mixPanel_genre = "genre"
    internal const val mixPanel_person = "person"
    /**
     * The on and off states are separate strings, while mixPanel_exclude_rated holds the label
     * "Excl. Rated", period included.
     */
    internal const val mixPanel_excl_rated_on = "Excl rated on"
    internal const val mixPanel_excl_rated_off = "Excl rated off"
    internal const val mixPanel_exclude_rated = "Excl. Rated"
    internal const val mixPanel_price = "Price"
    internal const val mixPanel_establishment = "Establishment"
    internal const val mixPanel_distance = "Distance"
    internal const val draroRexHero = "Drarorex Hero"
    internal const val tasteMaker = "Tastemaker"
    internal const val influencerPlus = "Influencer Plus"
    internal const val influencerRegion = "Influencer Region"


    internal const val BAGDE_PAGEVIEW = "bagde_pageview"
    internal const val CAROUSEL_CLICK = "carousel_click"
    internal const val CAROUSEL = "carousel"
    /**
     * carouselClick shares "click" with CLICK, and carouselSwipe shares "swipe" with
     * CAROUSEL_SWIPE.
     */
    internal const val carouselClick = "click"
    internal const val carouselSwipe = "swipe"
    internal const val ADD_FRIEND_FROM_NOTIFICATION_SECTION = "notificationsection"
    internal const val ADD_FRIEND_OTHER_SUGGESTED_TAB = "othersuggestiontab"
    internal const val ADD_FRIEND_SUGGESTED_TAB = "suggestedtab"
    internal const val ADD_FRIEND_TUTORIALSUGGESTION = "tutorialsuggestion"
    internal const val ADD_FRIEND_TUTORIALFEATURED = "tutorialfeatured"
    internal const val ADD_FRIEND_FOLLOWING_TAB = "followingtab"
    internal const val ADD_FRIEND_FOLLOWER_TAB = "followerstab"
    internal const val FRIENDS_TAB_VISITED = "tab"
    internal const val FOLLOWERS = "followers"
    internal const val FOLLOWING = "following"

    internal const val SEARCH_RECORDS_NEXT_PAGE = "nextpage"
    internal const val SEARCH_RECORD_RESULT = "searchreco_results"
    internal const val SEARCH_REC_LOCATION = "searchreco_location"
    internal const val SEARCH_REC_CHARACTERS = "searchreco_term"
    /**
     * "searchreccoaccess" has a double c, unlike the single-c "searchreco_" values above, and
     * SEARCH_RECORDS_LOG holds "searchrecco"; keys must match these spellings exactly.
     */
    internal const val SEARCH_RECO_ACCESS = "searchreccoaccess"
    internal const val SEARCH_TEXT = "search_text"
    internal const val SEARCH_RECORDS_LOG = "searchrecco"
    internal const val CUISINE = "cuisine"
    internal const val GENRE = "genre"
    internal const val RATED = "rated"
    internal const val ACCESSPOINT = "accesspoint"
    internal const val OWN = "own"
    internal const val CAROUSEL_SWIPE = "swipe"
    internal const val CAROUSEL_ACTION = "carousel_action"
    /**
     * reviews and REVIEWS hold the same string.
     */
    internal const val reviews = "reviews"
    internal const val REVIEWS = "reviews"
    /**
     * Despite its name, the value is "saved". BOOKMARKS holds "bookmarks" and SAVED holds "Saved",
     * so the three differ as keys.
     */
    internal const val bookmarks = "saved"
    internal const val ADD_FRIEND_FROM_EXPLORE = "explore"
    internal const val ADD_FRIEND_FROM_PROFILE = "friendprofile"

    internal const val FROM_LIST = "list"
    internal const val FROM_NAVIGATION = "navbar"

    /**
     * The capital S keeps this distinct from the lower-case "saved" held by bookmarks.
     */
    internal const val SAVED = "Saved"
    internal const val EVERY_ONE = "everyone"
    internal const val STREAMING = "streaming"
    /**
     * The value repeats the name in upper case, unlike the lower-case values around it.
     */
    internal const val STREAMING_SEVICE = "STREAMING_SEVICE"

    internal const val VISIT_ITEM = "visit_item"
    internal const val SHARE_NAME = "share_name"
    internal const val SHARE_WHO = "share_who"

    internal const val ITEM_NAME = "Item Name"
    /**
     * "Location_city" and locationCity's "locationCity" are different keys.
     */
    internal const val PROPERTIES_LOCATION_CITY = "Location_city"
    internal const val locationCity = "locationCity"
    internal const val locationCountry = "locationCountry"
    internal const val ADDRESS = "address"
    internal const val savedItem = "Saved item"

    internal const val TOKEN = "token"
    internal const val USER_PHOTO_CHANGED = "user_photochanged"
    internal const val DISCOVER_DAILY = "discoverdaily"
    internal const val STATUS = "status"
    internal const val GENDER = "gender"
    internal const val YEAR = "year"
    /**
     * The backslash escapes the dollar sign so Kotlin does not read $email as a string template,
     * and the stored value starts with a literal $. The same holds for firstName, lastName,
     * MIXPANEL_DISTINCT_ID and AIRSHIP_NAMED_USER.
     */
    internal const val EMAIL = "\$email"
    internal const val firstName = "\$first_name"
    internal const val lastName = "\$last_name"

    internal const val DD_PAGE_VIEW = "dd_pageview"
    /**
     * This shares "scrolltiles" with LIST_SCROLL_ITEMS, and DD_TILE_SCORE shares "score" with
     * ADD_RECCOMENDATION_SCORE.
     */
    internal const val DD_SCROLL_TILES = "scrolltiles"
    internal const val DD_TILE_CLICK = "dd_tileclick"
    internal const val DD_TILE_NUMBER = "ddtile_number"
    internal const val DD_TILE_SCORE = "score"
    internal const val STREAMING_CLICK = "streaming_click"
    /**
     * The values follow the form tutorialN_pageview for pages 1 to 11, with lettered variants 1b,
     * 2a and 2b here and tutorial0 further down.
     */
    internal const val TUTORIAL_PAGE_1 = "tutorial1_pageview"
    internal const val TUTORIAL_PAGE_2 = "tutorial2_pageview"
    internal const val TUTORIAL_PAGE_3 = "tutorial3_pageview"
    internal const val TUTORIAL1B_PAGEVIEW = "tutorial1b_pageview"
    internal const val TUTORIAL2A_PAGEVIEW = "tutorial2a_pageview"
    internal const val TUTORIAL2B_PAGEVIEW = "tutorial2b_pageview"
    internal const val TUTORIAL_PAGE_4 = "tutorial4_pageview"
    internal const val TUTORIAL_PAGE_5 = "tutorial5_pageview"
    internal const val TUTORIAL_PAGE_6 = "tutorial6_pageview"
    internal const val TUTORIAL_PAGE_7 = "tutorial7_pageview"
    internal const val TUTORIAL_PAGE_8 = "tutorial8_pageview"
    internal const val TUTORIAL_PAGE_9 = "tutorial9_pageview"
    internal const val TUTORIAL_PAGE_10 = "tutorial10_pageview"
    internal const val TUTORIAL_PAGE_11 = "tutorial11_pageview"

    /**
     * This value contains a space between profile and info.
     */
    internal const val TUTORIAL3_PROFILEINFO = "tutorial3_profile info"


    internal const val SHARE_ITEM = "share_item"
    internal const val SHARE_LIST = "share_list"
    internal const val DEEP_LINK = "deeplink"

    internal const val AGE = "age"
    /**
     * The name is singular, but the value is the plural "languages".
     */
    internal const val LANGUAGE = "languages"
    internal const val TUTORIAL0_PAGEVIEW = "tutorial0_pageview"
    internal const val SET_LOCATION = "set_location"
    internal const val SETUPPROFILE_PAGEVIEW = "setupprofile_pageview"


    /**
     * PARAMETER_GENDER and GENDER both hold "gender", and PARAMETER_AGE and AGE both hold "age".
     */
    internal const val PARAMETER_GENDER = "gender"
    internal const val PARAMETER_AGE = "age"
    internal const val PARAMETER_CARRIER = "carrier"


    internal const val LISTCREATION = "List creation"

    internal const val CLICK = "click"
    internal const val EXPLORE_PAGEVIEW = "explore_pageview"
    internal const val ACTOR_DEEP_DIVE = "Actor deep dive"

    internal const val LISTING = "list"
    internal const val ADD_FRIEND = "add_friend"
    internal const val PUSH_NOTIFICATION = "pushnotification"
    internal const val NEWSFEED = "newsfeed"
    internal const val DARK_MODE = "Dark mode"
    internal const val NOTIF_ON = "Notifications on"
    /**
     * The value is spelled add_recommendation, not with the name's RECCOMENDATION.
     */
    internal const val ADD_RECCOMENDATION = "add_recommendation"
    internal const val ADD_BUZZ = "add_buzz"
    internal const val ADD_RECCOMENDATION_SCORE = "score"
    internal const val ADD_FRIEND_CLICK = "addfriend_click"
    internal const val REPORT_ITEM = "report_item"
    internal const val NOTIFICATION_PAGE_VIEW = "notifications_pageview"
    internal const val NOTIFICATION_CLICK = "notifications_click"

    internal const val MAP = "map"
    internal const val MAP_PAGE_VIEW = "map_pageview"
    /**
     * The circle values contain spaces, unlike the snake_case map values above.
     */
    internal const val CIRCLE_MAP = "circle map"
    internal const val CIRCLECAROUSEL = "circle carousel"
    internal const val CIRCLELIST = "circle list"

    internal const val ADD_FRIEND_LOCATION= "addfriend_location"

    internal const val LIBRARY = "library"
    internal const val LIBRARY_PAGE_VIEW = "library_pageview"
    internal const val LIBRARY_LIST_PAGE_VIEW = "librarylist_pageview"

    internal const val MIXPANEL_DISTINCT_ID = "\$mixpanel_distinct_id"
    internal const val FOR_YOU_FEED = "For you feed"
    internal const val helperDismiss = "Helper dismiss"
    internal const val EVENT_FILTER = "list_filter"

    internal const val FRIENDS_PAGE_VIEW = "friends_pageview"
    internal const val FRIEND_PROFILE_PAGEVIEW = "friendprofile_pageview"
    internal const val FACEBOOK_CONNECTED = "facebook_connected"
    internal const val FRIENDS_ADDED = "friends_added"
    internal const val FRIENDS_SUGGESTED = "friends_suggested"

    internal const val INVITE_FRIEND_CLICK = "invitefriends_click"

    internal const val LIST_VISIT = "lists_visit"
    internal const val PROFILE_SHARE = "profile_share"
    internal const val LIST_SCROLL_ITEMS = "scrolltiles"

    internal const val POST_DETAIL = "postdetail"
    /**
     * FRIEND_PROFILE and ADD_FRIEND_FROM_PROFILE both hold "friendprofile".
     */
    internal const val FRIEND_PROFILE = "friendprofile"
    internal const val ANOTHER_USER_LIBRARYLIST_PAGEVIEW = "anotheruser_librarylist_pageview"

    internal const val IS_LIST = "is_list"
    internal const val ANDROID_DEVICES = "android_devices"
    internal const val AIRSHIP_NAMED_USER = "\$airship_named_user"

    /**
     * Among the list-type values, listrestaurants and listmovies are plural, while listseries,
     * listbook, listbar and listpodcast are singular.
     */
    internal const val LIST_SERIES = "listseries"
    internal const val LIST_BOOK = "listbook"
    internal const val LIST_MOVIES = "listmovies"

    internal const val LIST_BAR = "listbar"
    internal const val LIST_RESTAURANT = "listrestaurants"
    internal const val LIST_PODCAST = "listpodcast"
    internal const val ADMIN_LIST = "adminlist"
    internal const val adminPanel = "Admin panel"
    /**
     * The name is appSection, but the value is "App session".
     */
    internal const val appSection = "App session"
    internal const val OS = "OS"
    internal const val user = "User"
    internal const val userCreated = "User created"

    /**
     * From here to the end, the constants are public, like the first group.
     */
    const val ADD_BOOKMARK = "add_bookmark"
    const val Added_Friend = "Added Friend"

    const val FIND_MAP = "Find Map"
    const val FEED = "Feed"
    /**
     * DETAILS_VIEW holds the singular "detail".
     */
    const val DETAILS_VIEW = "detail"

    const val ADD_COMMENT = "add_comment"
    const val REVIEW_TEXT = "review"
    const val LIKE = "like"
}
