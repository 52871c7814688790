package com.seltelor.activities

import org.json.JSONObject

/**
 * Reads a field of a server response, with a fallback for a key that is missing or null.
 */
object JSONObjectKT {
    fun safeString(json: JSONObject, key: String, fallback: String): String =
        if (json.isNull(key)) fallback else json.getString(key)

    fun safeInt(json: JSONObject, key: String): Int = json.optInt(key)
}
