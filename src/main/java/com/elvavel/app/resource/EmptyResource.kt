package com.elvavel.app.resource

import androidx.lifecycle.LiveData

/**
 * Instances come only from create() (or empty()), because the constructor is private.
 */
class EmptyResource<T : Any> private constructor() : LiveData<T>() {
    init {
        postValue(null)
    }

    companion object {
        fun <T : Any> create(): LiveData<T> = EmptyResource<T>()
        /** create() under the name several view models call. */
        fun <T : Any> empty(): LiveData<T> = create()
    }
}
