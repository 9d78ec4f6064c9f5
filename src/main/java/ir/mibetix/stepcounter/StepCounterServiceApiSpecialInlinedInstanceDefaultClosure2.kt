/*
 * Captures SetTotalStepsUseCase as a Kodein TypeReference, so the type argument stays readable at
 * runtime through the generic superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ir.mibetix.stepcounter

import ir.mibetix.stepcounter.domain.usecase.SetTotalStepsUseCase

import org.kodein.type.TypeReference

class StepCounterServiceApiSpecialInlinedInstanceDefaultClosure2 : TypeReference<SetTotalStepsUseCase>()
