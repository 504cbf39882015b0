/*
 * Binds the item_dialog_medical row, a FrameLayout root exposed as idmBg that contains a single
 * TextView, idmTx. mapBindings returns two views, the root in slot 0 and idm_tx in slot 1. The
 * constructor stores them, clears the root's layout tag and starts the dirty-flag cycle, which has
 * nothing to evaluate because the layout defines no variables.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravara.smart.R;

public class ItemDialogMedicalBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.idm_tx, 1);
    }

    public final FrameLayout idmBg;
    public final TextView idmTx;
    private long mDirtyFlags = -1L;

    public ItemDialogMedicalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Length 2 is one more than the highest slot in sViewsWithIds; a smaller count would leave
        // bindings[1] out of range.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.idmBg = (FrameLayout) bindings[0];
        this.idmTx = (TextView) bindings[1];
        this.idmBg.setTag(null);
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

    public static ItemDialogMedicalBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched or missing tag stops construction with a RuntimeException that names the
        // tag found.
        if (!"layout/item_dialog_medical_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDialogMedicalBinding(bindingComponent, view);
    }
}
