/*
 * Streams the second foreground notification's icon as a Flow of Int values.
 */
package ir.mibetix.stepcounter.domain.usecase

import kotlinx.coroutines.flow.Flow

interface FetchSecondForegroundNotificationIconUseCase {
    operator fun invoke(): Flow<Int>
}
