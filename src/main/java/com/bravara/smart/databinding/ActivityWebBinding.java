/*
 * Binds the activity_web layout: a CoordinatorLayout root holding a Toolbar, a title TextView and
 * a WebView, which callers reach through the public final fields. The constructor asks mapBindings
 * to collect four views, casts each slot to its type and then starts the dirty-flag cycle. Since
 * the layout has no variables, executeBindings only clears the flag.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravara.smart.R;

public class ActivityWebBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; for example aw_web is stored
     * at index 3 and read back as awWeb.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.aw_toolbar, 1);
        sViewsWithIds.put(R.id.aw_title, 2);
        sViewsWithIds.put(R.id.aw_web, 3);
    }

    public final TextView awTitle;
    public final Toolbar awToolbar;
    public final WebView awWeb;
    private final CoordinatorLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityWebBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0 plus the three ids listed above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.awTitle = (TextView) bindings[2];
        this.awToolbar = (Toolbar) bindings[1];
        this.awWeb = (WebView) bindings[3];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clears the layout marker on the root once the tree is mapped; bind checks that same
        // marker before construction.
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

    public static ActivityWebBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_web_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWebBinding(bindingComponent, view);
    }
}
