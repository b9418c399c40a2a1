/*
 * Maps one item of a latest list from JSON through Gson, and also passes it between Android
 * components as a Parcelable by hand. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order through the positional
 * constructor. Any change to one side must be matched on the other, or later fields will be read
 * from the wrong bytes. Each entry in userData is written and read by FindPickForYouUserData's own
 * parcel code.
 */
package com.drarorex.data.newExplore.latestList

import android.os.Parcel
import android.os.Parcelable
import com.drarorex.data.newExplore.pickedForYou.FindPickForYouUserData
import com.google.gson.annotations.SerializedName

data class FindLatestListDataItem(

    @field:SerializedName("userData")
    val userData: List<FindPickForYouUserData?>? = null,

    @field:SerializedName("author")
    val author: String? = null,

    @field:SerializedName("name")
    val name: String? = null,

    @field:SerializedName("count")
    val count: Int? = null,

    @field:SerializedName("description")
    val description: String? = null,

    @field:SerializedName("_id")
    val id: String? = null,

    @field:SerializedName("pic")
    val pic: String? = null,

    @field:SerializedName("category")
    val category: Int? = null
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Before the list and each nullable Int, this writes a marker int: 1 if a value follows, 0 if
     * it is null. Strings need no marker because Parcel.writeString accepts null. For example,
     * userData = [a, null] writes 1, 2, 1, then a's fields, then 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (userData != null) {
            parcel.writeInt(1)
            parcel.writeInt(userData.size)
            for (element in userData) {
                if (element != null) {
                    parcel.writeInt(1)
                    // Writes the nested item inline, so it is read back at this same point by
                    // FindPickForYouUserData.CREATOR.
                    element.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        // These strings must stay in constructor order (author, name, then count, description, id,
        // pic, category), because createFromParcel reads them positionally.
        parcel.writeString(author)
        parcel.writeString(name)
        if (count != null) {
            parcel.writeInt(1)
            parcel.writeInt(count)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(description)
        parcel.writeString(id)
        parcel.writeString(pic)
        if (category != null) {
            parcel.writeInt(1)
            parcel.writeInt(category)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FindLatestListDataItem> {
            // Each marker int is checked for nonzero before its value is read, which mirrors
            // writeToParcel. Reading a value without first consuming its marker would shift every
            // later field.
            override fun createFromParcel(parcel: Parcel) = FindLatestListDataItem(
                 if(parcel.readInt() != 0){
                     val size = parcel.readInt()
                     // Null list entries keep their positions because each element carries its own
                     // marker.
                     val inputData = ArrayList<FindPickForYouUserData?>(size)
                     for (item in 0 until size) {
                         inputData.add(if (parcel.readInt() != 0) FindPickForYouUserData.CREATOR.createFromParcel(parcel) else null)
                     }
                     inputData
                 }else{
                     null
                 },
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() != 0) parcel.readInt() else null,
            )

            override fun newArray(size: Int) = arrayOfNulls<FindLatestListDataItem?>(size)
        }
    }
}
