/*
 * Gives typed access to the views of the activity_pass_wd layout: toolbar, phone-number field, a
 * send area with its label text, code field and next button. inflate resolves the tree either
 * through DataBindingUtil or through bind's tag check. The constructor fills the fields from the
 * id table and then marks the binding dirty. Rebinding only clears the dirty flag, because the
 * layout has no variables.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravara.smart.R;

public class ActivityPassWdBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slot numbers 1 to 6 match the casts in the constructor; for example, apw_send_bt maps to 3
     * and is read as a FrameLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.apw_toolbar, 1);
        sViewsWithIds.put(R.id.apw_phone_number, 2);
        sViewsWithIds.put(R.id.apw_send_bt, 3);
        sViewsWithIds.put(R.id.apw_send_text, 4);
        sViewsWithIds.put(R.id.apw_code, 5);
        sViewsWithIds.put(R.id.apw_next_bt, 6);
    }

    public final EditText apwCode;
    public final Button apwNextBt;
    public final EditText apwPhoneNumber;
    public final FrameLayout apwSendBt;
    public final TextView apwSendText;
    public final Toolbar apwToolbar;
    private final CoordinatorLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityPassWdBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: index 0 holds the CoordinatorLayout root, and indexes 1 to 6 hold the
        // mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.apwCode = (EditText) bindings[5];
        this.apwNextBt = (Button) bindings[6];
        this.apwPhoneNumber = (EditText) bindings[2];
        this.apwSendBt = (FrameLayout) bindings[3];
        this.apwSendText = (TextView) bindings[4];
        this.apwToolbar = (Toolbar) bindings[1];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Overwrites the flag rather than ORing it in; with only one bit in use, both give
                // the same result.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, because this layout has no variables to accept.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because there are no observed fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and the reset happen together under the same monitor that invalidateAll
            // and hasPendingBindings use.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static ActivityPassWdBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPassWdBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityPassWdBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_pass_wd, root, attachToRoot, bindingComponent);
    }
    public static ActivityPassWdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPassWdBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Passes a null parent, so the view gets no parent layout params, then validates the tag
        // through bind.
        return bind(inflater.inflate(R.layout.activity_pass_wd, null, false), bindingComponent);
    }
    public static ActivityPassWdBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPassWdBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched or null tag throws a RuntimeException whose message includes the tag
        // actually found.
        if (!"layout/activity_pass_wd_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPassWdBinding(bindingComponent, view);
    }
}
