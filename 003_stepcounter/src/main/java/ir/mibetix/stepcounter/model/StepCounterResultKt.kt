@file:JvmName("StepCounterResultKt")

package ir.mibetix.stepcounter.model

import ir.mibetix.stepcounter.PermissionApi
import ir.mibetix.stepcounter.ServiceApi

fun StepCounterResult.isSuccess(): Boolean = this is StepCounterResult.Success

fun StepCounterResult.isPermissionRequired(): Boolean = this is StepCounterResult.PermissionDenied

fun StepCounterResult.isFailure(): Boolean = this is StepCounterResult.Error

inline fun StepCounterResult.onSuccess(block: (data: ServiceApi) -> Unit): StepCounterResult {
    if (this is StepCounterResult.Success)
        block(this.data)
    return this
}

inline fun StepCounterResult.onPermissionRequired(block: (data: PermissionApi) -> Unit): StepCounterResult {
    if (this is StepCounterResult.PermissionDenied)
        block(this.data)
    return this
}

inline fun StepCounterResult.onFailure(block: (exception: Exception) -> Unit): StepCounterResult {
    if (this is StepCounterResult.Error)
        block(this.exception)
    return this
}
