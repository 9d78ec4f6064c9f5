/*
 * Registers one shared LogManager for the whole DI container.
 */
package ir.mibetix.stepcounter.foundation.di

import ir.mibetix.stepcounter.foundation.tools.LogManager
import org.kodein.di.DI
import org.kodein.di.bindSingleton

val foundationDi = DI.Module("foundationDi") {
    bindSingleton { LogManager() }
}
