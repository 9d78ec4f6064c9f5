/*
 * Exercises startService, stopService and the alarm path of ServiceMonitorScheduler. It uses a
 * test WorkManager whose synchronous executor runs enqueued work at once. Results are read from
 * three places: the saved notification settings through the fetch use cases, the shadow
 * application's started and stopped service queues, and the shadow AlarmManager's recorded alarms.
 */
package ir.mibetix.stepcounter

import android.app.AlarmManager
import android.app.Application
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.Configuration
import ir.mibetix.stepcounter.countermodule.R
import ir.mibetix.stepcounter.domain.usecase.FetchFirstForegroundNotificationIcon
import ir.mibetix.stepcounter.domain.usecase.FetchFirstForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.domain.usecase.FetchSecondForegroundNotificationIconUseCase
import ir.mibetix.stepcounter.domain.usecase.FetchSecondForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.domain.usecase.FetchSecondForegroundNotificationTitleUseCase
import ir.mibetix.stepcounter.domain.usecase.impl.FetchFirstForegroundNotificationTitleUseCase
import ir.mibetix.stepcounter.service.ActivityMonitorService
import ir.mibetix.stepcounter.worker.ServiceMonitorScheduler
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MonitorSchedulingTest {

    private val context = libraryContext()
    /**
     * The shadow AlarmManager records alarms instead of firing them.
     */
    private val alarmManager = shadowOf(context.getSystemService(AlarmManager::class.java))

    // The host's part: an app's merged manifest starts WorkManager
    @Before
    fun startWorkManager() {
        // Runs before each test, so WorkManager exists before startService enqueues. The
        // synchronous executor runs the worker during the enqueue.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
    }

    /**
     * Returns the states of every job recorded under the unique name, finished ones included.
     */
    private fun monitorWork(): List<WorkInfo.State> =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork(ServiceMonitorScheduler.WORK_NAME).get().map { it.state }

    private fun nextStartedService(): String? =
        shadowOf(context as Application).nextStartedService?.component?.className

    @Test
    fun startServiceSavesTheNotificationsAndTheWorkerStartsTheMonitor() = runBlocking {
        // Only the first title and the counting icon are passed. The other four settings are
        // expected to take their defaults.
        grantedApi().startService(serviceStartNotificationTitle = "Walking", countingNotificationIcon = 7)

        // Saving is asynchronous. The counting icon is used as the signal that the settings are
        // stored before the other reads.
        awaitUntil { runBlocking { libraryInstance<FetchSecondForegroundNotificationIconUseCase>()().first() } == 7 }
        assertEquals("Walking", libraryInstance<FetchFirstForegroundNotificationTitleUseCase>()().first())
        assertEquals("Application Service Started", libraryInstance<FetchFirstForegroundNotificationMessageUseCase>()().first())
        assertEquals(R.drawable.notifications, libraryInstance<FetchFirstForegroundNotificationIcon>()().first())
        assertEquals("Counting Steps", libraryInstance<FetchSecondForegroundNotificationTitleUseCase>()().first())
        assertEquals("Steps Are Counting", libraryInstance<FetchSecondForegroundNotificationMessageUseCase>()().first())
        // The worker has already run on the synchronous executor, so the monitor's start is
        // queued.
        assertEquals(ActivityMonitorService::class.java.name, nextStartedService())
        // The single alarm is the repeating one that scheduleWorker set.
        assertEquals(1, alarmManager.scheduledAlarms.size)
    }

    @Test
    fun stopServiceStopsTheMonitorAndCancelsItsWorkAndAlarm() {
        val api = grantedApi()
        api.startService()

        api.stopService()

        assertEquals(ActivityMonitorService::class.java.name, shadowOf(context as Application).nextStoppedService?.component?.className)
        // Cancelling leaves the job recorded as CANCELLED rather than removing it.
        assertEquals(listOf(WorkInfo.State.CANCELLED), monitorWork())
        // Null shows that cancel matched the alarm's PendingIntent.
        assertNull(alarmManager.peekNextScheduledAlarm())
    }

    @Test
    fun theAlarmSchedulesTheMonitorAgain() {
        grantedApi().startService()
        val alarm = alarmManager.peekNextScheduledAlarm()!!.operation
        // Once the work is cancelled, only the alarm is left to restore the schedule.
        WorkManager.getInstance(context).cancelUniqueWork(ServiceMonitorScheduler.WORK_NAME)
        // Drains the started-service queue, so the start awaited below can only come from the
        // alarm.
        while (nextStartedService() != null) Unit

        // Firing the captured PendingIntent delivers the broadcast that the alarm would send.
        alarm!!.send()
        awaitUntil { nextStartedService() == ActivityMonitorService::class.java.name }

        // KEEP only keeps unfinished work, so the cancelled job does not block the new one.
        // Exactly one unfinished job means the work was enqueued again.
        assertEquals(1, monitorWork().count { !it.isFinished })
        // Still one alarm, because setting an alarm with a matching PendingIntent replaces the
        // earlier one.
        assertEquals(1, alarmManager.scheduledAlarms.size)
    }
}
