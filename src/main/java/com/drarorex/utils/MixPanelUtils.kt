/*
 * Builds analytics events for screens and user actions and sets user profile properties. Each
 * event function fills an Android Bundle with string or int properties and passes it, under a
 * fixed or caller-given event name, to Utils.logFireBaseEvents. The profile functions call set on
 * the Application's mixPanel people object and then flushMixPanel. synMixPanelData is the only
 * function that reads and clears shared state: the buffers in Utils.mixPanelEventLogging and one
 * Preferences flag. Most functions suspend but do not switch threads; logCreateUserEvent and
 * sendMixPanelAction move the work to Dispatchers.IO.
 */
package com.drarorex.utils

import android.content.Context
import android.os.Bundle
import com.drarorex.R
import com.drarorex.application.Application
import com.drarorex.ui.NavigationManager
import unnamed.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A singleton with no mutable fields of its own; every call builds a fresh Bundle, so calls from
 * different coroutines share no per-call data here.
 */
object MixPanelUtils {

    suspend fun setListBuild(accessPoint: String?, mediaType: Int?, listName: String?) {
        // A null mediaType is turned into 0 before it goes to the category-name helper, so
        // "mediatype" is always filled from that helper and never from a raw null.
        val bundle = Bundle()
        bundle.putString("accesspoint", accessPoint)
        bundle.putString("mediatype", Utils.getEventCategoryName(mediaType ?: 0))
        bundle.putString("List Title", listName)
        Utils.logFireBaseEvents("List built", bundle)
    }

    suspend fun setPeoplePageVisitEvent(accessPoint: String?) {
        // accessPoint is stored as given, so a null value is put into the bundle unchanged.
        val bundle = Bundle()
        bundle.putString("accesspoint", accessPoint)
        Utils.logFireBaseEvents("People Page Visit", bundle)
    }

    suspend fun setNotificationClick() {
        // Sends the event with an empty bundle, so only the event name is logged.
        val bundle = Bundle()
        Utils.logFireBaseEvents("Manage notification click", bundle)
    }

    suspend fun searchBarSelect(accessPoint: String?, mediaType: Int?) {
        val bundle = Bundle()
        bundle.putString("accesspoint", accessPoint)
        // Sends the same event name as searchBarSelectFeed; the two differ only in which Utils
        // helper turns mediaType into its "mediatype" label.
        bundle.putString("mediatype", Utils.getEventCategoryName(mediaType ?: 0))
        Utils.logFireBaseEvents("Search bar select", bundle)
    }

    suspend fun searchBarSelectFeed(accessPoint: String?, mediaType: Int?) {
        val bundle = Bundle()
        bundle.putString("accesspoint", accessPoint)
        bundle.putString("mediatype", Utils.getEventFeedCategoryName(mediaType ?: 0))
        Utils.logFireBaseEvents("Search bar select", bundle)
    }

