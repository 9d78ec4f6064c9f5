/*
 * Streams the second foreground notification's title text as a Flow of String values.
 */
package ir.mibetix.stepcounter.domain.usecase

import kotlinx.coroutines.flow.Flow

interface FetchSecondForegroundNotificationTitleUseCase {
    operator fun invoke(): Flow<String>
}
