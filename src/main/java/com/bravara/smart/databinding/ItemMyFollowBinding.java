/*
 * Holds the views of one followed-doctor row, using the same ids as the doctor row but with no
 * follow icon. Because that icon is absent, imd_ask sits in slot 6 here instead of 7. The
 * constructor maps the tree once and casts each slot to a public field. The root is exposed as
 * imdItem. The binding has no variables, so it only keeps the dirty flag that invalidateAll raises
 * and executeBindings lowers.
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

public class ItemMyFollowBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * The slot numbers must match the indexes the constructor casts. Moving an id here without
     * updating the constructor would cast the wrong view.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.imd_avatar, 1);
        sViewsWithIds.put(R.id.imd_name, 2);
        sViewsWithIds.put(R.id.imd_department, 3);
        sViewsWithIds.put(R.id.imd_address, 4);
        sViewsWithIds.put(R.id.imd_des, 5);
        sViewsWithIds.put(R.id.imd_ask, 6);
    }

    public final TextView imdAddress;
    public final TextView imdAsk;
    public final SimpleDraweeView imdAvatar;
    public final TextView imdDepartment;
    public final TextView imdDes;
    public final LinearLayout imdItem;
    public final TextView imdName;
    /**
     * Set to 1 by invalidateAll in the constructor and reset to 0 by executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ItemMyFollowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 slots: the root at 0 and six ids at 1 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.imdAddress = (TextView) bindings[4];
        // Slot 6 here, unlike the doctor row, where the same id is at slot 7.
        this.imdAsk = (TextView) bindings[6];
        this.imdAvatar = (SimpleDraweeView) bindings[1];
        this.imdDepartment = (TextView) bindings[3];
        this.imdDes = (TextView) bindings[5];
        this.imdItem = (LinearLayout) bindings[0];
        this.imdName = (TextView) bindings[2];
        // The root's layout tag is removed once mapBindings has read it.
        this.imdItem.setTag(null);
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
            // Reads under the same lock that invalidateAll and executeBindings use when they write
            // the flag.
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

    public static ItemMyFollowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only views inflated from this row's layout.
        if (!"layout/item_my_follow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMyFollowBinding(bindingComponent, view);
    }
}
