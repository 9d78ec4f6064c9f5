/*
 * Each run of this worker asks Android to start ActivityMonitorService in the foreground, then
 * reports success once that request returns.
 */
package ir.mibetix.stepcounter.worker

import android.content.Context
import android.content.Intent

import androidx.work.Worker
import androidx.work.WorkerParameters

import ir.mibetix.stepcounter.service.ActivityMonitorService

/**
 * Starts [ActivityMonitorService] as a foreground service.
 */
class ServiceMonitorWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        applicationContext.startForegroundService(Intent(applicationContext, ActivityMonitorService::class.java))
        return Result.success()
    }
}
