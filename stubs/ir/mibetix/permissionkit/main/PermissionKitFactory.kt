// Stand-in for the maker's PermissionKit library (ir.mibetix.permissionkit), which is not served.
package ir.mibetix.permissionkit.main

import android.content.Context

object PermissionKitFactory {
    @Suppress("UNUSED_PARAMETER")
    fun create(context: Context): PermissionCommands = PermissionKit()
}
