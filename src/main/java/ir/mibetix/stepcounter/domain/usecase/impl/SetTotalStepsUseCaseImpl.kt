/*
 * Saves the total step count under the TotalSteps key through the preference repository taken from
 * the app-wide DI container.
 */
package ir.mibetix.stepcounter.domain.usecase.impl

import ir.mibetix.stepcounter.domain.model.PreferencesKeyModel
import ir.mibetix.stepcounter.domain.repository.PreferenceRepository
import ir.mibetix.stepcounter.domain.usecase.SetTotalStepsUseCase
import ir.mibetix.stepcounter.foundation.di.AppDIAware
import org.kodein.di.instance

class SetTotalStepsUseCaseImpl : SetTotalStepsUseCase, AppDIAware {
    private val repository: PreferenceRepository by instance()
    override suspend fun invoke(totalSteps: Long) {
        repository.setPreferences(PreferencesKeyModel.TotalSteps, totalSteps)
    }
}
