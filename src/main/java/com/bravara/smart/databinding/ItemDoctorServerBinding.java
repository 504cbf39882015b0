/*
 * Binds the item_doctor_server row: a LinearLayout root with a SimpleDraweeView avatar and two
 * TextViews for name and time, exposed as public fields. The constructor gets four views from
 * mapBindings, casts slots 1 to 3 to these types, clears the root's layout tag and calls
 * invalidateAll. The row has no variables or observables, so the rebind cycle only sets and clears
 * mDirtyFlags.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bravara.smart.R;

public class ItemDoctorServerBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // ids_avatar maps to slot 1, ids_name to 2 and ids_time to 3, matching the indexes read in
        // the constructor.
        sViewsWithIds.put(R.id.ids_avatar, 1);
        sViewsWithIds.put(R.id.ids_name, 2);
        sViewsWithIds.put(R.id.ids_time, 3);
    }

    public final SimpleDraweeView idsAvatar;
    public final TextView idsName;
    public final TextView idsTime;
    private final LinearLayout mboundView0;
    /**
     * All bits are set at first, so the binding counts as pending even before invalidateAll sets
     * it to 1.
     */
    private long mDirtyFlags = -1L;

    public ItemDoctorServerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.idsAvatar = (SimpleDraweeView) bindings[1];
        this.idsName = (TextView) bindings[2];
        this.idsTime = (TextView) bindings[3];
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
        // Returns false: with no observed fields, no change marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static ItemDoctorServerBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_doctor_server_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDoctorServerBinding(bindingComponent, view);
    }
}
