/*
 * Lists the typed preference keys: each object fixes the value type stored under it, such as Long
 * for the total step count and Int for notification icons.
 */
package ir.mibetix.stepcounter.domain.model

sealed class PreferencesKeyModel<T> {
    data object TotalSteps : PreferencesKeyModel<Long>()
    data object AutoStartOpened : PreferencesKeyModel<Boolean>()
    data object FirstNotificationTitle : PreferencesKeyModel<String>()
    data object FirstNotificationMessage : PreferencesKeyModel<String>()
    data object FirstNotificationIcon : PreferencesKeyModel<Int>()
    data object SecondNotificationTitle : PreferencesKeyModel<String>()
    data object SecondNotificationMessage : PreferencesKeyModel<String>()
    data object SecondNotificationIcon : PreferencesKeyModel<Int>()
}
