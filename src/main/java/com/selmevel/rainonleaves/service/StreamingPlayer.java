/*
 * Loops one audio source without gaps by pairing the active MediaPlayer with a follower already
 * created for the same URI. loadSource releases any old players, builds the primary from the local
 * URI when one is given and otherwise from the remote one, starts it and queues the follower. Each
 * completion then releases the finished player, promotes the follower, queues a fresh one and
 * calls play. Both players share the volume field, a percentage divided by 100. On API 26+ play
 * also runs a three-second fade-in shaper. The other controls do nothing until loadSource has
 * created a primary player.
 */
package com.selmevel.rainonleaves.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.VolumeShaper;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Media player for queuing audio files
 */

public final class StreamingPlayer {
    /**
     * The player being heard; play, pause, stop and isPlaying act only on this one.
     */
    private MediaPlayer primaryPlayer;
    /**
     * Handed to the primary through setNextMediaPlayer so it starts as soon as the primary
     * completes.
     */
    private MediaPlayer nextPlayer;
    /**
     * After loadSource only one of cachedUri and uri is non-empty, and setupNextPlayer skips the
     * empty one.
     */
    private String cachedUri = "";
    private String uri = "";
    /**
     * Treated as a percentage and divided by 100, so the starting 50 gives a MediaPlayer level of
     * 0.5.
     */
    private int volume = 50;
    /**
     * Created only on API 26+ for the player built in loadSource; while it is null, play skips the
     * fade.
     */
    private VolumeShaper volumeShaper;
    /**
     * Written by buildVolumeConfig and reused by play each time it starts the shaper.
     */
    public VolumeShaper.Configuration volumeConfig;

    @NotNull
    public Context context;

    public final int getVolume() {
        return this.volume;
    }

