// Written by hand in the shape of AGP's generated view binding (no viewbinding library on the class path).
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R;

/**
 * Holds one row of the item_audio layout, resolved by bind under a LinearLayout root: imageView,
 * the two text views and the two buttons.
 */
public final class ItemAudioBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvArtist;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final Button btnOption;

  private ItemAudioBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView tvTitle, @NonNull TextView tvArtist, @NonNull Button btnDownload,
      @NonNull Button btnOption) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.tvTitle = tvTitle;
    this.tvArtist = tvArtist;
    this.btnDownload = btnDownload;
    this.btnOption = btnOption;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the row's layout_ attributes produce no LayoutParams until it is
   * added somewhere.
   */
  @NonNull
  public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * For a RecyclerView row, pass the parent with attachToParent false. The row then gets
   * LayoutParams from the parent but is not added, because the RecyclerView adds its children
   * itself. A true attachToParent adds the row at once and requires a non-null parent.
   */
  @NonNull
  public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Five lookups run in order from imageView to btnOption, each reassigning id first. The first
   * null ends the block, so a layout lacking both tvArtist and btnOption reports only tvArtist, by
   * its resource name.
   */
  @NonNull
  public static ItemAudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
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

      id = R.id.btnDownload;
      Button btnDownload = rootView.findViewById(id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnOption;
      Button btnOption = rootView.findViewById(id);
      if (btnOption == null) {
        break missingId;
      }

      // Reached only with all five views found; the cast needs a LinearLayout root.
      return new ItemAudioBinding((LinearLayout) rootView, imageView, tvTitle, tvArtist,
          btnDownload, btnOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
