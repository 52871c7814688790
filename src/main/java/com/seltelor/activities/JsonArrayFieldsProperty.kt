/*
 * Bound mutable property reference to jsonArrayFields on one XMLNewContactView: get and set go
 * straight to that property on the receiver, and name, owner and JVM getter signature describe it
 * to Kotlin reflection.
 */
package com.seltelor.activities

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import org.json.JSONArray

internal class JsonArrayFieldsProperty(receiver: XMLNewContactView) : MutablePropertyReference0(receiver) {
    public override fun get(): Any? {
        return (receiver as XMLNewContactView).jsonArrayFields
    }

    /**
     * Throws if value is null or not a JSONArray, because of the non-null cast.
     */
    public override fun set(value: Any?) {
        (receiver as XMLNewContactView).jsonArrayFields = value as JSONArray
    }

    override val name: String get() {
        return "jsonArrayFields"
    }

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(XMLNewContactView::class.java)
    }

    public override fun getSignature(): String {
        return "getJsonArrayFields()Lorg/json/JSONArray;"
    }
}
