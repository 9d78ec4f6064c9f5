package ir.mibetix.stepcounter.foundation.di

import org.kodein.di.DI
import org.kodein.di.DIAware

/**
 * A [DIAware] whose [di] is the library's [AppDi.di].
 */
interface AppDIAware : DIAware {
    /**
     * AppDi.di is read on every access rather than captured, so objects built before init still
     * resolve once their delegates are first read after init.
     */
    override val di: DI
        get() = AppDi.di
}
