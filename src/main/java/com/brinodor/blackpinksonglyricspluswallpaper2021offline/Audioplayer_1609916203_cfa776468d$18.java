package com.brinodor.blackpinksonglyricspluswallpaper2021offline;

/**
 * Fallback that shows dialog 2 with only the item's title and location; the other fields are
 * blank.
 */
final class Audioplayer_1609916203_cfa776468d$18 implements Runnable {
   Audioplayer_1609916203_cfa776468d$18(Audioplayer_1609916203_cfa776468d owner, AudioItem item) {
      this.owner = owner;
      this.item = item;
   }

   public final void run() {
      // Dialog 3 is removed first, as in the track-info listener.
      this.owner.removeDialog(3);
      Audioplayer_1609916203_cfa776468d.access$5300(this.owner);
      Audioplayer_1609916203_cfa776468d.access$5500(this.owner);
      this.owner.infoTitle = this.item.title;
      this.owner.infoArtist = "";
      this.owner.infoAlbum = "";
      this.owner.infoGenre = "";
      this.owner.infoComment = "";
      this.owner.infoLocation = this.item.location;
      Audioplayer_1609916203_cfa776468d.access$5100(this.owner);
      this.owner.showingTrackInfo = true;
      this.owner.showDialog(2);
   }
   
   final Audioplayer_1609916203_cfa776468d owner;
   final AudioItem item;
}
