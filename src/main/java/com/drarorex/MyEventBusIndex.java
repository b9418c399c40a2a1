/*
 * Maps each subscribing screen, dialog or activity class to the list of event handler methods
 * EventBus should call on it, so registration can skip scanning each class reflectively for
 * annotated methods. The static initializer builds every entry once through putIndex into one
 * shared map, and getSubscriberInfo is the only read path, queried by EventBus when an instance
 * registers. Each entry pairs a handler method name with the event class it accepts and delivers
 * on the main thread. The map is never modified after class initialization, so lookups need no
 * locking.
 */
package com.drarorex;

import android.content.Intent;

import com.drarorex.data.CollectionMap;
import com.drarorex.data.ContactPermission;
import com.drarorex.data.EnableLocation;
import com.drarorex.data.ExploreMSBRBDataLoaded;
import com.drarorex.data.FoodDeepDive;
import com.drarorex.data.FriendListUpdated;
import com.drarorex.data.LocationFound;
import com.drarorex.data.LocationMap;
import com.drarorex.data.MapRequestData;
import com.drarorex.data.NavigateTutorial;
import com.drarorex.data.NotificationCount;
import com.drarorex.data.PendingCount;
import com.drarorex.data.RefreshCount;
import com.drarorex.data.StartLocation;
import com.drarorex.data.Status;
import com.drarorex.data.UpdateBottomNaviCount;
import com.drarorex.data.UpdateCount;
import com.drarorex.data.allreviews.GenreLoad;
import com.drarorex.data.buzz.editBuzz.EditBuzzResponse;
import com.drarorex.data.categorydetails.BookmarkRequest;
import com.drarorex.data.collection.CollectionRequest;
import com.drarorex.data.collection.ReviewBookmarItemCount;
import com.drarorex.data.collection.ReviewBookmarkCountManage;
import com.drarorex.data.editprofile.UpdateProfilePicRequest;
import com.drarorex.data.findNow.FindNow;
import com.drarorex.data.findNow.UpdateRatedItem;
import com.drarorex.data.follower.FollowerResponse;
import com.drarorex.data.foreventbus.ExploreApiRefresh;
import com.drarorex.data.foreventbus.FYFItemRefresh;
import com.drarorex.data.foreventbus.FYFListRefresh;
import com.drarorex.data.foreventbus.FindFoodDrinkRefresh;
import com.drarorex.data.foreventbus.FindMoreFriends;
import com.drarorex.data.foreventbus.FindSectionRefresh;
import com.drarorex.data.foreventbus.ListToggleInfoComment;
import com.drarorex.data.foreventbus.LocationDeny;
import com.drarorex.data.foreventbus.LocationUpdateForSearch;
import com.drarorex.data.foreventbus.PeopleCarouselItemRefresh;
import com.drarorex.data.foreventbus.ProfileSectionApiRefresh;
import com.drarorex.data.foreventbus.SaveSectionApiRefresh;
import com.drarorex.data.likes.addLikes.LikeDislikeResponse;
import com.drarorex.data.login.Data;
import com.drarorex.data.login.LoginResponse;
import com.drarorex.data.networkDetail.NetworkResponse;
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem;
import com.drarorex.data.rating.UpdateReview;
import com.drarorex.data.selectedLocation.SelectedLocation;
import com.drarorex.data.suggestions.SuggestedFriends;
import com.drarorex.data.superHeroCommunity.ActivityClear;
import com.drarorex.data.superHeroCommunity.ProfileApi;
import com.google.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Implements the greenrobot SubscriberInfoIndex contract; an instance is handed to the EventBus
 * builder's addIndex, after which every register call consults getSubscriberInfo for the
 * registering object's class.
 */
