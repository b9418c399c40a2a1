/*
 * Unannotated holder adding tagged items and image strings to shout, type and referenceid fields.
 */
package com.drarorex.data.buzz.addBuzz

import com.drarorex.data.comment.postcomment.TaggedIdsItem

data class Request(
    var shout: String? = null,
    var type: Int? = null,
    var referenceid: String? = null,
    var tagged_ids: List<TaggedIdsItem?>? = null,
    var images: List<String?>? = null
)
