/*
 * Saves the message text for the second foreground notification under the
 * SecondNotificationMessage preference key, handing it to the injected PreferenceRepository.
 */
package ir.mibetix.stepcounter.domain.usecase.impl

import ir.mibetix.stepcounter.domain.model.PreferencesKeyModel
import ir.mibetix.stepcounter.domain.repository.PreferenceRepository
import ir.mibetix.stepcounter.domain.usecase.SaveSecondForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.foundation.di.AppDIAware
import org.kodein.di.instance

class SaveSecondForegroundNotificationMessageUseCaseImpl :
    SaveSecondForegroundNotificationMessageUseCase, AppDIAware {
    private val repository: PreferenceRepository by instance()
    /**
     * Suspends until the repository write returns; the string is passed on unchanged, with no
     * check here for empty or blank text.
     */
    override suspend fun invoke(message: String) {
        repository.setPreferences(
            PreferencesKeyModel.SecondNotificationMessage,
            message
        )
    }

}
