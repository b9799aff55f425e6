package com.elvavel.app.resource

class LoggerModule {
    /**
     * Logging interceptor.
     */
    fun loggingInterceptor() = p.n0.a(TimberLogger()).also {
        it.b(p.n0.a.a_2.BASIC)
    }

    /**
     * Timber logger.
     */
    private class TimberLogger : p.n0.a.b {
        /**
         * Each message is passed unchanged to t.a.a.d.
         */
        override fun a(message: String) {
            t.a.a.d(message)
        }
    }
}
