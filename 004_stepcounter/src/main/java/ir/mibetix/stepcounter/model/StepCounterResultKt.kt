@file:JvmName("StepCounterResultKt")

package ir.mibetix.stepcounter.model

import ir.mibetix.stepcounter.ServiceApi

fun StepCounterResult.isSuccess(): Boolean = this is StepCounterResult.Success

fun StepCounterResult.isPermissionRequired(): Boolean = this is StepCounterResult.PermissionDenied

fun StepCounterResult.isFailure(): Boolean = this is StepCounterResult.Error

inline fun StepCounterResult.onSuccess(block: (ServiceApi) -> Unit): StepCounterResult {
    if (this is StepCounterResult.Success) {
        block(serviceApi)
    }
    return this
}

inline fun StepCounterResult.onPermissionRequired(block: (List<String>) -> Unit): StepCounterResult {
    if (this is StepCounterResult.PermissionDenied) {
        block(deniedPermissions)
    }
    return this
}

inline fun StepCounterResult.onFailure(block: (Exception) -> Unit): StepCounterResult {
    if (this is StepCounterResult.Error) {
        block(exception)
    }
    return this
}
