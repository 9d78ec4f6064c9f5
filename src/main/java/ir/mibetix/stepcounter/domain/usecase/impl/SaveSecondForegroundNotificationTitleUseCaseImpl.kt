/*
 * Saves the title of the second foreground notification by writing it under the
 * SecondNotificationTitle preference key through the Kodein-injected PreferenceRepository.
 */
package ir.mibetix.stepcounter.domain.usecase.impl

import ir.mibetix.stepcounter.domain.model.PreferencesKeyModel
import ir.mibetix.stepcounter.domain.repository.PreferenceRepository
import ir.mibetix.stepcounter.domain.usecase.SaveSecondForegroundNotificationTitleUseCase
import ir.mibetix.stepcounter.foundation.di.AppDIAware
import org.kodein.di.instance

class SaveSecondForegroundNotificationTitleUseCaseImpl :
    SaveSecondForegroundNotificationTitleUseCase, AppDIAware {
    private val repository: PreferenceRepository by instance()
    /**
     * Returns nothing, and nothing here catches errors, so a caller sees a failed write only if
     * setPreferences throws.
     */
    override suspend fun invoke(title: String) {
        repository.setPreferences(
            PreferencesKeyModel.SecondNotificationTitle,
            title
        )
    }
}
