/*
 * Maps domain-level preference keys to storage keys and forwards reads and writes to
 * PreferencesData. Both dependencies are resolved lazily through Kodein instance() delegates on
 * first use. Each call first translates its key with getPreferencesKey, then delegates with the
 * value or class unchanged.
 */
package ir.mibetix.stepcounter.repository.repo

import ir.mibetix.stepcounter.domain.model.PreferencesKeyModel
import ir.mibetix.stepcounter.domain.repository.PreferenceRepository
import ir.mibetix.stepcounter.foundation.di.AppDIAware
import ir.mibetix.stepcounter.local.datastore.preferences.PreferencesData
import ir.mibetix.stepcounter.local.datastore.preferences.PreferencesKeyProvider
import ir.mibetix.stepcounter.local.model.PreferencesKey
import kotlinx.coroutines.flow.Flow
import org.kodein.di.instance

class PreferenceRepositoryImpl : PreferenceRepository, AppDIAware {


    private val preferencesData: PreferencesData by instance()
    private val preferencesKeyProvider: PreferencesKeyProvider by instance()


    override suspend fun <T> setPreferences(preferencesKeyModel: PreferencesKeyModel<T>, value: T) {
        val key = getPreferencesKey(preferencesKeyModel)
        preferencesData.setPreference(key, value)
    }

    override fun <T> getPreferences(
        preferencesKeyModel: PreferencesKeyModel<T>,
        clazz: Class<T>
    ): Flow<T> {
        val key = getPreferencesKey(preferencesKeyModel)
        // The result is a Flow, so reading happens only when it is collected; clazz is passed
        // through as given.
        return preferencesData.getPreference(key, clazz)
    }

    /**
     * The when has no else branch, so it must cover every PreferencesKeyModel case, and a new case
     * needs a branch here. The casts are unchecked because T is erased, so a provider key of the
     * wrong type fails only later, where a value is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getPreferencesKey(key: PreferencesKeyModel<T>): PreferencesKey<T> {
        return when (key) {
            PreferencesKeyModel.TotalSteps -> preferencesKeyProvider.totalSteps as PreferencesKey<T>
            PreferencesKeyModel.AutoStartOpened -> preferencesKeyProvider.autoStartOpened as PreferencesKey<T>
            PreferencesKeyModel.FirstNotificationTitle -> preferencesKeyProvider.firstNotificationTitle as PreferencesKey<T>
            PreferencesKeyModel.FirstNotificationMessage -> preferencesKeyProvider.firstNotificationMessage as PreferencesKey<T>
            PreferencesKeyModel.FirstNotificationIcon -> preferencesKeyProvider.firstNotificationIcon as PreferencesKey<T>
            PreferencesKeyModel.SecondNotificationTitle -> preferencesKeyProvider.secondNotificationTitle as PreferencesKey<T>
            PreferencesKeyModel.SecondNotificationMessage -> preferencesKeyProvider.secondNotificationMessage as PreferencesKey<T>
            PreferencesKeyModel.SecondNotificationIcon -> preferencesKeyProvider.secondNotificationIcon as PreferencesKey<T>
        }
    }

}
