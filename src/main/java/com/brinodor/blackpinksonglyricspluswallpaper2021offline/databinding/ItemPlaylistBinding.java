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
 * One row of item_playlist: imgPlaylist, tvPlaylist, tvCountAudio and btnOption, found by bind
 * under a LinearLayout root.
 */
public final class ItemPlaylistBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPlaylist;

  @NonNull
  public final TextView tvPlaylist;

  @NonNull
  public final TextView tvCountAudio;

  @NonNull
  public final Button btnOption;

  private ItemPlaylistBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgPlaylist,
      @NonNull TextView tvPlaylist, @NonNull TextView tvCountAudio, @NonNull Button btnOption) {
    this.rootView = rootView;
    this.imgPlaylist = imgPlaylist;
    this.tvPlaylist = tvPlaylist;
    this.tvCountAudio = tvCountAudio;
    this.btnOption = btnOption;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes produce no LayoutParams.
   */
  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater itself never attaches. The root is added to parent here only when attachToParent
   * is true, and a null parent then throws at addView.
   */
  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are resolved in the order imgPlaylist, tvPlaylist, tvCountAudio, btnOption, with id set
   * before each lookup. The first null leaves the labeled block and skips the rest, so the
   * exception names that single view. A row missing tvCountAudio reports tvCountAudio even if
   * btnOption is also absent.
   */
  @NonNull
  public static ItemPlaylistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgPlaylist;
      ImageView imgPlaylist = rootView.findViewById(id);
      if (imgPlaylist == null) {
        break missingId;
      }

      id = R.id.tvPlaylist;
      TextView tvPlaylist = rootView.findViewById(id);
      if (tvPlaylist == null) {
        break missingId;
      }

      id = R.id.tvCountAudio;
      TextView tvCountAudio = rootView.findViewById(id);
      if (tvCountAudio == null) {
        break missingId;
      }

      id = R.id.btnOption;
      Button btnOption = rootView.findViewById(id);
      if (btnOption == null) {
        break missingId;
      }

      // All four views exist here; the cast requires the layout's root to be a LinearLayout.
      return new ItemPlaylistBinding((LinearLayout) rootView, imgPlaylist, tvPlaylist, tvCountAudio,
          btnOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
