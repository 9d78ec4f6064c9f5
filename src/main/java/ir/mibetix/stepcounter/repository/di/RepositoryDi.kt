/*
 * Binds one shared preference repository and one step counter repository; sharing matters because
 * the step repository keeps the last sensor listener for unregisterSensor.
 */
package ir.mibetix.stepcounter.repository.di

import ir.mibetix.stepcounter.domain.repository.PreferenceRepository
import ir.mibetix.stepcounter.domain.repository.StepCounterRepository
import ir.mibetix.stepcounter.repository.repo.PreferenceRepositoryImpl
import ir.mibetix.stepcounter.repository.repo.StepCounterRepositoryImpl
import org.kodein.di.DI
import org.kodein.di.bindSingleton

val repositoryDi = DI.Module("repositoryDi") {
    bindSingleton<PreferenceRepository> { PreferenceRepositoryImpl() }
    bindSingleton<StepCounterRepository> { StepCounterRepositoryImpl() }
}
