/*
 * Builds the two notifications the app posts: a plain one that opens the dashboard, and an ongoing
 * media notification whose play/pause and stop buttons broadcast to NotificationReceiver with a
 * MediaActionModel extra. On Android O and later both builders first register the low-importance
 * channel under channelId, since a notification posted to a channel that does not exist is not
 * shown. The media notification takes its title, large icon and accent colour from the wallpaper
 * when one is given, otherwise from the music. The ColorExtractor created in init turns the chosen
 * bitmap into that colour.
 */
package com.selmevel.rainonleaves.media.mapping

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.selmevel.rainonleaves.database.EntityModels.Musics
import com.selmevel.rainonleaves.database.EntityModels.Wallpapers
import com.selmevel.rainonleaves.database.EntityModels.imagePerDPI
import com.selmevel.rainonleaves.notification.receiver.NotificationReceiver
import com.selmevel.rainonleaves.palette.ColorExtractor
import com.selmevel.rainonleaves.service.action.CategoryAction
import com.selmevel.rainonleaves.service.action.MediaAction
import com.selmevel.rainonleaves.service.action.MediaActionModel
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import com.relaxsoul.instrumentalmusic.R

class NotificationHelper(private val context: Context) {

    /**
     * appName is the channel name the user sees, and channelId must match the id passed to each
     * NotificationCompat.Builder here.
     */
    private val appName = "Rain On Leaves"
    private val channelId = "com.relaxsoul.instrumentalmusic"
    private val colorExtractor: ColorExtractor


