/*
 * Holds one carousel section of a list response (items, a mood string, counts, a rule and a
 * title), with JSON keys mapped through Gson's SerializedName, and lets it travel inside an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel form a matched pair: they walk the
 * fields in the same order and share one encoding, an int marker of 1 or 0 before the list, before
 * each nullable Int and before each list element. Each non-null element is written by DataItem's
 * own writer and rebuilt by its CREATOR.
 */
package com.drarorex.data.randomlist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so the parcel code has to record, field by
 * field, whether a value was present.
 */
data class CrouselTwo(@SerializedName("data")
val data: List<DataItem?>? = null,

                      @SerializedName("randomSelectedMood")
                      val randomSelectedMood: String? = null,

                      @SerializedName("total_count")
                      val totalCount: Int? = null,

                      @SerializedName("count")
                      val count: Int? = null,

                      @SerializedName("rule")
                      val rule: Int? = null,

                      @SerializedName("crousel_title")
                      val crouselTitle: String? = null) : Parcelable {

    /**
     * Returning 0 flags no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: data = [item, null] writes 1, then 2, then 1 followed by item's fields, then 0;
        // a null list writes only 0.
        if(this.data != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.data.size)
            this.data.forEach { parcel.writeInt(if(it != null) 1 else 0)
                it?.writeToParcel(parcel, 0) }
        } else parcel.writeInt(0)

        // Strings need no marker because Parcel.writeString records null itself and readString
        // returns it.
        parcel.writeString(this.randomSelectedMood)
        // writeInt cannot carry null, so a present value writes 1 and then the value (totalCount =
        // 5 gives 1, 5), and null writes a single 0.
        if(this.totalCount != null){
            parcel.writeInt(1)
            parcel.writeInt(this.totalCount)
        } else parcel.writeInt(0)

        if(this.count != null){
            parcel.writeInt(1)
            parcel.writeInt(this.count)
        } else parcel.writeInt(0)

        if(this.rule != null){
            parcel.writeInt(1)
            parcel.writeInt(this.rule)
        } else parcel.writeInt(0)
        // The title is written last, so the reader must also read it last.
        parcel.writeString(this.crouselTitle)


    }

    companion object {
        @JvmField @Suppress("unused")
        val CREATOR: Parcelable.Creator<CrouselTwo> = object : Parcelable.Creator<CrouselTwo> {
            override fun createFromParcel(parcel: Parcel): CrouselTwo? = with(parcel) {
                CrouselTwo(
                    if(parcel.readInt() != 0){
                        // The size is read only after a non-zero list marker, and it is both the
                        // capacity and the loop bound.
                        val datalistItrCount = parcel.readInt()
                        val datalist = ArrayList<DataItem?>(datalistItrCount)
                        for (datalistIterator in 0 until datalistItrCount){

                            // A 0 marker adds null, so null entries keep their positions in the
                            // rebuilt list.
                            val datahelper = if(parcel.readInt() != 0) DataItem.CREATOR.createFromParcel(parcel)
                            else null

                            datalist.add(datahelper)
                        }
                        datalist
                    } else null,
                    parcel.readString(),
                    if(parcel.readInt() != 0) parcel.readInt()
                    else null,
                    if(parcel.readInt() != 0) parcel.readInt()
                    else null,
                    if(parcel.readInt() != 0) parcel.readInt()
                    else null,
                    parcel.readString())

            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): kotlin.Array<CrouselTwo?> = arrayOfNulls(size)
        }
    }
}
