/*
 * Gives typed access to the main screen's pager, the background view behind the tab bar and the
 * tab bar itself. These are collected once under the inflated root. The layout has no variables,
 * so a binding pass has nothing to apply beyond clearing the flag that invalidateAll set. bind
 * builds the object only after confirming the root's tag is the main layout's.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;

import com.bravara.material.view.bottomNavigation.NavigationTabBar;
import com.bravara.smart.R;

public class ActivityMainBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slot table for mapBindings: pager at 1, background view at 2, tab bar at 3, root at 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.vp_horizontal_ntb, 1);
        sViewsWithIds.put(R.id.bg_ntb_horizontal, 2);
        sViewsWithIds.put(R.id.ntb_tab, 3);
    }

    public final View bgNtbHorizontal;
    private final CoordinatorLayout mboundView0;
    public final NavigationTabBar ntbTab;
    public final ViewPager vpHorizontalNtb;
    /**
     * All bits are set at first; invalidateAll in the constructor narrows this to one bit.
     */
    private long mDirtyFlags = -1L;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots cover the root and the three ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Stored as a plain View, so only View methods are available on it here.
        this.bgNtbHorizontal = (View) bindings[2];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.ntbTab = (NavigationTabBar) bindings[3];
        this.vpHorizontalNtb = (ViewPager) bindings[1];
        // The root's layout tag is no longer needed after mapping, and setRootTag stores this
        // binding in its place.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting the flag before requestRebind makes hasPendingBindings true until the next pass
        // clears it.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is rejected, because the layout has nothing to bind.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static ActivityMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from any other layout is rejected with a RuntimeException.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
}
