/*
 * Holds a pending invitee count and a list of invitees, written to a Parcel as flagged optional
 * fields, count first and then the list. CREATOR reads them back in that same order. Nothing ties
 * the count to the list size, since each is stored on its own.
 */
package com.drarorex.data.phoneContactFollow

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class PendingInvitees(
    val pendingInviteeCount: Int? = null,
    val pendingInviteeNumbers: ArrayList<PendingInviteeNumber>? = null
):Parcelable{
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PendingInvitees> {
            override fun createFromParcel(parcel: Parcel): PendingInvitees {
                // The first flag decides whether a count int follows; a count of 3 with a null
                // list is stored as 1, 3, 0 and read back as 3 and null.
                return PendingInvitees(if(parcel.readInt()!=0) parcel.readInt() else null,
                    if(parcel.readInt()!=0){
                        val listSize = parcel.readInt()
                        val listArray = ArrayList<PendingInviteeNumber>(listSize)
                        repeat(listSize){
                            // Each element consumes three strings, matching
                            // PendingInviteeNumber.writeToParcel.
                            listArray.add(PendingInviteeNumber.CREATOR.createFromParcel(parcel))
                        }
                        listArray
                    }else null)
            }

            override fun newArray(size: Int): Array<PendingInvitees?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(pendingInviteeCount!=null){
            dest.writeInt(1)
            dest.writeInt(pendingInviteeCount)
        }else dest.writeInt(0)
        if(pendingInviteeNumbers!=null){
            dest.writeInt(1)
            dest.writeInt(pendingInviteeNumbers.size)
            pendingInviteeNumbers.forEach {
                it.writeToParcel(dest,0)
            }
        }else dest.writeInt(0)
    }
}
