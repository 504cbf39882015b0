/*
 * Binds the layout tagged "layout/activity_pick_photo_0", whose root is a LinearLayout, to a
 * toolbar, a plain RecyclerView and a done Button. The views are looked up once by mapBindings and
 * cast into final fields. After that the dirty flag is the only state that changes. invalidateAll
 * sets it and requests a rebind, and executeBindings clears it without changing any view.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bravara.smart.R;

public class ActivityPickPhotoBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Three ids at slots 1 to 3: app_toolbar, app_recycler, then app_done.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.app_toolbar, 1);
        sViewsWithIds.put(R.id.app_recycler, 2);
        sViewsWithIds.put(R.id.app_done, 3);
    }

    public final Button appDone;
    public final RecyclerView appRecycler;
    public final Toolbar appToolbar;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityPickPhotoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.appDone = (Button) bindings[3];
        this.appRecycler = (RecyclerView) bindings[2];
        this.appToolbar = (Toolbar) bindings[1];
        // The root slot is cast to LinearLayout here, so a layout whose root view has any other
        // type fails with a ClassCastException.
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

    /**
     * Refuses any view not tagged "layout/activity_pick_photo_0" with a RuntimeException; on a
     * match it hands the view to the constructor as the root.
     */
    public static ActivityPickPhotoBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_pick_photo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPickPhotoBinding(bindingComponent, view);
    }
}
