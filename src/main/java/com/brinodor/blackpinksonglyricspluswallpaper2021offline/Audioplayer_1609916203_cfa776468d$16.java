package com.brinodor.blackpinksonglyricspluswallpaper2021offline;

/**
 * Forwards stream results for the item it was created with.
 */
final class Audioplayer_1609916203_cfa776468d$16 implements StreamResolver.Listener {
   Audioplayer_1609916203_cfa776468d$16(Audioplayer_1609916203_cfa776468d owner, AudioItem item) {
      this.owner = owner;
      this.item = item;
   }

   public final void onResolved(ResolvedStream stream) {
      Audioplayer_1609916203_cfa776468d.access$3300(this.owner, this.item, stream);
   }

   public final void onStatus(String message, int code) {
      // Only codes -3 and -1 store the message; other codes are ignored.
      if(code == -3 || code == -1) {
         this.owner.lastErrorMessage = message;
      }

   }
   
   final Audioplayer_1609916203_cfa776468d owner;
   final AudioItem item;
}
