/*
 * Runs an Android service that keeps a map of audio items keyed by source URI, downloads missing
 * files through a separate downloader service, and hands saving, loading and per-item updates to
 * separate saver, loader and updater services. Requests arrive as start intents or as direct
 * AudioCacheManager calls through the binder. Replies come back as local broadcasts, which four
 * inner receivers turn into status changes on the current map and into this service's own outgoing
 * broadcasts. Before a save, the map is put into a static name-to-map registry and only its name
 * is sent; currentKey names the map in use. A counter of active downloads and a set of pending
 * URIs keep the service in the foreground until the last download ends, and at that point any
 * unsaved change is saved.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArraySet;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements AudioCacheManager so that a bound client can call download, selectCache and the
 * getters directly, while the same work can also be requested with start intents.
 */
public class AudioCacheService
extends Service
implements AudioCacheManager {
    /**
     * Name of the map now in use, or empty until a switch sets it. It is the default name for
     * SAVE_CACHE and LOAD_CACHE, and it is tagged onto download and cancel intents so that replies
     * can be matched to the map they were meant for.
     */
    private String currentKey = "";
    /**
     * Name of a load to start once the running save ends in success, cancel or error. The saver
     * receiver starts it, and loadCache clears it when it starts that same name.
     */
    private String pendingLoad = "";
    /**
     * Count of downloads started in the foreground. Each startForegroundNotification adds one.
     * Each final reply for a pending URI removes one, and on reaching zero or less it is reset to
     * 0 and foreground is left.
     */
    private int activeDownloads;
    /**
     * hasChanges compares these two. lastChangeTime is set on every status change and load, and
     * lastSaveTime, when a save reports SAVED, to saveStartTime, the time that save was started.
     */
    private long lastChangeTime;
    private long lastSaveTime;
    private long saveStartTime;
    /**
     * Name of the load in progress, or empty. loadCache drops a second request for this name until
     * a loader reply for it clears the field.
     */
    private String loadingFile;
    /**
     * Name of the save in progress, or empty. startSaver drops a second save of this name, and the
     * saver receiver acts only on replies that carry this name.
     */
    private String savingFile;
    /**
     * In-process broadcast bus, used both to receive worker replies and to publish this service's
     * own events.
     */
    LocalBroadcastManager broadcastManager;
    private FileDownloaderReceiver downloaderReceiver;
    private AudioCacheSaverReceiver saverReceiver;
    private AudioCacheLoaderReceiver loaderReceiver;
    private AudioCacheUpdaterReceiver updaterReceiver;
    private AudioCacheManager.StatusListener statusListener;
    /**
     * URIs whose download was started here or reported as downloading. The field is set to null
     * instead of being left empty once the last URI is removed, so every reader checks for null
     * first.
     */
    private Set<String> pendingDownloads;
    /**
     * Static, so every instance and every static caller shares it. It is created on first
     * registration as a ConcurrentHashMap, which tolerates access from several threads.
     */
    private static Map<String, AudioCacheMap> cacheMaps;
    private NotificationManager notificationManager;
    /**
     * Built once and then reused, so progress updates change the same notification instead of
     * building new ones.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Creates the notification channel, makes sure a live map carries this service's listeners,
     * and registers the four receivers on the local bus. Each receiver is registered only when
     * none is held yet, so a repeated call does not register it twice.
     */
    public void onCreate() {
        NotificationChannel channel;
        IntentFilter filter;
        super.onCreate();
        this.broadcastManager = LocalBroadcastManager.getInstance(this);
        this.notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older versions skip straight to the map
        // setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance, so the notification appears without sound. The
            // channel id must match the one used in getNotificationBuilder.
            channel = new NotificationChannel("audio_cache", this.getString(R.string.audio_manager_notification_channel), NotificationManager.IMPORTANCE_LOW);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.setShowBadge(false);
            channel.enableLights(false);
            channel.enableVibration(false);
            this.notificationManager.createNotificationChannel(channel);
        }
        // Replaces a null map, or the shared EMPTY sentinel, with a new map of defaultCacheSize
        // entries that reports deletes to itemListener.
        if (this.cache == null || this.cache == AudioCacheMap.EMPTY) {
            this.cache = new AudioCacheMap(defaultCacheSize(), this.itemListener);
        }
        // The status listener is attached separately because cacheStatusListener is declared after
        // cache and is still null when the field initializer builds the map. Without it, status
        // changes would neither be broadcast nor stamp lastChangeTime, and hasChanges would never
        // turn true.
        this.cache.statusListener = this.cacheStatusListener;
        if (this.downloaderReceiver == null) {
            // Downloader replies: started, finished, progress, cancelled and failed. The receiver
            // tells the current map apart from others by the cache name extra.
            filter = new IntentFilter("com.brinodor.blackpinksonglyricspluswallpaper2021offline.FileDownloader.broadcast.DOWNLOADED");
            filter.addAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.FileDownloader.broadcast.DOWNLOADING");
            filter.addAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.FileDownloader.broadcast.PROGRESS");
            filter.addAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.FileDownloader.broadcast.CANCELLED");
            filter.addAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.FileDownloader.broadcast.ERROR");
            filter.addCategory("android.intent.category.DEFAULT");
            this.downloaderReceiver = new FileDownloaderReceiver();
            if (this.downloaderReceiver != null) {
                this.broadcastManager.registerReceiver(this.downloaderReceiver, filter);
            }
        }
        if (this.saverReceiver == null) {
            // Saver replies. savingFile starts empty, so no earlier save blocks the first one.
            filter = new IntentFilter("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheSaver.broadcast.SAVED");
            filter.addAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheSaver.broadcast.CANCELLED");
            filter.addAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheSaver.broadcast.ERROR");
            filter.addCategory("android.intent.category.DEFAULT");
            this.saverReceiver = new AudioCacheSaverReceiver();
            if (this.saverReceiver != null) {
                this.broadcastManager.registerReceiver(this.saverReceiver, filter);
                this.savingFile = "";
            }
        }
        if (this.loaderReceiver == null) {
            // Loader replies, including FILE_NOT_FOUND, which also serves merge requests.
            // loadingFile starts empty.
            filter = new IntentFilter("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheLoader.broadcast.LOADED");
            filter.addAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheLoader.broadcast.FILE_NOT_FOUND");
            filter.addAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheLoader.broadcast.CANCELLED");
            filter.addAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheLoader.broadcast.ERROR");
            filter.addCategory("android.intent.category.DEFAULT");
            this.loaderReceiver = new AudioCacheLoaderReceiver();
            if (this.loaderReceiver != null) {
                this.broadcastManager.registerReceiver(this.loaderReceiver, filter);
                this.loadingFile = "";
            }
        }
        if (this.updaterReceiver == null) {
            // Updater replies for items recorded in a map other than the current one.
            filter = new IntentFilter("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheUpdater.broadcast.SAVED");
            filter.addAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheUpdater.broadcast.CANCELLED");
            filter.addAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheUpdater.broadcast.ERROR");
            filter.addCategory("android.intent.category.DEFAULT");
            this.updaterReceiver = new AudioCacheUpdaterReceiver();
            if (this.updaterReceiver != null) {
                this.broadcastManager.registerReceiver(this.updaterReceiver, filter);
            }
        }
    }

    /**
     * Unregisters the receivers first, so no later worker reply reaches this instance. It then
     * hands any unsaved change to the saver, and finally detaches the map's listeners so the map
     * no longer calls back into this service. The map can stay reachable through the static
     * registry afterwards.
     */
    public void onDestroy() {
        if (this.downloaderReceiver != null) {
            this.broadcastManager.unregisterReceiver(this.downloaderReceiver);
            this.downloaderReceiver = null;
        }
        if (this.saverReceiver != null) {
            this.broadcastManager.unregisterReceiver(this.saverReceiver);
            this.saverReceiver = null;
            this.savingFile = "";
        }
        if (this.loaderReceiver != null) {
            this.broadcastManager.unregisterReceiver(this.loaderReceiver);
            this.loaderReceiver = null;
            this.loadingFile = "";
        }
        if (this.updaterReceiver != null) {
            this.broadcastManager.unregisterReceiver(this.updaterReceiver);
            this.updaterReceiver = null;
        }
        // Must run before cache is cleared: startSaver needs a non-null map and a non-empty
        // currentKey, and it registers the map under that key before starting the saver.
        this.saveIfChanged();
        if (this.cache != null) {
            this.cache.statusListener = null;
            this.cache.itemListener = null;
        }
        this.cache = null;
        super.onDestroy();
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Dispatches on the intent action. SAVE_CACHE and LOAD_CACHE take a map name, DOWNLOAD and
     * DELETE take a source URI in FROM_URI, and START only brings the service up.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        String filename;
        String action = intent.getAction();
        if (action.equals("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCache.action.START")) {
            // starting the service is all this action does
        } else if (action.equals("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCache.action.SAVE_CACHE")) {
            filename = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILENAME");
            // Example: SAVE_CACHE with no FILENAME while currentKey is "songs" saves under
            // "songs". If currentKey is empty too, filename stays null or empty and startSaver
            // does nothing.
            if ((filename == null || filename.length() == 0) && this.currentKey != null && this.currentKey.length() > 0) {
                filename = this.currentKey;
            }
            // With ONLY_IF_CHANGED set, the save runs only when a status change or load was
            // stamped after the start time of the last successful save.
            boolean onlyChanged = intent.getBooleanExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.ONLY_IF_CHANGED", false);
            if (!onlyChanged || this.hasChanges()) {
                this.saveCache(filename);
            }
        } else if (action.equals("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCache.action.LOAD_CACHE")) {
            filename = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILENAME");
            if ((filename == null || filename.length() == 0) && this.currentKey != null && this.currentKey.length() > 0) {
                filename = this.currentKey;
            }
            // loadCache ignores a null or empty name, and also a name that is already loading.
            this.loadCache(filename);
        } else if ((action.equals("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCache.action.SET_ITEM"))) {
            // not handled
        } else if (action.equals("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCache.action.DOWNLOAD")) {
            filename = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FROM_URI");
            // The result of download is not used here. A false return, for example with no
            // network, leaves no trace beyond the missing broadcasts.
            this.download(filename,
                    intent.getBooleanExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.OVERWRITE", false),
                    intent.getBooleanExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.AUTOPLAY", false),
                    intent.getParcelableExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.AUTOPLAY_INTENT"));
        } else if (action.equals("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCache.action.DELETE")) {
            filename = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FROM_URI");
            // Deletes only an item the map records as downloaded; anything else is ignored.
            this.deleteCache(filename);
        }
        // Not sticky: after the process is killed the service is not recreated until a
        // new start arrives.
        return START_NOT_STICKY;
    }

    /**
     * Each bind returns a new binder built around this service, which gives clients the
     * AudioCacheManager calls directly.
     */
    public IBinder onBind(Intent intent) {
        return new ServiceBinder<>(this);
    }

    /**
     * Returning true asks the system to call onRebind when clients bind again after all of them
     * have unbound.
     */
    public boolean onUnbind(Intent intent) {
        return true;
    }

    /**
     * Size argument given to every map this service creates.
     */
    static int defaultCacheSize() {
        return 1024;
    }

    /**
     * Saves the current map under the given name, with the same guards as startSaver: empty name,
     * null map or a save of that name already running means nothing happens.
     */
    private void saveCache(String filename) {
        this.startSaver(filename, this.cache);
    }

    /**
     * Null or empty names are ignored. A null map removes the name; any other map replaces
     * whatever was registered under that name. The registry is created on first use.
     */
    public static void registerCache(String filename, AudioCacheMap cache) {
        if (filename != null && filename.length() > 0) {
            if (cacheMaps == null) {
                cacheMaps = new ConcurrentHashMap<String, AudioCacheMap>();
            }
            if (cacheMaps != null) {
                if (cache != null) {
                    cacheMaps.put(filename, cache);
                } else {
                    cacheMaps.remove(filename);
                }
            }
        }
    }

    /**
     * Returns null for a null or empty name, for an unknown name, and before anything was
     * registered.
     */
    public static AudioCacheMap getCache(String filename) {
        if (filename != null && filename.length() > 0 && cacheMaps != null) {
            return cacheMaps.get(filename);
        }
        return null;
    }

    /**
     * Records in the private preferences that a name should not be loaded for merging;
     * mergeAndDelete reads this flag and skips such names. Null or empty names are not recorded.
     */
    private static void markNotFound(Context context, String filename) {
        SharedPreferences.Editor editor;
        if (filename == null || filename.length() <= 0) {
            return;
        }
        // Same preferences file and the same "notfound_" key prefix that mergeAndDelete reads.
        SharedPreferences sp = context.getSharedPreferences("AudioCacheService", Context.MODE_PRIVATE);
        if (sp != null && (editor = sp.edit()) != null) {
            editor.putBoolean("notfound_" + filename, true);
            editor.apply();
        }
    }

    /**
     * If no map is registered under the name, a new map is registered at once and filled
     * later by the asynchronous load. With merge set, the current map's items are merged into the
     * target before it is adopted.
     */
    private void switchCache(String filename, boolean merge) {
        AudioCacheMap other = AudioCacheService.getCache(filename);
        if (other == null) {
            // Keeps the old map so that its items can be merged into the new, empty one.
            AudioCacheMap previous = this.cache;
            this.cache = new AudioCacheMap(defaultCacheSize(), this.itemListener);
            this.cache.statusListener = this.cacheStatusListener;
            if (merge && previous != null) {
                this.cache.mergeFrom(previous);
            }
            // Registered under the new name before the load starts, so a later getCache for that
            // name returns this object.
            AudioCacheService.registerCache(filename, this.cache);
            // If this name is already in loadingFile, no second load is started; the loader
            // receiver relies on this when it calls switchCache.
            this.loadCache(filename);
        } else {
            // A registered map may carry other listeners or none, so this service's listeners are
            // attached before the map is adopted.
            other.itemListener = this.itemListener;
            other.statusListener = this.cacheStatusListener;
            // Skips merging when the registry already holds the current map, which would be a
            // merge of a map into itself.
            if (merge && this.cache != null && other != this.cache) {
                other.mergeFrom(this.cache);
            }
            this.cache = other;
        }
        // currentKey changes in both branches, and only after the map has been swapped.
        this.currentKey = filename;
    }

    /**
     * Saves under currentKey only when something was stamped after the last successful save began.
     */
    private void saveIfChanged() {
        if (this.hasChanges()) {
            this.startSaver(this.currentKey, this.cache);
        }
    }

    /**
     * Starts the loader for a name unless the name is empty or already loading. loadingFile is set
     * before the loader starts, so a repeated call for the same name is dropped. pendingLoad is
     * cleared when it named this file, so the saver receiver will not start it a second time.
     */
    final void loadCache(String filename) {
        if (filename != null && filename.length() > 0 && !filename.equals(this.loadingFile)) {
            Intent intent = new Intent(this, AudioCacheLoader.class);
            intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILENAME", filename);
            this.loadingFile = filename;
            this.startService(intent);
            if (filename.equals(this.pendingLoad)) {
                this.pendingLoad = "";
            }
        }
    }

    /**
     * Registers the map under the name first and then sends only the name to the saver, started as
     * a foreground service. saveStartTime is taken before the save runs. Example: save started at
     * 100, change at 150, SAVED sets lastSaveTime to 100, and hasChanges is still true because 150
     * > 100.
     */
    private void startSaver(String filename, AudioCacheMap cache) {
        if (filename != null && filename.length() > 0 && cache != null && !filename.equals(this.savingFile)) {
            Intent intent = new Intent(this, AudioCacheSaver.class);
            AudioCacheService.registerCache(filename, cache);
            intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILENAME", filename);
            this.savingFile = filename;
            this.saveStartTime = System.currentTimeMillis();
            ContextCompat.startForegroundService(this, intent);
        }
    }

    /**
     * Creates the set on first use. Adding a URI that is already present changes nothing.
     */
    private void markPending(String fromUri) {
        if (this.pendingDownloads == null) {
            this.pendingDownloads = new ArraySet<String>();
        }
        this.pendingDownloads.add(fromUri);
    }

    /**
     * Returns false for a null URI and while no set exists.
     */
    final boolean isPending(String fromUri) {
        return this.pendingDownloads != null && fromUri != null && this.pendingDownloads.contains(fromUri);
    }

    /**
     * Created on first use with the channel id registered in onCreate. It is ongoing and alerts
     * only once, so repeated progress updates stay silent.
     */
    private NotificationCompat.Builder getNotificationBuilder() {
        if (this.notificationBuilder == null) {
            this.notificationBuilder = new NotificationCompat.Builder(this.getApplicationContext(), "audio_cache").setContentTitle(this.getString(R.string.status_downloading)).setCategory("service").setSmallIcon(android.R.drawable.stat_sys_download).setTicker("").setOnlyAlertOnce(true).setOngoing(true).setShowWhen(false);
        }
        return this.notificationBuilder;
    }

    /**
     * Each call raises the count by one and posts, or replaces, the single notification under one
     * id. The receivers lower the count and leave the foreground when it reaches zero.
     */
    private void startForegroundNotification(Notification notification) {
        ++this.activeDownloads;
        this.startForeground(R.id.audio_download_notification, notification);
    }

    /**
     * Returns true when the URI is already pending, when the file is already cached, or when a
     * download was started. It returns false for a null map, a null or empty URI, or when
     * NetworkUtils.isAvailable returns false, and in that case nothing is changed.
     */
    public final boolean download(String fromUri, boolean overwrite, boolean play, PendingIntent onCompleteIntent) {
        // A repeated request for a URI still in flight starts nothing and adds no second
        // foreground count.
        if (this.isPending(fromUri)) {
            return true;
        }
        if (this.cache != null && fromUri != null && fromUri.length() > 0) {
            String toPath;
            // toPath is assigned inside the condition, so only when the earlier checks pass. A
            // recorded download whose file is gone falls through to a new download instead of
            // reporting ALREADY_IN_CACHE.
            if (!overwrite && this.cache.isDownloaded(fromUri) && new File(toPath = this.cache.getPath(fromUri)).exists()) {
                this.cache.setStatus(fromUri, CacheItem.Status.READY);
                this.broadcastAlreadyInCache(fromUri, toPath);
                return true;
            }
            if (NetworkUtils.isAvailable()) {
                // QUEUED is set before the worker starts, so cancelDownload can already act on
                // this item.
                this.cache.setStatus(fromUri, CacheItem.Status.QUEUED);
                new File(this.cache.getDirectory()).mkdirs();
                // The new file name is stored on the item before getPath is read for TO_PATH.
                toPath = this.cache.createFileName(fromUri);
                this.cache.setFileName(fromUri, toPath);
                Intent intent = new Intent(this, FileDownloader.class);
                intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FROM_URI", fromUri);
                intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.TO_PATH", this.cache.getPath(fromUri));
                intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.ACCEPT_HEADER", "audio/*");
                intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.AUTOPLAY", play);
                // Tags the download with the map that is current now; if the map is switched
                // before the reply, the receiver treats the reply as foreign.
                intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.AUDIO_CACHE_FILENAME", this.currentKey);
                long timestamp = System.currentTimeMillis();
                intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.TIMESTAMP", timestamp);
                if (onCompleteIntent != null) {
                    intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.AUTOPLAY_INTENT", onCompleteIntent);
                }
                // The worker always gets OVERWRITE false, whatever this method was given. The
                // overwrite argument only decides whether the cached copy above is skipped.
                intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.OVERWRITE", false);
                ArrayList<String> unacceptable = new ArrayList<String>();
                unacceptable.add("text/html");
                intent.putStringArrayListExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.UNACCEPTABLE_MIME_TYPES", unacceptable);
                // Content text is reset to empty, which clears the file name that an earlier
                // progress update set on the shared builder.
                Notification notification = this.getNotificationBuilder().setContentText("").build();
                // Foreground starts before the worker and before markPending, and the count rises
                // for every download started here.
                this.startForegroundNotification(notification);
                this.startService(intent);
                this.markPending(fromUri);
                return true;
            }
        }
        return false;
    }

    /**
     * This and the following setters delegate to the map and do nothing while cache is null, as it
     * is after onDestroy.
     */
    public final void setFlag(String fromUri, boolean value) {
        if (this.cache != null) {
            this.cache.setDownloaded(fromUri, value);
        }
    }

    public final void setState(String fromUri, CacheItem.Status state) {
        if (this.cache != null) {
            this.cache.setStatus(fromUri, state);
        }
    }

    public final void updateItem(String fromUri, int progress, CacheItem.Status state) {
        if (this.cache != null) {
            this.cache.setProgressAndStatus(fromUri, progress, state);
        }
    }

    public final void updateProgress(String fromUri, int progress) {
        if (this.cache != null) {
            this.cache.setProgress(fromUri, progress);
        }
    }

    /**
     * Returns an empty string while no map is held.
     */
    public final String getDirectory() {
        if (this.cache != null) {
            return this.cache.getDirectory();
        }
        return "";
    }

    /**
     * A plain download: no overwrite, no autoplay and no completion intent.
     */
    public final boolean downloadFile(String fromUri) {
        return this.download(fromUri, false, false, null);
    }

    /**
     * Outgoing item events carry FROM_URI and TO_PATH and the DEFAULT category, like the worker
     * replies this service listens for.
     */
    final void broadcastDownloaded(String fromUri, String toPath) {
        Intent intent = new Intent();
        intent.setAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCache.broadcast.DOWNLOADED");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FROM_URI", fromUri);
        intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.TO_PATH", toPath);
        this.broadcastManager.sendBroadcast(intent);
    }

    private void broadcastAlreadyInCache(String fromUri, String toPath) {
        Intent intent = new Intent();
        intent.setAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCache.broadcast.ALREADY_IN_CACHE");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FROM_URI", fromUri);
        intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.TO_PATH", toPath);
        this.broadcastManager.sendBroadcast(intent);
    }

    final void broadcastDeleted(String fromUri, String toPath) {
        Intent intent = new Intent();
        intent.setAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCache.broadcast.DELETED");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FROM_URI", fromUri);
        intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.TO_PATH", toPath);
        this.broadcastManager.sendBroadcast(intent);
    }

    /**
     * Error events carry the URI under FILE rather than FROM_URI, together with the message text.
     */
    final void broadcastErrorMessage(String fromUri, String errorMessage) {
        Intent intent = new Intent();
        intent.setAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCache.broadcast.ERROR");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.ERROR_MESSAGE", errorMessage);
        intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILE", fromUri);
        this.broadcastManager.sendBroadcast(intent);
    }

    /**
     * Error with an empty FILE and no message, used when a reply names no specific failure text or
     * when a load or save fails.
     */
    final void broadcastError() {
        Intent intent = new Intent();
        intent.setAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCache.broadcast.ERROR");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILE", "");
        this.broadcastManager.sendBroadcast(intent);
    }

    /**
     * Cancel events for loads and saves carry the map name under FILENAME.
     */
    final void broadcastCancelled(String filename) {
        Intent intent = new Intent();
        intent.setAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCache.broadcast.CANCELLED");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILENAME", filename);
        this.broadcastManager.sendBroadcast(intent);
    }

    final void broadcastLoaded(String filename) {
        Intent intent = new Intent();
        intent.setAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCache.broadcast.LOADED");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILENAME", filename);
        this.broadcastManager.sendBroadcast(intent);
    }

    /**
     * Asks the loader to load another named map so that the LOADED handler can merge the current
     * items into it, adopt it as the current map and delete its file. It is skipped for an empty
     * name, for the current map, and for names flagged by markNotFound.
     */
    public final void mergeAndDelete(String filename) {
        if (filename.length() > 0) {
            boolean found;
            if (filename.length() > 0) {
                // found is true when the name was flagged by markNotFound; a missing preferences
                // object counts as not flagged.
                SharedPreferences sp = this.getSharedPreferences("AudioCacheService", Context.MODE_PRIVATE);
                found = false;
                if (sp != null) {
                    found = sp.getBoolean("notfound_" + filename, false);
                }
            } else {
                found = false;
            }
            if (!found && !filename.equals(this.currentKey)) {
                Intent intent = new Intent(this, AudioCacheLoader.class);
                intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILENAME", filename);
                intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.MERGE_AND_DELETE", true);
                this.startService(intent);
            }
        }
    }

    /**
     * Switches to the named map. The same name does nothing. With an empty currentKey the switch
     * merges, so items gathered before any name was chosen carry over. Otherwise the old map is
     * registered and saved under its old name, and the switch happens without a merge. With a null
     * map the switch happens at once without saving.
     */
    public final void selectCache(String filename) {
        if (filename.length() > 0) {
            if (this.cache != null) {
                if (filename.equals(this.currentKey)) {
                    return;
                }
                if (this.currentKey == null || this.currentKey.length() <= 0) {
                    this.switchCache(filename, true);
                    return;
                }
                // Registered explicitly, because startSaver skips the registration when a save of
                // this name is already running, and the old map must stay reachable by its name.
                AudioCacheService.registerCache(this.currentKey, this.cache);
                this.saveCache(this.currentKey);
            }
            this.switchCache(filename, false);
        }
    }

    /**
     * Only items that are QUEUED or DOWNLOADING get a cancel request. The count and the pending
     * set are not touched here; the downloader receiver adjusts them when a CANCELLED reply
     * arrives.
     */
    public final void cancelDownload(String fromUri) {
        if (this.cache != null && fromUri != null && fromUri.length() > 0) {
            CacheItem.Status state = this.cache.getStatus(fromUri);
            if (state == CacheItem.Status.QUEUED || state == CacheItem.Status.DOWNLOADING) {
                Intent intent = new Intent("com.brinodor.blackpinksonglyricspluswallpaper2021offline.FileDownloader.action.CANCEL", null, this.getApplicationContext(), FileDownloader.class);
                intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FROM_URI", fromUri);
                long timestamp = System.currentTimeMillis();
                intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.TIMESTAMP", timestamp);
                intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.AUDIO_CACHE_FILENAME", this.currentKey);
                this.startService(intent);
            }
        }
    }

    /**
     * Returns true whenever the map exists, the URI is non-empty and the item is flagged
     * downloaded, even if the path is empty and nothing is deleted. An existing file is removed by
     * FileDeleteTask, and its callback resets the item. A file that is already missing is reset at
     * once without a DELETED broadcast.
     */
    public final boolean deleteCache(final String fromUri) {
        if (this.cache != null && fromUri != null && fromUri.length() > 0 && this.cache.isDownloaded(fromUri)) {
            final String path = this.cache.getPath(fromUri);
            if (path != null && path.length() > 0) {
                if (new File(path).exists()) {
                    FileDeleteTask task = new FileDeleteTask(new FileDeleteTask.DeleteCallback(){

                        @Override
                        public void onDeleteFinished(boolean result) {
                            if (result) {
                                // Both fields are reset before DELETED is broadcast, so listeners
                                // that read the item see it as not downloaded.
                                AudioCacheService.this.cache.setDownloaded(fromUri, false);
                                AudioCacheService.this.cache.setStatus(fromUri, CacheItem.Status.READY);
                                AudioCacheService.this.broadcastDeleted(fromUri, path);
                            } else {
                                AudioCacheService.this.broadcastErrorMessage(fromUri, AudioCacheService.this.getString(R.string.unable_to_delete_file, path));
                            }
                        }
                    });
                    task.execute(new String[]{path});
                } else {
                    this.cache.setDownloaded(fromUri, false);
                    this.cache.setStatus(fromUri, CacheItem.Status.READY);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns CacheItem.empty() instead of null while no map is held.
     */
    public final CacheItem getCacheItem(String fromUri) {
        if (this.cache != null) {
            return this.cache.getItem(fromUri);
        }
        return CacheItem.empty();
    }

    public final boolean hasItem(String fromUri) {
        if (this.cache != null) {
            return this.cache.contains(fromUri);
        }
        return false;
    }

    public final boolean hasCachedFile(String fromUri) {
        if (this.cache != null) {
            return this.cache.isDownloaded(fromUri);
        }
        return false;
    }

    /**
     * Returns an empty string while no map is held, just like getFileName below.
     */
    public final String getCachePath(String fromUri) {
        if (this.cache != null) {
            return this.cache.getPath(fromUri);
        }
        return "";
    }

    public final String getFileName(String fromUri) {
        if (this.cache != null) {
            return this.cache.getFileName(fromUri);
        }
        return "";
    }

    /**
     * Every status change stamps lastChangeTime, which makes hasChanges true and leads to a save
     * at the next saveIfChanged. The status is sent as its enum name.
     */
    private void broadcastStatusChanged(String fromUri, CacheItem.Status status) {
        this.lastChangeTime = System.currentTimeMillis();
        Intent intent = new Intent();
        intent.setAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCache.broadcast.STATUS_CHANGE");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.STATUS", status.name());
        intent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILE", fromUri);
        this.broadcastManager.sendBroadcast(intent);
    }

    /**
     * Example: a change at 1,000 ms and a save started at 900 and reported SAVED leave 900 <
     * 1,000, so the map still counts as changed. A save started at 1,100 clears it.
     */
    private boolean hasChanges() {
        return this.lastChangeTime > this.lastSaveTime;
    }

    /**
     * Passed to every map this service builds. It turns delete results reported by the map into
     * DELETED or error broadcasts.
     */
    private AudioCacheMap.ItemListener itemListener = new AudioCacheMap.ItemListener(){

        @Override
        public void onDeleteResult(String fromUri, String path, boolean success) {
            if (success) {
                AudioCacheService.this.broadcastDeleted(fromUri, path);
            } else {
                AudioCacheService.this.broadcastErrorMessage(fromUri, AudioCacheService.this.getString(R.string.unable_to_delete_file, path));
            }
        }
    };
    // declared after itemListener so the listener is already set when the map is built
    private AudioCacheMap cache = new AudioCacheMap(defaultCacheSize(), this.itemListener);
    /**
     * Attached to each adopted map in onCreate, in switchCache and in the merge handler. It
     * broadcasts every change and also forwards it to statusListener when one is set.
     */
    private AudioCacheManager.StatusListener cacheStatusListener = new AudioCacheManager.StatusListener(){

        @Override
        public void onStatusChanged(String fromUri, CacheItem.Status status) {
            AudioCacheService.this.broadcastStatusChanged(fromUri, status);
            if (AudioCacheService.this.statusListener != null) {
                AudioCacheService.this.statusListener.onStatusChanged(fromUri, status);
            }
        }
    };

    /**
     * Acts on a downloader reply when it carries currentKey or when the current map already holds
     * the URI. For another map, only DOWNLOADED does something: it forwards the result to the
     * updater so that the named map records it.
     */
    public class FileDownloaderReceiver
    extends BroadcastReceiver {
        final AudioCacheService service = AudioCacheService.this;

        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            String cache = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.AUDIO_CACHE_FILENAME");
            // true when the download was started for the map in use now. A reply for another map
            // still applies below if this map happens to hold the URI.
            boolean current = cache != null && cache.equals(this.service.currentKey);
            if ("com.brinodor.blackpinksonglyricspluswallpaper2021offline.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
                String fromUri = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FROM_URI");
                if (fromUri != null && fromUri.length() > 0 && (current || this.service.cache.contains(fromUri))) {
                    String filePath = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.TO_PATH");
                    this.service.cache.setStatus(fromUri, CacheItem.Status.DOWNLOADING);
                    // Marked pending here too, so the final reply for this URI is counted against
                    // activeDownloads.
                    this.service.markPending(fromUri);
                    this.service.broadcastManager.sendBroadcast(new Intent().setAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCache.broadcast.DOWNLOADING").addCategory("android.intent.category.DEFAULT").putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FROM_URI", fromUri).putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.TO_PATH", filePath));
                }
            }
            if ("com.brinodor.blackpinksonglyricspluswallpaper2021offline.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
                String fromUri = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FROM_URI");
                if (fromUri != null && fromUri.length() > 0) {
                    String filePath;
                    if (current || this.service.cache.contains(fromUri)) {
                        filePath = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.TO_PATH");
                        // The flag is set before the status, so when DOWNLOADED is broadcast the
                        // item already reads as downloaded.
                        this.service.cache.setDownloaded(fromUri, true);
                        this.service.cache.setStatus(fromUri, CacheItem.Status.DOWNLOADED);
                        PendingIntent contentIntent;
                        boolean autoplay = intent.getBooleanExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.AUTOPLAY", false);
                        // The completion intent is sent only when autoplay was requested, and a
                        // cancelled PendingIntent is ignored.
                        if (autoplay && (contentIntent = intent.getParcelableExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.AUTOPLAY_INTENT")) != null) {
                            try {
                                contentIntent.send();
                            }
                            catch (PendingIntent.CanceledException canceledException) {
                                // a cancelled intent is ignored
                            }
                        }
                        // Read before the URI is removed from the set, since it decides whether
                        // this reply ends one counted download.
                        boolean pending = current || this.service.isPending(fromUri);
                        if (this.service.pendingDownloads != null) {
                            this.service.pendingDownloads.remove(fromUri);
                            if (this.service.pendingDownloads.isEmpty()) {
                                this.service.pendingDownloads = null;
                            }
                        }
                        this.service.broadcastDownloaded(fromUri, filePath);
                        // Example: with two downloads running the count is 2. The first DOWNLOADED
                        // makes it 1 and the service stays in the foreground. The second makes it
                        // 0, so unsaved changes are saved and the notification is removed. A value
                        // below zero is reset to 0.
                        if (pending && --this.service.activeDownloads <= 0) {
                            this.service.activeDownloads = 0;
                            this.service.saveIfChanged();
                            this.service.stopForeground(true);
                        }
                    }
                    // For a reply tagged with another map name, the updater gets all original
                    // extras plus the cache name, KEY and PATH. This runs even when the branch
                    // above has already handled the URI for the current map.
                    if (!current) {
                        filePath = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.TO_PATH");
                        if (cache != null && cache.length() > 0 && fromUri != null && fromUri.length() > 0 && filePath != null && filePath.length() > 0) {
                            Intent grabIntent = new Intent("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheUpdater.action.SET_DOWNLOADED", null, this.service.getApplicationContext(), AudioCacheUpdater.class);
                            if (intent != null) {
                                grabIntent.putExtras(intent.getExtras());
                            }
                            grabIntent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.AUDIO_CACHE_FILENAME", cache);
                            grabIntent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.KEY", fromUri);
                            grabIntent.putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.PATH", filePath);
                            ContextCompat.startForegroundService(this.service, grabIntent);
                        }
                    }
                }
                return;
            }
            if ("com.brinodor.blackpinksonglyricspluswallpaper2021offline.FileDownloader.broadcast.PROGRESS".equals(action)) {
                String fromUri = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FROM_URI");
                if (fromUri != null && fromUri.length() > 0 && (current || this.service.cache.contains(fromUri))) {
                    long progress = intent.getLongExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.PROGRESS_BYTES", 0L);
                    long total = intent.getLongExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.TOTAL_BYTES", 0L);
                    String filePath = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.TO_PATH");
                    String fileName = "";
                    if (filePath != null) {
                        // Takes the part after the last occurrence of the first character code, or
                        // of the second when the first is absent, and shows the whole path when
                        // neither is present.
                        int sep = filePath.lastIndexOf(47);
                        if (sep < 0) {
                            sep = filePath.lastIndexOf(92);
                        }
                        fileName = sep >= 0 ? filePath.substring(sep + 1) : filePath;
                    }
                    // Byte counts are narrowed to int for setProgress, which takes the maximum
                    // first and the current value second.
                    Notification notification = this.service.getNotificationBuilder().setContentText(fileName).setProgress((int)total, (int)progress, false).build();
                    // Re-posted under the same id that startForeground used, so the foreground
                    // notification is updated in place.
                    this.service.notificationManager.notify(R.id.audio_download_notification, notification);
                }
                return;
            }
            if ("com.brinodor.blackpinksonglyricspluswallpaper2021offline.FileDownloader.broadcast.CANCELLED".equals(action)) {
                String fromUri = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FROM_URI");
                if (fromUri != null && fromUri.length() > 0 && (current || this.service.cache.contains(fromUri))) {
                    // The item is marked CANCELLED. The count is lowered only if the download was
                    // current or pending, with the same zero handling as DOWNLOADED.
                    this.service.cache.setStatus(fromUri, CacheItem.Status.CANCELLED);
                    boolean pending = current || this.service.isPending(fromUri);
                    if (this.service.pendingDownloads != null) {
                        this.service.pendingDownloads.remove(fromUri);
                        if (this.service.pendingDownloads.isEmpty()) {
                            this.service.pendingDownloads = null;
                        }
                    }
                    if (pending && --this.service.activeDownloads <= 0) {
                        this.service.activeDownloads = 0;
                        this.service.saveIfChanged();
                        this.service.stopForeground(true);
                    }
                }
                return;
            }
            if ("com.brinodor.blackpinksonglyricspluswallpaper2021offline.FileDownloader.broadcast.ERROR".equals(action)) {
                String fromUri = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FROM_URI");
                if (fromUri != null && fromUri.length() > 0 && (current || this.service.cache.contains(fromUri))) {
                    // The error is broadcast with the worker's message when one is given, and as a
                    // plain error otherwise, before the count is lowered.
                    this.service.cache.setStatus(fromUri, CacheItem.Status.ERROR);
                    String errorMessage = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.ERROR_MESSAGE");
                    if (errorMessage != null && errorMessage.length() > 0) {
                        this.service.broadcastErrorMessage(fromUri, errorMessage);
                    } else {
                        this.service.broadcastError();
                    }
                    boolean wasDownloading = current || this.service.isPending(fromUri);
                    if (this.service.pendingDownloads != null) {
                        this.service.pendingDownloads.remove(fromUri);
                        if (this.service.pendingDownloads.isEmpty()) {
                            this.service.pendingDownloads = null;
                        }
                    }
                    if (wasDownloading && --this.service.activeDownloads <= 0) {
                        this.service.activeDownloads = 0;
                        this.service.saveIfChanged();
                        this.service.stopForeground(true);
                    }
                }
            }
        }
    }

    /**
     * A plain LOADED is acted on only while its name is still currentKey, so a load overtaken by
     * another selectCache is ignored. LOADED with MERGE_AND_DELETE adopts the loaded map. Cancel,
     * not-found and error replies for plain loads are reported only for the name in loadingFile.
     */
    public class AudioCacheLoaderReceiver
    extends BroadcastReceiver {
        final AudioCacheService service = AudioCacheService.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheLoader.broadcast.LOADED".equals(action)) {
                String filename = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILENAME");
                if (filename != null && filename.length() > 0) {
                    boolean mergeAndDelete = intent.getBooleanExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.MERGE_AND_DELETE", false);
                    if (mergeAndDelete) {
                        if (filename.length() > 0 && !filename.equals(this.service.currentKey)) {
                            // The loaded map is found in the registry by name. It takes the
                            // current map's items, becomes the current map and is registered under
                            // currentKey. Then its file is deleted, the name is flagged by
                            // markNotFound and dropped from the registry, so later mergeAndDelete
                            // calls skip it.
                            AudioCacheMap cache = AudioCacheService.getCache(filename);
                            if (cache != null) {
                                if (cache != null) {
                                    cache.itemListener = this.service.itemListener;
                                    cache.statusListener = this.service.cacheStatusListener;
                                    if (cache != this.service.cache && this.service.cache != null) {
                                        cache.mergeFrom(this.service.cache);
                                    }
                                    this.service.cache = cache;
                                    AudioCacheService.registerCache(this.service.currentKey, this.service.cache);
                                }
                                // The map's file is looked up by name in the app's private files
                                // directory.
                                File file = this.service.getFileStreamPath(filename);
                                String filePath = file.getAbsolutePath();
                                if (file.exists()) {
                                    FileDeleteTask task = new FileDeleteTask(new FileDeleteTask.DeleteCallback(){

                                        @Override
                                        public void onDeleteFinished(boolean result) {
                                            // nothing to do once the merged file is deleted
                                        }
                                    });
                                    task.execute(new String[]{filePath});
                                }
                                AudioCacheService.markNotFound(this.service, filename);
                                if (filename.length() > 0 && cacheMaps != null) {
                                    cacheMaps.remove(filename);
                                }
                                // Stamping lastChangeTime makes hasChanges true, so the merged map
                                // is saved under currentKey at the next saveIfChanged.
                                this.service.lastChangeTime = System.currentTimeMillis();
                                this.service.broadcastLoaded(filename);
                            }
                        }
                    } else if (filename.equals(this.service.currentKey)) {
                        // switchCache adopts the registered map and merges the current items into
                        // it unless it is the same object. loadingFile is cleared only afterwards,
                        // so if the name is missing from the registry, the loadCache inside
                        // switchCache sees it as still loading and starts no second load.
                        this.service.switchCache(filename, true);
                        if (filename.equals(this.service.pendingLoad)) {
                            this.service.pendingLoad = "";
                        }
                        // The loaded contents are stamped as changed, so the next saveIfChanged
                        // writes them under currentKey.
                        this.service.lastChangeTime = System.currentTimeMillis();
                        this.service.broadcastLoaded(filename);
                        this.service.loadingFile = "";
                    }
                }
            } else if ("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
                String filename = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILENAME");
                // Only a cancel for the tracked load is reported, and it frees loadingFile for
                // another request.
                if (filename != null && filename.equals(this.service.loadingFile)) {
                    this.service.broadcastCancelled(filename);
                    this.service.loadingFile = "";
                }
            } else if ("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheLoader.broadcast.FILE_NOT_FOUND".equals(action)) {
                String filename = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILENAME");
                boolean mergeAndDelete = intent.getBooleanExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.MERGE_AND_DELETE", false);
                // For merge requests a missing file is only flagged, so mergeAndDelete will not
                // ask for it again. For the tracked plain load it is reported as an error.
                if (mergeAndDelete) {
                    AudioCacheService.markNotFound(this.service, filename);
                } else if (filename != null && filename.equals(this.service.loadingFile)) {
                    this.service.broadcastError();
                    this.service.loadingFile = "";
                }
            } else if ("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheLoader.broadcast.ERROR".equals(action)) {
                String filename = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILENAME");
                boolean mergeAndDelete = intent.getBooleanExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.MERGE_AND_DELETE", false);
                // Errors from merge loads produce no broadcast, and loadingFile stays as it was.
                if (!mergeAndDelete && filename != null && filename.equals(this.service.loadingFile)) {
                    this.service.broadcastError();
                    this.service.loadingFile = "";
                }
            }
        }
    }

    /**
     * Only replies for the name in savingFile count. Every outcome frees savingFile and then
     * starts any deferred pendingLoad. Only SAVED moves lastSaveTime forward, so after a cancel or
     * an error hasChanges stays true and the next saveIfChanged tries again.
     */
    public class AudioCacheSaverReceiver
    extends BroadcastReceiver {
        final AudioCacheService service = AudioCacheService.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheSaver.broadcast.SAVED".equals(action)) {
                String filename = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILENAME");
                if (filename != null && filename.equals(this.service.savingFile)) {
                    // Uses the start time, not the current time, so changes made during the save
                    // still count as unsaved.
                    this.service.lastSaveTime = this.service.saveStartTime;
                    this.service.broadcastManager.sendBroadcast(new Intent().setAction("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCache.broadcast.SAVED").addCategory("android.intent.category.DEFAULT").putExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILENAME", filename));
                    this.service.savingFile = "";
                    if (this.service.pendingLoad != null && this.service.pendingLoad.length() > 0) {
                        this.service.loadCache(this.service.pendingLoad);
                        this.service.pendingLoad = "";
                    }
                }
            } else if ("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
                String filename = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILENAME");
                if (filename != null && filename.equals(this.service.savingFile)) {
                    this.service.broadcastCancelled(filename);
                    this.service.savingFile = "";
                    if (this.service.pendingLoad != null && this.service.pendingLoad.length() > 0) {
                        this.service.loadCache(this.service.pendingLoad);
                        this.service.pendingLoad = "";
                    }
                }
            } else if ("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheSaver.broadcast.ERROR".equals(action)) {
                String filename = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.FILENAME");
                if (filename != null && filename.equals(this.service.savingFile)) {
                    this.service.broadcastError();
                    this.service.savingFile = "";
                    if (this.service.pendingLoad != null && this.service.pendingLoad.length() > 0) {
                        this.service.loadCache(this.service.pendingLoad);
                        this.service.pendingLoad = "";
                    }
                }
            }
        }
    }

    /**
     * Updater replies are identified by KEY. A reply for a pending URI ends one counted download,
     * with the same zero handling as the downloader receiver. SAVED also sends DOWNLOADED whether
     * or not the URI was pending, and it sends the autoplay intent when requested.
     */
    public class AudioCacheUpdaterReceiver
    extends BroadcastReceiver {
        final AudioCacheService service = AudioCacheService.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheUpdater.broadcast.SAVED".equals(action)) {
                String fromUri = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.KEY");
                if (fromUri != null && fromUri.length() > 0) {
                    String filePath = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.PATH");
                    PendingIntent playIntent;
                    boolean autoplay = intent.getBooleanExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.AUTOPLAY", false);
                    if (autoplay && (playIntent = intent.getParcelableExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.AUTOPLAY_INTENT")) != null) {
                        try {
                            playIntent.send();
                        }
                        catch (PendingIntent.CanceledException canceledException) {
                            // a cancelled intent is ignored
                        }
                    }
                    // Read before the URI is removed, so only a URI still pending lowers
                    // activeDownloads.
                    boolean decrement = this.service.isPending(fromUri);
                    if (decrement) {
                        if (this.service.pendingDownloads != null) {
                            this.service.pendingDownloads.remove(fromUri);
                            if (this.service.pendingDownloads.isEmpty()) {
                                this.service.pendingDownloads = null;
                            }
                        }
                        this.service.broadcastDownloaded(fromUri, filePath);
                        if (--this.service.activeDownloads <= 0) {
                            this.service.activeDownloads = 0;
                            this.service.saveIfChanged();
                            this.service.stopForeground(true);
                        }
                    } else {
                        this.service.broadcastDownloaded(fromUri, filePath);
                    }
                }
            } else if ("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheUpdater.broadcast.CANCELLED".equals(action)) {
                String fromUri = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.KEY");
                if (fromUri != null && fromUri.length() > 0) {
                    // A cancel or error for a URI that is no longer pending only ends quietly,
                    // with no broadcast and no count change.
                    boolean decrement = this.service.isPending(fromUri);
                    if (decrement) {
                        if (this.service.pendingDownloads != null) {
                            this.service.pendingDownloads.remove(fromUri);
                            if (this.service.pendingDownloads.isEmpty()) {
                                this.service.pendingDownloads = null;
                            }
                        }
                        if (--this.service.activeDownloads <= 0) {
                            this.service.activeDownloads = 0;
                            this.service.saveIfChanged();
                            this.service.stopForeground(true);
                        }
                    }
                }
            } else if ("com.brinodor.blackpinksonglyricspluswallpaper2021offline.AudioCacheUpdater.broadcast.ERROR".equals(action)) {
                String fromUri = intent.getStringExtra("com.brinodor.blackpinksonglyricspluswallpaper2021offline.extra.KEY");
                if (fromUri != null && fromUri.length() > 0) {
                    boolean decrement = this.service.isPending(fromUri);
                    if (decrement) {
                        if (this.service.pendingDownloads != null) {
                            this.service.pendingDownloads.remove(fromUri);
                            if (this.service.pendingDownloads.isEmpty()) {
                                this.service.pendingDownloads = null;
                            }
                        }
                        if (--this.service.activeDownloads <= 0) {
                            this.service.activeDownloads = 0;
                            this.service.saveIfChanged();
                            this.service.stopForeground(true);
                        }
                    }
                }
            }
        }
    }
}
