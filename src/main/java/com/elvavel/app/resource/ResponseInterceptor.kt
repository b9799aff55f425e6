package com.elvavel.app.resource

import androidx.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ResponseInterceptor : s.e_2.a() {
    override fun a(
        returnType: Type, annotations: Array<Annotation>, retrofit: s.u
    ): s.e_2<*, *>? {

        // Any return type whose raw type is not LiveData gets null.
        if (c(returnType) != LiveData::class.java) {
            return null
        }
        val observableType = b(0, returnType as ParameterizedType)
        val rawObservableType: Class<*> = c(observableType)
        // Only LiveData<Resource<X>> is accepted, with X as the body type. For example,
        // LiveData<Resource<User>> gives User.
        require(rawObservableType == Resource::class.java) { "type must be a resource" }
        require(observableType is ParameterizedType) { "resource must be parameterized" }
        val bodyType: Type = b(0, observableType)
        return LiveDataCallAdapter<Any>(bodyType)
    }
}
