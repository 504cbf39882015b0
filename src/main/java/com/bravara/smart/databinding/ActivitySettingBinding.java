/*
 * Binds the settings screen in the layout tagged "layout/activity_setting_0": a toolbar, three
 * TextView rows for person, account and about, and an exit Button. The constructor pulls them from
 * a six-slot mapBindings array and marks the binding dirty through invalidateAll. executeBindings
 * later clears that flag without updating any view, since nothing is bound.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravara.smart.R;

public class ActivitySettingBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Five ids at slots 1 to 5: as_toolbar, as_person, as_account, as_about, then as_exit.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.as_toolbar, 1);
        sViewsWithIds.put(R.id.as_person, 2);
        sViewsWithIds.put(R.id.as_account, 3);
        sViewsWithIds.put(R.id.as_about, 4);
        sViewsWithIds.put(R.id.as_exit, 5);
    }

    public final TextView asAbout;
    public final TextView asAccount;
    public final Button asExit;
    public final TextView asPerson;
    public final Toolbar asToolbar;
    private final CoordinatorLayout mboundView0;
    /**
     * Guarded by synchronized(this); it starts at -1 (all bits set), is set to 0x1 by
     * invalidateAll and to 0 by executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivitySettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots, the root at 0 and five ids; the TextView rows come from slots 2 to 4 and the
        // Button from slot 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.asAbout = (TextView) bindings[4];
        this.asAccount = (TextView) bindings[3];
        this.asExit = (Button) bindings[5];
        this.asPerson = (TextView) bindings[2];
        this.asToolbar = (Toolbar) bindings[1];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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

    /**
     * Throws a RuntimeException unless the view's tag is exactly "layout/activity_setting_0", and
     * otherwise builds the binding around that view as the root.
     */
    public static ActivitySettingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingBinding(bindingComponent, view);
    }
}
