/*
 * Gives a host app one entry point to start and stop step counting, read the running total and
 * reset it. startService first stores the notification titles, messages and icons, filling
 * defaults for any left null, then asks ServiceMonitorScheduler to schedule its worker.
 * stopService stops ActivityMonitorService directly and cancels that scheduled work. Collaborators
 * come from the supplied Kodein container.
 */
package ir.mibetix.stepcounter

import android.content.Context
import android.content.Intent

import androidx.annotation.DrawableRes

import ir.mibetix.stepcounter.countermodule.R
import ir.mibetix.stepcounter.domain.usecase.GetTotalStepsUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveFirstForegroundNotificationIconUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveFirstForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveFirstForegroundNotificationTitleUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveSecondForegroundNotificationIconUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveSecondForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveSecondForegroundNotificationTitleUseCase
import ir.mibetix.stepcounter.domain.usecase.SetTotalStepsUseCase
import ir.mibetix.stepcounter.foundation.tools.LogManager
import ir.mibetix.stepcounter.service.ActivityMonitorService
import ir.mibetix.stepcounter.worker.ServiceMonitorScheduler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

import org.kodein.di.DI
import org.kodein.di.instance

/**
 * Keeps the given context for the object's whole life; scheduling uses its applicationContext,
 * while stopping uses the context as passed.
 */
class StepCounterServiceApi(
  private val context: Context,
  appDi: DI,
) {

  /**
   * Each property is a lazy Kodein delegate, so a binding is resolved on first access, and a
   * missing binding fails then rather than at construction.
   */
  private val getTotalStepsUseCase: GetTotalStepsUseCase by appDi.instance()
  private val setTotalStepsUseCase: SetTotalStepsUseCase by appDi.instance()
  private val logManager: LogManager by appDi.instance()

  private val saveFirstForegroundNotificationIconUseCase: SaveFirstForegroundNotificationIconUseCase by appDi.instance()
  private val saveFirstForegroundNotificationTitleUseCase: SaveFirstForegroundNotificationTitleUseCase by appDi.instance()
  private val saveFirstForegroundNotificationMessageUseCase: SaveFirstForegroundNotificationMessageUseCase by appDi.instance()
  private val saveSecondForegroundNotificationIconUseCase: SaveSecondForegroundNotificationIconUseCase by appDi.instance()
  private val saveSecondForegroundNotificationTitleUseCase: SaveSecondForegroundNotificationTitleUseCase by appDi.instance()
  private val saveSecondForegroundNotificationMessageUseCase: SaveSecondForegroundNotificationMessageUseCase by appDi.instance()


  fun startService(
    serviceStartNotificationTitle: String? = null,
    serviceStartNotificationMessage: String? = null,
    serviceCounterNotificationTitle: String? = null,
    serviceCounterNotificationMessage: String? = null,
    @DrawableRes startNotificationIcon: Int? = null,
    @DrawableRes countingNotificationIcon: Int? = null,
  ) {
    logManager.addLog(message = "startService is called")
    // saveInputs only launches a coroutine and returns at once, so the scheduling below is not
    // ordered after the saves finish.
    saveInputs(
      serviceStartNotificationTitle = serviceStartNotificationTitle,
      serviceStartNotificationMessage = serviceStartNotificationMessage,
      serviceCounterNotificationTitle = serviceCounterNotificationTitle,
      serviceCounterNotificationMessage = serviceCounterNotificationMessage,
      startNotificationIcon = startNotificationIcon,
      countingNotificationIcon = countingNotificationIcon,
    )
    ServiceMonitorScheduler.scheduleWorker(
      context = context.applicationContext,
    )

  }

  fun stopService() {
    val serviceIntent = Intent(
      context,
      ActivityMonitorService::class.java,
    )
    // Both the running service and the scheduled work are stopped, so neither is left behind.
    context.stopService(serviceIntent)
    ServiceMonitorScheduler.cancelScheduledWork(context = context)
  }

  fun readStepsCount(): Flow<Long> {
    // Returns the use case's Flow unchanged; callers collect it for the stored total.
    return getTotalStepsUseCase()
  }

  suspend fun resetCounter() {
    // Sets the stored total to 0L; it suspends, so it must be called from a coroutine.
    setTotalStepsUseCase(totalSteps = 0L)
  }

  /**
   * A null argument is swapped for its default, so every call overwrites all six stored values;
   * passing null never keeps an earlier custom value. For example, a null title stores "App Is
   * Run".
   */
  internal fun saveInputs(
    serviceStartNotificationTitle: String?,
    serviceStartNotificationMessage: String?,
    serviceCounterNotificationTitle: String?,
    serviceCounterNotificationMessage: String?,
    @DrawableRes startNotificationIcon: Int? = null,
    @DrawableRes countingNotificationIcon: Int? = null,
  ) {
    // The six saves run one after another on the IO dispatcher, in the order written.
    CoroutineScope(Dispatchers.IO).launch {
      saveFirstForegroundNotificationTitleUseCase(
        serviceStartNotificationTitle ?: "App Is Run"
      )
      saveFirstForegroundNotificationMessageUseCase(
        serviceStartNotificationMessage
          ?: "Application Service Started"
      )
      saveSecondForegroundNotificationTitleUseCase(
        serviceCounterNotificationTitle ?:
        "Counting Steps"
      )
      saveSecondForegroundNotificationMessageUseCase(
        serviceCounterNotificationMessage
          ?: "Steps Are Counting"
      )
      // Default icons are the module's own drawables from its R class.
      saveFirstForegroundNotificationIconUseCase(
        startNotificationIcon ?:
        R.drawable.notifications,
      )
      saveSecondForegroundNotificationIconUseCase(
        countingNotificationIcon
          ?: R.drawable.directions_run,
      )
    }
  }


}
