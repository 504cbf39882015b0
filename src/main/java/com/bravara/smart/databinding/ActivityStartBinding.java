/*
 * Holds the view binding for the activity_start layout, which tracks only its root LinearLayout
 * and declares no variables or observed fields. The constructor maps the view tree, clears the
 * root's layout tag, links itself to the root and marks itself dirty. requestRebind then leads to
 * executeBindings, which has nothing to evaluate and only clears mDirtyFlags. bind is the checked
 * entry point for a view that is already inflated.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class ActivityStartBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because no child view is tracked, so the single binding slot holds only the root.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityStartBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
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

    public static ActivityStartBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag fails this check, so a view from another layout is rejected before
        // the constructor casts it.
        if (!"layout/activity_start_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStartBinding(bindingComponent, view);
    }
}
