/*
 * Provides the toolbar, a text EditText, a plain RecyclerView and a commit Button of the layout
 * tagged "layout/activity_release_medical_0". The constructor takes them from a five-slot
 * mapBindings array, clears the root's layout tag, records the binding on the root and marks it
 * dirty. executeBindings later resets the flag without writing any view. bind is the tag-checked
 * way to build one.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bravara.smart.R;

public class ActivityReleaseMedicalBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * The ids acm_toolbar, acm_edit, acm_phone_recycler and acm_commit get slots 1 to 4, in that
     * order.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.acm_toolbar, 1);
        sViewsWithIds.put(R.id.acm_edit, 2);
        sViewsWithIds.put(R.id.acm_phone_recycler, 3);
        sViewsWithIds.put(R.id.acm_commit, 4);
    }

    public final Button acmCommit;
    public final EditText acmEdit;
    public final RecyclerView acmPhoneRecycler;
    public final Toolbar acmToolbar;
    private final CoordinatorLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityReleaseMedicalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 5 is the root plus four ids; acm_phone_recycler at slot 3 is cast to
        // RecyclerView for acmPhoneRecycler.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.acmCommit = (Button) bindings[4];
        this.acmEdit = (EditText) bindings[2];
        this.acmPhoneRecycler = (RecyclerView) bindings[3];
        this.acmToolbar = (Toolbar) bindings[1];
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
     * Requires the tag "layout/activity_release_medical_0"; a missing or different tag ends in a
     * RuntimeException that quotes the tag found.
     */
    public static ActivityReleaseMedicalBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_release_medical_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityReleaseMedicalBinding(bindingComponent, view);
    }
}
