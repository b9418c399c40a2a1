/*
 * Mutable pair holding an image string and a message, both defaulting to null.
 */
package com.drarorex.data.imageUpload.buzzImage

data class BuzzImageStatus (

        var firebaseStoreImage: String? = null,
        var message: String? = null)
