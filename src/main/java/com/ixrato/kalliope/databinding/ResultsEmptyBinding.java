/*
 * Declares the title and subtitle views and the visible variable of the results_empty binding. Its
 * inflate and bind overloads all end in ViewDataBinding, which creates the concrete class
 * registered for the layout. Callers therefore get a subclass that implements setVisible.
 */
package com.ixrato.kalliope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrato.kalliope.R;

/**
 * Data binding base for results_empty. The subclass supplies setVisible and the rebind logic.
 */
public abstract class ResultsEmptyBinding extends ViewDataBinding {
  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Stays null until set. setVisible accepts null as well.
   */
  @Bindable
  protected Boolean mVisible;

  protected ResultsEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView subtitle, TextView title) {
    // The count of observed local fields comes from the subclass; ResultsEmptyBindingImpl passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Implementations store the value and request a rebind instead of touching views directly.
   */
  public abstract void setVisible(@Nullable Boolean visible);

  @Nullable
  public Boolean getVisible() {
    return mVisible;
  }

  @NonNull
  public static ResultsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component. The deprecated overload below takes the
    // component explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResultsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; the returned binding is the one
    // for its root view.
    return ViewDataBinding.<ResultsEmptyBinding>inflateInternal(inflater, R.layout.results_empty, root, attachToRoot, component);
  }

  @NonNull
  public static ResultsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResultsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent and not attached; the caller places the root.
    return ViewDataBinding.<ResultsEmptyBinding>inflateInternal(inflater, R.layout.results_empty, null, false, component);
  }

  @NonNull
  public static ResultsEmptyBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResultsEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up by layout ID, so the view must be the root of a results_empty
    // layout.
    return (ResultsEmptyBinding)bind(component, view, R.layout.results_empty);
  }
}
