/*
 * Checks that CounterServiceFactory.create returns PermissionDenied listing each missing
 * requirement in a fixed order, with the battery-optimization exemption last under the name
 * BATTERY_OPTIMIZATION. It returns Success once everything the running SDK level needs is in
 * place. SDK_INT is rewritten by reflection to show that permissions an older Android does not
 * define are not required.
 */
package ir.mibetix.stepcounter

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Application
import android.os.Build
import android.os.PowerManager
import ir.mibetix.stepcounter.model.StepCounterResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class CounterServiceFactoryTest {

    /**
     * The real SDK_INT is restored in finally, so a failing create cannot leave later code on the
     * faked level.
     */
    private fun createOnSdk(sdk: Int): StepCounterResult {
        val current = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        try {
            return CounterServiceFactory.create(libraryContext())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", current)
        }
    }

    @Test
    fun createListsWhatIsMissingUntilAllIsGranted() {
        val context = libraryContext()
        val nothingGranted = CounterServiceFactory.create(context) as StepCounterResult.PermissionDenied
        assertEquals(
            listOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, ACTIVITY_RECOGNITION, POST_NOTIFICATIONS, "BATTERY_OPTIMIZATION"),
            nothingGranted.deniedPermissions
        )

        // Granting the exemption first leaves the permissions as the only thing the later calls
        // depend on.
        shadowOf(context.getSystemService(PowerManager::class.java))
            .setIgnoringBatteryOptimizations(context.packageName, true)
        shadowOf(context as Application).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        // Android 9 defines neither ACTIVITY_RECOGNITION nor POST_NOTIFICATIONS, Android 12L no POST_NOTIFICATIONS
        assertTrue(createOnSdk(28) is StepCounterResult.Success)
        shadowOf(context).grantPermissions(ACTIVITY_RECOGNITION)
        assertTrue(createOnSdk(32) is StepCounterResult.Success)
        // Back on the runner's own SDK level, POST_NOTIFICATIONS is required, so it is the only
        // entry listed.
        val oneMissing = CounterServiceFactory.create(context) as StepCounterResult.PermissionDenied
        assertEquals(listOf(POST_NOTIFICATIONS), oneMissing.deniedPermissions)

        shadowOf(context as Application).grantPermissions(POST_NOTIFICATIONS)
        assertTrue(CounterServiceFactory.create(context) is StepCounterResult.Success)
    }
}
