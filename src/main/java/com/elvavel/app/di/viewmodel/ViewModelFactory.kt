/*
 * Creates ViewModels from a map of class to Provider. create first looks up the exact class, then
 * falls back to a registered subtype of it, and calls that provider. An unknown class fails with
 * IllegalArgumentException, and any exception from the provider is rethrown wrapped in
 * RuntimeException.
 */
package com.elvavel.app.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
): ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<ViewModel>? = creators[modelClass]
        if (creator == null) {
            // Fall back to the first registered class that is a subtype of the requested one
            for (entry in creators)
            {
                // When several registered classes match, the map's iteration order decides which
                // one wins.
                if (modelClass.isAssignableFrom(entry.key))
                {
                    creator = entry.value
                    break
                }
            }
        }

        requireNotNull(creator) {
            "unknown model class $modelClass"
        }

        return try {
            creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
