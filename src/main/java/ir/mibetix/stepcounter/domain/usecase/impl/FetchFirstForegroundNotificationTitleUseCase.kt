/*
 * Streams the first foreground notification's title text as a Flow of String values.
 */
package ir.mibetix.stepcounter.domain.usecase.impl

import kotlinx.coroutines.flow.Flow

interface FetchFirstForegroundNotificationTitleUseCase {
    operator fun invoke(): Flow<String>
}
