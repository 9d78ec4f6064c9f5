/*
 * Extends Kodein's TypeReference so the generic type
 * FetchFirstForegroundNotificationMessageUseCase is kept at runtime and can serve as a dependency
 * lookup key.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ir.mibetix.stepcounter.service

import ir.mibetix.stepcounter.domain.usecase.FetchFirstForegroundNotificationMessageUseCase
import org.kodein.type.TypeReference

class ActivityMonitorServiceSpecialInlinedInstanceDefaultClosure3 : TypeReference<FetchFirstForegroundNotificationMessageUseCase>()
