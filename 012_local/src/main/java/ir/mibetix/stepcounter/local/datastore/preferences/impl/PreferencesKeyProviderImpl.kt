package ir.mibetix.stepcounter.local.datastore.preferences.impl

import ir.mibetix.stepcounter.local.datastore.preferences.PreferencesKeyProvider
import ir.mibetix.stepcounter.local.model.PreferencesKey

class PreferencesKeyProviderImpl : PreferencesKeyProvider {
    override val totalSteps: PreferencesKey.TotalSteps = PreferencesKey.TotalSteps
    override val autoStartOpened: PreferencesKey.AutoStartOpened = PreferencesKey.AutoStartOpened
}
