package com.drarorex.utils.mixpanel

class MixPanelAnalyticsParamName {

    companion object ParamName {
        const val TAB = "tab"
        const val Name = "Name"
        const val LOGIN_TYPE = "login_type"
        const val LOCATION = "Location"
        const val GENRE_NAMES = "Genre name"
        const val STREAMING_NAMES = "Streaming name"
        const val Contacts_connected = "Contacts connected"
        const val PINLOADED = "Pins loaded"
        const val access_detail_page = "Access detail page"
        const val stars = "Stars"

        const val carouselType = "Carousel type"
        const val carouselAction = "carousel_action"

        const val carouselName = "Carousel name"
        const val carouselItem = "Carousel Item"

        const val type = "Type"
        const val title = "Title"
        const val mediaType = "mediatype"
        const val location = "Location"

        const val rest_filter = "Restaurant filter"
        const val dollar_one = "$$ filter"
        const val dollar_two = "$$$ filter"
        const val dollar_three = "$$$$ filter"
        const val dollar_four = "$$$$$ filter"
        const val bar_filter = "Bar filter"
        const val cafe_filter = "Cafe filter"
        const val postType = "Post Type"
        const val addFriendLocation = "addfriend_location"
        const val zoom = "Zoom"

        const val fd_lat_lng = "Lat & long"
        const val fd_items_loaded = "Items loaded"

        const val filter_name = "Filter name"
        const val exclRated = "Excl. rated"
        const val origin = "Origin"
        const val score = "score"
        const val reviewText = "review"

        const val fyf_card_type = "Card type"
        const val fyf_card_rule = "Card rule"
        const val fyf_feed_type = "Feed type"
        const val addRecommendationScore = "score"
        const val addRecommendationSection = "accesspoint"
        const val searchRecommendationTerm = "searchreco_term"
        const val wordCount = "review length"
        const val itemName = "Item name"
        const  val listTitle = "List Title"
        const  val helperDismiss = "helper_dismiss"
        const  val ACCESSPOINT = "accesspoint"
    }


}
