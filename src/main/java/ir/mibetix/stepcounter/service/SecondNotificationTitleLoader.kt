/*
 * Turns the flow from StepCountingService's title use case into a suspending function that returns
 * one String.
 */
package ir.mibetix.stepcounter.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class SecondNotificationTitleLoader(private val service: StepCountingService) :
    suspend (CoroutineScope) -> String {

    override suspend operator fun invoke(scope: CoroutineScope): String {
        // Suspends until the flow emits a value, then stops collecting; an empty flow throws
        // NoSuchElementException.
        return service.fetchSecondForegroundNotificationTitleUseCase().first()
    }

}
