/*
 * Holds the views of one answer row (avatar, name, time, content) as fields, filled once when the
 * binding is built. mapBindings places each id from sViewsWithIds at its slot and the root at slot
 * 0, and the constructor casts the slots in that order. Nothing is data-bound, so setVariable and
 * onFieldChange refuse everything, and executeBindings only resets the dirty flag.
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

public class ItemMedicalAnswerBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * The slot numbers here are the indexes the constructor reads; ima_content at 4 becomes
     * imaContent.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ima_avatar, 1);
        sViewsWithIds.put(R.id.ima_name, 2);
        sViewsWithIds.put(R.id.ima_time, 3);
        sViewsWithIds.put(R.id.ima_content, 4);
    }

    public final SimpleDraweeView imaAvatar;
    public final TextView imaContent;
    public final TextView imaName;
    public final TextView imaTime;
    private final LinearLayout mboundView0;
    /**
     * -1 marks everything dirty until invalidateAll sets it to 1; it returns to 0 only in
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ItemMedicalAnswerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 slots: the root plus the four ids, whose highest slot is 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.imaAvatar = (SimpleDraweeView) bindings[1];
        this.imaContent = (TextView) bindings[4];
        this.imaName = (TextView) bindings[2];
        this.imaTime = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the root's layout tag once mapping has consumed it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because this binding has no variables to track separately.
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

    public static ItemMedicalAnswerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view inflated from a different layout, so the casts in the constructor never
        // see foreign views.
        if (!"layout/item_medical_answer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMedicalAnswerBinding(bindingComponent, view);
    }
}
