/*
 * Carries map search state (location name, device and custom coordinates, selected tab, filters,
 * price and cuisine lists) between Android components as a Parcelable. A Parcel has no field
 * names, so writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. CREATOR rebuilds instances through that constructor. Each nullable scalar is written as a
 * presence int (1 or 0), followed by the value only when it is present. The price list uses the
 * same scheme for each element, and readIntList decodes it.
 */
package com.drarorex.data

import android.os.Parcel
import android.os.Parcelable

data class MapRequestData (
    var locationName: String = "Nearby",
    var lat: Double? = null,
    var lng: Double? = null,
    var customLng: Double? = null,
    var customlat: Double? = null,
    var selectedTab: Int = 1,
    var filterCount: Int? = null,
    var isCustomLocation: Boolean? = null,
    var distanceServer: Double? = null,
    var price: List<Int>? = null,
    var cuisine: List<String>? = null,
    var filterLatLng: Int? = null
): Parcelable {
    /**
     * Reads fields in exactly writeToParcel's order. Each `if (readInt() != 0)` consumes the
     * presence flag before its value, so dropping one shifts every later read. The third and
     * fourth arguments are customLng then customlat, matching the write order. isCustomLocation
     * comes back as a flag followed by a 1 or 0 value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() != 0)  parcel.readDouble() else null,
        if (parcel.readInt() != 0)  parcel.readDouble() else null,
        if (parcel.readInt() != 0)  parcel.readDouble() else null,
        if (parcel.readInt() != 0)  parcel.readDouble() else null,
        parcel.readInt(),
       if (parcel.readInt() != 0)  parcel.readInt() else null,
       if (parcel.readInt() != 0)  parcel.readInt()!=0 else null,
       if (parcel.readInt() != 0)  parcel.readDouble() else null,
        readIntList(parcel)?.filterNotNull(),

        parcel.createStringArrayList(),
       if (parcel.readInt() != 0)   parcel.readInt() else null)
    companion object {
        // Android looks up a static field named CREATOR; @JvmField exposes it as a field rather
        // than a companion getter.
        @JvmField
        val CREATOR = object : Parcelable.Creator<MapRequestData> {
            override fun createFromParcel(parcel: Parcel) = MapRequestData(parcel)
            override fun newArray(size: Int) = arrayOfNulls<MapRequestData>(size)
        }
        // Decodes the price layout: an outer flag, then a size, then a flag and an optional int
        // for each element. For example, the ints 1, 2, 1, 5, 0 decode to [5, null], and a leading
        // 0 decodes to null.
        fun readIntList(parcel: Parcel): MutableList<Int?>? {
            if (parcel.readInt() != 0){
                return MutableList(parcel.readInt()) {
                    if (parcel.readInt() != 0) parcel.readInt() else null
                }

            }else{
                return  null
            }


        }
    }
    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(locationName)
        if (lat != null){
            dest.writeInt(1)
            dest.writeDouble(lat!!)
        }else{
            dest.writeInt(0)
        }
        if (lng != null){
            dest.writeInt(1)
            dest.writeDouble(lng!!)
        }else{
            dest.writeInt(0)
        }
        if (customLng != null){
            dest.writeInt(1)
            dest.writeDouble(customLng!!)
        }else{
            dest.writeInt(0)
        }
        if (customlat != null){
            dest.writeInt(1)
            dest.writeDouble(customlat!!)
        }else{
            dest.writeInt(0)
        }
        dest.writeInt(selectedTab)
        if (filterCount != null){
            dest.writeInt(1)
            dest.writeInt(filterCount!!)
        }else{
            dest.writeInt(0)
        }

        // The boolean is stored as a presence flag, then 1 for true or 0 for false.
        if (isCustomLocation != null){
            dest.writeInt(1)
            dest.writeInt(if (isCustomLocation!!) 1 else 0)
        }else{
            dest.writeInt(0)
        }

        if (distanceServer != null){
            dest.writeInt(1)
            dest.writeDouble(distanceServer!!)
        }else{
            dest.writeInt(0)
        }


        // Writes flag 1, then the size, then each element as a flag plus its value; for example,
        // [2, 3] becomes 1, 2, 1, 2, 1, 3.
        if (price != null ){
            dest.writeInt(1)
            dest.writeInt(price!!.size)
            price!!.map {
                if (it != null){
                    dest.writeInt(1)
                    dest.writeInt(it!!)
                }else{
                    dest.writeInt(0)
                }
            }
        }else{
            dest.writeInt(0)
        }

        // Null handling for cuisine is left to writeStringList and createStringArrayList instead
        // of a presence flag.
        dest.writeStringList(cuisine)

        if (filterLatLng != null){
            dest.writeInt(1)
            dest.writeInt(filterLatLng!!)
        }else{
            dest.writeInt(0)
        }

    }

}
