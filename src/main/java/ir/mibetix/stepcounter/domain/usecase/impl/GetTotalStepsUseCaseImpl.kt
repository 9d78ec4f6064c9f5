/*
 * Reads the saved total step count through the preference repository resolved from the app-wide DI
 * container.
 */
package ir.mibetix.stepcounter.domain.usecase.impl

import ir.mibetix.stepcounter.domain.model.PreferencesKeyModel
import ir.mibetix.stepcounter.domain.repository.PreferenceRepository
import ir.mibetix.stepcounter.domain.usecase.GetTotalStepsUseCase
import ir.mibetix.stepcounter.foundation.di.AppDIAware
import kotlinx.coroutines.flow.Flow
import org.kodein.di.instance

class GetTotalStepsUseCaseImpl : GetTotalStepsUseCase, AppDIAware {

    private val repository: PreferenceRepository by instance()
    /**
     * Each call returns a new flow; StepCountingService takes only its first value as the saved
     * total.
     */
    override fun invoke(): Flow<Long> =
        repository.getPreferences(PreferencesKeyModel.TotalSteps, Long::class.java)
}
