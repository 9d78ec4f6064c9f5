/*
 * Extends Kodein's TypeReference so the generic type FetchSecondForegroundNotificationTitleUseCase
 * is kept at runtime and can serve as a dependency lookup key.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ir.mibetix.stepcounter.service

import ir.mibetix.stepcounter.domain.usecase.FetchSecondForegroundNotificationTitleUseCase
import org.kodein.type.TypeReference

class StepCountingServiceSpecialInlinedInstanceDefaultClosure6 : TypeReference<FetchSecondForegroundNotificationTitleUseCase>()
