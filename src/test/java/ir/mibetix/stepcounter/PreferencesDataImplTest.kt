/*
 * Checks that reading a key that was never saved yields the zero value of the requested type: 0L,
 * 0, an empty string or false. The test reads one key of each supported type, and the class
 * argument picks the type.
 */
package ir.mibetix.stepcounter

import ir.mibetix.stepcounter.local.datastore.preferences.PreferencesData
import ir.mibetix.stepcounter.local.model.PreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesDataImplTest {

    @Test
    fun aKeyNeverSavedReadsAsItsTypesDefault() = runBlocking {
        libraryContext()
        val preferencesData = libraryInstance<PreferencesData>()

        assertEquals(0L, preferencesData.getPreference(PreferencesKey.TotalSteps, Long::class.java).first())
        assertEquals(0, preferencesData.getPreference(PreferencesKey.FirstNotificationIcon, Int::class.java).first())
        assertEquals("", preferencesData.getPreference(PreferencesKey.SecondNotificationTitle, String::class.java).first())
        assertEquals(false, preferencesData.getPreference(PreferencesKey.AutoStartOpened, Boolean::class.java).first())
    }
}
