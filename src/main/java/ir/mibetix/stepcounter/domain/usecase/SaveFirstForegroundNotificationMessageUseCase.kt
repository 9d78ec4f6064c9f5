/*
 * Suspending contract that stores the message text of the first foreground notification.
 */
package ir.mibetix.stepcounter.domain.usecase

interface SaveFirstForegroundNotificationMessageUseCase {
    suspend operator fun invoke(message: String)
}
