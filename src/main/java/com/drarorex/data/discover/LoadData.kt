/*
 * Packs a category, a numeric value, a type tag and an item list into a Parcel so they can pass
 * between Android components, then rebuilds them on the other side. writeToParcel writes the
 * fields in a fixed order, and the parcel constructor reads them back in that same order. The tag
 * held in obj decides which class loader reads the item list.
 */
package com.drarorex.data.discover

import android.os.Parcel
import android.os.Parcelable

import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel.FoodDrinkListDataItem
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.getInspiredBy.FindGetInspiredByDataItem
import com.drarorex.data.newExplore.latestList.FindLatestListDataItem
import com.drarorex.data.newExplore.newSeasons.NewSeasonsDataItem
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingDataItem
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouDataItem
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingDataItem
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselDataItem
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryData
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.data.randomlist.DataItem
import com.drarorex.data.recommendation.RecommendData

class LoadData() : Parcelable {
    /**
     * Type tag written next to list; the parcel constructor compares it with fixed strings to
     * choose the class loader for list.
     */
    var obj: String? = ""
    var comingValue = 0
    var category = 0
    /**
     * Held as Any? so one holder can carry any of the carousel item types.
     */
    var list: ArrayList<Any?>? = null
    var mGenreList : ArrayList<GenreFilterDataItem>? = null
    /**
     * Reads two ints, the tag, the item list and then the genre list, exactly as writeToParcel
     * writes them; changing either order shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        category = parcel.readInt()
        comingValue = parcel.readInt()
        obj = parcel.readString()
        // A new list is made on every read, so list is never null after unparceling. The
        // ListDataItem and LISTS_CAROUSEL tags both use the randomlist DataItem loader, while the
        // DataItem tag uses the trendingListResponse one.
        list = ArrayList()
        // obj names the item type, which decides the class loader used to read the list
        when (obj) {
           "ListDataItem" ->{parcel.readList(list!!,DataItem::class.java.classLoader)}
           "DataItem" ->{parcel.readList(list!!,com.drarorex.data.trendingListResponse.DataItem::class.java.classLoader)}
           "FindDataItem" ->{parcel.readList(list!!,FindNowDataItem::class.java.classLoader)}

           "FoodDrinkDataItem" ->{parcel.readList(list!!,FoodDrinkDataItem::class.java.classLoader)}
           "FindLatestListDataItem" ->{parcel.readList(list!!,FindLatestListDataItem::class.java.classLoader)}
           "FindRandomCarouselDataItem" ->{parcel.readList(list!!,FindRandomCarouselDataItem::class.java.classLoader)}
           "FindNewToStreamingDataItem" ->{parcel.readList(list!!,FindNewToStreamingDataItem::class.java.classLoader)}
           "FindPickedForYouDataItem" ->{parcel.readList(list!!,FindPickedForYouDataItem::class.java.classLoader)}
           "FindGetInspiredByDataItem" ->{parcel.readList(list!!,FindGetInspiredByDataItem::class.java.classLoader)}
           "FoodDrinkListDataItem" ->{parcel.readList(list!!, FoodDrinkListDataItem::class.java.classLoader)}
           "FromFriendsData" ->{parcel.readList(list!!, FromFriendsData::class.java.classLoader)}
           "NewSeasonsDataItem" ->{parcel.readList(list!!, NewSeasonsDataItem::class.java.classLoader)}
           "PickedForYouTrendingDataItem" ->{parcel.readList(list!!, PickedForYouTrendingDataItem::class.java.classLoader)}
           "RecommenderDataItem" ->{parcel.readList(list!!, RecommendData::class.java.classLoader)}
           "ReviewDataItem" ->{parcel.readList(list!!, ReviewDataItem::class.java.classLoader)}
           "TrendingNowData" ->{parcel.readList(list!!, TrendingNowData::class.java.classLoader)}
           "TopRatersCategoryData" ->{parcel.readList(list!!, TopRatersCategoryData::class.java.classLoader)}
            "LISTS_CAROUSEL" -> {parcel.readList(list!!, DataItem::class.java.classLoader)}

        }
        mGenreList = ArrayList<GenreFilterDataItem>()
        // The cast lets the typed genre list fit readList's MutableList<Any?> parameter; the
        // elements are not checked to be GenreFilterDataItem.
        parcel.readList(mGenreList as MutableList<Any?>, GenreFilterDataItem::class.java.classLoader)
    }



    override fun writeToParcel(dest: Parcel, flags: Int){
        dest.writeInt(category)
        dest.writeInt(comingValue)
        dest.writeString(obj)
        dest.writeList(list)
        // The cast only matches writeList's List<Any?>? parameter.
        dest.writeList(mGenreList as List<Any?>?)
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Kotlin emits the static CREATOR field Android looks up when
     * unparceling LoadData.
     */
    companion object CREATOR : Parcelable.Creator<LoadData> {
        override fun createFromParcel(parcel: Parcel): LoadData {
            return LoadData(parcel)
        }

        override fun newArray(size: Int): Array<LoadData?> {
            return arrayOfNulls(size)
        }
    }

}
