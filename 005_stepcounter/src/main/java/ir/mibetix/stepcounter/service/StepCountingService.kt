package ir.mibetix.stepcounter.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.constraintlayout.widget.R

import ir.mibetix.stepcounter.domain.model.StepResult
import ir.mibetix.stepcounter.domain.repository.StepCounterRepository
import ir.mibetix.stepcounter.domain.usecase.GetTotalStepsUseCase
import ir.mibetix.stepcounter.domain.usecase.SetTotalStepsUseCase
import ir.mibetix.stepcounter.foundation.di.AppDIAware
import ir.mibetix.stepcounter.foundation.tools.LogManager

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.kodein.di.instance

class StepCountingService : Service, AppDIAware {
    constructor()
    
    private val logManager: LogManager by instance()
    private val stepCounterRepository: StepCounterRepository by instance()
    private val setTotalStepsUseCase: SetTotalStepsUseCase by instance()
    private val getTotalStepsUseCase: GetTotalStepsUseCase by instance()
    
    private var saveJob: Job? = null
    private var accuracy: Int = 0
    private var totalCount: Long = ZERO_VALUE
    private var startCounter: Long = ZERO_VALUE
    private var isStartCounting: Boolean = false
    
    // Create a coroutine scope
    private val serviceScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logManager.addLog("StepCountingService:onStartCommand")
        if (!isWalking) {
            isWalking = true
            startForegroundService()
            initSensorManager()
        }
        return START_STICKY
    }
    
    private fun startForegroundService() {
        logManager.addLog("StepCountingService:startForegroundService")
        createNotificationChannel()
        
        // Create a notification for the foreground service
        val notification = Notification
            .Builder(this@StepCountingService, CHANNEL_ID)
            .setContentTitle("StepCounter service has been enabled")
            .setContentText("StepCounter is walking")
            .setSmallIcon(R.drawable.notification_bg_normal).build()
        
        val notificationId = NOTIFICATION_ID
        startForeground(notificationId, notification)
    }
    
    override fun onCreate() {
        super.onCreate()
        logManager.addLog("StepCountingService:onCreate")
    }
    
    override fun onDestroy() {
        super.onDestroy()
        isWalking = false
        logManager.addLog("StepCountingService:onDestroy")
        stepCounterRepository.unregisterSensor()
        serviceScope.cancel()
    }
    
    companion object {
        private const val CHANNEL_ID = "Service_in_broadcast_channel"
        private const val NOTIFICATION_ID = 584264
        private const val ZERO_VALUE = 0L
        
        @Volatile
        private var isWalking: Boolean = false
        
        fun isWalking(): Boolean = isWalking
    }
    
    override fun onBind(intent: Intent?): IBinder? = null
    
    private fun initSensorManager() {
        logManager.addLog("StepCountingService:initSensorManager")
        
        serviceScope.launch {
            stepCounterRepository.stepFlow().collect {
                when (it) {
                    is StepResult.Error -> {
                        logManager.addLog("initSensorManager is failure")
                        stopSelf()
                    }
                    
                    is StepResult.Success -> {
                        serviceScope.launch {
                            handleStepCount(it.steps)
                            accuracy = it.accuracy
                        }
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
        manager.createNotificationChannel(serviceChannel)
    }
    
    private fun handleStepCount(currentStepCount: Long): Job {
        return serviceScope.launch {
            logManager.addLog("StepCountingServicev:handleStepCount")
            
            if (isStartCounting.not()) {
                startCounter = currentStepCount
                totalCount = getTotalStepsCounterSync()
                isStartCounting = true
            }
            
            saveTotalStepsCount(calculateTotalSteps(currentStepCount))
        }
    }
    
    private suspend fun getTotalStepsCounterSync(): Long {
        return getTotalStepsUseCase.invoke().first()
    }
    
    private fun saveTotalStepsCount(counter: Long) {
        saveJob?.cancel()
        saveJob = serviceScope.launch {
            setTotalStepsUseCase.invoke(counter)
            delay(TimeUnit.SECONDS.toMillis(2))
        }
    }
    
    private fun calculateTotalSteps(currentStepCount: Long): Long {
        return totalCount + (currentStepCount - startCounter)
    }
    
}
