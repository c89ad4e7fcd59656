/*
 * Runnable bound to one Audioplayer that, when run, replaces dialog 3 with the
 * unable_to_get_track_info message, using the owner as the toast's context.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline;

import android.widget.Toast;

final class AudioplayerTrackInfoError implements Runnable {
   AudioplayerTrackInfoError(Audioplayer owner) {
      this.owner = owner;
   }

   /**
    * Removes dialog 3 and shows a long toast instead of the info dialog.
    */
   public final void run() {
      this.owner.removeDialog(3);
      Toast.makeText(owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
   }

   final Audioplayer owner;
}
