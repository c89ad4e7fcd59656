// Written by hand in the shape of AGP's generated view binding (no viewbinding library on the class path).
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds typed references to the views of the activity_audio_detail layout. They are looked up once
 * in bind, so callers never repeat findViewById.
 */
public final class ActivityAudioDetailBinding {
  /**
   * This is the layout's top view, which bind casts to LinearLayout. getRoot hands it out.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TabLayout tabDots;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvArtist;

  @NonNull
  public final ImageView btnFavorite;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final FrameLayout bottomBanner;

  private ActivityAudioDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull ViewPager2 viewPager, @NonNull TabLayout tabDots, @NonNull TextView tvTitle,
      @NonNull TextView tvArtist, @NonNull ImageView btnFavorite, @NonNull PlayerView playerView,
      @NonNull FrameLayout bottomBanner) {
    this.rootView = rootView;
    this.image = image;
    this.viewPager = viewPager;
    this.tabDots = tabDots;
    this.tvTitle = tvTitle;
    this.tvArtist = tvArtist;
    this.btnFavorite = btnFavorite;
    this.playerView = playerView;
    this.bottomBanner = bottomBanner;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation always passes false and the view is added by hand afterward. LayoutInflater
    // returns the parent instead of the new view when it attaches, and bind needs the layout's own
    // root.
    View root = inflater.inflate(R.layout.activity_audio_detail, parent, false);
    // Passing true with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so the failure path below can name exactly which
    // view was absent.
    int id;
    // Any missing view breaks out of this labeled block to the throw. Reaching the return means
    // all eight views were found.
    missingId: {
      id = R.id.image;
      // findViewById searches the whole subtree under rootView, so these views need not be direct
      // children of the root.
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = rootView.findViewById(id);
      if (tabDots == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvArtist;
      TextView tvArtist = rootView.findViewById(id);
      if (tvArtist == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      ImageView btnFavorite = rootView.findViewById(id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.bottomBanner;
      FrameLayout bottomBanner = rootView.findViewById(id);
      if (bottomBanner == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ActivityAudioDetailBinding((LinearLayout) rootView, image, viewPager, tabDots,
          tvTitle, tvArtist, btnFavorite, playerView, bottomBanner);
    }
    // getResourceName turns the numeric id into its readable resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
