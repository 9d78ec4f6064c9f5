package ir.mibetix.stepcounter.di

import android.content.Context
import ir.mibetix.stepcounter.domain.di.domainDi
import ir.mibetix.stepcounter.foundation.di.AppDi
import ir.mibetix.stepcounter.foundation.di.foundationDi
import ir.mibetix.stepcounter.local.di.localDi
import ir.mibetix.stepcounter.repository.di.repositoryDi
import org.kodein.di.DI
import org.kodein.di.bindSingleton

/**
 * Combine all di in one
 */
internal object CombineDi {

    /**
     * Combine the context binding and all module di, then hand the result to AppDi
     */
    fun init(context: Context) {
        AppDi.init(
            DI {
                bindSingleton { context }
                import(foundationDi)
                import(localDi)
                import(domainDi)
                import(repositoryDi)
            }
        )
    }
}
