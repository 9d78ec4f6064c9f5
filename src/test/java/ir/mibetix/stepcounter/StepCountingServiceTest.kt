/*
 * Runs StepCountingService against a shadow step-counter sensor. Readings are pushed to the
 * registered listeners, and the saved total is read back through readStepsCount. The tests expect
 * the service to add the difference between the first and latest readings of a run onto the total
 * saved before it. They also expect it to show the second notification settings, to unregister and
 * clear isWalking() on destroy, and to stop itself when no step sensor exists.
 */
package ir.mibetix.stepcounter

import android.hardware.Sensor
import android.hardware.SensorManager
import ir.mibetix.stepcounter.countermodule.R
import ir.mibetix.stepcounter.domain.usecase.SaveSecondForegroundNotificationIconUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveSecondForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveSecondForegroundNotificationTitleUseCase
import ir.mibetix.stepcounter.domain.usecase.SetTotalStepsUseCase
import ir.mibetix.stepcounter.service.StepCountingService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class StepCountingServiceTest {

    /**
     * grantedApi() also initializes the dependency graph and grants permissions before the sensor
     * manager is looked up.
     */
    private val api = grantedApi()
    private val sensorManager = shadowOf(libraryContext().getSystemService(SensorManager::class.java))

    // The host's part: the device's step counter sensor
    private fun addStepSensor(): Sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER).also { sensorManager.addSensor(it) }

    /**
     * The service registers its listener asynchronously, so start-up waits until one is present
     * before any readings are sent.
     */
    private fun startCounting(): ServiceController<StepCountingService> =
        Robolectric.buildService(StepCountingService::class.java).create().also {
            awaitUntil { sensorManager.listeners.isNotEmpty() }
        }

    /**
     * Each value is a cumulative step-counter reading and is sent as its own event.
     */
    private fun walk(sensor: Sensor, vararg readings: Float) = readings.forEach {
        sensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(it)).build())
    }

    /**
     * Polls the saved total, because the service stores it off the main thread.
     */
    private fun awaitTotal(total: Long) = awaitUntil { runBlocking { api.readStepsCount().first() } == total }

    @Test
    fun countsTheSensorsStepsOntoTheSavedTotal() {
        runBlocking {
            libraryInstance<SaveSecondForegroundNotificationTitleUseCase>()("Counting")
            libraryInstance<SaveSecondForegroundNotificationMessageUseCase>()("Keep walking")
            libraryInstance<SaveSecondForegroundNotificationIconUseCase>()(R.drawable.directions_run)
            libraryInstance<SetTotalStepsUseCase>()(50L)
        }
        val sensor = addStepSensor()
        val service = startCounting()

        val notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals("Counting", shadowOf(notification).contentTitle)
        assertEquals("Keep walking", shadowOf(notification).contentText)
        assertEquals(R.drawable.directions_run, notification.smallIcon.resId)

        // 1000 becomes the run's baseline, so 1010 adds 10 to the saved 50, giving 60.
        walk(sensor, 1000f, 1010f)
        awaitTotal(60L)
        assertTrue(StepCountingService.isWalking())

        service.destroy()
        assertFalse(StepCountingService.isWalking())
        assertTrue(sensorManager.listeners.isEmpty())
    }

    @Test
    fun aSecondRunAddsToTheTotalTheFirstSaved() {
        runBlocking { libraryInstance<SetTotalStepsUseCase>()(0L) }
        val sensor = addStepSensor()
        // The first run adds 230 − 200 = 30 onto 0.
        startCounting().also { walk(sensor, 200f, 230f); awaitTotal(30L) }.destroy()

        val secondRun = startCounting()
        // The sensor jumped to 5000 between runs. The new run takes 5000 as its baseline, so 5005
        // adds 5.
        walk(sensor, 5000f, 5005f)

        // 30 + 5 = 35: the jump between runs is not counted.
        awaitTotal(35L)
        secondRun.destroy()
    }

    @Test
    fun withoutAStepSensorTheServiceStopsItself() {
        // No step sensor is added in this test, so the service finds none.
        val service = Robolectric.buildService(StepCountingService::class.java).create()

        // isStoppedBySelf turns true once the service calls stopSelf.
        awaitUntil { shadowOf(service.get()).isStoppedBySelf }
        service.destroy()
    }
}
