/*
 * Answers permission and battery-optimization questions using the application Context resolved
 * from the app-wide DI container.
 */
package ir.mibetix.stepcounter.domain.usecase.impl

import android.content.Context
import android.content.pm.PackageManager
import android.os.PowerManager
import ir.mibetix.stepcounter.domain.usecase.PermissionUseCase
import ir.mibetix.stepcounter.foundation.di.AppDIAware
import org.kodein.di.instance

class PermissionUseCaseImpl : PermissionUseCase, AppDIAware {
    private val context: Context by instance()

    // The permissions that are not granted yet
    override fun checkPermissionsGranted(permissions: Array<String>): MutableList<String> =
        permissions.filter {
            // Keeps each permission the system does not report as granted; an empty input gives an
            // empty list, and the list is mutable so callers can append to it.
            context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        }.toMutableList()

    // True when the app is exempt from battery optimization
    override fun checkBatteryOptimization(): Boolean =
        context.getSystemService(PowerManager::class.java).isIgnoringBatteryOptimizations(context.packageName)
}
