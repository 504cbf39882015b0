/*
 * Gives typed access to the toolbar and recycler inside the layout whose root is tagged
 * "layout/activity_my_ask_0". The constructor walks the view tree once through mapBindings, keeps
 * the found views in final fields and then marks the binding dirty. invalidateAll schedules a
 * rebind, and executeBindings only clears the dirty flag because the layout has no variables. The
 * static bind checks the root tag before it constructs anything.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bravara.smart.R;

public class ActivityMyAskBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root, so
     * the toolbar lands in slot 1 and the recycler in slot 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ams_toolbar, 1);
        sViewsWithIds.put(R.id.ams_recycler, 2);
    }

    public final XRecyclerView amsRecycler;
    public final Toolbar amsToolbar;
    private final CoordinatorLayout mboundView0;
    /**
     * Dirty bit mask, read and written only inside synchronized(this); it starts with every bit
     * set, so the binding counts as pending even before the constructor's invalidateAll narrows it
     * to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityMyAskBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.amsRecycler = (XRecyclerView) bindings[2];
        this.amsToolbar = (Toolbar) bindings[1];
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

    public static ActivityMyAskBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_my_ask_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMyAskBinding(bindingComponent, view);
    }
}
