package com.elvavel.app.resource

import androidx.lifecycle.LiveData
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One LiveData per call. It carries a Resource for both success and failure.
 */
class LiveDataCallAdapter<T>(
    private val type: Type
) : s.e_2<T, LiveData<Resource<T>>> {
    override fun a() = type

    override fun b(call: s.d_2<T>): LiveData<Resource<T>> {
        return LiveDataCall(call)
    }

    class LiveDataCall<T>(
        private val call: s.d_2<T>
    ) : LiveData<Resource<T>>() {

        private val started = AtomicBoolean(false)
        override fun j() {
            super.j()
            // compareAndSet lets only the first j() hand the callback to call.O. Later j() calls
            // only run super.j().
            if (started.compareAndSet(false, true)) {
                call.O(object : s.f_2<T> {
                    override fun a(call: s.d_2<T>, throwable: Throwable) {
                        l(Resource(throwable, call))
                    }

                    override fun b(call: s.d_2<T>, response: s.t_2<T>) {
                        l(Resource(response, call))
                    }
                })
            }
        }
    }
}
