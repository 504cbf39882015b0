/*
 * Collects the login screen's fields, buttons and text links into typed references, found once by
 * id under the inflated root. Nothing is bound from data, because the layout declares no
 * variables. A binding pass therefore only clears the flag set by invalidateAll. Callers must go
 * through bind, which verifies that the root's tag belongs to the login layout before building the
 * object.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravara.smart.R;

public class ActivityLoginBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Ids listed here are looked up under the root and stored at the given slot; slot 0 is the
     * root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.al_finish_bt, 1);
        sViewsWithIds.put(R.id.al_account, 2);
        sViewsWithIds.put(R.id.al_input_pass_wd, 3);
        sViewsWithIds.put(R.id.al_login_bt, 4);
        sViewsWithIds.put(R.id.al_pass_wd, 5);
        sViewsWithIds.put(R.id.al_register, 6);
    }

    public final EditText alAccount;
    public final TextView alFinishBt;
    public final EditText alInputPassWd;
    public final Button alLoginBt;
    public final TextView alPassWd;
    public final TextView alRegister;
    private final CoordinatorLayout mboundView0;
    /**
     * Every bit is set initially; the constructor's invalidateAll then leaves one pending bit.
     */
    private long mDirtyFlags = -1L;

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root plus the six ids mapped above, so the highest index is 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // Each cast must match the view type in the layout; a mismatch fails here with a
        // ClassCastException.
        this.alAccount = (EditText) bindings[2];
        this.alFinishBt = (TextView) bindings[1];
        this.alInputPassWd = (EditText) bindings[3];
        this.alLoginBt = (Button) bindings[4];
        this.alPassWd = (TextView) bindings[5];
        this.alRegister = (TextView) bindings[6];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Once the views are mapped, the root's layout tag is removed and setRootTag puts this
        // binding there instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Changing the flag under the lock keeps it consistent with hasPendingBindings and
        // executeBindings, which use the same lock.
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
        // No variables are declared for this layout, so every id returns false.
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

    public static ActivityLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with the login layout passes; any other tag throws.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
}
