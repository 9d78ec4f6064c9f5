/*
 * Exposes the saved total step count as a flow.
 */
package ir.mibetix.stepcounter.domain.usecase

import kotlinx.coroutines.flow.Flow

interface GetTotalStepsUseCase {
    operator fun invoke(): Flow<Long>
}
