/*
 * Rebuilds the fragment's contactList and firstLastNameList from the device contacts provider,
 * then schedules UI and follow-up work. For every contact row it queries that contact's
 * structured-name rows, and for each name row with a display name it queries the contact's phone
 * rows, normalizing each number before storing it. Both lists are cleared first, so each call
 * replaces earlier results. The provider queries run on the calling thread; only the trailing work
 * is launched on uiScope, and the returned Job covers it.
 */
package com.drarorex.ui.inviteFragments

import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.util.Log
import com.drarorex.R
import com.drarorex.application.Application
import com.drarorex.data.InviteContacts
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.views.SfuiBoldButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal fun InviteFragment.fetchContactsBody(): Job? {
    contactList?.clear()
    firstLastNameList?.clear()
    val cr = Application.getContext().contentResolver
    val cur: Cursor? = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
    // A null cursor counts as zero rows, so the loop is skipped and only the trailing launch runs.
    val rowCount: Int = cur?.count ?: 0
    if (rowCount > 0) {
        while (cur?.moveToNext() == true) {
            val contactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID))
            val nameOrder = ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME
            // Selects this contact's Data rows of the structured-name MIME type, sorted by given
            // name; one contact may yield several rows.
            val nameCur = cr.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?", arrayOf(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contactId), nameOrder)
            while (nameCur!!.moveToNext()) {
                val contactObj = InviteContacts()
                val first = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME))
                val last = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME))
                // Name rows without a display name are skipped entirely, so no object is added for
                // them.
                if (nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)) != null) {
                    val pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(contactId), null)
                    while (pCur?.moveToNext() == true) {
                        // Removes whitespace, hyphens and parentheses, e.g. "(012) 345-678"
                        // becomes "012345678".
                        var phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace("[\\s\\-()]".toRegex(), "")
                        phoneNo = phoneNo.replace(" ", "")
                        // strip up to two leading zeros
                        if (phoneNo.startsWith('0')) {
                            // For example, "00441234" becomes "441234", and "0123" becomes "123".
                            phoneNo = phoneNo.drop(1)
                            if (phoneNo.startsWith('0')) phoneNo= phoneNo.drop(1)
                        }
                        Log.i("checkgoingnumber", phoneNo)
                        // contactList receives every phone number, while contactObj keeps only the
                        // values from the last phone row.
                        contactList?.add(phoneNo.trim())
                        contactObj.phoneNumber = phoneNo.trim()
                        // A null display name falls back to a single space.
                        contactObj.displayName = if (pCur.getString(pCur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) != null) {
                            pCur.getString(pCur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                        } else {
                            " "
                        }
                        // The photo URI string goes through Uri.parse; if that throws, continue
                        // moves on to the next phone row and leaves profile unchanged for this
                        // one.
                        contactObj.profile = if (pCur.getString(pCur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)) != null) {
                            val name: String = pCur.getString(pCur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI))
                            try {
                                val uri: Uri = Uri.parse(name)
                                uri?.toString()
                            } catch (ex: Exception) {
                                //just catch is fine
                                continue
                            }
                        } else {
                            null
                        }
                    }
                    // The object is added even when the contact has no phone rows, carrying only
                    // the first and last names.
                    contactObj.firstName = first
                    contactObj.lastName = last
                    firstLastNameList?.add(contactObj)
                    pCur?.close()
                }
            }
            nameCur?.close()
        }
    }
    if (cur != null) {
        cur.close()
    }
    // The three async blocks run as children of this launch on uiScope: the first hides the
    // connect button if the view exists, the second records the connected flag, and the third
    // calls getPhoneContactsOnDraroRex, which sees the lists filled above.
    return uiScope.launch {
        async {
            this@fetchContactsBody.view?.let { v->
                v.findViewById<SfuiBoldButton>(R.id.button_connect_contacts)?. makeGoneIfVisible()
            }
        }
        async {
            MixPanelUtils.setUserContactsConnected(true)
        }
        async {
            getPhoneContactsOnDraroRex()
        }
    }
}
