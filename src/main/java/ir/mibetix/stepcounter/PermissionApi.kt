package ir.mibetix.stepcounter

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import ir.mibetix.permissionkit.main.PermissionCommands
import ir.mibetix.permissionkit.main.PermissionKitFactory
import ir.mibetix.permissionkit.main.di.Permissions

/**
 * The `PermissionApi` class is responsible for handling permission requests and interactions with
 * the `PermissionKit` library. It acts as an interface that provides easy-to-use methods for managing
 * permissions related to services and other functionality.
 *
 * @param context
 * **Android Context** is required to initialize and manage permissions via `PermissionKit`.
 * @param servicePermissions
 * The list of **Android permissions** required by the application to run services.
 */
class PermissionApi(
    context: Context,
    val servicePermissions: Array<Permissions>
) {
    /**
     * Created once per PermissionApi from the given context; every request method below goes
     * through this same instance.
     */
    val permissionKit: PermissionCommands = PermissionKitFactory.create(context)

    /**
     * The `onRequestServicePermissions` method is responsible for requesting the necessary permissions
     * for services as defined in the `servicePermissions` list.
     *
     * @param registerForActivityResult
     * A required [ActivityResultLauncher] that is used to handle the result of the permission request.
     */
    suspend fun onRequestServicePermissions(registerForActivityResult: ActivityResultLauncher<Array<String>>) {
        // Always requests the servicePermissions array fixed at construction, so changing which
        // service permissions are asked for means building a new PermissionApi.
        permissionKit.onRequestPermissions(servicePermissions, registerForActivityResult)
    }

    /**
     * A Compose UI-specific method to request the `servicePermissions` within a composable.
     *
     * @param permissionLauncher
     * A required [ManagedActivityResultLauncher] that handles the result of the permission request
     * in the Compose context.
     */
    @Composable
    fun OnRequestServicePermission(
        permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
    ) {
        // Composable counterpart of onRequestServicePermissions. It must be called from
        // composition, and results arrive through the launcher rather than a return value.
        permissionKit.OnRequestPermission(servicePermissions, permissionLauncher)
    }

    /**
     * Requests the given permissions.
     *
     * @param permissionArray
     * The list of permissions that need to be requested.
     * @param registerForActivityResult
     * The [ActivityResultLauncher] used to handle the result of the permission request in an Android Activity.
     */
    suspend fun onRequestPermissions(
        permissionArray: Array<Permissions>,
        registerForActivityResult: ActivityResultLauncher<Array<String>>
    ) {
        // Ignores servicePermissions and requests only the given array, for permissions outside
        // the service set.
        permissionKit.onRequestPermissions(permissionArray, registerForActivityResult)
    }

    /**
     * A Compose-specific method for requesting the given permissions within a composable.
     *
     * @param permissionArray
     * The list of permissions to request in the Compose context.
     * @param permissionLauncher
     * The [ManagedActivityResultLauncher] used to handle the result of the permission request in a Compose context.
     */
    @Composable
    fun OnRequestPermissions(
        permissionArray: Array<Permissions>,
        permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
    ) {
        // Delegates to the kit's singular OnRequestPermission, the same call the service variant
        // uses, passing the caller's array instead.
        permissionKit.OnRequestPermission(permissionArray, permissionLauncher)
    }
}
