/*
 * The Builder takes the Application and builds the component, which then injects AppController.
 */
package com.elvavel.app.di

import android.app.Application
import com.elvavel.app.AppController

interface AppComponent {

    fun inject(app: AppController?)

    interface Builder {
        fun build(): AppComponent

        fun setApplication(application: Application): Builder
    }
}
