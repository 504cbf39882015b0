/*
 * Binds the item_home_recommend row, whose root LinearLayout is exposed as ihrClick next to an
 * avatar SimpleDraweeView and four TextViews for name, position, address and score. The
 * constructor reads six views from mapBindings, stores each in its field, clears ihrClick's layout
 * tag, links the binding to the root and marks it dirty. No variables exist, so executeBindings
 * only resets the flag and callers fill the views per item.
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

public class ItemHomeRecommendBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots follow this listing, e.g. ihr_address is slot 4 and ihr_score slot 5, and the
        // constructor reads them back by those numbers.
        sViewsWithIds.put(R.id.ihr_avatar, 1);
        sViewsWithIds.put(R.id.ihr_name, 2);
        sViewsWithIds.put(R.id.ihr_position, 3);
        sViewsWithIds.put(R.id.ihr_address, 4);
        sViewsWithIds.put(R.id.ihr_score, 5);
    }

    public final TextView ihrAddress;
    public final SimpleDraweeView ihrAvatar;
    public final LinearLayout ihrClick;
    public final TextView ihrName;
    public final TextView ihrPosition;
    public final TextView ihrScore;
    private long mDirtyFlags = -1L;

    public ItemHomeRecommendBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 plus five ids; a view absent from the tree leaves its slot
        // null.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ihrAddress = (TextView) bindings[4];
        this.ihrAvatar = (SimpleDraweeView) bindings[1];
        this.ihrClick = (LinearLayout) bindings[0];
        this.ihrName = (TextView) bindings[2];
        this.ihrPosition = (TextView) bindings[3];
        this.ihrScore = (TextView) bindings[5];
        this.ihrClick.setTag(null);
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

    public static ItemHomeRecommendBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker is accepted; any other tag throws before
        // construction.
        if (!"layout/item_home_recommend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeRecommendBinding(bindingComponent, view);
    }
}
