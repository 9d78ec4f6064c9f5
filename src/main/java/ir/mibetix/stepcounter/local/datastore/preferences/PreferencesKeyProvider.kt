/*
 * Lists the typed keys for the step total, an auto-start flag, and the title, message and icon of
 * two notifications; each key's type argument fixes the value type stored under it.
 */
package ir.mibetix.stepcounter.local.datastore.preferences

import ir.mibetix.stepcounter.local.model.PreferencesKey

interface PreferencesKeyProvider {
    val totalSteps: PreferencesKey<Long>
    val autoStartOpened: PreferencesKey<Boolean>

    val firstNotificationTitle: PreferencesKey<String>
    val firstNotificationMessage: PreferencesKey<String>
    val firstNotificationIcon: PreferencesKey<Int>

    val secondNotificationTitle: PreferencesKey<String>
    val secondNotificationMessage: PreferencesKey<String>
    val secondNotificationIcon: PreferencesKey<Int>
}
