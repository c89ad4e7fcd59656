// Written by hand in the shape of AGP's generated view binding (no viewbinding library on the class path).
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R;

/**
 * Binds the item_native_ad layout, whose only exposed view is its root RelativeLayout, so
 * rlNativeAd and getRoot return the same object.
 */
public final class ItemNativeAdBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlNativeAd;

  private ItemNativeAdBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlNativeAd) {
    this.rootView = rootView;
    this.rlNativeAd = rlNativeAd;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Nothing is looked up, so no view id can be missing. A null passed from Java, which the
   * annotation does not stop, is rejected with the message "rootView". A root that is not a
   * RelativeLayout fails at the cast.
   */
  @NonNull
  public static ItemNativeAdBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // rlNativeAd is the root itself, not a child.
    RelativeLayout rlNativeAd = (RelativeLayout) rootView;
    return new ItemNativeAdBinding((RelativeLayout) rootView, rlNativeAd);
  }
}
