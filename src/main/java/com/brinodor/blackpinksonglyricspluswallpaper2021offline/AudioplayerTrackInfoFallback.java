/*
 * Runnable bound to one item that clears dialog 3 and opens dialog 2 filled from the item alone:
 * title and location come from the item, and every other info field is emptied. It calls the same
 * owner helpers as AudioplayerTrackInfoListener, but access$5500 runs before the fields are set
 * rather than just before the dialog opens.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline;

/**
 * Fallback that shows dialog 2 with only the item's title and location; the other fields are
 * blank.
 */
final class AudioplayerTrackInfoFallback implements Runnable {
   AudioplayerTrackInfoFallback(Audioplayer owner, AudioItem item) {
      this.owner = owner;
      this.item = item;
   }

   public final void run() {
      // Dialog 3 is removed first, as in the track-info listener.
      this.owner.removeDialog(3);
      Audioplayer.access$5300(this.owner);
      Audioplayer.access$5500(this.owner);
      this.owner.infoTitle = this.item.title;
      this.owner.infoArtist = "";
      this.owner.infoAlbum = "";
      this.owner.infoGenre = "";
      this.owner.infoComment = "";
      this.owner.infoLocation = this.item.location;
      Audioplayer.access$5100(this.owner);
      this.owner.showingTrackInfo = true;
      this.owner.showDialog(2);
   }
   
   final Audioplayer owner;
   final AudioItem item;
}
