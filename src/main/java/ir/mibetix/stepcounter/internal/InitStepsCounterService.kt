package ir.mibetix.stepcounter.internal

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Context
import android.os.Build

import ir.mibetix.stepcounter.StepCounterServiceApi
import ir.mibetix.stepcounter.di.CombineDi
import ir.mibetix.stepcounter.domain.usecase.PermissionUseCase
import ir.mibetix.stepcounter.foundation.di.AppDIAware
import ir.mibetix.stepcounter.foundation.di.AppDi
import ir.mibetix.stepcounter.foundation.tools.LogManager
import ir.mibetix.stepcounter.model.StepCounterResult

import org.kodein.di.instance

/**
 * Responsible for initializing the step counter service.
 *
 * This class handles the necessary setup and permission checks required
 * before the step counter service can start tracking steps. It requires
 * a list of permissions and checks if they have been granted, as well
 * as verifying battery optimization settings.
 *
 * @property context The context used to initialize dependency injection and create the service API.
 */
internal class InitStepsCounterService(private val context: Context) : AppDIAware {

    /**
     * Resolved lazily, so the first read inside init already sees the container that
     * CombineDi.init just built.
     */
    val permissionUserCase: PermissionUseCase by instance()
    val logManager: LogManager by instance()

    /**
     * An array of permission strings that are essential for the service to function
     * correctly. These include permissions for accessing activity recognition,
     * notifications, and location data.
     */
    val neededPermissions =
        arrayOf(
            ACCESS_COARSE_LOCATION,
            ACCESS_FINE_LOCATION,
            ACTIVITY_RECOGNITION,
            POST_NOTIFICATIONS
        ).filter { permission ->
            // Android defines ACTIVITY_RECOGNITION from 10 and POST_NOTIFICATIONS from 13; before, nothing is to grant
            when (permission) {
                // Before Android 10 this permission is dropped from the list and never checked.
                ACTIVITY_RECOGNITION -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                // Before Android 13 this permission is dropped from the list and never checked.
                POST_NOTIFICATIONS -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                else -> true
            }
        }.toTypedArray()

    /**
     * Initializes the Step Counter service by checking necessary permissions and configurations.
     * This function performs the following steps:
     * 1. Initializes the core dependency injection component.
     * 2. Checks if all [neededPermissions] are granted.
     * 3. Checks if battery optimization is disabled for the application.
     * 4. If both checks pass, it returns a [StepCounterResult.Success] containing an
     *    instance of [StepCounterServiceApi].
     * 5. If any permission is denied or battery optimization is not disabled, it returns a
     *    [StepCounterResult.PermissionDenied] with a list of the denied permission names.
     *
     * @return [StepCounterResult] indicating the success of the operation or providing details
     *         about denied permissions.
     */
    fun init(): StepCounterResult {
        // This must run before permissionUserCase is first read. Calling it again does nothing
        // once the container exists.
        CombineDi.init(context)
        val permissionDenied: MutableList<String> = permissionUserCase
            .checkPermissionsGranted(neededPermissions)
        // False means the app is still subject to battery optimization.
        val isBatteryOptimizationDisable = permissionUserCase.checkBatteryOptimization()

        if (!isBatteryOptimizationDisable) {
            // The marker is added to the same list, so a caller sees missing permissions and the
            // battery condition together.
            permissionDenied.add("BATTERY_OPTIMIZATION")
        }

        // Success needs every permission granted and the battery exemption in place.
        return if (permissionDenied.isEmpty()) {
            logManager.addLog("Service initialized successfully.")
            // The API is handed the same container that AppDIAware classes use.
            StepCounterResult.Success(StepCounterServiceApi(context, AppDi.di))
        } else {
            permissionDenied.forEach { p ->
                logManager.addLog("service initialization failed due to $p denied.")
            }
            // The list holds every denied item, for example [ACTIVITY_RECOGNITION,
            // BATTERY_OPTIMIZATION].
            StepCounterResult.PermissionDenied(permissionDenied)
        }
    }
}
