/*
 * Receives the result of a track-info lookup for one item and publishes it on the owning
 * Audioplayer: the info fields are overwritten, showingTrackInfo is set and dialog 2 opens. The
 * title and location always come from the item, not from the TrackInfo, so only artist, album and
 * genre depend on the result.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline;

/**
 * Fills the owner's info fields for one item and then shows dialog 2.
 */
final class AudioplayerTrackInfoListener implements TrackInfoListener {
   AudioplayerTrackInfoListener(Audioplayer owner, AudioItem item) {
      this.owner = owner;
      this.item = item;
   }

   public final void onTrackInfo(TrackInfo info) {
      // Dialog 3 is removed before dialog 2 is shown, so both never stay up together.
      this.owner.removeDialog(3);
      Audioplayer.access$5300(this.owner);
      this.owner.infoTitle = this.item.title;
      // A null info clears artist, album and genre, so no values remain from an earlier track.
      if(info != null) {
         this.owner.infoArtist = info.artist;
         this.owner.infoAlbum = info.album;
         this.owner.infoGenre = info.genre;
      } else {
         this.owner.infoArtist = "";
         this.owner.infoAlbum = "";
         this.owner.infoGenre = "";
      }

      // The comment is always empty for this listener.
      this.owner.infoComment = "";
      this.owner.infoLocation = this.item.location;
      Audioplayer.access$5100(this.owner);
      this.owner.showingTrackInfo = true;
      // access$5500 runs after showingTrackInfo is set and just before the dialog opens.
      Audioplayer.access$5500(this.owner);
      // Every field is set before showDialog(2) is called.
      this.owner.showDialog(2);
   }
   
   final Audioplayer owner;
   final AudioItem item;
}