    suspend fun pinLoadOnMap(number: Int, location: String?, mLat: Double?, mLng: Double?, zoom: Float?, restFilter: String?, barFilter: String?,
                             cafeFilter: String?, list: List<String>, context: Context, exclRated: Int) {
        // Collects one snapshot of the map's state into a single "Pin load" event: the pin count
        // as an int, the location, coordinates, zoom, three type filters, the exclude-rated toggle
        // and four price toggles.
        val bundle = Bundle()
        bundle.putInt("Pins loaded", number)
        bundle.putString("Location", location)
        bundle.putString("mediatype", " Food & Drinks")
        // String templates render nulls as text, so mLat 40.7 and mLng -74.0 give "[40.7, -74.0]",
        // while two nulls give "[null, null]".
        bundle.putString("Lat & long", "[$mLat, $mLng]")
        // toString on a nullable Float does not throw, so a null zoom is logged as the text
        // "null".
        bundle.putString("Zoom", zoom.toString())
        bundle.putString("Restaurant filter", restFilter)
        bundle.putString("Bar filter", barFilter)
        bundle.putString("Cafe filter", cafeFilter)
        // Only the exact value 1 turns this on; 0, 2 or any other number logs "off".
        if (exclRated == 1) {
            bundle.putString("Excl. rated", "on")
        } else {
            bundle.putString("Excl. rated", "off")
        }
        // Each flag starts at 0 and is raised to 1 by a matching entry in list, so duplicates have
        // no further effect and an empty list leaves all four at 0.
        var dollar1On = 0
        var dollar2On = 0
        var dollar4On = 0
        var dollar3On = 0
        for (s in list) {
            // Entries are compared with the localized price strings from resources, so the list
            // must hold exactly those resource texts; any other entry is ignored by the chain.
            if (s == context.getString(R.string.dollar1)) {
                dollar1On = 1
            } else if (s == context.getString(R.string.dollar2)) {
                dollar2On = 1
            } else if (s == context.getString(R.string.dollar3)) {
                dollar3On = 1
            } else if (s == context.getString(R.string.dollar4)) {
                dollar4On = 1
            }
        }
        // Every price key is written on both branches, so each event always carries all four price
        // keys with either "on" or "off".
        if (dollar1On == 1) {
            bundle.putString("$$ filter", "on")
        } else {
            bundle.putString("$$ filter", "off")
        }
        if (dollar2On == 1) {
            bundle.putString("$$$ filter", "on")
        } else {
            bundle.putString("$$$ filter", "off")
        }
        if (dollar4On == 1) {
            bundle.putString("$$$$$ filter", "on")
        } else {
            bundle.putString("$$$$$ filter", "off")
        }
        if (dollar3On == 1) {
            bundle.putString("$$$$ filter", "on")
        } else {
            bundle.putString("$$$$ filter", "off")
        }
        Utils.logFireBaseEvents("Pin load", bundle)
    }

    suspend fun setSaveCategoryClickEvent(mediaType: Int?) {
        val bundle = Bundle()
        // This overload and the next use a third category-name helper, getEventAllCategoryName,
        // rather than the one used by most other events.
        bundle.putString("mediatype", Utils.getEventAllCategoryName(mediaType ?: 0))
        Utils.logFireBaseEvents("Saved Category Click", bundle)
    }

    suspend fun setSaveCategoryClickEvent(mediaType: Int?, location: String?) {
        val bundle = Bundle()
        // Same event name as the one-argument overload, with an added "Location" property that may
        // be null.
        bundle.putString("mediatype", Utils.getEventAllCategoryName(mediaType ?: 0))
        bundle.putString("Location", location)
        Utils.logFireBaseEvents("Saved Category Click", bundle)
    }

    suspend fun setProfileCategoryClickEvent(mediaType: Int?) {
        val bundle = Bundle()
        // Same mapping of null to 0 as the other category events, using getEventCategoryName.
        bundle.putString("mediatype", Utils.getEventCategoryName(mediaType ?: 0))
        Utils.logFireBaseEvents("Profile Category Click", bundle)
    }

    /*获取每个Carousel对应的名称*/
    fun getRandomCarouselMixPanelName(carouselName: String?, category: Int?): String {
        // Matching is by substring and is case-sensitive, and the first branch that matches wins;
        // for example, a name holding both "director" and "actor" gives "Directors". A null
        // carouselName makes every contains check false and falls to the last branch.
        return if (carouselName?.contains("director") == true) {
            "Directors"
        } else if (carouselName?.contains("actor") == true) {
            "Actors"
        } else if (carouselName?.contains("critics") == true) {
            // The label depends on category, so one carousel name can map to two labels; for
            // example, "top_critics" gives "Trusted source" only when category equals the PODCAST
            // integer, and "Critics" otherwise.
            val categoryInteger = Utils.getCategoryInteger(Category.PODCAST)
            if (category != null && category == categoryInteger) {
                "Trusted source"
            } else {
                "Critics"
            }
        } else if (carouselName?.contains("award") == true) {
            // As with critics, an "award" carousel in the SERIES category gives "Award winning
            // TV", and in any other or null category gives "Award winning".
            val categoryInteger = Utils.getCategoryInteger(Category.SERIES)
            if (category != null && category == categoryInteger) {
                "Award winning TV"
            } else {
                "Award winning"
            }
        } else {
            // Here a non-null name in the SERIES category always gives "Mood". A null category,
            // any other category or a null name moves on to the keyword checks below.
            val categoryInteger = Utils.getCategoryInteger(Category.SERIES)
            if (category == null || category != categoryInteger || carouselName == null || carouselName.contains("award")) {
                // The keyword checks go in order: author, celebrity, publisher, trusted. If none
                // matches, the result is an empty string.
                if (carouselName?.contains("author") == true) {
                    "Authors"
                } else if (carouselName?.contains("celebrity") == true) {
                    "Celebrity picks"
                } else if (carouselName?.contains("publisher") == true) {
                    "Publishers"
                } else if (carouselName?.contains("trusted") == true) {
                    "Trusted source"
                } else ""
            } else {
                "Mood"
            }
        }
    }

