/*
 * Checks that PermissionApi launches one permission request per call, using the Android permission
 * strings. It covers both its plain methods and its composables. A hand-made
 * ActivityResultRegistry records each launch's input instead of showing a dialog. A minimal
 * Composition with a do-nothing applier runs the composables once, with that registry provided.
 */
package ir.mibetix.stepcounter

import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Recomposer
import androidx.core.app.ActivityOptionsCompat
import ir.mibetix.permissionkit.main.di.Permissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PermissionApiTest {

    // The host's part: the activity's registry, which records what is launched instead of asking the user
    private val registry = object : ActivityResultRegistry() {
        // Holds one entry per launch, with the requested names in order.
        val launched = mutableListOf<List<String>>()

        override fun <I, O> onLaunch(
            requestCode: Int,
            contract: ActivityResultContract<I, O>,
            input: I,
            options: ActivityOptionsCompat?
        ) {
            // RequestMultiplePermissions takes an Array<String>, so the cast recovers the names.
            launched += (input as Array<*>).map { it as String }
        }
    }
    /**
     * No result is ever dispatched in this class, so the empty callback never runs.
     */
    private val launcher = registry.register("permissions", RequestMultiplePermissions()) {}
    /**
     * The assertions show that these constants map to the android.permission strings.
     */
    private val servicePermissions = arrayOf(Permissions.ACTIVITY_RECOGNITION, Permissions.POST_NOTIFICATIONS)
    private val otherPermissions = arrayOf(Permissions.ACCESS_FINE_LOCATION, Permissions.ACCESS_COARSE_LOCATION)
    /**
     * The service permissions are fixed at construction and used by the service request.
     * onRequestPermissions takes its own array instead.
     */
    private val api = PermissionApi(RuntimeEnvironment.getApplication(), servicePermissions)

    @Test
    fun requestsLaunchTheLauncherOnceWithTheAndroidNames() = runBlocking {
        api.onRequestServicePermissions(launcher)
        // Each call must add exactly one launch, in call order.
        api.onRequestPermissions(otherPermissions, launcher)

        assertEquals(
            listOf(
                listOf("android.permission.ACTIVITY_RECOGNITION", "android.permission.POST_NOTIFICATIONS"),
                listOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
            ),
            registry.launched
        )
    }

    @Test
    fun composablesLaunchOnceFromTheComposition() {
        compose {
            // rememberLauncherForActivityResult finds the registry through
            // LocalActivityResultRegistryOwner, which compose() provides.
            val permissionLauncher = rememberLauncherForActivityResult(RequestMultiplePermissions()) {}
            api.OnRequestServicePermission(permissionLauncher)
            api.OnRequestPermissions(otherPermissions, permissionLauncher)
        }

        assertEquals(
            listOf(
                listOf("android.permission.ACTIVITY_RECOGNITION", "android.permission.POST_NOTIFICATIONS"),
                listOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
            ),
            registry.launched
        )
    }

    // Composes the content once, as an app's activity would, with the registry above
    private fun compose(content: @Composable () -> Unit) {
        // The owner only hands out the recording registry.
        val owner = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = registry
        }
        // Composition needs an applier, but the content emits no nodes, so every tree operation
        // does nothing.
        val applier = object : AbstractApplier<Unit>(Unit) {
            override fun insertTopDown(index: Int, instance: Unit) = Unit
            override fun insertBottomUp(index: Int, instance: Unit) = Unit
            override fun remove(index: Int, count: Int) = Unit
            override fun move(from: Int, to: Int, count: Int) = Unit
            override fun onClear() = Unit
        }
        // setContent composes once, synchronously. The Recomposer is never run, so nothing
        // recomposes. Unconfined starts any effect coroutines at once, so launches are recorded
        // before compose() returns.
        Composition(applier, Recomposer(Dispatchers.Unconfined)).setContent {
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner, content = content)
        }
    }
}
