package ir.mibetix.stepcounter.service

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat

import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity

import ir.mibetix.stepcounter.countermodule.R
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
import kotlinx.coroutines.flow.first

import org.kodein.di.instance

/**
 * Foreground service for monitoring user activities.
 * This service detects user activities like walking and starts a step counting service when needed.
 */
internal class ActivityMonitorService : Service(), AppDIAware {

    /**************  di ******************/
    private val logManager by instance<LogManager>()
    /**
     * Like the other delegates, this is resolved on first use in the coroutine, after onCreate has
     * made sure the container exists.
     */
    internal val fetchFirstForegroundNotificationIcon: FetchFirstForegroundNotificationIcon by instance()

    internal val fetchFirstForegroundNotificationMessageUseCase:
        FetchFirstForegroundNotificationMessageUseCase by instance()

    internal val fetchFirstForegroundNotificationTitleUseCase: FetchFirstForegroundNotificationTitleUseCase by instance()

    companion object {
        // The foreground notification is posted and replaced under this id.
        private const val NOTIFICATION_ID = 101
        private const val CHANNEL_ID = "activity_monitor_channel"
        // The activity update interval, in milliseconds.
        private const val ACTIVITY_UPDATE_INTERVAL = 1000L
    }


    private lateinit var activityRecognitionClient: ActivityRecognitionClient
    private val serviceJob = SupervisorJob()
    /**
     * The IO dispatcher runs the preference reads. serviceJob is cancelled in onDestroy to stop
     * unfinished work, and SupervisorJob keeps one failed child from cancelling the others.
     */
    private val serviceScope = CoroutineScope(Dispatchers.IO + serviceJob)

    @DrawableRes
    private var icon: Int = 0
    private var notificationTitle = "Activity Monitoring"
    private var notificationMessage = "Detecting user activity..."

    /**
     * Called when the service is first created.
     * Initializes the service and starts activity monitoring.
     */
    override fun onCreate() {
        super.onCreate()

        // The system may recreate this service on its own because of START_STICKY, so the
        // container may not have been set up by InitStepsCounterService.
        if (!AppDi.isInitialized()) {
            CombineDi.init(applicationContext)

        }

        // This must be assigned before the coroutine and before onDestroy, both of which use the
        // lateinit client.
        activityRecognitionClient = ActivityRecognition.getClient(applicationContext)

        // The icon, title and message load in parallel. The service goes to the foreground only
        // after all three have finished.
        serviceScope.launch {
            val iconResult = async {
                // first() takes the current stored value and stops collecting.
                fetchFirstForegroundNotificationIcon()
                    .first()
            }

            val notificationTitle =
                async(block = FirstNotificationTitleLoader(this@ActivityMonitorService))
            val notificationMessage =
                async(block = FirstNotificationMessageLoader(this@ActivityMonitorService))

            val icon = iconResult.await()

            // Fall back to the default icon when no icon resource was provided
            this@ActivityMonitorService.icon = if (icon != 0) {
                // A stored icon of 0 means none was saved, as DataStore's default for Int is 0.
                icon
            } else {
                R.drawable.directions_run_24dp_1f1f1f_fill0_wght400_grad0_opsz24
            }

            // An empty stored title, which is the unset default, keeps the built-in title.
            this@ActivityMonitorService.notificationTitle =
                (notificationTitle.await()).takeIf { it.isNotEmpty() } ?: this@ActivityMonitorService.notificationTitle

            // An empty stored message keeps the built-in message.
            this@ActivityMonitorService.notificationMessage =
                (notificationMessage.await()).takeIf { it.isNotEmpty() } ?: this@ActivityMonitorService.notificationMessage

            // The channel id is prefixed with the package name, so for package "a.b" it is
            // "a.bactivity_monitor_channel".
            startForegroundService(applicationContext.packageName + CHANNEL_ID)

            // Updates are requested only after the notification is up, so recognition results find
            // the service in the foreground.
            requestActivityUpdates()
        }


    }


    /**
     * Called when the service is being destroyed.
     * Cleans up resources and stops activity monitoring.
     */
    override fun onDestroy() {
        // The updates are removed before serviceJob is cancelled, and they use the same
        // PendingIntent that was registered.
        super.onDestroy()
        logManager.addLog("ActivityMonitorService:onDestroy")
        removeActivityUpdates()
        serviceJob.cancel()
    }


