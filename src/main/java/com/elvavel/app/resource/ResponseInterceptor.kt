/*
 * A Retrofit call adapter factory that accepts only methods returning LiveData<Resource<X>> and
 * returns a LiveDataCallAdapter for X. Other return types get null, so Retrofit tries its other
 * factories.
 */
package com.elvavel.app.resource

import androidx.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

class ResponseInterceptor : CallAdapter.Factory() {
    override fun get(
        returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit
    ): CallAdapter<*, *>? {

        if (getRawType(returnType) != LiveData::class.java) {
            return null
        }
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        val rawObservableType: Class<*> = getRawType(observableType)
        // A LiveData of anything but a parameterized Resource fails here with
        // IllegalArgumentException instead of falling through.
        require(rawObservableType == Resource::class.java) { "type must be a resource" }
        require(observableType is ParameterizedType) { "resource must be parameterized" }
        val bodyType: Type = getParameterUpperBound(0, observableType)
        return LiveDataCallAdapter<Any>(bodyType)
    }
}
