// Stand-in for the maker's PermissionKit library (ir.mibetix.permissionkit), which is not served.
package ir.mibetix.permissionkit.main.di

import android.Manifest

/**
 * The permissions the library requests, each with its Android permission name.
 */
enum class Permissions(val permission: String) {
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    ACTIVITY_RECOGNITION(Manifest.permission.ACTIVITY_RECOGNITION),
    POST_NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS)
}
