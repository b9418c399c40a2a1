/*
 * Top-level reply holding up to three carousels plus a message and a status, with JSON keys bound
 * by Gson's SerializedName, that can be passed through an Android Parcel. Each carousel is written
 * inline behind a 1/0 presence marker by its own writer, so the whole response becomes one flat
 * stream read back in the same order. The status Int uses the same presence marker as the nested
 * types.
 */
package com.drarorex.data.randomlist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RandomLIstResponse(@SerializedName("crousel_1")
val crousel1: CrouselOne? = null,

                              @SerializedName("crousel_2")
                              val crousel2: CrouselTwo? = null,

                              @SerializedName("crousel_3")
                              val crousel3: CrouselThree? = null,

                              @SerializedName("message")
                              val message: String? = null,

                              @SerializedName("status")
                              val status: Int? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nested carousels are written with flags 0 rather than the flags received here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A present carousel writes 1 followed directly by all of its own fields; a missing one
        // writes only 0.
        if(this.crousel1 != null) {
            parcel.writeInt(1)
            this.crousel1.writeToParcel(parcel, 0) }
        else parcel.writeInt(0)

        if(this.crousel2 != null) {
            parcel.writeInt(1)
            this.crousel2.writeToParcel(parcel, 0) }
        else parcel.writeInt(0)

        if(this.crousel3 != null) {
            parcel.writeInt(1)
            this.crousel3.writeToParcel(parcel, 0) }
        else parcel.writeInt(0)

        // message is written after all three carousels and before status, matching the reader.
        parcel.writeString(this.message)

        // status = 200 writes 1, 200; null writes 0.
        if(this.status != null){
            parcel.writeInt(1)
            parcel.writeInt(this.status)
        } else parcel.writeInt(0)

    }

    companion object {
        @JvmField @Suppress("unused")
        val CREATOR: Parcelable.Creator<RandomLIstResponse> = object : Parcelable.Creator<RandomLIstResponse> {
            // After each 1 marker the matching CREATOR must read exactly what that carousel's
            // writer produced; if it read more or less, message and status would be read from the
            // wrong position.
            override fun createFromParcel(parcel: Parcel): RandomLIstResponse? = with(parcel) {
                RandomLIstResponse(
                    if(parcel.readInt() != 0) CrouselOne.CREATOR.createFromParcel(parcel)
                    else null,
                    if(parcel.readInt() != 0) CrouselTwo.CREATOR.createFromParcel(parcel)
                    else null,
                    if(parcel.readInt() != 0) CrouselThree.CREATOR.createFromParcel(parcel)
                    else null,
                    parcel.readString(),
                    if(parcel.readInt() != 0) parcel.readInt()
                    else null)

            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): kotlin.Array<RandomLIstResponse?> = arrayOfNulls(size)
        }
    }
}
