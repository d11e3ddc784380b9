/*
 * Boots the app through MainActivity and checks that the React context is live, that it is the one
 * MainApplication hands out, and that it exposes the three modules by their JS names. It then
 * checks that MainApplication's foreground and stopped flags follow the activity through pause,
 * stop, start and resume.
 */
package com.fenvomex.movil

import com.fenvomex.movil.phone.call.PhoneCallModule
import com.fenvomex.movil.call.notification.IncomingCallModule
import com.fenvomex.movil.storage.StorageModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun appStartsAndJsReachesTheNativeModules() {
        val activity = launchApp().get()
        assertFalse(activity.isFinishing)
        val context = reactContext()
        assertTrue(context.hasActiveCatalystInstance())
        // MainApplication.getReactContext must return the very instance the host built.
        assertSame(context, MainApplication.getReactContext())
        assertTrue(context.getNativeModule("PhoneCall") is PhoneCallModule)
        assertTrue(context.getNativeModule("IncomingCall") is IncomingCallModule)
        assertTrue(context.getNativeModule("NativeStorage") is StorageModule)
    }

    @Test
    fun lifecycleTrackerFollowsTheActivity() {
        val controller = launchApp()
        assertTrue(MainApplication.isAppInForeground)
        assertFalse(MainApplication.isAppStopped)
        // A pause clears the foreground flag but does not count as stopped; only stop sets
        // isAppStopped.
        controller.pause()
        assertFalse(MainApplication.isAppInForeground)
        assertFalse(MainApplication.isAppStopped)
        controller.stop()
        assertTrue(MainApplication.isAppStopped)
        controller.start().resume()
        assertEquals(true to false, MainApplication.isAppInForeground to MainApplication.isAppStopped)
    }
}
