package ir.mibetix.stepcounter.local.datastore.preferences

import ir.mibetix.stepcounter.local.model.PreferencesKey

interface PreferencesKeyProvider {
    val totalSteps: PreferencesKey<Long>
    val autoStartOpened: PreferencesKey<Boolean>
}
