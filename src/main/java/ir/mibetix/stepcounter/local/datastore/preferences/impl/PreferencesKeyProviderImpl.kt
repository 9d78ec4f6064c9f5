/*
 * Implements the key provider by returning, for each property, the PreferencesKey member of the
 * same name. No keys are built here, so every caller of this provider gets those shared members,
 * and the value types match the interface's declared types.
 */
package ir.mibetix.stepcounter.local.datastore.preferences.impl

import ir.mibetix.stepcounter.local.datastore.preferences.PreferencesKeyProvider
import ir.mibetix.stepcounter.local.model.PreferencesKey

class PreferencesKeyProviderImpl : PreferencesKeyProvider {
    /**
     * These two properties have inferred types, so they take the exact declared types of
     * TotalSteps and AutoStartOpened, which must be subtypes of PreferencesKey<Long> and
     * PreferencesKey<Boolean> to compile.
     */
    override val totalSteps = PreferencesKey.TotalSteps
    override val autoStartOpened = PreferencesKey.AutoStartOpened
    override val firstNotificationTitle: PreferencesKey<String> =
        PreferencesKey.FirstNotificationTitle
    override val firstNotificationMessage: PreferencesKey<String> =
        PreferencesKey.FirstNotificationMessage
    override val firstNotificationIcon: PreferencesKey<Int> = PreferencesKey.FirstNotificationIcon
    override val secondNotificationTitle: PreferencesKey<String> =
        PreferencesKey.SecondNotificationTitle
    override val secondNotificationMessage: PreferencesKey<String> =
        PreferencesKey.SecondNotificationMessage
    override val secondNotificationIcon: PreferencesKey<Int> = PreferencesKey.SecondNotificationIcon
}
