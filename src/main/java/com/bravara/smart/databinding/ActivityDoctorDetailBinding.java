/*
 * Holds direct references to the seventeen id-bearing views of the activity_doctor_detail layout:
 * toolbar, share icon, loading spinner, content panel, avatar, name, department, address, follow
 * icon, description, rating, three counts, list and bind button. Callers get an instance from
 * inflate or bind, and the constructor has already resolved every view by then. No variables are
 * declared, so binding passes only reset the dirty state.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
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
import com.bravara.material.view.material.RatingBar;
import com.bravara.smart.R;

public class ActivityDoctorDetailBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table, filled once in the static block; the values run 1 through 17 with no gaps,
     * which leaves slot 0 for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.add_toolbar, 1);
        sViewsWithIds.put(R.id.add_share, 2);
        sViewsWithIds.put(R.id.addd_loading_view, 3);
        sViewsWithIds.put(R.id.add_view, 4);
        sViewsWithIds.put(R.id.add_avatar, 5);
        sViewsWithIds.put(R.id.add_name, 6);
        sViewsWithIds.put(R.id.add_department, 7);
        sViewsWithIds.put(R.id.add_address, 8);
        sViewsWithIds.put(R.id.add_isFollow, 9);
        sViewsWithIds.put(R.id.add_des, 10);
        sViewsWithIds.put(R.id.add_rating, 11);
        sViewsWithIds.put(R.id.add_commend_bt, 12);
        sViewsWithIds.put(R.id.add_server_count, 13);
        sViewsWithIds.put(R.id.add_recode_count, 14);
        sViewsWithIds.put(R.id.add_review_count, 15);
        sViewsWithIds.put(R.id.add_recycler, 16);
        sViewsWithIds.put(R.id.add_bind, 17);
    }

    public final TextView addAddress;
    public final SimpleDraweeView addAvatar;
    public final Button addBind;
    public final ImageView addCommendBt;
    public final TextView addDepartment;
    public final TextView addDes;
    public final ImageView addIsFollow;
    public final TextView addName;
    public final RatingBar addRating;
    public final TextView addRecodeCount;
    public final RecyclerView addRecycler;
    public final TextView addReviewCount;
    public final TextView addServerCount;
    public final ImageView addShare;
    public final Toolbar addToolbar;
    public final LinearLayout addView;
    public final SpinKitView adddLoadingView;
    private final CoordinatorLayout mboundView0;
    /**
     * -1L sets all 64 bits, and any nonzero value makes hasPendingBindings report true.
     */
    private long mDirtyFlags = -1L;

    public ActivityDoctorDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array length, 18, is one more than the highest slot index, 17, so every mapped view
        // has a place.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.addAddress = (TextView) bindings[8];
        this.addAvatar = (SimpleDraweeView) bindings[5];
        this.addBind = (Button) bindings[17];
        this.addCommendBt = (ImageView) bindings[12];
        this.addDepartment = (TextView) bindings[7];
        this.addDes = (TextView) bindings[10];
        this.addIsFollow = (ImageView) bindings[9];
        this.addName = (TextView) bindings[6];
        this.addRating = (RatingBar) bindings[11];
        this.addRecodeCount = (TextView) bindings[14];
        this.addRecycler = (RecyclerView) bindings[16];
        this.addReviewCount = (TextView) bindings[15];
        this.addServerCount = (TextView) bindings[13];
        this.addShare = (ImageView) bindings[2];
        this.addToolbar = (Toolbar) bindings[1];
        this.addView = (LinearLayout) bindings[4];
        this.adddLoadingView = (SpinKitView) bindings[3];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // The root is kept as a private field only so that its marker tag can be cleared here.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so every field is assigned before a rebind is requested.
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
            // Any set bit means a rebind is still due, whether it is the initial -1 or the 0x1
            // from invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change report never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and then zeroes the flags under the lock; after this, hasPendingBindings
            // stays false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static ActivityDoctorDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Fills in the default binding component and delegates; attachToRoot decides whether the
        // inflated tree is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDoctorDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityDoctorDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_doctor_detail, root, attachToRoot, bindingComponent);
    }
    public static ActivityDoctorDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDoctorDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_doctor_detail, null, false), bindingComponent);
    }
    public static ActivityDoctorDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDoctorDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker before the constructor casts its
        // children; a null tag also throws.
        if (!"layout/activity_doctor_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDoctorDetailBinding(bindingComponent, view);
    }
}
