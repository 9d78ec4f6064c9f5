package ir.mibetix.stepcounter.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.android.material.R

import ir.mibetix.stepcounter.foundation.di.AppDIAware
import ir.mibetix.stepcounter.foundation.tools.LogManager

import org.kodein.di.instance

/**
 * Foreground service for monitoring user activities.
 * This service detects user activities like walking and starts a step counting service when needed.
 */
class ActivityMonitorService : Service(), AppDIAware {

    private val logManager: LogManager by instance<LogManager>()

    companion object {
        private const val NOTIFICATION_ID = 101
        private const val CHANNEL_ID = "activity_monitor_channel"
        private const val ACTIVITY_UPDATE_INTERVAL = 1000L // 1 second
    }

    private lateinit var activityRecognitionClient: ActivityRecognitionClient

    /**
     * Called when the service is first created.
     * Initializes the service and starts activity monitoring.
     */
    override fun onCreate() {

        super.onCreate()
        startForegroundService()
        requestActivityUpdates()

    }

    /**
     * Called when the service is being destroyed.
     * Cleans up resources and stops activity monitoring.
     */
    override fun onDestroy() {

        super.onDestroy()
        logManager.addLog("ActivityMonitorService:onDestroy")
        removeActivityUpdates()
    }

    /**
     * Starts the service as a foreground service with a notification.
     */
    private fun startForegroundService() {

        logManager.addLog("startForegroundService")
        val channel =
            NotificationChannel(
                CHANNEL_ID,
                "Activity Monitor",
                NotificationManager.IMPORTANCE_LOW
            )
        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(channel)

        val notification =
            NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Activity Monitoring")
                .setContentText("Detecting user activity...")
                .setSmallIcon(R.drawable.notification_bg_normal)
                .build()

        startForeground(NOTIFICATION_ID, notification)
    }

    /**
     * Requests activity updates from the Activity Recognition API.
     * Sets up a PendingIntent to receive activity detection results.
     */
    @SuppressLint("MissingPermission")
    private fun requestActivityUpdates() {

        logManager.addLog("ActivityMonitorService:requestActivityUpdates")
        activityRecognitionClient = ActivityRecognition.getClient(this)

        val pendingIntent = getBroadcastPendingIntent()
        activityRecognitionClient.requestActivityUpdates(ACTIVITY_UPDATE_INTERVAL, pendingIntent)
    }

    /**
     * Removes activity updates from the Activity Recognition API.
     * Called when the service is being destroyed to clean up resources.
     */
    @SuppressLint("MissingPermission")
    private fun removeActivityUpdates() {

        activityRecognitionClient.removeActivityUpdates(getBroadcastPendingIntent())
    }

    /**
     * Creates a PendingIntent for receiving activity detection results.
     *
     * @return The PendingIntent for activity detection
     */
    private fun getBroadcastPendingIntent(): PendingIntent {

        val intent = Intent(this, ActivityMonitorService::class.java)
        return PendingIntent.getService(
            this,
            0,
            intent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Called when the service is started with a command.
     * Processes activity recognition data and manages the step counting service.
     *
     * @param intent The Intent supplied to startService(Intent)
     * @param flags Additional data about this start request
     * @param startId A unique integer representing this specific request to start
     * @return The return value indicates what semantics the system should use for the service's current started state
     */
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {

        logManager.addLog("ActivityMonitorService:onStartCommand")

        processRecognitionIntent(intent)

        return START_STICKY
    }

    /**
     * Processes activity recognition data from the Intent.
     * Starts the step counting service if the user is walking,
     * or stops it if the user is not walking.
     *
     * @param intent The Intent containing activity recognition data
     */
    private fun processRecognitionIntent(intent: Intent?) {

        logManager.addLog("ActivityMonitorService:processRecognitionIntent")
        if (intent != null && ActivityRecognitionResult.hasResult(intent)) {

            val result = ActivityRecognitionResult.extractResult(intent)
            val detectedActivities: List<DetectedActivity> =
                result?.probableActivities.orEmpty()

            val walkingActivity =
                detectedActivities.firstOrNull { activity ->

                    activity.type == DetectedActivity.WALKING
                }

            walkingActivity?.let { detected ->

                val stepsIntent = Intent(this, StepCountingService::class.java)

                val confidencePercentage = detected.confidence
                logManager.addLog("ActivityMonitorService:processRecognitionIntent:confidence = $confidencePercentage:type = ${if (detected.type == DetectedActivity.WALKING) "WALKING" else "NOT WALKING"}")

                if (confidencePercentage < 70) {

                    // Stop the service when confidence is low
                    if (StepCountingService.isWalking()) {

                        logManager.addLog("ActivityMonitorService:processRecognitionIntent:stopService")
                        stopService(stepsIntent)
                    }
                } else {

                    // Check if the service is currently running
                    if (!StepCountingService.isWalking()) {

                        logManager.addLog("ActivityMonitorService:processRecognitionIntent:startForegroundService")
                        try {

                            startForegroundService(stepsIntent)
                        } catch (ex: Exception) {

                            logManager.addLog("ActivityMonitorService:processRecognitionIntent:startForegroundService:exception=${ex.message}")
                        }
                    }
                }
            }
        }
    }

    /**
     * This is not used for this service and returns null.
     *
     * @param intent The Intent that was used to bind to this service
     * @return null as this service does not support binding
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
