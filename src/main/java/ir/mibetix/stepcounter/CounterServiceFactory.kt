/*
 * Exposes one static entry point that builds an InitStepsCounterService for the given context and
 * returns the StepCounterResult of its init call.
 */
package ir.mibetix.stepcounter

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import ir.mibetix.stepcounter.internal.InitStepsCounterService
import ir.mibetix.stepcounter.model.StepCounterResult

@StabilityInferred(1)
class CounterServiceFactory {
    companion object {
        fun create(context: Context): StepCounterResult {
           return InitStepsCounterService(context).init()
        }
    }
}