    /**
     * Called only behind an SDK_INT >= O check, as NotificationChannel does not exist earlier;
     * registering the same id again on each build does not add a second channel.
     */
    private fun createNotificationChannel() {
        val channel = NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_LOW)
        val audioAttributes = channel.audioAttributes
        channel.setSound(Uri.parse(""), audioAttributes)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

    }

    fun buildDefaultNotification(): Notification {
        val notificationIntent = Intent(context, DashboardActivity::class.java)
        notificationIntent.action = "mainAction"
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        return NotificationCompat.Builder(context, channelId)
                .setOngoing(false)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText("Meditate to Boost yourself")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(null as Uri?)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setContentIntent(contentIntent)
                .setShowWhen(false)
                .build()
    }



    /**
     * action is the state playback has just entered, and the buttons offer the next step, so
     * PLAY_MEDIA yields a pause button; musics and wallpapers may both be null.
     */
    fun buildMediaNotification(action: MediaAction,musics: Musics?,wallpapers: Wallpapers?): Notification {
        val notificationIntent = Intent(context, DashboardActivity::class.java)
        notificationIntent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val resultIntent = PendingIntent.getActivity(
                context, 0,
                notificationIntent, 0
        )
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
        var playPauseLabel = context.getString(R.string.str_notification_play)
        val playPauseIntent = Intent(context, NotificationReceiver::class.java)
        var iconPlayPause = 0;
        val mediaActionModel: MediaActionModel;
        // The model carries the action the button should trigger next. For example, PLAY_MEDIA
        // gives a "pause" intent with PAUSE_MEDIA. STOP_MEDIA, like PAUSE_MEDIA, gives a "play" intent
        // with PLAY_MEDIA and keeps the play label.
        when(action){
        MediaAction.PLAY_MEDIA ->{
            playPauseIntent.action = "pause"
            playPauseLabel = context.getString(R.string.str_notification_pause)
            iconPlayPause = R.drawable.ic_baseline_pause_24
            mediaActionModel = MediaActionModel(CategoryAction.BOTH,MediaAction.PAUSE_MEDIA,musics,wallpapers,true);
        }
        MediaAction.PAUSE_MEDIA ->{
            playPauseIntent.action = "play"
            playPauseLabel = context.getString(R.string.str_notification_play)
            iconPlayPause = R.drawable.notification_play_button
            mediaActionModel = MediaActionModel(CategoryAction.BOTH,MediaAction.PLAY_MEDIA,musics,wallpapers,true);
        }
        MediaAction.STOP_MEDIA ->{
            playPauseIntent.action = "play"
            iconPlayPause = R.drawable.notification_play_button
            mediaActionModel = MediaActionModel(CategoryAction.BOTH,MediaAction.PLAY_MEDIA,musics,wallpapers,true);
        };
        }
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, so a
        // rebuilt notification's button carries the newest model.
        playPauseIntent.putExtra("mediaActionModel" , mediaActionModel)
        // Both broadcasts use request code 1 and stay separate PendingIntents only because their
        // actions differ ("play" or "pause" against "stop"), since extras are ignored when
        // matching.
        val playPauseIntentPending = PendingIntent.getBroadcast(
                context,
                1, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        notificationBuilder.addAction(
                iconPlayPause,
                playPauseLabel, playPauseIntentPending
        )
        val stopIntent = Intent(context, NotificationReceiver::class.java)
        stopIntent.action = "stop"
        // The model is changed after the play/pause PendingIntent was created, so that button
        // keeps its PAUSE_MEDIA or PLAY_MEDIA value; moving this line above the getBroadcast call
        // would make both buttons send STOP_MEDIA.
        mediaActionModel.setMediaAction(MediaAction.STOP_MEDIA)
        stopIntent.putExtra("mediaActionModel",mediaActionModel)
        notificationBuilder.addAction(
                R.drawable.notification_stop_button,
                "Stop", PendingIntent.getBroadcast(
                context,
                1, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        )

        notificationBuilder.setContentIntent(resultIntent)
        notificationBuilder.setOngoing(true)
        notificationBuilder.setSmallIcon(R.drawable.ic_music_note)
        notificationBuilder.setOnlyAlertOnce(true)
        val mediaStyle = MediaStyle()
        // Indices 0 and 1 are the play/pause and stop actions, in the order they were added.
        mediaStyle.setShowActionsInCompactView(*intArrayOf(0, 1))
        notificationBuilder.setStyle(mediaStyle)

        var largeIcon :Bitmap? = null;
        // A wallpaper with no localPathWallpaper falls back to imagePerDPI(context), music alone
        // gives the launcher icon, and with neither largeIcon stays null.
        if (wallpapers != null) {
            largeIcon = BitmapFactory.decodeFile(if (wallpapers.localPathWallpaper.isNullOrEmpty()) {
                wallpapers.imagePerDPI(context)
            }
                   else {
                wallpapers.localPathWallpaper
            })
        }
        else if(musics !=null ) {
          largeIcon = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
        }

        largeIcon.let {
            notificationBuilder.setLargeIcon(it)
        }
        // The wallpaper name wins over the music name when both are given.
        notificationBuilder.setContentTitle(if (wallpapers != null) {
            wallpapers.name
        }else if(musics !=null ) {
            musics.name;
        }else null);

        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        notificationBuilder.setSound(null as Uri?)
        notificationBuilder.setShowWhen(true)
        notificationBuilder.setOngoing(true)
        // This bitmap only feeds the accent colour and is chosen differently from largeIcon: only
        // a non-empty localPathWallpaper is decoded, with the launcher icon used when decoding
        // returns null. For example, a wallpaper with an empty local path plus a music item shows
        // the imagePerDPI picture but takes its colour from the launcher icon.
        var bitmap: Bitmap
        if((wallpapers != null)
            && (wallpapers.localPathWallpaper != null) && (wallpapers.localPathWallpaper != "")) {
           bitmap  =  if (wallpapers.localPathWallpaper != null) {
                BitmapFactory.decodeFile(wallpapers.localPathWallpaper) ?: BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
            } else {
               BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.ic_launcher
                )
            }
        }
        else if(musics != null){
            // Every categoryId reaches the single else branch, so all music-only notifications get
            // the launcher icon colour.
            when(musics.categoryId){
                else ->{
                    bitmap = BitmapFactory.decodeResource(
                            context.resources,
                            R.mipmap.ic_launcher
                    )
                }
            }
        }
        else{
            bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.ic_launcher
            )
        }

        notificationBuilder.setColor(colorExtractor.getDominantColor(bitmap))
        // setColorized asks the system to fill the notification background with this colour
        // instead of only tinting it.
        notificationBuilder.setColorized(true)
        // Priority and category matter on systems before O, where channel importance does not
        // exist; from O on the channel's low importance governs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE)
        }
        return notificationBuilder.build()
    }


    init {
        colorExtractor = ColorExtractor()
    }
}
