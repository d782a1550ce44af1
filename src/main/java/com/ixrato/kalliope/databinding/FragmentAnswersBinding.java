/*
 * Declares the typed binding for the fragment_answers layout. It exposes the fieldsContainer
 * LinearLayout, the sendButton and title text views, and a bindable AnswersViewModel whose setter
 * a subclass provides. Every static inflate and bind overload goes through ViewDataBinding with
 * R.layout.fragment_answers. Those without a component argument fill in DataBindingUtil's default
 * component before delegating.
 */
package com.ixrato.kalliope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrato.kalliope.R;
import com.ixrato.kalliope.presentation.features.answers.AnswersViewModel;

public abstract class FragmentAnswersBinding extends ViewDataBinding {
  /**
   * Passed whole to AnswersViewModel.onSendClick when the send button is clicked.
   */
  @NonNull
  public final LinearLayout fieldsContainer;

  @NonNull
  public final TextView sendButton;

  @NonNull
  public final TextView title;

  /**
   * Read when the click happens rather than captured when the listener is made, so a model set
   * after binding still gets clicks; while it is null, clicks do nothing.
   */
  @Bindable
  protected AnswersViewModel mModel;

  protected FragmentAnswersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout fieldsContainer, TextView sendButton, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fieldsContainer = fieldsContainer;
    this.sendButton = sendButton;
    this.title = title;
  }

  public abstract void setModel(@Nullable AnswersViewModel model);

  @Nullable
  public AnswersViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal creates the binding for fragment_answers; attachToRoot decides whether the
    // new views join root.
    return ViewDataBinding.<FragmentAnswersBinding>inflateInternal(inflater, R.layout.fragment_answers, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAnswersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAnswersBinding>inflateInternal(inflater, R.layout.fragment_answers, null, false, component);
  }

  @NonNull
  public static FragmentAnswersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAnswersBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding.bind returns for the fragment_answers layout ID.
    return (FragmentAnswersBinding)bind(component, view, R.layout.fragment_answers);
  }
}
