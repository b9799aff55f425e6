package com.elvavel.app.resource

import androidx.lifecycle.LiveData

/**
 * Instances come only from create(), because the constructor is private.
 */
class EmptyResource<T : Any> private constructor() : LiveData<T>() {
    init {
        postValue(null)
    }

    companion object {
        fun <T : Any> create(): LiveData<T> = EmptyResource<T>()
    }
}
