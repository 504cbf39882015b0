/*
 * Binds the item_chat_list row layout, where the root LinearLayout is itself exposed as iclItem
 * alongside an avatar, an ImageView and three TextViews. The constructor fills every field from
 * mapBindings, clears iclItem's layout tag, links the binding to the root and marks it dirty.
 * executeBindings only resets the flag, since the row has no variables; callers fill the fields
 * for each list item.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bravara.smart.R;

public class ItemChatListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers follow this order, so icl_point is read from slot 2 as an ImageView and
        // icl_statue from slot 5.
        sViewsWithIds.put(R.id.icl_avatar, 1);
        sViewsWithIds.put(R.id.icl_point, 2);
        sViewsWithIds.put(R.id.icl_name, 3);
        sViewsWithIds.put(R.id.icl_time, 4);
        sViewsWithIds.put(R.id.icl_statue, 5);
    }

    public final SimpleDraweeView iclAvatar;
    public final LinearLayout iclItem;
    public final TextView iclName;
    public final ImageView iclPoint;
    public final TextView iclStatue;
    public final TextView iclTime;
    private long mDirtyFlags = -1L;

    public ItemChatListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.iclAvatar = (SimpleDraweeView) bindings[1];
        // Slot 0 is always the root; here it is public as iclItem, so the whole row is reachable.
        this.iclItem = (LinearLayout) bindings[0];
        this.iclName = (TextView) bindings[3];
        this.iclPoint = (ImageView) bindings[2];
        this.iclStatue = (TextView) bindings[5];
        this.iclTime = (TextView) bindings[4];
        this.iclItem.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind; hasPendingBindings stays true until
        // executeBindings runs.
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
        // Returns false for every id because the row declares no variables.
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

    public static ItemChatListBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_chat_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChatListBinding(bindingComponent, view);
    }
}
