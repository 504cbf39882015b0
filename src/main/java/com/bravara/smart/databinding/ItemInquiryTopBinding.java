/*
 * Holds direct references to the views of one inquiry header row (avatar, name, time, text and
 * image grid), so callers can fill them without looking views up. The constructor has mapBindings
 * walk the inflated tree once. Each view whose id is listed in sViewsWithIds goes into the slot
 * given there, and the root goes into slot 0. The constructor then casts those slots into the
 * fields. The layout declares no variables, so setVariable and onFieldChange always decline, and
 * executeBindings only clears the flag that invalidateAll sets.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravara.material.view.ninegridimageview.NineGridImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bravara.smart.R;

public class ItemInquiryTopBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. These numbers must
     * agree with the casts in the constructor; for example, amd_grid_image goes to slot 5, which
     * is cast to NineGridImageView.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.amd_avatar, 1);
        sViewsWithIds.put(R.id.amd_name, 2);
        sViewsWithIds.put(R.id.amd_time, 3);
        sViewsWithIds.put(R.id.amd_content, 4);
        sViewsWithIds.put(R.id.amd_grid_image, 5);
    }

    public final SimpleDraweeView amdAvatar;
    public final TextView amdContent;
    public final NineGridImageView amdGridImage;
    public final TextView amdName;
    public final TextView amdTime;
    private final LinearLayout mboundView0;
    /**
     * Starts with all bits set and is narrowed to 1 by the constructor's invalidateAll. Any
     * nonzero value means hasPendingBindings reports true until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public ItemInquiryTopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 is the array size: the root at slot 0 plus the five mapped ids, so slot 5 is the
        // highest index read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.amdAvatar = (SimpleDraweeView) bindings[1];
        this.amdContent = (TextView) bindings[4];
        this.amdGridImage = (NineGridImageView) bindings[5];
        this.amdName = (TextView) bindings[2];
        this.amdTime = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag on the root now that mapping has used it.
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

    public static ItemInquiryTopBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view that carries this layout's tag is accepted. A view from another layout, or
        // one with no tag, fails here before any cast could throw.
        if (!"layout/item_inquiry_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemInquiryTopBinding(bindingComponent, view);
    }
}