    suspend fun eventUnlockCarousels(mCategory: Int?, carouselName: String?) {
        val bundle = Bundle()
        // mCategory goes through the usual null-to-0 step, and carouselName is logged as given.
        bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        bundle.putString("Carousel name", carouselName)
        Utils.logFireBaseEvents("Unlock carousel", bundle)
    }

    suspend fun setAppStorePopUpEvent() {
        val bundle = Bundle()
        Utils.logFireBaseEvents("Appstore pop-up", bundle)
    }

    suspend fun setAppStoreRateEvent() {
        val bundle = Bundle()
        // The "Stars" property is always the fixed text "N/A", not a rating value passed in.
        bundle.putString("Stars", "N/A")
        Utils.logFireBaseEvents("App store rate", bundle)
    }

    suspend fun setAppStoreDismissEvent() {
        val bundle = Bundle()
        Utils.logFireBaseEvents("App store dismiss", bundle)
    }

    suspend fun setFindSectionVisitEvent(mCategory: String?) {
        val bundle = Bundle()
        // Unlike most events here, mCategory is already a string and is stored without going
        // through a category helper.
        bundle.putString("mediatype", mCategory)
        Utils.logFireBaseEvents("Find Section Visit", bundle)
    }

    suspend fun setFindFriendEvent() {
        val bundle = Bundle()
        // The access point is fixed, so every call logs the same "Add button" value.
        bundle.putString("accesspoint", "Add button")
        Utils.logFireBaseEvents("Find Friend", bundle)
    }

    suspend fun setEventLikeList(accessPoint: String?, mediaType: Int?, type: String?, origin: String?, listTitle: String?) {
        val bundle = Bundle()
        bundle.putString("accesspoint", accessPoint)
        // All five properties are optional; only mediaType is changed first, through the null-to-0
        // step.
        bundle.putString("mediatype", Utils.getEventCategoryName(mediaType ?: 0))
        bundle.putString("Type", type)
        bundle.putString("List Title", listTitle)
        bundle.putString("Origin", origin)
        Utils.logFireBaseEvents("like list", bundle)
    }

    suspend fun eventFilterClick(accessPoint: String?, mCategory: Int?, type: String?, carouselName: String?, filterName: String?) {
        val bundle = Bundle()
        bundle.putString("accesspoint", accessPoint)
        bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        bundle.putString("Type", type)
        // The "Carousel Item" key carries the carouselName argument and "Item name" carries
        // filterName.
        bundle.putString("Carousel Item", carouselName)
        bundle.putString("Item name", filterName)
        Utils.logFireBaseEvents("Filter Click", bundle)
    }

