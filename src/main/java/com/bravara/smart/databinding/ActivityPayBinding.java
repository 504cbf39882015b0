/*
 * Binds the fourteen id-bearing views of the activity_pay layout: toolbar, loading view, scrolling
 * content, avatar and name, a list, the ali and wx items with their icons, the type, server and
 * price labels, and the pay-now button. The constructor resolves them once through mapBindings.
 * The dirty-flag methods then only track whether a rebind is pending, since the layout has no
 * variables.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bravara.material.spinkit.SpinKitView;
import com.bravara.smart.R;

public class ActivityPayBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * The ids take slots 1 to 14, with pay_now in the last slot, 14.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.pay_toolbar, 1);
        sViewsWithIds.put(R.id.ap_loading_view, 2);
        sViewsWithIds.put(R.id.ap_view, 3);
        sViewsWithIds.put(R.id.pay_avatar, 4);
        sViewsWithIds.put(R.id.pay_professor_name, 5);
        sViewsWithIds.put(R.id.ap_recycler, 6);
        sViewsWithIds.put(R.id.pay_ali_item, 7);
        sViewsWithIds.put(R.id.pay_ali_icon, 8);
        sViewsWithIds.put(R.id.pay_wx_item, 9);
        sViewsWithIds.put(R.id.pay_wx_icon, 10);
        sViewsWithIds.put(R.id.pay_type, 11);
        sViewsWithIds.put(R.id.pay_server, 12);
        sViewsWithIds.put(R.id.pay_price, 13);
        sViewsWithIds.put(R.id.pay_now, 14);
    }

    public final SpinKitView apLoadingView;
    public final RecyclerView apRecycler;
    public final NestedScrollView apView;
    private final CoordinatorLayout mboundView0;
    /**
     * Begins as -1L, so a new binding reports pending work until executeBindings runs.
     */
    private long mDirtyFlags = -1L;
    public final ImageView payAliIcon;
    public final LinearLayout payAliItem;
    public final SimpleDraweeView payAvatar;
    public final Button payNow;
    public final TextView payPrice;
    public final TextView payProfessorName;
    public final TextView payServer;
    public final Toolbar payToolbar;
    public final TextView payType;
    public final ImageView payWxIcon;
    public final LinearLayout payWxItem;

    public ActivityPayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fifteen slots cover the root at 0 and the 14 ids; the slot numbers, not the order of the
        // fields, decide which view each field gets.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.apLoadingView = (SpinKitView) bindings[2];
        this.apRecycler = (RecyclerView) bindings[6];
        this.apView = (NestedScrollView) bindings[3];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // The tag can be cleared before the other fields are set, because the casts below read
        // only the bindings array.
        this.mboundView0.setTag(null);
        this.payAliIcon = (ImageView) bindings[8];
        this.payAliItem = (LinearLayout) bindings[7];
        this.payAvatar = (SimpleDraweeView) bindings[4];
        this.payNow = (Button) bindings[14];
        this.payPrice = (TextView) bindings[13];
        this.payProfessorName = (TextView) bindings[5];
        this.payServer = (TextView) bindings[12];
        this.payToolbar = (Toolbar) bindings[1];
        this.payType = (TextView) bindings[11];
        this.payWxIcon = (ImageView) bindings[10];
        this.payWxItem = (LinearLayout) bindings[9];
        setRootTag(root);
        // Marks the binding dirty and requests a rebind once construction is complete.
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
            // Reads the flags inside the lock, so it sees a value written by invalidateAll or
            // executeBindings on another thread.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
            // No variable ids are recognised, so every call reports false.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // After this reset nothing is applied to the views; the fields keep whatever the
            // inflated layout set.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static ActivityPayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Delegates inflation and binding to DataBindingUtil and casts the result to this class.
        return (ActivityPayBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_pay, root, attachToRoot, bindingComponent);
    }
    public static ActivityPayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPayBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached, with a null parent and attachToRoot false, then runs the tag check in
        // bind.
        return bind(inflater.inflate(R.layout.activity_pay, null, false), bindingComponent);
    }
    public static ActivityPayBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPayBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must equal layout/activity_pay_0 exactly; otherwise the exception message shows
        // the tag found, which may be null.
        if (!"layout/activity_pay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPayBinding(bindingComponent, view);
    }
}
