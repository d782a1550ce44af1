/*
 * Declares the typed binding for the fragment_home layout. It holds the channel RecyclerView, a
 * header image, a search button, text labels, a Group for the recent-channels block and a nested
 * ChannelsEmptyBinding. It also has a bindable HomeViewModel whose setter a subclass implements.
 * The inflate and bind overloads delegate to ViewDataBinding with R.layout.fragment_home, using
 * DataBindingUtil's default component unless one is passed.
 */
package com.ixrato.kalliope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.ixrato.kalliope.R;
import com.ixrato.kalliope.presentation.features.home.HomeViewModel;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView channelsList;

  /**
   * This is a nested binding rather than a view, so the empty state is driven through its own
   * setVisible and its title and subtitle fields.
   */
  @NonNull
  public final ChannelsEmptyBinding emptyBlock;

  @NonNull
  public final ImageView header;

  /**
   * A ConstraintLayout Group: setting its visibility applies to all the views it references, not
   * to a single child.
   */
  @NonNull
  public final Group recentBlock;

  @NonNull
  public final TextView recentChannels;

  @NonNull
  public final MaterialButton searchButton;

  @NonNull
  public final TextView selectYourChannel;

  /**
   * Set through setModel; getModel returns null until then.
   */
  @Bindable
  protected HomeViewModel mModel;

  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView channelsList, ChannelsEmptyBinding emptyBlock, ImageView header,
      Group recentBlock, TextView recentChannels, MaterialButton searchButton,
      TextView selectYourChannel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelsList = channelsList;
    this.emptyBlock = emptyBlock;
    this.header = header;
    this.recentBlock = recentBlock;
    this.recentChannels = recentChannels;
    this.searchButton = searchButton;
    this.selectYourChannel = selectYourChannel;
  }

  /**
   * The subclass stores the model and schedules a rebind.
   */
  public abstract void setModel(@Nullable HomeViewModel model);

  @Nullable
  public HomeViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Only this overload and the one taking a component without a root create the views; the other
    // two fill in the default component and forward.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding ViewDataBinding.bind returns for the fragment_home layout ID.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
