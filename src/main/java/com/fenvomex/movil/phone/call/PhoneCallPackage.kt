/*
 * Gives the React host a one-element list holding a new PhoneCallModule built on the passed
 * context, which the tests find as "PhoneCall".
 */
package com.fenvomex.movil.phone.call

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Offers PhoneCallModule to JS.
 */
class PhoneCallPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(PhoneCallModule(reactContext))
    }
}
