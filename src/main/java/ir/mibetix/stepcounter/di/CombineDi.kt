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
 * Initialize Kodein DI with all modules.
 * Combine all di in one
 */
object CombineDi {

    /**
     * Combine the context binding and all module di, then hand the result to AppDi
     */
    fun init(context: Context) {
        // Avoid double-initialization
        if (AppDi.isInitialized()) return

        val di = DI {
            // Every AppDIAware class resolves Context here, so the context from the first init
            // call is kept for the container's whole life.
            bindSingleton<Context> { context }
            import(foundationDi)
            import(localDi)
            import(domainDi)
            import(repositoryDi)
        }

        // Until this runs, AppDIAware members have no container to resolve against, so their
        // instance() delegates must not be read before it.
        AppDi.init(di)
    }
}