    // Prepares the following player so playback continues when the current one completes.
    private final void setupNextPlayer() {
        try {
            MediaPlayer mediaPlayer = this.primaryPlayer;
            if (mediaPlayer != null) {
                // Both checks can run and the cached one runs last, so a local source would win;
                // loadSource keeps one of them empty.
                if (this.uri != null && !this.uri.isEmpty()) {
                    MediaPlayer created = MediaPlayer.create(this.context, Uri.parse(this.uri));
                    this.nextPlayer = created;
                    mediaPlayer.setNextMediaPlayer(created);
                    // The player promoted by the completion listener has no listener of its own,
                    // so it is attached here; without it the loop would stop after one handoff.
                    mediaPlayer.setOnCompletionListener(this.completionListener);
                }

                if (this.cachedUri != null && !this.cachedUri.isEmpty()) {
                    MediaPlayer created = MediaPlayer.create(this.context, Uri.parse(this.cachedUri));
                    this.nextPlayer = created;
                    mediaPlayer.setNextMediaPlayer(created);
                    mediaPlayer.setOnCompletionListener(this.completionListener);
                }

                // Example: volume 80 gives 80 × 1.0 / 100 = 0.8 for both channels.
                float calculatedVolume = (float)((double)this.volume * 1.0D / (double)100);
                MediaPlayer queuedPlayer = this.nextPlayer;
                if (queuedPlayer != null) {
                    // The follower starts at the stored level rather than fading in.
                    queuedPlayer.setVolume(calculatedVolume, calculatedVolume);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the finished player, makes the queued one primary, queues another copy of the
     * source and calls play.
     */
    private final OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public final void onCompletion(MediaPlayer player) {
            player.release();
            StreamingPlayer.this.setPrimaryPlayer(StreamingPlayer.this.getNextPlayer());
            StreamingPlayer.this.setupNextPlayer();
            StreamingPlayer.this.play();
        }
    };

    @Nullable
    public final MediaPlayer getNextPlayer() {
        return this.nextPlayer;
    }

    /**
     * The stored volume is not updated either until a primary exists. After that the scaled level
     * goes to both players so the queued one matches.
     */
    public final void setVolume(int volume) {
        try {
            MediaPlayer mediaPlayer = this.primaryPlayer;
            if (mediaPlayer != null) {
                this.volume = volume;
                float calculatedVolume = (float)((double)volume * 1.0D / (double)100);
                mediaPlayer = this.primaryPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(calculatedVolume, calculatedVolume);
                }

                mediaPlayer = this.nextPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(calculatedVolume, calculatedVolume);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadSource(@NotNull Context context, @Nullable String remoteUri, @Nullable String localUri) {
        this.volume = this.volume;
        this.context = context;

        try {
            // Old players are released first so switching sources does not leave them holding
            // audio resources.
            MediaPlayer mediaPlayer = this.primaryPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            mediaPlayer = this.nextPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            MediaPlayer player;
            // localUri takes precedence, and the other URI is cleared so setupNextPlayer queues
            // only the chosen source.
            if (localUri != null) {
                this.cachedUri = localUri;
                this.uri = "";
                player = MediaPlayer.create(context, Uri.parse(this.cachedUri));
                this.primaryPlayer = player;
            } else if (remoteUri != null) {
                this.uri = remoteUri;
                this.cachedUri = "";
                player = MediaPlayer.create(context, Uri.parse(this.uri));
                this.primaryPlayer = player;
            }

            // On API 26+ the level comes from the fade shaper instead of a fixed level. Below
            // that, the stored volume applies directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MediaPlayer current = this.primaryPlayer;
                this.volumeShaper = current != null ? current.createVolumeShaper(this.buildVolumeConfig()) : null;
            } else {
                float calculatedVolume = (float)((double)this.volume * 1.0D / (double)100);
                player = this.primaryPlayer;
                if (player != null) {
                    player.setVolume(calculatedVolume, calculatedVolume);
                }
            }

            // setupNextPlayer depends on the primary player created above; here the follower is
            // queued after playback starts.
            this.play();
            this.setupNextPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Substitutes null for each omitted argument: mask bit 2 clears remoteUri and bit 4 clears
     * localUri. The marker is not read.
     */
    public static void loadSource$default(StreamingPlayer streamingPlayer, Context context, String remoteUri, String localUri, int mask, Object marker) {
        if ((mask & 2) != 0) {
            remoteUri = null;
        }

        if ((mask & 4) != 0) {
            localUri = null;
        }

        streamingPlayer.loadSource(context, remoteUri, localUri);
    }

    public final void setPrimaryPlayer(@Nullable MediaPlayer player) {
        this.primaryPlayer = player;
    }

    /**
     * False when no player has been loaded.
     */
    public final boolean isPlaying() {
        MediaPlayer mediaPlayer = this.primaryPlayer;
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }


    /**
     * Errors such as an invalid player state are logged under the tag instead of thrown.
     */
    public final void pause() {
        MediaPlayer mediaPlayer = this.primaryPlayer;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                Log.e("StreamingHelper", String.valueOf(e.getLocalizedMessage()));
            }
        }

    }

    /**
     * Starts the primary and then applies volumeConfig to the shaper with PLAY. With join set to
     * true, the new curve begins from the shaper's current volume.
     */
    public final void play() {
        MediaPlayer mediaPlayer = this.primaryPlayer;

        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
                VolumeShaper shaper = this.volumeShaper;
                if (shaper != null) {
                    shaper.replace(this.volumeConfig, VolumeShaper.Operation.PLAY, true);
                }

            } catch (Exception e) {
                Log.e("StreamingHelper", String.valueOf(e.getLocalizedMessage()));
            }
        }

    }

    /**
     * reset returns the player to its idle state, so a later play call fails and is logged until
     * loadSource builds new players. The shaper is closed as well.
     */
    public final void stop() {
        MediaPlayer mediaPlayer = this.primaryPlayer;
        if (mediaPlayer != null && mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                VolumeShaper shaper = this.volumeShaper;
                if (shaper != null) {
                    shaper.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds a linear curve from volume 0 at time 0 to full volume at time 1, with time stretched
     * over 3000 ms, and keeps the result in volumeConfig.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final VolumeShaper.Configuration buildVolumeConfig() {
        this.volumeConfig = (new VolumeShaper.Configuration.Builder()).setDuration(3000L).setCurve(new float[]{0.0F, 1.0F}, new float[]{0.0F, 1.0F}).setInterpolatorType(VolumeShaper.Configuration.INTERPOLATOR_TYPE_LINEAR).build();
        return this.volumeConfig;
    }

}
