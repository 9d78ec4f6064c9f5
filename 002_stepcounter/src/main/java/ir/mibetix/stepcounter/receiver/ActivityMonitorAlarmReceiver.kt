package ir.mibetix.stepcounter.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import ir.mibetix.stepcounter.worker.ServiceMonitorScheduler

internal class ActivityMonitorAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        ServiceMonitorScheduler.scheduleWorker(context)
    }
}
