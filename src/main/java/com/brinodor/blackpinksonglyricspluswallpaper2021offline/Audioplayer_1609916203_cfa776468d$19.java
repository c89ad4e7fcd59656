package com.brinodor.blackpinksonglyricspluswallpaper2021offline;

import android.widget.Toast;

final class Audioplayer_1609916203_cfa776468d$19 implements Runnable {
   Audioplayer_1609916203_cfa776468d$19(Audioplayer_1609916203_cfa776468d owner) {
      this.owner = owner;
   }

   /**
    * Removes dialog 3 and shows a long toast instead of the info dialog.
    */
   public final void run() {
      this.owner.removeDialog(3);
      Toast.makeText(owner, R.string.unable_to_get_track_info, 1).show();
   }

   final Audioplayer_1609916203_cfa776468d owner;
}
