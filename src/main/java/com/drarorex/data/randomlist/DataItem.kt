/*
 * Holds one carousel entry (user data list, author, name, count, description, id, picture,
 * category, user id), mapped from JSON keys via Gson's SerializedName, and writes it to or
 * rebuilds it from an Android Parcel. The writer and CREATOR.createFromParcel must visit the
 * fields in the same order with the same 1/0 markers for the list, its elements and the two Int
 * fields. UserDataItem elements are delegated to that type's own writer and CREATOR, and
 * CrouselTwo calls into this class for each of its elements.
 */
package com.drarorex.data.randomlist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DataItem(@SerializedName("userData")
val userData: List<UserDataItem?>? = null,

                    @SerializedName("author")
                    val author: String? = null,

                    @SerializedName("name")
                    val name: String? = null,

                    @SerializedName("count")
                    val count: Int? = null,

                    @SerializedName("description")
                    val description: String? = null,

                    @SerializedName("_id")
                    val id: String? = null,

                    @SerializedName("pic")
                    val pic: String? = null,

                    @SerializedName("category")
                    val category: Int? = null,

                    @SerializedName("user_id")
                    val userId: String? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is list marker and elements, author, name, count marker, description, id, pic,
     * category marker, userId; the reader depends on exactly this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(this.userData != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.userData.size)
            // Each element gets its own 1/0 marker, and only non-null elements write their fields
            // after it.
            this.userData.forEach { parcel.writeInt(if(it != null) 1 else 0)
                it?.writeToParcel(parcel, 0) }
        } else parcel.writeInt(0)

        parcel.writeString(this.author)
        parcel.writeString(this.name)

        // A null count writes only 0; count = 3 writes 1, 3.
        if(this.count != null){
            parcel.writeInt(1)
            parcel.writeInt(this.count)
        } else parcel.writeInt(0)

        parcel.writeString(this.description)
        parcel.writeString(this.id)
        parcel.writeString(this.pic)

        // category uses the same presence marker as count, placed after the three strings.
        if(this.category != null){
            parcel.writeInt(1)
            parcel.writeInt(this.category)
        } else parcel.writeInt(0)

        parcel.writeString(this.userId)
    }

    companion object {
        @JvmField @Suppress("unused")
        val CREATOR: Parcelable.Creator<DataItem> = object : Parcelable.Creator<DataItem> {
            // Reads mirror the write order. Swapping two adjacent string reads such as author and
            // name would raise no error but would silently exchange their values, and a misplaced
            // Int read would shift every later field.
            override fun createFromParcel(parcel: Parcel): DataItem? = with(parcel) {
                DataItem(
                    if(parcel.readInt() != 0){
                        // The element count follows a non-zero list marker and sizes the list
                        // before the loop fills it.
                        val userdataItrCount = parcel.readInt()
                        val userdatalist = ArrayList<UserDataItem?>(userdataItrCount)
                        for (userdataIterator in 0 until userdataItrCount){

                            // A 0 marker yields a null entry, keeping the list the same length and
                            // order as when written.
                            val userdatahelper = if(parcel.readInt() != 0) UserDataItem.CREATOR.createFromParcel(parcel)
                            else null

                            userdatalist.add(userdatahelper)
                        }
                        userdatalist
                    } else null,
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt() != 0) parcel.readInt()
                    else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt() != 0) parcel.readInt()
                    else null,
                    parcel.readString())

            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): kotlin.Array<DataItem?> = arrayOfNulls(size)
        }
    }
}
