/*
 * Wraps one key and value as a suspend MutablePreferences transform, the shape DataStore's edit
 * call accepts.
 */
package ir.mibetix.stepcounter.local.datastore.preferences.impl

import androidx.datastore.preferences.core.MutablePreferences

import ir.mibetix.stepcounter.local.model.PreferencesKey

internal class PreferenceSetter<T>(
    private val preferencesKey: PreferencesKey<T>,
    private val value: T
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Stores the value under the wrapped key, replacing any earlier value.
        preferences[preferencesKey.key] = value
    }
}
