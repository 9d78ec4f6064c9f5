/*
 * Streams step sensor readings and detaches the registered sensor listener.
 */
package ir.mibetix.stepcounter.domain.repository

import ir.mibetix.stepcounter.domain.model.StepResult
import kotlinx.coroutines.flow.Flow

interface StepCounterRepository {
    fun stepFlow(): Flow<StepResult>

    fun unregisterSensor()
}
