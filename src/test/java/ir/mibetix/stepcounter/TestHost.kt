package ir.mibetix.stepcounter

import android.content.Context
import ir.mibetix.stepcounter.di.CombineDi
import ir.mibetix.stepcounter.foundation.di.AppDi
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RuntimeEnvironment

// AppDi keeps the Context of the first test for the life of the JVM; the host's part is done on it
fun libraryContext(): Context {
    CombineDi.init(RuntimeEnvironment.getApplication())
    return AppDi.di.direct.instance()
}
