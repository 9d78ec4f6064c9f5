/*
 * Drives ActivityMonitorService on Robolectric. Notification settings are saved through the
 * library's use cases, the service is created, and recognition results are fed to it as start
 * commands. The assertions pop the shadow application's queues of started and stopped services to
 * see whether the monitor started or stopped StepCountingService. The tests expect WALKING at a
 * confidence of 70 or more to start counting. While counting runs, a lower WALKING or no WALKING
 * is expected to stop it.
 */
package ir.mibetix.stepcounter

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.SystemClock
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import ir.mibetix.stepcounter.countermodule.R
import ir.mibetix.stepcounter.domain.usecase.SaveFirstForegroundNotificationIconUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveFirstForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveFirstForegroundNotificationTitleUseCase
import ir.mibetix.stepcounter.service.ActivityMonitorService
import ir.mibetix.stepcounter.service.StepCountingService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ActivityMonitorServiceTest {

    private val context = libraryContext()
    private val application = context as Application

    /**
     * The saves run before create() so that the notification built on creation shows these values.
     * That notification appears asynchronously, hence the wait.
     */
    private fun createMonitor(title: String, message: String, icon: Int): ServiceController<ActivityMonitorService> {
        runBlocking {
            libraryInstance<SaveFirstForegroundNotificationTitleUseCase>()(title)
            libraryInstance<SaveFirstForegroundNotificationMessageUseCase>()(message)
            libraryInstance<SaveFirstForegroundNotificationIconUseCase>()(icon)
        }
        val monitor = Robolectric.buildService(ActivityMonitorService::class.java).create()
        awaitUntil { shadowOf(monitor.get()).lastForegroundNotification != null }
        return monitor
    }

    // The host's part: Play services delivers a recognition result to the monitor
    private fun deliver(monitor: ServiceController<ActivityMonitorService>, vararg activities: DetectedActivity) {
        val result = ActivityRecognitionResult(activities.toList(), System.currentTimeMillis(), SystemClock.elapsedRealtime())
        // Flags are 0 and the start id is 1, in the way a delivered recognition intent would
        // arrive.
        monitor.withIntent(Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result))
            .startCommand(0, 1)
    }

    /**
     * Pops one entry from the started-service queue, so each call consumes one start. Null means
     * nothing was started since the previous pop.
     */
    private fun nextStartedService(): String? = shadowOf(application).nextStartedService?.component?.className

    @Test
    fun monitorShowsTheSavedNotificationAndStartsCountingOnWalking() {
        val monitor = createMonitor("Watching", "Walk to count", R.drawable.notifications)

        val notification = shadowOf(monitor.get()).lastForegroundNotification
        // The channel id is the package name followed directly by the suffix, with no separator.
        assertEquals(context.packageName + "activity_monitor_channel", notification.channelId)
        assertEquals("Watching", shadowOf(notification).contentTitle)
        assertEquals("Walk to count", shadowOf(notification).contentText)
        assertEquals(R.drawable.notifications, notification.smallIcon.resId)
        // The monitor is expected to log this message under the StepCounterService tag when it
        // requests activity updates.
        assertTrue(ShadowLog.getLogsForTag("StepCounterService").any { it.msg == "ActivityMonitorService:requestActivityUpdates" })

        // A single WALKING at 85 is above the threshold, so the monitor starts
        // StepCountingService.
        deliver(monitor, DetectedActivity(DetectedActivity.WALKING, 85))
        assertEquals(StepCountingService::class.java.name, nextStartedService())
    }

    @Test
    fun recognitionRules() {
        // Empty settings show the defaults
        val monitor = createMonitor("", "", 0)
        val notification = shadowOf(monitor.get()).lastForegroundNotification
        assertEquals("Activity Monitoring", shadowOf(notification).contentTitle)
        assertEquals("Detecting user activity...", shadowOf(notification).contentText)
        assertEquals(R.drawable.directions_run_24dp_1f1f1f_fill0_wght400_grad0_opsz24, notification.smallIcon.resId)

        // Nothing changes without WALKING, or without a result
        deliver(monitor, DetectedActivity(DetectedActivity.STILL, 100))
        // Start id 2 carries no extra at all. The one null check below covers both commands,
        // because neither may have queued a start.
        monitor.withIntent(Intent()).startCommand(0, 2)
        assertNull(nextStartedService())

        // Confidence 70 is enough
        deliver(monitor, DetectedActivity(DetectedActivity.STILL, 30), DetectedActivity(DetectedActivity.WALKING, 70))
        // WALKING is second in the list, behind STILL. The monitor must therefore find it anywhere
        // in the result, not only at the top.
        assertEquals(StepCountingService::class.java.name, nextStartedService())

        // While counting: WALKING again starts nothing, and WALKING below 70 or no WALKING at all stops counting
        val counting = Robolectric.buildService(StepCountingService::class.java).create()
        awaitUntil { StepCountingService.isWalking() }
        deliver(monitor, DetectedActivity(DetectedActivity.WALKING, 90))
        assertNull(nextStartedService())
        // 69 is one below the threshold, so counting stops even though WALKING is present.
        deliver(monitor, DetectedActivity(DetectedActivity.WALKING, 69))
        assertEquals(StepCountingService::class.java.name, shadowOf(application).nextStoppedService?.component?.className)
        deliver(monitor, DetectedActivity(DetectedActivity.STILL, 100))
        // nextStoppedService pops the queue, so this assertion sees a new stop request and not the
        // one checked above.
        assertEquals(StepCountingService::class.java.name, shadowOf(application).nextStoppedService?.component?.className)
        // Destroying the service turns isWalking() false again, as StepCountingServiceTest checks,
        // so that static state does not carry into later tests.
        counting.destroy()
    }
}
