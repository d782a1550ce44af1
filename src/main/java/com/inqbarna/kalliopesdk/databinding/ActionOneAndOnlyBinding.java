/*
 * Gives typed, non-null access to the views of the action_one_and_only layout: two product images
 * with two heart images, title and end-title texts, a close image, background and header images,
 * and two guidelines. The inflate overloads create the view tree and hand it to bind, which
 * resolves every view once. Unlike the other fields, oneAndOnlyBlock is not looked up but is the
 * root itself, so it and getRoot return the same object.
 */
package com.inqbarna.kalliopesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.inqbarna.kalliopesdk.R;

/**
 * A view binding type which allows you to more easily write code that interacts with views.
 */
public final class ActionOneAndOnlyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ShapeableImageView close;

  @NonNull
  public final TextView endTitle;

  /**
   * Guidelines are bound like any other view, so removing one from the layout makes bind throw
   * even if no code reads the field.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView header;

  @NonNull
  public final ImageView heart1;

  @NonNull
  public final ImageView heart2;

  /**
   * Same object as rootView; bind assigns it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout oneAndOnlyBlock;

  @NonNull
  public final ShapeableImageView product1;

  @NonNull
  public final ShapeableImageView product2;

  @NonNull
  public final TextView title;

  private ActionOneAndOnlyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull ShapeableImageView close,
      @NonNull TextView endTitle, @NonNull Guideline guideline, @NonNull Guideline guideline2,
      @NonNull ImageView header, @NonNull ImageView heart1, @NonNull ImageView heart2,
      @NonNull ConstraintLayout oneAndOnlyBlock, @NonNull ShapeableImageView product1,
      @NonNull ShapeableImageView product2, @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.close = close;
    this.endTitle = endTitle;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.header = header;
    this.heart1 = heart1;
    this.heart2 = heart2;
    this.oneAndOnlyBlock = oneAndOnlyBlock;
    this.product1 = product1;
    this.product2 = product2;
    this.title = title;
  }

  /**
   * Returns the root typed as ConstraintLayout, the same instance held in oneAndOnlyBlock.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the caller must attach the returned root, and its layout_
   * attributes are not applied against a container.
   */
  @NonNull
  public static ActionOneAndOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always detaches; parent only supplies layout parameters, and addView attaches
   * afterwards when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ActionOneAndOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_one_and_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks eleven ids in declaration order and stops at the first null; for example, if heart1 is
   * missing, the exception names heart1 and heart2 through title are never searched. The root
   * itself is bound as oneAndOnlyBlock without any check.
   */
  @NonNull
  public static ActionOneAndOnlyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.close;
      ShapeableImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.endTitle;
      TextView endTitle = ViewBindings.findChildViewById(rootView, id);
      if (endTitle == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.heart1;
      ImageView heart1 = ViewBindings.findChildViewById(rootView, id);
      if (heart1 == null) {
        break missingId;
      }

      id = R.id.heart2;
      ImageView heart2 = ViewBindings.findChildViewById(rootView, id);
      if (heart2 == null) {
        break missingId;
      }

      // Cast instead of searched, so a root that is not a ConstraintLayout fails here with
      // ClassCastException before product1 is looked up.
      ConstraintLayout oneAndOnlyBlock = (ConstraintLayout) rootView;

      id = R.id.product1;
      ShapeableImageView product1 = ViewBindings.findChildViewById(rootView, id);
      if (product1 == null) {
        break missingId;
      }

      id = R.id.product2;
      ShapeableImageView product2 = ViewBindings.findChildViewById(rootView, id);
      if (product2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActionOneAndOnlyBinding((ConstraintLayout) rootView, background, close, endTitle,
          guideline, guideline2, header, heart1, heart2, oneAndOnlyBlock, product1, product2, title
          );
    }
    // Turns the id that broke out of the block into a readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
