/*
 * Gson-mapped request body with a category id and a contact list; the contacts property is
 * serialized under the JSON key "method".
 */
package com.drarorex.data.phoneContactFollow

import com.google.gson.annotations.SerializedName

data class PhonebookConnectRequest(

    @SerializedName("categoryId"  ) var categoryId  : Int?          = null,
    @SerializedName("contactList" ) var contactList : List<String>? = null,
    @SerializedName("method"      ) var contacts    : String?       = null

)
