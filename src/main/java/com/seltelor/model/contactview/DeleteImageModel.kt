/*
 * Groups three required, mutable values, with only offnetUserId numeric.
 */
package com.seltelor.model.contactview

data class DeleteImageModel(
    var orginType: String,
    var contactType : String,
    var offnetUserId: Int
)
