package ir.mibetix.stepcounter.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat

import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity

import ir.mibetix.stepcounter.di.CombineDi
import ir.mibetix.stepcounter.domain.usecase.FetchFirstForegroundNotificationIcon
import ir.mibetix.stepcounter.domain.usecase.FetchFirstForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.domain.usecase.impl.FetchFirstForegroundNotificationTitleUseCase
import ir.mibetix.stepcounter.foundation.di.AppDIAware
import ir.mibetix.stepcounter.foundation.di.AppDi
import ir.mibetix.stepcounter.foundation.tools.LogManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.kodein.di.instance

internal class ActivityMonitorService : Service(), AppDIAware {
    companion object {
        private const val NOTIFICATION_ID = 101
        private const val CHANNEL_ID = "activity_monitor_channel"
        private const val ACTIVITY_UPDATE_INTERVAL = 1000L
    }

    private val logManager by instance<LogManager>()
    private val fetchFirstForegroundNotificationIcon by instance<FetchFirstForegroundNotificationIcon>()
    private val fetchFirstForegroundNotificationMessageUseCase by instance<FetchFirstForegroundNotificationMessageUseCase>()
    private val fetchFirstForegroundNotificationTitleUseCase by instance<FetchFirstForegroundNotificationTitleUseCase>()
    private val serviceJob = SupervisorJob()
    private val serviceScope = CoroutineScope(Dispatchers.IO + serviceJob)
    private lateinit var activityRecognitionClient: ActivityRecognitionClient

    @DrawableRes
    private var icon = 0
    private var notificationTitle = "Activity Monitoring"
    private var notificationMessage = "Detecting user activity..."
    override fun onCreate() {
        super.onCreate()
        if (!AppDi.isInitialized) {
            CombineDi.init(applicationContext)
        }
        activityRecognitionClient = ActivityRecognition.getClient(applicationContext)
        serviceScope.launch {
            val iconDiffered =
                async { fetchFirstForegroundNotificationIcon() }
            val titleDiffered =
                async { fetchFirstForegroundNotificationTitleUseCase() }
            val messageDiffered =
                async { fetchFirstForegroundNotificationMessageUseCase() }
            icon = iconDiffered.await()
            notificationTitle = titleDiffered.await()
            notificationMessage = messageDiffered.await()
            startForegroundService(applicationContext.packageName + CHANNEL_ID)
            requestActivityUpdates()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        removeActivityUpdates()
    }

    private fun startForegroundService(channelId: String) {
        logManager.addLog("startForegroundService")
        val channel = NotificationChannel(
            channelId,
            "Activity Monitor",
            NotificationManager.IMPORTANCE_LOW
        )
        getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        val notification: Notification = NotificationCompat.Builder(this, channelId)
            .setContentTitle(notificationTitle)
            .setContentText(notificationMessage)
            .setSmallIcon(icon)
            .build()
        startForeground(NOTIFICATION_ID, notification)
    }

    @SuppressLint("MissingPermission")
    private fun requestActivityUpdates() {
        logManager.addLog("ActivityMonitorService:requestActivityUpdates")
        val pendingIntent = getBroadcastPendingIntent()
        activityRecognitionClient.requestActivityUpdates(ACTIVITY_UPDATE_INTERVAL, pendingIntent)
    }

    @SuppressLint("MissingPermission")
    private fun removeActivityUpdates() {
        activityRecognitionClient.removeActivityUpdates(getBroadcastPendingIntent())
    }

    // Recognition results are delivered back to this service through onStartCommand
    private fun getBroadcastPendingIntent(): PendingIntent {
        val intent = Intent(this, ActivityMonitorService::class.java)
        return PendingIntent.getService(
            this,
            0,
            intent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logManager.addLog("ActivityMonitorService:onStartCommand")
        processRecognitionIntent(intent)
        return START_STICKY
    }

    private fun processRecognitionIntent(
        intent: Intent?,
    ) {
        logManager.addLog("ActivityMonitorService:processRecognitionIntent")
        if (intent != null && ActivityRecognitionResult.hasResult(intent)) {
            val result = ActivityRecognitionResult.extractResult(intent)
            val isWalking =
                result?.probableActivities?.firstOrNull { it.type == DetectedActivity.WALKING }
            isWalking?.let {
                val serviceIntent = Intent(this, StepCountingService::class.java)

                logManager.addLog(
                    "ActivityMonitorService:processRecognitionIntent:confidence = " + it.confidence.toString() +
                            ":type = " + if (it.type == DetectedActivity.WALKING) "WALKING" else "NOT WALKING"
                )
                if (it.confidence >= 70) {
                    if (StepCountingService.isWalking().not()) {
                        logManager.addLog("ActivityMonitorService:processRecognitionIntent:startForegroundService")
                        try {
                            startForegroundService(serviceIntent)
                        } catch (ex: Exception) {
                            logManager.addLog("ActivityMonitorService:processRecognitionIntent:startForegroundService:exception=${ex.message}")
                        }
                    }
                } else {
                    if (StepCountingService.isWalking()) {
                        logManager.addLog("ActivityMonitorService:processRecognitionIntent:stopService")
                        stopService(serviceIntent)
                    }

                }
            }
        }
    }
}
