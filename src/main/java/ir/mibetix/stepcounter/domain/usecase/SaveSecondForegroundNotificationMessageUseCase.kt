/*
 * Suspending contract that stores the message text of the second foreground notification.
 */
package ir.mibetix.stepcounter.domain.usecase

interface SaveSecondForegroundNotificationMessageUseCase {
    suspend operator fun invoke(message: String)
}
