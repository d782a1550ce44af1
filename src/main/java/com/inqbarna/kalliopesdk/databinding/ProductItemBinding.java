/*
 * Wraps the product_item layout, whose only view is a ShapeableImageView used both as the root and
 * as productImage. inflate builds the view from R.layout.product_item and passes the root to bind,
 * which rejects null and casts.
 */
package com.inqbarna.kalliopesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.inqbarna.kalliopesdk.R;

public final class ProductItemBinding implements ViewBinding {
  @NonNull
  private final ShapeableImageView rootView;

  @NonNull
  public final ShapeableImageView productImage;

  private ProductItemBinding(@NonNull ShapeableImageView rootView,
      @NonNull ShapeableImageView productImage) {
    this.rootView = rootView;
    this.productImage = productImage;
  }

  @Override
  @NonNull
  public ShapeableImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent only supplies layout parameters. With true, the parent
    // must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object fills both fields. A root of any other type fails here with
    // ClassCastException.
    ShapeableImageView productImage = (ShapeableImageView) rootView;

    return new ProductItemBinding((ShapeableImageView) rootView, productImage);
  }
}
