/*
 * Holds a user's own review and makes it Parcelable by hand. writeToParcel lays the fields out in
 * a fixed order, and the nested Creator reads them back in that same order, so adding or moving a
 * field means changing both. Android finds the reader through the CREATOR field.
 */
package com.drarorex.data

import android.os.Parcel
import android.os.Parcelable

data class OwnReview(
    val ownRating: Int,
    var review: String,
    val time: String,
    val profilePic: String,
    val referenceId: String?,
    val category: Int,
    val uploadedImages: ArrayList<String>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ownRating)
        parcel.writeString(review)
        parcel.writeString(time)
        parcel.writeString(profilePic)
        parcel.writeString(referenceId)
        parcel.writeInt(category)
        // A leading flag tells whether the image list is present
        if (uploadedImages != null) {
            parcel.writeInt(1)
            // The size is written before the strings so the reader knows how many to read back. A
            // list ["a","b"] is written as 1, 2, "a", "b", and a null list as a single 0.
            parcel.writeInt(uploadedImages.size)
            for (image in uploadedImages) {
                parcel.writeString(image)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<OwnReview> {
        override fun createFromParcel(parcel: Parcel): OwnReview {
            // Arguments are read in exactly the order writeToParcel wrote them. The !! reads throw
            // if a null string comes back where the constructor expects a non-null one.
            return OwnReview(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<String>(size).apply {
                        for (i in 0 until size) {
                            add(parcel.readString()!!)
                        }
                    }
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<OwnReview?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OwnReview> = Creator()
    }
}