    /*设置用户状态*/
    suspend fun setUserStatusPropertiesForMixPanel(isTasteMaker: Boolean?, isDraroRexHero: Boolean?, isInfluencerPlus: Boolean?, mInfluencerRegion: String?) {
        // mixPanel is looked up again on each line; if it or its people object is null, that set
        // does nothing and no error is raised. Null argument values are passed to set unchanged.
        Application.AppContext.instance.mixPanel?.people?.set("Tastemaker", isTasteMaker)
        Application.AppContext.instance.mixPanel?.people?.set("Drarorex Hero", isDraroRexHero)
        Application.AppContext.instance.mixPanel?.people?.set("Influencer Plus", isInfluencerPlus)
        Application.AppContext.instance.mixPanel?.people?.set("Influencer Region", mInfluencerRegion)
        // One flush follows all four sets, so the properties are sent together instead of one call
        // per property.
        flushMixPanel()
    }

    /*设置邮箱属性*/
    suspend fun setUserEmailPropertyForMixPanel(email: String?) {
        // The backslash stops Kotlin from reading $email as a template, so the property key is the
        // literal text starting with a dollar sign.
        Application.AppContext.instance.mixPanel?.people?.set("\$email", email)
        flushMixPanel()
    }

    /*设置是否连接联系人*/
    suspend fun setUserContactsConnected(isContactsConnected: Boolean) {
        // Stores a plain Boolean, so unlike the status properties this value is never null.
        Application.AppContext.instance.mixPanel?.people?.set("Contacts connected", isContactsConnected)
        flushMixPanel()
    }

    /*上传至Service*/
    private suspend fun flushMixPanel() = coroutineScope {
        // coroutineScope keeps the caller's dispatcher, so the flush runs on whatever thread the
        // calling coroutine is using; if mixPanel is null, the block does nothing.
        Application.AppContext.instance.mixPanel?.flush()
    }

    suspend fun logCreateUserEvent(logintype: String?) = withContext(Dispatchers.IO) {
        // withContext moves the bundle building and logging to Dispatchers.IO and suspends the
        // caller until it returns.
        val bundle = Bundle()
        bundle.putString("login_type", logintype)
        Utils.logFireBaseEvents("create_user", bundle)
    }

    suspend fun carouselDeepDive(accessPointName: String?, type: String?, carouselItem: String?, mCategory: Int?) {
        val bundle = Bundle()
        bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        bundle.putString("accesspoint", accessPointName)
        bundle.putString("Type", type)
        // carouselItem is written under both "Carousel Item" and "Carousel name", so both keys
        // always hold the same value.
        bundle.putString("Carousel Item", carouselItem)
        bundle.putString("Carousel name", carouselItem)
        Utils.logFireBaseEvents("Carousel_deepdive", bundle)
    }

    suspend fun carouselSwipe(type: String?, carouselItem: String?, mCategory: Int?) {
        val bundle = Bundle()
        bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        // Same two-key pattern as carouselDeepDive, sent under the "Carousel_swipe" event name.
        bundle.putString("Type", type)
        bundle.putString("Carousel Item", carouselItem)
        bundle.putString("Carousel name", carouselItem)
        Utils.logFireBaseEvents("Carousel_swipe", bundle)
    }

    suspend fun carouselItemClicked(type: String?, carouselItem: String?, itemName: String?, mCategory: Int?) {
        val bundle = Bundle()
        bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        bundle.putString("Type", type)
        bundle.putString("Carousel Item", carouselItem)
        bundle.putString("Carousel name", carouselItem)
        bundle.putString("Item name", itemName)
        // Uses the same event name as foodDrinkCarouselItemClicked, which instead fills only
        // "Carousel name" and adds "Location".
        Utils.logFireBaseEvents("carousel_itemclick", bundle)
    }

    suspend fun foodDrinkCarouselItemClicked(type: String?, carouselName: String?, itemName: String?, mCategory: Int?, mLocation: String?) {
        val bundle = Bundle()
        bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        bundle.putString("Type", type)
        bundle.putString("Carousel name", carouselName)
        bundle.putString("Item name", itemName)
        bundle.putString("Location", mLocation)
        // Same event name as carouselItemClicked, but with no "Carousel Item" key and an extra
        // location property.
        Utils.logFireBaseEvents("carousel_itemclick", bundle)
    }

