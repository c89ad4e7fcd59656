/*
 * Handles playlist requests one at a time on the IntentService worker thread and reports every
 * outcome as a local broadcast. LOAD reads a file, rejects it as STALE when older than the allowed
 * age, and makes it the shared current playlist; EXPAND builds a new playlist from the current one
 * plus four string-array resources and may then save it; SAVE writes whatever playlist is current.
 * Each step passes through setStatus, which keeps the status both in a field used for broadcast
 * extras and in a private preference entry that the static isLoading, isSaving and isExpanding
 * read without a service instance. CANCEL is acted on in onStartCommand on the main thread,
 * marking the loader or expander the worker is using.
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

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p/>
 */
public class PlaylistManager extends IntentService {
    /**
     * LOAD, EXPAND and SAVE run one at a time on the IntentService worker thread. CANCEL is acted
     * on in onStartCommand, because a queued intent would reach onHandleIntent only after the
     * running task ends.
     */
    public static final String ACTION_LOAD   = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609916203_cfa776468d.PlaylistManager.action.LOAD";
    public static final String ACTION_EXPAND = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609916203_cfa776468d.PlaylistManager.action.EXPAND";
    public static final String ACTION_SAVE   = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609916203_cfa776468d.PlaylistManager.action.SAVE";
    public static final String ACTION_CANCEL = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609916203_cfa776468d.PlaylistManager.action.CANCEL";

    /**
     * Holds the input file for LOAD, the output file for EXPAND and SAVE, and the file name in
     * broadcasts.
     */
    static final String EXTRA_FILENAME = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.FILENAME";
    /**
     * Each holds an R.array resource id; EXPAND reads the four string arrays and passes them to
     * addTracks in this order: files, titles, descriptions, track types.
     */
    public static final String EXTRA_FILES_RES_ID            = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID           = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID     = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID      = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    /**
     * Defaults to false and is ignored whenever EXTRA_FILENAME is the empty string.
     */
    public static final String EXTRA_SAVE_AFTER_EXPANDING    = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    /**
     * Written into PLAYLIST_LOADED, PLAYLIST_EXPANDED and ERROR broadcasts; no incoming intent is
     * read for it.
     */
    public static final String EXTRA_PLAYLIST_ID             = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.PLAYLIST_ID";
    /**
     * Read only for LOAD: a value of 0 or less turns the staleness check off, and a missing extra
     * means one day.
     */
    public static final String EXTRA_MAX_AGE_MILLISECS       = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.MAX_AGE_MILLISECS";
    /**
     * Carries the PlaylistStatus name held in the status field when a NOT_LOADED or ERROR
     * broadcast is built.
     */
    public static final String EXTRA_STATUS                  = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.PlaylistManager.extra.STATUS";
    
    /**
     * All five go out through LocalBroadcastManager with CATEGORY_DEFAULT, so only receivers
     * registered in this process get them.
     */
    public static final String BROADCAST_PLAYLIST_LOADED     = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609916203_cfa776468d.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String BROADCAST_PLAYLIST_EXPANDED   = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609916203_cfa776468d.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    public static final String BROADCAST_PLAYLIST_SAVED      = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609916203_cfa776468d.PlaylistManager.broadcast.PLAYLIST_SAVED";
    public static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609916203_cfa776468d.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String BROADCAST_ERROR               = "com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609916203_cfa776468d.PlaylistManager.broadcast.ERROR";
    
    /**
     * This preference file holds only the STATUS entry, which readStatus parses as a
     * PlaylistStatus name.
     */
    public static final String PREFS_NAME = 
                "com.brinodor.blackpinksonglyricspluswallpaper2021offline.Audioplayer_1609916203_cfa776468d.PlaylistManager";
    /**
     * The single key that setStatus writes and that readStatus, and through it every static check,
     * reads.
     */
    private static final String PREFS_STATUS = "STATUS";

    // Instance fields:
    private   volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * onStartCommand and onDestroy write these on the main thread while onHandleIntent reads them
     * on the worker thread, hence volatile.
     */
    private   volatile boolean cancelled;
    /**
     * Holds the reader during LOAD and the writer during a save; each new task replaces it, and
     * onDestroy uses status to tell the two apart.
     */
    private   volatile Playlist.PlaylistLoader fileLoader;
    /**
     * Assigned only in EXPAND, just before the arrays are read, and never cleared.
     */
    private   volatile Playlist.PlaylistExpander expander;

