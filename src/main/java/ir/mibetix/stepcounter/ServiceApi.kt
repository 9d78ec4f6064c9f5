/*
 * Gives callers one object to start, stop, read and reset the step counter. Its two use cases and
 * the log manager come from the supplied Kodein container through property delegates, so they are
 * resolved only on first access. Starting logs the call and schedules a monitoring worker with the
 * application context. Stopping does two things: it stops ActivityMonitorService directly, then
 * cancels the scheduled work.
 */
package ir.mibetix.stepcounter

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.internal.StabilityInferred

import ir.mibetix.stepcounter.domain.usecase.GetTotalStepsUseCase
import ir.mibetix.stepcounter.domain.usecase.SetTotalStepsUseCase
import ir.mibetix.stepcounter.foundation.tools.LogManager
import ir.mibetix.stepcounter.service.ActivityMonitorService
import ir.mibetix.stepcounter.worker.ServiceMonitorScheduler

import kotlinx.coroutines.flow.Flow

import org.kodein.di.DI
import org.kodein.di.instance

@StabilityInferred(0)
class ServiceApi(private val context: Context,  appDi: DI) {
    private val getTotalStepsUseCase: GetTotalStepsUseCase by appDi.instance()
    private val setTotalStepsUseCase: SetTotalStepsUseCase by appDi.instance()
    private val logManager: LogManager by appDi.instance()

    fun startService() {
        logManager.addLog("startService is called")
        ServiceMonitorScheduler.scheduleWorker(context.applicationContext)
    }

    fun stopService() {
        val serviceIntent = Intent(context, ActivityMonitorService::class.java)
        context.stopService(serviceIntent)
        ServiceMonitorScheduler.cancelScheduledWork(context)
    }

    fun readStepsCount(): Flow<Long> = getTotalStepsUseCase()

    suspend fun resetCounter() {
        // Resets by storing 0 as the total through the use case. This suspends, so call it from a
        // coroutine.
        setTotalStepsUseCase(0L)
    }

}
