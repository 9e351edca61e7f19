/*
 * Stores the Application in a companion property during onCreate, so it can be reached statically.
 */
package com.garvolio.framework.utils

import android.app.Application

open class ApplicationUtil: Application(){
    companion object {
        @get:JvmName("getApplicationInstance")
        lateinit var instance: Application
            private set

        fun getInstance(): Application {
            return instance
        }

        fun get(): Application = instance

        @JvmField
        var debugMode = false
    }


    override fun onCreate() {
        super.onCreate()
        // Reading instance before this assignment throws, because the property is lateinit.
        instance = this
    }
}
