// Written by hand in the shape of AGP's generated view binding (no viewbinding library on the class path).
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Typed view references for the activity_main layout: two banner frames, a content container, a
 * player view and bottom navigation.
 */
public final class ActivityMainBinding {
  /**
   * bind stores the inflated top view here after casting it to LinearLayout, and getRoot returns
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout topBanner;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final FrameLayout bottomBanner;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout topBanner,
      @NonNull FrameLayout container, @NonNull PlayerView playerView,
      @NonNull FrameLayout bottomBanner, @NonNull BottomNavigationView bottomNavigationView) {
    this.rootView = rootView;
    this.topBanner = topBanner;
    this.container = container;
    this.playerView = playerView;
    this.bottomBanner = bottomBanner;
    this.bottomNavigationView = bottomNavigationView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut for inflating without a parent container and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false here because the parent-attaching form would return the parent, not
    // this layout's root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A null parent combined with true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Records which id is being looked up, so a failure can report it by name.
    int id;
    // The lookups run in field order, and the first view that cannot be found ends the block
    // early. For example, if container is absent, id still holds R.id.container when the throw
    // runs.
    missingId: {
      id = R.id.topBanner;
      FrameLayout topBanner = rootView.findViewById(id);
      if (topBanner == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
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

      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = rootView.findViewById(id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout, and a different root type fails
      // here with ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, topBanner, container, playerView,
          bottomBanner, bottomNavigationView);
    }
    // The message carries the resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
