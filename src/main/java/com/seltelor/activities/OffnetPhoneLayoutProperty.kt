/*
 * Bound mutable property reference that reads and writes offnetUserDataModelObject on the
 * XMLNewContactView it holds, with the property name, owning class and JVM getter signature
 * supplied for Kotlin reflection.
 */
package com.seltelor.activities

import com.seltelor.model.OffnetUserDataModel
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class OffnetPhoneLayoutProperty(receiver: XMLNewContactView) : MutablePropertyReference0(receiver) {
    public override fun get(): Any? {
        return (receiver as XMLNewContactView).offnetUserDataModelObject
    }

    /**
     * Throws on null or on any value that is not an OffnetUserDataModel, because the cast is
     * non-null.
     */
    public override fun set(value: Any?) {
        (receiver as XMLNewContactView).offnetUserDataModelObject = value as OffnetUserDataModel
    }

    override val name: String get() {
        return "offnetUserDataModelObject"
    }

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(XMLNewContactView::class.java)
    }

    public override fun getSignature(): String {
        return "getOffnetUserDataModelObject()Lcom/seltelor/model/OffnetUserDataModel;"
    }
}
