/*
 * Exposes the stored second foreground notification message as a Flow of String by asking the
 * preference repository for that key, read as String.
 */
package ir.mibetix.stepcounter.domain.usecase.impl

import ir.mibetix.stepcounter.domain.model.PreferencesKeyModel
import ir.mibetix.stepcounter.domain.repository.PreferenceRepository
import ir.mibetix.stepcounter.domain.usecase.FetchSecondForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.foundation.di.AppDIAware
import kotlinx.coroutines.flow.Flow
import org.kodein.di.instance

internal class FetchSecondForegroundNotificationMessageUseCaseImpl : FetchSecondForegroundNotificationMessageUseCase,
    AppDIAware {
    /**
     * Kodein resolves this lazily on first access, so a missing PreferenceRepository binding fails
     * at the first invoke rather than at construction.
     */
    private val repository: PreferenceRepository by instance()
    override fun invoke(): Flow<String> =
        repository.getPreferences(PreferencesKeyModel.SecondNotificationMessage, String::class.java)
}
