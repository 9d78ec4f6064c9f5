/*
 * Suspending contract that stores the title text of the second foreground notification.
 */
package ir.mibetix.stepcounter.domain.usecase

interface SaveSecondForegroundNotificationTitleUseCase {
    suspend operator fun invoke(title: String)
}
