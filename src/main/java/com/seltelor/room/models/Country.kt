/*
 * Holds one country's name, ids, dial code, flag and icon data, with value equality that ignores
 * the numeric id and the phone-length field. A nested Gson deserializer builds instances from a
 * JSON object, leaving id at 0 and the flag bytes null, and derives the flag URL from the icon
 * name.
 */
package com.seltelor.room.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

data class Country(
        var id: Long = 0,
        val countryName: String,
        val countryId: String,
        val countryDialCode: String,
        @Transient var countryFlagImage: ByteArray? = null,
        val countryFlagImageUrl: String,
        val countryShortCode: String,
        val countryIconName: String
){
    // No column holds it, so it stays empty; the edit-number dialog puts it before the number.
    var countyPhoneLenght = ""

    // The id is left out on purpose; the flag image is compared by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Country

        if (countryFlagImageUrl != other.countryFlagImageUrl) return false
        if (countryName != other.countryName) return false
        if (countryId != other.countryId) return false
        if (countryDialCode != other.countryDialCode) return false
        // Works on nullable arrays: two null flags count as equal, while a null flag and a
        // non-null one do not.
        if (!countryFlagImage.contentEquals(other.countryFlagImage)) return false
        if (countryShortCode != other.countryShortCode) return false
        if (countryIconName != other.countryIconName) return false

        return true
    }

    /**
     * Mixes the same seven fields that equals compares, so equal countries always hash equally; a
     * null flag adds 0 through contentHashCode.
     */
    override fun hashCode(): Int {
        var result = 31 + countryName.hashCode()
        result = 31 * result + countryFlagImageUrl.hashCode()
        result = 31 * result + countryId.hashCode()
        result = 31 * result + countryDialCode.hashCode()
        result = 31 * result + countryFlagImage.contentHashCode()
        result = 31 * result + countryShortCode.hashCode()
        result = 31 * result + countryIconName.hashCode()
        return result
    }

    /**
     * Reads fields by fixed key names; a null element or any missing key ends in a
     * NullPointerException rather than a partly filled Country.
     */
    class CountryDeserializer : JsonDeserializer<Country?> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): Country {
            val jsonCAT = json!!.asJsonObject
            // Arguments follow constructor order: "countryCodes" fills countryShortCode, and
            // icon_name is used twice, so "fr.png" becomes both the end of the flag URL and
            // countryIconName.
            return Country(
                0, jsonCAT.get("name").asString,
                    jsonCAT.get("id").asString,
                    jsonCAT.get("dial_code").asString,
                    null,
                    com.seltelor.constants.Constants.server("https://stage.service.example/assets/Flags/shiny/32/") + jsonCAT.get("icon_name").asString,
                    jsonCAT.get("countryCodes").asString,
                    jsonCAT.get("icon_name").asString
            )
        }
    }

}
