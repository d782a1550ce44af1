/*
 * Binds the channel_item layout. inflate builds the view tree and optionally adds it to a parent,
 * and bind looks up the channel_date, channel_name and select_channel children by ID and keeps
 * them in public fields for callers to fill. The root view must be a ConstraintLayout; it is
 * exposed both through getRoot and through the root field, which hold the same object.
 */
package com.ixrato.kalliope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrato.kalliope.R;

public final class ChannelItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView channelDate;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView selectChannel;

  private ChannelItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView channelDate,
      @NonNull TextView channelName, @NonNull ConstraintLayout root,
      @NonNull ImageView selectChannel) {
    this.rootView = rootView;
    this.channelDate = channelDate;
    this.channelName = channelName;
    this.root = root;
    this.selectChannel = selectChannel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens by hand after inflation, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.channel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelItemBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so a failed lookup leaves the labelled block and the
    // error names exactly that view. For example, a missing select_channel is reported by its
    // resource name after both text views were found.
    int id;
    missingId: {
      id = R.id.channel_date;
      TextView channelDate = ViewBindings.findChildViewById(rootView, id);
      if (channelDate == null) {
        break missingId;
      }

      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a ConstraintLayout, before
      // select_channel is searched.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.select_channel;
      ImageView selectChannel = ViewBindings.findChildViewById(rootView, id);
      if (selectChannel == null) {
        break missingId;
      }

      return new ChannelItemBinding((ConstraintLayout) rootView, channelDate, channelName, root,
          selectChannel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
