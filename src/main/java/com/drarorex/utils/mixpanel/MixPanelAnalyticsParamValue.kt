/*
 * Holds, as compile-time string constants, the values that code attaches to analytics events and
 * screen names. All of them sit in one companion object, so callers read them as
 * MixPanelAnalyticsParamValue.name without making an instance. Because const vals are inlined
 * where they are used, a changed value only reaches code that is recompiled. Several names hold
 * the same string and a few differ only by letter case, so each value must be picked by its exact
 * name.
 */
package com.drarorex.utils.mixpanel

/**
 * Has no state of its own: every value lives in the companion object below.
 */
class MixPanelAnalyticsParamValue {

    /**
     * Naming the companion ParamValue also allows the longer form
     * MixPanelAnalyticsParamValue.ParamValue.explore. From Java, const vals in a companion show up
     * as static fields of the outer class.
     */
    companion object ParamValue {

    /**
     * Lower-case "explore" is a different string from fd_explore's "Explore", so the two cannot
     * stand in for each other where values are compared exactly.
     */
    const val explore: String = "explore"
    const val find: String = "Find"
    const val findNow: String = "Find now"
    const val bigCarousel: String = "Big carousel"
    const val randomCarousel: String = "Random carousel"
    const val lockedCarousel: String = "Locked Carousel"
    const val shows: String = "TV shows"
    const val movies: String = "Movies"
    const val podcasts: String = "Podcasts"
    const val books: String = "Books"
    const val eatAndDrink: String = "Eat & Drink"
    const val people_icon_find: String = "People icon find"

    const val search: String = "Search"

    const val saved: String = "Saved"
    const val newSeasons: String = "New seasons"
    const val newToStreaming: String = "Monthly"

    const val notifications: String = "Notifications"
    const val signin: String = "Sign in"
    const val profile: String = "Profile"
    const val user: String = "User"
    const val friends: String = "Friends"

    const val allTimeGreatest: String = "All time greatest"
    const val pickedForYou: String = "Picked for you"
    const val trendingNow: String = "Trending now"
    const val inspiredByFriends: String = "Inspired by friends"
    const val add_button: String = "Add button"

    const val othersuggestion: String = "othersuggestiontab"

    const val FB: String = "Facebook"
    const val GOOGLE: String = "Google"
    const val EMAIL: String = "Email"
    /**
     * Holds the same "Add button" text as add_button above. They are separate constants, so
     * editing one leaves the other unchanged.
     */
    const val ADD_BUTTON: String = "Add button"
    const val BECAUSE_YOU_LIKE_GENRE: String = "Because you like genre"
    const val BECAUSE_YOU_LOVE_ITEM: String = "Because you love item"

    /**
     * Differs from preOnBoarding further down only by the capital P, and the values differ too:
     * this one is "preOnBoarding", that one "onBoarding".
     */
    const val PreOnBoarding: String = "preOnBoarding"
    const val TastemakerPlus: String = "TastemakerPlus"

    const val totalSelectedCategories = "number_of_selected_category"

    const val latestList = "Latest list"

    const val cast = "Cast"
    const val crew = "Crew"

    const val itemComment = "Item Comment"
    const val listComment = "list comment"
    const val listCreated = "List Created"

    const val listsCarouselOne = "Lists Carousel One"
    const val listsCarouselTwo = "Lists Carousel Two"

    const val exclRatedOn: String = "Excl. rated on"
    const val exclRatedOff: String = "Excl. rated off"

    const val tutorialSuggestion = "tutorialsuggestion"
    const val tutorialFeatured = "tutorialfeatured"

    const val preOnBoarding: String = "onBoarding"
    const val postOnBoarding: String = "postonboarding"
    const val onboarding_section: String = "Onboarding"

    const val preferredCategory = "Preferred Category"

    const val DRINK: String = "drink"
    const val EAT: String = "eat"

    const val Friend: String = "Friend"


    const val carouselClick: String = "click"
    const val carouselSwipe: String = "swipe"
    const val listPickedForYou: String = "List picked for you"
    const val popularList: String = "Popular lists"
    /**
     * Equal to BECAUSE_YOU_LOVE_ITEM, while becauseYouLoveTwo appends " 2" to the same text to
     * give a second, distinct value.
     */
    const val becauseYouLoveOne: String = "Because you love item"
    const val becauseYouLoveTwo: String = "Because you love item 2"
    const val becauseYouLoved: String = "Because You Loved"
    const val itemSaved: String = "Item Saved"
    const val itemRated: String = "Item Rated"

    const val Friend_Page = "Friend Page"
    const val No_Friend_Page = "No Friend Page"


    //Mix Panel ScreenName
    const val forYouFeed = "forYouFeedPage"
    const val followingFeed = "followingFeedPage"

    const val feedPage = "feedPage"
    const val profilePage = "profilePage"
    const val notificationPage = "notificationPage"
    const val followingtab = "followingtab"
    const val followerstab = "followerstab"

    const val friendprofile = "friendprofile"
    const val searchPage = "searchPage"
    const val notificationSection = "notificationsection"
    const val savedPage = "savedPage"
    const val explorePage = "explorePage"
    /**
     * Unlike the single-token screen names before it, this value is spaced and capitalised, as is
     * personalize_my_category, so the exact text must be kept.
     */
    const val detailPage = "Detail page"

    const val personalize_my_category = "Personalize my Category"
    const val suggestedtab = "suggestedtab"


    const val inTheMoodOf = "In The Mood Of"

    const val DARK_MODE = "Dark mode"

    /******** F4P MixPanel Place event Params */
    const val fd_find_explore: String = "Find Explore"
    /**
     * Several values in this block repeat ones defined earlier: fd_find_now and findNow both hold
     * "Find now", and fd_big_carousel equals bigCarousel. A change must touch each constant that
     * should follow it.
     */
    const val fd_find_deep_dive: String = "Find Deep Dive"
    const val fd_find_carousels: String = "Find Carousels"
    const val fd_explore = "Explore"
    const val fd_find_now: String = "Find now"

    const val fd_map = "map"
    const val fd_list = "list"

    const val fd_person = "person"
    const val fd_item = "item"
    const val fd_establishment = "establishment"
    const val fd_off = "off"
    const val fd_on = "on"
    const val fd_your_saved: String = "Your saved"
    const val fd_best_in_place: String = "The best"
    const val fd_best_bars: String = "Best bars"
    const val fd_best_restaurants: String = "Best restaurants"
    const val fd_big_carousel: String = "Big carousel"
    const val fd_popular_list: String = "Popular lists"
    /************************************************************* */

    /******** F4P MixPanel find screen event Params */
    const val find_section = "Find section"
    const val rate_section = "Rate section"
    const val save_section = "Save section"
    /**
     * yourSaved repeats fd_your_saved, and list repeats fd_list. Both pairs are independent
     * constants.
     */
    const val yourSaved: String = "Your saved"
    const val list = "list"
    /************************************************************* */
    /******** F4P MixPanel the latest section Params */
    const val latestFromYourFriends: String = "Latest from your friends"
    const val latestFromFriends: String = "Latest from friends"
    const val friends_section: String = "Friends section"
    /************************************************************* */

    /******** F4P MixPanel For You feed Params */
    const val for_you_feed = "For you feed"
    /**
     * fyf_for_you and for_you below both hold "For You", while fyf_section adds " section" to that
     * text.
     */
    const val fyf_for_you = "For You"
    const val fyf_section = "For You section"
    const val for_you = "For You"
    const val fyf_most_popular = "Most popular"
    const val fyf_new_releases = "New Releases"
    const val fyf_trending_on_streaming = "Trending on Streaming"
    const val fyf_monthly_list = "Monthly list"
    const val fyf_list_picked_for_you = "List picked for you"
    const val fyf_list = "list"
    const val fyf_item = "item"
    const val fyf_user_review = "User review"
    const val fyf_user_list = "User list"
    const val fyf_follow_person = "Follow person"
    const val fyf_person = "person"
    const val fyf_all_time_greatest = "All time greatest"
    const val fyf_trending_item = "Trending item"
    const val fyf_because_you_like_genre = "Because you like genre"

    const val fyf_because_you_love = "Because you love"

    /**
     * becauseYouLikeOne matches fyf_because_you_like_genre and BECAUSE_YOU_LIKE_GENRE, and
     * becauseYouLikeTwo appends " 2", mirroring the becauseYouLove pair.
     */
    const val becauseYouLikeOne: String = "Because you like genre"
    const val becauseYouLikeTwo: String = "Because you like genre 2"
    /******** F4P Featured Users Params */
    const val featuredUsers = "Suggestions:Featuredusers"
    const val otherSuggestions = "Suggestions:Othersuggestions"
    const val coolProfiles= "Suggestions:CoolprofilesLocation"
    const val drarorexFavorites= "Suggestions:Favorites "
    const val facebook= "Facebook:Facebook"
    const val ourTopRaters= "Suggestions:TopRaters"
    const val fbOtherSuggestions= "Facebook: Othersuggestions"

    const val listBuilding: String = "List building"
    const val list_building_section: String = "List building"

    const val directory = "Directory"

    const val followOther = "Follow other"
    /**
     * followOther and followOthers differ only by the final s, in both name and value.
     */
    const val followOthers = "Follow others"

    const val category_click = "Category Click"

    }
}
