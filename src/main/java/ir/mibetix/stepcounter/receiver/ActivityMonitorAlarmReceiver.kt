package ir.mibetix.stepcounter.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import ir.mibetix.stepcounter.worker.ServiceMonitorScheduler

/**
 * A [BroadcastReceiver] implementation that schedules the service monitor worker.
 */
class ActivityMonitorAlarmReceiver : BroadcastReceiver() {

    /**
     * Called when the BroadcastReceiver is receiving an Intent broadcast.
     *
     * @param context The context in which the receiver is running.
     * @param intent The Intent being received.
     */
    override fun onReceive(context: Context, intent: Intent?) {

        // Logs directly instead of through LogManager, so it does not depend on the container
        // being initialized.
        Log.d("StepCounterService", "ActivityMonitorAlarmReceiver")
        // Each broadcast schedules the worker again.
        ServiceMonitorScheduler.scheduleWorker(context)
    }
}