    suspend fun foodDrinkItemLoadInFDCarousel(mCategory: Int?, mLocation: String?, mLat: Double?, mLng: Double?, mItemsCount: Int?) {
        val bundle = Bundle()
        bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        bundle.putString("Location", mLocation)
        bundle.putString("Lat & long", "[$mLat, $mLng]")
        // A null count is logged as the int 0, so a null count and a true zero produce the same
        // value.
        bundle.putInt("Items loaded", mItemsCount
                ?: 0)
        Utils.logFireBaseEvents("Item load in F&D carousel", bundle)
    }

    suspend fun foodDrinkNoFDResults(mCategory: Int?, mLocation: String?, mLat: Double?, mLng: Double?) {
        val bundle = Bundle()
        bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        bundle.putString("Location", mLocation)
        // Coordinates use the same bracketed template as pin load, so null values appear as the
        // text "null".
        bundle.putString("Lat & long", "[$mLat, $mLng]")
        Utils.logFireBaseEvents("No F&D results", bundle)
    }

    suspend fun foodDrinkClickToMap(mAccessPoint: String?, mLocation: String?) {
        val bundle = Bundle()
        bundle.putString("accesspoint", mAccessPoint)
        bundle.putString("Location", mLocation)
        Utils.logFireBaseEvents("Click to map", bundle)
    }

    suspend fun foodDrinkCarouselDeepDive(accessPointName: String?, type: String?, carouselName: String?, mCategory: Int?, mLocation: String?) {
        val bundle = Bundle()
        bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        bundle.putString("accesspoint", accessPointName)
        bundle.putString("Type", type)
        bundle.putString("Carousel name", carouselName)
        bundle.putString("Location", mLocation)
        // Shares the "Carousel_deepdive" event name with carouselDeepDive but sends "Location"
        // instead of "Carousel Item".
        Utils.logFireBaseEvents("Carousel_deepdive", bundle)
    }

    suspend fun foodDrinkCarouselSwipe(type: String?, carouselName: String?, mCategory: Int?, mLocation: String?) {
        val bundle = Bundle()
        bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        bundle.putString("Type", type)
        bundle.putString("Carousel name", carouselName)
        bundle.putString("Location", mLocation)
        // Shares the "Carousel_swipe" event name with carouselSwipe but adds "Location".
        Utils.logFireBaseEvents("Carousel_swipe", bundle)
    }

    suspend fun foodDrinkLocationFilterClick(mAccessPoint: String?, mLocation: String?) {
        val bundle = Bundle()
        bundle.putString("accesspoint", mAccessPoint)
        bundle.putString("Location", mLocation)
        // Both values are optional and stored as given.
        Utils.logFireBaseEvents("Location filter click", bundle)
    }

    suspend fun foodDrinkEventFilterClick(accessPoint: String?, mCategory: Int?, type: String?, carouselName: String?, filterName: String?, mLocation: String?) {
        val bundle = Bundle()
        bundle.putString("accesspoint", accessPoint)
        bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        bundle.putString("Location", mLocation)
        bundle.putString("Type", type)
        bundle.putString("Carousel name", carouselName)
        // The carousel overload adds "Carousel name" and "Filter name", while eventFilterClick,
        // which uses the same event name, sends "Carousel Item" and "Item name" instead.
        bundle.putString("Filter name", filterName)
        Utils.logFireBaseEvents("Filter Click", bundle)
    }

    suspend fun foodDrinkEventFilterClick(accessPoint: String?, mCategory: Int?, type: String?, filterName: String?, mLocation: String?) {
        val bundle = Bundle()
        bundle.putString("accesspoint", accessPoint)
        bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        bundle.putString("Location", mLocation)
        bundle.putString("Type", type)
        // The shorter overload sends the same event without any carousel property.
        bundle.putString("Filter name", filterName)
        Utils.logFireBaseEvents("Filter Click", bundle)
    }

    suspend fun sectionVisitEvent(eventName: String?) {
        val bundle = Bundle()
        // A null event name is replaced by an empty string before logging; the bundle has no
        // properties.
        Utils.logFireBaseEvents(eventName ?: "", bundle)
    }

