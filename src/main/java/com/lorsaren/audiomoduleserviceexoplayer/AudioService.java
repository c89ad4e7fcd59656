/*
 * Owns one ExoPlayer and one PlayerNotificationManager for the service's lifetime. A start intent
 * with a list, a queue id and an index becomes the player's playlist, or only a seek when it
 * repeats the current queue. Bound screens reach the same player through the binder and getPlayer.
 * Every media item keeps its song as tag, so each change of item publishes that song to
 * AudioPlayerViewModel.
 */
package com.lorsaren.audiomoduleserviceexoplayer;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.ServiceCompat;
import androidx.core.content.IntentCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.material.audio.model.AudiosItem;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the queue that AudioUtils hands over in its start intent. Screens start and bind it, so it keeps
 * playing after they unbind; while it plays it is a foreground service with a media notification.
 */
public class AudioService extends Service {

    /**
     * Keys the start intent's extras must use.
     */
    static final String EXTRA_QUEUE_ID = "queueId";
    static final String EXTRA_LIST = "list";
    static final String EXTRA_INDEX = "index";

    private static final String CHANNEL_ID = "audio_playback";
    /**
     * A fixed id, so every update replaces the same notification and startForeground reuses it.
     */
    private static final int NOTIFICATION_ID = 1;

    private final BinderAudioService binder = new BinderAudioService();
    private ExoPlayer player;
    private PlayerNotificationManager notificationManager;
    private String queueId;
    /**
     * The list last loaded, compared with equals to spot a repeated request.
     */
    private List<AudiosItem> queue;

    public class BinderAudioService extends Binder {
        /**
         * Hands bound clients this service instance itself, which works only within the same
         * process.
         */
        public AudioService getGetService() {
            return AudioService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched through Koin, and the listener below writes the current song to this instance.
        AudioPlayerViewModel playerViewModel = KoinJavaComponent.get(AudioPlayerViewModel.class);
        player = new ExoPlayer.Builder(this).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
                // Each media item carries its song as tag (see play).
                if (mediaItem != null && mediaItem.localConfiguration != null) {
                    // The cast holds because play sets every tag to an AudiosItem.
                    playerViewModel.setPlaying((AudiosItem) mediaItem.localConfiguration.tag);
                }
            }
        });
        // Title and artist come from each item's MediaMetadata; the channel is created on API 26+.
        notificationManager = new PlayerNotificationManager.Builder(this, NOTIFICATION_ID, CHANNEL_ID)
                .setChannelNameResourceId(R.string.channel_name)
                .setChannelDescriptionResourceId(R.string.channel_desc)
                .setSmallIconResourceId(R.drawable.ic_baseline_music_note_24)
                .setNotificationListener(new PlayerNotificationManager.NotificationListener() {
                    @Override
                    public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
                        // Ongoing means playing: foreground then, and an ordinary notification when paused.
                        if (ongoing) {
                            // Runs on every posted update while playing, so the service stays in
                            // the foreground with the newest notification.
                            startForeground(notificationId, notification);
                        } else {
                            // DETACH drops the service from the foreground but leaves the
                            // notification up, so the user can dismiss it.
                            ServiceCompat.stopForeground(AudioService.this, ServiceCompat.STOP_FOREGROUND_DETACH);
                        }
                    }

                    @Override
                    public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
                        // REMOVE also takes the notification away.
                        ServiceCompat.stopForeground(AudioService.this, ServiceCompat.STOP_FOREGROUND_REMOVE);
                    }
                })
                .build();
        // Links the notification to the player, so its controls and metadata follow playback.
        notificationManager.setPlayer(player);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Screens also start it with a bare intent, only to keep it running; AudioUtils adds a queue.
        if (intent != null && intent.hasExtra(EXTRA_LIST)) {
            play(intent.getStringExtra(EXTRA_QUEUE_ID),
                    IntentCompat.getParcelableArrayListExtra(intent, EXTRA_LIST, AudiosItem.class),
                    intent.getIntExtra(EXTRA_INDEX, 0));
        }
        // The system will not restart the service after killing it. The queue lives only in these
        // fields.
        return START_NOT_STICKY;
    }

    private void play(String id, List<AudiosItem> list, int index) {
        // List equals compares element by element, and AudiosItem is a data class, so an equal
        // list from a new intent counts as the same queue. For example, tapping the third song of
        // that queue seeks to index 2.
        if (id.equals(queueId) && list.equals(queue)) {
            // The queue it already holds: just go to the tapped song.
            player.seekTo(index, 0);
        } else {
            queueId = id;
            queue = list;
            List<MediaItem> items = new ArrayList<>();
            for (AudiosItem item : list) {
                items.add(new MediaItem.Builder()
                        .setUri(item.getUrl())
                        .setTag(item)
                        .setMediaMetadata(new MediaMetadata.Builder()
                                .setTitle(item.getTitle())
                                .setArtist(item.getArtist())
                                .build())
                        .build());
            }
            // Replaces the whole playlist and starts at index, from position 0.
            player.setMediaItems(items, index, 0);
        }
        // Both paths prepare and play, so a stopped or paused player starts on the tapped song.
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /**
     * Screens bound through the binder control and observe playback through this player.
     */
    public ExoPlayer getPlayer() {
        return player;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Unlinks the notification before release, so it stops following a released player.
        notificationManager.setPlayer(null);
        player.release();
        super.onDestroy();
    }
}
