// Stand-in for the maker's PermissionKit library (ir.mibetix.permissionkit), which is not served:
// only the members that PermissionApi calls.
package ir.mibetix.permissionkit.main

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import ir.mibetix.permissionkit.main.di.Permissions

/**
 * Requests Android permissions through an activity result launcher.
 */
interface PermissionCommands {
    fun onRequestPermissions(
        permissions: Array<Permissions>,
        registerForActivityResult: ActivityResultLauncher<Array<String>>
    )

    @Composable
    fun OnRequestPermission(
        permissions: Array<Permissions>,
        permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
    )
}

internal class PermissionKit : PermissionCommands {
    override fun onRequestPermissions(
        permissions: Array<Permissions>,
        registerForActivityResult: ActivityResultLauncher<Array<String>>
    ) {
        registerForActivityResult.launch(permissions.map { it.permission }.toTypedArray())
    }

    // Launches once, when it enters the composition
    @Composable
    override fun OnRequestPermission(
        permissions: Array<Permissions>,
        permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
    ) {
        LaunchedEffect(Unit) {
            onRequestPermissions(permissions, permissionLauncher)
        }
    }
}
