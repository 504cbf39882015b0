/*
 * Wraps the layout tagged "layout/activity_register_complete_0" with a toolbar, account and
 * password EditTexts, and a complete Button. The views come from a single mapBindings walk and are
 * cast into final fields in the constructor, which then queues the first rebind. The remaining
 * methods handle only a dirty flag kept under a lock, and bind validates the root tag before
 * construction.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bravara.smart.R;

public class ActivityRegisterCompleteBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * The toolbar goes to slot 1, arc_account and arc_pass_wd to 2 and 3, and arc_complete_bt to
     * 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.arc_toolbar, 1);
        sViewsWithIds.put(R.id.arc_account, 2);
        sViewsWithIds.put(R.id.arc_pass_wd, 3);
        sViewsWithIds.put(R.id.arc_complete_bt, 4);
    }

    public final EditText arcAccount;
    public final Button arcCompleteBt;
    public final EditText arcPassWd;
    public final Toolbar arcToolbar;
    private final CoordinatorLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityRegisterCompleteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 and the four ids above at 1 to 4; each slot is cast to the
        // field's declared type below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.arcAccount = (EditText) bindings[2];
        this.arcCompleteBt = (Button) bindings[4];
        this.arcPassWd = (EditText) bindings[3];
        this.arcToolbar = (Toolbar) bindings[1];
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
     * Throws a RuntimeException unless the tag equals "layout/activity_register_complete_0";
     * because the constructor clears that tag, binding the same view again also throws.
     */
    public static ActivityRegisterCompleteBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_register_complete_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterCompleteBinding(bindingComponent, view);
    }
}
