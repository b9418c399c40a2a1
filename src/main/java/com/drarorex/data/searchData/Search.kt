/*
 * Carries a flag, a nullable list of nullable Ints and a nullable Int-to-Int map across Android
 * Parcels by hand. writeToParcel writes the flag as 0 or 1, then, for the list and for the map, a
 * presence marker, a size and the items. createFromParcel reads the same ints back in the same
 * order, so both sides must change together. A null list or map comes back as null, and a null
 * list element comes back as null.
 */
package com.drarorex.data.searchData

import android.os.Parcel
import android.os.Parcelable

data class Search(
    var comingDirect: Boolean,
    val data: List<Int?>? = ArrayList(),
    val hashList: HashMap<Int, Int>? = HashMap()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Search?> = object : Parcelable.Creator<Search?> {
            override fun createFromParcel(parcel: Parcel): Search {

                var readBoolean = parcel.readInt()
                var boolean = readBoolean != 0
                var list: MutableList<Int?>? = null
                var hashMap: HashMap<Int, Int>? = null

                val readlistIcon = parcel.readInt()
                // A zero marker means the list was written as null, so list stays null and no size
                // is read.
                if (readlistIcon != 0) {
                    val readlistData = parcel.readInt()
                    list = java.util.ArrayList(readlistData)
                    var listData = readlistData
                    // Counts down from the written size, so a size of 0 gives an empty list, not a
                    // null one.
                    while (listData != 0) {

                        // Each element is preceded by a flag telling whether it is non-null
                        val read = parcel.readInt()
                        val snd = read != 0
                        list!!.add(
                            if (snd) {
                                parcel.readInt()
                            } else {
                                null
                            }
                        )

                        listData = listData.minus(1)
                    }
                }

                val reaHash = parcel.readInt()
                val hashLengt = reaHash != 0

                // For example, the map {3=7} arrives as the ints 1, 1, 3, 7: the marker, the size,
                // then each key and its value.
                if (hashLengt) {
                    var strHashRead = parcel.readInt()
                    hashMap = java.util.HashMap(strHashRead)
                    while (strHashRead != 0) {
                        val key = parcel.readInt()
                        val value = parcel.readInt()
                        hashMap!!.put(key, value)
                        strHashRead = strHashRead.minus(1)
                    }
                }

                return Search(boolean, list, hashMap)
            }

            override fun newArray(size: Int): Array<Search?>? {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (comingDirect) 1 else 0)
        if (data != null) {
            parcel.writeInt(1)
            parcel.writeInt(data.size)
            for (i in data.indices) {
                if (data[i] != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(data[i]!!)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        if (hashList != null) {
            parcel.writeInt(1)
            parcel.writeInt(hashList.size)
            for (entry in hashList.entries) {
                parcel.writeInt(entry.key)
                parcel.writeInt(entry.value)
            }
        } else {
            parcel.writeInt(0)
        }
    }


}
