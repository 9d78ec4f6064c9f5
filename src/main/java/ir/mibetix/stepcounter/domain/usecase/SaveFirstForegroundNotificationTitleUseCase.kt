/*
 * Suspending contract that stores the title text of the first foreground notification.
 */
package ir.mibetix.stepcounter.domain.usecase

interface SaveFirstForegroundNotificationTitleUseCase {
    suspend operator fun invoke(title: String)
}
