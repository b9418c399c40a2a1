/*
 * Model of a phone contact that Gson reads from the phone and count keys, with an unannotated
 * selection flag and further read-only profile fields. Its Parcelable form carries no field data.
 * writeToParcel puts a single marker int, and the creator turns a nonzero marker into a new
 * default instance. A contact passed through a Parcel therefore comes back with every field at its
 * initial value.
 */
package com.drarorex.data.phoneContactFollow

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ContactsNotOnDrarorex() : Parcelable{

    @Expose
    @SerializedName("phone")
    private var phoneNumber: PhoneNumber? = null
    /**
     * Has no Gson annotations; it starts as false and is changed through setSelected.
     */
    private var isSelected: Boolean? = false


    @Expose
    @SerializedName("count")
    private var count: String? = null

    fun getPhoneNumber(): PhoneNumber?
    {
        return phoneNumber
    }

    fun setPhoneNumber(phoneNumber: PhoneNumber?)
    {
        this.phoneNumber = phoneNumber
    }

    fun isSelected(): Boolean?
    {
        return isSelected
    }

    fun setSelected(selected: Boolean?)
    {
        isSelected = selected
    }
    val firstName: String? = null
    val profile_pic: String? = null
    val is_android: Int? = null
    val is_deleted: Int? = null
    val is_ios: Int? = null
    val lastName: String? = null

    // Only a presence marker is written; field values are not parcelled.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents() =0

    companion object CREATOR : Parcelable.Creator<ContactsNotOnDrarorex> {
        override fun createFromParcel(parcel: Parcel): ContactsNotOnDrarorex? {
            // A zero marker yields null, so callers of the creator must accept a null result.
            if(parcel.readInt() != 0) {
                return ContactsNotOnDrarorex();
            }
            else {
                return null
            }
        }

        override fun newArray(size: Int): Array<ContactsNotOnDrarorex?> {
            return arrayOfNulls(size)
        }
    }
}
