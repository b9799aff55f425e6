package com.elvavel.app.resource

import retrofit2.Call
import retrofit2.Response

class Resource<out R> {

    var code: Int
        private set
    var data: @UnsafeVariance R? = null
        private set
    var message: String? = null
        private set
    var isError: Boolean = false
        private set

    // The same values in the call forms many callers use.
    @JvmName("isErrorCall") fun isError(): Boolean = isError
    fun hasError(): Boolean = isError
    fun data(): R? = data
    @JvmName("getDataCall") fun getData(): R? = data
    // A Resource is only made once its call has ended, so it is never loading.
    val isLoading: Boolean get() = false
    @JvmName("isLoadingCall") fun isLoading(): Boolean = false

    private val call: Call<@UnsafeVariance R>

    /**
     * Failure without a response: code is always 500, and message is the throwable's message,
     * which can be null.
     */
    constructor(error: Throwable, call: Call<@UnsafeVariance R>) {
        this.call = call
        this.code = 500
        this.data = null
        this.message = error.message
        this.isError = true
    }

    constructor(response: Response<@UnsafeVariance R>, call: Call<@UnsafeVariance R>) {
        this.call = call
        this.code = response.code()
        if (response.isSuccessful) {
            this.data = response.body()
        } else {
            this.isError = true
            this.data = null
            val errorMsg = response.errorBody()?.string()
            // The error body text wins, and message() is used when it is null or empty.
            this.message = if (errorMsg.isNullOrEmpty()) {
                response.message()
            } else {
                errorMsg
            }
        }
    }
}
