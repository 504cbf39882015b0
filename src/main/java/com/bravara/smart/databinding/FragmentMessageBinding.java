/*
 * Binds the fragment_message layout, a LinearLayout root holding one FrameLayout, fmContent, that
 * callers can fill with other content. mapBindings collects two views, slot 0 for the root and
 * slot 1 for fm_content. The constructor stores them and clears the root's layout tag. The
 * dirty-flag cycle then runs with nothing to evaluate, because the layout has no variables.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bravara.smart.R;

public class FragmentMessageBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.fm_content, 1);
    }

    public final FrameLayout fmContent;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Count 2 is the root plus the one mapped id.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.fmContent = (FrameLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guarded by this object's lock because hasPendingBindings and executeBindings read and
        // write the same flag.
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
        // Reset to 0 so hasPendingBindings answers false until the next invalidateAll.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static FragmentMessageBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMessageBinding(bindingComponent, view);
    }
}