    suspend fun saveSectionVisitEvent(mCategory: Int?) {
        val bundle = Bundle()
        // Uses the standard category helper with the null-to-0 step.
        bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        Utils.logFireBaseEvents("Save section visit", bundle)
    }

    suspend fun categoryFilterClick(mCategory: Int?, eventName: String?) {
        val bundle = Bundle()
        bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        // The event name comes from the caller; null becomes an empty string, as in
        // sectionVisitEvent.
        Utils.logFireBaseEvents(eventName ?: "", bundle)
    }

    suspend fun categoryFilterClick(mCategory: Int?, eventName: String?, cityName: String?) {
        val bundle = Bundle()
        bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        // Same as the two-argument overload, with cityName added under "Location".
        bundle.putString("Location", cityName)
        Utils.logFireBaseEvents(eventName ?: "", bundle)
    }

    suspend fun categoryFilterClickFeed(mCategory: Int?, eventName: String?) {
        val bundle = Bundle()
        // Uses the feed category helper rather than the standard one.
        bundle.putString("mediatype", Utils.getEventFeedCategoryName(mCategory ?: 0))
        Utils.logFireBaseEvents(eventName ?: "", bundle)
    }

    suspend fun registerAddsectionVisit(mAccessPoint: String?) {
        val bundle = Bundle()
        bundle.putString("accesspoint", mAccessPoint)
        // The access point is stored as given, and a null value is allowed.
        Utils.logFireBaseEvents("Add section visit", bundle)
    }

    suspend fun setNotificationVisitEvent(mAccessPoint: String?) {
        val bundle = Bundle()
        bundle.putString("accesspoint", mAccessPoint)
        Utils.logFireBaseEvents("Visited Notification Screen", bundle)
    }

    suspend fun fyfCardSeenEvent(mCategory: Int?, ruleNumber: Int?) {
        val bundle = Bundle()
        // The same ruleNumber feeds both label lookups, so a rule's text and its type always
        // agree; for example, 14 gives "Monthly list" and "list".
        val cardRule = getCardRule(ruleNumber)
        val cardType = getCardType(ruleNumber)
        bundle.putString("mediatype", Utils.getEventFeedCategoryName(mCategory ?: 0))
        bundle.putString("Card rule", cardRule)
        bundle.putString("Card type", cardType)
        Utils.logFireBaseEvents("Card seen", bundle)
    }

    suspend fun fyfItemExcludedEvent(mCategory: Int?, ruleNumber: Int?) {
        val bundle = Bundle()
        val cardRule = getCardRule(ruleNumber)
        val cardType = getCardType(ruleNumber)
        bundle.putString("mediatype", Utils.getEventFeedCategoryName(mCategory ?: 0))
        bundle.putString("Card rule", cardRule)
        bundle.putString("Card type", cardType)
        // Differs from card seen and card click only by this fixed "Feed type" property.
        bundle.putString("Feed type", "For You")
        Utils.logFireBaseEvents("Item Excluded", bundle)
    }

    suspend fun fyfCardClickEvent(mCategory: Int?, ruleNumber: Int?) {
        val bundle = Bundle()
        val cardRule = getCardRule(ruleNumber)
        val cardType = getCardType(ruleNumber)
        bundle.putString("mediatype", Utils.getEventFeedCategoryName(mCategory ?: 0))
        bundle.putString("Card rule", cardRule)
        bundle.putString("Card type", cardType)
        // Same three properties as the card seen event, under the "Card click" name.
        Utils.logFireBaseEvents("Card click", bundle)
    }

    /**
     * Only the eleven listed rule numbers have labels. Any other value, including null or the
     * unlisted 7, gives "N/A".
     */
    fun getCardRule(cardRule: Int?): String {
        return when (cardRule) {
            1 -> "Because you love"
            2 -> "Because you like genre"
            3 -> "Trending item"
            4 -> "Most popular"
            5 -> "User review"
            6 -> "List picked for you"
            8 -> "Follow person"
            14 -> "Monthly list"
            15 -> "New Releases"
            16 -> "All time greatest"
            17 -> "Trending on Streaming"
            else -> "N/A"
        }
    }

