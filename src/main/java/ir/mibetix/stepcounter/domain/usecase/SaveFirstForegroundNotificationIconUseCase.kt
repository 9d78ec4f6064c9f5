/*
 * Suspending contract that stores an Int icon for the first foreground notification.
 */
package ir.mibetix.stepcounter.domain.usecase

interface SaveFirstForegroundNotificationIconUseCase {
    suspend operator fun invoke(icon: Int)
}
