/*
 * Base activity that keeps a screen in step with the music service while it is visible. Each start
 * binds to the service, hides the system bars and initialises billing. Each stop unbinds, then
 * stops the service if both players are idle and the timer action is not "startTime". When the
 * connection arrives, the activity keeps the service reference and observes the timer's LiveData
 * values with its own lifecycle. It then sends local broadcasts ("updateTimer", "localReceiver",
 * "localMusicBroadcast") that carry the timer and play state. The database, immersive helper and
 * billing manager are each built lazily on first use.
 */
package com.selmevel.rainonleaves.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleObserver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selmevel.rainonleaves.database.EntityModels.Musics;
import com.selmevel.rainonleaves.database.EntityModels.Wallpapers;
import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper;
import com.selmevel.rainonleaves.service.MusicPlayerService;
import com.selmevel.rainonleaves.ui.billing.BillingManager;
import com.selmevel.rainonleaves.ui.volume.VolumeChecker;
import com.selmevel.rainonleaves.window.ImmersiveHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public abstract class BaseActivity extends AppCompatActivity implements LifecycleObserver {

    // Metadata of the lazily initialized properties, in the order database, appImmersiveMode, appSubscription.
    static final KProperty[] $$delegatedProperties;

    static {
        // Index 2 of this array is read in getAppSubscription, so the order of the three entries
        // must match the three lazy fields.
        KProperty[] properties = new KProperty[3];
        PropertyReference1Impl databaseRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseActivity.class), "database",
                "getDatabase()Lcom/selmevel/rainonleaves/database/RoomDatabase/RoomDbHelper;");
        Reflection.property1(databaseRef);
        properties[0] = databaseRef;
        PropertyReference1Impl immersiveModeRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseActivity.class), "appImmersiveMode",
                "getAppImmersiveMode()Lcom/selmevel/rainonleaves/immersiveMode/ActivityImmersiveMode;");
        Reflection.property1(immersiveModeRef);
        properties[1] = immersiveModeRef;
        PropertyReference1Impl subscriptionRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseActivity.class), "appSubscription",
                "getAppSubscription()Lcom/selmevel/rainonleaves/ui/subscription/CheckSubscription;");
        Reflection.property1(subscriptionRef);
        properties[2] = subscriptionRef;
        $$delegatedProperties = properties;
    }

    /**
     * Set from the binder on each connection and left null if the binder is not a MusicBinder;
     * onServiceDisconnected does not clear it, so onStop can still reach the last service.
     */
    private MusicPlayerService musicService;
    /**
     * Decides whether onStop calls unbindService; it is set from the bindService result, set true
     * again on connection and set false on disconnection.
     */
    private boolean bound;
    /**
     * Holds the last value of the timer's action state, starting as ""; onStop keeps the service
     * running only while it equals "startTime".
     */
    private String timerAction = "";
    /**
     * LazyKt.lazy is synchronized by default, so the helper is fetched once, on the first
     * getDatabase call.
     */
    private final Lazy database = LazyKt.lazy(DatabaseFactory.INSTANCE);
    /**
     * The helper needs the activity's window, so it is built on first use in onStart rather than
     * at construction.
     */
    private final Lazy immersiveMode = LazyKt.lazy(new ImmersiveModeFactory());
    private final Lazy subscription = LazyKt.lazy(new SubscriptionFactory());
    /**
     * Android calls these methods on the main thread, so setting fields and observing LiveData
     * here needs no locking.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intrinsics.checkParameterIsNotNull(service, "service");
            // Single-element arrays act as mutable holders; they stay null when there is no
            // service or it has no model.
            final Wallpapers[] wallpaperModel = {null};
            final Musics[] musicModel = {null};
            // Boxed values stay null when a player is missing, and areEqual(null, true) is false,
            // so a missing player counts as stopped.
            Boolean isWallpaperPlaying = null;
            Boolean isMusicPlaying = null;
            // Any binder that is not a MusicBinder gives a null service, and then every
            // service-dependent step below is skipped.
            MusicPlayerService.MusicBinder binder = (MusicPlayerService.MusicBinder) ((service instanceof MusicPlayerService.MusicBinder) ? service : null);
            BaseActivity.this.setMusicService(binder != null ? binder.getService() : null);
            BaseActivity.this.setBound(true);

            // The broadcast below sends this value, which is 0 unless TimerObserver has written
            // into it before the broadcast is sent.
            final Ref.LongRef timerMillis = new Ref.LongRef();
            timerMillis.element = 0L;


            if (BaseActivity.this.getMusicService() != null)
                wallpaperModel[0] = BaseActivity.this.getMusicService().getWallpaperModel();
            if (BaseActivity.this.getMusicService() != null)
                musicModel[0] = BaseActivity.this.getMusicService().getMusicModel();

            if (BaseActivity.this.getMusicService() != null && BaseActivity.this.getMusicService().getWallpaperPlayer() != null)
                isWallpaperPlaying = BaseActivity.this.getMusicService().getWallpaperPlayer().isPlaying();
            if (BaseActivity.this.getMusicService() != null && BaseActivity.this.getMusicService().getMusicPlayer() != null)
                isMusicPlaying = BaseActivity.this.getMusicService().getMusicPlayer().isPlaying();

            final String[] wallpaperAction = {""};
            final String[] musicAction = {""};

            // TimerObserver copies each remaining-time value into timerMillis; values that arrive
            // after the "updateTimer" broadcast stay in the holder and are not sent again.
            Observer<Long> timeObserver = new TimerObserver(timerMillis);
            if (BaseActivity.this.getMusicService() != null && BaseActivity.this.getMusicService().getTimer() != null
                    && BaseActivity.this.getMusicService().getTimer().getActiveRemainingTime() != null) {
                // Each start connects again: the observers of the last connection go first.
                BaseActivity.this.getMusicService().getTimer().getActiveRemainingTime().removeObservers(BaseActivity.this);
                BaseActivity.this.getMusicService().getTimer().getActiveRemainingTime().observe(BaseActivity.this, timeObserver);
            }

            // Writes each action value into the activity field, which the "updateTimer" broadcast
            // and onStop read.
            final Observer<String> timerState = new Observer<String>() {
                @Override
                public void onChanged(String timerAction) {
                    Intrinsics.checkParameterIsNotNull(timerAction, "timerAction");
                    BaseActivity.this.setTimerAction(timerAction);
                }
            };

            if (BaseActivity.this.getMusicService() != null && BaseActivity.this.getMusicService().getTimer() != null
                    && BaseActivity.this.getMusicService().getTimer().getTimerActionState() != null) {
                // The same clear-then-observe step as for the remaining time keeps a single
                // observer per activity.
                BaseActivity.this.getMusicService().getTimer().getTimerActionState().removeObservers(BaseActivity.this);
                BaseActivity.this.getMusicService().getTimer().getTimerActionState().observe(BaseActivity.this, timerState);
            }

            Intent timerIntent = new Intent("updateTimer");
            // This is the field's current value, which may still be "" or a value left from an
            // earlier connection.
            timerIntent.putExtra("timerAction", BaseActivity.this.getTimerAction());
            timerIntent.putExtra("timerInMillis", timerMillis.element);
            LocalBroadcastManager.getInstance(BaseActivity.this).sendBroadcast(timerIntent);

            // The wallpaper broadcast is sent only when the service reports a wallpaper model. For
            // example, with a model and a playing player, the volume check runs and "play" is sent
            // with the wallpaper id.
            if (wallpaperModel[0] != null) {

                if (Intrinsics.areEqual(isWallpaperPlaying, true)) {
                    (new VolumeChecker(BaseActivity.this)).checkVolume();
                    wallpaperAction[0] = "play";
                } else {
                    wallpaperAction[0] = "stop";
                }

                Intent localIntent = new Intent("localReceiver");
                localIntent.putExtra("wallpaperId", wallpaperModel[0].getWallpapersId());
                localIntent.putExtra("action", wallpaperAction[0]);
                LocalBroadcastManager.getInstance(BaseActivity.this).sendBroadcast(localIntent);
            }

            if (musicModel[0] != null) {

                if (Intrinsics.areEqual(isMusicPlaying, true)) {
                    (new VolumeChecker(BaseActivity.this)).checkVolume();
                    musicAction[0] = "play";
                } else {
                    musicAction[0] = "stop";
                }
                Intent musicIntent = new Intent("localMusicBroadcast");
                // The "musicId" extra carries the model's category id.
                musicIntent.putExtra("musicId", musicModel[0].getCategoryId());
                musicIntent.putExtra("action", musicAction[0]);
                LocalBroadcastManager.getInstance(BaseActivity.this).sendBroadcast(musicIntent);
            }

            Intent intentBroadcast = null;
            // The global action is "play" if either player is playing. For example, a stopped
            // wallpaper and playing music give "play". With no models, both actions stay "" and
            // "stop" is sent. This broadcast is sent even when the service is null.
            if (Intrinsics.areEqual(wallpaperAction[0], "play") || Intrinsics.areEqual(musicAction[0], "play")) {
                intentBroadcast = new Intent("localReceiver");
                intentBroadcast.putExtra("globalAction", "play");
            } else {
                intentBroadcast = new Intent("localReceiver");
                intentBroadcast.putExtra("globalAction", "stop");
            }
            LocalBroadcastManager.getInstance(BaseActivity.this).sendBroadcast(intentBroadcast);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            // Only the flag changes; musicService keeps the old reference.
            BaseActivity.this.setBound(false);
        }
    };

    /**
     * Supplies the lazy immersive helper; it is an inner class so it can read this activity's
     * window.
     */
    private final class ImmersiveModeFactory extends Lambda<ImmersiveHelper> implements Function0<ImmersiveHelper> {
        ImmersiveModeFactory() {
            super(0);
        }

        @Override
        public final ImmersiveHelper invoke() {
            Window window = BaseActivity.this.getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "window");
            return new ImmersiveHelper(window);
        }
    }

    /**
     * Supplies the lazy billing manager, built with this activity as its context.
     */
    private final class SubscriptionFactory extends Lambda<BillingManager> implements Function0<BillingManager> {
        SubscriptionFactory() {
            super(0);
        }

        @Override
        public final BillingManager invoke() {
            return new BillingManager(BaseActivity.this);
        }
    }

    /**
     * The value comes from the Lazy alone, as in the two getters below.
     */
    public final RoomDbHelper getDatabase() {
        return (RoomDbHelper) this.database.getValue();
    }

    private final ImmersiveHelper getAppImmersiveMode() {
        return (ImmersiveHelper) this.immersiveMode.getValue();
    }

    /**
     * The first call comes from onStart, which builds the BillingManager then; later calls return
     * the same instance.
     */
    private final BillingManager getAppSubscription() {
        Lazy fVar = this.subscription;
        KProperty[] gVarArr = $$delegatedProperties;
        KProperty gVar = gVarArr[2];
        return (BillingManager) fVar.getValue();
    }

    /**
     * Called from onStart and whenever the window regains focus.
     */
    private final void applyImmersiveMode() {
        getAppImmersiveMode().hideSystemBars();
    }

    public final void setMusicService(MusicPlayerService musicService) {
        this.musicService = musicService;
    }

    public final MusicPlayerService getMusicService() {
        return this.musicService;
    }

    public final void setTimerAction(String timerAction) {
        // A null argument throws here before the field is changed.
        Intrinsics.checkParameterIsNotNull(timerAction, "<set-?>");
        this.timerAction = timerAction;
    }

    public final void setBound(boolean bound) {
        this.bound = bound;
    }

    public final void bindMusicService(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // The flags omit BIND_AUTO_CREATE, so binding does not create the service;
        // onServiceConnected arrives only once the service has been started, for example through
        // startMusicService. BIND_NOT_FOREGROUND keeps the binding from raising the service to
        // foreground priority.
        this.bound = bindService(intent, this.serviceConnection, BIND_NOT_FOREGROUND);
    }

    /**
     * Starts the service in the foreground from API 26, as the sound and music rows do.
     */
    public final void startMusicService(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // On Android 8 and later, a service started this way must call startForeground soon after,
        // or the system stops it.
        ContextCompat.startForegroundService(this, intent);
    }

    public final String getTimerAction() {
        return this.timerAction;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding comes first so the connection can deliver the play and timer state while the
        // screen is shown.
        bindMusicService(new Intent(this, MusicPlayerService.class));
        applyImmersiveMode();
        getAppSubscription().init();
    }

    @Override
    protected void onStop() {
        // bindMusicService set bound when it asked for the binding, connected or not. This runs
        // before the service checks below.
        if (bound) {
            unbindService(this.serviceConnection);
        }

        // Stop the service when nothing is playing and no timer is running.
        MusicPlayerService musicService = this.musicService;
        // Example: both players paused and timerAction "" stop the service, while the same state
        // with "startTime" keeps it alive. This check uses the service reference kept after
        // unbinding.
        if (musicService != null && !musicService.getWallpaperPlayer().isPlaying() && !musicService.getMusicPlayer().isPlaying() && !Intrinsics.areEqual(this.timerAction, "startTime")) {
            // Passing true also removes the service's notification.
            musicService.stopForeground(true);
            musicService.stopSelf();
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bars are hidden again each time focus returns, not only on start.
        if (hasFocus) {
            applyImmersiveMode();
        }
    }

}
