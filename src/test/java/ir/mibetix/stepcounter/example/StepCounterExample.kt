/*
 * Walks through the library's whole life cycle in one test and prints each step: a denied create,
 * a successful create after granting, startService, detected walking, step counting, reset and
 * stopService. Robolectric does not create started services by itself. Each service is therefore
 * built from the Intent popped off the started-service queue, which ties it to the start the
 * library issued.
 */
package ir.mibetix.stepcounter.example

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import ir.mibetix.stepcounter.CounterServiceFactory
import ir.mibetix.stepcounter.model.StepCounterResult
import ir.mibetix.stepcounter.service.ActivityMonitorService
import ir.mibetix.stepcounter.service.StepCountingService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/**
 * The library used the way an app uses it, on Robolectric as the Android host. The host's part is
 * done here: WorkManager's start-up, the user granting permissions, Android creating the services
 * that are started, Play services delivering a recognition result and the sensor sending readings.
 */
@RunWith(RobolectricTestRunner::class)
class StepCounterExample {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun run() = runBlocking {
        // This must come before startService, which enqueues the monitor worker. The synchronous
        // executor runs that worker during the enqueue.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())

        // Nothing is granted yet, so create lists everything that is missing.
        val denied = CounterServiceFactory.create(app) as StepCounterResult.PermissionDenied
        println("create: PermissionDenied ${denied.deniedPermissions}")

        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, ACTIVITY_RECOGNITION, POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        val api = (CounterServiceFactory.create(app) as StepCounterResult.Success).stepCounterServiceApi
        println("create after granting: Success")

        api.startService(
            serviceStartNotificationTitle = "Step counter is on",
            serviceStartNotificationMessage = "Waiting for you to walk",
            serviceCounterNotificationTitle = "Counting your steps",
            serviceCounterNotificationMessage = "Keep walking",
        )
        Thread.sleep(1000) // the library saves the notification settings in the background
        // The service is built from the Intent that the worker's start queued.
        val monitor = Robolectric.buildService(ActivityMonitorService::class.java, nextStarted()).create()
        awaitUntil { shadowOf(monitor.get()).lastForegroundNotification != null }
        println("monitor started: ${notificationOf(monitor.get())}")

        val sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        val sensorManager = shadowOf(app.getSystemService(SensorManager::class.java))
        sensorManager.addSensor(sensor)
        val walking = ActivityRecognitionResult(
            listOf(DetectedActivity(DetectedActivity.WALKING, 90)), System.currentTimeMillis(), SystemClock.elapsedRealtime()
        )
        // WALKING at 90 clears the 70 threshold, so the monitor queues a start of
        // StepCountingService, which the next line creates.
        monitor.withIntent(Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", walking)).startCommand(0, 1)
        val counter = Robolectric.buildService(StepCountingService::class.java, nextStarted()).create()
        // Events are only delivered to registered listeners, so readings sent before registration
        // would not be counted.
        awaitUntil { sensorManager.listeners.isNotEmpty() }
        println("WALKING at 90: step counting started: ${notificationOf(counter.get())}")

        // 4200 is the baseline. Each later reading is cumulative, so 4242 stands 42 above it.
        for (reading in listOf(4200f, 4212f, 4230f, 4242f)) {
            sensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(reading)).build())
        }
        // 42 is 4242 − 4200.
        awaitUntil { runBlocking { api.readStepsCount().first() } == 42L }
        println("sensor readings 4200, 4212, 4230, 4242: readStepsCount = ${api.readStepsCount().first()}")

        // After the reset, the next read is expected to give 0, as StepTotalTest checks.
        api.resetCounter()
        println("resetCounter: readStepsCount = ${api.readStepsCount().first()}")

        // stopService asks Android to stop the monitor. The controllers are then destroyed by hand
        // so the services unregister and clear their state.
        api.stopService()
        counter.destroy()
        monitor.destroy()
        // Prints the first queued stop request, which MonitorSchedulingTest expects to be
        // ActivityMonitorService.
        println("stopService: stopped ${shadowOf(app).nextStoppedService?.component?.shortClassName}")
    }

    /**
     * Consumes the next queued start. The non-null return type makes an empty queue fail right
     * here.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedService

    /**
     * Quotes the title and text of the service's current foreground notification for the printed
     * log.
     */
    private fun notificationOf(service: android.app.Service): String {
        val notification = shadowOf(service).lastForegroundNotification
        return "\"${shadowOf(notification).contentTitle}\" / \"${shadowOf(notification).contentText}\""
    }

    /**
     * Polls every 10 ms for up to 10 seconds, running pending main-looper tasks each time, because
     * the services post work there.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
