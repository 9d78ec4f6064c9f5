/*
 * Streams the first foreground notification's message text as a Flow of String values.
 */
package ir.mibetix.stepcounter.domain.usecase

import kotlinx.coroutines.flow.Flow

interface FetchFirstForegroundNotificationMessageUseCase {
    operator fun invoke(): Flow<String>
}
