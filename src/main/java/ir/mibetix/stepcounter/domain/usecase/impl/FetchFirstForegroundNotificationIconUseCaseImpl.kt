/*
 * Reads the first notification icon through a preference repository obtained from Kodein. It
 * returns the repository's Flow as is, with no mapping or defaults added.
 */
package ir.mibetix.stepcounter.domain.usecase.impl

import ir.mibetix.stepcounter.domain.model.PreferencesKeyModel
import ir.mibetix.stepcounter.domain.repository.PreferenceRepository
import ir.mibetix.stepcounter.domain.usecase.FetchFirstForegroundNotificationIcon
import ir.mibetix.stepcounter.foundation.di.AppDIAware
import kotlinx.coroutines.flow.Flow
import org.kodein.di.instance

class FetchFirstForegroundNotificationIconUseCaseImpl : FetchFirstForegroundNotificationIcon,
    AppDIAware {

    /**
     * Kodein resolves this lazily on first access, so the repository is not looked up until invoke
     * first runs.
     */
    private val repository: PreferenceRepository by instance()
    /**
     * The key and the Int class token together pick the entry and the type it is read as, which
     * matches the Flow<Int> result.
     */
    override fun invoke(): Flow<Int> =
        repository.getPreferences(PreferencesKeyModel.FirstNotificationIcon, Int::class.java)
}