public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact runtime Class of a subscriber, not by name, so a subclass or a renamed
     * class gets no entry of its own and must be added explicitly.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap is enough because all writes happen inside this static block, which the
        // JVM finishes before any thread can call getSubscriberInfo.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The boolean passed to SimpleSubscriberInfo is its shouldCheckSuperclass flag: with true,
        // EventBus also resolves handlers declared in this class's superclasses after using this
        // entry. Each SubscriberMethodInfo name plus event type must match a method declared on
        // the class exactly, because SimpleSubscriberInfo resolves it with getDeclaredMethod when
        // the subscriber registers.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newExplore.mapFragments.EatDrinksMapPagerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("dataLoadedOnTabNotifier", ExploreMSBRBDataLoaded.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("filterItems", CollectionRequest.class, ThreadMode.MAIN),
        }));

        // Holds two methods named updateReview, one taking UpdateReview and one taking ProfileApi;
        // they are told apart only by parameter type. Posting one UpdateReview event here calls
        // both updateReview and updateRating, since both list UpdateReview as their event class.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.library.LibraryFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationUpdate", LatLng.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateReview", UpdateReview.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateReview", ProfileApi.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("itemBookMarked", BookmarkRequest.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateFollowFollowingCount", NetworkResponse.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showUpdatedProfilePic", UpdateProfilePicRequest.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateRating", UpdateReview.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateLikeDislike", LikeDislikeResponse.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshProfileSection", ProfileSectionApiRefresh.class, ThreadMode.MAIN),
        }));

        // itemBookMarked here takes SaveSectionApiRefresh, as in several save-section screens
        // below, so one SaveSectionApiRefresh post reaches every registered one of them. The
        // LoginResponse and Data handlers receive the login model objects themselves as events.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newSaveRate.saveSection.SaveScreenFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("itemBookMarked", SaveSectionApiRefresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateGenreAfterSettingChanges", LoginResponse.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateStreamingAfterSettingChanges", Data.class, ThreadMode.MAIN),
        }));

        // A single EditBuzzResponse post reaches updateComment here; UpdateReview posts reach
        // updateRating, which is shared with the rating and buzz list fragments.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.categoryDetails.rbdetails.RBDetailsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateComment", EditBuzzResponse.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateRating", UpdateReview.class, ThreadMode.MAIN),
        }));

        // onLocationUpdate here accepts LatLng, not LocationFound or SelectedLocation, so only
        // posts of the LatLng type reach this screen's location handler.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newExplore.mapFragments.MapEatFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationUpdate", LatLng.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("filterItems", CollectionRequest.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateReviewBookmarkCount", ReviewBookmarkCountManage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("reloadScreen", MapRequestData.class, ThreadMode.MAIN),
        }));

        // Same pair of handlers and event types as BuzzListFragment, so one LikeDislikeResponse
        // post updates both lists when both are registered.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.categoryDetails.ratingTab.RatingListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateRating", UpdateReview.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateLikeDislike", LikeDislikeResponse.class, ThreadMode.MAIN),
        }));

        // completeProfile takes FollowerResponse, the same event type as
        // FollowersFragment.suggestionCount, so one FollowerResponse post calls both methods on
        // registered instances.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newExplore.people.PeopleExploreFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("completeProfile", FollowerResponse.class, ThreadMode.MAIN),
        }));

        // Uses LocationFound for onLocationUpdate, so a LatLng post, which other screens listen
        // for, never reaches this handler.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newExplore.SearchNewExploreFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationUpdate", LocationFound.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateDataActionFromDetailScreen", ReviewBookmarkCountManage.class, ThreadMode.MAIN),
        }));

        // onLocationUpdate is registered twice with different event types, LocationFound and
        // SelectedLocation, so the class must declare both overloads; removing either one makes
        // registration fail at lookup time.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newExplore.mapFragments.DrinksMapFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationUpdate", LocationFound.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("filterItems", CollectionRequest.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("setCollectionReviewCount", ReviewBookmarItemCount.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateDataActionFromDetailScreen", ReviewBookmarkCountManage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLocationUpdate", SelectedLocation.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("reloadScreen", MapRequestData.class, ThreadMode.MAIN),
        }));

        // The only handler expects SelectedLocation, so this pager reacts to a chosen location but
        // not to LocationFound or LatLng posts.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newSaveRate.saveSection.SaveScreenPagerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationUpdate", SelectedLocation.class, ThreadMode.MAIN),
        }));

        // Receives NotificationCount and UpdateBottomNaviCount, which are also indexed for
        // ForYouFeedFragment and InspirationFragment, so one badge-count post updates every
        // registered screen of these three.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newExplore.FindMainPagerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationUpdate", SelectedLocation.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("setPeopleTabSelected", FindMoreFriends.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("setLatLongCityFromFindCarousel", LocationUpdateForSearch.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateNotiCount", NotificationCount.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateBottomCount", UpdateBottomNaviCount.class, ThreadMode.MAIN),
        }));

        // filterItems with CollectionRequest appears on many collection and map screens; a single
        // CollectionRequest post calls filterItems on every registered instance of them.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.collection.MSBCollectionPagerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("filterItems", CollectionRequest.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("dataLoadedOnTabNotifier", ExploreMSBRBDataLoaded.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("setCollectionReviewCount", ReviewBookmarItemCount.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateReviewBookmarkCount", ReviewBookmarkCountManage.class, ThreadMode.MAIN),
        }));

        // ListToggleInfoComment is also indexed for CommentAdminListFragment with the same method
        // name, so both comment screens react to one toggle post.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.trendingListDetail.listcreate.CommentCreateUserAdminListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("setKeyBoardOpenClose", ListToggleInfoComment.class, ThreadMode.MAIN),
        }));

        // Mirrors RatingListFragment: updateRating for UpdateReview and updateLikeDislike for
        // LikeDislikeResponse.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.categoryDetails.buzzTab.BuzzListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateRating", UpdateReview.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateLikeDislike", LikeDislikeResponse.class, ThreadMode.MAIN),
        }));

        // itemBookMarked and itemRated both accept SaveSectionApiRefresh, so each post of that
        // type invokes both methods in the order EventBus chooses, not one of them selectively.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newSaveRate.saveSection.SavedListsDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("itemBookMarked", SaveSectionApiRefresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("itemRated", SaveSectionApiRefresh.class, ThreadMode.MAIN),
        }));

        // The handler name LocationUpdate starts with a capital letter and is a different method
        // name from onLocationUpdate; the getDeclaredMethod lookup is case-sensitive, so the
        // declared method must match exactly.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newExplore.mapFragments.FoodMapFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("LocationUpdate", LocationFound.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLocationUpdate", SelectedLocation.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateDataActionFromDetailScreen", ReviewBookmarkCountManage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("filterItems", CollectionRequest.class, ThreadMode.MAIN),
        }));

        // FYFItemRefresh, FYFListRefresh and FindSectionRefresh each map to a separate update
        // method, so the poster chooses which card refresh runs by the event class it posts.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.feed.forYouFeed.ForYouFeedFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateNotiCount", NotificationCount.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateFYFCardOnSaveRateFromDetailsPage", FYFItemRefresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateFYFListCardFromListDetailsPage", FYFListRefresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateFYFCardOnUnlock", FindSectionRefresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateBottomCount", UpdateBottomNaviCount.class, ThreadMode.MAIN),
        }));

        // refreshApiFromDeepDive takes FoodDeepDive here, as in InfoAdminListFragment,
        // SaveScreenMapPagerFragment, FindFoodDrinkDeepDive and FoodDrinkFromProfileFragment, so
        // one FoodDeepDive post reaches all of them that are registered.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newExplore.foodDrinkSection.FindFoodDrinkFindNowFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshApiFromDeepDive", FoodDeepDive.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLocationUpdate", LocationFound.class, ThreadMode.MAIN),
        }));

        // This screen's refreshApiFromDeepDive takes FindFoodDrinkRefresh instead of FoodDeepDive,
        // so FoodDeepDive posts do not reach it even though the method name matches other entries.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newExplore.foodDrinkSection.FindFoodDrinkFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationUpdate", LocationFound.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshApiFromDeepDive", FindFoodDrinkRefresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLocationDeny", LocationDeny.class, ThreadMode.MAIN),
        }));

        // Has the longest handler list of the map pagers; CollectionMap and LocationMap posts are
        // delivered only to this class's entry.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.collection.RBCollectionMapPagerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("filterItems", CollectionRequest.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("setCollectionReviewCount", ReviewBookmarItemCount.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateReviewBookmarkCount", ReviewBookmarkCountManage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("reloadScreen", MapRequestData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("dataLoadedOnTabNotifier", ExploreMSBRBDataLoaded.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLocationUpdate", LocationFound.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("hitWhenLocationNotgiven", CollectionMap.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("locationMapWork", LocationMap.class, ThreadMode.MAIN),
        }));

        // Only ReviewBookmarkCountManage is handled, through updateDataActionFromDetailScreen, the
        // same method name several list and search screens use for that event.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newSaveRate.createList.UserListDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateDataActionFromDetailScreen", ReviewBookmarkCountManage.class, ThreadMode.MAIN),
        }));

        // onLocationUpdate takes LatLng here; UpdateCount reaches updateCounts, and UpdateReview
        // reaches updateRating as in the detail and list fragments.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.feed.inspiration.InspirationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateNotiCount", NotificationCount.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLocationUpdate", LatLng.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateCounts", UpdateCount.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateRating", UpdateReview.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateLikeDislike", LikeDislikeResponse.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateBottomCount", UpdateBottomNaviCount.class, ThreadMode.MAIN),
        }));

        // Two unrelated event types, ReviewBookmarkCountManage and FoodDeepDive, each map to one
        // handler.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.trendingListDetail.InfoAdminListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateDataActionFromDetailScreen", ReviewBookmarkCountManage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshApiFromDeepDive", FoodDeepDive.class, ThreadMode.MAIN),
        }));

        // updateReview here takes FindNow, not UpdateReview, so an UpdateReview post does not call
        // it even though LibraryFragment has a method with the same name.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.collection.RBReviewCollectionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("filterItems", CollectionRequest.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateReview", FindNow.class, ThreadMode.MAIN),
        }));

        // The event class is FoodDrinkDataItem, a carousel data model, so posting such an item
        // object calls updateBookMarkAndRated.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.mapFragments.MapWorkFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateBookMarkAndRated", FoodDrinkDataItem.class, ThreadMode.MAIN),
        }));

        // Same two handlers and event types as RBReviewCollectionFragment, listed in the other
        // order; the order inside the array has no effect on which methods are found.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.collection.MSBReviewCollectionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateReview", FindNow.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("filterItems", CollectionRequest.class, ThreadMode.MAIN),
        }));

        // Combines map reload, filtering, location and refresh handlers; LocationDeny is shared
        // with FindFoodDrinkFragment and FoodDrinkFromProfileFragment, so one deny post reaches
        // all three.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newSaveRate.saveSection.foodanddrinks.SaveScreenMapPagerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("dataLoadedOnTabNotifier", ExploreMSBRBDataLoaded.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("reloadScreen", MapRequestData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("filterItems", CollectionRequest.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("LocationUpdate", LocationFound.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("itemBookMarked", SaveSectionApiRefresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshApiFromDeepDive", FoodDeepDive.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLocationDeny", LocationDeny.class, ThreadMode.MAIN),
        }));

        // Only filterItems is indexed, so this map fragment reacts solely to CollectionRequest
        // posts through this entry.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.collection.RBReviewCollectionMapFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("filterItems", CollectionRequest.class, ThreadMode.MAIN),
        }));

        // hitGenre, refreshFindApisOnGenreStreamSelect, refreshApiFromDeepDive,
        // updatedRatedItemValues and itemBookMarked match TestMsbExploreFragment by name and type,
        // so each such post reaches both when both are registered.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newExplore.msbExplore.TestPodCastFindFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("hitGenre", GenreLoad.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshFindApisOnGenreStreamSelect", FindSectionRefresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshApiFromDeepDive", ExploreApiRefresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updatedRatedItemValues", UpdateRatedItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("itemBookMarked", SaveSectionApiRefresh.class, ThreadMode.MAIN),
        }));

        // Lists only filterItems with CollectionRequest, like the other bookmark collection
        // fragments.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.collection.MSBBookmarkCollectionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("filterItems", CollectionRequest.class, ThreadMode.MAIN),
        }));

        // updateDataActionFromDetailScreen again takes ReviewBookmarkCountManage, as on the
        // trending-list screens nearby.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.trendingListDetail.FragmentAdminList.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateDataActionFromDetailScreen", ReviewBookmarkCountManage.class, ThreadMode.MAIN),
        }));

        // Like SavedListsDetailFragment, one SaveSectionApiRefresh post calls both itemBookMarked
        // and itemRated.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newSaveRate.saveSection.SaveAllScreenFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("itemBookMarked", SaveSectionApiRefresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("itemRated", SaveSectionApiRefresh.class, ThreadMode.MAIN),
        }));

        // Listens for LocationFound only, using the onLocationUpdate name.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newSaveRate.createList.AddItemWithSearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationUpdate", LocationFound.class, ThreadMode.MAIN),
        }));

        // Only updateRating with UpdateReview, the same pairing used by the two review dialogs
        // below.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.categoryDetails.MSBDetailsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateRating", UpdateReview.class, ThreadMode.MAIN),
        }));

        // Same single entry as CommentCreateUserAdminListFragment for ListToggleInfoComment.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.trendingListDetail.CommentAdminListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("setKeyBoardOpenClose", ListToggleInfoComment.class, ThreadMode.MAIN),
        }));

        // suggestionCount takes FollowerResponse here but SuggestedFriends in
        // FollowFollowingFragment; the two same-named handlers are reached by different posts.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.followers.FollowersFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("suggestionCount", FollowerResponse.class, ThreadMode.MAIN),
        }));

        // Like LibraryFragment it takes LatLng for onLocationUpdate; the remaining three handlers
        // match MSBCollectionPagerFragment.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.collection.RBCollectionPagerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationUpdate", LatLng.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("filterItems", CollectionRequest.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("setCollectionReviewCount", ReviewBookmarItemCount.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateReviewBookmarkCount", ReviewBookmarkCountManage.class, ThreadMode.MAIN),
        }));

        // Single filterItems entry for CollectionRequest.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.collection.RBBookmarkCollectionMapFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("filterItems", CollectionRequest.class, ThreadMode.MAIN),
        }));

        // Also handles Data through updateStreamingAfterSettingChanges, the event type
        // SaveScreenFragment uses with the same method name.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newExplore.msbExplore.TestMsbExploreFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("hitGenre", GenreLoad.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateStreamingAfterSettingChanges", Data.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshFindApisOnGenreStreamSelect", FindSectionRefresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshApiFromDeepDive", ExploreApiRefresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updatedRatedItemValues", UpdateRatedItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("itemBookMarked", SaveSectionApiRefresh.class, ThreadMode.MAIN),
        }));

        // Uses the capitalised LocationUpdate handler for LocationFound, plus the paired
        // itemBookMarked and itemRated for SaveSectionApiRefresh.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newSaveRate.saveSection.foodanddrinks.FoodMapSavedFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("filterItems", CollectionRequest.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("LocationUpdate", LocationFound.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("itemBookMarked", SaveSectionApiRefresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("itemRated", SaveSectionApiRefresh.class, ThreadMode.MAIN),
        }));

        // An activity is indexed exactly like a fragment; NavigateTutorial, Status, EnableLocation
        // and StartLocation posts each map to one method here.
        putIndex(new SimpleSubscriberInfo(com.drarorex.activities.DashboardActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", NavigateTutorial.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("isBlocked", Status.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("enableLocation", EnableLocation.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("startLocation", StartLocation.class, ThreadMode.MAIN),
        }));

        // ContactPermission is also indexed for FindPeopleFragment and PhonebookConnectFragment
        // under the same method name, so one grant post reaches every registered one.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.inviteFragments.InviteFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onContactPermissionGranted", ContactPermission.class, ThreadMode.MAIN),
        }));

        // itemFollowUnFollowed takes PeopleCarouselItemRefresh; onContactPermissionGranted shares
        // its event type with the invite screens.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newExplore.people.FindPeopleFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("itemFollowUnFollowed", PeopleCarouselItemRefresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onContactPermissionGranted", ContactPermission.class, ThreadMode.MAIN),
        }));

        // The event class is android.content.Intent itself, so any Intent posted on the bus is
        // delivered to handleGalleryResult while this fragment is registered.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.editprofile.EditProfileFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleGalleryResult", Intent.class, ThreadMode.MAIN),
        }));

        // Dialog classes are indexed too; updateRating receives UpdateReview as in the detail
        // fragments.
        putIndex(new SimpleSubscriberInfo(com.drarorex.dialog.ShowReviewsDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateRating", UpdateReview.class, ThreadMode.MAIN),
        }));

        // Single entry for ReviewBookmarkCountManage through updateDataActionFromDetailScreen.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.trendingListDetail.FragmentMainTrendingList.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateDataActionFromDetailScreen", ReviewBookmarkCountManage.class, ThreadMode.MAIN),
        }));

        // Same entry shape as ShowReviewsDialog, so one UpdateReview post refreshes both dialogs
        // if both are registered.
        putIndex(new SimpleSubscriberInfo(com.drarorex.dialog.ShowOwnRecommendation.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateRating", UpdateReview.class, ThreadMode.MAIN),
        }));

        // Same dataLoadedOnTabNotifier and filterItems pair as EatDrinksMapPagerFragment.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newSaveRate.rateSection.rateScreens.RateScreenMapPagerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("dataLoadedOnTabNotifier", ExploreMSBRBDataLoaded.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("filterItems", CollectionRequest.class, ThreadMode.MAIN),
        }));

        // FoodDeepDive and LocationFound handlers, identical to FindFoodDrinkFindNowFragment apart
        // from the order listed.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.newExplore.foodDrinkSection.FindFoodDrinkDeepDive.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshApiFromDeepDive", FoodDeepDive.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLocationUpdate", LocationFound.class, ThreadMode.MAIN),
        }));

        // finishActivityInstance runs on an ActivityClear post, delivered on the main thread like
        // every entry here.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.superUserCommunity.WelcomeHeroCommunityFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("finishActivityInstance", ActivityClear.class, ThreadMode.MAIN),
        }));

        // Single filterItems entry for CollectionRequest.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.collection.RBBookmarkCollectionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("filterItems", CollectionRequest.class, ThreadMode.MAIN),
        }));

        // Four count and list events each map to their own handler; pendingRequst must match the
        // declared spelling exactly for the lookup to succeed.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.followfollowing.FollowFollowingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("suggestionCount", SuggestedFriends.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshCount", RefreshCount.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("pendingRequst", PendingCount.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshList", FriendListUpdated.class, ThreadMode.MAIN),
        }));

        // Third subscriber to ContactPermission with onContactPermissionGranted.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.phoneBookConnect.PhonebookConnectFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onContactPermissionGranted", ContactPermission.class, ThreadMode.MAIN),
        }));

        // LocationDeny here, FoodDeepDive and LocationFound each reach one handler; updateReview
        // takes FindNow, as in the review collection fragments.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.collection.FoodDrinkFromProfileFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshApiFromDeepDive", FoodDeepDive.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("filterItems", CollectionRequest.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateReview", FindNow.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLocationUpdate", LocationFound.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLocationDeny", LocationDeny.class, ThreadMode.MAIN),
        }));

        // Same ReviewBookmarkCountManage entry as InfoAdminListFragment's first handler.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.trendingListDetail.listcreate.InfoCreateUserAdminListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateDataActionFromDetailScreen", ReviewBookmarkCountManage.class, ThreadMode.MAIN),
        }));

        // Fifth class taking LatLng for onLocationUpdate, after LibraryFragment, MapEatFragment,
        // InspirationFragment and RBCollectionPagerFragment.
        putIndex(new SimpleSubscriberInfo(com.drarorex.ui.search.SearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationUpdate", LatLng.class, ThreadMode.MAIN),
        }));

        // BaseActivity's entry lets its LocationUpdate handler be found through this index,
        // including when EventBus walks up from a registered subclass because
        // shouldCheckSuperclass is true.
        putIndex(new SimpleSubscriberInfo(com.drarorex.activities.BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("LocationUpdate", LocationFound.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Derives the key from the info object itself so class and method list cannot be paired
     * wrongly; a second put for the same class replaces the earlier entry.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this once per class while resolving a subscriber's handlers at register time,
     * not on every post.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class lookup: a subclass not listed above gets null even if its parent is indexed.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // A non-null result supplies the handler list directly, with no reflective method scan.
        if (info != null) {
            return info;
        } else {
            // Null means the class is not in this index; EventBus's method finder then falls back
            // to scanning that class reflectively.
            return null;
        }
    }
}
