/*
 * Streams the first foreground notification's icon as a Flow of Int values.
 */
package ir.mibetix.stepcounter.domain.usecase

import kotlinx.coroutines.flow.Flow

interface FetchFirstForegroundNotificationIcon {
    operator fun invoke(): Flow<Int>
}
