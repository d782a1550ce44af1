/*
 * Holds typed references to the views of the fragment_play layout under a CoordinatorLayout root:
 * image, text, video, web, YouTube and progress views, plus four included sub-layouts that are
 * each bound through their own binding class. inflate builds the layout and hands its root to
 * bind. bind looks up fifteen children in a fixed order, stops at the first one that is absent and
 * throws an exception naming its id. Otherwise it passes all fifteen to the private constructor. A
 * failure inside a nested bind, such as ArFragmentBinding missing ux_fragment, propagates out
 * unchanged.
 */
package com.inqbarna.kalliopesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.inqbarna.kalliopesdk.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class FragmentPlayBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Built by ArFragmentBinding.bind, so the ar_block root and its ux_fragment are reached through
   * this object rather than as direct fields.
   */
  @NonNull
  public final ArFragmentBinding arBlock;

  @NonNull
  public final AppCompatImageView color;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ActionCrushLayoutBinding crush;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ActionReactionsBinding reactions;

  @NonNull
  public final AppCompatImageView textBackground;

  @NonNull
  public final AppCompatTextView textview;

  @NonNull
  public final PlayerView video;

  @NonNull
  public final PlayerView video360;

  @NonNull
  public final WebView webview;

  /**
   * Built by ModuleWishlistBinding.bind, which needs the wishlist view to be a MaterialCardView
   * holding its four required children.
   */
  @NonNull
  public final ModuleWishlistBinding wishlist;

  @NonNull
  public final YouTubePlayerView youtubePlayer;

  private FragmentPlayBinding(@NonNull CoordinatorLayout rootView, @NonNull ArFragmentBinding arBlock,
      @NonNull AppCompatImageView color, @NonNull FrameLayout content,
      @NonNull ActionCrushLayoutBinding crush, @NonNull AppCompatImageView image,
      @NonNull ImageView logo, @NonNull ProgressBar progressBar,
      @NonNull ActionReactionsBinding reactions, @NonNull AppCompatImageView textBackground,
      @NonNull AppCompatTextView textview, @NonNull PlayerView video, @NonNull PlayerView video360,
      @NonNull WebView webview, @NonNull ModuleWishlistBinding wishlist,
      @NonNull YouTubePlayerView youtubePlayer) {
    this.rootView = rootView;
    this.arBlock = arBlock;
    this.color = color;
    this.content = content;
    this.crush = crush;
    this.image = image;
    this.logo = logo;
    this.progressBar = progressBar;
    this.reactions = reactions;
    this.textBackground = textBackground;
    this.textview = textview;
    this.video = video;
    this.video360 = video360;
    this.webview = webview;
    this.wishlist = wishlist;
    this.youtubePlayer = youtubePlayer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens separately below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayBinding bind(@NonNull View rootView) {
    // A missing required child jumps out of the block to the error below.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed. For
    // example, if logo is missing, id is R.id.logo and the message names logo, even though
    // arBlock, color, content, crush and image were all found.
    missingId: {
      id = R.id.ar_block;
      View arBlock = ViewBindings.findChildViewById(rootView, id);
      if (arBlock == null) {
        break missingId;
      }
      // The ar_block view is fetched as a plain View and then bound. If it lacks ux_fragment,
      // ArFragmentBinding.bind throws its own exception, so the message names ux_fragment rather
      // than ar_block.
      ArFragmentBinding binding_arBlock = ArFragmentBinding.bind(arBlock);

      id = R.id.color;
      AppCompatImageView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.crush;
      View crush = ViewBindings.findChildViewById(rootView, id);
      if (crush == null) {
        break missingId;
      }
      // Each nested bind runs before the later siblings are checked, so a failure inside an
      // include surfaces ahead of any missing sibling that follows it.
      ActionCrushLayoutBinding binding_crush = ActionCrushLayoutBinding.bind(crush);

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reactions;
      View reactions = ViewBindings.findChildViewById(rootView, id);
      if (reactions == null) {
        break missingId;
      }
      ActionReactionsBinding binding_reactions = ActionReactionsBinding.bind(reactions);

      id = R.id.textBackground;
      AppCompatImageView textBackground = ViewBindings.findChildViewById(rootView, id);
      if (textBackground == null) {
        break missingId;
      }

      id = R.id.textview;
      AppCompatTextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      id = R.id.video;
      PlayerView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video360;
      PlayerView video360 = ViewBindings.findChildViewById(rootView, id);
      if (video360 == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.wishlist;
      View wishlist = ViewBindings.findChildViewById(rootView, id);
      if (wishlist == null) {
        break missingId;
      }
      // A wishlist view that is not a MaterialCardView, or that lacks close_button, favButton,
      // favedButton or product_image, fails inside this call.
      ModuleWishlistBinding binding_wishlist = ModuleWishlistBinding.bind(wishlist);

      id = R.id.youtubePlayer;
      YouTubePlayerView youtubePlayer = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayer == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. The cast requires fragment_play's top view
      // to be a CoordinatorLayout.
      return new FragmentPlayBinding((CoordinatorLayout) rootView, binding_arBlock, color, content,
          binding_crush, image, logo, progressBar, binding_reactions, textBackground, textview,
          video, video360, webview, binding_wishlist, youtubePlayer);
    }
    // getResourceName turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
