/*
 * Gives typed, non-null access to the views of the action_poll layout: four answer buttons and a
 * linear layout named answers, a question text and image, a reason card with title and text, a
 * close image, a dimming image, and background and header images. Both inflate overloads end in
 * bind, which looks up all fourteen views once and wraps them with the ConstraintLayout root. A
 * layout missing any of these ids, or whose root is another type, makes binding fail instead of
 * yielding null fields.
 */
package com.inqbarna.kalliopesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.inqbarna.kalliopesdk.R;

/**
 * A view binding type which allows you to more easily write code that interacts with views.
 */
public final class ActionPollBinding implements ViewBinding {
  /**
   * The root handed to bind; only getRoot exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four answer buttons are separate fields; the binding itself keeps no list or index over
   * them.
   */
  @NonNull
  public final MaterialButton answer1;

  @NonNull
  public final MaterialButton answer2;

  @NonNull
  public final MaterialButton answer3;

  @NonNull
  public final MaterialButton answer4;

  @NonNull
  public final LinearLayout answers;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ShapeableImageView close;

  @NonNull
  public final ShapeableImageView dimBackground;

  @NonNull
  public final ImageView header;

  @NonNull
  public final TextView question;

  @NonNull
  public final ImageView questionImage;

  /**
   * Bound from R.id.reason_card. The three reason fields map underscored ids to camelCase names,
   * so search the layout for reason_card, reason_text and reason_title.
   */
  @NonNull
  public final MaterialCardView reasonCard;

  @NonNull
  public final TextView reasonText;

  @NonNull
  public final TextView reasonTitle;

  private ActionPollBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton answer1,
      @NonNull MaterialButton answer2, @NonNull MaterialButton answer3,
      @NonNull MaterialButton answer4, @NonNull LinearLayout answers, @NonNull ImageView background,
      @NonNull ShapeableImageView close, @NonNull ShapeableImageView dimBackground,
      @NonNull ImageView header, @NonNull TextView question, @NonNull ImageView questionImage,
      @NonNull MaterialCardView reasonCard, @NonNull TextView reasonText,
      @NonNull TextView reasonTitle) {
    this.rootView = rootView;
    this.answer1 = answer1;
    this.answer2 = answer2;
    this.answer3 = answer3;
    this.answer4 = answer4;
    this.answers = answers;
    this.background = background;
    this.close = close;
    this.dimBackground = dimBackground;
    this.header = header;
    this.question = question;
    this.questionImage = questionImage;
    this.reasonCard = reasonCard;
    this.reasonText = reasonText;
    this.reasonTitle = reasonTitle;
  }

  /**
   * Returns the stored root without inflating or binding again.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root's layout_ attributes are not
   * resolved against a container.
   */
  @NonNull
  public static ActionPollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so bind always runs on a detached tree; attaching happens
   * afterwards through addView, which needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ActionPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs fourteen lookups in declaration order and exits the labeled block at the first null,
   * leaving that id in id. If answer1 through answers are present but background is absent, the
   * message names background, and close onward are never searched.
   */
  @NonNull
  public static ActionPollBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.answer1;
      MaterialButton answer1 = ViewBindings.findChildViewById(rootView, id);
      if (answer1 == null) {
        break missingId;
      }

      id = R.id.answer2;
      MaterialButton answer2 = ViewBindings.findChildViewById(rootView, id);
      if (answer2 == null) {
        break missingId;
      }

      id = R.id.answer3;
      MaterialButton answer3 = ViewBindings.findChildViewById(rootView, id);
      if (answer3 == null) {
        break missingId;
      }

      id = R.id.answer4;
      MaterialButton answer4 = ViewBindings.findChildViewById(rootView, id);
      if (answer4 == null) {
        break missingId;
      }

      id = R.id.answers;
      LinearLayout answers = ViewBindings.findChildViewById(rootView, id);
      if (answers == null) {
        break missingId;
      }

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

      id = R.id.dimBackground;
      ShapeableImageView dimBackground = ViewBindings.findChildViewById(rootView, id);
      if (dimBackground == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.questionImage;
      ImageView questionImage = ViewBindings.findChildViewById(rootView, id);
      if (questionImage == null) {
        break missingId;
      }

      id = R.id.reason_card;
      MaterialCardView reasonCard = ViewBindings.findChildViewById(rootView, id);
      if (reasonCard == null) {
        break missingId;
      }

      id = R.id.reason_text;
      TextView reasonText = ViewBindings.findChildViewById(rootView, id);
      if (reasonText == null) {
        break missingId;
      }

      id = R.id.reason_title;
      TextView reasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (reasonTitle == null) {
        break missingId;
      }

      // Reached only when no lookup returned null; the root is cast here, so a root of another
      // type fails with ClassCastException.
      return new ActionPollBinding((ConstraintLayout) rootView, answer1, answer2, answer3, answer4,
          answers, background, close, dimBackground, header, question, questionImage, reasonCard,
          reasonText, reasonTitle);
    }
    // Converts the failing numeric id into its resource name so the exception text identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
