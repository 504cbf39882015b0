/*
 * Exposes the toolbar, its TextView button, a SpinKitView and an XRecyclerView from the layout
 * tagged "layout/activity_my_medical_record_0". mapBindings fills a five-slot array that the
 * constructor unpacks into final fields. The dirty flag moves from all-set to 0x1 in the
 * constructor and to 0 when executeBindings runs. hasPendingBindings reports that state, and bind
 * guards construction with a tag check.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.bravara.material.spinkit.SpinKitView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bravara.smart.R;

public class ActivityMyMedicalRecordBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Example: ammr_loading_view is registered as 3, so mapBindings puts that view at bindings[3],
     * which the constructor casts to SpinKitView.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ammr_toolbar, 1);
        sViewsWithIds.put(R.id.ammr_toolbar_bt, 2);
        sViewsWithIds.put(R.id.ammr_loading_view, 3);
        sViewsWithIds.put(R.id.ammr_recycler, 4);
    }

    public final SpinKitView ammrLoadingView;
    public final XRecyclerView ammrRecycler;
    public final Toolbar ammrToolbar;
    public final TextView ammrToolbarBt;
    private final CoordinatorLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityMyMedicalRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 plus the four ids above at 1 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ammrLoadingView = (SpinKitView) bindings[3];
        this.ammrRecycler = (XRecyclerView) bindings[4];
        this.ammrToolbar = (Toolbar) bindings[1];
        this.ammrToolbarBt = (TextView) bindings[2];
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

    public static ActivityMyMedicalRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_my_medical_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMyMedicalRecordBinding(bindingComponent, view);
    }
}
