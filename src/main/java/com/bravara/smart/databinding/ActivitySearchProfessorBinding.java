/*
 * Gives typed access to the search screen in the layout tagged
 * "layout/activity_search_professor_0": a toolbar, a search EditText, a TextView button and a
 * RecyclerView. mapBindings locates them in one tree walk. The constructor casts them into final
 * fields, moves the root's tag handling to setRootTag and queues a rebind. Rebinding only clears a
 * dirty flag guarded by synchronized(this).
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravara.smart.R;

public class ActivitySearchProfessorBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * The ids map asp_toolbar to 1, asp_search to 2, asp_bt to 3 and asp_recycler to 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.asp_toolbar, 1);
        sViewsWithIds.put(R.id.asp_search, 2);
        sViewsWithIds.put(R.id.asp_bt, 3);
        sViewsWithIds.put(R.id.asp_recycler, 4);
    }

    public final TextView aspBt;
    public final RecyclerView aspRecycler;
    public final EditText aspSearch;
    public final Toolbar aspToolbar;
    private final CoordinatorLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivitySearchProfessorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Example: asp_bt sits in slot 3, so bindings[3] is cast to TextView for aspBt, and
        // asp_recycler's slot 4 becomes aspRecycler.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.aspBt = (TextView) bindings[3];
        this.aspRecycler = (RecyclerView) bindings[4];
        this.aspSearch = (EditText) bindings[2];
        this.aspToolbar = (Toolbar) bindings[1];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Drops the layout tag from the root after slot 0 has been found, and setRootTag then
        // stores this binding on the root view.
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

    /**
     * Accepts only a view tagged "layout/activity_search_professor_0" and throws a
     * RuntimeException otherwise.
     */
    public static ActivitySearchProfessorBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_search_professor_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchProfessorBinding(bindingComponent, view);
    }
}