    // Singletons and static resources
             private static Playlist currentPlaylist;
    private LocalBroadcastManager broadcastManager;


    /**
     * IntentService needs a no-argument constructor. The name is given to its worker thread.
     */
    public PlaylistManager() {
        super("PlaylistManager");
    }

    /* package */ static Intent createLoadIntent(Context context, String filename) {
        // Builds a LOAD intent with a max age of 0, which makes loadPlaylist skip the staleness
        // check.
        Intent intent = new Intent(ACTION_LOAD, null, context, PlaylistManager.class);
        // The name is stored as given, so a null or empty one still produces an intent, which then
        // ends in ERROR_LOADING.
        intent.putExtra(EXTRA_FILENAME, filename);
        // default is to reload regardless of age of previously loaded data:
        intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
        
        return intent;
    }


    // =================
    // INSTANCE METHODS
    // =================
    
    
    // ---------------
    // KEY LIFECYCLE
    // ---------------
    @Override
    public void onCreate() {
        super.onCreate();

        // Every broadcast helper sends through broadcastManager, so it must exist before the first
        // intent is handled. onCreate runs before any delivery.
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        // While SAVING, fileLoader holds the writer set up by savePlaylist and is left untouched.
        // Only a pending or running load is marked cancelled, while the expander is cancelled
        // whatever the status.
        if ( (status != PlaylistStatus.SAVING)
             &&
             (fileLoader != null)
             &&
             (fileLoader.isPending()
               ||
              fileLoader.isRunning()) ) {
            // Setting the state field is how a loader is marked; CANCEL in onStartCommand does the
            // same.
            fileLoader.state = Playlist.PlaylistLoader.TaskState.CANCELLED;
       }

       if ((expander != null)
            &&
           (expander.isPending()
             ||
            expander.isRunning()) ) {
           expander.cancel();
       }
       // super.onDestroy comes last, after both marks, and quits the IntentService worker's
       // looper, so intents still queued are dropped.
       super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {     
       // A null intent does nothing and changes no status.
       if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                // Stored first so that isLoading reports the load to other components while the
                // file is read.
                this.setStatus(PlaylistStatus.LOADING);
                // A missing max-age extra means one day: 24 × 60 × 60 × 1000 = 86,400,000 ms.
                final String inputFilename = intent.getStringExtra(EXTRA_FILENAME);
                // defaults to one day
                final long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L);
                // A null or empty name fails at once. broadcastError leaves out a null filename
                // but keeps an empty one.
                if ((inputFilename == null) || (inputFilename.equals(""))) {
                    this.setStatus(PlaylistStatus.ERROR_LOADING);
                    this.broadcastError(inputFilename, null);
                } else {
                    // loadPlaylist replaces fileLoader, so the cancel test below looks at this
                    // read, not an earlier one.
                    final Playlist loadedPlaylist = loadPlaylist(inputFilename, maxAgeMillis);
                    // Cancellation wins over the result: even a non-null playlist is then neither
                    // broadcast nor made current. An expander left from an earlier EXPAND also
                    // counts here.
                    if (cancelled
                        ||  (
                            (fileLoader != null) && fileLoader.isCancelled()
                            )
                        ||  (
                            (expander != null) && expander.isCancelled()
                            )
                         ) {
                        // Trace: a CANCEL during readFile marks fileLoader, loadPlaylist returns
                        // null with status still LOADING, and this line turns that into
                        // CANCELLED_LOADING; the ERROR broadcast then carries that status and the
                        // filename.
                        this.setStatus(PlaylistStatus.CANCELLED_LOADING);
                        this.broadcastError(inputFilename, null);
                    } else if (loadedPlaylist != null) {
                        // Reached only after a FRESH read, since loadPlaylist returns a playlist
                        // on that path alone; the playlist becomes current before PLAYLIST_LOADED
                        // is sent.
                        broadcastPlaylistLoaded(inputFilename, loadedPlaylist);
                    } else {
                        // EXTRA_STATUS gives the reason: STALE, NOT_FOUND, ERROR_LOADING, or still
                        // LOADING when the reader reported failure.
                        broadcastNotLoaded(inputFilename);
                    }
               }
            } else if (ACTION_EXPAND.equals(action)) {
                // EXPAND needs a current playlist from an earlier LOAD or EXPAND.
                this.setStatus(PlaylistStatus.EXPANDING);
                // read the current playlist once; broadcasting the expanded one replaces it
                final Playlist sourcePlaylist = currentPlaylist;
                // With no source there is no id or filename to put in the error broadcast.
                if (sourcePlaylist == null) {
                    this.setStatus(PlaylistStatus.ERROR_EXPANDING);
                    this.broadcastError(null, null);
                } else {
                    // Error broadcasts carry this id, while the success broadcast carries the
                    // expanded playlist's id.
                    String originalPlaylistId = sourcePlaylist.id;
                    // take parcelable-esque res params and build playlist
                    int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    int titleResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    // The same extra names the output file here, which is written only when saving
                    // is requested.
                    String outputFilename = intent.getStringExtra(EXTRA_FILENAME);
                    // Only an empty name turns saving off here. A null name still tries to save
                    // and ends in ERROR_SAVING.
                    boolean saveAfterExpanding = ((!"".equals(outputFilename))
                                                  && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false));

                    Playlist expandedPlaylist = null;
                    // Check for cancel...
                    if (cancelled) {
                        // cancelled is set only by CANCEL and never reset, so once set, every
                        // EXPAND on this instance lands here without reading any resources.
                        this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, sourcePlaylist.id);
                    } else { // not cancelled so expand the list....
                        if ((sourcePlaylist != null)) {
                            final Resources r = this.getResources();
                            if (r != null) {
                                // Kept in a field so that CANCEL or onDestroy can reach it while
                                // addTracks runs.
                                expander =
                                    new Playlist.PlaylistExpander(sourcePlaylist.id, sourcePlaylist.name);
                                if (expander != null) {
                                    // All four res-id extras must be sent. A missing one reads as
                                    // 0, which is not a valid resource id, so getStringArray
                                    // throws Resources.NotFoundException.
                                    final String[] locations = r.getStringArray(filesResId);
                                    final String[] titles = r.getStringArray(titleResId);
                                    final String[] descriptions = r.getStringArray(descriptionsResId);
                                    final String[] trackTypes = r.getStringArray(trackTypesResId);
    
                                    // copy the remaining settings of the source playlist
                                    expander.currentIndex = sourcePlaylist.currentIndex;
                                    expander.shuffleMode = sourcePlaylist.shuffleMode;
                                    expander.repeatMode = sourcePlaylist.repeatMode;
                                    expander.position = sourcePlaylist.position;
    
                                    // The four arrays are all read before addTracks is called, so
                                    // a missing resource throws before any track is added.
                                    expandedPlaylist = (
                                       expander.addTracks(
                                            locations, titles, descriptions, trackTypes).build());
                                } else {
                                    // fall through.....
                                }
                            } else {
                                // fall through.....
                            }
                        } else {
                            // fall through.....
                        }
                    }