    /**
     * Starts the service as a foreground service with a notification.
     */
    private fun startForegroundService(channelId: String) {

        Log.d("StepCounterService", "startForegroundService")
        logManager.addLog("startForegroundService")
        val channel = NotificationChannel(
            channelId,
            "Activity Monitor",
            NotificationManager.IMPORTANCE_LOW
        )
        // Creating a channel again with the same id does not add a second channel.
        getSystemService(NotificationManager::class.java).createNotificationChannel(channel)

        val notification = NotificationCompat.Builder(this, channelId)
            .setContentTitle(notificationTitle)
            .setContentText(notificationMessage)
            .setSmallIcon(icon).build()

        // This must run soon after the service is started with startForegroundService, or Android
        // stops the app.
        startForeground(NOTIFICATION_ID, notification)
    }

    /**
     * Requests activity updates from the Activity Recognition API.
     * Sets up a PendingIntent to receive activity detection results.
     */
    @SuppressLint("MissingPermission")
    private fun requestActivityUpdates() {

        logManager.addLog("ActivityMonitorService:requestActivityUpdates")
        val pendingIntent = getBroadcastPendingIntent()
        // Results arrive about every ACTIVITY_UPDATE_INTERVAL ms (1000), each as a new
        // onStartCommand.
        activityRecognitionClient.requestActivityUpdates(
            ACTIVITY_UPDATE_INTERVAL,
            pendingIntent
        )

    }


    /**
     * Removes activity updates from the Activity Recognition API.
     * Called when the service is being destroyed to clean up resources.
     */
    @SuppressLint("MissingPermission")
    private fun removeActivityUpdates() {
        // The PendingIntent built here is equal to the one that was registered (same component and
        // request code 0), so it removes that registration.
        activityRecognitionClient.removeActivityUpdates(
            getBroadcastPendingIntent()
        )
    }


    /**
     * Creates a PendingIntent for receiving activity detection results.
     *
     * @return The PendingIntent for activity detection
     */
    // Recognition results are delivered back to this service through onStartCommand
    private fun getBroadcastPendingIntent(): PendingIntent {
        val intent = Intent(this, ActivityMonitorService::class.java)
        // FLAG_MUTABLE lets Play services add the recognition result extras. FLAG_UPDATE_CURRENT
        // reuses a single PendingIntent for request code 0.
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
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logManager.addLog("ActivityMonitorService:onStartCommand")
        processRecognitionIntent(intent)
        // When the system restarts the service, intent is null, and processRecognitionIntent
        // ignores a null intent.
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

        intent?.let {
            // Intents without recognition extras, such as the initial start, change nothing.
            if (ActivityRecognitionResult.hasResult(it)) {
                val result = ActivityRecognitionResult.extractResult(it)
                val detectedActivities = result?.probableActivities ?: emptyList()

                val walkingActivity =
                    detectedActivities.firstOrNull {
                        it.type == DetectedActivity.WALKING
                    } ?: DetectedActivity(DetectedActivity.WALKING, 0) // No WALKING entry: walking at no confidence

                walkingActivity?.let { activity ->
                    val serviceIntent = Intent(this, StepCountingService::class.java)
                    logManager.addLog(
                        "ActivityMonitorService:processRecognitionIntent:confidence = ${activity.confidence}" +
                                ":type = ${if (activity.type == DetectedActivity.WALKING) "WALKING" else "NOT WALKING"}"
                    )
                    // Confidence runs from 0 to 100. At 70 or more, counting starts.
                    if (activity.confidence >= 70) {
                        // Check if the service is currently running
                        if (!StepCountingService.isWalking()) {

                            logManager.addLog("ActivityMonitorService:processRecognitionIntent:startForegroundService")
                            try {
                                // This is Context.startForegroundService(Intent), not the private
                                // notification helper. It can throw when Android forbids starting
                                // a foreground service from the background, and the exception is
                                // logged instead of crashing.
                                startForegroundService(serviceIntent)
                            } catch (ex: Exception) {
                                logManager.addLog("ActivityMonitorService:processRecognitionIntent:startForegroundService:exception=${ex.message}")
                            }


                        }
                    } else {
                        // Stop the service when confidence is low
                        if (StepCountingService.isWalking()) {

                            logManager.addLog("ActivityMonitorService:processRecognitionIntent:stopService")
                            // Stops counting only if it was running, so repeated low-confidence
                            // results do nothing.
                            stopService(serviceIntent)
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
    override fun onBind(intent: Intent?): IBinder? {
        // Only started, never bound.
        return null
    }

}
