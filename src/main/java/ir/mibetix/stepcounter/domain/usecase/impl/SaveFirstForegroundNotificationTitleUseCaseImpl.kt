/*
 * Saves the first foreground notification title string to preferences under its key, suspending
 * the caller until the repository's setPreferences call returns.
 */
package ir.mibetix.stepcounter.domain.usecase.impl

import ir.mibetix.stepcounter.domain.model.PreferencesKeyModel
import ir.mibetix.stepcounter.domain.repository.PreferenceRepository
import ir.mibetix.stepcounter.domain.usecase.SaveFirstForegroundNotificationTitleUseCase
import ir.mibetix.stepcounter.foundation.di.AppDIAware
import org.kodein.di.instance

internal class SaveFirstForegroundNotificationTitleUseCaseImpl : SaveFirstForegroundNotificationTitleUseCase,
    AppDIAware {
    /**
     * Looked up lazily from the Kodein container the first time invoke touches it.
     */
    private val repository: PreferenceRepository by instance()
    override suspend fun invoke(title: String) {
        repository.setPreferences(PreferencesKeyModel.FirstNotificationTitle, title)
    }
}
