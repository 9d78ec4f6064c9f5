package ir.mibetix.stepcounter.domain.di

import ir.mibetix.stepcounter.domain.usecase.GetTotalStepsUseCase
import ir.mibetix.stepcounter.domain.usecase.SetTotalStepsUseCase
import ir.mibetix.stepcounter.domain.usecase.impl.GetTotalStepsUseCaseImpl
import ir.mibetix.stepcounter.domain.usecase.impl.SetTotalStepsUseCaseImpl
import org.kodein.di.DI
import org.kodein.di.bindSingleton

val domainDi = DI.Module("domainDi") {
    bindSingleton<SetTotalStepsUseCase> { SetTotalStepsUseCaseImpl() }
    bindSingleton<GetTotalStepsUseCase> { GetTotalStepsUseCaseImpl() }
}
