/*
 * Foreground service that turns step counter readings into a persisted running total. onCreate
 * loads the notification texts and icon. Then, if no instance is marked running, it sets the
 * shared running flag, posts its notification and starts collecting the step flow. The first
 * reading fixes the sensor baseline and loads the saved total, and each reading then saves the
 * saved total plus the steps counted since that baseline. onDestroy clears the flag, detaches the
 * sensor listener and cancels the coroutines the service started.
 */
package ir.mibetix.stepcounter.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.annotation.DrawableRes
import ir.mibetix.stepcounter.domain.model.StepResult
import ir.mibetix.stepcounter.domain.repository.StepCounterRepository
import ir.mibetix.stepcounter.domain.usecase.FetchSecondForegroundNotificationIconUseCase
import ir.mibetix.stepcounter.domain.usecase.FetchSecondForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.domain.usecase.FetchSecondForegroundNotificationTitleUseCase
import ir.mibetix.stepcounter.domain.usecase.GetTotalStepsUseCase
import ir.mibetix.stepcounter.domain.usecase.SetTotalStepsUseCase
import ir.mibetix.stepcounter.foundation.di.AppDIAware
import ir.mibetix.stepcounter.foundation.tools.LogManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.kodein.di.instance

class StepCountingService : Service(), AppDIAware {
    internal val logManager by instance<LogManager>()
    private val stepCounterRepository by instance<StepCounterRepository>()
    private val setTotalStepsUseCase by instance<SetTotalStepsUseCase>()
    private val getTotalStepsUseCase by instance<GetTotalStepsUseCase>()

    /**
     * Latest pending write; it is replaced on each reading, so an unfinished earlier write is
     * cancelled.
     */
    private var saveJob: Job? = null

    private var accuracy: Int = 0

    // previously saved total step count
    private var totalCount: Long = ZERO_VALUE
    // sensor counter value when counting started in this run
    private var startCounter: Long = ZERO_VALUE
    /**
     * Starts false in each new instance, so a recreated service takes a fresh baseline and reloads
     * the saved total.
     */
    private var isStartCounting = false     // flag will be true when we get first run counter value
    // Service condition, should only be started and initialized once
    companion object {
        private const val CHANNEL_ID = "Service_in_broadcast_channel"
        private const val NOTIFICATION_ID = 584264
        private const val ZERO_VALUE = 0L

        // Flag indicating whether the service is running
        @Volatile
        private var isWalking = false

        /**
         * Read by ActivityMonitorService to decide whether to start or stop this service; true
         * from the onCreate that passes its check until onDestroy.
         */
        fun isWalking(): Boolean = isWalking
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logManager.addLog("StepCountingService:onStartCommand")
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        logManager.addLog("StepCountingService:onCreate")
        serviceScope.launch {
            val iconDeferred = async(block = SecondNotificationIconLoader(this@StepCountingService))
            val titleDeferred = async(block = SecondNotificationTitleLoader(this@StepCountingService))
            val messageDeferred = async(block = SecondNotificationMessageLoader(this@StepCountingService))
            // Awaited one after another, but the three loaders already run concurrently.
            icon = iconDeferred.await()
            notificationTitle = titleDeferred.await()
            notificationMessage = messageDeferred.await()
            // The shared flag keeps a second instance from posting the notification and collecting
            // steps while one is marked running.
            if (!isWalking()) {
                isWalking = true
                startForegroundService()
                initSensorManager()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared first, so isWalking() reports false even before the sensor and coroutines are
        // released.
        isWalking = false
        logManager.addLog("StepCountingService:onDestroy")
        // Detaches the listener kept by the shared repository; cancelling the scope also ends the
        // collection, whose awaitClose unregisters its own listener.
        stepCounterRepository.unregisterSensor()
        serviceScope.cancel()
    }

    private fun startForegroundService() {
        logManager.addLog("StepCountingService:startForegroundService")
        createNotificationChannel()

        // Create a notification for the foreground service
        val notification = Notification.Builder(this, CHANNEL_ID)
            .setContentText(notificationMessage)
            .setContentTitle(notificationTitle)
            .setSmallIcon(icon)
            .build()
        // Uses the icon and texts that onCreate awaited before calling this.
        startForeground(NOTIFICATION_ID, notification)
    }

    private fun initSensorManager() {
        logManager.addLog("StepCountingService:initSensorManager")
        serviceScope.launch {
            stepCounterRepository.stepFlow().collect {
                when (it) {
                    is StepResult.Error -> {
                        logManager.addLog("initSensorManager is failure")
                        // With no sensor the service stops itself, which leads to onDestroy and
                        // clears the running flag.
                        stopSelf()
                    }

                    is StepResult.Success -> {
                        // One reading at a time: the first one must load the saved total before the next
                        handleStepCount(it.steps).join()
                        accuracy = it.accuracy
                    }
                }
            }
        }
    }

    private fun createNotificationChannel() {
        // Create the channel used by the foreground notification
        val serviceChannel = NotificationChannel(
            CHANNEL_ID, "Foreground Service",
            NotificationManager.IMPORTANCE_DEFAULT
        )

        val manager = getSystemService(NotificationManager::class.java)
        // Creating a channel whose ID already exists is allowed, so repeated starts do not fail
        // here.
        manager.createNotificationChannel(serviceChannel)
    }

    private fun handleStepCount(currentStepCount: Long): Job {
        return serviceScope.launch {
            logManager.addLog("StepCountingServicev:handleStepCount")

            if (isStartCounting.not()) {
                // The baseline comes from the first reading of this run, and steps before it
                // belong to the saved total. For example, a saved 1200 and a first reading of 5000
                // give totalCount 1200 and startCounter 5000.
                startCounter = currentStepCount
                totalCount = getTotalStepsCounterSync()
                isStartCounting = true
            }

            // The first reading saves the unchanged total; later readings add their difference,
            // e.g. 5030 saves 1200 + (5030 - 5000) = 1230.
            saveTotalStepsCount(calculateTotalSteps(currentStepCount))
        }
    }

    private suspend fun getTotalStepsCounterSync(): Long {
        // Takes only the current stored value and stops observing.
        return getTotalStepsUseCase.invoke().first()
    }

    private fun saveTotalStepsCount(counter: Long) {
        // Cancelling the earlier job stops a write still in progress; the two-second delay after
        // the write only keeps the job active afterwards.
        saveJob?.cancel()
        saveJob = serviceScope.launch {
            setTotalStepsUseCase(counter)
            delay(TimeUnit.SECONDS.toMillis(2))
        }
    }

    // Calculate total steps
    private fun calculateTotalSteps(currentStepCount: Long): Long =
        totalCount + (currentStepCount - startCounter)

    // Create a coroutine scope
    internal val serviceScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // Customize notifications
    internal val fetchSecondForegroundNotificationIconUseCase by instance<FetchSecondForegroundNotificationIconUseCase>()
    internal val fetchSecondForegroundNotificationTitleUseCase by instance<FetchSecondForegroundNotificationTitleUseCase>()
    internal val fetchSecondForegroundNotificationMessageUseCase by instance<FetchSecondForegroundNotificationMessageUseCase>()

    /**
     * Defaults, overwritten in onCreate with the loaded values before the notification is built.
     */
    @DrawableRes
    private var icon: Int = 0
    private var notificationTitle = "StepCounter service has been enabled"
    private var notificationMessage = "StepCounter is walking"
}
