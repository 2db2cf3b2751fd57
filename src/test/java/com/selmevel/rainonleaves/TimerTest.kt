/*
 * Drives the sleep timer through the dashboard's timer tab. The hour and minute scroll lists set
 * the time, and each button tap sends an intent that the test has the music service run. The
 * static MusicPlayerService.timerState then shows the state the service reached. One test runs a
 * one-minute timer to its end; the other pauses, resumes and resets a one-hour timer.
 */
package com.selmevel.rainonleaves

import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.relaxsoul.instrumentalmusic.R
import com.selmevel.rainonleaves.preferences.TimerPrefs
import com.selmevel.rainonleaves.service.MusicPlayerService
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import com.yarolegovich.discretescrollview.DiscreteScrollView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The sleep timer tab and the service's countdown. */
class TimerTest : AppTest() {

    /**
     * Each test sets this before any helper runs, and the helpers read it without a check.
     */
    private lateinit var dashboard: DashboardActivity

    private fun selectTab(position: Int) {
        // Tab 0 is the sounds tab and tab 1 the timer tab; an index with no tab throws on the !!.
        dashboard.findViewById<TabLayout>(ResourceIds.dashboardTabLayout).getTabAt(position)!!.select()
        idle(0)
    }

    /** Scrolls the hour or minute list on by [steps] items. */
    private fun pick(listId: Int, steps: Int) =
        dashboard.findViewById<DiscreteScrollView>(listId).run { scrollToPosition(currentItem + steps) }

    /** Taps a timer button and lets the service run the intent it sends. */
    private fun tap(buttonId: Int) {
        dashboard.findViewById<View>(buttonId).performClick()
        runServiceIntents()
        idle(0)
    }

    private fun visibility(id: Int) = dashboard.findViewById<View>(id).visibility

    /**
     * Truncates to whole seconds and formats as HH:MM:SS, e.g. 3_594_500 ms gives 3594 s, that is
     * 0 h, 59 min, 54 s, so 00:59:54.
     */
    private fun clock(millis: Long) = (millis / 1000).let { String.format("%02d:%02d:%02d", it / 3600, it / 60 % 60, it % 60) }

    private fun remaining() = dashboard.findViewById<TextView>(R.id.timerRemaining).text.toString()

    @Test
    fun timerCountsDownInToolbarThenStopsSoundAndMusicAndExits() {
        dashboard = launchDashboard().get()
        selectTab(1)
        // A zero time is not started.
        tap(R.id.btnTimerStart)
        // With hours and minutes still at their first items, the start tap leaves timerState
        // empty.
        assertEquals("", MusicPlayerService.timerState)

        pick(R.id.timerMinuteList, 1)
        tap(R.id.btnTimerStart)
        assertEquals("startTime", MusicPlayerService.timerState)
        // Robolectric's frames move its clock on 15 ms each, so the first tick already reads 59.985 s.
        idle(10_000)
        // The first tick reads 60_000 − 15 = 59_985 ms, and 10 s later about 49_985 ms remain,
        // which shows as 49 whole seconds.
        assertEquals("00:00:49", remaining())
        // The sounds tab's toolbar shows the countdown from the service's broadcasts.
        selectTab(0)
        idle(1_000)
        val toolbarTimer = dashboard.findViewById<TextView>(ResourceIds.etxtView_templateToolbar_appTimer)
        assertEquals(View.VISIBLE, toolbarTimer.visibility)
        // The toolbar drops the hours, so 00:00:48 on the timer tab must read 00:48 there.
        assertEquals(remaining().substring(3), toolbarTimer.text.toString())
        assertFalse(shadowOf(service).isStoppedBySelf)
        play(sound = downloadedSound("rain_light"))
        play(music = downloadedMusic("piano_dawn"))

        // 10 s, 1 s and now 50 s add up to 61 s, past the end of the one-minute timer.
        idle(50_000)
        assertTrue(shadowOf(service).isStoppedBySelf)
        // The end stops both streams here, not only the relaunch that kills the process.
        assertEquals(listOf(false, false), playing())
        val exit = shadowOf(app).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, exit.component!!.className)
        assertTrue(exit.getBooleanExtra("EXIT", false))
        // A dashboard created from the EXIT intent finishes itself at once.
        assertTrue(Robolectric.buildActivity(DashboardActivity::class.java, exit).create().get().isFinishing)
    }

    @Test
    fun pauseKeepsRemainingTimeResumeGoesOnFromItResetClears() {
        dashboard = launchDashboard().get()
        selectTab(1)
        pick(R.id.timerHourList, 1)
        tap(R.id.btnTimerStart)
        idle(5_000)
        tap(R.id.btnTimerPause)
        assertEquals("pauseTime", MusicPlayerService.timerState)
        val paused = TimerPrefs(app).getTimeWhenPaused(0)
        // One hour is 3_600_000 ms; after the 15 ms first frame and 5 s more, the paused value
        // lies near 3_594_985, hence the one-second window.
        assertTrue(paused in 3_594_000..3_595_000)
        idle(5_000)
        // Five seconds spent paused leave the shown time at the paused value.
        assertEquals(clock(paused), remaining())
        assertEquals(listOf(View.GONE, View.VISIBLE),
            listOf(visibility(R.id.btnTimerPause), visibility(R.id.btnTimerResume)))

        tap(R.id.btnTimerResume)
        assertEquals("startTime", MusicPlayerService.timerState)
        idle(5_000)
        // Resuming counts on from the paused value, so 5 s later it reads the paused value minus
        // 5_000 ms.
        assertEquals(clock(paused - 5_000), remaining())
        assertEquals(listOf(View.VISIBLE, View.GONE),
            listOf(visibility(R.id.btnTimerPause), visibility(R.id.btnTimerResume)))

        tap(R.id.btnTimerReset)
        assertEquals("resetTime", MusicPlayerService.timerState)
        idle(5_000)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE),
            listOf(visibility(R.id.btnTimerStart), visibility(R.id.btnTimerReset), visibility(R.id.timerRemaining)))
    }
}
