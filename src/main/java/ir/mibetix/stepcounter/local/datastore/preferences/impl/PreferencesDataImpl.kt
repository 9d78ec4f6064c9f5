/*
 * Backs preference reads and writes with a single Preferences DataStore file under the app's files
 * directory. Reads wrap the DataStore's data flow together with the key, the expected class and
 * this instance; writes apply a setter built from the key and value inside one edit transaction.
 */
package ir.mibetix.stepcounter.local.datastore.preferences.impl

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import ir.mibetix.stepcounter.foundation.di.AppDIAware
import ir.mibetix.stepcounter.local.datastore.preferences.PreferencesData
import ir.mibetix.stepcounter.local.model.PreferencesKey

import java.io.File

import kotlinx.coroutines.flow.Flow

import org.kodein.di.instance

/**
 * [PreferencesData] over one Preferences DataStore in the app's files.
 */
class PreferencesDataImpl : PreferencesData, AppDIAware {

    private val context: Context by instance()

    /**
     * Created on first use, so the Context is resolved only after DI is set up; keep one instance
     * per file, since DataStore allows only one active instance for a file.
     */
    private val dataStore: DataStore<Preferences> by lazy {
        PreferenceDataStoreFactory.create {
            File(context.filesDir, "datastore/$DATA_STORE_NAME.preferences_pb")
        }
    }

    override fun <T> getPreference(preferencesKey: PreferencesKey<T>, clazz: Class<T>): Flow<T> =
        PreferenceValueFlow(dataStore.data, preferencesKey, this, clazz)

    override suspend fun <T> setPreference(preferencesKey: PreferencesKey<T>, value: T) {
        dataStore.edit(PreferenceSetter(preferencesKey, value))
    }

    // The value of a key that was never saved
    @Suppress("UNCHECKED_CAST")
    fun <T> getDefaultValue(clazz: Class<T>): T =
        when (clazz) {
            // Matches the primitive class, e.g. Long::class.java gives 0L; any class not listed
            // throws IllegalArgumentException.
            Long::class.java -> 0L
            Int::class.java -> 0
            String::class.java -> ""
            Boolean::class.java -> false
            else -> throw IllegalArgumentException("No default value for ${clazz.name}")
        } as T

    companion object {
        private const val DATA_STORE_NAME = "step_counter"
    }
}
