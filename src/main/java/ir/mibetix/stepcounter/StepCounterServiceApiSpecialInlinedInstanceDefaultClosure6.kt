/*
 * Captures SaveFirstForegroundNotificationMessageUseCase as a Kodein TypeReference, keeping the
 * full type available at runtime from the declared superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ir.mibetix.stepcounter

import ir.mibetix.stepcounter.domain.usecase.SaveFirstForegroundNotificationMessageUseCase

import org.kodein.type.TypeReference

class StepCounterServiceApiSpecialInlinedInstanceDefaultClosure6 : TypeReference<SaveFirstForegroundNotificationMessageUseCase>()
