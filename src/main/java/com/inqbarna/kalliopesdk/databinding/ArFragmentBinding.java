/*
 * Wraps the ar_fragment layout, whose root FrameLayout is exposed both as the root and as arBlock,
 * and whose ux_fragment container child is required. The inflate overloads build the layout and
 * pass its root to bind. bind also serves views inflated elsewhere, such as the ar_block view that
 * FragmentPlayBinding hands to it.
 */
package com.inqbarna.kalliopesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.inqbarna.kalliopesdk.R;

public final class ArFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout arBlock;

  @NonNull
  public final FragmentContainerView uxFragment;

  private ArFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout arBlock,
      @NonNull FragmentContainerView uxFragment) {
    this.rootView = rootView;
    this.arBlock = arBlock;
    this.uxFragment = uxFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it. attachToParent set to
    // true needs a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.ar_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArFragmentBinding bind(@NonNull View rootView) {
    // A missing required child jumps out of the block to the error below.
    int id;
    missingId: {
      // The root itself is arBlock, so a root that is not a FrameLayout fails here with
      // ClassCastException before ux_fragment is looked up.
      FrameLayout arBlock = (FrameLayout) rootView;

      id = R.id.ux_fragment;
      FragmentContainerView uxFragment = ViewBindings.findChildViewById(rootView, id);
      if (uxFragment == null) {
        break missingId;
      }

      return new ArFragmentBinding((FrameLayout) rootView, arBlock, uxFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
