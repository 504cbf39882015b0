/*
 * Binds the fragment_my layout: a LinearLayout root holding an avatar SimpleDraweeView and seven
 * TextViews for name, phone and menu entries, all exposed as public final fields. The constructor
 * asks mapBindings for nine views, casts each slot to its field, clears the root's layout tag,
 * links the binding to the root and starts the dirty-flag cycle. With no variables or observables,
 * the owning code sets text, images and listeners on the fields directly.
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

public class FragmentMyBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Eight ids take slots 1 to 8 in this order, e.g. fm_scan at 7 and fm_setting at 8; the
        // constructor casts by the same numbers.
        sViewsWithIds.put(R.id.fm_avatar, 1);
        sViewsWithIds.put(R.id.fm_name, 2);
        sViewsWithIds.put(R.id.fm_phone, 3);
        sViewsWithIds.put(R.id.fm_my_medical_record, 4);
        sViewsWithIds.put(R.id.fm_my_ask, 5);
        sViewsWithIds.put(R.id.fm_my_follow, 6);
        sViewsWithIds.put(R.id.fm_scan, 7);
        sViewsWithIds.put(R.id.fm_setting, 8);
    }

    public final SimpleDraweeView fmAvatar;
    public final TextView fmMyAsk;
    public final TextView fmMyFollow;
    public final TextView fmMyMedicalRecord;
    public final TextView fmName;
    public final TextView fmPhone;
    public final TextView fmScan;
    public final TextView fmSetting;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentMyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root in 0 and the eight mapped ids after it.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.fmAvatar = (SimpleDraweeView) bindings[1];
        this.fmMyAsk = (TextView) bindings[5];
        this.fmMyFollow = (TextView) bindings[6];
        this.fmMyMedicalRecord = (TextView) bindings[4];
        this.fmName = (TextView) bindings[2];
        this.fmPhone = (TextView) bindings[3];
        this.fmScan = (TextView) bindings[7];
        this.fmSetting = (TextView) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout marker that bind checks, now that the tree has been mapped.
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

    public static FragmentMyBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag differs from this layout's marker, including a view with no
        // tag at all.
        if (!"layout/fragment_my_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMyBinding(bindingComponent, view);
    }
}
