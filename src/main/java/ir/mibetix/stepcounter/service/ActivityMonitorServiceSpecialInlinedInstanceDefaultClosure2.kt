/*
 * Extends Kodein's TypeReference so the generic type FetchFirstForegroundNotificationIcon is kept
 * at runtime and can serve as a dependency lookup key.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ir.mibetix.stepcounter.service

import ir.mibetix.stepcounter.domain.usecase.FetchFirstForegroundNotificationIcon
import org.kodein.type.TypeReference

class ActivityMonitorServiceSpecialInlinedInstanceDefaultClosure2 : TypeReference<FetchFirstForegroundNotificationIcon>()
