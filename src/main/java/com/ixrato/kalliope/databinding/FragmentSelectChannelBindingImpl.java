/*
 * Data binding for the channel search layout, with a dirty-flag word split per source: the
 * emptyBlock binding, model.queryFilter, model.noResults, the model itself and a full-rebind flag.
 * Setters and LiveData callbacks set flags under the instance lock and request a rebind.
 * executeBindings re-reads only the LiveData whose masks match, then updates the query text, the
 * empty block and, on a full rebind, the text watcher. Typed text flows back through the inverse
 * listener into queryFilter, and that change returns as a rebind that leaves matching text in
 * place.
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
 * Binds the query text both ways to SelectChannelViewModel.queryFilter and the results_empty
 * include's visible variable to noResults.
 */
public class FragmentSelectChannelBindingImpl extends FragmentSelectChannelBinding  {

    /**
     * Lets mapBindings put the nested results_empty binding in slot 2 instead of its root view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The results_empty include is a direct child of the root (slot 0) and lands in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"results_empty"},
            new int[] {2},
            new int[] {R.layout.results_empty});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.resultsList, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Writes the typed text back into model.queryFilter.
     */
    private androidx.databinding.InverseBindingListener queryandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Invoked by the text watcher that a full rebind installs, after every change of the query
        // text.
        @Override
        public void onChange() {
            // Inverse of model.queryFilter.getValue()
            //         is model.queryFilter.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(query);
            // The model is read at call time, so a model set later is the one written to.
            com.ixrato.kalliope.presentation.features.search.SelectChannelViewModel model = mModel;
            androidx.lifecycle.MutableLiveData<java.lang.String> modelQueryFilter = null;
            boolean modelJavaLangObjectNull = false;
            boolean modelQueryFilterJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            // With a null model or a null queryFilter the typed text is dropped and nothing is
            // written.
            if (modelJavaLangObjectNull) {
                modelQueryFilter = model.getQueryFilter();
                modelQueryFilterJavaLangObjectNull = (modelQueryFilter) != (null);
                if (modelQueryFilterJavaLangObjectNull) {
                    // Example: typing "ab" sets the LiveData, which flags 0x2; the next pass calls
                    // setText with "ab", which matches the view and changes nothing.
                    modelQueryFilter.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentSelectChannelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: root 0, query 1, emptyBlock 2, resultsList 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentSelectChannelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local fields: the included emptyBlock binding (0), model.queryFilter (1) and
        // model.noResults (2).
        super(bindingComponent, root, 3
            , (com.ixrato.kalliope.databinding.ResultsEmptyBinding) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Routes emptyBlock's rebind requests through this binding so both bind in one pass.
        setContainedBinding(this.emptyBlock);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.query.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in 0x1e, 0x1a and 0x1c, so a full rebind runs every branch of
                // executeBindings.
                mDirtyFlags = 0x10L;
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
        // Work pending in the nested binding also counts.
        if (emptyBlock.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of "model"
        if (BR.model == variableId) {
            setModel((com.ixrato.kalliope.presentation.features.search.SelectChannelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.ixrato.kalliope.presentation.features.search.SelectChannelViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x8 lies in both 0x1a and 0x1c, so the next pass re-reads queryFilter and noResults
            // from the new model.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the nested binding's LiveData observation uses the same
        // lifecycle.
        emptyBlock.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the registration ids used in executeBindings; returning true schedules a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyBlock((com.ixrato.kalliope.databinding.ResultsEmptyBinding) object, fieldId);
            case 1 :
                return onChangeModelQueryFilter((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelNoResults((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyBlock(com.ixrato.kalliope.databinding.ResultsEmptyBinding EmptyBlock, int fieldId) {
        // 0x1 is outside 0x1e, so a pass triggered only by emptyBlock just runs
        // executeBindingsOn(emptyBlock).
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelQueryFilter(androidx.lifecycle.MutableLiveData<java.lang.String> ModelQueryFilter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelNoResults(androidx.lifecycle.LiveData<java.lang.Boolean> ModelNoResults, int fieldId) {
        // Example: a change to noResults alone sets 0x4, which matches 0x1c but not 0x1a, so only
        // the empty block is updated and the query text is left alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        // The model is read once so the whole pass uses one instance.
        com.ixrato.kalliope.presentation.features.search.SelectChannelViewModel model = mModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelQueryFilter = null;
        java.lang.String modelQueryFilterGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> modelNoResults = null;
        java.lang.Boolean modelNoResultsGetValue = null;

        if ((dirtyFlags & 0x1eL) != 0) {


            // 0x1a: model.queryFilter changed, the model changed, or a full rebind.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (model != null) {
                        // read model.queryFilter
                        modelQueryFilter = model.getQueryFilter();
                    }
                    // Moves the observation to the current queryFilter; with a null model it is
                    // cleared.
                    updateLiveDataRegistration(1, modelQueryFilter);


                    if (modelQueryFilter != null) {
                        // read model.queryFilter.getValue()
                        modelQueryFilterGetValue = modelQueryFilter.getValue();
                    }
            }
            // 0x1c: model.noResults changed, the model changed, or a full rebind.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (model != null) {
                        // read model.noResults
                        modelNoResults = model.getNoResults();
                    }
                    // Same for noResults, in slot 2.
                    updateLiveDataRegistration(2, modelNoResults);


                    if (modelNoResults != null) {
                        // read model.noResults.getValue()
                        modelNoResultsGetValue = modelNoResults.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {
            // The raw Boolean is passed, null included; ResultsEmptyBindingImpl unboxes null to
            // false.
            this.emptyBlock.setVisible(modelNoResultsGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // setText leaves the view alone when the text already matches, so typing does not loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.query, modelQueryFilterGetValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Installed only on a full rebind; the three text callbacks are null and only the
            // inverse listener is attached, which feeds queryFilter.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.query, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, queryandroidTextAttrChanged);
        }
        // Runs the nested binding after its visible was set in this pass.
        executeBindingsOn(emptyBlock);
    }
    /**
     * All bits stay set until the constructor's invalidateAll assigns 0x10.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): emptyBlock
        flag 1 (0x2L): model.queryFilter
        flag 2 (0x4L): model.noResults
        flag 3 (0x8L): model
        flag 4 (0x10L): null
    flag mapping end*/
}
