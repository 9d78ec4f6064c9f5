/*
 * A step reading with its accuracy, or Error when no sensor exists.
 */
package ir.mibetix.stepcounter.domain.model

sealed interface StepResult {
    data class Success(val steps: Long, val accuracy: Int) : StepResult
    data object Error : StepResult
}
