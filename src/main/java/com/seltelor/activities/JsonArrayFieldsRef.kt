/*
 * Gives a bound mutable property object over the view's jsonArrayFields, reading and writing it
 * through the stored receiver.
 */
package com.seltelor.activities

import kotlin.jvm.internal.MutablePropertyReference0Impl

import org.json.JSONArray

// Bound mutable reference to XMLNewContactView.jsonArrayFields
internal class JsonArrayFieldsRef(view: XMLNewContactView?) : MutablePropertyReference0Impl(
    view,
    XMLNewContactView::class.java,
    "jsonArrayFields",
    "getJsonArrayFields()Lorg/json/JSONArray;",
    0
) {
    /**
     * The cast throws when the view passed in was null.
     */
    override fun get(): Any? {
        return (receiver as XMLNewContactView).jsonArrayFields
    }

    /**
     * Only a non-null JSONArray passes the cast; anything else throws.
     */
    override fun set(value: Any?) {
        (receiver as XMLNewContactView).jsonArrayFields = value as JSONArray
    }
}
