/*
 * Mutable pair of nullable strings, firebaseStoreImage and message.
 */
package com.drarorex.data.editprofile

data class UserImageStatus(
        var firebaseStoreImage: String? = null,
        var message: String? = null)
