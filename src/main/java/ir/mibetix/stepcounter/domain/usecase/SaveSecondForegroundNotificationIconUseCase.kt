/*
 * Suspending contract that stores an Int icon for the second foreground notification.
 */
package ir.mibetix.stepcounter.domain.usecase

interface SaveSecondForegroundNotificationIconUseCase {
    suspend operator fun invoke(icon: Int)
}
