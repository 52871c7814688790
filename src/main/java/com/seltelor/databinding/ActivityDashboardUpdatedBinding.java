/*
 * Declares the binding for the activity_dashboard_updated layout. It holds final references to the
 * drawer, the navigation view and the side-menu header views, plus a bindable UserViewModel. Its
 * static inflate and bind methods pass that layout id to ViewDataBinding, which returns the
 * concrete subclass already wired to the views. A user is supplied through the abstract setUser,
 * whose implementation schedules a rebind, while getUser only returns the stored field.
 */
package com.seltelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.seltelor.R;
import com.seltelor.viewmodel.UserViewModel;

public abstract class ActivityDashboardUpdatedBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout LettersTextLayout;

  @NonNull
  public final View LineBg;

  @NonNull
  public final RelativeLayout MenuHeaderLayout;

  @NonNull
  public final LinearLayout SideMenuOptionsLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ivUserProfileSidemenu;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final TextView textUseremailSidemenu;

  @NonNull
  public final TextView textUsernameSidemenu;

  @NonNull
  public final TextView tvLettersTextConversation;

  /**
   * Written only through setUser and read when bindings run, so assigning this field directly
   * would not refresh the TextViews.
   */
  @Bindable
  protected UserViewModel mUser;

  /**
   * The subclass passes each view cast from its slot in the mapped bindings array, so the order of
   * these parameters must match the casts made there.
   */
  protected ActivityDashboardUpdatedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout LettersTextLayout, View LineBg, RelativeLayout MenuHeaderLayout,
      LinearLayout SideMenuOptionsLayout, DrawerLayout drawerLayout, ImageView ivUserProfileSidemenu,
      NavigationView navView, TextView textUseremailSidemenu, TextView textUsernameSidemenu,
      TextView tvLettersTextConversation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.LettersTextLayout = LettersTextLayout;
    this.LineBg = LineBg;
    this.MenuHeaderLayout = MenuHeaderLayout;
    this.SideMenuOptionsLayout = SideMenuOptionsLayout;
    this.drawerLayout = drawerLayout;
    this.ivUserProfileSidemenu = ivUserProfileSidemenu;
    this.navView = navView;
    this.textUseremailSidemenu = textUseremailSidemenu;
    this.textUsernameSidemenu = textUsernameSidemenu;
    this.tvLettersTextConversation = tvLettersTextConversation;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind; the TextViews then pick
   * up its name, email and letters text on the next binding pass.
   */
  public abstract void setUser(@Nullable UserViewModel User);

  @Nullable
  public UserViewModel getUser() {
    return mUser;
  }

  @NonNull
  public static ActivityDashboardUpdatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component set through DataBindingUtil, which may be
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDashboardUpdatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_dashboard_updated into root, attaching it only
    // when attachToRoot is true, and returns the binding created for the inflated tree.
    return ViewDataBinding.<ActivityDashboardUpdatedBinding>inflateInternal(inflater, R.layout.activity_dashboard_updated, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDashboardUpdatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDashboardUpdatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the inflated view is left unattached and gets no
    // layout params from a parent; the caller must add it, typically as the activity content.
    return ViewDataBinding.<ActivityDashboardUpdatedBinding>inflateInternal(inflater, R.layout.activity_dashboard_updated, null, false, component);
  }

  public static ActivityDashboardUpdatedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDashboardUpdatedBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_dashboard_updated layout, or the cast of
    // the returned binding fails.
    return (ActivityDashboardUpdatedBinding)bind(component, view, R.layout.activity_dashboard_updated);
  }
}
