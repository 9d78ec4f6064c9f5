/*
 * Schedules the monitor in two ways: a unique periodic WorkManager job and a repeating inexact
 * alarm whose broadcast goes to ActivityMonitorAlarmReceiver. Both scheduling and cancelling build
 * the same PendingIntent, so cancel matches the alarm that scheduleWorker set.
 */
package ir.mibetix.stepcounter.worker

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import ir.mibetix.stepcounter.receiver.ActivityMonitorAlarmReceiver

import java.util.concurrent.TimeUnit

/**
 * Keeps [ServiceMonitorWorker] scheduled, with an alarm that schedules it again.
 */
object ServiceMonitorScheduler {
    internal const val WORK_NAME = "ServiceMonitorWork"
    private const val REPEAT_INTERVAL_MINUTES = 15L

    fun scheduleWorker(context: Context) {
        val request = PeriodicWorkRequestBuilder<ServiceMonitorWorker>(
            REPEAT_INTERVAL_MINUTES,
            TimeUnit.MINUTES
        ).build()
        // KEEP leaves an unfinished job with this name in place, so calling this again does not
        // restart its period.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)

        // A wakeup alarm on the elapsed clock: it first fires about 15 minutes from now, then
        // roughly every 15 minutes.
        context.getSystemService(AlarmManager::class.java).setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
            AlarmManager.INTERVAL_FIFTEEN_MINUTES,
            getAlarmPendingIntent(context)
        )
    }

    fun cancelScheduledWork(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
        context.getSystemService(AlarmManager::class.java).cancel(getAlarmPendingIntent(context))
    }

    /**
     * Each call uses request code 0 and the same Intent, so cancel finds the alarm's
     * PendingIntent. FLAG_IMMUTABLE is required on Android 12 and later.
     */
    private fun getAlarmPendingIntent(context: Context): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, ActivityMonitorAlarmReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
}
