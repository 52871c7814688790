/*
 * Bound mutable property reference for offnetUserDataModelObject of one XMLNewContactView; get
 * returns and set replaces that property on the receiver, and name, owner and JVM signature
 * identify the getter to Kotlin reflection.
 */
package com.seltelor.activities

import com.seltelor.model.OffnetUserDataModel
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class OffnetOnCreateProperty(receiver: XMLNewContactView) : MutablePropertyReference0(receiver) {
    public override fun get(): Any? {
        return (receiver as XMLNewContactView).offnetUserDataModelObject
    }

    /**
     * A null value or one that is not an OffnetUserDataModel makes the cast throw.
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
