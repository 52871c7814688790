/*
 * Mutable holder for one contact's names, email, ids, conversation fields and sort letter, each
 * defaulting to an empty string.
 */
package com.seltelor.model

public class ContactsName {


    var contactName = ""
    var contactIsSeltelorUser = ""
    var contactConversationType = ""
    var contactConversationId = ""
    var contactEmailId = ""
    var sortLetter = ""
    var contactFirstName = ""
    var contactLastName = ""
    var contactId = ""

}
