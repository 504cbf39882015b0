/*
 * Binds the fragment_inquiry layout: a LinearLayout root with a TextView and an XRecyclerView
 * exposed as fiToolbarBt and fiRecycler. The constructor takes three views from mapBindings,
 * stores them, clears the root tag and calls invalidateAll, whose requestRebind eventually runs
 * executeBindings to reset mDirtyFlags. The binding holds no variables, so callers set content on
 * the exposed views themselves.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bravara.smart.R;

public class FragmentInquiryBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // fi_toolbar_bt goes to slot 1 and fi_recycler to slot 2; the root always occupies slot 0.
        sViewsWithIds.put(R.id.fi_toolbar_bt, 1);
        sViewsWithIds.put(R.id.fi_recycler, 2);
    }

    public final XRecyclerView fiRecycler;
    public final TextView fiToolbarBt;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentInquiryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.fiRecycler = (XRecyclerView) bindings[2];
        this.fiToolbarBt = (TextView) bindings[1];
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
        // No observable fields are registered, so no change ever triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static FragmentInquiryBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must equal this exact string; a view with no tag yields a RuntimeException whose
        // message ends in null.
        if (!"layout/fragment_inquiry_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentInquiryBinding(bindingComponent, view);
    }
}
