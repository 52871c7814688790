/*
 * Orders contacts by sortLetter, with "@" always first and "#" always last.
 */
package com.seltelor.sections

import com.seltelor.model.ContactsName

class PinyinComparator : Comparator<ContactsName> {
    override fun compare(c1: ContactsName, c2: ContactsName): Int {
        return if (c1.sortLetter == c2.sortLetter) {
            0
        } else if (c1.sortLetter == "@" || c2.sortLetter == "#") {
            -1
        } else if (c1.sortLetter == "#" || c2.sortLetter == "@") {
            1
        } else {
            c1.sortLetter.compareTo(c2.sortLetter)
        }
    }
}
