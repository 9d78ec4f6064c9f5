package ir.mibetix.stepcounter.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import ir.mibetix.stepcounter.foundation.di.AppDIAware
import ir.mibetix.stepcounter.foundation.tools.LogManager
import ir.mibetix.stepcounter.worker.ServiceMonitorScheduler

import org.kodein.di.instance

/**
 * A [BroadcastReceiver] implementation that schedules the service monitor worker.
 */
class ActivityMonitorAlarmReceiver : BroadcastReceiver(), AppDIAware {

    /**
     * Called when the BroadcastReceiver is receiving an Intent broadcast.
     *
     * @param context The context in which the receiver is running.
     * @param intent The Intent being received.
     */
    override fun onReceive(context: Context, intent: Intent?) {

        val logManager: LogManager by instance()
        logManager.addLog("ActivityMonitorAlarmReceiver received")

        ServiceMonitorScheduler.scheduleWorker(context)
    }

}
