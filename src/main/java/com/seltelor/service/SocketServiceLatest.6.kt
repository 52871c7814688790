package com.seltelor.service

import android.app.Service
import com.seltelor.getDatabase
import com.seltelor.utils.ValidateData

// This file shows part 6 of 8 of the class SocketServiceLatest. It holds the private
// helper that builds the "Added ... into group" HTML text for a list of member ids,
// looking up each id's name in the database and falling back to email or a constructed name.
// Members used here but declared in other parts:
//   private fun offnetNameConstruction(et: ExternalUsers, loginId: String, senderId: String): String
class SocketServiceLatest : Service() {

    /**
     * Builds the HTML text "Added <names> into group" from a comma-separated list of member ids.
     * Each id is looked up among external users first and, only if absent there, among connection
     * users. The '#2e008b' colour is used when the external type or the connection IsSeltelorUser
     * flag is "1"; every other member gets '#2C303E'.
     */
    private fun parseAndAddNamesToGroupUsers1(content: String, senderId: String, loginId: String): String {

        // On any failure the text built so far (initially the raw content) is returned
        var addedText = content

        // The split does not trim, so ids must arrive without spaces around commas. Only trailing
        // empty parts are dropped: "a,b," gives ["a","b"], while "a,,b" keeps the middle empty
        // string and looks it up like any id. An empty content yields zero parts and takes the
        // single-id path.
        val addedNames = content.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // The single-id path looks up the whole content, not addedNames[0]. For one id the two are
        // the same string, apart from a trailing comma.
        try {
            if(addedNames.size<=1){
                // Both lookups always run, but the connection row is used only when no external
                // row exists.
                val externalUserDetails = getDatabase(this).getExternalUsersDAO().getExternalUserDetailsById(content)
                val connectionUserDetails = getDatabase(this).getConnectionUsersDAO().getConnectionById(content)

                if(externalUserDetails!=null){
                    val names:String = externalUserDetails.external_user_name ?: ""

                    addedText = if(externalUserDetails.external_user_type == "1"){
                        "Added  <b> <font color='#2e008b'>" + names + "</font> </b> into group"

                    }else{
                        "Added <b> <font color='#2C303E'>" + names+ "</font> </b> into group"

                    }

                }else{

                    var names = ""
                    // When the id matches neither table, the !! throws and the catch returns the
                    // raw content unchanged.
                    val firstName = connectionUserDetails!!.connectionUserFirstName
                    val lastName = connectionUserDetails.connectionUserLastName

                    // The literal string "null" stands for a missing name. A first name of "null"
                    // becomes "" and a last name of "null" leaves a trailing space: ("Ann",
                    // "null") gives "Ann ", and ("null", "Lee") gives " Lee".
                    names = if (firstName == "null") {
                        ""
                    } else {
                        "$firstName"
                    }


                    names = if (lastName == "null") {
                        "$names "
                    } else {
                        "$names $lastName"
                    }

                    addedText = if(connectionUserDetails.connectionUserIsSeltelorUser == "1"){
                        "Added <b> <font color='#2e008b'>" + names+ "</font> </b> into group"

                    }else{
                        "Added <b> <font color='#2C303E'>" + names+ "</font> </b> into group"
                    }


                }
            }else{

                // Each id that resolves ends the text with "into group" (see 337 and 397). The
                // next id then adds " , " or " and " after that marker, and 403-404 remove every
                // marker except the last. If an id matches neither table it adds nothing. If that
                // happens at index 0, addedText stays as the raw content and later names are
                // appended to it.
                for (i in addedNames.indices) {
                    val externalUserDetails = getDatabase(this).getExternalUsersDAO().getExternalUserDetailsById(addedNames[i])
                    val connectionUserDetails = getDatabase(this).getConnectionUsersDAO().getConnectionById(addedNames[i])

                    var names = ""

                    if(externalUserDetails!=null){
                        names = externalUserDetails!!.external_user_name
                            ?: ""

                        // Index 0 starts a fresh "Added ..." string and discards whatever
                        // addedText held before.
                        if(i == 0){
                            addedText =
                                if(externalUserDetails.external_user_type == "1"){
                                    "Added <b> <font color='#2e008b'>" + names+ "</font> </b>"
                                }else{
                                    // A name not of type "1" is resolved in this order. First the
                                    // email field, if it is a valid email, is looked up in the
                                    // local compose contacts. Next the name field is tried the
                                    // same way when it looks like an email. Otherwise the raw
                                    // email or name is used.
                                    var personUserFirstName2: String? = ""
                                    var personUserLastName2: String? = ""
                                    var fetchContactLocalName = externalUserDetails.external_user_email
                                        ?: ""

                                    // The local contact table is consulted only when the value
                                    // passes ValidateData.isValidEmail.
                                    if(ValidateData.isValidEmail(fetchContactLocalName)){
                                        val contactFromLocalDatabase = getDatabase(this).getContactComposeDAO().getComposeContactByEmailId(externalUserDetails.external_user_email
                                            ?: "")
                                        if(contactFromLocalDatabase != null)
                                        {
                                            personUserFirstName2 = contactFromLocalDatabase.firstName
                                            personUserLastName2 = contactFromLocalDatabase.lastName

                                            if(personUserFirstName2 != null){
                                                // An empty value and the literal "null" are both
                                                // treated as missing. A null value is left unchanged
                                                // and does not count as empty in the check at 108.
                                                if(personUserFirstName2 == "" || personUserFirstName2 == "null"){
                                                    personUserFirstName2 = ""
                                                }
                                            }

                                            if(personUserLastName2 != null){
                                                if(personUserLastName2 == "" || personUserLastName2 == "null"){
                                                    personUserLastName2 = ""
                                                }
                                            }

                                            // With neither first nor last name present, the
                                            // display name comes from offnetNameConstruction.
                                            // Otherwise it is "first last": ("Ann", "") gives "Ann
                                            // ", which the trim below turns into "Ann".
                                            fetchContactLocalName = if(personUserFirstName2 == "" && personUserLastName2 == ""){
                                                offnetNameConstruction(externalUserDetails!!, loginId, senderId)
                                            }else{
                                                "$personUserFirstName2 $personUserLastName2"
                                            }

                                            "Added <b> <font color='#2C303E'>${fetchContactLocalName.trim { it <= ' ' }}</font> </b>"
                                        }else{
                                            // The contact was not found locally, so the email
                                            // itself is shown.
                                            fetchContactLocalName = externalUserDetails.external_user_email
                                                ?: ""

                                            "Added <b> <font color='#2C303E'>${fetchContactLocalName.trim { it <= ' ' }}</font> </b>"

                                        }
                                    }else{
                                        // The email field was not a valid email, so the name field
                                        // is checked in case it holds an address.
                                        fetchContactLocalName = externalUserDetails.external_user_name
                                            ?: ""

                                        if(ValidateData.isValidEmail(fetchContactLocalName)){
                                            val contactFromLocalDatabase = getDatabase(this).getContactComposeDAO().getComposeContactByEmailId(externalUserDetails.external_user_name
                                                ?: "")
                                            if(contactFromLocalDatabase != null)
                                            {
                                                personUserFirstName2 = contactFromLocalDatabase.firstName
                                                personUserLastName2 = contactFromLocalDatabase.lastName

                                                if(personUserFirstName2 != null){
                                                    if(personUserFirstName2 == "" || personUserFirstName2 == "null"){
                                                        personUserFirstName2 = ""
                                                    }
                                                }

                                                if(personUserLastName2 != null){
                                                    if(personUserLastName2 == "" || personUserLastName2 == "null"){
                                                        personUserLastName2 = ""
                                                    }
                                                }

                                                fetchContactLocalName = if(personUserFirstName2 == "" && personUserLastName2 == ""){
                                                    offnetNameConstruction(externalUserDetails!!, loginId, senderId)
                                                }else{
                                                    "$personUserFirstName2 $personUserLastName2"
                                                }

                                                "Added <b> <font color='#2C303E'>${fetchContactLocalName.trim { it <= ' ' }}</font> </b>"
                                            }else{
                                                // Even on this path the fallback is the email field,
                                                // not the name that was looked up.
                                                fetchContactLocalName = externalUserDetails.external_user_email
                                                    ?: ""

                                                "Added <b> <font color='#2C303E'>${fetchContactLocalName.trim { it <= ' ' }}</font> </b>"

                                            }
                                        }else{
                                            fetchContactLocalName = externalUserDetails.external_user_name
                                                ?: ""

                                            "Added <b> <font color='#2C303E'>${fetchContactLocalName.trim { it <= ' ' }}</font> </b>"
                                        }
                                    }
                                }
                        }else{
                            // The last index is joined with " and " and every other index with " ,
                            // ". Only the first entry (78) passes through trim, so the names here
                            // keep any leading or trailing spaces.
                            addedText =  if(i == addedNames.size - 1){
                                if(externalUserDetails.external_user_type == "1"){
                                    "$addedText and <b> <font color='#2e008b'>" + names
                                }else{
                                    // This repeats the name resolution of 83, appended after " and
                                    // " instead of starting the text.
                                    var fetchContactLocalName = externalUserDetails.external_user_email ?: ""

                                    if(ValidateData.isValidEmail(fetchContactLocalName)){
                                        val contactFromLocalDatabase = getDatabase(this).getContactComposeDAO().getComposeContactByEmailId(externalUserDetails.external_user_email
                                            ?: "")
                                        if(contactFromLocalDatabase != null)
                                        {
                                            var personUserFirstName2 = contactFromLocalDatabase.firstName
                                            var personUserLastName2 = contactFromLocalDatabase.lastName

                                            if(personUserFirstName2 != null){
                                                if(personUserFirstName2 == "" || personUserFirstName2 == "null"){
                                                    personUserFirstName2 = ""
                                                }
                                            }

                                            if(personUserLastName2 != null){
                                                if(personUserLastName2 == "" || personUserLastName2 == "null"){
                                                    personUserLastName2 = ""
                                                }
                                            }

                                            fetchContactLocalName = if(personUserFirstName2 == "" && personUserLastName2 == ""){
                                                offnetNameConstruction(externalUserDetails!!, loginId, senderId)
                                            }else{
                                                "$personUserFirstName2 $personUserLastName2"
                                            }

                                            "$addedText and <b> <font color='#2C303E'>$fetchContactLocalName"
                                        }else{
                                            fetchContactLocalName = externalUserDetails.external_user_email ?: ""

                                            "$addedText and <b> <font color='#2C303E'>$fetchContactLocalName"

                                        }
                                    }else{

                                        fetchContactLocalName = externalUserDetails.external_user_name ?: ""

                                        if(ValidateData.isValidEmail(fetchContactLocalName)){
                                            val contactFromLocalDatabase = getDatabase(this).getContactComposeDAO().getComposeContactByEmailId(externalUserDetails.external_user_name
                                                ?: "")
                                            if(contactFromLocalDatabase != null)
                                            {
                                                var personUserFirstName2 = contactFromLocalDatabase.firstName
                                                var personUserLastName2 = contactFromLocalDatabase.lastName

                                                if(personUserFirstName2 != null){
                                                    if(personUserFirstName2 == "" || personUserFirstName2 == "null"){
                                                        personUserFirstName2 = ""
                                                    }
                                                }

                                                if(personUserLastName2 != null){
                                                    if(personUserLastName2 == "" || personUserLastName2 == "null"){
                                                        personUserLastName2 = ""
                                                    }
                                                }

                                                fetchContactLocalName = if(personUserFirstName2 == "" && personUserLastName2 == ""){
                                                    offnetNameConstruction(externalUserDetails!!, loginId, senderId)
                                                }else{
                                                    "$personUserFirstName2 $personUserLastName2"
                                                }

                                                "$addedText and <b> <font color='#2C303E'>$fetchContactLocalName"
                                            }else{
                                                fetchContactLocalName = externalUserDetails.external_user_email ?: ""

                                                "$addedText and <b> <font color='#2C303E'>$fetchContactLocalName"

                                            }
                                        }else{
                                            fetchContactLocalName = externalUserDetails.external_user_name ?: ""

                                            "$addedText and <b> <font color='#2C303E'>$fetchContactLocalName"
                                        }
                                    }
                                }
                            } else{
                                if(externalUserDetails.external_user_type == "1"){
                                    "$addedText , <b> <font color='#2e008b'>" + names
                                }else{
                                    // This repeats the name resolution of 83, appended after " ,
                                    // ".
                                    var fetchContactLocalName = externalUserDetails.external_user_email ?: ""

                                    if(ValidateData.isValidEmail(fetchContactLocalName)){
                                        val contactFromLocalDatabase = getDatabase(this).getContactComposeDAO().getComposeContactByEmailId(externalUserDetails.external_user_email
                                            ?: "")
                                        if(contactFromLocalDatabase != null)
                                        {
                                            var personUserFirstName2 = contactFromLocalDatabase.firstName
                                            var personUserLastName2 = contactFromLocalDatabase.lastName

                                            if(personUserFirstName2 != null){
                                                if(personUserFirstName2 == "" || personUserFirstName2 == "null"){
                                                    personUserFirstName2 = ""
                                                }
                                            }

                                            if(personUserLastName2 != null){
                                                if(personUserLastName2 == "" || personUserLastName2 == "null"){
                                                    personUserLastName2 = ""
                                                }
                                            }

                                            fetchContactLocalName = if(personUserFirstName2 == "" && personUserLastName2 == ""){
                                                offnetNameConstruction(externalUserDetails!!, loginId, senderId)
                                            }else{
                                                "$personUserFirstName2 $personUserLastName2"
                                            }

                                            "$addedText , <b> <font color='#2C303E'>$fetchContactLocalName"
                                        }else{
                                            fetchContactLocalName = externalUserDetails.external_user_email ?: ""

                                            "$addedText , <b> <font color='#2C303E'>$fetchContactLocalName"

                                        }
                                    }else{

                                        fetchContactLocalName = externalUserDetails.external_user_name ?: ""

                                        if(ValidateData.isValidEmail(fetchContactLocalName)){
                                            val contactFromLocalDatabase = getDatabase(this).getContactComposeDAO().getComposeContactByEmailId(externalUserDetails.external_user_name
                                                ?: "")
                                            if(contactFromLocalDatabase != null)
                                            {
                                                var personUserFirstName2 = contactFromLocalDatabase.firstName
                                                var personUserLastName2 = contactFromLocalDatabase.lastName

                                                if(personUserFirstName2 != null){
                                                    if(personUserFirstName2 == "" || personUserFirstName2 == "null"){
                                                        personUserFirstName2 = ""
                                                    }
                                                }

                                                if(personUserLastName2 != null){
                                                    if(personUserLastName2 == "" || personUserLastName2 == "null"){
                                                        personUserLastName2 = ""
                                                    }
                                                }

                                                fetchContactLocalName = if(personUserFirstName2 == "" && personUserLastName2 == ""){
                                                    offnetNameConstruction(externalUserDetails!!, loginId, senderId)
                                                }else{
                                                    "$personUserFirstName2 $personUserLastName2"
                                                }

                                                "$addedText , <b> <font color='#2C303E'>$fetchContactLocalName"
                                            }else{
                                                fetchContactLocalName = externalUserDetails.external_user_email ?: ""

                                                "$addedText , <b> <font color='#2C303E'>$fetchContactLocalName"

                                            }
                                        }else{
                                            fetchContactLocalName = externalUserDetails.external_user_name ?: ""

                                            "$addedText , <b> <font color='#2C303E'>$fetchContactLocalName"
                                        }
                                    }
                                }
                            }
                        }
                        // The "into group" suffix is added after every external member, not only
                        // the last. The cleanup at 403-404 depends on this marker sitting directly
                        // before the next separator.
                        addedText = "$addedText</font> </b> into group"
                    }else if(connectionUserDetails != null){
                        val firstName = connectionUserDetails.connectionUserFirstName
                        val lastName = connectionUserDetails.connectionUserLastName

                        // Same "null" handling as 44, so a missing last name leaves a trailing
                        // space inside the font tag.
                        names = if (firstName == "null") {
                            ""
                        } else {
                            "$firstName"
                        }


                        names = if (lastName == "null") {
                            "$names "
                        } else {
                            "$names $lastName"
                        }

                        // Connection members follow the same layout as external ones: index 0
                        // opens "Added", the last index uses " and ", and the rest use " , ".
                        if(i == 0){

                            addedText =
                                if(connectionUserDetails.connectionUserIsSeltelorUser == "1"){
                                    "Added <b> <font color='#2e008b'>" + names+ "</font> </b>"

                                }else{
                                    "Added <b> <font color='#2C303E'>" + names+ "</font> </b>"

                                }
                        }else{

                            if(i == addedNames.size - 1){

                                addedText =  if(connectionUserDetails.connectionUserIsSeltelorUser == "1"){

                                    "$addedText and <b> <font color='#2e008b'>" + names


                                }else{

                                    "$addedText and <b> <font color='#2C303E'>" + names


                                }


                            }else{

                                addedText =  if(connectionUserDetails.connectionUserIsSeltelorUser == "1"){

                                    "$addedText , <b> <font color='#2e008b'>" + names


                                }else{

                                    "$addedText , <b> <font color='#2C303E'>" + names

                                }

                            }
                        }
                        // Same per-member "into group" marker as 337.
                        addedText = "$addedText</font> </b> into group"
                    }
                }
            }


            // Marker cleanup for ids a, b, c, shown without tags. The loop builds "Added A into
            // group , B into group and C into group". The line below turns it into "Added A , B
            // and C into group". The ", " replacement runs first; the two patterns cannot overlap,
            // so either order gives the same text.
            addedText = addedText.replace("into group ,",",")
            // Only the marker directly before " and " is removed. A final member that resolved to
            // nothing leaves the previous member's "into group" as the ending.
            addedText = addedText.replace("into group and","and")


        }catch (e: Exception) {
            // An exception inside the loop skips 403-404, so the returned text may be partly built
            // and still contain intermediate "into group" markers.
            e.printStackTrace()
        }

        return addedText

    }

}
