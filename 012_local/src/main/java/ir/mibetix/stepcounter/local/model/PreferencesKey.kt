package ir.mibetix.stepcounter.local.model

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanKey
import androidx.datastore.preferences.core.longKey

sealed class PreferencesKey<T>(val key: Preferences.Key<T>) {
    data object TotalSteps : PreferencesKey<Long>(longKey("total_step"))
    data object AutoStartOpened : PreferencesKey<Boolean>(booleanKey("auto_start_opened"))
}
