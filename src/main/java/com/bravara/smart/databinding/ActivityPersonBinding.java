/*
 * Maps the views of the layout tagged "layout/activity_person_0" into typed fields: a toolbar, two
 * LinearLayout rows, a SimpleDraweeView, and TextViews for the nick name and phone. mapBindings
 * fills a seven-slot array in one walk of the tree. The constructor casts each slot, detaches the
 * layout tag from the root and queues the initial rebind. executeBindings only clears the dirty
 * flag.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bravara.smart.R;

public class ActivityPersonBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Six ids at slots 1 to 6; for example ap_m_avatar maps to 2 and ap_avatar to 3, so the
     * LinearLayout and the SimpleDraweeView are separate entries even though their ids share a
     * stem.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ap_toolbar, 1);
        sViewsWithIds.put(R.id.ap_m_avatar, 2);
        sViewsWithIds.put(R.id.ap_avatar, 3);
        sViewsWithIds.put(R.id.ap_m_nick_name, 4);
        sViewsWithIds.put(R.id.ap_nick_name, 5);
        sViewsWithIds.put(R.id.ap_phone, 6);
    }

    public final SimpleDraweeView apAvatar;
    public final LinearLayout apMAvatar;
    public final LinearLayout apMNickName;
    public final TextView apNickName;
    public final TextView apPhone;
    public final Toolbar apToolbar;
    private final CoordinatorLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityPersonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots, the root at index 0 and the six ids after it; a slot the walk does not fill
        // stays null and is stored as null in its field.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.apAvatar = (SimpleDraweeView) bindings[3];
        this.apMAvatar = (LinearLayout) bindings[2];
        this.apMNickName = (LinearLayout) bindings[4];
        this.apNickName = (TextView) bindings[5];
        this.apPhone = (TextView) bindings[6];
        this.apToolbar = (Toolbar) bindings[1];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Runs after all the casts, because slot 0 was located by this tag; clearing it and then
        // calling setRootTag attaches the binding itself to the root.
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
     * Requires the exact tag "layout/activity_person_0" on the given view; any other tag,
     * including null, raises a RuntimeException before any field is touched.
     */
    public static ActivityPersonBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_person_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPersonBinding(bindingComponent, view);
    }
}
