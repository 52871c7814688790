/*
 * Lets a holder get or replace the view's offnetUserDataModelObject through a bound property
 * object, with each call going through the stored receiver.
 */
package com.seltelor.activities

import com.seltelor.model.OffnetUserDataModel

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to XMLNewContactView.offnetUserDataModelObject
internal class LoadEmptyAnniversaryLayoutOffnetRef constructor(view: XMLNewContactView?) :
    MutablePropertyReference0Impl(
        view,
        XMLNewContactView::class.java,
        "offnetUserDataModelObject",
        "getOffnetUserDataModelObject()Lcom/seltelor/model/OffnetUserDataModel;",
        0
    ) {
    /**
     * The cast fails with an exception when the view was null.
     */
    public override fun get(): Any? {
        return (receiver as XMLNewContactView).offnetUserDataModelObject
    }

    /**
     * Only a non-null OffnetUserDataModel passes; null or other types throw.
     */
    override fun set(value: Any?) {
        (receiver as XMLNewContactView).offnetUserDataModelObject = value as OffnetUserDataModel
    }
}
