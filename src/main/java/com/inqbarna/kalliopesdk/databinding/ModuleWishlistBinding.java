/*
 * Binds the module_wishlist layout: a MaterialCardView root that also serves as wishlistBlock and
 * holds a close button, two favourite buttons and a product image. inflate builds the layout and
 * passes it to bind, which FragmentPlayBinding also calls for its wishlist include. bind requires
 * all four children and throws for the first missing one, naming its id.
 */
package com.inqbarna.kalliopesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.inqbarna.kalliopesdk.R;

public final class ModuleWishlistBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final MaterialButton favButton;

  /**
   * favButton and favedButton are separate buttons, and bind requires both. This class does not
   * pick which one is shown.
   */
  @NonNull
  public final MaterialButton favedButton;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final MaterialCardView wishlistBlock;

  private ModuleWishlistBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton closeButton, @NonNull MaterialButton favButton,
      @NonNull MaterialButton favedButton, @NonNull ImageView productImage,
      @NonNull MaterialCardView wishlistBlock) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.favButton = favButton;
    this.favedButton = favedButton;
    this.productImage = productImage;
    this.wishlistBlock = wishlistBlock;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleWishlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleWishlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. When attachToParent is true, the parent
    // must not be null.
    View root = inflater.inflate(R.layout.module_wishlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleWishlistBinding bind(@NonNull View rootView) {
    // A missing required child jumps out of the block to the error below.
    int id;
    // Children are checked in the order close_button, favButton, favedButton, product_image. For
    // example, with both favedButton and product_image absent, id stops at R.id.favedButton and
    // only that name appears in the message.
    missingId: {
      id = R.id.close_button;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.favButton;
      MaterialButton favButton = ViewBindings.findChildViewById(rootView, id);
      if (favButton == null) {
        break missingId;
      }

      id = R.id.favedButton;
      MaterialButton favedButton = ViewBindings.findChildViewById(rootView, id);
      if (favedButton == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      // The root is cast only after the children are found. A root lacking close_button therefore
      // fails with the missing-view message, while a non-card root holding all four children fails
      // here with ClassCastException.
      MaterialCardView wishlistBlock = (MaterialCardView) rootView;

      return new ModuleWishlistBinding((MaterialCardView) rootView, closeButton, favButton,
          favedButton, productImage, wishlistBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
