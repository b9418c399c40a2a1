/*
 * Carries four optional groups of contact results through an Android Parcel so they can be passed
 * between components. writeToParcel emits each field in declaration order, and
 * CREATOR.createFromParcel reads them back in that same order, handing every element to its own
 * type's writer and reader. Lists go out as a presence flag, a size, then the elements back to
 * back with no per-element length. Each nested reader must therefore consume exactly what its
 * writer produced.
 */
package com.drarorex.data.phoneContactFollow

import android.os.Parcel
import android.os.Parcelable

data class Data(
    val contactsNotOnDrarorex: List<ContactsNotOnDrarorex>? = null,
    val contactsOnDraroRex: List<ContactsOnDraroRex>? = null,
    val pendingInvitees: PendingInvitees? = null,
    val tasteMakersOnDrarorex: List<TasteMakersOnDrarorex>? = null
):Parcelable{
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                // Arguments are evaluated left to right, so the four reads follow the write order;
                // reordering the constructor parameters or these blocks would misalign the stream.
                return Data(
                    if(parcel.readInt()!=0){
                        val l1 = parcel.readInt()
                        // Sizing by the stored count avoids regrowth, and a list written empty
                        // comes back empty rather than null, because its flag was 1.
                        val a1 = ArrayList<ContactsNotOnDrarorex>(l1)
                        repeat(l1){
                            a1.add(ContactsNotOnDrarorex.CREATOR.createFromParcel(parcel)!!)
                        }
                        a1
                    } else null,
                    if(parcel.readInt()!=0){
                        val l1 = parcel.readInt()
                        val a1 = ArrayList<ContactsOnDraroRex>(l1)
                        repeat(l1){
                            a1.add(ContactsOnDraroRex.CREATOR.createFromParcel(parcel))
                        }
                        a1
                    } else null,
                    if(parcel.readInt()!=0) PendingInvitees.CREATOR.createFromParcel(parcel) else null,
                    if(parcel.readInt()!=0) {
                        val l1 = parcel.readInt()
                        val a1 = ArrayList<TasteMakersOnDrarorex>(l1)
                        repeat(l1) {
                            a1.add(TasteMakersOnDrarorex.CREATOR.createFromParcel(parcel))
                        }
                        a1
                    } else null,
                )
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Each value is preceded by 1 when present and 0 when null.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(contactsNotOnDrarorex!=null) {
            dest.writeInt(1)
            // For two contacts this writes 1 and 2, then both entries, which the reader matches by
            // looping twice.
            dest.writeInt(contactsNotOnDrarorex.size)
            contactsNotOnDrarorex.forEach {
                it.writeToParcel(dest,0)
            }
        }else dest.writeInt(0)
        if(contactsOnDraroRex!=null) {
            dest.writeInt(1)
            dest.writeInt(contactsOnDraroRex.size)
            contactsOnDraroRex.forEach {
                it.writeToParcel(dest,0)
            }
        }else dest.writeInt(0)
        if(pendingInvitees!=null) {
            dest.writeInt(1)
            pendingInvitees.writeToParcel(dest,0)
        }else dest.writeInt(0)
        if(tasteMakersOnDrarorex!=null) {
            dest.writeInt(1)
            dest.writeInt(tasteMakersOnDrarorex.size)
            tasteMakersOnDrarorex.forEach {
                it.writeToParcel(dest, 0)
            }
        }else dest.writeInt(0)
    }
}
