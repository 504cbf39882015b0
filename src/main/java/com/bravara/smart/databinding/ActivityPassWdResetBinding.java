/*
 * Holds the toolbar, two password EditTexts and a commit Button of the layout tagged
 * "layout/activity_pass_wd_reset_0". The constructor resolves all five views through mapBindings
 * in a single tree walk. It stores the four id views publicly and keeps the CoordinatorLayout root
 * private. Rebinding consists only of clearing a lock-guarded dirty flag, and bind refuses any
 * view that does not carry the expected layout tag.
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

public class ActivityPassWdResetBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * apwr_pass_wd and apwr_pass_wd_again get slots 2 and 3, so the two EditTexts are told apart
     * only by the slot each id is mapped to here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.apwr_toolbar, 1);
        sViewsWithIds.put(R.id.apwr_pass_wd, 2);
        sViewsWithIds.put(R.id.apwr_pass_wd_again, 3);
        sViewsWithIds.put(R.id.apwr_commit_bt, 4);
    }

    public final Button apwrCommitBt;
    public final EditText apwrPassWd;
    public final EditText apwrPassWdAgain;
    public final Toolbar apwrToolbar;
    private final CoordinatorLayout mboundView0;
    /**
     * Starts at -1, which is all 64 bits set; the constructor's invalidateAll replaces that value
     * with 0x1 before any caller can see the binding.
     */
    private long mDirtyFlags = -1L;

    public ActivityPassWdResetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.apwrCommitBt = (Button) bindings[4];
        this.apwrPassWd = (EditText) bindings[2];
        this.apwrPassWdAgain = (EditText) bindings[3];
        this.apwrToolbar = (Toolbar) bindings[1];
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
     * Throws a RuntimeException, quoting the actual tag, unless the view's tag equals
     * "layout/activity_pass_wd_reset_0"; when it matches, the view becomes the root passed to the
     * constructor.
     */
    public static ActivityPassWdResetBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_pass_wd_reset_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPassWdResetBinding(bindingComponent, view);
    }
}
