/*
 * Concrete results_empty binding whose only input is the visible variable. setVisible stores the
 * value and sets dirty flag 0x1, and invalidateAll sets 0x2. Either one makes the next
 * executeBindings pass unbox the value and apply the converted visibility to the root
 * ConstraintLayout. No LiveData or observable fields are watched, so rebinds come only from these
 * two calls.
 */
package com.ixrato.kalliope.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixrato.kalliope.BR;
import com.ixrato.kalliope.R;

/**
 * Shows or hides the whole results_empty root according to the visible variable.
 */
public class ResultsEmptyBindingImpl extends ResultsEmptyBinding  {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Values are slots in the bindings array: root 0, title 1, subtitle 2.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.subtitle, 2);
    }
    /**
     * The root is bound itself because its visibility is the single expression here.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ResultsEmptyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count: the root plus the two views with IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * Local field count is 0; title and subtitle come from slots 1 and 2 and are passed in the
     * base constructor's order, subtitle first.
     */
    private ResultsEmptyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Lets a later bind or getBinding on the root view find this instance.
        setRootTag(root);
        // Marks everything dirty so the first pass applies a visibility even if setVisible is
        // never called, using the null default, which unboxes to false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) requests a full rebind. It replaces any pending flags instead of
                // adding to them.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // There are no nested bindings, so only this binding's own flags decide.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of "visible"
        if (BR.visible == variableId) {
            // Any other variable ID returns false, which tells the caller this layout has no such
            // variable.
            setVisible((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVisible(@Nullable Boolean Visible) {
        // The field is written before the flag, so the pass that sees the flag reads this value.
        this.mVisible = Visible;
        synchronized(this) {
            // Flag 0 is set under the same lock that executeBindings uses to read and clear the
            // flags.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's BR.visible property.
        notifyPropertyChanged(BR.visible);
        // When a parent binding contains this one, the request is forwarded there and this binding
        // runs within the parent's pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields or LiveData are read, so no field change needs a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared together, so a change made during binding starts another
            // pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean visible = mVisible;
        int visibleViewGONEViewVISIBLE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxVisible = false;

        // 0x3 covers both the visible flag and the full-rebind flag. safeUnbox turns a null
        // visible into false before it is converted to a visibility.
        if ((dirtyFlags & 0x3L) != 0) {
                    // read ViewDataBinding.safeUnbox(visible)
                    androidxDatabindingViewDataBindingSafeUnboxVisible = androidx.databinding.ViewDataBinding.safeUnbox(visible);

                    // read LiveDataAndFlowUtilsKt.convertBooleanToVisibility(ViewDataBinding.safeUnbox(visible))
                    visibleViewGONEViewVISIBLE = com.ixrato.kalliope.presentation.utils.LiveDataAndFlowUtilsKt.convertBooleanToVisibility(androidxDatabindingViewDataBindingSafeUnboxVisible);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: visible true unboxes to true and the converter's result is set on the root;
            // null follows the false path. Title and subtitle are never shown or hidden
            // separately.
            this.mboundView0.setVisibility(visibleViewGONEViewVISIBLE);
        }
    }
    /**
     * Starts with all bits set. The constructor's invalidateAll replaces this with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): visible
        flag 1 (0x2L): null
    flag mapping end*/
}
