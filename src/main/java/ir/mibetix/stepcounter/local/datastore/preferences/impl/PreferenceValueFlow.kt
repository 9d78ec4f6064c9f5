package ir.mibetix.stepcounter.local.datastore.preferences.impl

import androidx.datastore.preferences.core.Preferences

import ir.mibetix.stepcounter.local.model.PreferencesKey

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each Preferences snapshot to the stored value, or the default value when none is stored
class PreferenceValueFlow<T>(
    private val upstream: Flow<Preferences>,
    private val preferencesKey: PreferencesKey<T>,
    private val impl: PreferencesDataImpl,
    private val clazz: Class<T>
) : Flow<T> {
    /**
     * Each collection starts its own collection of upstream.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        // A value is emitted for every Preferences snapshot, including snapshots where only other
        // keys changed.
        upstream.collect { preferences ->
            val value = preferences[preferencesKey.key] ?: impl.getDefaultValue(clazz)
            // When the key is missing, the value falls back to impl's default for clazz, for
            // example 0L for TotalSteps.
            collector.emit(value)
        }
    }
}
