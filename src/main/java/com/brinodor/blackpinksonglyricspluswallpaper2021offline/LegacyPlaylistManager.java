/*
 * Requests are queued as intents and handled one at a time on the IntentService worker thread,
 * except CANCEL, which takes effect in onStartCommand on the main thread. LOAD and EXPAND store
 * their result in the static currentPlaylist before broadcasting, and EXPAND and SAVE both take
 * their input from that field, so either needs an earlier successful LOAD or EXPAND, or a
 * setCurrentPlaylist call. Every step passes through setStatus, which updates a field used in
 * broadcast extras and a private preference entry read by the static getStatus checks. The loader
 * and expander fields give a cancel a handle on whatever task is running.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;

import java.io.FileNotFoundException;
import java.io.IOException;

//This class loads, expands and saves playlists in the background and reports the results through local broadcasts.

public class LegacyPlaylistManager extends IntentService {
   /**
    * Static, so the playlist outlives each service instance; load and expand replace it, and save
    * and expand read it.
    */
   private static Playlist currentPlaylist = null;
   /**
    * Volatile because onStartCommand sets it on the main thread while onHandleIntent runs on the
    * worker thread.
    */
   private volatile boolean cancelled;
   /**
    * Held in a field so onStartCommand and onDestroy can cancel the running load or save from
    * another thread.
    */
   private volatile Playlist.PlaylistFile loader;
   /**
    * Starts as UNKNOWN in each new instance, whereas the stored STATUS entry keeps the last value
    * written by any instance; broadcasts always read this field, never the stored copy.
    */
   private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
   /**
    * Assigned only by EXPAND and not cleared afterwards, so a later LOAD on the same instance
    * still tests it and reports CANCELLED_LOADING if that old expander was cancelled.
    */
   private volatile Playlist.PlaylistExpander expander;
   private LocalBroadcastManager broadcastManager;

   /**
    * The actions are built from this prefix, whereas the broadcast names are spelled out in full
    * and the extras use a different, shorter prefix, so a sender must copy each name exactly.
    */
   public static String getActionPrefix() {
      return "com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609915830_cbafae04e6.PlaylistManager.";
   }

   /**
    * Built from getActionPrefix when the class is initialised. They are private, and only
    * ACTION_LOAD gets a factory, createLoadIntent; the others are matched by string in
    * onHandleIntent and onStartCommand.
    */
   private static final String ACTION_EXPAND = getActionPrefix() + "action.EXPAND";
   private static final String ACTION_SAVE = getActionPrefix() + "action.SAVE";
   private static final String ACTION_LOAD = getActionPrefix() + "action.LOAD";
   private static final String ACTION_CANCEL = getActionPrefix() + "action.CANCEL";
   /**
    * The same key names the input file for LOAD, the target file for EXPAND and SAVE, and the file
    * echoed back in PLAYLIST_LOADED, PLAYLIST_NOT_LOADED, PLAYLIST_SAVED and ERROR broadcasts.
    */
   private static final String EXTRA_FILENAME = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.FILENAME";

   /**
    * Each holds an R.array id whose string array feeds addTracks in this order: files, titles,
    * descriptions, track types.
    */
   private static final String EXTRA_FILES_RES_ID = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.FILES_RES_ID";
   private static final String EXTRA_TITLES_RES_ID = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.TITLES_RES_ID";
   private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
   private static final String EXTRA_TRACK_TYPES_RES_ID = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.TRACK_TYPES_RES_ID";
   /**
    * Read only when EXTRA_FILENAME is not empty, and false when absent.
    */
   private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

   /**
    * Null until a LOAD or EXPAND succeeds or setCurrentPlaylist is called; the static field is
    * shared by every instance.
    */
   static Playlist getCurrentPlaylist() {
      return currentPlaylist;
   }

   /**
    * Replaces the shared playlist without any check; a null here makes the next EXPAND end in
    * ERROR_EXPANDING and the next SAVE in ERROR_SAVING.
    */
   static void setCurrentPlaylist(Playlist playlist) {
      currentPlaylist = playlist;
   }

   /**
    * IntentService gives this name to its worker thread.
    */
   public LegacyPlaylistManager() {
      super("LegacyPlaylistManager");
   }

   /**
    * The broadcast manager must exist before any intent is handled, because every outcome is
    * reported through it.
    */
   public void onCreate() {
      super.onCreate();
      this.broadcastManager = LocalBroadcastManager.getInstance(this);
   }

   /**
    * A null playlist or a null or empty file name gives ERROR_SAVING without touching storage. An
    * IOException from the write also gives ERROR_SAVING.
    */
   private void savePlaylist(Playlist playlist, String fileName) {
      if(playlist == null || fileName == null || "".equals(fileName)) {
         this.setStatus(PlaylistStatus.ERROR_SAVING);
         this.broadcastError(fileName, null);
      } else {
         // SAVE has already set SAVING, but EXPAND comes here straight from EXPANDED, so the
         // status is set again.
         this.setStatus(PlaylistStatus.SAVING);
         // Replaces any reader left in loader by an earlier LOAD, so a CANCEL now marks this
         // writer, while onDestroy skips it as long as status is SAVING.
         this.loader = new Playlist.PlaylistFile(playlist);
         if(this.loader != null) {
            try {
               this.loader.save(this, fileName);
               // Reached only when save returns without an IOException; the PLAYLIST_SAVED
               // broadcast then carries just the file name.
               this.setStatus(PlaylistStatus.SAVED);
               this.broadcastPlaylistSaved(fileName);
            } catch (IOException e) {
               e.printStackTrace();
               this.setStatus(PlaylistStatus.ERROR_SAVING);
               this.broadcastError(fileName, null);
            }

         }
      }
   }

   /**
    * Returns a playlist only when it was read as FRESH. Otherwise it returns null and leaves the
    * reason in status: STALE, NOT_FOUND or ERROR_LOADING, or LOADING if the loader was cancelled
    * or failed.
    */
   private Playlist loadPlaylist(String fileName, long maxAgeMillis) {
      // Put in the field before the read starts, so CANCEL or onDestroy on the main thread can
      // mark it while open runs.
      this.loader = new Playlist.PlaylistFile();
      Playlist playlist = null;
      if(this.loader != null) {
         try {
            // Captured before opening, so the time spent opening is not counted in the age.
            long now = System.currentTimeMillis();
            this.loader.open(this, fileName);
            if(!this.loader.isCancelled() && !this.loader.hasFailed()) {
               long age = now - this.loader.savedAtMillis;
               // A max age of 0 or less turns the check off. With the 86400000 ms default (24 h),
               // a file saved 25 h ago has age 90000000 and is STALE. A negative age, meaning a
               // saved time later than now, is also treated as STALE.
               if(maxAgeMillis > 0L && (age < 0L || age > maxAgeMillis)) {
                  this.setStatus(PlaylistStatus.STALE);
               } else {
                  // readPlaylist is called only on this path, so a STALE file returns null without
                  // a playlist being built; an IOException from it ends in ERROR_LOADING instead
                  // of FRESH.
                  playlist = this.loader.readPlaylist(this);
                  this.setStatus(PlaylistStatus.FRESH);
                  // AudioService is told here, before onHandleIntent checks for a cancel, so this
                  // call happens even when the load is then reported as CANCELLED_LOADING.
                  AudioService.onPlaylistLoaded(playlist);
               }
            }
         } catch (FileNotFoundException e) {
            // Unlike other I/O errors, a missing file prints no stack trace and gets its own
            // status, NOT_FOUND.
            this.setStatus(PlaylistStatus.NOT_FOUND);
         } catch (IOException e) {
            e.printStackTrace();
            this.setStatus(PlaylistStatus.ERROR_LOADING);
         }
      }

      return playlist;
   }

   /**
    * Runs on the worker thread, one queued intent at a time.
    */
   protected void onHandleIntent(Intent intent) {
      if(intent != null) {
         String action = intent.getAction();
         if(ACTION_LOAD.equals(action)) {
            // Stored before anything else, so isLoadingOrExpanding reports true for the whole
            // load, including one that then fails on a bad file name.
            this.setStatus(PlaylistStatus.LOADING);
            String fileName = intent.getStringExtra(EXTRA_FILENAME);
            // Without the extra, files older than 24 hours are rejected. createLoadIntent passes
            // 0, which turns the age check off.
            long maxAgeMillis = intent.getLongExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
            // A null or empty name never reaches loadPlaylist and is reported as ERROR_LOADING,
            // with an empty name still included in the broadcast.
            if(fileName != null && !"".equals(fileName)) {
               Playlist playlist = this.loadPlaylist(fileName, maxAgeMillis);
               // Cancellation is checked after loading. A cancel that arrived during the load
               // reports CANCELLED_LOADING even if a playlist was read.
               if(!this.cancelled && (this.loader == null || !this.loader.isCancelled()) && (this.expander == null || !this.expander.isCancelled())) {
                  if(playlist == null) {
                     Intent notLoaded = new Intent();
                     notLoaded.setAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609915830_cbafae04e6.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                     notLoaded.addCategory("android.intent.category.DEFAULT");
                     // Carries the reason that loadPlaylist stored in status.
                     notLoaded.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.STATUS", this.status.name());
                     notLoaded.putExtra(EXTRA_FILENAME, fileName);
                     this.broadcastManager.sendBroadcast(notLoaded);
                  } else if(playlist != null) {
                     // PLAYLIST_LOADED carries only the file name and playlist id; receivers fetch
                     // the playlist itself through getCurrentPlaylist.
                     Intent loaded = new Intent();
                     loaded.setAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609915830_cbafae04e6.PlaylistManager.broadcast.PLAYLIST_LOADED");
                     loaded.addCategory("android.intent.category.DEFAULT");
                     // Assigned before the broadcast so receivers calling getCurrentPlaylist see
                     // the new playlist.
                     currentPlaylist = playlist;
                     loaded.putExtra(EXTRA_FILENAME, fileName);
                     loaded.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
                     this.broadcastManager.sendBroadcast(loaded);
                  }
               } else {
                  // Trace: a CANCEL during open marks the loader, loadPlaylist returns null with
                  // status still LOADING, and this line turns that into CANCELLED_LOADING before
                  // the ERROR broadcast.
                  this.setStatus(PlaylistStatus.CANCELLED_LOADING);
                  this.broadcastError(fileName, null);
               }
            } else {
               this.setStatus(PlaylistStatus.ERROR_LOADING);
               this.broadcastError(fileName, null);
            }
         } else if(ACTION_EXPAND.equals(action)) {
            // Stored first so isLoadingOrExpanding and isSavingOrExpanding both report true while
            // the expansion runs.
            this.setStatus(PlaylistStatus.EXPANDING);
            // Copied to a local so a concurrent setCurrentPlaylist cannot change the source
            // partway through.
            Playlist source = currentPlaylist;
            if(source == null) {
               this.setStatus(PlaylistStatus.ERROR_EXPANDING);
               // With no source there is no id to report, and no file name is added either.
               this.broadcastError(null, null);
            } else {
               // Kept so the error broadcasts below still carry the source id.
               String sourceId = source.id;
               // All four array resource ids must be supplied. A missing extra gives 0, which
               // getStringArray rejects with Resources.NotFoundException.
               int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
               int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
               int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
               int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
               String fileName = intent.getStringExtra(EXTRA_FILENAME);
               // An empty name turns saving off. A null name does not, but savePlaylist then fails
               // with ERROR_SAVING.
               boolean saveAfterExpanding = "".equals(fileName)?false:intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
               Playlist expanded = null;
               // Set only by an earlier CANCEL; once set it sends every EXPAND on this instance
               // down this branch without reading any resources.
               if(this.cancelled) {
                  this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                  this.broadcastError(null, source.id);
               } else if(source != null) {
                  Resources resources = this.getResources();
                  if(resources != null) {
                     // Put in the field before the arrays are read and the tracks added, so a
                     // CANCEL or onDestroy can cancel it during that work.
                     this.expander = new Playlist.PlaylistExpander(source.id, source.name);
                     if(this.expander != null) {
                        String[] files = resources.getStringArray(filesResId);
                        String[] titles = resources.getStringArray(titlesResId);
                        String[] descriptions = resources.getStringArray(descriptionsResId);
                        String[] trackTypes = resources.getStringArray(trackTypesResId);
                        // The expander constructor takes only id and name, so the remaining
                        // metadata is copied from the source.
                        expander.description = source.description;
                        expander.artwork = source.artwork;
                        expander.author = source.author;
                        expander.category = source.category;
                        expanded = expander.addTracks(files, titles, descriptions, trackTypes).build();
                     }
                  }
               }

               // Cancellation takes precedence over a playlist that was already built.
               if(this.expander != null && this.expander.isCancelled()) {
                  this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                  this.broadcastError(null, sourceId);
               } else if(expanded != null) {
                  // EXPANDED is stored before AudioService is told and before the playlist becomes
                  // current.
                  this.setStatus(PlaylistStatus.EXPANDED);
                  AudioService.onPlaylistExpanded(expanded);
                  if(expanded != null) {
                     Intent expandedIntent = new Intent();
                     expandedIntent.setAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609915830_cbafae04e6.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                     expandedIntent.addCategory("android.intent.category.DEFAULT");
                     // Replaced before the broadcast so receivers read the expanded playlist.
                     currentPlaylist = expanded;
                     expandedIntent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.PLAYLIST_ID", expanded.id);
                     this.broadcastManager.sendBroadcast(expandedIntent);
                  }

                  // Runs after EXPANDED is broadcast, so status then moves on to SAVING and to
                  // SAVED or ERROR_SAVING.
                  if(saveAfterExpanding) {
                     this.savePlaylist(expanded, fileName);
                  }
               } else if(!this.cancelled) {
                  this.setStatus(PlaylistStatus.ERROR_EXPANDING);
                  this.broadcastError(null, sourceId);
               }
            }
         } else if(ACTION_SAVE.equals(action)) {
            // SAVING is stored before savePlaylist checks its inputs, so a request with no
            // playlist still passes through SAVING on its way to ERROR_SAVING.
            this.setStatus(PlaylistStatus.SAVING);
            // Saves whatever playlist is current when this intent is handled, not when it was
            // sent.
            this.savePlaylist(currentPlaylist, intent.getStringExtra(EXTRA_FILENAME));
         } else if(ACTION_CANCEL.equals(action)) {
             // cancelling is handled in onStartCommand
         }

      }
   }

   /**
    * The in-memory copy feeds the broadcasts. The stored copy lets other components query the
    * state through getStatus.
    */
   private void setStatus(PlaylistStatus newStatus) {
      this.status = newStatus;
      this.saveStatus("STATUS", newStatus);
   }

   /**
    * Writes to a private preference file under the same name that getStatus opens, so both sides
    * see one STATUS entry.
    */
   private void saveStatus(String key, PlaylistStatus value) {
      SharedPreferences preferences = this.getSharedPreferences("com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609915830_cbafae04e6.PlaylistManager", Context.MODE_PRIVATE);
      if(preferences != null) {
         SharedPreferences.Editor editor = preferences.edit();
         if(editor != null) {
            // The enum constant's name is stored, and getStatus turns it back with valueOf.
            editor.putString(key, value.name());
            // commit writes synchronously, so a getStatus call right after sees the new value.
            // Blocking is acceptable on the worker thread.
            editor.commit();
         }
      }
   }

   /**
    * Returns UNKNOWN if nothing has been stored. valueOf throws IllegalArgumentException if the
    * stored name matches no constant.
    */
   static PlaylistStatus getStatus(ContextWrapper wrapper) {
      PlaylistStatus result = PlaylistStatus.UNKNOWN;
      SharedPreferences preferences = wrapper.getSharedPreferences("com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609915830_cbafae04e6.PlaylistManager", Context.MODE_PRIVATE);
      if(preferences != null && preferences.contains("STATUS")) {
         // The default passed to getString is not reached, because contains has already confirmed
         // the key.
         result = PlaylistStatus.valueOf(preferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
      }

      return result;
   }

   /**
    * Carries only the file name, with no status or playlist id.
    */
   private void broadcastPlaylistSaved(String fileName) {
      Intent intent = new Intent();
      intent.setAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609915830_cbafae04e6.PlaylistManager.broadcast.PLAYLIST_SAVED");
      intent.addCategory("android.intent.category.DEFAULT");
      intent.putExtra(EXTRA_FILENAME, fileName);
      this.broadcastManager.sendBroadcast(intent);
   }

   /**
    * Status is always included. File name and playlist id are added only when they are non-null.
    */
   private void broadcastError(String fileName, String playlistId) {
      Intent intent = new Intent();
      intent.setAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609915830_cbafae04e6.PlaylistManager.broadcast.ERROR");
      intent.addCategory("android.intent.category.DEFAULT");
      // Uses whatever setStatus stored last, so every caller sets the status first; the extra then
      // names the failure, such as ERROR_SAVING or CANCELLED_EXPANDING.
      intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.STATUS", this.status.name());
      if(fileName != null) {
         intent.putExtra(EXTRA_FILENAME, fileName);
      }

      if(playlistId != null) {
         intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.PLAYLIST_ID", playlistId);
      }

      this.broadcastManager.sendBroadcast(intent);
   }

   /**
    * These checks read the stored status, not the field, so any component with a context can call
    * them and sees the last status written by any instance.
    */
   static boolean isExpanding(ContextWrapper wrapper) {
      return getStatus(wrapper) == PlaylistStatus.EXPANDING;
   }

   static boolean isLoadingOrExpanding(ContextWrapper wrapper) {
      PlaylistStatus current = getStatus(wrapper);
      return current == PlaylistStatus.LOADING || current == PlaylistStatus.EXPANDING;
   }

   /**
    * EXPANDING counts as saving too; for example, a stored EXPANDING makes both
    * isLoadingOrExpanding and this method return true.
    */
   static boolean isSavingOrExpanding(ContextWrapper wrapper) {
      PlaylistStatus current = getStatus(wrapper);
      return current == PlaylistStatus.SAVING || current == PlaylistStatus.EXPANDING;
   }

   /**
    * A loader is not cancelled while SAVING, so a write in progress is not interrupted. The
    * expander is cancelled in any running or pending state.
    */
   public void onDestroy() {
      if(this.status != PlaylistStatus.SAVING && this.loader != null && (this.loader.isRunning() || this.loader.isPending())) {
         // The loader is marked by setting its state field directly, the same way onStartCommand
         // does.
         this.loader.state = Playlist.PlaylistFile.TaskState.CANCELLED;
      }

      if(this.expander != null && (this.expander.isRunning() || this.expander.isPending())) {
         this.expander.cancel();
      }

      super.onDestroy();
   }

   static Intent createLoadIntent(Context context, String fileName) {
      // The explicit component targets this service, and the null data URI leaves only the action
      // and extras to describe the request.
      Intent intent = new Intent(ACTION_LOAD, null, context, LegacyPlaylistManager.class);
      intent.putExtra(EXTRA_FILENAME, fileName);
      // A max age of 0 means the file is loaded however old it is.
      intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
      return intent;
   }

   /**
    * Runs on the main thread before the intent is queued, so a cancel takes effect even while the
    * worker is busy. The flag stays set for the rest of this instance, so later load and expand
    * intents take their cancelled paths.
    */
   public int onStartCommand(Intent intent, int flags, int startId) {
      if(intent != null) {
         String action = intent.getAction();
         if(ACTION_CANCEL.equals(action)) {
            this.cancelled = true;
            if(this.loader != null) {
               this.loader.state = Playlist.PlaylistFile.TaskState.CANCELLED;
            }

            if(this.expander != null) {
               this.expander.cancel();
            }

            // Once the service stops, onDestroy runs and marks any loader or expander still
            // pending or running.
            this.stopSelf();
         }
      }

      // CANCEL is still queued and reaches onHandleIntent, where it does nothing.
      return super.onStartCommand(intent, flags, startId);
   }
}
