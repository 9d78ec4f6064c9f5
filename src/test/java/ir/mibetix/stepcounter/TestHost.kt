package ir.mibetix.stepcounter

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Application
import android.content.Context
import android.os.PowerManager
import ir.mibetix.stepcounter.di.CombineDi
import ir.mibetix.stepcounter.foundation.di.AppDi
import ir.mibetix.stepcounter.model.StepCounterResult
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// AppDi keeps the Context of the first test for the life of the JVM; the host's part is done on it
fun libraryContext(): Context {
    // Runs on every call, but per the note above, the first Context stays in use.
    CombineDi.init(RuntimeEnvironment.getApplication())
    return AppDi.di.direct.instance()
}

/**
 * Tests call libraryContext() first, so the graph exists before this lookup.
 */
inline fun <reified T : Any> libraryInstance(): T = AppDi.di.direct.instance()

// The user grants the permissions and exempts the app from battery optimization, then the app creates the library
fun grantedApi(): StepCounterServiceApi {
    val context = libraryContext()
    shadowOf(context as Application)
        .grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, ACTIVITY_RECOGNITION, POST_NOTIFICATIONS)
    shadowOf(context.getSystemService(PowerManager::class.java))
        .setIgnoringBatteryOptimizations(context.packageName, true)
    // The cast throws if create returns anything but Success, which fails the test.
    return (CounterServiceFactory.create(context) as StepCounterResult.Success).stepCounterServiceApi
}

// Waits for work on other threads, running the main looper meanwhile
fun awaitUntil(condition: () -> Boolean) {
    // The wait is capped at 10 s. The main looper is idled so work posted to it proceeds, and the
    // 10 ms sleep gives other threads time.
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
