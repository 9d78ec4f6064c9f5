/*
 * Binds single shared PreferencesData and PreferencesKeyProvider instances; each is built on first
 * lookup and then reused, so every reader shares one DataStore.
 */
package ir.mibetix.stepcounter.local.di

import ir.mibetix.stepcounter.local.datastore.preferences.PreferencesData
import ir.mibetix.stepcounter.local.datastore.preferences.PreferencesKeyProvider
import ir.mibetix.stepcounter.local.datastore.preferences.impl.PreferencesDataImpl
import ir.mibetix.stepcounter.local.datastore.preferences.impl.PreferencesKeyProviderImpl
import org.kodein.di.DI
import org.kodein.di.bindSingleton

val localDi = DI.Module("localDi") {
    bindSingleton<PreferencesData> { PreferencesDataImpl() }
    bindSingleton<PreferencesKeyProvider> { PreferencesKeyProviderImpl() }
}
