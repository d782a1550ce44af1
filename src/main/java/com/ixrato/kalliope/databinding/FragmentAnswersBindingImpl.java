/*
 * Wires the send button of fragment_answers to the AnswersViewModel. The constructor maps the
 * views, creates one OnClickListener callback with source ID 1 that calls back into this object,
 * and calls invalidateAll. The first executeBindings pass, triggered by that full-invalidate bit,
 * attaches the callback to sendButton. A click then runs _internalCallbackOnClick, which reads the
 * current model and, if one is set, hands it the fieldsContainer.
 */
package com.ixrato.kalliope.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixrato.kalliope.BR;
import com.ixrato.kalliope.R;

public class FragmentAnswersBindingImpl extends FragmentAnswersBinding implements com.ixrato.kalliope.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // title goes to slot 2 and fieldsContainer to slot 3. Slot 0 is the root, and slot 1 is
        // cast to the send button.
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.fieldsContainer, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public FragmentAnswersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentAnswersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reorders the slots to the superclass parameter order: container from slot 3, button from
        // slot 1, title from slot 2.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sendButton.setTag(null);
        setRootTag(root);
        // Created once, so the same listener object serves every later rebind.
        mCallback2 = new com.ixrato.kalliope.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-invalidate bit 0x2, which is the bit executeBindings tests
                // before attaching the click listener.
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of "model"
        if (BR.model == variableId) {
            setModel((com.ixrato.kalliope.presentation.features.answers.AnswersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.ixrato.kalliope.presentation.features.answers.AnswersViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Sets only 0x1, which executeBindings does not test. Changing the model therefore
            // does not reattach the listener; the click handler reads mModel itself.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixrato.kalliope.presentation.features.answers.AnswersViewModel model = mModel;
        // With flags 0x1 alone, as left by setModel, this pass binds nothing.
        if ((dirtyFlags & 0x2L) != 0) {
            this.sendButton.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.ixrato.kalliope.presentation.features.answers.AnswersViewModel model = mModel;
        boolean modelJavaLangObjectNull = false;

        // A click before any model is set, or after setModel(null), does nothing.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {
            model.onSendClick(fieldsContainer);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
