package com.elvavel.app.resource

class Resource<out R> {

    var code: Int
        private set
    var data: @UnsafeVariance R? = null
        private set
    var message: String? = null
        private set
    var isError: Boolean = false
        private set

    private val call: s.d_2<@UnsafeVariance R>

    /**
     * Failure without a response: code is always 500, and message is the throwable's message,
     * which can be null.
     */
    constructor(error: Throwable, call: s.d_2<@UnsafeVariance R>) {
        this.call = call
        this.code = 500
        this.data = null
        this.message = error.message
        this.isError = true
    }

    constructor(response: s.t_2<@UnsafeVariance R>, call: s.d_2<@UnsafeVariance R>) {
        this.call = call
        this.code = response.b()
        if (response.e()) {
            this.data = response.a()
        } else {
            this.isError = true
            this.data = null
            val errorMsg = response.d()?.string()
            // The error body text wins, and f() is used when it is null or empty.
            this.message = if (errorMsg.isNullOrEmpty()) {
                response.f()
            } else {
                errorMsg
            }
        }
    }
}
