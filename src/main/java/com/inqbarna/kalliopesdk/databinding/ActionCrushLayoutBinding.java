/*
 * Gives typed, non-null access to the views of the action_crush_layout layout: a card stack view,
 * like and dislike buttons, counter and title texts, a close image, and background, header and
 * placeholder images. Both inflate overloads end in bind, which finds each view once so later code
 * reads fields instead of searching the tree. bind requires a ConstraintLayout root and all nine
 * ids, and throws before any binding object exists if either is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.inqbarna.kalliopesdk.R;
import com.yuyakaido.android.cardstackview.CardStackView;

/**
 * A view binding type which allows you to more easily write code that interacts with views.
 */
public final class ActionCrushLayoutBinding implements ViewBinding {
  /**
   * The view bind received, kept private so it is reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final CardStackView cardStackView;

  @NonNull
  public final ShapeableImageView close;

  @NonNull
  public final TextView counter;

  @NonNull
  public final MaterialButton dislikeButton;

  @NonNull
  public final ImageView header;

  @NonNull
  public final MaterialButton likeButton;

  @NonNull
  public final ImageView placeholder;

  @NonNull
  public final TextView title;

  private ActionCrushLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull CardStackView cardStackView,
      @NonNull ShapeableImageView close, @NonNull TextView counter,
      @NonNull MaterialButton dislikeButton, @NonNull ImageView header,
      @NonNull MaterialButton likeButton, @NonNull ImageView placeholder,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.cardStackView = cardStackView;
    this.close = close;
    this.counter = counter;
    this.dislikeButton = dislikeButton;
    this.header = header;
    this.likeButton = likeButton;
    this.placeholder = placeholder;
    this.title = title;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get its methods without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes have no container to resolve against
   * and the caller must attach the view itself.
   */
  @NonNull
  public static ActionCrushLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and hands over parent only so the root gets layout parameters of the
   * parent's type, then adds it with addView when asked; parent must be non-null whenever
   * attachToParent is true.
   */
  @NonNull
  public static ActionCrushLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_crush_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, and the first null leaves the labeled block with id still
   * set, so later ids are never checked; if background is found but card_stack_view is not, the
   * message names card_stack_view. Resource ids use underscores where fields are camelCase, as
   * with card_stack_view for cardStackView.
   */
  @NonNull
  public static ActionCrushLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.card_stack_view;
      CardStackView cardStackView = ViewBindings.findChildViewById(rootView, id);
      if (cardStackView == null) {
        break missingId;
      }

      id = R.id.close;
      ShapeableImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.counter;
      TextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.dislikeButton;
      MaterialButton dislikeButton = ViewBindings.findChildViewById(rootView, id);
      if (dislikeButton == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.likeButton;
      MaterialButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.placeholder;
      ImageView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActionCrushLayoutBinding((ConstraintLayout) rootView, background, cardStackView,
          close, counter, dislikeButton, header, likeButton, placeholder, title);
    }
    // Resolves the numeric id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
