/*
 * Pairs a type label with an untyped list for handing to a fragment as a Parcelable, but neither
 * field's contents survive parcelling.
 */
package com.drarorex.data.newBadges.badgeDetails

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class LoadDataIntoFrag() :Parcelable {
    /**
     * listType starts empty and is not restored from a parcel.
     */
    var listType: String = ""
    /**
     * The elements are Any?, so readers must cast each entry, and the list stays null until it is
     * set.
     */
    var list:ArrayList<Any?>?=null

    // Nothing is written to the parcel; a restored instance starts with an empty list
    constructor(parcel: Parcel) : this() {
        list = ArrayList<Any?>()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoadDataIntoFrag> {
        override fun createFromParcel(parcel: Parcel): LoadDataIntoFrag {
            return LoadDataIntoFrag(parcel)
        }

        override fun newArray(size: Int): Array<LoadDataIntoFrag?> {
            return arrayOfNulls(size)
        }
    }

}
