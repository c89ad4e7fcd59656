/*
 * Relays stream resolution for one fixed item back to the Audioplayer that created it. Resolved
 * streams go on with that item through access$3300, while status messages only reach the owner's
 * lastErrorMessage field.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline;

/**
 * Forwards stream results for the item it was created with.
 */
final class AudioplayerStreamListener implements StreamResolver.Listener {
   AudioplayerStreamListener(Audioplayer owner, AudioItem item) {
      this.owner = owner;
      this.item = item;
   }

   public final void onResolved(ResolvedStream stream) {
      Audioplayer.access$3300(this.owner, this.item, stream);
   }

   public final void onStatus(String message, int code) {
      // Only codes -3 and -1 store the message; other codes are ignored.
      if(code == -3 || code == -1) {
         this.owner.lastErrorMessage = message;
      }

   }
   
   final Audioplayer owner;
   final AudioItem item;
}
