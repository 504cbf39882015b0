/*
 * Gives typed fields for the registration form in the layout tagged "layout/activity_register_0".
 * The form has a toolbar, phone and code EditTexts, a FrameLayout with a TextView inside it, a
 * CheckBox, a protocol TextView and a next Button. One mapBindings walk fills a nine-slot array,
 * which the constructor unpacks by index. A lock-guarded dirty flag is set at construction and
 * cleared by executeBindings. No variables exist to bind.
 */
package com.bravara.smart.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravara.smart.R;

public class ActivityRegisterBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Eight ids at slots 1 to 8; they mix the ra_ prefix (toolbar at 1, next button at 8) with the
     * ar_ prefix (slots 2 to 7), and only the slot numbers decide which field receives which view.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ra_toolbar, 1);
        sViewsWithIds.put(R.id.ar_phone_number, 2);
        sViewsWithIds.put(R.id.ar_verify_code, 3);
        sViewsWithIds.put(R.id.ar_phone_verify, 4);
        sViewsWithIds.put(R.id.ar_verify_code_text, 5);
        sViewsWithIds.put(R.id.ar_checkbox, 6);
        sViewsWithIds.put(R.id.ar_protocol, 7);
        sViewsWithIds.put(R.id.ra_next_bt, 8);
    }

    public final CheckBox arCheckbox;
    public final EditText arPhoneNumber;
    public final FrameLayout arPhoneVerify;
    public final TextView arProtocol;
    public final EditText arVerifyCode;
    public final TextView arVerifyCodeText;
    private final CoordinatorLayout mboundView0;
    public final Button raNextBt;
    public final Toolbar raToolbar;
    /**
     * Every bit starts set, the constructor narrows the flags to 0x1, and executeBindings sets
     * them to 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityRegisterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots, the root plus eight ids; for example ar_checkbox is registered as 6, so
        // bindings[6] is cast to CheckBox for arCheckbox.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.arCheckbox = (CheckBox) bindings[6];
        this.arPhoneNumber = (EditText) bindings[2];
        this.arPhoneVerify = (FrameLayout) bindings[4];
        this.arProtocol = (TextView) bindings[7];
        this.arVerifyCode = (EditText) bindings[3];
        this.arVerifyCodeText = (TextView) bindings[5];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.raNextBt = (Button) bindings[8];
        this.raToolbar = (Toolbar) bindings[1];
        // mboundView0 is assigned first, and its tag is cleared only after every cast has
        // succeeded; setRootTag then attaches this binding to the root view.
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
     * Checks for the exact tag "layout/activity_register_0" and throws a RuntimeException showing
     * the actual tag otherwise.
     */
    public static ActivityRegisterBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterBinding(bindingComponent, view);
    }
}
