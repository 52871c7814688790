/*
 * Bound mutable property reference to a DashboardView's sideMenuView. get and set read and write
 * the property on the receiver, while getOwner, name and getSignature describe it as
 * DashboardView's sideMenuView getter.
 */
package com.seltelor.activities

import com.seltelor.viewmodel.SideMenuView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SideMenuViewRefUserProfileUpdate(activity: DashboardView) :
    MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (receiver as DashboardView).sideMenuView
    }

    /**
     * A null or non-SideMenuView value fails the cast before the property changes.
     */
    override fun set(value: Any?) {
        (receiver as DashboardView).sideMenuView = value as SideMenuView

    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DashboardView::class.java)
    }

    override val name: String get() {
        return "sideMenuView"
    }

    override fun getSignature(): String {
        return "getSideMenuView()Lcom/seltelor/viewmodel/SideMenuView;"
    }
}
