package ir.mibetix.stepcounter.foundation.di

import org.kodein.di.DI

object AppDi {
    /**
     * Reading before init throws UninitializedPropertyAccessException; the private setter leaves
     * init as the only writer.
     */
    lateinit var di: DI
        private set

    // Only the first call takes effect; later calls are ignored.
    fun init(diInstance: DI) {
        if (!this::di.isInitialized) {
            di = diInstance
        }
    }

    fun isInitialized(): Boolean {
        return this::di.isInitialized
    }
}
