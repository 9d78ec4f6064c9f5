/*
 * Turns the hardware step counter sensor into a cold flow of StepResult values. Each collection
 * registers its own listener and unregisters it when collection ends. The most recently registered
 * listener is also kept, so unregisterSensor can detach it from outside the flow.
 */
package ir.mibetix.stepcounter.repository.repo

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import ir.mibetix.stepcounter.domain.model.StepResult
import ir.mibetix.stepcounter.domain.repository.StepCounterRepository
import ir.mibetix.stepcounter.foundation.di.AppDIAware

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

import org.kodein.di.instance

/**
 * Reads the device's step counter sensor.
 */
class StepCounterRepositoryImpl : StepCounterRepository, AppDIAware {

    private val context: Context by instance()
    private val sensorManager by lazy { context.getSystemService(SensorManager::class.java) }
    /**
     * Overwritten by every collection, so unregisterSensor reaches only the latest listener.
     */
    private var listener: SensorEventListener? = null

    override fun stepFlow(): Flow<StepResult> = callbackFlow {
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        // Error is sent once and the flow then ends without registering anything.
        if (sensor == null) {
            // The device has no step counter sensor
            send(StepResult.Error)
            close()
            return@callbackFlow
        }
        val sensorListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                // The counter sensor reports a running total since boot, e.g. 5030.0 becomes 5030;
                // trySend never suspends the sensor callback.
                trySend(StepResult.Success(event.values[0].toLong(), event.accuracy))
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
        }
        listener = sensorListener
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        awaitClose { sensorManager.unregisterListener(sensorListener) }
    }

    override fun unregisterSensor() {
        listener?.let { sensorManager.unregisterListener(it) }
        listener = null
    }
}
