/*
 * Data binding for the home layout that tracks what needs rebinding in a dirty-flag word guarded
 * by the instance lock. Setters and LiveData callbacks set flags and request a rebind.
 * executeBindings later snapshots and clears the flags, re-reads model.recentVisibility when any
 * of 0xe is set, and pushes the result to both blocks. The included empty-block binding is
 * contained here, so its rebinds, invalidation, pending state and lifecycle owner all follow this
 * binding's. Search clicks arrive through one callback with source id 1.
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
 * Shows the recent block while the model has recents, the empty block otherwise, and forwards
 * search-button clicks to HomeViewModel.goToSearch.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding implements com.ixrato.kalliope.generated.callback.OnClickListener.Listener {

    /**
     * Tells mapBindings which child views are includes, so slot 3 receives the nested binding
     * rather than a plain view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view IDs that have no bindings of their own to fixed slots in the array that
     * mapBindings fills.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The channels_empty include is a direct child of the root (slot 0) and lands in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0,
            new String[] {"channels_empty"},
            new int[] {3},
            new int[] {R.layout.channels_empty});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.selectYourChannel, 5);
        sViewsWithIds.put(R.id.recentChannels, 6);
        sViewsWithIds.put(R.id.channelsList, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: root 0, recentBlock 1, searchButton 2, emptyBlock 3, header 4,
        // selectYourChannel 5, recentChannels 6, channelsList 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields: the included emptyBlock binding (0) and model.recentVisibility (1).
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.ixrato.kalliope.databinding.ChannelsEmptyBinding) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // Makes emptyBlock hand its rebind requests to this binding, so both bind in the same
        // pass.
        setContainedBinding(this.emptyBlock);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recentBlock.setTag(null);
        this.searchButton.setTag(null);
        // Stores this binding on the root view so later lookups for that view return it.
        setRootTag(root);
        mCallback1 = new com.ixrato.kalliope.generated.callback.OnClickListener(this, 1);
        // The first pass must bind everything, so the constructor ends by marking all bindings
        // dirty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed: 0x8 alone suffices because every branch of executeBindings
                // tests it.
                mDirtyFlags = 0x8L;
        }
        emptyBlock.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding also counts, even when this binding's own flags are
        // clear.
        if (emptyBlock.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.model is known; any other ID returns false and changes nothing.
        boolean variableSet = true;
        // variable id of "model"
        if (BR.model == variableId) {
            setModel((com.ixrato.kalliope.presentation.features.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.ixrato.kalliope.presentation.features.home.HomeViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x4 lies inside 0xe, so the next pass re-reads recentVisibility from the new model
            // and moves the LiveData registration to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding gets the same owner, so LiveData it reads are observed on the same
        // lifecycle.
        emptyBlock.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyBlock((com.ixrato.kalliope.databinding.ChannelsEmptyBinding) object, fieldId);
            case 1 :
                return onChangeModelRecentVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyBlock(com.ixrato.kalliope.databinding.ChannelsEmptyBinding EmptyBlock, int fieldId) {
        // Only a whole-object change (BR._all) sets 0x1. Since 0x1 is outside both 0xe and 0x8,
        // such a pass just runs executeBindingsOn(emptyBlock).
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelRecentVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> ModelRecentVisibility, int fieldId) {
        // A LiveData change arrives as BR._all and sets 0x2, which lies in 0xe.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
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
        com.ixrato.kalliope.presentation.features.home.HomeViewModel model = mModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> modelRecentVisibility = null;
        java.lang.Boolean modelRecentVisibilityGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxModelRecentVisibilityGetValue = false;
        int modelRecentVisibilityViewVISIBLEViewGONE = 0;

        // 0xe: model.recentVisibility changed, the model changed, or a full rebind.
        if ((dirtyFlags & 0xeL) != 0) {
                // With a null model the LiveData stays null, registration slot 1 is cleared and
                // the value read is null.
                if (model != null) {
                    // read model.recentVisibility
                    modelRecentVisibility = model.getRecentVisibility();
                }
                // Observed with the binding's lifecycle owner; without one the value is read once.
                updateLiveDataRegistration(1, modelRecentVisibility);

                if (modelRecentVisibility != null) {
                    // read model.recentVisibility.getValue()
                    modelRecentVisibilityGetValue = modelRecentVisibility.getValue();
                }

                // read LiveDataAndFlowUtilsKt.convertBooleanToVisibility(model.recentVisibility.getValue())
                modelRecentVisibilityViewVISIBLEViewGONE = com.ixrato.kalliope.presentation.utils.LiveDataAndFlowUtilsKt.convertBooleanToVisibility(modelRecentVisibilityGetValue);
                // read ViewDataBinding.safeUnbox(model.recentVisibility.getValue()); null counts as no recents
                androidxDatabindingViewDataBindingSafeUnboxModelRecentVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(modelRecentVisibilityGetValue);
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {
            // Gets the negation of the unboxed value: true gives setVisible(false), while false or
            // null gives setVisible(true).
            this.emptyBlock.setVisible(!androidxDatabindingViewDataBindingSafeUnboxModelRecentVisibilityGetValue);
            // The converter receives the raw Boolean, null included, not the unboxed value.
            this.recentBlock.setVisibility(modelRecentVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attached only on a full rebind; the callback reads the model at click time, so a new
            // model needs no reattachment.
            this.searchButton.setOnClickListener(mCallback1);
        }
        // Runs the nested binding's pending work now, after its visible was set above.
        executeBindingsOn(emptyBlock);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads the model at click time; with a null model the click is dropped.
        com.ixrato.kalliope.presentation.features.home.HomeViewModel model = mModel;
        boolean modelJavaLangObjectNull = false;

        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {
            model.goToSearch();
        }
    }
    /**
     * All bits stay set until the constructor's invalidateAll assigns 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): emptyBlock
        flag 1 (0x2L): model.recentVisibility
        flag 2 (0x4L): model
        flag 3 (0x8L): null
    flag mapping end*/
}
