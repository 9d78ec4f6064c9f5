package ir.mibetix.stepcounter.internal

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import ir.mibetix.stepcounter.ServiceApi
import ir.mibetix.stepcounter.di.CombineDi
import ir.mibetix.stepcounter.domain.usecase.PermissionUseCase
import ir.mibetix.stepcounter.foundation.di.AppDIAware
import ir.mibetix.stepcounter.foundation.di.AppDi
import ir.mibetix.stepcounter.foundation.tools.LogManager
import ir.mibetix.stepcounter.model.StepCounterResult
import ir.mibetix.stepcounter.model.StepCounterResult.PermissionDenied
import ir.mibetix.stepcounter.model.StepCounterResult.Success

import org.kodein.di.instance

@StabilityInferred(0)
internal class InitStepsCounterService(private val context: Context):
    AppDIAware {
    val permissionUserCase: PermissionUseCase by instance()
    val logManager: LogManager by instance()

    val neededPermissions =
        arrayOf(
            ACCESS_COARSE_LOCATION,
            ACCESS_FINE_LOCATION,
            ACTIVITY_RECOGNITION,
            POST_NOTIFICATIONS
        )

    fun init(): StepCounterResult {
        CombineDi.init(context)
        val permissionDenied: MutableList<String> = permissionUserCase
            .checkPermissionsGranted(neededPermissions)
        val isBatteryOptimizationDisable = permissionUserCase.checkBatteryOptimization()
        if (!isBatteryOptimizationDisable) permissionDenied.add("BATTERY_OPTIMIZATION")

        return if (permissionDenied.isEmpty()) {
            logManager.addLog("Service initialized successfully.")
            Success(ServiceApi(context, AppDi.di))
        } else {
            permissionDenied.forEach {
                logManager.addLog("service initialization failed due to $it denied.")
            }
            PermissionDenied(permissionDenied)
        }

    }

}
