/*
 * Captures SaveSecondForegroundNotificationMessageUseCase as a Kodein TypeReference, keeping the
 * full type available at runtime from the declared superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ir.mibetix.stepcounter

import ir.mibetix.stepcounter.domain.usecase.SaveSecondForegroundNotificationMessageUseCase

import org.kodein.type.TypeReference

class StepCounterServiceApiSpecialInlinedInstanceDefaultClosure9 : TypeReference<SaveSecondForegroundNotificationMessageUseCase>()
