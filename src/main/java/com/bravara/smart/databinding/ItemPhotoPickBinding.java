/*
 * Holds one photo slot of an upload grid: an image and an upload label inside a FrameLayout root.
 * The constructor has mapBindings fill three slots from sViewsWithIds and casts them to their
 * widget types. With no layout variables, setVariable and onFieldChange refuse everything, and the
 * only state is the dirty flag shared by invalidateAll, hasPendingBindings and executeBindings.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bravara.smart.R;

public class ItemPhotoPickBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * ipp_photo to slot 1 and ipp_upload to slot 2; the constructor reads the same indexes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ipp_photo, 1);
        sViewsWithIds.put(R.id.ipp_upload, 2);
    }

    public final SimpleDraweeView ippPhoto;
    public final TextView ippUpload;
    private final FrameLayout mboundView0;
    /**
     * Starts as -1 and is set to 1 by the constructor's invalidateAll, so a first rebind is
     * pending.
     */
    private long mDirtyFlags = -1L;

    public ItemPhotoPickBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 slots: the root plus two ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ippPhoto = (SimpleDraweeView) bindings[1];
        this.ippUpload = (TextView) bindings[2];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Removes the root's layout tag once mapping is done.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which here does nothing but reset the flag.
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

    public static ItemPhotoPickBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout fails here before the casts.
        if (!"layout/item_photo_pick_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPhotoPickBinding(bindingComponent, view);
    }
}
