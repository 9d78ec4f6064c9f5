/*
 * Names the typed keys under which a Preferences DataStore holds a step total, an auto-start flag
 * and two sets of notification title, message and icon. Each object pairs one value type with one
 * stored key name, so reads and writes through its key are type-checked.
 */
package ir.mibetix.stepcounter.local.model

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

sealed class PreferencesKey<T>(val key: Preferences.Key<T>) {
    /**
     * Stored under the name total_step, so changing this string leaves totals saved earlier
     * unreachable.
     */
    data object TotalSteps : PreferencesKey<Long>(longPreferencesKey("total_step"))
    data object AutoStartOpened : PreferencesKey<Boolean>(booleanPreferencesKey("auto_start_opened"))
    data object FirstNotificationTitle : PreferencesKey<String>(stringPreferencesKey("first_notification_title"))
    data object FirstNotificationMessage : PreferencesKey<String>(stringPreferencesKey("first_notification_message"))
    data object FirstNotificationIcon : PreferencesKey<Int>(intPreferencesKey("first_notification_icon"))
    data object SecondNotificationTitle : PreferencesKey<String>(stringPreferencesKey("second_notification_title"))
    data object SecondNotificationMessage : PreferencesKey<String>(stringPreferencesKey("second_notification_message"))
    data object SecondNotificationIcon : PreferencesKey<Int>(intPreferencesKey("second_notification_icon"))
}
