/*
 * Binds the item_home_top layout: a LinearLayout root holding a BannerLayout and two TextViews,
 * exposed as ihtBanner, ihtAsk and ihtFindProfessor. The constructor maps four views, casts slots
 * 1 to 3, clears the root's layout tag and starts the dirty-flag cycle through invalidateAll and
 * requestRebind. The layout has no variables, so executeBindings never updates a view and only
 * clears mDirtyFlags.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravara.material.view.material.BannerLayout;
import com.bravara.smart.R;

public class ItemHomeTopBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // iht_banner is slot 1, iht_ask slot 2 and iht_find_professor slot 3; the constructor's
        // indexes must stay in step with these.
        sViewsWithIds.put(R.id.iht_banner, 1);
        sViewsWithIds.put(R.id.iht_ask, 2);
        sViewsWithIds.put(R.id.iht_find_professor, 3);
    }

    public final TextView ihtAsk;
    public final BannerLayout ihtBanner;
    public final TextView ihtFindProfessor;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ItemHomeTopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ihtAsk = (TextView) bindings[2];
        this.ihtBanner = (BannerLayout) bindings[1];
        this.ihtFindProfessor = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout marker that bind checked, once the views have been mapped.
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
            // Reads the flag under the same lock that invalidateAll and executeBindings use.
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

    public static ItemHomeTopBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_home_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeTopBinding(bindingComponent, view);
    }
}
