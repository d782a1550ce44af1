/*
 * Gives typed access to the single image view of the ar_dot layout together with its
 * ConstraintLayout root; both inflate overloads end in bind, which requires the debug_point id to
 * be present.
 */
package com.inqbarna.kalliopesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.inqbarna.kalliopesdk.R;

/**
 * A view binding type which allows you to more easily write code that interacts with views.
 */
public final class ArDotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView debugPoint;

  private ArDotBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView debugPoint) {
    this.rootView = rootView;
    this.debugPoint = debugPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArDotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached so bind sees the tree before it joins any parent; addView then attaches
    // it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ar_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one lookup, a failure always reports debug_point, the id behind the debugPoint
   * field; a root that is not a ConstraintLayout fails at the cast instead.
   */
  @NonNull
  public static ArDotBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.debug_point;
      ImageView debugPoint = ViewBindings.findChildViewById(rootView, id);
      if (debugPoint == null) {
        break missingId;
      }

      return new ArDotBinding((ConstraintLayout) rootView, debugPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
