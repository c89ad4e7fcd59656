// Written by hand in the shape of AGP's generated view binding (no viewbinding library on the class path).
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R;

/**
 * Gives the fragment_favorite_audio layout's list and progress bar as fields; they are found once,
 * when bind runs, and never looked up again.
 */
public final class FragmentFavoriteAudioBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvAudio;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentFavoriteAudioBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvAudio,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.rvAudio = rvAudio;
    this.progressBar = progressBar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent and no attaching.
   */
  @NonNull
  public static FragmentFavoriteAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done here, not by the inflater, so bind always receives the layout's own root. A
   * true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static FragmentFavoriteAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favorite_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteAudioBinding bind(@NonNull View rootView) {
    // Each required view is checked in turn, and any absence leaves the block at once, so later
    // lookups never run. The NullPointerException then carries the resource name of that id, for
    // example the one for rvAudio if the list is missing.
    int id;
    missingId: {
      id = R.id.rvAudio;
      RecyclerView rvAudio = rootView.findViewById(id);
      if (rvAudio == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new FragmentFavoriteAudioBinding((FrameLayout) rootView, rvAudio, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
