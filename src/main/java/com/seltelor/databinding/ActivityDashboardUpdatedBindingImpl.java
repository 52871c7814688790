/*
 * Connects the dashboard layout's views to the base binding's fields and copies the user's letters
 * text, name and email into three TextViews. Change tracking uses dirty flags: setUser sets bit
 * 0x1, invalidateAll sets 0x2, and executeBindings reads and clears them under a lock. Whenever
 * either bit is set, executeBindings updates the text. setVariable routes variable id 1 to
 * setUser.
 */
package com.seltelor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.seltelor.R;

public class ActivityDashboardUpdatedBindingImpl extends ActivityDashboardUpdatedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids here fill slots 4 to 9 of the bindings array; slots 0 to 3 hold the root and the
        // three TextViews whose tags are cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nav_view, 4);
        sViewsWithIds.put(R.id.SideMenuOptionsLayout, 5);
        sViewsWithIds.put(R.id.MenuHeaderLayout, 6);
        sViewsWithIds.put(R.id.LettersTextLayout, 7);
        sViewsWithIds.put(R.id.iv_user_profile_sidemenu, 8);
        sViewsWithIds.put(R.id.LineBg, 9);
    }

    public ActivityDashboardUpdatedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings needs 10 slots, one more than the highest index used (9), or the casts below
        // would read past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityDashboardUpdatedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[7]
            , (android.view.View) bindings[9]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[8]
            , (com.google.android.material.navigation.NavigationView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that were used to locate these views during mapping, so they no longer
        // carry binding markers.
        this.drawerLayout.setTag(null);
        this.textUseremailSidemenu.setTag(null);
        this.textUsernameSidemenu.setTag(null);
        this.tvLettersTextConversation.setTag(null);
        // Links this binding to the root view so a later bind call on that view can return it.
        setRootTag(root);
        // Forces a first binding pass so the text reflects the initial user, which is null until
        // setUser is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so any earlier pending bits are replaced; 0x2 alone
                // still passes the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1 is "user"
        if (1 == variableId) {
            setUser((com.seltelor.viewmodel.UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable com.seltelor.viewmodel.UserViewModel User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of the bindable user property (id 1) that it changed, before the rebind
        // is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and clearing under the lock means a setUser racing with this pass
            // sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userLettersText = null;
        com.seltelor.viewmodel.UserViewModel user = mUser;
        java.lang.String userUserName = null;
        java.lang.String userUserEmail = null;

        // 0x3 covers both bits: after only setUser the flags are 0x1, and 0x1 & 0x3 = 1, so the
        // user's values are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null user the three strings stay null, and null is what the TextViews are
                // given.
                if (user != null) {
                    // read user.lettersText
                    userLettersText = user.getLettersText();
                    // read user.userName
                    userUserName = user.getUserName();
                    // read user.userEmail
                    userUserEmail = user.getUserEmail();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textUseremailSidemenu, userUserEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textUsernameSidemenu, userUserName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLettersTextConversation, userLettersText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}
