/*
 * Wraps a Gson-read list of DataItem and implements Parcelable by hand, so it can be put in a
 * Bundle or Intent. writeToParcel and CREATOR share one layout: an Int 1 or 0 for whether the list
 * exists, then its size, then for each element an Int 1 or 0 followed by that element's own
 * fields.
 */
package com.drarorex.data.randomlist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CrouselOne(@SerializedName("data")
                      val data: List<DataItem?>? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(this.data != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.data.size)
            // Example: the list [a, null] writes 1, 2, 1, a's fields, 0; createFromParcel reads
            // the same sequence back to rebuild a, then null.
            this.data.forEach { parcel.writeInt(if(it != null) 1 else 0)
                it?.writeToParcel(parcel, 0) }
        } else parcel.writeInt(0)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field Android looks up by name when reading a
         * Parcel.
         */
        @JvmField @Suppress("unused")
        val CREATOR: Parcelable.Creator<CrouselOne> = object : Parcelable.Creator<CrouselOne> {
            override fun createFromParcel(parcel: Parcel): CrouselOne? = CrouselOne(
                if(parcel.readInt() != 0) {
                    val datalist = ArrayList<DataItem?>()
                    repeat(parcel.readInt()) {
                        datalist.add(if(parcel.readInt() != 0) DataItem.CREATOR.createFromParcel(parcel) else null)
                    }
                    datalist
                } else null)

            override fun newArray(size: Int): kotlin.Array<CrouselOne?> = arrayOfNulls(size)
        }
    }
}
