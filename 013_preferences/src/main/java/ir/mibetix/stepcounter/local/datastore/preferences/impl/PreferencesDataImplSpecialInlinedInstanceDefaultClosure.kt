package ir.mibetix.stepcounter.local.datastore.preferences.impl

import android.content.Context

import org.kodein.type.TypeReference

class PreferencesDataImplSpecialInlinedInstanceDefaultClosure : TypeReference<Context>()
