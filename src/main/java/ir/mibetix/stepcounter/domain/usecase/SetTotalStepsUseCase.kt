/*
 * Stores a new total step count from a coroutine.
 */
package ir.mibetix.stepcounter.domain.usecase

interface SetTotalStepsUseCase {
    suspend operator fun invoke(totalSteps: Long)
}
