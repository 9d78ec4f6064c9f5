/*
 * Writes and observes preferences by typed key; clazz tells the reader which value type to expect.
 */
package ir.mibetix.stepcounter.domain.repository

import ir.mibetix.stepcounter.domain.model.PreferencesKeyModel
import kotlinx.coroutines.flow.Flow

interface PreferenceRepository {
    suspend fun <T> setPreferences(preferencesKeyModel: PreferencesKeyModel<T>, value: T)

    fun <T> getPreferences(preferencesKeyModel: PreferencesKeyModel<T>, clazz: Class<T>): Flow<T>
}
