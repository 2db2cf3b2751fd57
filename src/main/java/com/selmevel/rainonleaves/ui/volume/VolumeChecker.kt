/*
 * Shows a long toast asking the user to raise the volume when the music stream is below 20 percent
 * of its maximum.
 */
package com.selmevel.rainonleaves.ui.volume

import android.content.Context
import android.media.AudioManager
import android.widget.Toast

class VolumeChecker(private var context: Context) {

    fun checkVolume() {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Example: volume 2 of 15 gives about 13.3 percent and shows the toast, while 3 of 15
        // gives 20 and does not.
        val volumePercentage = (currentVolume.toDouble() / maxVolume.toDouble()) * 100

        if (volumePercentage < 20) {
            Toast.makeText(context, "Please turn Volume Up of your phone to enjoy Relaxing Sounds", Toast.LENGTH_LONG).show()
        }
    }
}
