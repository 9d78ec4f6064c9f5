package ir.mibetix.stepcounter.model

import ir.mibetix.stepcounter.PermissionApi
import ir.mibetix.stepcounter.ServiceApi

sealed interface StepCounterResult{
    data class Success(val data: ServiceApi): StepCounterResult
    data class PermissionDenied(val data: PermissionApi): StepCounterResult
    data class Error(val exception: Exception): StepCounterResult
}