    /**
     * Groups the same rule numbers into item, list or person; for example, 17 gives "list" and 8
     * gives "person". Numbers outside the table and null give "N/A".
     */
    fun getCardType(cardType: Int?): String {
        return when (cardType) {
            1, 2, 3, 4, 5, 15, 16 -> "item"
            6, 14, 17 -> "list"
            8 -> "person"
            else -> "N/A"
        }
    }

    suspend fun addFYFBookMarkAnalytics(mCategory: Int?, ruleNumber: Int?) {
        val bundle = Bundle()
        // Only the rule label is logged, not the card type, and the access point is fixed.
        val cardRule = getCardRule(ruleNumber)
        bundle.putString("mediatype", Utils.getEventFeedCategoryName(mCategory ?: 0))
        bundle.putString("Card rule", cardRule)
        bundle.putString("accesspoint", "For you feed")
        Utils.logFireBaseEvents("add_bookmark", bundle)
    }

    suspend fun addedFriendEvent(accessPoint: String?, mediaType: String?) {
        val bundle = Bundle()
        bundle.putString("accesspoint", accessPoint)
        bundle.putString("mediatype", mediaType)
        // mediaType is a ready string here, and it is not passed through a category helper.
        Utils.logFireBaseEvents("Added Friend", bundle)
    }

    suspend fun synMixPanelData() {
        if ("aws" != "aws") return

        // Replays buffered onboarding data: each rated item becomes one event with its score
        // turned into text.
        for (item in Utils.mixPanelEventLogging.ratedItemList) {
            val bundle = Bundle()
            bundle.putString("mediatype", item.mediaType)
            bundle.putString("score", item.score.toString())
            bundle.putString("accesspoint", "preOnBoarding")
            Utils.logFireBaseEvents("add_recommendation", bundle)
        }
        // Each buffer is replaced right after it is sent, so a second call sends nothing again for
        // the same items.
        Utils.mixPanelEventLogging.ratedItemList = ArrayList()

        for (item in Utils.mixPanelEventLogging.searchItemList) {
            val bundle = Bundle()
            bundle.putString("mediatype", item.mediaType)
            bundle.putString("searchreco_term", item.keyword)
            Utils.logFireBaseEvents("searchrecco", bundle)
        }

        Utils.mixPanelEventLogging.searchItemList = ArrayList()

        // categoryArray is sent as one string property, and only when it is neither null nor
        // empty; it is then cleared in both cases.
        Utils.mixPanelEventLogging.categoryArray?.let {
            if (it.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putString("mediatype", Utils.mixPanelEventLogging.categoryArray)
                Utils.logFireBaseEvents("category_selected_onboarding", bundle)
            }
        }

        Utils.mixPanelEventLogging.categoryArray = null

        val carouselSwipeCount = Utils.mixPanelEventLogging.carousalSwipeCount
        // The range 1..n runs n times, so a count of 3 sends three identical swipe events, while 0
        // or null gives the empty range 1..0 and sends none.
        for (counter in 1..(carouselSwipeCount ?: 0)) {
            val bundle = Bundle()
            bundle.putString("carousel_action", "swipe")
            Utils.logFireBaseEvents("carousel_on_tutorial", bundle)
        }
        Utils.mixPanelEventLogging.carousalSwipeCount = 0

        // Clears the stored sync flag once all buffers have been sent and reset; if prefs is null,
        // the flag is left as it was.
        Preferences.prefs?.saveValue("mix_panel_onboarding_sync", false)
    }

    suspend fun sendLikeAnalytics(mediaType: String?, accessPoint: String?) {
        val bundle = Bundle()
        bundle.putString("mediatype", mediaType)
        bundle.putString("accesspoint", accessPoint)
        // Both values are stored as given, with no category mapping.
        Utils.logFireBaseEvents("like", bundle)
    }

