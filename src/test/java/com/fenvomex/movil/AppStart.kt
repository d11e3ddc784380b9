package com.fenvomex.movil

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start: Robolectric boots it from the manifest and opens the launcher screen. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val activity = launchApp().get()
        println("Started ${activity.javaClass.simpleName} in ${activity.application.javaClass.simpleName}")
        println("Native modules that JS reaches: " + reactContext().nativeModules.joinToString { it.name })
    }
}
