package ir.mibetix.stepcounter.internal

import android.content.Context
import ir.mibetix.permissionkit.main.PermissionCommands
import ir.mibetix.permissionkit.main.PermissionKitFactory
import ir.mibetix.permissionkit.main.di.Permissions
import ir.mibetix.stepcounter.PermissionApi
import ir.mibetix.stepcounter.ServiceApi
import ir.mibetix.stepcounter.di.CombineDi
import ir.mibetix.stepcounter.foundation.di.AppDi
import ir.mibetix.stepcounter.model.StepCounterResult

class InitStepsCounterService(private val context: Context) {
    val permissionKit: PermissionCommands = PermissionKitFactory.create(context)
    val neededPermissions: Array<Permissions> = arrayOf(
        Permissions.ACCESS_COARSE_LOCATION,
        Permissions.ACCESS_FINE_LOCATION,
        Permissions.ACTIVITY_RECOGNITION,
        Permissions.POST_NOTIFICATIONS
    )

    fun init(): StepCounterResult {
        CombineDi.init(context)
        return if (permissionKit.areConditionsMet(neededPermissions)) {
            StepCounterResult.Success(ServiceApi(context, AppDi.di))
        } else {
            StepCounterResult.PermissionDenied(PermissionApi(context, neededPermissions))
        }
    }
}
