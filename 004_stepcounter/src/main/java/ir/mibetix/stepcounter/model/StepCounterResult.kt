package ir.mibetix.stepcounter.model

import ir.mibetix.stepcounter.ServiceApi

sealed interface StepCounterResult {
    data class Success(val serviceApi: ServiceApi) : StepCounterResult
    data class PermissionDenied(val deniedPermissions: List<String>) : StepCounterResult
    data class Error(val exception: Exception) : StepCounterResult
}
