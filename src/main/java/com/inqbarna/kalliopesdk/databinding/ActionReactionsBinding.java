/*
 * Gives typed, non-null access to the views of the action_reactions layout: one image and ten
 * image buttons, five plain ones and five with a Bis suffix. The inflate overloads build the tree
 * and pass it to bind, which checks every id and wraps the views together with the
 * ConstraintLayout root. Each button is its own field, so code that treats them as a group has to
 * list them itself.
 */
package com.inqbarna.kalliopesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
public final class ActionReactionsBinding implements ViewBinding {
  /**
   * The root given to bind and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * Buttons are declared in alphabetical order by name (Five, FiveBis, Four, and so on through
   * TwoBis) rather than in numeric order, and the constructor and bind follow the same order.
   */
  @NonNull
  public final ImageButton imgButtonFive;

  @NonNull
  public final ImageButton imgButtonFiveBis;

  @NonNull
  public final ImageButton imgButtonFour;

  @NonNull
  public final ImageButton imgButtonFourBis;

  @NonNull
  public final ImageButton imgButtonOne;

  @NonNull
  public final ImageButton imgButtonOneBis;

  @NonNull
  public final ImageButton imgButtonThree;

  @NonNull
  public final ImageButton imgButtonThreeBis;

  @NonNull
  public final ImageButton imgButtonTwo;

  @NonNull
  public final ImageButton imgButtonTwoBis;

  private ActionReactionsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull ImageButton imgButtonFive, @NonNull ImageButton imgButtonFiveBis,
      @NonNull ImageButton imgButtonFour, @NonNull ImageButton imgButtonFourBis,
      @NonNull ImageButton imgButtonOne, @NonNull ImageButton imgButtonOneBis,
      @NonNull ImageButton imgButtonThree, @NonNull ImageButton imgButtonThreeBis,
      @NonNull ImageButton imgButtonTwo, @NonNull ImageButton imgButtonTwoBis) {
    this.rootView = rootView;
    this.image = image;
    this.imgButtonFive = imgButtonFive;
    this.imgButtonFiveBis = imgButtonFiveBis;
    this.imgButtonFour = imgButtonFour;
    this.imgButtonFourBis = imgButtonFourBis;
    this.imgButtonOne = imgButtonOne;
    this.imgButtonOneBis = imgButtonOneBis;
    this.imgButtonThree = imgButtonThree;
    this.imgButtonThreeBis = imgButtonThreeBis;
    this.imgButtonTwo = imgButtonTwo;
    this.imgButtonTwoBis = imgButtonTwoBis;
  }

  /**
   * Exposes the root as a ConstraintLayout to satisfy ViewBinding without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the caller must attach the returned root, and its layout_ attributes are
   * not resolved against a container.
   */
  @NonNull
  public static ActionReactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, with parent used only for layout parameters, then attaches through addView
   * if asked; attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ActionReactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_reactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks image first and then the ten buttons in alphabetical order, stopping at the first
   * missing id. For example, if imgButtonOne is missing, the four Five and Four buttons were found
   * first, the message names imgButtonOne, and the remaining five ids are never searched.
   */
  @NonNull
  public static ActionReactionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imgButtonFive;
      ImageButton imgButtonFive = ViewBindings.findChildViewById(rootView, id);
      if (imgButtonFive == null) {
        break missingId;
      }

      id = R.id.imgButtonFiveBis;
      ImageButton imgButtonFiveBis = ViewBindings.findChildViewById(rootView, id);
      if (imgButtonFiveBis == null) {
        break missingId;
      }

      id = R.id.imgButtonFour;
      ImageButton imgButtonFour = ViewBindings.findChildViewById(rootView, id);
      if (imgButtonFour == null) {
        break missingId;
      }

      id = R.id.imgButtonFourBis;
      ImageButton imgButtonFourBis = ViewBindings.findChildViewById(rootView, id);
      if (imgButtonFourBis == null) {
        break missingId;
      }

      id = R.id.imgButtonOne;
      ImageButton imgButtonOne = ViewBindings.findChildViewById(rootView, id);
      if (imgButtonOne == null) {
        break missingId;
      }

      id = R.id.imgButtonOneBis;
      ImageButton imgButtonOneBis = ViewBindings.findChildViewById(rootView, id);
      if (imgButtonOneBis == null) {
        break missingId;
      }

      id = R.id.imgButtonThree;
      ImageButton imgButtonThree = ViewBindings.findChildViewById(rootView, id);
      if (imgButtonThree == null) {
        break missingId;
      }

      id = R.id.imgButtonThreeBis;
      ImageButton imgButtonThreeBis = ViewBindings.findChildViewById(rootView, id);
      if (imgButtonThreeBis == null) {
        break missingId;
      }

      id = R.id.imgButtonTwo;
      ImageButton imgButtonTwo = ViewBindings.findChildViewById(rootView, id);
      if (imgButtonTwo == null) {
        break missingId;
      }

      id = R.id.imgButtonTwoBis;
      ImageButton imgButtonTwoBis = ViewBindings.findChildViewById(rootView, id);
      if (imgButtonTwoBis == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; casting the root throws ClassCastException
      // if it is not a ConstraintLayout.
      return new ActionReactionsBinding((ConstraintLayout) rootView, image, imgButtonFive,
          imgButtonFiveBis, imgButtonFour, imgButtonFourBis, imgButtonOne, imgButtonOneBis,
          imgButtonThree, imgButtonThreeBis, imgButtonTwo, imgButtonTwoBis);
    }
    // Maps the id that ended the lookups to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
