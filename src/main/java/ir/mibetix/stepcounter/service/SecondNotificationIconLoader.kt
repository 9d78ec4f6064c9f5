/*
 * Turns the flow from StepCountingService's icon use case into a suspending function that returns
 * one Int.
 */
package ir.mibetix.stepcounter.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class SecondNotificationIconLoader(private val service: StepCountingService) :
    suspend (CoroutineScope) -> Int {

    override suspend operator fun invoke(scope: CoroutineScope): Int {
        // Suspends until the flow emits a value, then stops collecting; an empty flow throws
        // NoSuchElementException.
        return service.fetchSecondForegroundNotificationIconUseCase().first()
    }

}
