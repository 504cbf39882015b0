/*
 * Binds the item_inquiry row, whose root LinearLayout is exposed as iiItem together with a title,
 * avatar, content, time and count view. The constructor reads six views from mapBindings, stores
 * each, clears iiItem's layout tag, links the binding to the root and calls invalidateAll. The row
 * has no variables or observables, so the rebind cycle only toggles mDirtyFlags and callers fill
 * the views directly.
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

public class ItemInquiryBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The title comes first, so ii_title is slot 1 and ii_avatar slot 2, while ii_count ends
        // the list at slot 5.
        sViewsWithIds.put(R.id.ii_title, 1);
        sViewsWithIds.put(R.id.ii_avatar, 2);
        sViewsWithIds.put(R.id.ii_content, 3);
        sViewsWithIds.put(R.id.ii_time, 4);
        sViewsWithIds.put(R.id.ii_count, 5);
    }

    public final SimpleDraweeView iiAvatar;
    public final TextView iiContent;
    public final TextView iiCount;
    public final LinearLayout iiItem;
    public final TextView iiTime;
    public final TextView iiTitle;
    private long mDirtyFlags = -1L;

    public ItemInquiryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.iiAvatar = (SimpleDraweeView) bindings[2];
        this.iiContent = (TextView) bindings[3];
        this.iiCount = (TextView) bindings[5];
        // Slot 0 always holds the root, here kept as the public iiItem.
        this.iiItem = (LinearLayout) bindings[0];
        this.iiTime = (TextView) bindings[4];
        this.iiTitle = (TextView) bindings[1];
        this.iiItem.setTag(null);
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
            // Cleared to 0 so hasPendingBindings is false until invalidateAll sets it again.
            mDirtyFlags = 0;
        }
    }

    public static ItemInquiryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this marker, null included, raises a RuntimeException.
        if (!"layout/item_inquiry_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemInquiryBinding(bindingComponent, view);
    }
}
