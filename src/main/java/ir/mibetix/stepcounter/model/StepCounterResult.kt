package ir.mibetix.stepcounter.model

import ir.mibetix.stepcounter.StepCounterServiceApi

/**
 * Represents the result of an operation involving the Step Counter API.
 * This sealed interface defines the possible outcomes:
 * - [Success]: The operation completed successfully.
 * - [PermissionDenied]: The operation failed due to missing permissions.
 * - [Error]: The operation failed due to an unexpected error.
 */
sealed interface StepCounterResult {
    /**
     * Represents a successful operation, carrying the [StepCounterServiceApi] instance.
     *
     * @property stepCounterServiceApi The API instance for step counter operations.
     */
    data class Success(val stepCounterServiceApi: StepCounterServiceApi) : StepCounterResult

    /**
     * Represents a failed operation due to denied permissions.
     *
     * @property deniedPermissions A list of the [String]s of the permissions that were denied.
     */
    data class PermissionDenied(val deniedPermissions: List<String>) : StepCounterResult

    /**
     * Represents a failed operation due to an error.
     *
     * @property exception The [Exception] that caused the error.
     */
    data class Error(val exception: Exception) : StepCounterResult
}

/**
 * Checks if the [StepCounterResult] indicates a successful operation.
 * @return `true` if the result is [StepCounterResult.Success], `false` otherwise.
 */
val StepCounterResult.isSuccess: Boolean
    get() = this is StepCounterResult.Success

/**
 * Checks if the [StepCounterResult] indicates that permission is required.
 * @return `true` if the result is [StepCounterResult.PermissionDenied], `false` otherwise.
 */
val StepCounterResult.isPermissionRequired: Boolean
    get() = this is StepCounterResult.PermissionDenied

/**
 * Checks if the [StepCounterResult] indicates a failure due to an error.
 * @return `true` if the result is [StepCounterResult.Error], `false` otherwise.
 */
val StepCounterResult.isFailure: Boolean
    get() = this is StepCounterResult.Error

/**
 * Executes the given [block] if the [StepCounterResult] is a [StepCounterResult.Success].
 * @param block A lambda to be executed with the [StepCounterServiceApi] from the success result.
 * @return The original [StepCounterResult] instance, allowing for further chaining.
 */
inline fun StepCounterResult.onSuccess(block: (StepCounterServiceApi) -> Unit): StepCounterResult {
    // The smart cast from this check is what lets the next line read stepCounterServiceApi.
    if (this is StepCounterResult.Success) {
        // Because this function is inline, a bare return inside block exits the caller's enclosing
        // function and skips any handlers chained after it; anything block throws propagates
        // uncaught.
        block(stepCounterServiceApi)
    }
    // Returns this same instance so onSuccess, onPermissionRequired and onFailure can be chained;
    // the three cases are exclusive, so at most one block in such a chain runs.
    return this
}

/**
 * Executes the given [block] if the [StepCounterResult] is a [StepCounterResult.PermissionDenied].
 * @param block A lambda to be executed with the list of [String]s of denied permissions.
 * @return The original [StepCounterResult] instance, allowing for further chaining.
 */
inline fun StepCounterResult.onPermissionRequired(block: (List<String>) -> Unit): StepCounterResult {
    if (this is StepCounterResult.PermissionDenied) {
        // The list is passed exactly as the result holds it, so block must handle an empty list
        // itself.
        block(deniedPermissions)
    }
    return this
}

/**
 * Executes the given [block] if the [StepCounterResult] is a [StepCounterResult.Error].
 * @param block A lambda to be executed with the [Exception] from the error result.
 * @return The original [StepCounterResult] instance, allowing for further chaining.
 */
inline fun StepCounterResult.onFailure(block: (Exception) -> Unit): StepCounterResult {
    if (this is StepCounterResult.Error) {
        // As with onSuccess, a throw from block reaches the caller.
        block(exception)
    }
    return this
}
