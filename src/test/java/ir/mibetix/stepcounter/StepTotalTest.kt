/*
 * Checks that readStepsCount emits the saved total and then each later change, and that
 * resetCounter puts the total back to 0.
 */
package ir.mibetix.stepcounter

import ir.mibetix.stepcounter.domain.usecase.SetTotalStepsUseCase
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StepTotalTest {

    @Test
    fun readStepsCountFollowsEachSavedTotal() = runBlocking {
        val api = grantedApi()
        val setTotalSteps = libraryInstance<SetTotalStepsUseCase>()
        val seen = Collections.synchronizedList(mutableListOf<Long>())
        // The collector runs on IO so the test thread stays free to save. The synchronized list is
        // shared between the two threads.
        val reading = launch(Dispatchers.IO) { api.readStepsCount().collect { seen.add(it) } }

        // Each wait lets the collector see one value before the next save, so no value is skipped
        // between emissions.
        awaitUntil { seen == listOf(0L) }
        setTotalSteps(120L)
        awaitUntil { seen.last() == 120L }
        setTotalSteps(5000L)
        awaitUntil { seen.last() == 5000L }
        reading.cancel()

        assertEquals(listOf(0L, 120L, 5000L), seen)
    }

    @Test
    fun resetCounterSetsTheTotalBackToZero() = runBlocking {
        val api = grantedApi()
        libraryInstance<SetTotalStepsUseCase>()(300L)
        assertEquals(300L, api.readStepsCount().first())

        api.resetCounter()

        assertEquals(0L, api.readStepsCount().first())
    }
}
