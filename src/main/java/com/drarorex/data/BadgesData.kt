/*
 * Parcelable model holding a title, image, type, two drawable ints and an optional BadgeDataItem.
 * writeToParcel and the Parcel constructor must agree on field order, and CREATOR lets Android
 * rebuild instances from a parcel.
 */
package com.drarorex.data

import android.os.Parcel
import android.os.Parcelable
import com.drarorex.data.badgeModel.BadgeDataItem

data class BadgesData(
    val title: String?,
    val image: Int,
    val type: Int,
    val activeDotsDrawable:Int=0,
    val inActiveDotsDrawable:Int=0,
    var badgeData: BadgeDataItem? = null
) : Parcelable {
    /**
     * Reads follow writeToParcel's exact order, so reordering either side shifts every later
     * value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(BadgeDataItem::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(image)
        parcel.writeInt(type)
        parcel.writeInt(activeDotsDrawable)
        parcel.writeInt(inActiveDotsDrawable)
        parcel.writeParcelable(badgeData, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin exposes a companion named CREATOR as the static field that Android's Parcelable
     * lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<BadgesData> {
        override fun createFromParcel(parcel: Parcel): BadgesData {
            return BadgesData(parcel)
        }

        override fun newArray(size: Int): Array<BadgesData?> {
            return arrayOfNulls(size)
        }
    }
}
