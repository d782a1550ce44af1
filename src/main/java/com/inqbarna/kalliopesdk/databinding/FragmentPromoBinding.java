/*
 * Wraps the fragment_promo layout, whose single view is a PlayerView that serves as both the root
 * and promoVideo. inflate builds the layout and hands it to bind, which only checks for null and
 * casts.
 */
package com.inqbarna.kalliopesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.inqbarna.kalliopesdk.R;

public final class FragmentPromoBinding implements ViewBinding {
  @NonNull
  private final PlayerView rootView;

  @NonNull
  public final PlayerView promoVideo;

  private FragmentPromoBinding(@NonNull PlayerView rootView, @NonNull PlayerView promoVideo) {
    this.rootView = rootView;
    this.promoVideo = promoVideo;
  }

  @Override
  @NonNull
  public PlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromoBinding bind(@NonNull View rootView) {
    // Rejects null with the message "rootView". Without this check, casting null succeeds and the
    // binding would hold null in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and promoVideo are the same object. A root of any other view type fails here with
    // ClassCastException.
    PlayerView promoVideo = (PlayerView) rootView;

    return new FragmentPromoBinding((PlayerView) rootView, promoVideo);
  }
}
