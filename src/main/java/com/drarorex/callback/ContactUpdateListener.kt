/*
 * Callback that passes a single Int when a contact list should update.
 */
package com.drarorex.callback

interface  ContactUpdateListener{
    fun updateContactList(list:Int)
}
