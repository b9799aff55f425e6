/*
 * Supplies app-wide objects: the application context, a private SharedPreferences file named
 * ElvaVelPref, and a PreferenceStore built over those preferences and a GsonProvider, with each
 * call constructing a new store.
 */
package com.elvavel.app.di.fragment

import android.content.Context
import android.content.SharedPreferences
import com.elvavel.app.AppController
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.GsonProvider

class AppModule {
    fun provideSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("ElvaVelPref", Context.MODE_PRIVATE)
    }

    fun provideStore(sharedPreferences: SharedPreferences, gsonProvider: GsonProvider): PreferenceStore<Any?> {
        return PreferenceStore<Any?>(sharedPreferences, gsonProvider)
    }

    fun provideContext(): Context {
        return AppController.instance
    }
}
