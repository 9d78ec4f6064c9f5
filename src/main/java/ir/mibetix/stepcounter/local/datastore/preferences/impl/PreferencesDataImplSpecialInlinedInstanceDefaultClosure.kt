/*
 * Subclasses Kodein's TypeReference so the generic type Context is kept at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ir.mibetix.stepcounter.local.datastore.preferences.impl

import android.content.Context

import org.kodein.type.TypeReference

class PreferencesDataImplSpecialInlinedInstanceDefaultClosure : TypeReference<Context>()
