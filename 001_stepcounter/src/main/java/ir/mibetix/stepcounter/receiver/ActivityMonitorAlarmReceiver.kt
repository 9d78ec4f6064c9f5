package ir.mibetix.stepcounter.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import ir.mibetix.stepcounter.worker.ServiceMonitorScheduler

class ActivityMonitorAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {

        Log.d("StepCounterService", "ActivityMonitorAlarmReceiver")
        ServiceMonitorScheduler.scheduleWorker(context)
    }
}
