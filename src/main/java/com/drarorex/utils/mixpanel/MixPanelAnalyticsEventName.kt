/*
 * Holds the event-name strings used for analytics tracking, as compile-time constants on the
 * companion object EventName. Callers read them as MixPanelAnalyticsEventName.CREATE_USER without
 * creating an instance. The values are the exact text that gets recorded, including spaces,
 * capital letters and punctuation. The Kotlin constant names can be renamed freely, but changing a
 * value changes the recorded name.
 */
package com.drarorex.utils.mixpanel

class MixPanelAnalyticsEventName {
    /**
     * The companion is named EventName, so each member can also be reached as
     * MixPanelAnalyticsEventName.EventName.X. Each const val is inlined into the calling code at
     * compile time.
     */
    companion object EventName {
        const val CREATE_USER = "create_user"
        const val OB_Swipe = "OB_Swipe"
        const val OB_item_click = "OB_item_click"
        const val OB_Picture = "OB_Picture"
        /**
         * The value here uses a lowercase r: "OB_rate" rather than the constant's spelling.
         */
        const val OB_Rate = "OB_rate"
        const val OB_rating_Completed = "OB_rating_Completed"
        const val OB_Gender = "OB_Gender"
        const val OB_Year = "OB_Year"
        /**
         * Several values use spaces where the Kotlin name has underscores, so OB_Country_Click
         * records "OB_Country Click".
         */
        const val OB_Country_Click = "OB_Country Click"
        const val OB_Language = "OB_Language"
        const val OB_Language_Complete = "OB_Language_Complete"
        /**
         * The value is spelled "OB_E-mail_Click", with a hyphen and a lowercase c, unlike the
         * constant name.
         */
        const val OB_Email_CLick = "OB_E-mail_Click"
        const val OB_Return_EmailClick = "OB_Return_EmailClick"
        const val OB_Info_Complete = "OB_Info_Complete"
        const val OB_Return_Login = "OB_Return_Login"
        const val OB_Google_CLick = "OB_Google_Click"
        const val OB_Return_GoogleClick = "OB_Return_GoogleClick"
        const val OB_FB_CLick = "OB_FB_Click"
        const val OB_Return_FBClick = "OB_Return_FBClick"
        const val OB_Phone_Click = "OB_Phone Click"
        const val OB_Phone_Completed = "OB_Phone Completed"
        const val OB_FB_Friends = "OB_FB_Friends"
        const val OB_Person_Load = "OB_Person Load"
        const val OB_Person_Complete = "OB_Person Complete"
        const val OB_Person_Deselect = "OB_Person Deselect"
        const val OB_Person_Deselect_All = "OB_Person Deselect All"
        const val OB_Invitee_Complete = "OB_Invitee Complete"
        const val OB_Invitee_Load = "OB_Invitee Load"
        const val OB_Invitee_Deselect = "OB_Invitee Deselect"
        const val OB_Invitee_Select = "OB_Invitee Select"
        const val OB_Join_Now = "OB_Join_Now"
        const val Contact_connected = "Contact connected"
        /**
         * The value "Existing user number added" shares no words with the name Mobileno_register,
         * so callers should go by the value.
         */
        const val Mobileno_register = "Existing user number added"
        const val Added_Friend = "Added Friend"
        const val Made_Rating = "Made rating"
        const val FIND_FRIEND = "Find Friend"
        const val DARK_MODE = "Dark mode"
        /**
         * This has the same value as personalizeCategory further down, so either constant records
         * the identical event name.
         */
        const val Personalize_Category = "Personalize Category"
        const val DO_LATER = "I'll do it later"
        const val OB_Contact_Skipped = "OB_Contact Skipped"
        const val OB_Stream = "OB_stream"
        /**
         * The value is "OB_StreamingCompleted", written differently from the constant name.
         */
        const val OB_stream_completed = "OB_StreamingCompleted"
        const val OB_genre = "OB_genre"
        const val OB_genre_completed = "OB_genre_completed"

        const val app_store_dismiss = "App store dismiss"
        const val app_store_pop_up = "Appstore pop-up"
        const val app_store_rate = "App store rate"
        const val find_category_click = "Find category click"
        const val for_you_category_click = "For you category click"
        const val friend_category_click = "Friend category click"
        const val profile_category_click = "Profile Category Click"
        const val saved_category_click = "Saved Category Click"
        /**
         * This value differs from findSectionVisit ("Find section visit") only in capitalization,
         * and a case-sensitive comparison treats the two as separate names.
         */
        const val find_section_visit = "Find Section Visit"
        const val carouselTutorial = "carousel_on_tutorial"
        const val unlockCarousel = "Unlock carousel"
        const val helperDismiss = "helper_dismiss"
        const val categorySelected = "category_selected_onboarding"
        const val categoryLoads = "category_loads"
        const val OB_Category_Selected = "OB_Category_selected"

        const val carouselSwipe = "Carousel_swipe"
        /**
         * The ampersand in "F&D" is part of the recorded name.
         */
        const val item_load_in_fd_carousel = "Item load in F&D carousel"

        const val savedList = "Saved List"
        const val likeList = "like list"
        const val addRecommendation = "add_recommendation"
        /**
         * The value is the shortened "searchrecco", not the full word.
         */
        const val searchRecommendation = "searchrecco"
        /**
         * The fyf_ constants record values without that prefix; for example, fyf_card_seen sends
         * "Card seen".
         */
        const val fyf_card_seen = "Card seen"
        const val fyf_card_click = "Card click"
        const val list_built = "List built"
        const val carouselItemClick = "carousel_itemclick"
        const val carouselDeepDive = "Carousel_deepdive"
        /**
         * savedSectionVisit ("Save_section_visit") and saveSectionVisit ("Save section visit")
         * differ only by an underscore versus a space.
         */
        const val savedSectionVisit = "Save_section_visit"
        const val forYouSectionVisit = "For you section visit"
        const val profileSectionVisit = "Profile section visit"
        const val friendSectionVisit = "Friend section visit"
        const val findSectionVisit = "Find section visit"
        const val saveSectionVisit = "Save section visit"
        const val rateSectionVisit = "Rate_section_visit"
        const val location_filter_click = "Location filter click"
        const val manage_notif_click = "Manage notification click"
        const val visit_notification = "Visited Notification Screen"


        const val newsFeedItemClick = "News Feed Item Clicked"
        const val newsFeedCommentClick = "News Feed Comment Clicked"
        const val createList = "Create a List"
        const val add_section_visit = "Add section visit"
        const val externalSearch = "External Search"
        const val people_page_visit = "People Page Visit"
        const val listComment = "List Comment"
        const val search_bar_select = "Search bar select"
        const val fyf_item_excluded = "Item Excluded"
        const val tutorialItemRecommendation = "tutorial_item_recommendation"
        const val searchCompleted = "Searches Completed"
        const val curatedList = "curated_list"
        const val eatAndDrinkToggle = "eat_and_drink_toggle"
        const val filterClick = "Filter Click"
        const val fd_click_to_map = "Click to map"
        const val itemAddedToList = "Item Added to List"
        const val pin_load = "Pin load"
        const val no_fd_results = "No F&D results"
        const val person_load = "Person load"
        const val detail_carousel_swipe = "Detail Carousel Swipe"
        /**
         * The constant name is spelled swtich, but the recorded value is "Switch_category".
         */
        const val swtichCategory = "Switch_category"
        const val addFriend = "addfriend_click"
        /**
         * The text "Location" also appears as parameter-name constants in
         * MixPanelAnalyticsParamName.
         */
        const val location_ = "Location"
        const val personalizeCategory = "Personalize Category"

    }
}
