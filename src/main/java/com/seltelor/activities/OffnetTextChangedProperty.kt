/*
 * Bound mutable property reference over the receiver's offnetUserDataModelObject: get and set
 * forward to that property of one XMLNewContactView, and name, owner and getter signature describe
 * the property to Kotlin reflection.
 */
package com.seltelor.activities

import com.seltelor.model.OffnetUserDataModel
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class OffnetTextChangedProperty(receiver: XMLNewContactView) : MutablePropertyReference0(receiver) {
    public override fun get(): Any? {
        return (receiver as XMLNewContactView).offnetUserDataModelObject
    }

    /**
     * Throws if value is null or not an OffnetUserDataModel, since the cast is non-null.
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
