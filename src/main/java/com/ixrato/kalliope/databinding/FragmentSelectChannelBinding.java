/*
 * Declares the views and model of the fragment_select_channel binding, along with its static entry
 * points. Every inflate and bind overload funnels into ViewDataBinding, which picks the concrete
 * class registered for the layout. Callers therefore only ever see this abstract type.
 */
package com.ixrato.kalliope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrato.kalliope.R;
import com.ixrato.kalliope.presentation.features.search.SelectChannelViewModel;

/**
 * Data binding base for fragment_select_channel. The subclass binds the query text both ways to
 * the model's queryFilter and shows the empty block while the model has no results.
 */
public abstract class FragmentSelectChannelBinding extends ViewDataBinding {
  /**
   * The nested binding of the included results_empty layout, not a view; the subclass drives its
   * visible variable.
   */
  @NonNull
  public final ResultsEmptyBinding emptyBlock;

  @NonNull
  public final EditText query;

  @NonNull
  public final RecyclerView resultsList;

  /**
   * Null until setModel runs; getModel just returns this field.
   */
  @Bindable
  protected SelectChannelViewModel mModel;

  protected FragmentSelectChannelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ResultsEmptyBinding emptyBlock, EditText query,
      RecyclerView resultsList) {
    // The local field count sizes the slots the base uses to observe LiveData and nested bindings.
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyBlock = emptyBlock;
    this.query = query;
    this.resultsList = resultsList;
  }

  public abstract void setModel(@Nullable SelectChannelViewModel model);

  @Nullable
  public SelectChannelViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentSelectChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the app-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The mapper chooses the binding class by layout ID; with attachToRoot true the inflated view
    // is added to root.
    return ViewDataBinding.<FragmentSelectChannelBinding>inflateInternal(inflater, R.layout.fragment_select_channel, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached; the caller must add the root to a container.
    return ViewDataBinding.<FragmentSelectChannelBinding>inflateInternal(inflater, R.layout.fragment_select_channel, null, false, component);
  }

  @NonNull
  public static FragmentSelectChannelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectChannelBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_select_channel layout.
    return (FragmentSelectChannelBinding)bind(component, view, R.layout.fragment_select_channel);
  }
}
