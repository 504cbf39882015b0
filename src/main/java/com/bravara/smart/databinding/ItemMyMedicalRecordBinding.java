/*
 * Holds the views of one medical record row: a time label, expandable text and an image grid.
 * mapBindings places the three ids and the root into a 4-slot array, which the constructor casts
 * to their widget types. No variables exist, so setVariable and onFieldChange return false, and
 * executeBindings only clears the dirty flag set by invalidateAll.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravara.material.view.ninegridimageview.NineGridImageView;
import jaydenxiao.com.expandabletextview.ExpandableTextView;
import com.bravara.smart.R;

public class ItemMyMedicalRecordBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Ids to slots: time 1, content 2, grid 3. The constructor's casts follow these numbers.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.immr_time, 1);
        sViewsWithIds.put(R.id.immr_content, 2);
        sViewsWithIds.put(R.id.immr_grid_image, 3);
    }

    /**
     * Cast from slot 2 as an ExpandableTextView, so the layout must use that widget for
     * immr_content.
     */
    public final ExpandableTextView immrContent;
    public final NineGridImageView immrGridImage;
    public final TextView immrTime;
    private final LinearLayout mboundView0;
    /**
     * -1 until the constructor's invalidateAll sets it to 1; 0 once executeBindings has run.
     */
    private long mDirtyFlags = -1L;

    public ItemMyMedicalRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the root plus three ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.immrContent = (ExpandableTextView) bindings[2];
        this.immrGridImage = (NineGridImageView) bindings[3];
        this.immrTime = (TextView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag after mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Held under the lock so that hasPendingBindings, called from another thread, sees a
        // consistent value.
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

    public static ItemMyMedicalRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        // Views without this layout's tag are refused before any cast.
        if (!"layout/item_my_medical_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMyMedicalRecordBinding(bindingComponent, view);
    }
}
