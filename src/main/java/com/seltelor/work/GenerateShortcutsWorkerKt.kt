@file:JvmName("GenerateShortcutsWorkerKt")

package com.seltelor.work

/**
 * Returns true when the string holds a usable value, i.e. it is not null, empty,
 * a single space, "0" or "null".
 */
fun String?.isNotNullForSeltelor(): Boolean {
    // Equality checks on a null receiver are false, so null reaches isNullOrEmpty and returns
    // false.
    if (this == "0"
        || this == " "
        || this == "null"
        || this == ""
        || this.isNullOrEmpty()
    ) {
        return false
    } else {
        return true
    }

}
