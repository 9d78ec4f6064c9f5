/*
 * Round-trips all six foreground-notification settings through their save and fetch use cases from
 * the library's dependency graph: a title, a message and an icon for the first notification, and
 * the same three for the second. Every value is distinct. A fetch wired to the wrong key, or a
 * save that overwrote another setting, would therefore fail its assertion.
 */
package ir.mibetix.stepcounter

import ir.mibetix.stepcounter.domain.usecase.FetchFirstForegroundNotificationIcon
import ir.mibetix.stepcounter.domain.usecase.FetchFirstForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.domain.usecase.FetchSecondForegroundNotificationIconUseCase
import ir.mibetix.stepcounter.domain.usecase.FetchSecondForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.domain.usecase.FetchSecondForegroundNotificationTitleUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveFirstForegroundNotificationIconUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveFirstForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveFirstForegroundNotificationTitleUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveSecondForegroundNotificationIconUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveSecondForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveSecondForegroundNotificationTitleUseCase
import ir.mibetix.stepcounter.domain.usecase.impl.FetchFirstForegroundNotificationTitleUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {

    @Test
    fun eachSavedSettingComesBackFromItsOwnFetch() = runBlocking {
        // Called only for its side effect, which initializes the graph that libraryInstance reads.
        libraryContext()
        // Each save is called and returns before the next line runs, so all six are issued before
        // any fetch.
        libraryInstance<SaveFirstForegroundNotificationTitleUseCase>()("first title")
        libraryInstance<SaveFirstForegroundNotificationMessageUseCase>()("first message")
        libraryInstance<SaveFirstForegroundNotificationIconUseCase>()(11)
        libraryInstance<SaveSecondForegroundNotificationTitleUseCase>()("second title")
        libraryInstance<SaveSecondForegroundNotificationMessageUseCase>()("second message")
        libraryInstance<SaveSecondForegroundNotificationIconUseCase>()(22)

        // first() takes the current stored value and stops collecting, so the test does not wait
        // for later changes.
        assertEquals("first title", libraryInstance<FetchFirstForegroundNotificationTitleUseCase>()().first())
        assertEquals("first message", libraryInstance<FetchFirstForegroundNotificationMessageUseCase>()().first())
        assertEquals(11, libraryInstance<FetchFirstForegroundNotificationIcon>()().first())
        assertEquals("second title", libraryInstance<FetchSecondForegroundNotificationTitleUseCase>()().first())
        assertEquals("second message", libraryInstance<FetchSecondForegroundNotificationMessageUseCase>()().first())
        assertEquals(22, libraryInstance<FetchSecondForegroundNotificationIconUseCase>()().first())
    }
}
