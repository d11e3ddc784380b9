/*
 * Gives the React host a one-element list holding a new IncomingCallModule built on the passed
 * context, which the tests find as "IncomingCall".
 */
package com.fenvomex.movil.call.notification

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Offers IncomingCallModule to JS.
 */
class IncomingCallPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(IncomingCallModule(reactContext))
    }
}
