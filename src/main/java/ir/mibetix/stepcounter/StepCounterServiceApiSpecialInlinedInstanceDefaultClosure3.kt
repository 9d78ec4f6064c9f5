/*
 * Captures LogManager as a Kodein TypeReference; the file-level suppression lets this class extend
 * TypeReference despite visibility checks.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ir.mibetix.stepcounter

import ir.mibetix.stepcounter.foundation.tools.LogManager

import org.kodein.type.TypeReference

class StepCounterServiceApiSpecialInlinedInstanceDefaultClosure3 : TypeReference<LogManager>()
