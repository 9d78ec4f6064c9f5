/*
 * Declares a Kodein DI module that maps each step-count, permission and notification use-case
 * interface to a concrete implementation built with no arguments. The module does nothing until a
 * DI container imports it. Code then asks that container for an interface type and receives the
 * bound implementation. All fifteen bindings are singletons, so every consumer of one interface
 * within a container shares the same instance and any state it holds.
 */
package ir.mibetix.stepcounter.domain.di

import ir.mibetix.stepcounter.domain.usecase.FetchFirstForegroundNotificationIcon
import ir.mibetix.stepcounter.domain.usecase.FetchFirstForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.domain.usecase.FetchSecondForegroundNotificationIconUseCase
import ir.mibetix.stepcounter.domain.usecase.FetchSecondForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.domain.usecase.FetchSecondForegroundNotificationTitleUseCase
import ir.mibetix.stepcounter.domain.usecase.GetTotalStepsUseCase
import ir.mibetix.stepcounter.domain.usecase.PermissionUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveFirstForegroundNotificationIconUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveFirstForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveFirstForegroundNotificationTitleUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveSecondForegroundNotificationIconUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveSecondForegroundNotificationMessageUseCase
import ir.mibetix.stepcounter.domain.usecase.SaveSecondForegroundNotificationTitleUseCase
import ir.mibetix.stepcounter.domain.usecase.SetTotalStepsUseCase
import ir.mibetix.stepcounter.domain.usecase.impl.FetchFirstForegroundNotificationIconUseCaseImpl
import ir.mibetix.stepcounter.domain.usecase.impl.FetchFirstForegroundNotificationMessageUseCaseImpl
import ir.mibetix.stepcounter.domain.usecase.impl.FetchFirstForegroundNotificationTitleUseCase
import ir.mibetix.stepcounter.domain.usecase.impl.FetchFirstForegroundNotificationTitleUseCaseImpl
import ir.mibetix.stepcounter.domain.usecase.impl.FetchSecondForegroundNotificationIconUseCaseImpl
import ir.mibetix.stepcounter.domain.usecase.impl.FetchSecondForegroundNotificationMessageUseCaseImpl
import ir.mibetix.stepcounter.domain.usecase.impl.FetchSecondForegroundNotificationTitleUseCaseImpl
import ir.mibetix.stepcounter.domain.usecase.impl.GetTotalStepsUseCaseImpl
import ir.mibetix.stepcounter.domain.usecase.impl.PermissionUseCaseImpl
import ir.mibetix.stepcounter.domain.usecase.impl.SaveFirstForegroundNotificationIconUseCaseImpl
import ir.mibetix.stepcounter.domain.usecase.impl.SaveFirstForegroundNotificationMessageUseCaseImpl
import ir.mibetix.stepcounter.domain.usecase.impl.SaveFirstForegroundNotificationTitleUseCaseImpl
import ir.mibetix.stepcounter.domain.usecase.impl.SaveSecondForegroundNotificationIconUseCaseImpl
import ir.mibetix.stepcounter.domain.usecase.impl.SaveSecondForegroundNotificationMessageUseCaseImpl
import ir.mibetix.stepcounter.domain.usecase.impl.SaveSecondForegroundNotificationTitleUseCaseImpl
import ir.mibetix.stepcounter.domain.usecase.impl.SetTotalStepsUseCaseImpl
import org.kodein.di.DI
import org.kodein.di.bindSingleton

/**
 * The string is the module's name within Kodein. Kodein by default rejects a second binding for a
 * type already bound in the same container unless overriding is allowed, so each interface here
 * should be bound only once across the imported modules.
 */
val domainDi = DI.Module("domainDi") {
    // bindSingleton runs its lambda lazily on the first retrieval of the type and then reuses that
    // result for the container's lifetime, so the total-steps setter and getter are created only
    // when first requested.
    bindSingleton<SetTotalStepsUseCase> { SetTotalStepsUseCaseImpl() }
    bindSingleton<GetTotalStepsUseCase> { GetTotalStepsUseCaseImpl() }
    bindSingleton<PermissionUseCase> { PermissionUseCaseImpl() }
    // Lookups must use the exact type named in each binding, such as
    // FetchFirstForegroundNotificationIcon here. A request for an unbound supertype or for the
    // implementation class itself fails at retrieval.
    bindSingleton<FetchFirstForegroundNotificationIcon> { FetchFirstForegroundNotificationIconUseCaseImpl() }
    bindSingleton<FetchFirstForegroundNotificationTitleUseCase> { FetchFirstForegroundNotificationTitleUseCaseImpl() }
    bindSingleton<FetchFirstForegroundNotificationMessageUseCase> { FetchFirstForegroundNotificationMessageUseCaseImpl() }
    bindSingleton<FetchSecondForegroundNotificationIconUseCase> { FetchSecondForegroundNotificationIconUseCaseImpl() }
    bindSingleton<FetchSecondForegroundNotificationTitleUseCase> { FetchSecondForegroundNotificationTitleUseCaseImpl() }
    bindSingleton<FetchSecondForegroundNotificationMessageUseCase> { FetchSecondForegroundNotificationMessageUseCaseImpl() }
    // The save bindings pair with the fetch bindings above, one each for the icon, title and
    // message of the first and second foreground notifications. Each is a separate singleton, so
    // how saved values reach later fetch calls depends on their implementations.
    bindSingleton<SaveFirstForegroundNotificationIconUseCase> { SaveFirstForegroundNotificationIconUseCaseImpl() }
    bindSingleton<SaveFirstForegroundNotificationTitleUseCase> { SaveFirstForegroundNotificationTitleUseCaseImpl() }
    bindSingleton<SaveFirstForegroundNotificationMessageUseCase> { SaveFirstForegroundNotificationMessageUseCaseImpl() }
    bindSingleton<SaveSecondForegroundNotificationIconUseCase> { SaveSecondForegroundNotificationIconUseCaseImpl() }
    bindSingleton<SaveSecondForegroundNotificationTitleUseCase> { SaveSecondForegroundNotificationTitleUseCaseImpl() }
    bindSingleton<SaveSecondForegroundNotificationMessageUseCase> { SaveSecondForegroundNotificationMessageUseCaseImpl() }
}