    // Social Growth onBoarding

    suspend fun socialGrowthOnBoarding(eventName: String) {
        val bundle = Bundle()
        // Only the caller's event name is sent, with an empty bundle.
        Utils.logFireBaseEvents(eventName, bundle)
    }

    suspend fun mobilePopUpEvent(eventName: String, propertyValue: String?) {
        val bundle = Bundle()
        // Stores the caller's value under the fixed "accesspoint" key for whatever event name is
        // given.
        bundle.putString("accesspoint", propertyValue)
        Utils.logFireBaseEvents(eventName, bundle)
    }

    suspend fun socialGrowthOnBoarding(eventName: String, propertyType: String?, propertyValue: String?) {
        val bundle = Bundle()
        // The caller picks both the property key and its value, so one function serves any
        // single-property event.
        bundle.putString(propertyType, propertyValue)
        Utils.logFireBaseEvents(eventName, bundle)
    }

    suspend fun onBoardingFriendsSuggestions(userName: String?, type: String?) {
        val bundle = Bundle()
        bundle.putString("Name", userName)
        bundle.putString("Type", type)
        // The event name is fixed, and the two caller values are stored as given.
        Utils.logFireBaseEvents("OB_Person Deselect", bundle)
    }

    suspend fun detailCarouselSwipe(itemName: String?, carouselType: String?) {
        val bundle = Bundle()
        bundle.putString("Item name", itemName)
        bundle.putString("Carousel type", carouselType)
        // Sends the item name and carousel type exactly as passed.
        Utils.logFireBaseEvents("Detail Carousel Swipe", bundle)
    }

    suspend fun actorPersonLoad(itemName: String?, accessDetailPage: String?, accessPoint: String?) {
        val bundle = Bundle()
        bundle.putString("Item name", itemName)
        bundle.putString("accesspoint", accessPoint)
        bundle.putString("Access detail page", accessDetailPage)
        // Three optional text properties, with no category mapping.
        Utils.logFireBaseEvents("Person load", bundle)
    }

    suspend fun setAirshipNamedUser() {
        // Reads the current user id through a null-safe chain, so a missing user, data object or
        // id sets the property to null before the flush.
        Application.AppContext.instance.mixPanel?.people?.set("\$airship_named_user", NavigationManager.userInfo?.data?.id)
        flushMixPanel()
    }

    suspend fun onBoardingRating(mCategory: Int?, mTitle: String?) {
        val bundle = Bundle()
        bundle.putString("mediatype", Utils.getEventFeedCategoryName(mCategory ?: 0))
        bundle.putString("accesspoint", "Onboarding")
        // The score is always the int 10 and the review is always an empty string, whatever title
        // is passed.
        bundle.putInt("score", 10)
        bundle.putString("Title", mTitle ?: "")
        bundle.putString("review", "")
        Utils.logFireBaseEvents("OB_rate", bundle)
    }

    // --- dialogsrest part ---
    const val ReviewSubmittedBottomSheet = "Review submitted"

    /** Logs eventName with the bundle's entries in scope; flush sends the queued events at once. */
    fun sendMixPanelAction(eventName: String, bundle: Bundle, context: Context?, scope: CoroutineScope, flush: Boolean) {
        // Returns at once and does the work later in scope on Dispatchers.IO. The bundle is read
        // only when the coroutine runs, so changes the caller makes after this call may be
        // included, and cancelling scope first can stop the event.
        scope.launch(Dispatchers.IO) {
            Utils.logFireBaseEvents(eventName, bundle)
            if (flush) flushMixPanel()
        }
    }

    // collection: an item opened from a user's profile list, on its review or its post details
    suspend fun eventProfileItemClick(mCategory: Int?, on: String?) {
        // Follows the usual pattern: the category goes through the null-to-0 step, and on is
        // stored as given under "On".
        val bundle = Bundle()
        bundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        bundle.putString("On", on)
        Utils.logFireBaseEvents("Profile Item Click", bundle)
    }
}
