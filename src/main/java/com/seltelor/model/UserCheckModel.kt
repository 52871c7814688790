package com.seltelor.model

/**
 * Every field has a default, so this builds with no arguments and status starts at 0.
 */
data class UserCheckModel(
    var message: String = "",
    var status: Int = 0,
    var userDetails: String = ""
) {/* Where userDetails are Come as It's String format */

}
