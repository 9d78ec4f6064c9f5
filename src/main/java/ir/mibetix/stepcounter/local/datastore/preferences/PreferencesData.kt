/*
 * Reads a typed preference as a Flow and writes one through a suspend call, each keyed by
 * PreferencesKey.
 */
package ir.mibetix.stepcounter.local.datastore.preferences

import ir.mibetix.stepcounter.local.model.PreferencesKey

import kotlinx.coroutines.flow.Flow

interface PreferencesData {

    fun <T> getPreference(preferencesKey: PreferencesKey<T>, clazz: Class<T>): Flow<T>

    suspend fun <T> setPreference(preferencesKey: PreferencesKey<T>, value: T)

}