                    // A cancel that arrives during addTracks or build is reported as
                    // CANCELLED_EXPANDING even if a playlist was built.
                    if ((expander != null)
                        &&
                        (expander.isCancelled())) {
                        this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, originalPlaylistId);
                    } else if (expandedPlaylist != null) {
                        // EXPANDED is stored before AudioService hears of the playlist and before
                        // it becomes current, so a stored-status query in that window already sees
                        // EXPANDED.
                        this.setStatus(PlaylistStatus.EXPANDED);
                        AudioService.onPlaylistExpanded(expandedPlaylist);

                        // Broadcasting also makes the expanded playlist the current one.
                        if (expandedPlaylist != null) {
                            broadcastPlaylistExpanded(expandedPlaylist);
                        }
                        // Saving moves the status on from EXPANDED to SAVING, then to SAVED or
                        // ERROR_SAVING.
                        if (saveAfterExpanding) {
                            this.savePlaylist(expandedPlaylist, outputFilename);
                            // fall through.....
                        }
                    } else if (!cancelled) {
                        // playlist is null, but not cancelled 
                        this.setStatus(PlaylistStatus.ERROR_EXPANDING);
                        // Reached only when nothing was built and cancelled is clear; with
                        // cancelled set and no playlist this block sends nothing, since a cancel
                        // before the start was already reported above.
                        broadcastError(null, originalPlaylistId);
                    }
                }
            } else if (ACTION_SAVE.equals(action)) {
                // SAVING is stored before savePlaylist checks its inputs, so even a request with
                // no playlist passes through SAVING before ERROR_SAVING.
                this.setStatus(PlaylistStatus.SAVING);
                // read the current playlist once since it could be replaced
                final Playlist playlist = currentPlaylist;
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // A null current playlist, or a null or empty filename, ends in ERROR_SAVING and
                // an error broadcast.
                this.savePlaylist(playlist, filename);
            } else if (ACTION_CANCEL.equals(action)) {
               // Cancel requests are handled in onStartCommand.
            }
        }
    }

    /**
     * Runs on the main thread as each intent arrives, before it is queued, so CANCEL takes effect
     * while a task is still running on the worker thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();

            if (ACTION_CANCEL.equals(action)) {
                // The LOAD and EXPAND branches also check this flag after their work finishes.
                cancelled = true;
                if (fileLoader != null) {
                    fileLoader.state = Playlist.PlaylistLoader.TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                // stopSelf() without a start id stops the service even when other intents are
                // still queued.
                stopSelf();
            }
        }
        // The CANCEL intent is still queued, and onHandleIntent ignores it.
        return super.onStartCommand(intent, flags, startId);
    }

	/**
	 * Returns PREFS_NAME, the file name that writeStatusPref and readStatus open.
	 */
	public static String getPrefsName() {
		return PREFS_NAME;
    }

    // -----------------
    // PRIVATE MESSAGERS
    // -----------------
       private void setStatus(PlaylistStatus aStatus) {
        // The field feeds EXTRA_STATUS in broadcasts. The stored copy is what the static
        // isLoading, isSaving and isExpanding read.
        this.status = aStatus;
        writeStatusPref(PREFS_STATUS, aStatus);
       }

       private void writeStatusPref(String aKey, PlaylistStatus aValue) {
           // Opens the same name with MODE_PRIVATE as readStatus, so both work on one entry.
           SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
           if (prefs != null) {
               SharedPreferences.Editor editor = prefs.edit();
               if (editor != null) {
                   // Stores the enum constant's name, which readStatus turns back with valueOf.
                   editor.putString(aKey, aValue.name());
                   // commit() writes synchronously, so the stored status is current before the
                   // next broadcast. Every caller runs on the worker thread.
                   editor.commit();
               }
           }
       }

       /**
        * Returns null when the read is cancelled or fails, the file is stale or missing, or an
        * IOException occurs. Each case except cancel and failure sets its own status.
        */
       private Playlist loadPlaylist(String anInputFilename, long maxAgeMillis) {
         Playlist playlist = null;
         // Kept in a field so that CANCEL or onDestroy can mark it cancelled during readFile.
         fileLoader = new Playlist.PlaylistLoader();
         
         if (fileLoader != null) {
             try {
                 // Taken before readFile, so the time the read takes is not counted in the file's
                 // age.
                 final long startTimeMillis = System.currentTimeMillis();
                 fileLoader.readFile(this, anInputFilename);
                 if (fileLoader.isCancelled()
                     ||
                     fileLoader.hasFailed()) {
                     // flow through to return null
                 } else {
                     // Age is measured from just before the read. Example: a timestamp of 1,000
                     // and a start of 90,001,000 ms give an age of 90,000,000. That is above the
                     // one-day 86,400,000, so the result is STALE.
                     final long fileAgeMillis = startTimeMillis - fileLoader.timestampMillis;
                     // a negative file age (timestamp in the future) also counts as stale;
                     // a max age of 0 or less always loads
                     if ((maxAgeMillis > 0)
                          &&
                         ( (fileAgeMillis < 0) || (fileAgeMillis > maxAgeMillis) )) {
                         // With createLoadIntent's max age of 0 the first test fails, so even a
                         // timestamp in the future loads as FRESH; with the one-day default, a
                         // timestamp 1,000 ms after the start gives an age of -1,000 and ends
                         // here.
                         setStatus(PlaylistStatus.STALE);
                     } else {
                         // Only fresh data is inflated and reported to AudioService.
                         playlist = fileLoader.inflate(this);
                         // FRESH is stored only after inflate returns; an IOException from inflate
                         // goes to the catch below and ends in ERROR_LOADING instead.
                         setStatus(PlaylistStatus.FRESH);

                         // AudioService is told here, before onHandleIntent checks for a cancel,
                         // so it hears of this playlist even when the load is then reported as
                         // CANCELLED_LOADING.
                         AudioService.onPlaylistLoaded(playlist);
                    }
                }
            } catch (FileNotFoundException fnfe) {
                // This catch must come before the IOException one, because FileNotFoundException
                // is a subclass and Java rejects the reverse order.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException ioe) {
                // Other I/O errors print a stack trace; a missing file, caught above, prints none.
                ioe.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
       }

     /**
      * A null playlist, or a null or empty filename, sets ERROR_SAVING and sends an error
      * broadcast without attempting a write.
      */
     private void savePlaylist(
         final Playlist aPlaylist, final String aFilename) {
         // Set by either the input check or a failed write, so both paths report through the
         // single block at the end.
         boolean errorOccurred = false;
         if ((aPlaylist == null)
             ||
             (aFilename == null)
             ||
             ("".equals(aFilename))) {
            errorOccurred = true;
         } else {
             // SAVE has already stored SAVING, but EXPAND comes here straight from EXPANDED, so
             // the status is set again.
             this.setStatus(PlaylistStatus.SAVING);
             // Replaces fileLoader, so onDestroy sees the writer and, while SAVING, does not
             // cancel it.
             fileLoader = new Playlist.PlaylistLoader(aPlaylist);
             if (fileLoader != null) {
                 try {
                     // An IOException from writeFile skips SAVED and the PLAYLIST_SAVED broadcast
                     // and goes to the catch below.
                     fileLoader.writeFile(this, aFilename);
                          // Reached only if writeFile returned without an IOException.
                          setStatus(PlaylistStatus.SAVED);
                     // PLAYLIST_SAVED carries only the filename and is sent after SAVED is stored.
                     broadcastSaved(aFilename);
                 } catch (IOException ioe) {
                     errorOccurred = true;
                     ioe.printStackTrace();
                 }
             }
          }

          // ERROR_SAVING is stored before broadcastError reads the field for its status extra.
          if (errorOccurred) {
             setStatus(PlaylistStatus.ERROR_SAVING);
             this.broadcastError(aFilename, null);
          }
     }
 
    // --------------------------------
    // PRIVATE LOCAL BROADCAST MESSAGES
    // --------------------------------
    private void broadcastNotLoaded(String aFilename) {
        // Called only with a non-null, non-empty filename, so the filename extra is always
        // present, unlike in broadcastError.
        final Intent broadcast = new Intent();
        broadcast.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra(EXTRA_STATUS, status.name());
        broadcast.putExtra(EXTRA_FILENAME, aFilename);
        broadcastManager.sendBroadcast(broadcast);
    }

    /**
     * Filename and id are each left out when null, so receivers must treat both as optional.
     */
    private void broadcastError(String aFilename, String anId) {
        Intent broadcast = new Intent();
        broadcast.setAction(BROADCAST_ERROR);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        // status names the outcome the caller stored just before, such as CANCELLED_LOADING or
        // ERROR_EXPANDING.
        broadcast.putExtra(EXTRA_STATUS, status.name());
        if (aFilename != null) {
            broadcast.putExtra(EXTRA_FILENAME, aFilename);
        }
        if (anId != null) {
            broadcast.putExtra(EXTRA_PLAYLIST_ID, anId);
        }
        broadcastManager.sendBroadcast(broadcast);
    }
    
    private void broadcastSaved(String aFilename) {
        // Carries no status or playlist id, only the file that was written.
        final Intent broadcast = new Intent();
        broadcast.setAction(BROADCAST_PLAYLIST_SAVED);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra(EXTRA_FILENAME, aFilename);
        broadcastManager.sendBroadcast(broadcast);
    }
    
    /**
     * Called only for a FRESH result, so the playlist is made current here rather than in
     * loadPlaylist.
     */
    private void broadcastPlaylistLoaded(String aFilename, Playlist aPlaylist) {
        // A null playlist sends nothing and leaves the current playlist unchanged.
        if (aPlaylist != null) {
            Intent broadcast = new Intent();
            broadcast.setAction(BROADCAST_PLAYLIST_LOADED);
            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
            // Set before sending, so a receiver calling getCurrentPlaylist gets this playlist.
            setCurrentPlaylist(aPlaylist);
            broadcast.putExtra(EXTRA_FILENAME, aFilename);
            broadcast.putExtra(EXTRA_PLAYLIST_ID, aPlaylist.id);
            broadcastManager.sendBroadcast(broadcast);
        }
    }
    
    /**
     * Called only after EXPANDED has been stored and AudioService has been told.
     */
    private void broadcastPlaylistExpanded(Playlist aPlaylist) {
        // The expanded broadcast carries no filename; a save that follows reports the file in its
        // own PLAYLIST_SAVED broadcast.
        if (aPlaylist != null) {
            Intent broadcast = new Intent();
            broadcast.setAction(BROADCAST_PLAYLIST_EXPANDED);
            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
            // Set before sending, so receivers see the expanded playlist as current.
            setCurrentPlaylist(aPlaylist);
            broadcast.putExtra(EXTRA_PLAYLIST_ID, aPlaylist.id);
            broadcastManager.sendBroadcast(broadcast);
        }
    }

    // ----------------
    // PRIVATE GETTERS
    // ----------------
    /*package*/ static Playlist getCurrentPlaylist() {
        // currentPlaylist is static so it outlives the service instance, which IntentService stops
        // once its queue is empty.
        return currentPlaylist;
    }
    
    /* package */ static boolean isExpanding(ContextWrapper resourceProvider) {
        // These checks read the stored status rather than the field, so they need no service
        // instance.
        PlaylistStatus status =  readStatus(resourceProvider);
        // A stored SAVING that follows an expansion gives false here, though isSaving then returns
        // true.
        return (status == PlaylistStatus.EXPANDING);
    }

    /* package */ static boolean isLoading(ContextWrapper resourceProvider) {
        // Example: during an EXPAND the stored value is EXPANDING, so this returns true though no
        // file is being read; once EXPANDED is stored it returns false.
        PlaylistStatus status =  readStatus(resourceProvider);
        // An expansion also counts as loading.
        return ( (status == PlaylistStatus.LOADING)
                 ||
                 status == PlaylistStatus.EXPANDING);
    }

    /* package */ static boolean isSaving(ContextWrapper resourceProvider) {
        // Example: after an EXPAND with saving, the stored value goes EXPANDING, EXPANDED, SAVING,
        // SAVED, and this returns true for the first and third of these.
        PlaylistStatus status =  readStatus(resourceProvider);
        // An expansion also counts as saving, since it may save afterwards.
        return ( (status == PlaylistStatus.SAVING)
                 ||
                 status ==PlaylistStatus.EXPANDING);
    }

    /* package */ static PlaylistStatus readStatus(ContextWrapper resourceProvider) {
        // UNKNOWN when no status has been stored yet.
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        // Must use the same name as writeStatusPref; otherwise contains finds no STATUS key and
        // every check sees UNKNOWN.
        SharedPreferences prefs = resourceProvider.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if ((prefs != null)
            &&
            (prefs.contains(PREFS_STATUS))) {
            // HACK: unrecognized entry will raise IllegalArgumentException (i.e. don't save non-status in same prefs file)
            status = PlaylistStatus.valueOf(prefs.getString(PREFS_STATUS, PlaylistStatus.UNKNOWN.name()));
        }
        return status;
    }

    // ----------------
    // PRIVATE SETTERS
    // ----------------
    /* package */ static void setCurrentPlaylist(Playlist aPlaylist) {
        // Replaces the shared playlist without any check; a null here makes the next EXPAND end in
        // ERROR_EXPANDING and the next SAVE in ERROR_SAVING.
        currentPlaylist = aPlaylist;
    }
}
