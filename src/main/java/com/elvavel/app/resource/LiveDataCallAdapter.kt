/*
 * Wraps a Retrofit Call as LiveData. The call is enqueued the first time the LiveData gains an
 * active observer, and one Resource is posted, built from either the response or the failure. The
 * adapter itself only stores the body type for responseType().
 */
package com.elvavel.app.resource

import androidx.lifecycle.LiveData
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

class LiveDataCallAdapter<T>(
    private val type: Type
) : CallAdapter<T, LiveData<Resource<T>>> {
    override fun responseType() = type

    override fun adapt(call: Call<T>): LiveData<Resource<T>> {
        return LiveDataCall(call)
    }

    class LiveDataCall<T>(
        private val call: Call<T>
    ) : LiveData<Resource<T>>() {

        private val started = AtomicBoolean(false)
        override fun onActive() {
            super.onActive()
            // compareAndSet lets only the first onActive() hand the callback to call.enqueue. Later
            // onActive() calls only run super.onActive().
            if (started.compareAndSet(false, true)) {
                call.enqueue(object : Callback<T> {
                    override fun onFailure(call: Call<T>, throwable: Throwable) {
                        // A failure becomes an error Resource with code 500 and the throwable's
                        // message.
                        postValue(Resource(throwable, call))
                    }

                    override fun onResponse(call: Call<T>, response: Response<T>) {
                        postValue(Resource(response, call))
                    }
                })
            }
        }
    }
}
