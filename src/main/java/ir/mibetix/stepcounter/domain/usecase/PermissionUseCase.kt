/*
 * Reports ungranted permissions and whether battery optimization is exempted.
 */
package ir.mibetix.stepcounter.domain.usecase

interface PermissionUseCase {
    fun checkPermissionsGranted(permissions: Array<String>): MutableList<String>

    fun checkBatteryOptimization(): Boolean
}
