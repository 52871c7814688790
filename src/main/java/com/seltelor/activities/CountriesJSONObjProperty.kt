/*
 * Wraps the countriesJSONObj field of one XMLNewContactView as a mutable Kotlin property
 * reference. get and set cast the bound receiver to that activity and then read or write the
 * field. owner, name and signature describe the field for reflection.
 */
package com.seltelor.activities

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import org.json.JSONObject

internal class CountriesJSONObjProperty(view: XMLNewContactView) :
    MutablePropertyReference0(view) {
    override fun get(): Any? {
        return ((receiver) as XMLNewContactView).countriesJSONObj
    }

    /**
     * Any value that is not a JSONObject, null included, fails the cast.
     */
    override fun set(value: Any?) {
        ((receiver) as XMLNewContactView).countriesJSONObj = value as JSONObject
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(XMLNewContactView::class.java)
    }

    override val name: String get() {
        return "countriesJSONObj"
    }

    override fun getSignature(): String {
        // The JVM getter name and its JSONObject return type, in descriptor form.
        return "getCountriesJSONObj()Lorg/json/JSONObject;"
    }
}
